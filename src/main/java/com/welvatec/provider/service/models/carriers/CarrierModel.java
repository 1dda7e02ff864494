/*
 * Read-only id and name pair. With no setters, an instance gets its values only from parsed data,
 * and an unset id reads as 0.
 */
package com.welvatec.provider.service.models.carriers;

import java.io.Serializable;

/**
 * Carrier as listed by the server. The id is sent back on a sale offer; the name is shown in pickers.
 */
public class CarrierModel implements Serializable {

    private static final long serialVersionUID = 4118867045712218950L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
