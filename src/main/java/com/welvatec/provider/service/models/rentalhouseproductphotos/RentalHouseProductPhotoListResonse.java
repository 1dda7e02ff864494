/*
 * Adds a typed list of RentalHouseImageModel to ResultExtendsModel as its result; the list
 * reference is stored and returned as is, and is null until set.
 */
package com.welvatec.provider.service.models.rentalhouseproductphotos;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class RentalHouseProductPhotoListResonse extends ResultExtendsModel {

    private List<RentalHouseImageModel> result;

    public List<RentalHouseImageModel> getResult() {
        return result;
    }

    public void setResult(List<RentalHouseImageModel> result) {
        this.result = result;
    }
}
