/*
 * Request body that sends a baseRequest, a target id and a list of SetRentalHouseStopModel
 * entries. Its stop entries are a different type from the RentalHouseStopModel list in the
 * get-stops response.
 */
package com.welvatec.provider.service.models.rentalhouseavailability;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class SetRentalHouseStopsRequestModel implements Serializable {
    private static final long serialVersionUID = 8455861546066938708L;

    private BaseRequestModel baseRequest;
    private int id;
    /**
     * Null until set; the list is held by reference.
     */
    private List<SetRentalHouseStopModel> stops;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SetRentalHouseStopModel> getStops() {
        return stops;
    }

    public void setStops(List<SetRentalHouseStopModel> stops) {
        this.stops = stops;
    }
}
