package core.editor.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Random;

/**
 * Loads the native warp library and talks to the system: the image picker, sharing, the screen.
 */
public class NativeLoader {
    private static NativeLoader instance;
    private final Random random = new Random();

    public static NativeLoader getInstance() {
        if (instance == null) {
            instance = new NativeLoader();
        }
        return instance;
    }

    public static void load() {
        System.loadLibrary("renrenFilter");
    }

    /**
     * Opens the system image picker; the picked picture comes back with request code 201.
     */
    public void launch(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 201);
    }

    /**
     * Readies the image loader that shows the photo pages.
     */
    public void init(Activity activity) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
    }

    /**
     * A whole number from min to max, both included.
     */
    public int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Sends the picture (and the text, when given) to an app the user picks.
     */
    public void shareImage(Activity activity, String path, String text) {
        Uri uri = FileProvider.getUriForFile(activity, "com.lorvera.facemakeup.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, "Share Image using"));
    }
}
