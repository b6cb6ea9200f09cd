package com.norvolin.haccp2.data.entities

/**
 * A target's own limits for one action. A missing bound is null and is not checked.
 */
class Limit {
    var lowerLimit: Double? = null
    var upperLimit: Double? = null
    var action: Action? = null
}
