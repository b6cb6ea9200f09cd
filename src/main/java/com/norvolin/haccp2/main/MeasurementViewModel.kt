/*
 * Holds the state of one measuring session: a task, a target within it, and a cursor over the
 * task's actions. It turns the user's input into saved measurements and waiting-target records.
 * Callers set currentTask and currentTarget, which both reset the cursor, then call nextAction to
 * step through the actions and addMeasurement to save each result. A random series id groups
 * everything recorded in one pass. postponeCurrentTarget stores the current action as WAITING, or
 * it and the remaining actions as DELAYED. Holding measurements form a first-in, first-out queue
 * drained through nextHoldingMeasurement.
 */
package com.norvolin.haccp2.main

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norvolin.haccp2.HaccpApplicationHandler
import com.norvolin.haccp2.data.MeasurementRepository
import com.norvolin.haccp2.data.WaitingTargetRepository
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.ActionType
import com.norvolin.haccp2.data.entities.Comment
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.Limit
import com.norvolin.haccp2.data.entities.Measurement
import com.norvolin.haccp2.data.entities.MeasurementHolding
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.data.entities.WaitingTargetType
import com.norvolin.haccp2.utils.ImageHandler
import com.norvolin.haccp2.utils.LogTool
import java.io.File
import java.util.UUID
import javax.inject.Inject

