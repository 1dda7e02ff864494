/*
 * Request to update one order by orderId with a list of EticketModel entries, each tying an
 * eticket string to a peopleId, plus the shared BaseRequestModel.
 */
package com.welvatec.provider.service.models.orders;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class OrderUpdateRequestModel implements Serializable {

    private static final long serialVersionUID = -9119016690911133271L;
    private BaseRequestModel baseRequest;
    /**
     * Defaults to 0 if never set.
     */
    private int orderId;
    /**
     * Stored by reference; null until setEtickets is called.
     */
    private List<EticketModel> etickets;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<EticketModel> getEtickets() {
        return etickets;
    }

    public void setEtickets(List<EticketModel> etickets) {
        this.etickets = etickets;
    }
}
