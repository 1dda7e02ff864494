/*
 * Carries an upload outcome as a success flag plus a list of RentalHouseImage entries; the nested
 * Response places one such model in the result field of a ResultExtendsModel.
 */
package com.welvatec.provider.service.models.rentalhouseproductphotos;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseUploadImageResponseModel implements Serializable {

    private static final long serialVersionUID = -8021350766529101876L;

    /**
     * Primitive, so it reads false until set.
     */
    private boolean success;
    private List<RentalHouseImage> images;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<RentalHouseImage> getImages() {
        return images;
    }

    public void setImages(List<RentalHouseImage> images) {
        this.images = images;
    }

    /**
     * Static, so it needs no outer instance; it supplies the ResultExtendsModel envelope that the
     * outer class does not extend.
     */
    public static class Response extends ResultExtendsModel {

        private RentalHouseUploadImageResponseModel result;

        public RentalHouseUploadImageResponseModel getResult() {
            return result;
        }

        public void setResult(RentalHouseUploadImageResponseModel result) {
            this.result = result;
        }
    }
}
