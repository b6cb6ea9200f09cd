package com.norvolin.haccp2.data.entities

/**
 * One step of a task: the kind of value to record, its default limits and unit, and what the
 * worker may add or do (comment, photo, redo, skip). A target's Limit for the action overrides the
 * default limits.
 */
class Action(id: Int = 0, name: String = "") : HaccpEntity(id, name) {
    var inputType: ActionType = ActionType.NONE
    var lowerLimit: Double? = null
    var upperLimit: Double? = null
    var unit: String? = null
    var commentable = false
    var photographable = false
    var redoable = false
    var skippable = false
    var defaultComments: List<Comment> = emptyList()
    var predefinedValues: List<HaccpEntity> = emptyList()

    companion object {
        /**
         * Placeholder with id 0, an empty name and input type NONE.
         */
        fun emptyAction() = Action()
    }
}
