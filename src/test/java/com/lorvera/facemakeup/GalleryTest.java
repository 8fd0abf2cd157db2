/*
 * Exercises the saved-pictures gallery reached from the home screen's my-docs button: newest-first
 * ordering, multi-select delete, back handling, and the pager viewer with share and delete.
 * savePictures writes three generated pictures into the app's output folder with chosen
 * modification times and records the order the grid should show. openGallery opens the gallery and
 * waits for its progress bar to hide before reading the RecyclerView. tile reads laid-out items by
 * adapter position. confirm presses the positive button of the latest alert dialog, idling the
 * main looper before and after.
 */
package com.lorvera.facemakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvera.facemakeup.YouFaceMakeup.ui.GalleryFragment;
import com.lorvera.facemakeup.YouFaceMakeup.ui.HomeFrag;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;
import com.lorvera.facemakeup.YouFaceMakeup.ui.PhotoViewFragment;

import core.editor.app.common.model.Photo;
import core.editor.app.common.util.ImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The same output folder that DoneTest writes into; the grid is built from the files found
     * there.
     */
    private final File folder = new File(ImageHelper.getInstance().getOutputDir(RuntimeEnvironment.getApplication()));
    /**
     * Expected grid order, filled by savePictures, with index 0 newest.
     */
    private final ArrayList<File> newestFirst = new ArrayList<>();
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Pictures.forgetFileProviderRoots();
    }

    private void savePictures() throws Exception {
        int[][] sizes = {{200, 300}, {300, 200}, {240, 240}};
        // Ages in minutes before a fixed base time: IMG_0 is 3 minutes old, IMG_1 1 and IMG_2 2,
        // so newest first is IMG_1, IMG_2, IMG_0.
        long[] ages = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            File file = Pictures.save(Pictures.face(sizes[i][0], sizes[i][1]), new File(folder, "IMG_" + i + ".jpg"));
            // 60_000 ms per minute, so IMG_0 gets the base time minus 180_000 ms.
            file.setLastModified(1_700_000_000_000L - ages[i] * 60_000);
        }
        newestFirst.add(new File(folder, "IMG_1.jpg"));
        newestFirst.add(new File(folder, "IMG_2.jpg"));
        newestFirst.add(new File(folder, "IMG_0.jpg"));
    }

    private void openGallery() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnMyDocs).performClick();
        Pictures.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GalleryFragment);
        // Reading the grid before the progress bar hides could find no items yet.
        Pictures.waitFor(() -> !activity.findViewById(R.id.progressBar).isShown());
        grid = activity.findViewById(R.id.recycler_view);
        Pictures.settle();
    }

    private View tile(int position) {
        // Only laid-out items have a view holder; for any other position this throws a
        // NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsNewestFirstAndDeletesTheSelection() throws Exception {
        savePictures();
        openGallery();
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Each tile's tag is its Photo, and the paths must follow newestFirst.
            assertEquals(newestFirst.get(i).getAbsolutePath(), ((Photo) tile(i).getTag()).getPath());
        }
        assertFalse(Pictures.actionShown(activity, "Delete"));
        // The long click starts selection and the plain click adds tile 2, so IMG_1 and IMG_0 are
        // selected and IMG_2 is kept.
        tile(0).performLongClick();
        tile(2).performClick();
        Pictures.settle();
        assertTrue(Pictures.actionShown(activity, "Delete"));
        ArrayList<View> action = new ArrayList<>();
        // Finds the Delete action by its visible text, the same text actionShown looks for.
        activity.getWindow().getDecorView().findViewsWithText(action, "Delete", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        confirm();
        Pictures.settle();
        assertEquals(1, folder.listFiles().length);
        // The single file left is newestFirst.get(1), IMG_2.
        assertEquals(newestFirst.get(1), folder.listFiles()[0]);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(Pictures.actionShown(activity, "Delete"));
    }

    @Test
    public void noPicturesShowsTheEmptyText() throws Exception {
        // No pictures are saved here, so the folder is empty.
        openGallery();
        assertTrue(activity.findViewById(R.id.txtEmpty).isShown());
        assertFalse(grid.isShown());
    }

    @Test
    public void backClearsTheSelectionFirstThenLeaves() throws Exception {
        savePictures();
        openGallery();
        tile(1).performLongClick();
        activity.findViewById(R.id.back).performClick();
        Pictures.settle();
        // The first back only clears the selection: the flag is false, the overlay turns INVISIBLE
        // and the gallery stays; only the second back reaches HomeFrag.
        assertFalse(((Photo) tile(1).getTag()).selected);
        assertEquals(View.INVISIBLE, tile(1).findViewById(R.id.view_alpha).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GalleryFragment);
        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFrag);
    }

    @Test
    public void viewerPagesSharesAndDeletes() throws Exception {
        savePictures();
        openGallery();
        // Without a selection, a plain click opens the viewer at that picture, labelled 2/3 as
        // one-based position over count.
        tile(1).performClick();
        Pictures.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhotoViewFragment);
        TextView label = activity.findViewById(R.id.txtPhotoPos);
        assertEquals("2/3", label.getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Without smooth scrolling the label updates at once, to 3/3.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", label.getText().toString());
        // The pager's children are ImageViews; waits until every page present has a drawable.
        Pictures.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
            }
            return true;
        });

        // One tap on a page moves the toolbar up to a negative translationY, and a second tap
        // returns it to 0.
        pager.getChildAt(0).performClick();
        Pictures.settle();
        assertTrue(activity.findViewById(R.id.toolbar).getTranslationY() < 0);
        pager.getChildAt(0).performClick();
        Pictures.settle();
        assertEquals(0f, activity.findViewById(R.id.toolbar).getTranslationY(), 0f);

        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Share sends the current page, the third one, IMG_0.
        assertTrue(stream.getPath().endsWith(newestFirst.get(2).getName()));

        activity.findViewById(R.id.btnDelete).performClick();
        confirm();
        assertFalse(newestFirst.get(2).exists());
        // The deleted picture's page is dropped, leaving 2 pages.
        assertEquals(2, pager.getAdapter().getCount());

        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btnDelete).performClick();
            confirm();
        }
        // Two more deletes empty the folder.
        assertEquals(0, folder.listFiles().length);
        // With no pictures left, share must start nothing and delete must show no new dialog, so
        // the remembered dialog is still the latest one.
        Dialog last = ShadowAlertDialog.getLatestDialog();
        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(last, ShadowAlertDialog.getLatestDialog());
    }
}
