package com.welvatec.provider.service.models.rentalhouseproviders;

import java.io.Serializable;

/**
 * A rental house provider. prefix is shown in front of the code of a new house.
 */
public class HouseProviderModel implements Serializable {

    private static final long serialVersionUID = 1244803111692991038L;
    private int providerId;
    private String name;
    private String prefix;

    public int getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }
}
