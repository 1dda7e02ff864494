/*
 * Read-only district id and name. DataManager.getDistrictNames takes getName() of each, and an
 * unset id reads as 0.
 */
package com.welvatec.provider.service.models.countries;

import java.io.Serializable;

/**
 * District of a city. districtId is what a house update sends.
 */
public class DistrictModel implements Serializable {

    private static final long serialVersionUID = 1945023178832460711L;
    private int districtId;
    private String name;

    public int getDistrictId() {
        return districtId;
    }

    public String getName() {
        return name;
    }
}
