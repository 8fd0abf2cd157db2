/*
 * Checks auto-beauty reshaping, both through the editor and by calling JNILibCurve's three warps
 * directly on a synthetic face. JUnit builds a new instance for each test, so face, a 400 by 500
 * picture, and its landmarks p are made afresh each time. Regions are compared with
 * Pictures.difference over left, top, right, bottom bounds. A result above 0 means a warp moved
 * pixels there, and 0 means it left them.
 */
package com.lorvera.facemakeup;

import static com.lorvera.facemakeup.Pictures.difference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.gpuimage.GPUImageView;
import com.elverix.face.stretch.JNILibCurve;
import com.elverix.face.stretch.SafeFaceDetector;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class AutoBeautyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap face = Pictures.face(400, 500);
    /**
     * A MainActivity is set up here only to give Feature.b its activity; every region below is
     * placed from these points.
     */
    private final PointF[] p = Feature.b(Robolectric.setupActivity(MainActivity.class), face, null);

    /** A JNILibCurve of its own, so no face found by another test is left in it. */
    private static JNILibCurve newCurve() throws Exception {
        Constructor<JNILibCurve> constructor = JNILibCurve.class.getDeclaredConstructor();
        // setAccessible lets the declared constructor run even when it is not public, bypassing
        // the shared instance.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private JNILibCurve preparedCurve() throws Exception {
        JNILibCurve curve = newCurve();
        // The warps act only after prepareBitmap finds the face; passing a copy keeps face itself
        // untouched for comparison.
        assertTrue(curve.prepareBitmap(context, face.copy(Bitmap.Config.ARGB_8888, true)));
        return curve;
    }

    private static Bitmap shown(MainActivity activity) {
        return ((BitmapDrawable) ((GPUImageView) activity.findViewById(R.id.ivInstafilter)).getDrawable()).getBitmap();
    }

    @Test
    public void autoBeautyReshapesTheFaceInTheEditor() throws Exception {
        // Granted before the activity starts, so it can read the picture file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = Pictures.save(face, new File(context.getCacheDir(), "in/auto.jpg"));
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/*");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        // The sparkle view being shown with no progress bar marks the first render as done; off is
        // that render without auto beauty.
        Pictures.waitFor(() -> activity.findViewById(R.id.viewSparkleEffect).isShown() && !progress.isShown());
        Bitmap off = shown(activity);
        activity.findViewById(R.id.beautyAuto).performClick();
        Pictures.settle();
        // The wait ends when the progress bar hides again, so on is the render with auto beauty
        // applied.
        Pictures.waitFor(() -> !progress.isShown());
        Bitmap on = shown(activity);
        // The box half-width is 15% of the eye distance: with eyes 100 px apart, that is a 30 px
        // square around p[4].
        int eye = (int) (Math.abs(p[4].x - p[10].x) * 0.15f);
        assertTrue(difference(off, on, (int) p[4].x - eye, (int) p[4].y - eye, (int) p[4].x + eye, (int) p[4].y + eye) > 0);
        // This box runs from beside p[7] to beside p[1], and from p[11] down to 40 px below p[0],
        // covering jaw and mouth.
        assertTrue(difference(off, on, (int) p[7].x - 20, (int) p[11].y, (int) p[1].x + 20, (int) p[0].y + 40) > 0);
        // The top 90 rows and the leftmost 60 columns lie outside the face, so they must stay
        // identical; this shows the warp stays local.
        assertEquals(0, difference(off, on, 0, 0, 400, 90));
        assertEquals(0, difference(off, on, 0, 0, 60, 500));
    }

    @Test
    public void eachStrokeMovesPixelsNearItsLandmarksOnly() throws Exception {
        Bitmap jaw = preparedCurve().slimJaw(context, face.copy(Bitmap.Config.ARGB_8888, true), 12, false);
        // The jaw box covers the quarter of the span between the cheek points that lies next to
        // p[7].
        int cheekSpan = (int) (p[1].x - p[7].x);
        assertTrue(difference(face, jaw, (int) p[7].x, (int) p[11].y, (int) p[7].x + cheekSpan / 4, (int) p[0].y + 40) > 0);
        assertEquals(0, difference(face, jaw, 0, 0, 400, (int) p[4].y));

        Bitmap cheeks = preparedCurve().slimCheeks(context, face.copy(Bitmap.Config.ARGB_8888, true), 12, false);
        // The row midway between p[7] and p[6] is where slimCheeks should move pixels.
        int y = (int) (p[7].y + p[6].y) / 2;
        assertTrue(difference(face, cheeks, (int) p[11].x - 10, y - 10, (int) p[11].x + 20, y + 10) > 0);
        assertEquals(0, difference(face, cheeks, 0, 0, 400, (int) p[4].y));
        assertEquals(0, difference(face, cheeks, 0, (int) p[0].y, 400, 500));

        Bitmap eyes = preparedCurve().stretchEyes(context, face.copy(Bitmap.Config.ARGB_8888, true), 5, false);
        assertTrue(difference(face, eyes, (int) p[10].x - 8, (int) p[10].y - 8, (int) p[10].x + 8, (int) p[10].y + 8) > 0);
        assertTrue(difference(face, eyes, (int) p[4].x - 8, (int) p[4].y - 8, (int) p[4].x + 8, (int) p[4].y + 8) > 0);
        assertEquals(0, difference(face, eyes, 0, (int) p[6].y, 400, 500));
    }

    @Test
    public void withNoFaceTheStrokesLeaveTheBitmap() throws Exception {
        // The curve first holds a found face, so the later assertSame checks show that a failed
        // prepareBitmap does not keep the old face.
        JNILibCurve curve = preparedCurve();
        assertFalse(curve.prepareBitmap(context, Pictures.plain(400, 500)));
        Bitmap bitmap = face.copy(Bitmap.Config.ARGB_8888, true);
        // With no face, each warp hands back the very bitmap it was given, and the final check
        // shows that bitmap unchanged.
        assertSame(bitmap, curve.slimJaw(context, bitmap, 12, false));
        assertSame(bitmap, curve.slimCheeks(context, bitmap, 12, false));
        assertSame(bitmap, curve.stretchEyes(context, bitmap, 5, false));
        assertEquals(0, difference(face, bitmap, 0, 0, 400, 500));
    }

    @Test
    public void narrowPicturesArePaddedAndAFailingDetectorFindsNoFace() throws Exception {
        // Only success is checked for this narrow picture; no pixel is compared.
        assertTrue(newCurve().prepareBitmap(context, Pictures.face(100, 160)));
        // This detector throws on every frame while reporting itself operational.
        Detector<Face> failing = new Detector<Face>() {
            @Override
            public SparseArray<Face> detect(Frame frame) {
                throw new IllegalStateException("no detector");
            }

            @Override
            public boolean isOperational() {
                return true;
            }

            @Override
            public void release() {
            }
        };
        // SafeFaceDetector must turn the thrown exception into an empty result rather than pass it
        // on.
        assertEquals(0, new SafeFaceDetector(failing).detect(new Frame.Builder().setBitmap(face).build()).size());
    }
}
