package com.welvatec.provider.service.models.rentalhouseorders;

import java.io.Serializable;
import java.util.Date;

/**
 * A rental house order, as both the order list and the order detail return it.
 */
public class RentalHouseOrderModel implements Serializable {

    private static final long serialVersionUID = -6694399614406798940L;
    private int orderId;
    private String voucher;
    private Date creationDate;
    /**
     * 4 booked, 5 canceled; other codes are shown as numbers.
     */
    private int status;
    private String provider;
    private String houseCode;
    private String houseType;
    private String houseName;
    private Date startDate;
    private Date endDate;
    private int pax;
    /**
     * Contact person of the booking.
     */
    private String user;
    private String email;
    private String gsm;
    private double netPrice;
    private String currency;
    private String note;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getVoucher() {
        return voucher;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getPax() {
        return pax;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGsm() {
        return gsm;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public double getNetPrice() {
        return netPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNote() {
        return note;
    }
}
