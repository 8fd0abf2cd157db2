/*
 * Drives the screen that SubActivity shows for DoneFragment under Robolectric, checking the new
 * and earlier pictures, the share buttons, the shared lock flag and the way back to MainActivity.
 * The constructor writes one generated picture into the app's output folder. open builds
 * SubActivity with an intent whose action is DoneFragment's class name and whose extras come from
 * DoneFragment.newInstance. click presses a view and returns the next activity the shadow
 * recorded, or null when nothing started. Each test must call open first, because activity stays
 * null until then.
 */
package com.lorvera.facemakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvera.facemakeup.YouFaceMakeup.ui.DoneFragment;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;
import com.lorvera.facemakeup.YouFaceMakeup.ui.ShareConstants;
import com.lorvera.facemakeup.YouFaceMakeup.ui.SubActivity;

import core.editor.app.common.util.EffectManager;
import core.editor.app.common.util.ImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DoneTest {
    /**
     * Absolute path of the picture the constructor writes; JUnit 4 builds a new instance for every
     * test method, so the file is written again for each test.
     */
    private final String saved;
    private SubActivity activity;

    public DoneTest() throws Exception {
        String folder = ImageHelper.getInstance().getOutputDir(RuntimeEnvironment.getApplication());
        saved = Pictures.save(Pictures.face(200, 250), new File(folder, "IMG_1.jpg")).getAbsolutePath();
    }

    /**
     * oldImage becomes the second argument of DoneFragment.newInstance; the tests pass either a
     * file path or the decimal text of a drawable resource id.
     */
    private void open(String oldImage) throws Exception {
        Pictures.forgetFileProviderRoots();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(DoneFragment.class.getName()).putExtras(DoneFragment.newInstance(saved, oldImage));
        // setup() runs create, start and resume, so the fragment's views exist when open returns.
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        Pictures.settle();
    }

    /**
     * Returns null when the click started nothing, which the locked and missing-app checks rely
     * on.
     */
    private Intent click(int id) throws Exception {
        activity.findViewById(id).performClick();
        Pictures.settle();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // sees only starts made after the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void doneShowsBothPicturesAndThePath() throws Exception {
        // The earlier picture is a smaller 100 by 120 file in the cache dir, so it cannot be
        // mistaken for the saved one.
        String old = Pictures.save(Pictures.face(100, 120), new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg")).getAbsolutePath();
        open(old);
        assertEquals(saved, ((TextView) activity.findViewById(R.id.tvPath)).getText().toString());
        // Both image views load their drawables after setup, so the test polls instead of checking
        // once.
        Pictures.waitFor(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.imageViewOld)).getDrawable() != null);
        assertTrue(Pictures.actionShown(activity, "Home"));
        assertFalse(Pictures.actionShown(activity, "Delete"));
    }

    @Test
    public void digitsForTheOldPictureLoadTheDrawable() throws Exception {
        // A resource id passed as its decimal text, for example the digits of R.drawable.lip_1,
        // must still give the old image view a drawable.
        open(String.valueOf(R.drawable.lip_1));
        Pictures.waitFor(() -> ((ImageView) activity.findViewById(R.id.imageViewOld)).getDrawable() != null);
    }

    @Test
    public void shareOpensChooserWithTheFileAndText() throws Exception {
        open(saved);
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's provider authority rather than a plain
        // file URI, and its path must end with the saved file's name.
        assertEquals("com.lorvera.facemakeup.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("IMG_1.jpg"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ShareConstants.shareText));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ShareConstants.appUrl));
    }

    @Test
    public void pinnedAppGetsTheSendOrAToastWhenMissing() throws Exception {
        open(saved);
        // With checkActivities(true) the shadow makes startActivity fail when no activity resolves
        // the intent, so the first pinned-app click records nothing and the app shows its toast
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(click(R.id.shareInsta));
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        Intent send = click(R.id.sharewhatsapp);
        // The send intent is pinned to a package, not to a component.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void lockedClicksAreIgnoredAndBackOrHomeStartsMain() throws Exception {
        open(saved);
        // locked lives on the EffectManager singleton and outlives this test, so it is set back to
        // false straight after the ignored click.
        EffectManager.getInstance().locked = true;
        assertNull(click(R.id.share));
        EffectManager.getInstance().locked = false;
        // Both the back view and the home menu item start MainActivity.
        assertEquals(MainActivity.class.getName(), click(R.id.back).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
