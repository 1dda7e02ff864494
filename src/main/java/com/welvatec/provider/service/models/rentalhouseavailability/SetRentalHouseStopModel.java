/*
 * Write-only per-day pair. hasStop defaults to false, so a day whose flag is never set reads as
 * not closed.
 */
package com.welvatec.provider.service.models.rentalhouseavailability;

import java.io.Serializable;

/**
 * One day of a stop update: the day as "yyyy-MM-dd'T'HH:mm:ss" text and whether it is closed.
 */
public class SetRentalHouseStopModel implements Serializable {

    private static final long serialVersionUID = -8711724702864903189L;
    private String rentDate;
    private boolean hasStop;

    public void setRentDate(String rentDate) {
        this.rentDate = rentDate;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }
}
