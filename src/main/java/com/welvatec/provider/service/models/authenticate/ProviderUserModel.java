/*
 * Read-only profile of the signed-in user as the server sends it, with no setters.
 */
package com.welvatec.provider.service.models.authenticate;

import java.io.Serializable;
import java.util.Map;

/**
 * The signed-in user. partnerConfigs is keyed by profile name; only the presence of a key is
 * read.
 */
public class ProviderUserModel implements Serializable {

    private static final long serialVersionUID = -1375560945238514519L;
    private String email;
    private String name;
    private String surname;
    private String providerName;
    /**
     * Values are left as Object. A null map must be guarded before containsKey, or it throws
     * NullPointerException.
     */
    private Map<String, Object> partnerConfigs;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getProviderName() {
        return providerName;
    }

    public Map<String, Object> getPartnerConfigs() {
        return partnerConfigs;
    }
}
