/*
 * Response whose result is a list of HouseCancellationPolicyModel, on top of ResultExtendsModel.
 */
package com.welvatec.provider.service.models.rentalhousecancellationpolicy;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class RentalHouseCancellationPolicyListResponse extends ResultExtendsModel {
    /**
     * Package-private, so classes in this package can reach the list without going through the
     * accessors.
     */
    List<HouseCancellationPolicyModel> result;


    public List<HouseCancellationPolicyModel> getResult() {
        return result;
    }

    public void setResult(List<HouseCancellationPolicyModel> result) {
        this.result = result;
    }
}
