/*
 * Response for a currency lookup: extends ResultExtendsModel and carries the list of CurrencyModel
 * entries as result, which is null until set.
 */
package com.welvatec.provider.service.models.currencies;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

public class CurrenciesResponseModel extends ResultExtendsModel {
    private List<CurrencyModel> result;

    public List<CurrencyModel> getResult() {
        return result;
    }

    public void setResult(List<CurrencyModel> result) {
        this.result = result;
    }
}
