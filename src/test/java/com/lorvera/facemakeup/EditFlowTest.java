/*
 * Checks every way MainActivity reaches the makeup editor: the edit button after a storage
 * permission request, the picker started by handleAction("CAMERA"), and ACTION_SEND or ACTION_EDIT
 * intents from other apps. The constructor writes a 300 by 400 picture into the cache dir. grant
 * feeds a result for permission request 101 to the activity. shown drains the main looper and
 * returns whatever fragment sits in R.id.container. assertEditorOnCopy requires that fragment to
 * be MakeupFrag, with a SELECTED_IMAGES argument that names a different .jpg file holding the same
 * bytes. The request codes 101, 201 and 202 are the values the activity is asserted to use.
 */
package com.lorvera.facemakeup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MakeupFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditFlowTest {
    /**
     * Both storage permissions are always granted or refused together.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final File picture;

    public EditFlowTest() throws Exception {
        picture = Pictures.save(Pictures.face(300, 400), new File(RuntimeEnvironment.getApplication().getCacheDir(), "in/pick.jpg"));
    }

    /**
     * Grants through the shadow first when granted, so a later permission check in the activity
     * also passes, then calls onRequestPermissionsResult directly with code 101; 0 is
     * PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
     */
    private static void grant(MainActivity activity, boolean granted) {
        if (granted) shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{granted ? 0 : -1});
        // Idling runs whatever the result handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity activity) {
        // Idles first so fragment transactions committed asynchronously are applied before the
        // lookup; returns null when the container is empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The editor is shown on a copy of the picture, a new .jpg file. */
    private void assertEditorOnCopy(MainActivity activity) throws Exception {
        Fragment editor = shown(activity);
        assertTrue(editor instanceof MakeupFrag);
        String path = editor.getArguments().getString("SELECTED_IMAGES");
        assertTrue(path.endsWith(".jpg"));
        assertNotEquals(picture.getAbsolutePath(), path);
        // Equal bytes at a different path show the editor works on an exact copy, never on the
        // picked file itself.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void editAsksPermissionThenPicksAndOpensTheEditor() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnEdit).performClick();
        Pictures.settle();
        // Without the permission, the click asks for it with code 101.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The framework records the permission request as a started-for-result intent with the
        // same code; reading it here empties the queue, so the read after the grant finds the
        // picker.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        grant(activity, true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A cancelled pick leaves HomeFrag in place and opens no editor.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown(activity) instanceof com.lorvera.facemakeup.YouFaceMakeup.ui.HomeFrag);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEditorOnCopy(activity);
    }

    @Test
    public void galleryPickOpensTheEditorAndBackReturnsHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With storage already granted, this starts an activity for result with code 202 at once,
        // and its OK result carrying a file URI opens the editor.
        activity.handleAction("CAMERA");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEditorOnCopy(activity);
        // Back from the editor returns to HomeFrag.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof com.lorvera.facemakeup.YouFaceMakeup.ui.HomeFrag);
    }

    @Test
    public void sharedAndEditedPicturesOpenInTheEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        // The shared picture arrives in ClipData; sendWithoutClipDataOpensNothing shows that
        // without ClipData the container stays empty.
        send.setClipData(ClipData.newRawUri("image", Uri.fromFile(picture)));
        assertEditorOnCopy(Robolectric.buildActivity(MainActivity.class, send).setup().get());
        // ACTION_EDIT carries the picture as the intent's data URI instead of ClipData.
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(picture), "image/*");
        assertEditorOnCopy(Robolectric.buildActivity(MainActivity.class, edit).setup().get());
    }

    @Test
    public void sendWithoutClipDataOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        // Null means nothing at all was added to the container, not even HomeFrag.
        assertNull(shown(Robolectric.buildActivity(MainActivity.class, send).setup().get()));
    }

    @Test
    public void grantRerunsThePendingShareAndDenialDropsIt() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        send.setClipData(ClipData.newRawUri("image", Uri.fromFile(picture)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // Without granted storage, the shared intent first triggers request 101 and opens nothing
        // yet.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // After a denial the container stays empty; a grant that follows still opens the editor on
        // a copy.
        grant(activity, false);
        assertNull(shown(activity));
        grant(activity, true);
        assertEditorOnCopy(activity);
    }
}
