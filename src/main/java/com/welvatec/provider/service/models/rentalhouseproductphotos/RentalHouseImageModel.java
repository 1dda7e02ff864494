/*
 * Holds one photo of a house, with setters for every field. Its selectedForDelete flag is kept
 * apart from the server values. The image and house ids identify the photo, and coverImage tells
 * whether it is the house's cover.
 */
package com.welvatec.provider.service.models.rentalhouseproductphotos;

import java.io.Serializable;

/**
 * A photo of a house as the photo list returns it.
 */
public class RentalHouseImageModel implements Serializable {

    private static final long serialVersionUID = 7733667447843785578L;
    private int rentalHouseId;
    /**
     * The names rentalHouseId and rentalHouseImageId match the two placeholders of the cover-image
     * URL in ApiUrls.
     */
    private int rentalHouseImageId;
    private String fileName;
    private String imageUrl;
    /**
     * The field is set from the reply and can also be changed locally through setCoverImage.
     */
    private boolean coverImage;
    /**
     * Marks the photo in delete mode on this device only; it is not sent or read.
     */
    private transient boolean selectedForDelete;

    public int getRentalHouseId() {
        return rentalHouseId;
    }

    public void setRentalHouseId(int rentalHouseId) {
        this.rentalHouseId = rentalHouseId;
    }

    public int getRentalHouseImageId() {
        return rentalHouseImageId;
    }

    public void setRentalHouseImageId(int rentalHouseImageId) {
        this.rentalHouseImageId = rentalHouseImageId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCoverImage() {
        return coverImage;
    }

    public void setCoverImage(boolean coverImage) {
        this.coverImage = coverImage;
    }

    public boolean isSelectedForDelete() {
        return selectedForDelete;
    }

    /**
     * Changes only the local flag. Because the field is transient, Java serialization of this
     * object drops it and reads it back as false.
     */
    public void setSelectedForDelete(boolean selectedForDelete) {
        this.selectedForDelete = selectedForDelete;
    }
}
