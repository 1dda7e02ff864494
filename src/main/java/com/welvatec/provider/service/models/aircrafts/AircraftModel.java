/*
 * Plain id and name pair that, unlike CarrierModel and CurrencyModel, has setters, so it can also
 * be built in code.
 */
package com.welvatec.provider.service.models.aircrafts;

import java.io.Serializable;

/**
 * Aircraft as listed by the server. The id is sent back on a sale offer; the name is shown in pickers.
 */
public class AircraftModel implements Serializable {

    private static final long serialVersionUID = 8833915474029173702L;
    /**
     * An unset id reads as 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
