package com.welvatec.provider.service.models.rentalhouseprices;

import java.io.Serializable;

/**
 * A currency a house can be priced in; code is what the price screen shows.
 */
public class RentalHouseCurrencyModel implements Serializable {

    private static final long serialVersionUID = 8853707750889130184L;
    private int id;
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
