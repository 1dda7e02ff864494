/*
 * Holds the text content of one rental house: its name, a short description and info sections for
 * general, alternative, services, cancellation and important details. Every text field is a plain
 * String with no checks, so any of them may be null or empty. SaveRentalHouseInfoRequestModel
 * carries the same text fields plus baseRequest and language; this model has no language field.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import java.io.Serializable;

public class RentalHouseInfoModel implements Serializable {
    private static final long serialVersionUID = -9161983991022632476L;

    /**
     * The id is a primitive and defaults to 0 when not set.
     */
    private int id;
    private String name;
    private String shortDescription;
    private String info;
    private String alternativeInfo;
    private String servicesInfo;
    private String cancelInfo;
    private String importantInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAlternativeInfo() {
        return alternativeInfo;
    }

    public void setAlternativeInfo(String alternativeInfo) {
        this.alternativeInfo = alternativeInfo;
    }

    public String getServicesInfo() {
        return servicesInfo;
    }

    public void setServicesInfo(String servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    public String getCancelInfo() {
        return cancelInfo;
    }

    public void setCancelInfo(String cancelInfo) {
        this.cancelInfo = cancelInfo;
    }

    public String getImportantInfo() {
        return importantInfo;
    }

    public void setImportantInfo(String importantInfo) {
        this.importantInfo = importantInfo;
    }
}
