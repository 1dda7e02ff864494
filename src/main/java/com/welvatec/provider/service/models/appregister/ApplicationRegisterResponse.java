/*
 * Payload with a check mode and an application hash, the same two fields as SecureCheck but a
 * separate type. The nested Response wraps one instance as its result, next to the inherited error
 * and secure check.
 */
package com.welvatec.provider.service.models.appregister;

import com.welvatec.provider.service.base.ResultExtendsModel;

/**
 * ApplicationRegisterResponse Response Model
 *
 */
public class ApplicationRegisterResponse {

    private int checkMode;
    private String applicationHash;

    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    public String getApplicationHash() {
        return applicationHash;
    }

    public void setApplicationHash(String applicationHash) {
        this.applicationHash = applicationHash;
    }

    /**
     * Envelope type: the outer class is only the payload, and this class adds the error and secure
     * check fields around it, so callers read getResult() and may find it null.
     */
    public static class Response extends ResultExtendsModel {

        private ApplicationRegisterResponse result;

        public ApplicationRegisterResponse getResult() {
            return result;
        }

        public void setResult(ApplicationRegisterResponse result) {
            this.result = result;
        }
    }
}
