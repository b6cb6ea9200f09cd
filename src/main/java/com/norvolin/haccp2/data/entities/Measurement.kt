package com.norvolin.haccp2.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.norvolin.haccp2.constants.TimeStampUtilKt
import java.util.UUID

/**
 * One recorded value of one action on one target of a task. Measurements taken one after the
 * other on a target share a seriesId. A new measurement gets a random id and the current UTC time
 * stamp.
 */
@Entity(tableName = "measurements")
class Measurement {
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()
    var seriesId: String? = null
    var value: String? = null
    var deviation: Boolean = false
    var timestamp: String? = TimeStampUtilKt.getTimeStamp()
    var inputType: ActionType = ActionType.NONE
    var user: Int = 0
    var comment: String? = null
    var task: Int = 0
    var target: Int = 0
    var action: Int = 0
    var base64Image: String? = null
    var doneStatus: DoneStatus = DoneStatus.UNDONE
    var lowerLimit: Double? = null
    var upperLimit: Double? = null
    var sent: Boolean = false

    fun toJsonString(): String = Gson().toJson(this)

    /**
     * Measurements with the same id are equal, so a server copy equals the local row it came from.
     */
    override fun equals(other: Any?) = other is Measurement && other.id == id

    override fun hashCode() = id.hashCode()
}
