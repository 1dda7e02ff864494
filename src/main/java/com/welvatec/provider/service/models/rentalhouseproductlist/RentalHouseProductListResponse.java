/*
 * Adds a typed list of HouseBaseModel to ResultExtendsModel; the getter returns the stored
 * reference itself, which stays null until setResult runs.
 */
package com.welvatec.provider.service.models.rentalhouseproductlist;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class RentalHouseProductListResponse extends ResultExtendsModel {

    private List<HouseBaseModel> result;

    public List<HouseBaseModel> getResult() {
        return result;
    }

    public void setResult(List<HouseBaseModel> result) {
        this.result = result;
    }
}
