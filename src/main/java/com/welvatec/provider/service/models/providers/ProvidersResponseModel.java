/*
 * Carries a list of ProviderModel as the result of a ResultExtendsModel response; the setter and
 * getter pass the same list reference, uncopied.
 */
package com.welvatec.provider.service.models.providers;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class ProvidersResponseModel extends ResultExtendsModel {

    private List<ProviderModel> result;

    public List<ProviderModel> getResult() {
        return this.result;
    }

    public void setResult(List<ProviderModel> result) {
        this.result = result;
    }
}
