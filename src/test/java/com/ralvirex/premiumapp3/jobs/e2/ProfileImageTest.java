/*
 * Registers a camera app and a gallery app with the package manager shadow, then walks three paths
 * from the drawer's image. The camera path checks the permission request, grants it, and inspects
 * the capture intent before cancelling it. A gallery pick of a file that does not exist must give
 * a toast. A pick of a freshly written PNG must show the image container and set the backend's
 * image flag. Each result is delivered with receiveResult against the intent the app started for a
 * result.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 37: the drawer's image opens the camera/gallery choice. The camera asks for its permission first and is asked
 * for a front-camera photo; a gallery pick is uploaded and shown in the drawer, an unreadable one gives a toast.
 */
public class ProfileImageTest extends AppTest {
    @Test
    public void takesAPhotoAndPicksAnImage() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Both apps are registered before sign-in, so the sheet can list them when the image is
        // tapped.
        app(pm, "Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        app(pm, "Gallery", new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*"));
        Account a = Account.signedIn("Pat");
        a.app.tap(R.id.navigationIconLayout);
        a.app.frames(600).tap(R.id.userInfoImageBlank);
        option(a, "Camera");
        ShadowActivity activity = shadowOf(a.app.activity);
        assertEquals(Manifest.permission.CAMERA, activity.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand, with the same request code the app used, so
        // the app can go on to start the camera.
        a.app.activity.onRequestPermissionsResult(activity.getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = activity.getNextStartedActivityForResult().intent;
        // The package name is the one the app helper built from the lowercased label.
        assertEquals("com.example.camera", capture.getComponent().getPackageName());
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        // option is called next without tapping the image again, so the sheet is expected to stay
        // open after the cancel.
        activity.receiveResult(capture, Activity.RESULT_CANCELED, null);
        a.app.run(300);
        option(a, "Gallery");
        // The file is never written, so the app cannot read the picked URI.
        pick(a, new File(a.app.activity.getCacheDir(), "missing.png"));
        assertTrue(a.app.toast().startsWith("Photo not saved"));
        // After the failed pick, the sheet has to be opened again.
        a.app.tap(R.id.userInfoImageBlank);
        option(a, "Gallery");
        File photo = new File(a.app.activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 400 PNG gives the app a readable image; the quality value of 100 is ignored
            // for PNG, which is lossless.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(a, photo);
        a.app.until("the uploaded image", 10_000, () -> a.app.view(R.id.userInfoImageContainer).isShown());
        assertTrue(Backend.user(a.email).get("hasImage").getAsBoolean());
    }

    /** The gallery app answers with the picked file. */
    private static void pick(Account a, File file) {
        ShadowActivity activity = shadowOf(a.app.activity);
        // Takes the oldest activity started for a result, which must be the GET_CONTENT request,
        // and answers it with OK and a file URI; the 1.5 s run then lets the app read the image.
        Intent get = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        activity.receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        a.app.run(1_500);
    }

    /** Taps the camera sheet's row for the app with this label. */
    private static void option(Account a, String label) {
        // The sheet is found by its fragment tag. Every row whose texts include the label is
        // clicked, so two rows sharing a label would both be clicked.
        DialogFragment sheet = (DialogFragment) a.app.activity.getSupportFragmentManager()
                .findFragmentByTag("CameraBottomSheetDialogFragment");
        View row = sheet.requireView().findViewById(R.id.options);
        android.view.ViewGroup rows = (android.view.ViewGroup) row;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (a.app.texts(rows.getChildAt(i)).contains(label)) {
                rows.getChildAt(i).performClick();
            }
        }
        a.app.run(300);
    }

    private static void app(ShadowPackageManager pm, String label, IntentFilter filter) throws Exception {
        // For example, Camera becomes package com.example.camera; the filter then makes matching
        // intents resolve to that activity, and addActivityIfNotPresent keeps a repeated name from
        // adding a second entry.
        ComponentName name = new ComponentName("com.example." + label.toLowerCase(), "com.example.Main");
        pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        pm.addIntentFilterForActivity(name, filter);
    }
}
