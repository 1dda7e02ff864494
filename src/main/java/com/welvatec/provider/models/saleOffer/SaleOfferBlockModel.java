/*
 * Extends the one-way draft with the block-only inputs: a start and end day, seven weekday flags
 * and the per-date price rows. All inherited fields are shared, so a block draft can be passed
 * wherever a CreateSaleOfferModel is expected. Like its parent, it only stores values and derives
 * nothing.
 */
package com.welvatec.provider.models.saleOffer;

import com.welvatec.provider.service.models.createsaleblockoffer.BlockSaleOfferPriceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Draft of a block sale offer: the one-way fields plus a date range, the weekdays that get a
 * flight, and one price row per flight date.
 */
public class SaleOfferBlockModel extends CreateSaleOfferModel {
    /**
     * startDate and endDate are null until set, and nothing here checks that endDate is not before
     * startDate.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Weekday flags default to false.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    /**
     * Empty until the dates screen builds its rows, never null unless set so.
     */
    private List<BlockSaleOfferPriceModel> blockSaleOfferPrice = new ArrayList<>();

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

    /**
     * Each weekday has its own flag and accessor pair, and no method combines them, so a caller
     * that needs the chosen days must read all seven.
     */
    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    /**
     * Returns the live list, not a copy, so rows added through the returned list change this
     * draft.
     */
    public List<BlockSaleOfferPriceModel> getBlockSaleOfferPrice() {
        return blockSaleOfferPrice;
    }

    /**
     * Replaces the list reference, so passing null makes getBlockSaleOfferPrice return null
     * afterwards.
     */
    public void setBlockSaleOfferPrice(List<BlockSaleOfferPriceModel> blockSaleOfferPrice) {
        this.blockSaleOfferPrice = blockSaleOfferPrice;
    }
}
