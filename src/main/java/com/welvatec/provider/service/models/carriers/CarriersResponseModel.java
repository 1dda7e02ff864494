/*
 * Response that adds a list of CarrierModel entries to the error and secure check fields inherited
 * from ResultExtendsModel; the list may be null.
 */
package com.welvatec.provider.service.models.carriers;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * CarriersResponseModel Model
 *
 */
public class CarriersResponseModel extends ResultExtendsModel {

    private List<CarrierModel> result;

    public List<CarrierModel> getResult() {
        return result;
    }

    public void setResult(List<CarrierModel> result) {
        this.result = result;
    }
}
