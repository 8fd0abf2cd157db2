/*
 * Runs MainActivity end to end under Robolectric and writes what its window drew; it makes no
 * assertions, so it fails only on an exception. Storage permissions are granted only when an image
 * is given. The main looper is then driven in rounds so that posted work can finish before the
 * decor view is drawn into a bitmap.
 */
package com.lorvera.facemakeup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: mvn -B test -Dtest=AppStart [-Dimage=picture.jpg].
 * With an image, it is shared into MainActivity as the system would. The window is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Set with -Dimage; when it is absent or empty, the app starts from its plain launch
        // intent.
        String image = System.getProperty("image");
        if (image != null && !image.isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The picture goes in as the clip data of a SEND intent. It uses an absolute file uri,
            // so a relative -Dimage path still resolves.
            intent.setAction(Intent.ACTION_SEND).setType("image/*")
                    .setClipData(ClipData.newRawUri("image", Uri.fromFile(new File(image).getAbsoluteFile())));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 40 rounds of 100 ms of looper time plus 50 ms of real sleep give about 4 s emulated and
        // 2 s of wall clock. This lets background work post its results to the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view's size after setup sets the picture size; drawing into a canvas captures
        // the window without any screen.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // target/ is relative to the working directory, which is the project root under mvn.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
