/*
 * Serves as the body of the info reply, and its nested Response is the envelope around it.
 * Response adds result to the error and check fields it inherits from ResultExtendsModel, and
 * getResult gives the texts and properties in one object.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * Texts of a house, inherited from RentalHouseInfoModel, together with its properties.
 */
public class RentalHouseProductInfoResponse extends RentalHouseInfoModel {

    private static final long serialVersionUID = 3404785525718316286L;
    /**
     * Stays null if the reply has no property list. The setter replaces the whole list.
     */
    private List<RentalHousePropertyModel> properties;

    public List<RentalHousePropertyModel> getProperties() {
        return properties;
    }

    public void setProperties(List<RentalHousePropertyModel> properties) {
        this.properties = properties;
    }

    public static class Response extends ResultExtendsModel {
        private RentalHouseProductInfoResponse result;

        public RentalHouseProductInfoResponse getResult() {
            return result;
        }
    }
}
