/*
 * Response that adds a list of AircraftModel entries to the error and secure check fields
 * inherited from ResultExtendsModel; the list may be null.
 */
package com.welvatec.provider.service.models.aircrafts;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * AircraftsResponseModel Model
 *
 */
public class AircraftsResponseModel extends ResultExtendsModel {

    private List<AircraftModel> result;

    public List<AircraftModel> getResult() {
        return result;
    }

    public void setResult(List<AircraftModel> result) {
        this.result = result;
    }
}
