/*
 * Request to save the text content of one rental house in a given language. It combines the shared
 * BaseRequestModel, the house id, the language and the same seven text fields that
 * RentalHouseInfoModel holds. Each field keeps whatever value is set, with no checks and no
 * defaults beyond null and 0.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

public class SaveRentalHouseInfoRequestModel implements Serializable {
    private static final long serialVersionUID = 6329696698484591734L;

    /**
     * This is set separately from the house fields; it is an object reference and stays null until
     * setBaseRequest is called.
     */
    private BaseRequestModel baseRequest;

    private int id;
    /**
     * The language is a plain String with no format check. RentalHouseInfoModel has no language
     * field, so among these models only the request states which language the texts are in.
     */
    private String language;
    private String name;
    private String shortDescription;
    private String info;
    private String alternativeInfo;
    private String servicesInfo;
    private String cancelInfo;
    /**
     * Each text field is stored as given, and both null and empty strings are accepted here.
     */
    private String importantInfo;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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
