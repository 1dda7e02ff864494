/*
 * Read-only passenger record of an order with identity and passport fields, with getters only.
 */
package com.welvatec.provider.service.models.orders;

import java.io.Serializable;
import java.util.Date;

/**
 * A passenger of an order. peopleId and eticket are the pair an order update sends back.
 */
public class PersonModel implements Serializable {

    private static final long serialVersionUID = 3989942775178396732L;
    /**
     * An unset peopleId reads as 0.
     */
    private int peopleId;
    /**
     * Null or empty while no e-ticket is set.
     */
    private String eticket;
    private String name;
    private String surname;
    /**
     * birthdate and passportEndDate are java.util.Date, so the day shown depends on the time zone
     * used to format them.
     */
    private Date birthdate;
    private String passportNo;
    private Date passportEndDate;

    public int getPeopleId() {
        return peopleId;
    }

    public String getEticket() {
        return eticket;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public Date getPassportEndDate() {
        return passportEndDate;
    }
}
