/*
 * Result of a create-sale-offer call: the new offer's id and a success flag. The nested Response
 * puts this object in its result field, alongside whatever ResultExtendsModel holds.
 */
package com.welvatec.provider.service.models.createsaleoffer;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;

public class CreateSaleOfferResponseModel implements Serializable {

    private static final long serialVersionUID = -2107433586181651713L;
    /**
     * 0 when never set, so read it together with success.
     */
    private int saleOfferId;
    private boolean success;

    public int getSaleOfferId() {
        return saleOfferId;
    }

    public void setSaleOfferId(int saleOfferId) {
        this.saleOfferId = saleOfferId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Wrapper whose result field holds the payload; result is null until setResult is called.
     */
    public static class Response extends ResultExtendsModel {
        private CreateSaleOfferResponseModel result;

        public CreateSaleOfferResponseModel getResult() {
            return result;
        }

        public void setResult(CreateSaleOfferResponseModel result) {
            this.result = result;
        }
    }
}
