/*
 * Holds one rental house order for reading only, through getters. Unlike the list filter, which
 * takes dates as text, this type holds them as java.util.Date, so the dates are parsed while the
 * reply is read. Numeric fields keep 0 and references keep null when the reply leaves them out.
 */
package com.welvatec.provider.service.models.rentalhouseorders;

import java.io.Serializable;
import java.util.Date;

/**
 * A rental house order, as both the order list and the order detail return it.
 */
public class RentalHouseOrderModel implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after the field list changes.
     */
    private static final long serialVersionUID = -6694399614406798940L;
    private int orderId;
    private String voucher;
    private Date creationDate;
    /**
     * 4 booked, 5 canceled; other codes are shown as numbers.
     */
    private int status;
    /**
     * Here the provider is text, while the order list filter picks providers by an int.
     */
    private String provider;
    private String houseCode;
    private String houseType;
    private String houseName;
    /**
     * The stay period is held as two Date objects. Either one is null when the reply leaves it
     * out.
     */
    private Date startDate;
    private Date endDate;
    private int pax;
    /**
     * Contact person of the booking.
     */
    private String user;
    private String email;
    private String gsm;
    /**
     * The amount means something only together with currency, which is held in its own field as
     * text.
     */
    private double netPrice;
    private String currency;
    private String note;

    public int getOrderId() {
        return orderId;
    }

    public String getVoucher() {
        return voucher;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public int getStatus() {
        return status;
    }

    public String getProvider() {
        return provider;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseName() {
        return houseName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getPax() {
        return pax;
    }

    public String getUser() {
        return user;
    }

    public String getEmail() {
        return email;
    }

    public String getGsm() {
        return gsm;
    }

    public double getNetPrice() {
        return netPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNote() {
        return note;
    }
}
