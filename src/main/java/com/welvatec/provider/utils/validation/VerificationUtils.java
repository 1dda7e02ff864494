/*
 * Matches the whole string against Android's built-in email pattern and treats null as invalid.
 */
package com.welvatec.provider.utils.validation;

import android.util.Patterns;

public class VerificationUtils {

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
