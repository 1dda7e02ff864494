/*
 * Request payload pairing a BaseRequestModel with a rental house id and the RentalHouseImage
 * entries to act on; fields are stored as given with no checks, and the class serializes through
 * Java Serializable.
 */
package com.welvatec.provider.service.models.rentalhouseproductphotos;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseDeleteImageRequestModel implements Serializable {

    private static final long serialVersionUID = -3063912484566871908L;

    private BaseRequestModel baseRequest;
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int rentalHouseId;
    private List<RentalHouseImage> images;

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

    public List<RentalHouseImage> getImages() {
        return images;
    }

    public void setImages(List<RentalHouseImage> images) {
        this.images = images;
    }
}
