/*
 * Runs each sign-in and account form validator on fixed inputs as a plain JUnit test, without a
 * Robolectric runner, so nothing in it needs an Android runtime.
 */
package com.lanrono.blinkandroid.shared.authentication

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import validation.CredentialsValidator
import validation.EmailValidator
import validation.LoginIdEncoder
import validation.PasswordValidator
import validation.ZipCodeValidator

/** The input checks the sign-in and create-account forms rest on. */
class ValidatorsTest {

    @Test
    fun formChecks() {
        assertTrue(EmailValidator.isValid("pat.doe@example.com"))
        // This fails because nothing after the @ has a dot followed by two more characters.
        assertFalse(EmailValidator.isValid("pat.doe@example"))
        assertFalse(EmailValidator.isValid(null))

        assertTrue(PasswordValidator.isValid("Sunrise2024"))
        assertFalse(PasswordValidator.isValid("Sunrise"))
        // This has eight characters but no letter, so the letter rule alone rejects it.
        assertFalse(PasswordValidator.isValid("12345678"))

        assertTrue(ZipCodeValidator.isValid("60601"))
        assertTrue(ZipCodeValidator.isValid("60601-1234"))
        assertFalse(ZipCodeValidator.isValid("6060"))

        // A password sign-in needs an email address and a password; anything else asks for a one-time code
        assertTrue(CredentialsValidator.isValid("pat.doe@example.com", "x"))
        assertFalse(CredentialsValidator.isValid("pat.doe@example.com", ""))
        // This fails on the username alone, since a phone number is not an email address.
        assertFalse(CredentialsValidator.isValid("3125550142", "Secret123!"))

        assertTrue(LoginIdEncoder.isValidMobile("(312) 555-0142"))
        assertTrue(LoginIdEncoder.isValidMobile("+1 312 555 0142"))
        assertFalse(LoginIdEncoder.isValidMobile("555-0142"))
        // Eleven digits starting with 1 pass isValidMobile, and takeLast(10) then drops the
        // leading 1.
        assertEquals("3125550142", LoginIdEncoder.encode("+1 (312) 555-0142"))
        assertEquals("pat.doe@example.com", LoginIdEncoder.encode(" pat.doe@example.com "))
    }
}
