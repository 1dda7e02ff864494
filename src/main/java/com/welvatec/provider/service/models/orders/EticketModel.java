/*
 * Pairs a peopleId with its eticket string; OrderUpdateRequestModel sends a list of these for one
 * order.
 */
package com.welvatec.provider.service.models.orders;

import java.io.Serializable;

public class EticketModel implements Serializable {

    private static final long serialVersionUID = -3769256963328539164L;
    /**
     * 0 when unset; eticket is null when unset.
     */
    private int peopleId;
    private String eticket;

    public int getPeopleId() {
        return peopleId;
    }

    public String getEticket() {
        return eticket;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }
}
