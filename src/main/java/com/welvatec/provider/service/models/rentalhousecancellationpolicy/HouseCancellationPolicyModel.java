/*
 * Read-only policy record holding its date range, day counts and fee percentages, with getters
 * only.
 */
package com.welvatec.provider.service.models.rentalhousecancellationpolicy;

import java.io.Serializable;
import java.util.Date;

/**
 * A cancellation policy of a house for a date range. id is what the delete call takes.
 */
public class HouseCancellationPolicyModel implements Serializable {

    private static final long serialVersionUID = -3319001211990096547L;
    private int id;
    /**
     * Dates are java.util.Date, so their day depends on the time zone used to format them.
     */
    private Date startDate;
    private Date endDate;
    /**
     * freeCancelDay and cancelDay are plain int day counts, and both read as 0 when the reply
     * leaves them out.
     */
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

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getFreeCancelDay() {
        return freeCancelDay;
    }

    public int getCancelDay() {
        return cancelDay;
    }

    public double getCancelFeePercent() {
        return cancelFeePercent;
    }

    public double getNoshowFeePercent() {
        return noshowFeePercent;
    }
}
