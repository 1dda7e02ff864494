/*
 * Adds a single SaleOfferModel as the result of a ResultExtendsModel; it is null until setResult
 * is called.
 */
package com.welvatec.provider.service.models.saleoffer;

import com.welvatec.provider.service.base.ResultExtendsModel;

public class SaleOfferDetailResponseModel extends ResultExtendsModel {

    private SaleOfferModel result;

    public SaleOfferModel getResult() {
        return result;
    }

    public void setResult(SaleOfferModel result) {
        this.result = result;
    }
}
