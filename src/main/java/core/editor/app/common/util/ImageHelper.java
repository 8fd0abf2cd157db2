package core.editor.app.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, copies, saves and removes the pictures the app works on. Saved pictures go into the
 * output folder (getOutputDir), which the gallery lists.
 */
public class ImageHelper {
    private static ImageHelper instance;

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    /**
     * Copies the content behind the uri into a new file with the given extension and returns its
     * path, or null when it cannot be read.
     */
    public String saveToFile(Context context, Uri uri, String extension) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The picture picked in the system picker, copied to a file; its path.
     */
    public String getResultPath(Activity activity, Intent data) {
        return saveToFile(activity, data.getData(), ".jpg");
    }

    public Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    /**
     * Decodes the file, halving its size while both sides stay at least the given ones.
     */
    public Bitmap decodeFile(String path, int minWidth, int minHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a new JPEG into the folder and returns its path, or null on failure.
     */
    public String saveBitmap(Bitmap bitmap, String folder) {
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    public String getOutputDir(Context context) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FaceMakeup");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public boolean removePath(String path) {
        return new File(path).delete();
    }

    /**
     * Removes the file's entry from the media store; a store that holds no such entry refuses.
     */
    public void deleteFile(ContentResolver resolver, File file) {
        try {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public String toUri(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
