package com.welvatec.provider.service.models.rentalhousetypes;

import java.io.Serializable;

/**
 * A house type; type is its display text.
 */
public class HouseTypeModel implements Serializable {

    private static final long serialVersionUID = 8437985821999414001L;
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
