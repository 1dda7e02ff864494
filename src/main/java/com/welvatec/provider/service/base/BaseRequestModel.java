/*
 * Carries the device and application fields that the request models embed as baseRequest, among
 * them login, airport search, order list and round-trip offer. Most fields are write-only; only
 * locale, hash and appKey can be read back.
 */
package com.welvatec.provider.service.base;

import java.io.Serializable;

/**
 * BaseRequestModel Model
 *
 */
public class BaseRequestModel implements Serializable {

    private static final long serialVersionUID = 2916460376829186741L;

    /**
     * Device and application data sent with every request. lat and lon stay null, and are left
     * out of the body, until an address is known.
     */
    private String appVersion;
    private String deviceOSVersion;
    private String currency;
    private String locale;
    private String deviceName;
    private String hash;
    private String operatingSystem;
    /**
     * lat and lon are boxed, so an unset position stays distinct from a real 0.0 coordinate.
     */
    private Double lat;
    private Double lon;
    private String appKey;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    /**
     * The double is autoboxed into the Double field, so after this call the value can no longer be
     * null.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
