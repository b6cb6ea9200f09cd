/*
 * Declares the Room queries the app uses to store, send, clear and observe rows of the
 * measurements table. Inserts overwrite rows that have a matching key. updateSentStatus sets sent
 * to 1, and deleteObsoleteMeasurements later clears sent, non-waiting rows older than the current
 * UTC day. The recent-measurement queries first find the series of the newest row for a task and
 * target, then return the rows of that series.
 */
package com.norvolin.haccp2.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norvolin.haccp2.data.entities.Measurement

/**
 * The measurements table. doneStatus 2 is a waiting measurement (see DoneStatusConverter).
 */
@Dao
interface MeasurementDao {
    @Delete
    fun delete(measurement: Measurement)

    @Delete
    fun deleteAll(measurements: List<Measurement>)

    /**
     * A null seriesId updates no row, because SQL equality with NULL is never true.
     */
    @Query("UPDATE measurements SET doneStatus = :doneStatus WHERE seriesId = :seriesId and `action` = :action")
    fun updateDoneStatus(doneStatus: Int, seriesId: String?, action: Int)

    @Query("DELETE FROM measurements WHERE task = :taskId")
    fun deleteByTaskId(taskId: Int)

    @Query("DELETE FROM measurements WHERE id = :measurementId")
    fun deleteById(measurementId: String?)

    @Query("DELETE FROM measurements")
    fun deleteAll()

    /**
     * The boundary is the start of the current UTC day: a sent row from 23:00 UTC yesterday is
     * removed, while one from 00:30 UTC today stays. A timestamp that datetime() cannot parse
     * gives NULL, so that row is kept.
     */
    @Query("DELETE FROM measurements WHERE sent = 1 AND doneStatus != 2 AND datetime(timestamp) < datetime('now', 'start of day') ")
    fun deleteObsoleteMeasurements()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(measurement: Measurement)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(measurements: List<Measurement>)

    @Query("SELECT * FROM measurements order by timestamp")
    fun getAll(): List<Measurement>

    @Query("SELECT * FROM measurements WHERE sent = 0")
    fun getAllUnsent(): List<Measurement>

    @Query("SELECT * FROM measurements order by timestamp desc")
    fun getAllLive(): LiveData<List<Measurement>>

    /**
     * The outer join matches on seriesId alone, so every row of the newest series is returned,
     * even rows from another task or target. No match gives an empty list.
     */
    @Query("""
        SELECT m1.* FROM measurements m1
        INNER JOIN (
          SELECT seriesId FROM measurements
            WHERE task = :tourId AND target = :controlId
            ORDER BY timestamp DESC
            LIMIT 1
        ) m2 ON m1.seriesId = m2.seriesId
        """)
    fun getRecentMeasurementsLive(tourId: Int, controlId: Int): LiveData<List<Measurement>>

    @Query("""
        SELECT m1.* FROM measurements m1
        INNER JOIN (
          SELECT seriesId FROM measurements
            WHERE task = :tourId AND target = :controlId
            ORDER BY timestamp DESC
            LIMIT 1
        ) m2 ON m1.seriesId = m2.seriesId
        """)
    suspend fun getRecentMeasurementsSuspending(tourId: Int, controlId: Int): List<Measurement>

    @Query("SELECT COUNT(*) FROM measurements where doneStatus = 2")
    fun getWaitingCountLive(): LiveData<Int>

    @Query("SELECT * FROM measurements where doneStatus = 2 order by timestamp desc")
    fun getAllWaiting(): List<Measurement>

    @Query("UPDATE measurements SET sent = 1 WHERE id in(:measurementIds)")
    fun updateSentStatus(measurementIds: List<String>)

    /**
     * Unlike the queries above, this one also filters by task and target. A null seriesId returns
     * an empty list.
     */
    @Query("SELECT * FROM measurements WHERE task = :tourId AND target = :controlId AND seriesId= :seriesId")
    fun getRecentMeasurementsBySeriesIdLive(tourId: Int, controlId: Int, seriesId: String?): LiveData<List<Measurement>>
}
