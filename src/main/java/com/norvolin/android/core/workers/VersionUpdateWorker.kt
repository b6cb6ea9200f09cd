package com.norvolin.android.core.workers

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norvolin.android.core.utils.VersionUpdateHelper
import com.norvolin.android.core.utils.VersionUpdateHelperImpl
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class VersionUpdateWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private lateinit var versionUpdateHelper: VersionUpdateHelper

    companion object {
        const val TAG = "VersionUpdateWorker"

        /**
         * Tag name which is used as a rule group for Worker Manager.
         */
        private const val VERSION_UPDATE_WORK_TAG = "com.norvolin.android.core.workers"

        /**
         * The id/key of base url of the server that hosts the APK file. Server refers to web server url.
         * Actually it should be a link to the root directory of downloadable APK file.
         * It can be appended by an apk file name to construct a full URL.
         */
        const val DOWNLOAD_PAGE_URL =
            "com.norvolin.android.core.workers.VersionUpdateWorker.DOWNLOAD_PAGE_URL"

        /**
         * Simple app name which appears at the beginning of the APK file name.
         * If an APK file name has a format of "VanILLA-0.2.25.apk", the app name is VanILLA.
         */
        const val APP_SIMPLE_NAME =
            "com.norvolin.android.core.workers.VersionUpdateWorker.APP_SIMPLE_NAME"

        /**
         * The id/key of current app version number. This value is from a local information of the current APK.
         * The version number will be compared whether a newer version is published on the server.
         */
        const val CURRENT_APP_VERSION =
            "com.norvolin.android.core.workers.VersionUpdateWorker.CURRENT_APP_VERSION"

        /**
         * Whether the permission to save APK file to external storage has been granted.
         * The download id in [PreferenceManager.getDefaultSharedPreferences]
         * will be used for checking that as well.
         */
        const val PERMISSIONS_GRANTED =
            "com.norvolin.android.core.workers.VersionUpdateWorker.PERMISSIONS_GRANTED"

        /**
         * Enqueue a periodic work for checking if a new APK is available from the server.
         * See VERSION_UPDATE_WORK_TAG.
         * Note: the parameters will be used as Input data. It has to be string type.
         *
         * See [Data]
         *
         * @param context of the application
         * @param baseUrl must be URL where application has access to.
         */
        fun initUpdateRequests(context: Context, baseUrl: String) {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val appPackageName = pInfo.packageName
            val appSimpleName = appPackageName.substring(appPackageName.lastIndexOf(".") + 1)
            // Input data for VersionUpdateWorker.
            val data = arrayOf(
                DOWNLOAD_PAGE_URL to baseUrl + appSimpleName + "/",
                APP_SIMPLE_NAME to appSimpleName,
                CURRENT_APP_VERSION to pInfo.versionName
            ).let { array ->
                Data.Builder().also {
                    array.forEach { pair ->
                        it.putString(pair.first, pair.second)
                    }
                }.build()
            }

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Create a periodic async work request, a type of work which runs at regular intervals.
            val myWork =
                PeriodicWorkRequest.Builder(
                    VersionUpdateWorker::class.java,
                    12,
                    TimeUnit.HOURS
                )
                    .addTag(VERSION_UPDATE_WORK_TAG)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()

            // Enqueue this work request - a unique periodic work with the app's package name
            // as unique name. So that, every enqueue will replace the existing job.
            // See REPLACE
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                context.packageName,
                ExistingPeriodicWorkPolicy.REPLACE,
                myWork
            )
        }
    }

    // Note: parameter string must be matched with the one in Data.Builder
    override fun doWork(): Result {

        // In normal case, if any of the parameters are not correctly passed, all methods are useless.
        // Just indicate a failure with any log message.
        val downloadPageURL = inputData.getString(DOWNLOAD_PAGE_URL)
        val appSimpleName = inputData.getString(APP_SIMPLE_NAME)
        val currentAppVersion = inputData.getString(CURRENT_APP_VERSION)

        // Reject to start update request when any of required parameters are null. Should not happen.
        if (downloadPageURL == null || appSimpleName == null || currentAppVersion == null) {
            val exception = IllegalArgumentException("Required value was null.")
            Log.e(TAG, "Version update request (check/download) rejected: ${exception.message}")
            return Result.failure()
        }

        versionUpdateHelper = VersionUpdateHelperImpl(applicationContext)

        // Find a downloaded ID in preference which is set by previous APK download request.
        val downloadID =
            PreferenceManager.getDefaultSharedPreferences(applicationContext).getLong(
                "com.norvolin.android.core.utils.VersionUpdateHelper.KEY_DOWNLOAD_ID", -1
            )

        val isDownloadExist = downloadID > -1

        // Check whether the write permission is allowed.
        var isWriteExternalAllowed =
            inputData.getBoolean(PERMISSIONS_GRANTED, false)

        // For API version lower than 23, the permission is granted during installation.
        if (!isWriteExternalAllowed) {
            isWriteExternalAllowed = when (Build.VERSION.SDK_INT) {
                in 0..22 ->
                    applicationContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                else ->
                    applicationContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
        }
        // Start request the new update when there is no active download request and permission is granted.
        return if (!isDownloadExist && isWriteExternalAllowed) {
            requestUpdate(downloadPageURL, appSimpleName, currentAppVersion)
        } else
            Result.failure()
    }

    /**
     *
     *  Extract a new version number from the name of an APK file.
     *  If the new version number is newer than the current app version, an APK download process is initiated.
     *  See [DownloadManager.Request.setDestinationUri].
     *
     */
    private fun requestUpdate(
        downloadPageURL: String,
        appSimpleName: String,
        currentAppVersion: String
    ): Result {

        Log.d(TAG, "downloadPageURL: $downloadPageURL")
        Log.d(TAG, "appName: $appSimpleName")
        Log.d(TAG, "appVersion: $currentAppVersion")

        return try {
            // Find the latest APK file name through the target directory of server.
            val latestAPKName = versionUpdateHelper.fetchPublishedVersionInfo(
                downloadPageURL,
                appSimpleName
            )

            when {
                latestAPKName.isEmpty() -> Result.failure()
                versionUpdateHelper.isUpdateNewer(
                    currentAppVersion,
                    latestAPKName
                ) -> {
                    // If a published APK file name has higher version id than the current one,
                    // create a download request from the server.
                    val apkName = getApkName(appSimpleName, latestAPKName)
                    startAPKDownLoad(
                        ContextCompat.getSystemService(
                            applicationContext,
                            DownloadManager::class.java
                        ), downloadPageURL, apkName
                    )
                    Result.success()
                }
                else -> {
                    Log.d(
                        TAG,
                        "Current version ($currentAppVersion) up to date with published version ($latestAPKName)."
                    )
                    Result.retry()
                }
            }
        } catch (ex: IOException) { // Catch a common exception that is likely to occur due to a bad network.
            Log.i(TAG, "$ex") // Level of information to raise awareness.
            Result.retry()
        } catch (ex: Exception) {
            Log.e(TAG, "$ex") // Level of error to raise awareness.
            Result.failure()
        }
    }

    /**
     *
     * Construct a final version of the APK file name form the URL which points
     * to the file location on the server machine.
     *
     * @return a name of APK file, like "myapp-0_0_1.apk".
     */
    private fun getApkName(appSimpleName: String, latestAPKHref: String) =
        "$appSimpleName-${latestAPKHref.replace("\\.".toRegex(), "_")}.apk"

    private fun saveDownloadToPreference(downloadID: Long, destinationAPKName: String) {
        val sharedPreference =
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()

        sharedPreference.putLong(
            "com.norvolin.android.core.utils.VersionUpdateHelper.KEY_DOWNLOAD_ID",
            downloadID
        )
        sharedPreference.putString(
            "com.norvolin.android.core.utils.VersionUpdateHelper.KEY_DOWNLOAD_APK_NAME",
            destinationAPKName
        )
        sharedPreference.apply()
    }

    private fun startAPKDownLoad(
        downloadManager: DownloadManager?,
        downloadPageURL: String,
        destinationAPKName: String
    ) {
        requireNotNull(downloadManager)
        val downloadURL = downloadPageURL + destinationAPKName

        val destinationAPKPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + destinationAPKName
        val destinationAPKFile = File(destinationAPKPath)

        // An APK already present in Downloads is registered as a completed download instead of being fetched again.
        val downloadID = if (destinationAPKFile.exists()) {
            downloadManager.addCompletedDownload(
                destinationAPKName,
                destinationAPKName,
                false,
                "application/vnd.android.package-archive",
                destinationAPKPath,
                destinationAPKFile.length(),
                false
            )
        } else {
            val destinationAPKURI = Uri.parse("file://$destinationAPKPath")

            downloadManager.enqueue(
                DownloadManager.Request(Uri.parse(downloadURL)).setDestinationUri(
                    destinationAPKURI
                )
            )
        }
        saveDownloadToPreference(
            downloadID,
            destinationAPKName
        )
    }
}
