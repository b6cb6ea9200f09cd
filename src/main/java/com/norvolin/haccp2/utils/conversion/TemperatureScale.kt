package com.norvolin.haccp2.utils.conversion

/**
 * The scale temperatures are shown in. Values are measured and stored in Celsius, the DEFAULT.
 */
enum class TemperatureScale(val suffix: String) {
    DEFAULT("°C"),
    FAHRENHEIT("°F")
}
