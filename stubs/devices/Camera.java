/*
 * Stands in for a device: the camera app that answers MediaStore.ACTION_IMAGE_CAPTURE. Installed,
 * it makes the capture intent resolve; asked, it takes a picture (a small JPEG made with
 * Bitmap.compress), writes it to the EXTRA_OUTPUT uri of the request through the content resolver
 * (the app's FileProvider) and returns RESULT_OK to the activity that asked, which hands it on to
 * the requesting fragment. Works through Robolectric's package manager and activity shadows.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowActivity;

public final class Camera {
    public static final ComponentName CAPTURE_ACTIVITY =
            new ComponentName("devices.camera", "devices.camera.CaptureActivity");

    private Camera() {}

    /** Installs the camera app on the device, so that ACTION_IMAGE_CAPTURE finds an activity. */
    public static void install(Context context) {
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(CAPTURE_ACTIVITY);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(CAPTURE_ACTIVITY, filter);
    }

    /**
     * Answers the capture request the activity (or one of its fragments) started last: writes a
     * width x height picture to the request's EXTRA_OUTPUT and returns RESULT_OK.
     */
    public static void takePicture(Activity activity, int width, int height) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            throw new IllegalStateException("no image capture requested");
        }
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }
}
