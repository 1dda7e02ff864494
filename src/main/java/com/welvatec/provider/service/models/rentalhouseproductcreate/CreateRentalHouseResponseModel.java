/*
 * Result of creating a rental house: the new house id and a success flag, wrapped by a nested
 * Response subclass of ResultExtendsModel. Both fields are primitives, so a model that is never
 * filled reads as id 0 and success false.
 */
package com.welvatec.provider.service.models.rentalhouseproductcreate;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;

public class CreateRentalHouseResponseModel implements Serializable {

    private static final long serialVersionUID = 1246455141507539669L;

    private int rentalHouseId;
    private boolean success;

    public int getRentalHouseId() {
        return rentalHouseId;
    }

    public void setRentalHouseId(int rentalHouseId) {
        this.rentalHouseId = rentalHouseId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The payload sits in result and is null until setResult is called, so a caller should check
     * it before reading the id.
     */
    public static class Response extends ResultExtendsModel {
        private CreateRentalHouseResponseModel result;

        public CreateRentalHouseResponseModel getResult() {
            return result;
        }

        public void setResult(CreateRentalHouseResponseModel result) {
            this.result = result;
        }
    }
}
