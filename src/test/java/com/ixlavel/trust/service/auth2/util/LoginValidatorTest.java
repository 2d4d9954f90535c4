/*
 * Checks the password rule at its edges: 8 and 20 characters pass, while null, 7 and 21 characters
 * fail, as do letters only, digits only and a space.
 */
package com.ixlavel.trust.service.auth2.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginValidatorTest {

    @Test
    public void passwordNeedsEightToTwentyCharactersWithDigitsAndLettersAndNoSpace() {
        assertTrue(LoginValidator.isValidPassword("abc12345"));
        assertTrue(LoginValidator.isValidPassword("A1q4i7k4q1m5j2q5u0m2"));
        assertFalse(LoginValidator.isValidPassword(null));
        assertFalse(LoginValidator.isValidPassword("abc1234"));
        // Twenty-one characters, one over the limit, although it mixes letters and digits.
        assertFalse(LoginValidator.isValidPassword("A1k9v9y1k9p8g7i7g8d3x"));
        assertFalse(LoginValidator.isValidPassword("abcdefgh"));
        assertFalse(LoginValidator.isValidPassword("12345678"));
        // Contains both letters and digits at a valid length, so only the space makes it fail.
        assertFalse(LoginValidator.isValidPassword("abc 12345"));
    }
}
