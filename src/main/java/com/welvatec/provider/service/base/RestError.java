/*
 * Holds the server's error texts for a failed call. Both are read-only and may be null.
 */
package com.welvatec.provider.service.base;

import java.io.Serializable;

/**
 * RestError Model
 *
 */
public class RestError implements Serializable {

    private static final long serialVersionUID = -6102725513382906530L;

    /**
     * userMessage is shown to the user; description is the fallback when it is empty.
     */
    private String userMessage;
    private String description;

    public String getUserMessage() {
        return userMessage;
    }

    public String getDescription() {
        return description;
    }
}
