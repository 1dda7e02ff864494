package com.welvatec.provider.service.models.gcmregister;

import com.welvatec.provider.service.base.ResultExtendsModel;

/**
 * Reply to the notification registration. Nothing of it is read beyond the envelope.
 */
public class NotificationRegisterResponseModel {

    /**
     * Carries the error and secure check of the reply.
     */
    public static class Response extends ResultExtendsModel {
    }
}
