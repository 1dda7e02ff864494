package com.welvatec.provider.service.models.rentalhouseproductphotos;

import java.io.Serializable;

/**
 * An image as the upload reply lists it and as the delete request names it (id and path).
 */
public class RentalHouseImage implements Serializable {

    private static final long serialVersionUID = -5869036323826040990L;
    private int id;
    private String path;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
