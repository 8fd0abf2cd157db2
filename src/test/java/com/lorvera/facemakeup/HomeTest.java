/*
 * Checks MainActivity's home screen under Robolectric: its four buttons, the share and rate
 * intents, the shared lock flag that drops taps, and what back does. start builds the activity,
 * idles the main looper and sets the show-rate preference to true before each test, so every test
 * begins with the rate dialog enabled. back calls onBackPressed and returns the alert dialog that
 * must now be showing. press clicks one of that dialog's buttons and idles so the reaction runs.
 */
package com.lorvera.facemakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvera.facemakeup.YouFaceMakeup.ui.AppPreferences;
import com.lorvera.facemakeup.YouFaceMakeup.ui.HomeFrag;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;
import com.lorvera.facemakeup.YouFaceMakeup.ui.ShareConstants;

import core.editor.app.common.util.EffectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getInstance(activity).setShowRateDialog(true);
    }

    private Intent click(int id) throws Exception {
        activity.findViewById(id).performClick();
        Pictures.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeWithFourButtons() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFrag);
        // Each of the four must be visible and carry non-empty text.
        for (int id : new int[]{R.id.btnEdit, R.id.btnMyDocs, R.id.btnPurikura, R.id.btnHomeRateApp}) {
            TextView button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }

    @Test
    public void shareAndRateButtonsStartTheirIntents() throws Exception {
        Intent share = click(R.id.btnPurikura);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text is the share line and the app URL joined by one space.
        assertEquals(ShareConstants.shareText + " " + ShareConstants.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = click(R.id.btnHomeRateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(ShareConstants.appUrl, rate.getDataString());
    }

    @Test
    public void tapsWhileLockedAreIgnored() throws Exception {
        // The lock is cleared before asserting, so it does not stay set on the singleton for later
        // tests.
        EffectManager.getInstance().locked = true;
        activity.findViewById(R.id.btnPurikura).performClick();
        Pictures.settle();
        EffectManager.getInstance().locked = false;
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private AlertDialog back() {
        activity.onBackPressed();
        // Takes the last dialog shown and expects it to be an android.app.AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void press(int button) {
        back().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean showRatePreference() {
        return AppPreferences.getInstance(activity).getShowRateDialog();
    }

    @Test
    public void backShowsRateDialogWhoseButtonsDoTheirPart() {
        // Positive opens the app URL and turns the preference off.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ShareConstants.appUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(showRatePreference());

        // Set back to true before each press, because every button turns it off.
        AppPreferences.getInstance(activity).setShowRateDialog(true);
        // Negative opens a chooser around an rfc822 mail intent and also turns the preference off.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertFalse(showRatePreference());

        AppPreferences.getInstance(activity).setShowRateDialog(true);
        press(DialogInterface.BUTTON_NEUTRAL);
        // Neutral sends an ACTION_CLOSE broadcast, expected as the first one recorded, and
        // finishes the activity.
        assertEquals("ACTION_CLOSE", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsHomeAndOnceRatedLeavesWithoutAsking() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnMyDocs).performClick();
        Pictures.settle();
        // Back from the gallery returns to HomeFrag instead of showing the dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFrag);
        // With the preference off, back finishes at once and no dialog is ever shown.
        AppPreferences.getInstance(activity).setShowRateDialog(false);
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
