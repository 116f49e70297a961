/*
 * Drives CameraActivity through Robolectric: the permission request and its answer, picking a
 * photo or video, taking a photo into a FileProvider uri, previewing it, and uploading it into
 * TestHelper.UPLOADS, which the stub servers write to. Buttons are found by their visible label
 * and clicked. Permission answers and camera results are fed back with receiveResult, so the
 * activity's own result handling runs. Before each test, TestHelper.setUp clears singletons and
 * the FileProvider root cache.
 */
package com.fenvitor.player.channels24.ui.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * answer() sends its results in this same order, one result code per name, so the two arrays
     * must stay the same length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    /**
     * Clicks the first view whose text matches the label string. If no view matches, get(0)
     * throws, which fails the test.
     */
    private static void press(Activity activity, int label) {
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** Answers the pending permission request as the user would in the system dialog. */
    private static void answer(Activity activity, int result) {
        // A permission request shows up as a started intent with ACTION_REQUEST_PERMISSIONS.
        // Checking the action makes sure the intent being answered is that request and not some
        // other screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void asksForPermissionAndPicksOnlyOnceGranted() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // After a denial, pressing pick photo is expected to ask again rather than open a picker,
        // so the second answer handles that new request.
        answer(activity, PackageManager.PERMISSION_DENIED);
        press(activity, R.string.pick_photo);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        press(activity, R.string.pick_photo);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        press(activity, R.string.pick_video);
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void snappedPhotoIsPreviewedAndUploaded() throws Exception {
        // Granting both permissions up front means no dialog is shown, and the mounted storage
        // state lets the activity create a file for the camera to write to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        press(activity, R.string.snap_photo);
        Intent snap = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, snap.getAction());
        Uri photo = snap.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.fenvitor.player.channels24.provider", photo.getAuthority());
        byte[] taken = "a photo from the camera".getBytes();
        // Writes known bytes to the camera's output uri, as the camera app would, so the uploaded
        // file can be compared byte for byte.
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            out.write(taken);
        }
        shadowOf(activity).receiveResult(snap, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewImageView).getVisibility());

        // Counting the files first means the wait ends on a new upload, not on files that earlier
        // tests left in the directory.
        int before = uploads().length;
        press(activity, R.string.upload);
        TestHelper.waitUntil(() -> uploads().length > before);
        File[] stored = uploads();
        // Sorts the paths and checks the one that sorts last, which is taken to be the new upload.
        Arrays.sort(stored);
        assertArrayEquals(taken, java.nio.file.Files.readAllBytes(stored[stored.length - 1].toPath()));
    }

    @Test
    public void photoSnappedAcrossRecreationIsUploadedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();

        press(controller.get(), R.string.snap_photo);
        Intent snap = shadowOf(controller.get()).getNextStartedActivity();
        // Recreating between the snap and its result means the pending photo uri must survive
        // recreation for the result to reach it.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(snap, Activity.RESULT_OK, null);
        press(controller.get(), R.string.upload);
        TestHelper.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // Nothing was written to the uri in this test, so the toast reports a size of 0.0MB.
        assertEquals("The file to be sent: 0.0MB", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second recreation after the upload must not show any toast, which shows the upload
        // does not run again when the activity is restored.
        controller.recreate();
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelledSnapLeavesNothingToUpload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        press(activity, R.string.snap_photo);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves the preview hidden and no chosen file.
        assertEquals(View.GONE, activity.findViewById(R.id.previewImageView).getVisibility());
        press(activity, R.string.upload);
        assertEquals("No image currently selected", ShadowToast.getTextOfLatestToast());
    }

    private static File[] uploads() {
        File[] files = TestHelper.UPLOADS.toFile().listFiles();
        // listFiles returns null while the directory does not exist yet, so an empty array is
        // returned in that case.
        return files == null ? new File[0] : files;
    }

    @Test
    public void uploadWithNothingChosenSaysSo() {
        // Neither permission is granted and nothing is chosen, so upload only shows the toast.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        press(activity, R.string.upload);
        assertEquals("No image currently selected", ShadowToast.getTextOfLatestToast());
    }
}
