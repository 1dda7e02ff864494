/*
 * Extends ErrorModel with one SecureCheck value, kept in a plain mutable field that is never
 * checked when set.
 */
package com.welvatec.provider.service.base;

/**
 * ResultExtendsModel Model
 *
 */
public class ResultExtendsModel extends ErrorModel {
    private SecureCheck secureCheck;

    public SecureCheck getSecureCheck() {
        return secureCheck;
    }

    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }
}
