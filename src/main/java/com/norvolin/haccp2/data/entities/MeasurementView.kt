package com.norvolin.haccp2.data.entities

/**
 * A measurement ready to be listed, with the names of its task, target and action.
 */
data class MeasurementView(
    val actionType: ActionType,
    val value: String?,
    val timestamp: String?,
    val taskName: String?,
    val targetName: String?,
    val actionName: String?,
    val isDeviation: Boolean
)
