/*
 * Wraps a list of rental house orders as a serializable result, with a nested Response subclass of
 * ResultExtendsModel that holds it in result.
 */
package com.welvatec.provider.service.models.rentalhouseorders;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseOrderListResponse implements Serializable {

    private static final long serialVersionUID = 5780671879102101698L;

    /**
     * The same List reference is stored and returned without copying, so changes a caller makes
     * through getOrders() show in this object; it is null until setOrders is called.
     */
    private List<RentalHouseOrderModel> orders;

    public List<RentalHouseOrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<RentalHouseOrderModel> orders) {
        this.orders = orders;
    }

    public static class Response extends ResultExtendsModel {
        private RentalHouseOrderListResponse result;

        public RentalHouseOrderListResponse getResult() {
            return result;
        }

        public void setResult(RentalHouseOrderListResponse result) {
            this.result = result;
        }
    }
}
