/*
 * Request to save the property list of one rental house, combining the shared BaseRequestModel,
 * the house id and a list of RentalHousePropertyModel entries.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class SaveRentalHousePropertiesRequestModel implements Serializable {
    private static final long serialVersionUID = -1782664686877441623L;

    private BaseRequestModel baseRequest;
    private int id;
    /**
     * The list is stored by reference with no copy and no duplicate check, so the same property
     * can appear twice and later edits to the caller's list show here; it is null until set.
     */
    private List<RentalHousePropertyModel> properties;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RentalHousePropertyModel> getProperties() {
        return properties;
    }

    public void setProperties(List<RentalHousePropertyModel> properties) {
        this.properties = properties;
    }
}
