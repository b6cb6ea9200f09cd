package com.norvolin.android.core.utils;

import java.io.IOException;

/**
 * Finds the newest published version of an app and compares versions (see VersionUpdateWorker).
 */
public interface VersionUpdateHelper {
    /**
     * Default preferences keys of the last APK download VersionUpdateWorker started.
     */
    String KEY_DOWNLOAD_ID = "com.norvolin.android.core.utils.VersionUpdateHelper.KEY_DOWNLOAD_ID";
    String KEY_DOWNLOAD_APK_NAME = "com.norvolin.android.core.utils.VersionUpdateHelper.KEY_DOWNLOAD_APK_NAME";

    /**
     * Reads the listing at downloadPageURL, whose APK files are named like "app-2_15_1.apk", and
     * returns the highest version among the app's files, like "2.15.1"; empty when there is none.
     */
    String fetchPublishedVersionInfo(String downloadPageURL, String appSimpleName) throws IOException;

    /**
     * Whether publishedVersion is higher than currentVersion, comparing the dot-separated numbers
     * one by one; a missing number counts as 0.
     */
    boolean isUpdateNewer(String currentVersion, String publishedVersion);
}
