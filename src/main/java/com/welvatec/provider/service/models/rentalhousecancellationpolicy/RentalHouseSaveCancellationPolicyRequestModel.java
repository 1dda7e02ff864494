/*
 * Request body for saving one cancellation policy for the house given by rentalHouseId, together
 * with the shared baseRequest. Fields are copied in and out unchanged, with no checks between
 * them.
 */
package com.welvatec.provider.service.models.rentalhousecancellationpolicy;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

public class RentalHouseSaveCancellationPolicyRequestModel implements Serializable {
  private static final long serialVersionUID = -4130654530928171327L;

  private BaseRequestModel baseRequest;
  private int rentalHouseId;
  /**
   * Both dates travel as raw strings. No format is parsed or checked here, and nothing requires
   * startDate to come before endDate.
   */
  private String startDate;
  private String endDate;
  /**
   * Day counts are plain ints with no range check; unset, they read 0.
   */
  private int freeCancelDay;
  private int cancelDay;
  /**
   * Fee percentages are doubles with no bounds enforced; an unset value reads 0.0, the same as an
   * explicit zero fee.
   */
  private double cancelFeePercent;
  private double noshowFeePercent;

  public BaseRequestModel getBaseRequest() {
    return baseRequest;
  }

  public void setBaseRequest(BaseRequestModel baseRequest) {
    this.baseRequest = baseRequest;
  }

  public int getRentalHouseId() {
    return rentalHouseId;
  }

  public void setRentalHouseId(int rentalHouseId) {
    this.rentalHouseId = rentalHouseId;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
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
