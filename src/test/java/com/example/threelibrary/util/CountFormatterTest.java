/*
 * Counts up to 9999 print unchanged, while 12345 prints as 1.23 with the 万 suffix.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {
    @Test
    public void formatsTenThousandsAsWan() {
        assertEquals("9999", CountFormatter.formatCount(9999));
        assertEquals("1.23万", CountFormatter.formatCount(12345));
    }
}
