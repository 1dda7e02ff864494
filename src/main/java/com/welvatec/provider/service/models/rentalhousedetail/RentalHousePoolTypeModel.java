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