class MeasurementViewModel @Inject constructor(
    private val measurementRepository: MeasurementRepository,
    private val waitingTargetRepository: WaitingTargetRepository
): ViewModel() {
    var recentMeasurements: List<Measurement> = listOf()
    /**
     * Assigning a task rewinds the cursor but leaves currentAction, targetSelected and the series
     * id unchanged.
     */
    var currentTask: Task = with(Task.Companion) { emptyTask() }
        set(newTask) {
            actionIndex = 0
            field = newTask
        }
    /**
     * Selecting a target raises targetSelected for bound views and rewinds the cursor, but keeps
     * the current series id.
     */
    var currentTarget: Target = Target.emptyTarget()
        set(newTarget) {
            field = newTarget
            targetSelected.set(true)
            actionIndex = 0
        }
    var currentAction: Action = Action.emptyAction()
    /**
     * Index of the action nextAction will take next, not the current one; after a step the current
     * action sits at actionIndex - 1. A value equal to actions.size means the task's actions are
     * exhausted.
     */
    var actionIndex = 0
        private set
    private val holdingMeasurements = mutableListOf<MeasurementHolding>()

    /**
     * Stamped into every measurement and waiting target; only renewCurrentSeriesId replaces it,
     * which clearTargetSelection and redoSameTask both call.
     */
    var currentSeries = UUID.randomUUID().toString()
    var currentValue = ""
    var currentComment = ""
    var currentImage = ""
    /**
     * While true, nextAction refuses to advance and postponeCurrentTarget saves a single WAITING
     * record instead of DELAYED ones.
     */
    var waitingMeasurement : Boolean = false
    val targetSelected = ObservableBoolean(false)
    /**
     * Compared with currentSeries, so the obsolete flag lapses by itself once the series is
     * renewed.
     */
    private var obsoleteTaskMeasuringSeries: String = ""

    /**
     * Also true for a task with no actions, since 0 equals 0.
     */
    private fun allTargetActionsDone() : Boolean {
        return actionIndex == currentTask.actions.size
    }

    /**
     * Reads the session fields as they are, so it must run before they are cleared. The image
     * helper deletes the photo file, so a second call would lose the image. addMeasurement checks
     * noUserSet before getting here, so the user lookup is not reached without a user.
     */
    private fun buildMeasurement(deviation: Boolean): Measurement {
        val measurement = Measurement()
        measurement.seriesId = currentSeries
        measurement.value = currentValue
        measurement.inputType = currentAction.inputType
        measurement.deviation = deviation
        measurement.user = HaccpApplicationHandler.currentUser!!.id
        measurement.comment = currentComment
        measurement.task = currentTask.id
        measurement.target = currentTarget.id
        measurement.action = currentAction.id
        measurement.base64Image = getInpromptBase64ImageString()
        measurement.lowerLimit = getLimit().lowerLimit
        measurement.upperLimit = getLimit().upperLimit
        measurement.doneStatus = DoneStatus.FINISHED
        return measurement
    }

    private fun buildWaitingTarget(
        dueDate: String,
        type: WaitingTargetType
    ): WaitingTarget {
        return buildWaitingTarget(dueDate, type, currentAction.id)
    }

    /**
     * The file is encoded before it is deleted; a null result from ImageHandler becomes an empty
     * string.
     */
    private fun getInpromptBase64ImageString(): String {
        val base64Image = ImageHandler.getBase64Image(currentImage)
        if(currentImage.isNotBlank()) {
            ImageHandler.deleteFile(File(currentImage))
        }
        return base64Image ?: ""
    }

    /**
     * Out-of-range indexes yield an empty action rather than throwing; with three actions, index 3
     * or -1 both give emptyAction.
     */
    private fun getAction(index: Int): Action {
        val actionsNumber = currentTask.actions.size
        return if (index < 0 || actionsNumber <= index) {
            Action.emptyAction()
        }
        else {
            currentTask.actions[index]
        }
    }

    /**
     * A limit on the target whose action id matches the current action wins; otherwise the
     * action's own bounds are used. For example, a target limit for action 7 overrides action 7's
     * defaults.
     */
    private fun getLimit(): Limit {
        val fallbackLimit = Limit().apply {
            lowerLimit = currentAction.lowerLimit
            upperLimit = currentAction.upperLimit
        }
        return currentTarget.limits.find { it.action?.id == currentAction.id } ?: fallbackLimit
    }

    /**
     * Moving the cursor to the end makes the next nextAction call return false.
     */
    private fun setAllTargetActionsDone() {
        actionIndex = currentTask.actions.size
    }

    //Public functions
    fun addHoldingMeasurement(holdingMeasurement: MeasurementHolding) {
        holdingMeasurements.add(holdingMeasurement)
    }

    /**
     * Silently does nothing without a user. A deviation marked as waiting stores a WAITING record;
     * any other result deletes waiting records for this series, task, target and action, settling
     * earlier waits. The input is then cleared and the measurement saved.
     */
    fun addMeasurement(deviation: Boolean, waiting: Boolean = false, dueDate: String = "") {
        if(HaccpApplicationHandler.noUserSet()) return
        if(deviation && waiting) {
            buildWaitingTarget(dueDate, WaitingTargetType.WAITING).run {
                waitingTargetRepository.save(listOf(this))
            }
        }
        else {
            waitingTargetRepository.delete(currentSeries, currentTask.id, currentTarget.id, currentAction.id)
        }
        val measurement = buildMeasurement(deviation)
        currentValue = ""
        clearDeviationData()
        LogTool.dlog("Measurement: ${measurement.toJsonString()}")
        measurementRepository.runSaveSteps(measurement)
    }

    fun clearDeviationData() {
        currentComment = ""
        currentImage = ""
    }

    /**
     * Renewing the series keeps later measurements from being grouped with the previous target's.
     */
    fun clearTargetSelection() {
        actionIndex = 0
        targetSelected.set(false)
        currentValue = ""
        clearDeviationData()
        renewCurrentSeriesId()
    }

    /**
     * A comment is demanded only for commentable actions that still have none.
     */
    fun commentRequired() : Boolean {
        return (currentAction.commentable && currentComment.isEmpty())
    }

    val actionId: Int get() {
        return currentAction.id
    }

    val actionName: String? get() {
        return currentAction.name
    }

    val actionType: ActionType get() {
        return currentAction.inputType
    }

    fun getAvailableActions(): List<Action> {
        return currentTask.actions
    }

    fun getAvailableTargets(): List<Target> {
        return currentTask.targets
    }

    fun getDefaultComments(): List<Comment> {
        return currentAction.defaultComments
    }

    fun getInstruction(): String {
        return currentTask.instruction ?: ""
    }

    val lowerLimit: Double? get() {
        return getLimit().lowerLimit
    }

    /**
     * Reading this property pops the head of the queue, so every access consumes an entry.
     */
    val nextHoldingMeasurement : MeasurementHolding? get() {
        return if (holdingMeasurements.isNotEmpty()) {
            holdingMeasurements[0]
        }
        else {
            null
        }?.also {
            holdingMeasurements.removeAt(0)
        }
    }

    fun getPredefinedValuesNames(): List<String> {
        return currentAction.predefinedValues.map { it.name ?: "" }
    }

    /**
     * The ids are captured at call time; changing task, target or series afterwards does not
     * redirect a LiveData already returned.
     */
    fun getRecentMeasurementsBySeriesIdLive(): LiveData<List<Measurement>> {
        return measurementRepository.getRecentMeasurementsBySeriesIdLive(currentTask.id, currentTarget.id, currentSeries)
    }

    fun getRecentMeasurementsLive(): LiveData<List<Measurement>> {
        return measurementRepository.getRecentMeasurementsLive(currentTask.id, currentTarget.id)
    }

    suspend fun getRecentMeasurementsSuspending(): List<Measurement> {
        return measurementRepository.getRecentMeasurementsSuspending(currentTask.id, currentTarget.id)
    }

    val sourceTaskId get() = currentTask.sourceTaskId

    val targetId: Int get() {
        return currentTarget.id
    }

    val targetName: String? get() {
        return currentTarget.name
    }

    val taskId: Int get() {
        return currentTask.id
    }

    fun getTaskName(): String? {
        return currentTask.name
    }

    val unit: String? get() {
        return currentAction.unit
    }

    val upperLimit: Double? get() {
        return getLimit().upperLimit
    }

    fun hasComment(): Boolean {
        return currentComment.isNotEmpty()
    }

    fun hasDefaultComments(): Boolean {
        return currentAction.defaultComments.isNotEmpty()
    }

    fun hasHoldingMeasurements(): Boolean {
        return holdingMeasurements.size != 0
    }

    fun hasInstruction(): Boolean {
        return getInstruction().isNotBlank()
    }

    val isCommentable: Boolean get() {
        return currentAction.commentable
    }

    /**
     * Queries the repository on every read.
     */
    val isDelayedMeasurement: Boolean get() {
        return waitingTargetRepository.getWaitingTargets(currentSeries, currentTask.id, currentTarget.id, currentAction.id).any { !it.resolved && it.type == WaitingTargetType.DELAYED }
    }

    val isNotProbeTemperatureMeasurement: Boolean get() {
        return (currentAction.inputType != ActionType.PROBE_TEMPERATURE)
    }

    val isObsoleteTaskMeasuring: Boolean get() {
        return obsoleteTaskMeasuringSeries == currentSeries
    }

    val isPhotographable: Boolean get() {
        return currentAction.photographable
    }

    val isProductLineTask: Boolean get() {
        return currentTask.productLine
    }

    fun isRedoable(): Boolean {
        return currentAction.redoable
    }

    val isSkippable: Boolean get() {
        return currentAction.skippable
    }

    /**
     * Returns true after making the next action current. For two actions: index 0 gives actions[0]
     * and index 1, then actions[1] and index 2, then false with the index back at 0. While
     * waiting, it returns false without clearing the input.
     */
    fun nextAction(): Boolean {
        if (waitingMeasurement) {
            actionIndex = 0
            return false
        }
        currentValue = ""
        clearDeviationData()
        if (allTargetActionsDone()) {
            actionIndex = 0
            return false
        }
        currentAction = getAction(actionIndex++)
        return true
    }

    fun photoExpected() : Boolean {
        return currentAction.photographable && currentImage.isBlank()
    }

    fun photoTaken(): Boolean {
        return currentImage.isNotBlank()
    }

    /**
     * Pending holding measurements are discarded whichever branch runs.
     */
    fun postponeCurrentTarget(dueDate: String) {
        holdingMeasurements.clear()
        if(waitingMeasurement) {
            buildWaitingTarget(dueDate, WaitingTargetType.WAITING, currentAction.id).run {
                waitingTargetRepository.save(listOf(this))
            }
            return
        }
        LogTool.dlog("currentTask.id   ${currentTask.id}")
        LogTool.dlog("currentTarget.id ${currentTarget.id}")
        LogTool.dlog("currentAction.id ${currentAction.id}")
        LogTool.dlog("dueDate          $dueDate")
        // actionIndex - 1 is the current action, so it and every later action get a DELAYED
        // record. With four actions and actionIndex 2, actions 1 to 3 are recorded. At actionIndex
        // 0 nothing is saved.
        var i = actionIndex-1
        if(i >= 0) {
            val waitingTargets = mutableListOf<WaitingTarget>()
            while(i < currentTask.actions.size) {
                val action = currentTask.actions[i]
                waitingTargets.add(buildWaitingTarget(dueDate, WaitingTargetType.DELAYED, action.id))
                LogTool.dlog("i $i")
                LogTool.dlog("action.id ${action.id}")
                LogTool.dlog("action.name ${action.name}")
                i++
            }
            waitingTargetRepository.save(waitingTargets)
        }
    }

    /**
     * Keeps the task and target but rewinds the cursor and opens a new series.
     */
    fun redoSameTask() {
        actionIndex = 0
        currentValue = ""
        clearDeviationData()
        renewCurrentSeriesId()
    }

    fun renewCurrentSeriesId() {
        currentSeries = UUID.randomUUID().toString()
    }

    fun setAsObsoleteTaskMeasuring() {
        obsoleteTaskMeasuringSeries = currentSeries
    }

    /**
     * Ignores out-of-range indexes; otherwise nextAction makes actions[actionIndex] current and
     * moves the cursor past it.
     */
    fun startActionsFrom(actionIndex: Int) {
        if(actionIndex < 0 || currentTask.actions.size <= actionIndex) return
        this.actionIndex = actionIndex
        nextAction()
    }

    /**
     * Makes one action current and moves the cursor to the end, so the following nextAction ends
     * the run; a bad index gives an empty action.
     */
    fun startForSingleAction(index: Int) {
        currentAction = getAction(index)
        setAllTargetActionsDone()
    }

    /**
     * Takes an explicit action id so postponeCurrentTarget can record actions other than the
     * current one.
     */
    private fun buildWaitingTarget(
        dueDate: String,
        type: WaitingTargetType,
        actionId: Int
    ): WaitingTarget {
        return WaitingTarget(currentSeries, currentTask.id, currentTarget.id, actionId, dueDate, type)
    }
}
