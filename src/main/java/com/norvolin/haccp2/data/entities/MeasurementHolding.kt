/*
 * Pairs a series id with task, target and action ids and a waiting flag.
 */
package com.norvolin.haccp2.data.entities

data class MeasurementHolding(
    val seriesId: String,
    val task: Int,
    val target: Int,
    val action: Int,
    val waitingMeasurement: Boolean
)
