/*
 * Order list payload that groups PartnerBookModel entries in a map keyed by Integer. The nested
 * Response wraps it as result on top of ResultExtendsModel.
 */
package com.welvatec.provider.service.models.orders;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderListResponseModel implements Serializable {
    private static final long serialVersionUID = 1856450911300185889L;
    /**
     * The map and its lists are kept by reference; this class does not fix what the Integer key
     * identifies.
     */
    private Map<Integer, List<PartnerBookModel>> flightMap;

    public Map<Integer, List<PartnerBookModel>> getFlightMap() {
        return flightMap;
    }

    public void setFlightMap(Map<Integer, List<PartnerBookModel>> flightMap) {
        this.flightMap = flightMap;
    }

    public static class Response extends ResultExtendsModel {
        private OrderListResponseModel result;

        public OrderListResponseModel getResult() {
            return result;
        }

        public void setResult(OrderListResponseModel result) {
            this.result = result;
        }
    }
}
