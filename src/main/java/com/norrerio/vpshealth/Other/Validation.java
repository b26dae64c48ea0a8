/*
 * Validates form input. The EditText checks trim the field text and clear any earlier error; on
 * failure they set an error message on the field and return false. The String checks only return a
 * boolean. isEmailAddress, isMobileNo and isCountryCode pass a fixed pattern and message to a
 * shared check, which first calls a has* method to handle a blank field. When required is false,
 * those shared checks return true without testing the pattern.
 */
package com.norrerio.vpshealth.Other;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

    // Regular Expression
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Pattern.matches needs the whole trimmed text to match, so only 10 to 13 digits are accepted:
     * "9876543210" passes, while a leading "+" or any inner space fails.
     */
    private static final String PHONE_REGEX = "[0-9]{10,13}";
    /**
     * Two or three digits, so "91" passes, while "1" or "+91" fails.
     */
    private static final String COUNTRY_REGEX = "[0-9]{2,3}";

    // Error Messages
    private static final String REQUIRED_MSG = "Should not be blank";
    private static final String EMAIL_MSG = "Please enter valid email";
    private static final String PHONE_MSG = "Please enter valid mobile number";
    private static final String MOBILE_MSG = "Please enter valid mobile number";
    private static final String NAME_MSG = "Please enter valid name";
    private static final String COUNTRY_MSG = "Please enter valid Country code";
    private static final String PASSWORD_MSG = "Please enter your password";
    private static final String SETPASSWORD_MSG = "Please set your password for ClinicHub";

    static final String APP_NAME = "ClinicHub";

    // call this method when you need to check that a name is not blank
    public static boolean isValidName(String username) {
        // True only for non-null text with at least one non-whitespace character. No field error
        // is set.
        boolean letter = false;
        if (username != null && username.trim().length() > 0)
            letter = true;
        else
            letter = false;
        return letter;
    }

    // call this method when you need to check email validation
    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isValidEmail(editText, EMAIL_REGEX, EMAIL_MSG, required);
    }

    // call this method when you need to check phone number validation
    public static boolean isMobileNo(EditText editText, boolean required) {
        return isValidMobile(editText, PHONE_REGEX, PHONE_MSG, required);
    }

    // call this method when you need to check Country Code validation
    public static boolean isCountryCode(EditText editText, boolean required) {

        return isValid(editText, COUNTRY_REGEX, COUNTRY_MSG, required);
    }

    // return true if the input field is valid, based on the parameter passed
    public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

        // Trimmed once here and reused for the pattern test, so leading or trailing spaces never
        // cause a mismatch.
        String text = editText.getText().toString().trim();
        // clearing the error, if it was previously set by some other values
        editText.setError(null);

        // text required and editText is blank, so return false
        if (required && !hasText(editText)) return false;

        // pattern doesn't match so returning false
        if (required && !Pattern.matches(regex, text)) {
            // Reached only when the field has text, because hasText has already returned false and
            // set REQUIRED_MSG for a blank field.
            editText.setError(errMsg);
            return false;
        }

        return true;
    }

    /**
     * Follows the same flow as isValid, except that blank input is reported with PHONE_MSG through
     * hasMobile.
     */
    public static boolean isValidMobile(EditText editText, String regex, String errMsg,
                                        boolean required) {

        String text = editText.getText().toString().trim();
        // clearing the error, if it was previously set by some other values
        editText.setError(null);

        // text required and editText is blank, so return false
        if (required && !hasMobile(editText)) return false;

        // pattern doesn't match so returning false
        if (required && !Pattern.matches(regex, text)) {
            editText.setError(errMsg);
            return false;
        }

        return true;
    }

    public static boolean isValidMobileNumber(String mobileNumber) {

        // Exactly ten digits starting with 7, 8 or 9: "9123456789" passes and "6123456789" fails.
        // The string is matched untrimmed, so surrounding spaces fail the pattern before the
        // length check is reached.
        String MOBILE_PATTERN = "^[789]\\d{9}$";
        Pattern pattern = Pattern.compile(MOBILE_PATTERN);
        Matcher matcher = pattern.matcher(mobileNumber);
        boolean check = false;

        if (matcher.matches() && mobileNumber.trim().length() == 10) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }

    public static boolean isValidEmail(String email) {

        // The same pattern as EMAIL_REGEX, applied to the raw string without trimming. The domain
        // must end in a dot followed by at least two letters, such as ".co", so a domain with no
        // dot after the "@" fails.
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();

    }

    /**
     * Overload of the String version above; this one takes an EditText and follows isValid's flow,
     * including setting the error messages on the field.
     */
    public static boolean isValidEmail(EditText editText, String regex, String errMsg,
                                       boolean required) {

        String text = editText.getText().toString().trim();
        // clearing the error, if it was previously set by some other values
        editText.setError(null);

        // text required and editText is blank, so return false
        if (required && !hasText(editText)) return false;

        // pattern doesn't match so returning false
        if (required && !Pattern.matches(regex, text)) {
            editText.setError(errMsg);
            return false;
        }

        return true;
    }

    // check the input field has any text or not
    // return true if it contains text otherwise false
    public static boolean hasText(EditText editText) {

        // Whitespace-only text counts as blank, because the length is taken after trimming.
        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }

        return true;
    }

    /**
     * hasPassword, hasMobile, hasName and hasPasswordSet repeat hasText and differ only in the
     * error message they set on a blank field.
     */
    public static boolean hasPassword(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(PASSWORD_MSG);
            return false;
        }

        return true;
    }

    public static boolean hasMobile(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(PHONE_MSG);
            return false;
        }

        return true;
    }

    public static boolean hasName(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(NAME_MSG);
            return false;
        }

        return true;
    }

    public static boolean hasPasswordSet(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(SETPASSWORD_MSG);
            return false;
        }

        return true;
    }
}
