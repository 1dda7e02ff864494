/*
 * Carries the prices and currencies listed for one rental house id, wrapped by a nested Response
 * that extends ResultExtendsModel. The two lists are separate fields, and nothing here links a
 * price's currencyId to an entry in currencies, so a reader must match them itself.
 */
package com.welvatec.provider.service.models.rentalhouseprices;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseGetPricesResponseModel implements Serializable {

    private static final long serialVersionUID = 6181442514023243724L;

    /**
     * This is a primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private List<RentalHousePriceModel> prices;
    private List<RentalHouseCurrencyModel> currencies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RentalHousePriceModel> getPrices() {
        return prices;
    }

    public void setPrices(List<RentalHousePriceModel> prices) {
        this.prices = prices;
    }

    public List<RentalHouseCurrencyModel> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<RentalHouseCurrencyModel> currencies) {
        this.currencies = currencies;
    }

    /**
     * This follows the same wrapper pattern as the other response models: the payload sits in
     * result and stays null unless it is set.
     */
    public static class Response extends ResultExtendsModel {
        private RentalHouseGetPricesResponseModel result;

        public RentalHouseGetPricesResponseModel getResult() {
            return result;
        }

        public void setResult(RentalHouseGetPricesResponseModel result) {
            this.result = result;
        }
    }
}
