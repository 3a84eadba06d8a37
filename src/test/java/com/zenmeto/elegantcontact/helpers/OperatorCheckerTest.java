/*
 * Checks OperatorChecker.Check on plain JUnit without Robolectric, since it only parses strings.
 * It maps a number to an Operator by its national prefix after dropping spaces, brackets and
 * dashes. Country code 855, with or without + and with or without the trunk zero, reads the same
 * as the national form. Bad lengths, unknown prefixes and other country codes give UNKNOWN.
 */
package com.zenmeto.elegantcontact.helpers;

import com.zenmeto.elegantcontact.helpers.OperatorChecker.Operator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OperatorCheckerTest {

    @Test
    public void findsOperatorByNationalPrefix() {
        assertEquals(Operator.CELLCARD, OperatorChecker.Check("012 345 678"));
        assertEquals(Operator.SMART, OperatorChecker.Check("010345678"));
        assertEquals(Operator.METFONE, OperatorChecker.Check("097 123 4567"));
        assertEquals(Operator.QB, OperatorChecker.Check("013 345 678"));
        assertEquals(Operator.SEATEL, OperatorChecker.Check("018 345 678"));
        assertEquals(Operator.COOLTEL, OperatorChecker.Check("038 345 678"));
        assertEquals(Operator.EMAXX, OperatorChecker.Check("039 345 678"));
        // A known non-mobile prefix is classed as LANDLINE rather than UNKNOWN.
        assertEquals(Operator.LANDLINE, OperatorChecker.Check("023 880 123"));
    }

    @Test
    public void readsCountryCodeWithAndWithoutTrunkZero() {
        assertEquals(Operator.CELLCARD, OperatorChecker.Check("+855 12 345 678"));
        assertEquals(Operator.CELLCARD, OperatorChecker.Check("+855 012 345 678"));
        // A bare 855 without + counts as the country code too.
        assertEquals(Operator.SMART, OperatorChecker.Check("855 96 111 222"));
        assertEquals(Operator.SMART, OperatorChecker.Check("855096111222"));
    }

    @Test
    public void ignoresSpacesBracketsAndDashes() {
        assertEquals(Operator.METFONE, OperatorChecker.Check("(088)-555-7777"));
        // Three digits after stripping are enough to classify, while two are not.
        assertEquals(Operator.QB, OperatorChecker.Check(" 0 8 3 "));
    }

    @Test
    public void unknownForBadLengthsAndPrefixes() {
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check(""));
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("01"));
        // Fourteen digits are too many even though the prefix matches.
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("01234567890123"));
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("019 345 678"));
        // A different country code gives UNKNOWN, not a guess from its digits.
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("+1 212 555 0100"));
        // The country code followed by too few digits is rejected, whether or not it has +.
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("+855 01"));
        assertEquals(Operator.UNKNOWN, OperatorChecker.Check("855 01"));
    }
}
