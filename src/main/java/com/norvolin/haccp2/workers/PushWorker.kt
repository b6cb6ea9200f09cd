/*
 * Uploads pending data in two steps: first a device registration waiting in the request queue,
 * then measurement batches through the repository. doWork must assign the DAO and the repository
 * before push runs, and it returns failure when no database is available. The device step gives
 * success when nothing is queued or the server answers 2xx, retry on an IOException, and failure
 * otherwise. Measurements are only pushed after that step succeeds.
 */
package com.norvolin.haccp2.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.norvolin.android.core.activities.AbstractLoginActivity
import com.norvolin.android.core.models.AndroidDevice
import com.norvolin.android.core.network.services.BaseService
import com.norvolin.android.core.utils.database.RequestQueueDAO
import com.norvolin.haccp2.data.MeasurementRepository
import com.norvolin.haccp2.data.MeasurementRepositoryImpl
import com.norvolin.haccp2.data.db.AppDatabase
import com.norvolin.haccp2.data.network.HaccpHttpClient
import java.io.IOException
import java.util.concurrent.Executors

class PushWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {

    companion object {
        const val TAG = "PushWorker"
        const val PUSH_WORK_TAG: String = "com.norvolin.haccp2.services.push"
    }

    private val gson = Gson()
    /**
     * Assigned in doWork just before push. Touching either field earlier throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestQueueDAO: RequestQueueDAO
    private lateinit var measurementRepository: MeasurementRepository

    private fun getDeviceFromQueue() : AndroidDevice?
    {
        // Takes the first queued request aimed at the device endpoint; only its JSON body is used.
        val deviceRestRequest = requestQueueDAO.findAll().firstOrNull { item -> item.endpoint == BaseService.POST_DEVICE }

        if (deviceRestRequest != null) {
            try {
                return gson.fromJson(deviceRestRequest.body, AndroidDevice::class.java)
            }
            catch (e: JsonSyntaxException) {
                // unparsable device entry is dropped from the queue
                requestQueueDAO.deleteById(AbstractLoginActivity.DEVICE_REQUEST_ID)
            }
        }
        // Null covers both an empty queue and an unparsable entry, so pushDeviceInfo returns
        // success in either case.
        return null
    }

    private fun pushDeviceInfo() : Result
    {
        var result = Result.success()
        val device = getDeviceFromQueue()

        if (device != null) {

            try {
                // Runs the HTTP call synchronously on the worker's background thread.
                val response = HaccpHttpClient.INSTANCE.postDevice(device).execute()
                if (response.code() in 200..299) {
                    // The delete runs on a separate executor. shutdown lets the queued task
                    // finish, but nothing waits for it, so the entry may still exist after this
                    // method returns.
                    Executors.newSingleThreadExecutor().apply {
                        execute {
                            // delete the device from the request queue
                            requestQueueDAO.deleteById(AbstractLoginActivity.DEVICE_REQUEST_ID)
                        }
                        shutdown()
                    }
                }
                else {
                    // Only 400, 405 and 406 drop the entry. For example, a 500 also yields
                    // failure, but the device stays queued for a later run.
                    if (response.code() in listOf(400,405,406)) {
                        // permanent problem: the request is not repeated
                        result = Result.failure()
                        Executors.newSingleThreadExecutor().apply {
                            execute {
                                // delete the device from the request queue
                                requestQueueDAO.deleteById(AbstractLoginActivity.DEVICE_REQUEST_ID)
                            }
                            shutdown()
                        }
                    } else { // temporary problem: the device stays in the queue
                        result = Result.failure()
                    }
                }
            }
            catch (e: IOException) {
                // Network errors return retry, so WorkManager reschedules the work with its
                // backoff policy.
                result = Result.retry()
            }
        }

        return result
    }

    private fun push() : Result
    {
        var result = pushDeviceInfo() // check if there is any device info in the RequestQueue
        // Measurement batches are sent only after the device step returns success, and the
        // repository's result becomes the worker's result.
        if (result == Result.success()) {
            result = measurementRepository.pushMeasurementBatches()
        }
        return result
    }

    override fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)

        // Both the database and its measurement DAO must be available before the repository can be
        // built.
        return if (db != null && db.measurementDao() != null) {
            requestQueueDAO = RequestQueueDAO(applicationContext)
            measurementRepository = MeasurementRepositoryImpl(
                HaccpHttpClient.INSTANCE,
                db.measurementDao(),
                Executors.newSingleThreadExecutor()
            )
            push()
        }
        else {
            Result.failure()
        }
    }
}
