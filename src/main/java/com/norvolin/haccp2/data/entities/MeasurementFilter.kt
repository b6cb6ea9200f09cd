/*
 * Holds lists of task, target and action ids, plus an optional mutable start string, as a filter
 * for measurements.
 */
package com.norvolin.haccp2.data.entities

data class MeasurementFilter(
    val tasks: List<Int>,
    val targets: List<Int>,
    val actions: List<Int>,
    var start: String? = null
) {

    /**
     * Builds the filter by gathering the ids of every task's targets and actions; ids repeated
     * across tasks stay duplicated, and start stays null.
     */
    constructor(taskList: List<Task>) : this(
        tasks = taskList.map {
            it.id
        },
        targets = taskList.flatMap {
            it.targets
        }.map {
            it.id
        },
        actions = taskList.flatMap {
            it.actions
        }.map {
            it.id
        }
    )

}
