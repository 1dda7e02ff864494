/*
 * Request to set the price list of one rental house, pairing the shared BaseRequestModel with the
 * house id and the RentalHousePriceSetModel entries to apply.
 */
package com.welvatec.provider.service.models.rentalhouseprices;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class SetRentalHousePricesRequestModel implements Serializable {
    private static final long serialVersionUID = -7585110321645124325L;

    private BaseRequestModel baseRequest;
    private int id;
    /**
     * The caller's list is stored by reference, so editing it after setPrices also changes what
     * this request holds. An id left unset stays 0.
     */
    private List<RentalHousePriceSetModel> prices;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RentalHousePriceSetModel> getPrices() {
        return prices;
    }

    public void setPrices(List<RentalHousePriceSetModel> prices) {
        this.prices = prices;
    }
}
