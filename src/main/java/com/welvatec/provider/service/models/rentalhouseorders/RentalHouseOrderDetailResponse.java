/*
 * Holds a single rental house order as a serializable result, and nests a Response subclass of
 * ResultExtendsModel that carries it in its result field. A caller reads getResult() and then
 * getOrder(), and either step can yield null because nothing sets these fields by default.
 */
package com.welvatec.provider.service.models.rentalhouseorders;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;

public class RentalHouseOrderDetailResponse implements Serializable {
    private static final long serialVersionUID = 5780671879102101698L;
    private RentalHouseOrderModel order;

    public RentalHouseOrderModel getOrder() {
        return order;
    }

    public void setOrder(RentalHouseOrderModel order) {
        this.order = order;
    }

    public static class Response extends ResultExtendsModel {
        private RentalHouseOrderDetailResponse result;

        public RentalHouseOrderDetailResponse getResult() {
            return result;
        }

        public void setResult(RentalHouseOrderDetailResponse result) {
            this.result = result;
        }
    }
}
