/*
 * Adds a list of SaleOfferModel as the result of a ResultExtendsModel; the same list reference is
 * stored and returned, and is null until set.
 */
package com.welvatec.provider.service.models.saleoffer;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class SaleOfferListResponseModel extends ResultExtendsModel {

    private List<SaleOfferModel> result;

    public List<SaleOfferModel> getResult() {
        return result;
    }

    public void setResult(List<SaleOfferModel> result) {
        this.result = result;
    }
}
