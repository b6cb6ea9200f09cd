package com.norvolin.haccp2.utils.conversion

import java.util.Locale

/**
 * Turns a temperature in Celsius into the chosen scale for display.
 */
class ValueConverter private constructor(private val scale: TemperatureScale) {

    val suffix: String
        get() = scale.suffix

    fun convert(value: Double): Double {
        return when (scale) {
            TemperatureScale.FAHRENHEIT -> value * 9.0 / 5.0 + 32.0
            TemperatureScale.DEFAULT -> value
        }
    }

    /**
     * A stored Celsius value converted and formatted with the suffix, e.g. "4" with "%.2f" gives
     * "39.20°F". A value that is no number (such as "SKIPPED") is shown as it is.
     */
    fun getDisplayValue(value: String?, format: String): String {
        val celsius = value?.toDoubleOrNull() ?: return value ?: ""
        return String.format(Locale.US, format, convert(celsius)) + suffix
    }

    companion object {
        fun create(scale: TemperatureScale) = ValueConverter(scale)
    }
}
