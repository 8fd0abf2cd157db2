package com.lorvera.facemakeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/** Test pictures and waiting for the app's background work. */
public final class Pictures {
    private Pictures() {
    }

    /** A light background with a textured face (eyes and mouth drawn) in the middle. */
    public static Bitmap face(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(225, 225, 225));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 160, 128));
        canvas.drawOval(width * 0.25f, height * 0.2f, width * 0.75f, height * 0.8f, paint);
        Random random = new Random(1);
        for (int i = 0; i < width * height / 20; i++) {
            float x = width * (0.32f + 0.36f * random.nextFloat()), y = height * (0.3f + 0.4f * random.nextFloat());
            paint.setColor(Color.rgb(200 + random.nextInt(40), 140 + random.nextInt(40), 110 + random.nextInt(40)));
            canvas.drawPoint(x, y, paint);
        }
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(width * 0.41f, height * 0.44f, width * 0.025f, paint);
        canvas.drawCircle(width * 0.59f, height * 0.44f, width * 0.025f, paint);
        paint.setColor(Color.rgb(170, 60, 60));
        canvas.drawOval(width * 0.43f, height * 0.63f, width * 0.57f, height * 0.68f, paint);
        return bitmap;
    }

    public static Bitmap plain(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(225, 225, 225));
        return bitmap;
    }

    public static File save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets animations and background work run for a while. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Whether the action bar shows an action with this title. */
    public static boolean actionShown(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) return true;
        }
        return false;
    }

    /**
     * FileProvider keeps the folders it found in a static cache; each Robolectric test has folders
     * of its own, so a test that shares a file clears it first.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Sum over the pixels in the rectangle of the colour differences between a and b. */
    public static long difference(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        long sum = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum;
    }
}
