/*
 * Holds one flag that code can read but not set, so its value comes only from the parsed reply.
 */
package com.welvatec.provider.service.base;

import java.io.Serializable;

/**
 * Result of calls that only report whether they succeeded. success defaults to false.
 */
public class SuccessResponseModel implements Serializable {

    private static final long serialVersionUID = 5063911425526372458L;
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Wraps this model as result on top of ResultExtendsModel.
     */
    public static class Response extends ResultExtendsModel {
        /**
         * Null when the reply has no result, so check it before calling isSuccess.
         */
        private SuccessResponseModel result;

        public SuccessResponseModel getResult() {
            return result;
        }
    }
}
