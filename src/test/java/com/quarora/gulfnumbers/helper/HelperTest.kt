/*
 * Runs the helper's number and name normalisers and its two input filters under Robolectric, each
 * against literal inputs and the exact output expected.
 */
package com.quarora.gulfnumbers.helper

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperTest {
    @Test
    fun cleanUpNumberDropsPrefixesAndAddsTheCode() {
        assertEquals("971501234567", cleanUpNumber("00971 50-123-4567", "971"))
        // A leading 0 is replaced by the code. Short 800 and 920 numbers also gain 966.
        assertEquals("966501234567", cleanUpNumber("0501234567", "966"))
        assertEquals("966800123456", cleanUpNumber("800123456", "966"))
        assertEquals("966920001234", cleanUpNumber("920001234", "966"))
        // The same 920 number stays bare under 971, so whether the code is added depends on the
        // country.
        assertEquals("920001234", cleanUpNumber("920001234", "971"))
    }

    @Test
    fun cleanUpNumberSearchAddsTheCodeToLongNumbersOnly() {
        assertEquals("971501234567", cleanUpNumberSearch("0501234567", "971"))
        assertEquals("971501234567", cleanUpNumberSearch("+971 501234567", "971"))
        assertEquals("971501234567", cleanUpNumberSearch("501234567", "971"))
        // Eight digits stay as typed. Nine or more get the code, after any leading 0 or +971 is
        // stripped.
        assertEquals("50123456", cleanUpNumberSearch("50123456", "971"))
    }

    @Test
    fun cleanUpNameNormalisesTheName() {
        assertEquals("", cleanUpName("12345"))
        assertEquals("", cleanUpName(null))
        assertEquals("mohammed ali", cleanUpName("  (Mohammed)-Ali!  "))
        assertEquals("a b c", cleanUpName("a.b@c"))
        // Hamza forms of alef become a bare alef, and runs of spaces collapse to one.
        assertEquals("احمد اسماء امل", cleanUpName("أحمد   إسماء آمل"))
    }

    @Test
    fun filtersKeepDigitsAndRejectOtherCharacters() {
        val empty = SpannedString("")
        assertEquals("97150123", byPhoneFilter.filter("+971 50-123", 0, 11, empty, 0, 0).toString())

        assertNull(byNameFilter.filter("Ali محمد", 0, 8, empty, 0, 0))
        assertEquals("", byNameFilter.filter("Ali!", 0, 4, empty, 0, 0))
        // One letter typed at offset 30 of the field is refused, though the same letter passes at
        // offset 0 in the other cases.
        assertEquals("", byNameFilter.filter("a", 0, 1, empty, 30, 30))
    }
}
