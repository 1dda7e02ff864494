/*
 * Read-only currency id and name. CreateSaleOfferModel keeps the chosen one as currencyId,
 * currencyName and currencyArrayId.
 */
package com.welvatec.provider.service.models.currencies;

import java.io.Serializable;

/**
 * Currency as listed by the server. The id is sent back on a sale offer; the name is shown in pickers.
 */
public class CurrencyModel implements Serializable {

    private static final long serialVersionUID = -6731289340221685703L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
