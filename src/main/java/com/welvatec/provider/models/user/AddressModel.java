/*
 * Holds a device position as two text coordinates, with getters only, so values reach it through
 * serialization or reflection-based filling.
 */
package com.welvatec.provider.models.user;

import java.io.Serializable;

/**
 * Current address of the device. Latitude and longitude are kept as text and stay null until
 * set.
 */
public class AddressModel implements Serializable {

    private static final long serialVersionUID = -3169418838024957716L;
    /**
     * BaseRequestModel.setLat takes a double, so this text must be parsed before it is passed
     * there.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
