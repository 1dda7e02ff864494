/*
 * Login reply, where Response is the envelope and its result holds authCode and user. Both fields
 * have getters only, so a caller reaches the user through getResult().getUser(), checking each
 * step for null.
 */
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

    public ProviderUserModel getUser() {
        return user;
    }

    /**
     * Wraps this model as result on top of ResultExtendsModel.
     */
    public static class Response extends ResultExtendsModel {
        private AuthenticationResponseModel result;

        /**
         * Null when the reply has no result.
         */
        public AuthenticationResponseModel getResult() {
            return result;
        }
    }
}
