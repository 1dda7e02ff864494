/*
 * Holds one named yes/no property. Unlike the read-only detail models, it has setters, so its
 * value can be changed in place.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import java.io.Serializable;

/**
 * One yes/no property of a house, such as a facility.
 */
public class RentalHousePropertyModel implements Serializable {

    private static final long serialVersionUID = -7602073155383761126L;
    private int propertyId;
    private String property;
    /**
     * A primitive boolean, so a property the reply leaves out reads false.
     */
    private boolean value;

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
