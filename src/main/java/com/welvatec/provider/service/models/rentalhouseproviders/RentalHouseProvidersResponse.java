/*
 * Adds a typed list of HouseProviderModel to ResultExtendsModel; the getter and setter pass the
 * same list reference through, which is null until set.
 */
package com.welvatec.provider.service.models.rentalhouseproviders;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class RentalHouseProvidersResponse extends ResultExtendsModel {

    private List<HouseProviderModel> result;

    public List<HouseProviderModel> getResult() {
        return result;
    }

    public void setResult(List<HouseProviderModel> result) {
        this.result = result;
    }
}
