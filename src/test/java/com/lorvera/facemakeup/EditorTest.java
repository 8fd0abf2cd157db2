/*
 * Runs the makeup editor end to end under Robolectric by sharing a generated picture into
 * MainActivity as another app would, then inspecting what the GPUImageView draws. open saves the
 * bitmap to the cache and shares it; with render true it waits until the sparkle view is visible
 * and the progress bar is not. choose selects a bottom tab, clicks a list item, waits for idle and
 * returns the drawn bitmap. Each result can therefore be compared with the one before it. Points
 * from Feature.b bound the regions that Pictures.difference must find changed and the regions it
 * must find equal.
 */
package com.lorvera.facemakeup;

import static com.lorvera.facemakeup.Pictures.difference;
import static com.lorvera.facemakeup.Pictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.gpuimage.GPUImageView;
import com.google.android.material.tabs.TabLayout;
import com.lorvera.facemakeup.YouFaceMakeup.ui.DoneFragment;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MakeupFrag;
import com.lorvera.facemakeup.YouFaceMakeup.ui.SubActivity;
import com.xw.repo.BubbleSeekBar;

import core.editor.app.common.util.ImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Set by share; every test opens a picture before it touches any view.
     */
    private MainActivity activity;

    /**
     * Granted before each test, so sharing goes straight to the editor instead of waiting on a
     * permission request as in EditFlowTest.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Shares the picture into MainActivity, as another app would, and waits for the first render. */
    private void open(Bitmap picture, boolean render) throws Exception {
        // Every call writes to the same in/face.jpg path, overwriting the earlier file.
        share(Pictures.save(picture, new File(RuntimeEnvironment.getApplication().getCacheDir(), "in/face.jpg")));
        if (render) {
            // Both conditions must hold together, so a render that has shown the sparkle view but
            // is still busy does not count as done.
            waitFor(() -> activity.findViewById(R.id.viewSparkleEffect).getVisibility() == View.VISIBLE && idle());
        }
    }

    private void share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        intent.setClipData(ClipData.newRawUri("image", Uri.fromFile(file)));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private boolean idle() {
        return activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE;
    }

    /**
     * Fails with an exception while the view has no drawable, which is the case when no face is
     * found.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) ((GPUImageView) activity.findViewById(R.id.ivInstafilter)).getDrawable()).getBitmap();
    }

    /**
     * tab is a TabLayout index and position an adapter position; the tests pair tab 1 with the
     * lipstick list, 2 with blush and 3 with iris.
     */
    private Bitmap choose(int listId, int tab, int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tlBottomLayout)).getTabAt(tab).select();
        Pictures.settle();
        RecyclerView list = activity.findViewById(listId);
        // The item must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Pictures.settle();
        waitFor(this::idle);
        return shown();
    }

    @Test
    public void editorRendersMakeupWhereEachItemBelongs() throws Exception {
        Bitmap source = Pictures.face(400, 500);
        open(source, true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MakeupFrag);
        // Taken on the same bitmap that was shared, so the indexes below bound regions of the
        // drawn picture.
        PointF[] p = Feature.b(activity, source, null);
        Bitmap start = shown();
        // Even before any choice, the drawn picture differs from the source somewhere in the full
        // 400 by 500 area.
        assertTrue(difference(start, source, 0, 0, 400, 500) > 0);

        Bitmap lips = choose(R.id.rvLipstick, 1, 2);
        // The box from p[11].x and 10 pixels above p[5].y to p[5].x and p[0].y must change, while
        // everything above p[6].y stays identical.
        assertTrue(difference(start, lips, (int) p[11].x, (int) p[5].y - 10, (int) p[5].x, (int) p[0].y) > 0);
        assertEquals(0, difference(start, lips, 0, 0, 400, (int) p[6].y));
        assertTrue(activity.findViewById(R.id.sbLipstick).getVisibility() == View.VISIBLE);

        Bitmap blush = choose(R.id.rvBlush, 2, 3);
        // r is a tenth of the horizontal gap between p[1] and p[7]; for example, a 200 pixel gap
        // gives r = 20 and a 40 by 40 square around p[1].
        int r = (int) (Math.abs(p[1].x - p[7].x) * 0.1f);
        assertTrue(difference(lips, blush, (int) p[1].x - r, (int) p[1].y - r, (int) p[1].x + r, (int) p[1].y + r) > 0);
        assertEquals(0, difference(lips, blush, 0, 0, 400, (int) p[4].y));

        Bitmap iris = choose(R.id.rvIris, 3, 2);
        // A 6 by 6 square around p[4] must change, and everything from p[6].y down must stay
        // identical.
        assertTrue(difference(blush, iris, (int) p[4].x - 3, (int) p[4].y - 3, (int) p[4].x + 3, (int) p[4].y + 3) > 0);
        assertEquals(0, difference(blush, iris, 0, (int) p[6].y, 400, 500));

        // Position 0 of the lipstick list hides the strength slider and changes the lip box again.
        Bitmap none = choose(R.id.rvLipstick, 1, 0);
        assertTrue(activity.findViewById(R.id.sbLipstick).getVisibility() == View.GONE);
        assertTrue(difference(iris, none, (int) p[11].x, (int) p[5].y - 10, (int) p[5].x, (int) p[0].y) > 0);
    }

    @Test
    public void sliderChangesStrength() throws Exception {
        open(Pictures.face(400, 500), true);
        ((TabLayout) activity.findViewById(R.id.tlBottomLayout)).getTabAt(1).select();
        Pictures.settle();
        Bitmap before = shown();
        // Reaches the platform SeekBar at child 0 of BubbleSeekBar, so a raw touch goes to the bar
        // itself.
        SeekBar bar = (SeekBar) ((BubbleSeekBar) activity.findViewById(R.id.sbLipstick)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down and up at the same point, 2 pixels from the right end and halfway down, 50 ms
        // apart: a tap that must set progress to 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() - 2, y, 0));
        assertEquals(100, ((BubbleSeekBar) activity.findViewById(R.id.sbLipstick)).getProgress());
        Pictures.settle();
        waitFor(this::idle);
        assertTrue(difference(before, shown(), 0, 0, 400, 500) > 0);
    }

    @Test
    public void compareShowsTheUntouchedPictureWhileHeld() throws Exception {
        open(Pictures.face(400, 500), true);
        View compare = activity.findViewById(R.id.imgCompare);
        // While the compare view is held, the untouched picture is visible; releasing hides it
        // with GONE.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.ivImage).getVisibility());
    }

    @Test
    public void doneSavesThePictureAndOpensTheDoneScreen() throws Exception {
        open(Pictures.face(400, 500), true);
        activity.findViewById(R.id.fabDone).performClick();
        // Saving finishes later than the click, so the test polls until a started activity is
        // recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), next.getAction());
        String saved = next.getStringExtra("url");
        // The saved file sits directly in the output dir and keeps the 400 pixel width of the
        // source.
        assertEquals(ImageHelper.getInstance().getOutputDir(activity), new File(saved).getParent());
        assertEquals(400, BitmapFactory.decodeFile(saved).getWidth());
        assertTrue(next.getStringExtra("url_old").endsWith(".jpg"));
    }

    @Test
    public void plainOrUnreadablePictureShowsItsToast() throws Exception {
        // render is false because no render is expected for a picture without a face.
        open(Pictures.plain(400, 500), false);
        Pictures.settle();
        assertEquals(activity.getString(R.string.no_face_detected), ShadowToast.getTextOfLatestToast());
        assertNull(((GPUImageView) activity.findViewById(R.id.ivInstafilter)).getDrawable());

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in/broken.jpg");
        // Three bytes cannot be decoded as an image, which leads to the unreadable-picture toast.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        share(broken);
        Pictures.settle();
        assertEquals(activity.getString(R.string.picture_not_readable), ShadowToast.getTextOfLatestToast());
    }
}
