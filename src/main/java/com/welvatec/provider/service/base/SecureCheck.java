/*
 * Serializable pair of an int check mode and a String application hash, read and written through
 * plain accessors with no validation.
 */
package com.welvatec.provider.service.base;

import java.io.Serializable;

/**
 * SecureCheck Model
 *
 */
public class SecureCheck implements Serializable {

    /**
     * Fixed serial version id; changing it makes earlier serialized instances unreadable by this
     * class.
     */
    private static final long serialVersionUID = 3475199020169574854L;

    private int checkMode;
    private String applicationHash;

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    public String getApplicationHash() {
        return applicationHash;
    }

    public void setApplicationHash(String applicationHash) {
        this.applicationHash = applicationHash;
    }
}
