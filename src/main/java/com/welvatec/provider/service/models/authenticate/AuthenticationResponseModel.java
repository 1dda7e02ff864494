package com.welvatec.provider.service.models.authenticate;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;

/**
 * Login result. A login counts as failed when authCode is empty or user is null.
 */
public class AuthenticationResponseModel implements Serializable {

    private static final long serialVersionUID = 7841160385472261590L;
    private String authCode;
    private ProviderUserModel user;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public ProviderUserModel getUser() {
        return user;
    }

    public void setUser(ProviderUserModel user) {
        this.user = user;
    }

    /**
     * Wraps this model as result on top of ResultExtendsModel.
     */
    public static class Response extends ResultExtendsModel {
        private AuthenticationResponseModel result;

        public AuthenticationResponseModel getResult() {
            return result;
        }

        public void setResult(AuthenticationResponseModel result) {
            this.result = result;
        }
    }
}
