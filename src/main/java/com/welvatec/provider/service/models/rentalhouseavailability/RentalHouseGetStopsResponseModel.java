/*
 * Describes the stops of one item identified by id. The nested Response puts that payload under
 * result of a ResultExtendsModel, so callers read getResult().getStops(). The outer class is only
 * the payload and does not extend ResultExtendsModel itself.
 */
package com.welvatec.provider.service.models.rentalhouseavailability;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseGetStopsResponseModel implements Serializable {
    private static final long serialVersionUID = 336324416841262973L;

    private int id;
    /**
     * Null until set; there is no empty-list default.
     */
    private List<RentalHouseStopModel> stops;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RentalHouseStopModel> getStops() {
        return stops;
    }

    public void setStops(List<RentalHouseStopModel> stops) {
        this.stops = stops;
    }

    public static class Response extends ResultExtendsModel {
        private RentalHouseGetStopsResponseModel result;

        public RentalHouseGetStopsResponseModel getResult() {
            return result;
        }

        public void setResult(RentalHouseGetStopsResponseModel result) {
            this.result = result;
        }
    }
}
