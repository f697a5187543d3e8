/*
 * Accepts only strings of exactly eleven digits whose first digit is 1.
 */
package com.beltetix.math.activity.passport;

import android.text.TextUtils;

final class PhoneNumberValidator {

    static boolean isValidPhone(String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("1\\d{10}");
    }
}
