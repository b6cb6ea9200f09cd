/*
 * Checks the Fahrenheit ValueConverter: the conversion from Celsius, the display string with its
 * suffix, and that a value that is not a number is shown unchanged.
 */
package com.norvolin.haccp2.utils.conversion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueConverterTest {
    private final ValueConverter fahrenheit = ValueConverter.Companion.create(TemperatureScale.FAHRENHEIT);

    @Test
    public void fahrenheitConvertsCelsiusAndShowsItWithItsSuffix() {
        assertEquals(212.0, fahrenheit.convert(100.0), 1e-9);
        // 4 °C is 4 × 9/5 + 32 = 39.2 °F, written with two decimals.
        assertEquals("39.20°F", fahrenheit.getDisplayValue("4", "%.2f"));
    }

    @Test
    public void displayValueShowsANonNumberAsItIs() {
        assertEquals("SKIPPED", fahrenheit.getDisplayValue("SKIPPED", "%.2f"));
    }
}
