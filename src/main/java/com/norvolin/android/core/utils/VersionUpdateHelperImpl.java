/*
 * Runs the listing scan with a plain HTTP GET. It reads the whole page body, searches it for the
 * app's APK names, and keeps each version found only if isUpdateNewer ranks it above the best
 * found so far.
 */
package com.norvolin.android.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUpdateHelperImpl implements VersionUpdateHelper {

    public VersionUpdateHelperImpl(Context context) {
    }

    @Override
    public String fetchPublishedVersionInfo(String downloadPageURL, String appSimpleName) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadPageURL).openConnection();
        try {
            // Any status other than 200 throws an IOException here, and the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Version listing answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream listing = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    listing.write(buffer, 0, n);
                }
            }
            // quote makes the app name match literally; "app-2_15_1.apk" gives the group "2_15_1",
            // which becomes "2.15.1" below.
            Matcher matcher = Pattern.compile(Pattern.quote(appSimpleName) + "-(\\d+(?:_\\d+)*)\\.apk")
                    .matcher(new String(listing.toByteArray(), StandardCharsets.UTF_8));
            String latest = "";
            while (matcher.find()) {
                String version = matcher.group(1).replace('_', '.');
                // The first match seeds latest. After that, "2.9" gives way to "2.15.1" because 15
                // beats 9 in the second number.
                if (latest.isEmpty() || isUpdateNewer(latest, version)) {
                    latest = version;
                }
            }
            return latest;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public boolean isUpdateNewer(String currentVersion, String publishedVersion) {
        String[] current = currentVersion.split("\\.");
        String[] published = publishedVersion.split("\\.");
        // Walks to the longer length and counts a missing part as 0, so "2.15" against "2.15.0"
        // ends equal and returns false. A part that is not a decimal int throws
        // NumberFormatException.
        for (int i = 0; i < Math.max(current.length, published.length); i++) {
            int c = i < current.length ? Integer.parseInt(current[i]) : 0;
            int p = i < published.length ? Integer.parseInt(published[i]) : 0;
            if (c != p) {
                return p > c;
            }
        }
        return false;
    }
}
