package com.welvatec.provider.service.models.rentalhousedetail;

import java.io.Serializable;

/**
 * A pool type the server offers for a house; id is what the house stores in poolType.
 */
public class RentalHousePoolTypeModel implements Serializable {

    private static final long serialVersionUID = -3824478518943565230L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
