/*
 * Hosts the app's screens as fragments and routes user actions, shared pictures and picker results
 * to a gallery, an image picker or the makeup editor. handleAction stores each action in
 * pendingAction before checking permissions, so onRequestPermissionsResult can run it again once
 * access is granted. Picked images return through onActivityResult, while shared or edited ones
 * arrive through onNewIntent, which sets pendingUri; both routes end in openEditor, which passes a
 * file path to MakeupFrag. A static interstitial ad is created in onCreate and reloads itself
 * after each close. Leaving the first screen shows a rate dialog until the user rates the app or
 * sends feedback.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import core.editor.app.common.base.FragmentHost;
import core.editor.app.common.util.ImageHelper;
import core.editor.app.common.util.NativeLoader;
import core.editor.app.common.util.PermissionHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvera.facemakeup.R;

public class MainActivity extends FragmentHost {
    /**
     * Static so the static helpers can reach it; each onCreate replaces it with an ad bound to
     * that activity instance.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set in onCreate from NativeLoader.getInstance() and launched only by the EDIT action.
     */
    private NativeLoader mediaHelper;
    /**
     * Set in onCreate, and fetched again in handleAction if it is null; copies shared URIs to
     * files and resolves picker results to paths.
     */
    private ImageHelper imageLoader;
    /**
     * The last action given to handleAction, kept so a permission grant can run it again.
     */
    private String pendingAction;
    /**
     * URI taken from a SEND or EDIT intent; read only by the ACTION_INTENT_FILTER branch of
     * handleAction.
     */
    private Uri pendingUri;

    /**
     * A request starts only when none is in flight and none is waiting, so repeated calls (from
     * onCreate and after each close) never stack requests. interstitialAd is used without a null
     * check, so onCreate must have assigned it first.
     */
    public static void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Called both by showAd when no ad is ready and by the ad listener after a close; its body is
     * empty.
     */
    public static void onAdClosed() {
    }

    /**
     * Opens ShareConstants.appUrl with a VIEW intent; nothing is caught here, so a missing handler
     * surfaces in the caller, the rate dialog's click.
     */
    public static void openStoreListing(Context context) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ShareConstants.appUrl)));
    }

    /**
     * Builds a send intent for one support recipient, with a body of device and app-version
     * details, and shows an app chooser.
     */
    public static void sendFeedbackEmail(Context activityContext) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        i.putExtra(Intent.EXTRA_CC, "");
        try {
            // The version name comes from this app's own package info; any failure here or in
            // startActivity is only logged, so the user sees nothing.
            PackageInfo pInfo = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0);
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Face Beauty Mackup App");
            // Two blank lines and a divider come before the device details, leaving room for the
            // user to type above them.
            String message = "\n\n----------------------------------\n Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + pInfo.versionName + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
            i.putExtra(Intent.EXTRA_TEXT, message);
            // The message/rfc822 type limits the chooser to apps that handle email.
            i.setType("message/rfc822");
            activityContext.startActivity(Intent.createChooser(i, "Choose an Email client :"));
        } catch (Exception e) {
            Log.d("OpenFeedback", e.getMessage());
        }
    }

    public static void showAd() {
        // When no ad exists or isLoaded() is false, onAdClosed runs directly, so callers continue the
        // same way they would after an ad.
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
            return;
        }
        onAdClosed();
    }

    /**
     * Rate and Feedback both clear the show-rate flag, so a later back press on the first screen
     * just finishes; Ask later leaves the flag set and closes the activity.
     */
    private AlertDialog buildRateDialog(String title, String message) {
        AlertDialog rateDialog = new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.dialog_app_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.openStoreListing(MainActivity.this);
                        AppPreferences.getInstance(MainActivity.this.getApplicationContext()).setShowRateDialog(false);
                    }
                }).setNegativeButton(getString(R.string.dialog_your_feedback), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.sendFeedbackEmail(MainActivity.this);
                        AppPreferences.getInstance(MainActivity.this.getApplicationContext()).setShowRateDialog(false);
                    }
                }).setNeutralButton(getString(R.string.dialog_ask_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Sends an ACTION_CLOSE broadcast before finishing, so receivers of that
                        // action learn the app is closing.
                        MainActivity.this.sendBroadcast(new Intent("ACTION_CLOSE"));
                        MainActivity.this.finish();
                    }
                }).setMessage(message).setTitle(title).create();
        return rateDialog;
    }

    /**
     * A null path, as from a failed copy or an unresolved pick, does nothing. The path goes to
     * MakeupFrag in the bundle under SELECTED_IMAGES; if showing it throws, a picture_not_readable
     * toast appears.
     */
    private void openEditor(String outputFilePath) {
        if (outputFilePath != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("SELECTED_IMAGES", outputFilePath);
                showFragment(
                        MakeupFrag.class.getName(),
                        HomeFrag.class.getName(),
                        bundle
                );
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.picture_not_readable, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles four action strings, and any other string is stored and ignored. action must not be
     * null, because the first equals call runs before the try. When a permission check fails, the
     * action stays in pendingAction until onRequestPermissionsResult runs it again.
     */
    public void handleAction(String action) {
        // Stored before any check so a replay after a grant runs the same action.
        this.pendingAction = action;
        // for shared images the permission check runs outside the error handling below
        if (action.equals("ACTION_INTENT_FILTER") && !PermissionHelper.getInstance().checkPermissions(this)) {
            return;
        }
        try {
            if (action.equals("EDIT")) {
                try {
                    if (PermissionHelper.getInstance().checkPermissions(this)) {
                        // EDIT launches the NativeLoader with this activity; it needs the same
                        // permissions as the other actions.
                        mediaHelper.launch(this);
                    }
                } catch (Exception e2) {
                    try {
                        e2.printStackTrace();
                    } catch (NoSuchMethodError noSuchMethodError) {
                        noSuchMethodError.printStackTrace();
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    } catch (IllegalStateException illegalStateException) {
                        illegalStateException.printStackTrace();
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        activityNotFoundException.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } else if (action.equals("CAMERA")) {
                if (PermissionHelper.getInstance().checkPermissions(this)) {
                    // The CAMERA action starts the gallery picker with request code 202.
                    pickImageFromGallery();
                }
            } else if (action.equals("ACTION_GALLERY_CREATIONS")) {
                if (PermissionHelper.getInstance().checkPermissions(this)) {
                    // The gallery screen opens with no arguments.
                    showFragment(
                            GalleryFragment.class.getName(),
                            HomeFrag.class.getName(),
                            null
                    );
                }
            } else if (action.equals("ACTION_INTENT_FILTER")) {
                if (this.imageLoader == null) {
                    this.imageLoader = ImageHelper.getInstance();
                }
                // Copies the content at pendingUri into a .jpg file and opens the editor on the
                // returned path; if the path is null, the screen stays as it is.
                openEditor(this.imageLoader.saveToFile(this, this.pendingUri, ".jpg"));
            }
        } catch (NoSuchMethodError noSuchMethodError) {
            noSuchMethodError.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * An ACTION_PICK on external images, sent with request code 202, which onActivityResult
     * matches; if no app can handle it, the exception is printed and nothing opens.
     */
    public void pickImageFromGallery() {
        try {
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 202);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e2) {
            e2.printStackTrace();

        } catch (ActivityNotFoundException e3) {
            e3.printStackTrace();
        } catch (Resources.NotFoundException e4) {
            e4.printStackTrace();
        } catch (NullPointerException e5) {
            e5.printStackTrace();
        } catch (StackOverflowError e6) {
            e6.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pickers' request codes 201 (Edit) and 202 (pickImageFromGallery) with RESULT_OK
        // are handled; any other code or a cancelled pick does nothing.
        if ((requestCode == 201 || requestCode == 202) && resultCode == RESULT_OK) {
            try {
                // getResultPath turns the returned intent into a file path, and openEditor ignores
                // a null one; exceptions from either are only printed.
                openEditor(this.imageLoader.getResultPath(this, data));
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException e3) {
                e3.printStackTrace();
            } catch (NumberFormatException e4) {
                e4.printStackTrace();
            } catch (ActivityNotFoundException e5) {
                e5.printStackTrace();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the gallery's selection first, then returns to the screen shown before; on
        // the first screen (an editor opened from a shared picture has none before it) the rate
        // dialog shows until the user has rated the app or sent feedback.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // The gallery handles back itself, so the activity neither pops nor finishes.
        if (shown instanceof GalleryFragment) {
            ((GalleryFragment) shown).onBackClicked();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0
                && getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()) != null) {
            super.onBackPressed();
        } else if (AppPreferences.getInstance(getApplicationContext()).getShowRateDialog()) {
            showRateDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // Bound after setContentView so the layout's views already exist.
        ButterKnife.bind(this);

        mediaHelper = NativeLoader.getInstance();
        imageLoader = ImageHelper.getInstance();

        // Each creation makes a new ad object, replacing the static one.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Reloading after every close means a later showAd normally finds a loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MainActivity.onAdClosed();
                MainActivity.loadInterstitial();
            }
        });
        loadInterstitial();

        Intent extras = getIntent();

        // A launch with EDIT or SEND goes straight to the shared-picture path and returns before
        // HomeFrag is added, so back presses there fall through to the rate dialog.
        if (extras != null && extras.getAction() != null && (extras.getAction().equals("android.intent.action.EDIT") || extras.getAction().equals("android.intent.action.SEND"))) {
            try {
                // Passing the launch intent to onNewIntent makes first launch and later deliveries
                // share one code path.
                onNewIntent(extras);
            } catch (NoSuchMethodError noSuchMethodError) {
                noSuchMethodError.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // The home screen is the first fragment, with no arguments.
            showFragment(
                    HomeFrag.class.getName(),
                    null,
                    null
            );
        } catch (NoSuchMethodError noSuchMethodError) {
            noSuchMethodError.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getAction() != null) {
            try {
                // SEND uses only the first ClipData item's URI and ignores any others; if there is
                // no clip data, the exception is caught and printed.
                if (intent.getAction().equals("android.intent.action.SEND")) {
                    ClipData clipData = intent.getClipData();
                    try {
                        if (clipData.getItemCount() > 0) {
                            handleIncomingUri(clipData.getItemAt(0).getUri());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("android.intent.action.EDIT")) {
                    try {
                        // EDIT reads the picture's URI from the intent's data.
                        handleIncomingUri(intent.getData());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError noSuchMethodError) {
                noSuchMethodError.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty
        // result array is ignored and the pending action is dropped.
        if (requestCode == 101 || requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleAction(this.pendingAction);
            }
        }
    }

    /**
     * pendingUri is set before handleAction, so both the run now and a replay after a permission
     * grant read the same URI.
     */
    private void handleIncomingUri(Uri deeplinkedUri) {
        this.pendingUri = deeplinkedUri;
        handleAction("ACTION_INTENT_FILTER");
    }

    /**
     * The dialog's title is the app name and its message is rate_app_message.
     */
    private void showRateDialog() {
         buildRateDialog(getString(R.string.app_name), getString(R.string.rate_app_message)).show();
    }
}
