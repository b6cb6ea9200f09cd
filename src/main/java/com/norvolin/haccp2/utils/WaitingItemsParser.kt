package com.norvolin.haccp2.utils

import com.norvolin.haccp2.data.entities.Measurement
import com.norvolin.haccp2.data.entities.MeasurementView
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.data.entities.WaitingTargetType

/**
 * Picks the open waiting items of a task, target or action out of all stored waiting targets, and
 * names measurements after their task, target and action. Resolved waiting targets are left out.
 */
object WaitingItemsParser {

    /**
     * One view per measurement whose task, target and action are among the given tasks, in the
     * order of the measurements. The input type is the action's, since measurements fetched from
     * the server are stored with NONE.
     */
    fun getMeasurementViews(tasks: List<Task>, measurements: List<Measurement>): List<MeasurementView> {
        return measurements.mapNotNull { measurement ->
            val task = tasks.firstOrNull { it.id == measurement.task } ?: return@mapNotNull null
            val target = task.targets.firstOrNull { it.id == measurement.target } ?: return@mapNotNull null
            val action = task.actions.firstOrNull { it.id == measurement.action } ?: return@mapNotNull null
            MeasurementView(action.inputType, measurement.value, measurement.timestamp,
                task.name, target.name, action.name, measurement.deviation)
        }
    }

    /**
     * The postponed (DELAYED) target of the task, once per series: postponing a target saves one
     * row per remaining action, all in one series, and the first of them in list order stands for
     * the series.
     */
    fun findDelayedWaitingTargets(waitingTargets: List<WaitingTarget?>, task: Task, targetId: Int): List<WaitingTarget> {
        return waitingTargets.filterNotNull().filter {
            !it.resolved && it.type == WaitingTargetType.DELAYED && it.task == task.id && it.target == targetId
        }.distinctBy { it.seriesId }
    }

    /**
     * The deviating values waiting (WAITING) to be measured again for one action of a target.
     */
    fun findWaitingTargets(waitingTargets: List<WaitingTarget?>, taskId: Int, targetId: Int, actionId: Int): List<WaitingTarget> {
        return waitingTargets.filterNotNull().filter {
            !it.resolved && it.type == WaitingTargetType.WAITING && it.task == taskId &&
                it.target == targetId && it.action == actionId
        }
    }
}
