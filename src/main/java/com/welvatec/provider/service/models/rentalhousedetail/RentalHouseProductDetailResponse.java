/*
 * Detail payload pairing one RentalHouseModel with a list of RentalHousePoolTypeModel. The nested
 * Response carries it as result of a ResultExtendsModel, so callers read getResult().getHouse()
 * and getResult().getPoolTypes(). The outer class itself does not extend ResultExtendsModel.
 */
package com.welvatec.provider.service.models.rentalhousedetail;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class RentalHouseProductDetailResponse implements Serializable {
    private static final long serialVersionUID = -541572277838600835L;

    private RentalHouseModel house;

    public RentalHouseModel getHouse() {
        return house;
    }

    public void setHouse(RentalHouseModel house) {
        this.house = house;
    }

    /**
     * Declared after the house accessors but an ordinary field; null until set.
     */
    private List<RentalHousePoolTypeModel> poolTypes;

    public List<RentalHousePoolTypeModel> getPoolTypes() {
        return poolTypes;
    }

    public void setPoolTypes(List<RentalHousePoolTypeModel> poolTypes) {
        this.poolTypes = poolTypes;
    }

    public static class Response extends ResultExtendsModel {
        private RentalHouseProductDetailResponse result;

        public RentalHouseProductDetailResponse getResult() {
            return result;
        }

        public void setResult(RentalHouseProductDetailResponse result) {
            this.result = result;
        }
    }
}
