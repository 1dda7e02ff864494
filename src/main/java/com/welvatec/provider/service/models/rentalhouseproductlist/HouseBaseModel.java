package com.welvatec.provider.service.models.rentalhouseproductlist;

import java.io.Serializable;
import java.util.Date;

/**
 * A house as the product list shows it. The validity dates stay null when the server sends none.
 */
public class HouseBaseModel implements Serializable {

    private static final long serialVersionUID = -3127155575094039493L;
    private int rentalHouseId;
    private String houseCode;
    private String name;
    private String houseType;
    private Date validFrom;
    private Date validTo;

    public int getRentalHouseId() {
        return rentalHouseId;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getName() {
        return name;
    }

    public String getHouseType() {
        return houseType;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }
}
