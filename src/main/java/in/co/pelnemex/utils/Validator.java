package in.co.pelnemex.utils;

import android.util.Patterns;

/**
 * Format checks for the form fields.
 */
public class Validator {
    public static boolean validateEmailId(String emailId) {
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

    /**
     * A mobile number is exactly 10 digits.
     */
    public static boolean validateMobileNumber(String mobileNumber) {
        return mobileNumber.matches("\\d{10}");
    }
}
