/*
 * Adds a typed list of HouseTypeModel to ResultExtendsModel, stored and returned by reference and
 * null until setResult is called.
 */
package com.welvatec.provider.service.models.rentalhousetypes;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class RentalHouseTypesResponse extends ResultExtendsModel {

    private List<HouseTypeModel> result;

    public List<HouseTypeModel> getResult() {
        return result;
    }

    public void setResult(List<HouseTypeModel> result) {
        this.result = result;
    }
}
