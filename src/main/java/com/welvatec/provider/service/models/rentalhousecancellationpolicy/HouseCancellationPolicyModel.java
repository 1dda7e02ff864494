package com.welvatec.provider.service.models.rentalhousecancellationpolicy;

import java.io.Serializable;
import java.util.Date;

/**
 * A cancellation policy of a house for a date range. id is what the delete call takes.
 */
public class HouseCancellationPolicyModel implements Serializable {

    private static final long serialVersionUID = -3319001211990096547L;
    private int id;
    private Date startDate;
    private Date endDate;
    private int freeCancelDay;
    private int cancelDay;
    /**
     * Percentages as the save request sends them.
     */
    private double cancelFeePercent;
    private double noshowFeePercent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getFreeCancelDay() {
        return freeCancelDay;
    }

    public void setFreeCancelDay(int freeCancelDay) {
        this.freeCancelDay = freeCancelDay;
    }

    public int getCancelDay() {
        return cancelDay;
    }

    public void setCancelDay(int cancelDay) {
        this.cancelDay = cancelDay;
    }

    public double getCancelFeePercent() {
        return cancelFeePercent;
    }

    public void setCancelFeePercent(double cancelFeePercent) {
        this.cancelFeePercent = cancelFeePercent;
    }

    public double getNoshowFeePercent() {
        return noshowFeePercent;
    }

    public void setNoshowFeePercent(double noshowFeePercent) {
        this.noshowFeePercent = noshowFeePercent;
    }
}
