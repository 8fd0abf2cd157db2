/*
 * Checks the makeup engine against a generated face picture by measuring how much each render
 * changes it. Each test applies settings, renders through `applyMakeup` and `getResult`, and
 * passes the result to `Pictures.difference`, which sums per-channel colour gaps over a rectangle.
 * A zero sum means a rectangle is untouched, so tests assert zero outside a feature's region and a
 * positive sum inside it. They also compare sums to show that stronger settings change more. JUnit
 * builds a new instance for each test, so every test gets its own activity, picture, points and
 * engine.
 */
package com.lorvera.facemakeup;

import static com.lorvera.facemakeup.Pictures.difference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.cloudream.ishow.algorithm.Feature;
import com.lorvera.facemakeup.YouFaceMakeup.ui.MainActivity;

import core.effects.app.shared.engine.MakeupEngine;
import core.effects.app.shared.model.ColorCatalog;
import core.effects.app.shared.model.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeupEngineTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final Bitmap face = Pictures.face(400, 500);
    /**
     * The region checks below read points up to `p[11]`, so this face must yield at least twelve
     * points.
     */
    private final PointF[] p = Feature.b(activity, face, null);
    private final MakeupEngine engine = new MakeupEngine(activity, face, p);
    private final ColorCatalog catalog = ColorCatalog.getInstance(activity.getResources());

    /**
     * Applies the current settings and returns the engine's result; tests call it again after each
     * field they change.
     */
    private Bitmap render() {
        engine.applyMakeup();
        return engine.getResult();
    }

    @Test
    public void everyListStartsWithNoneAndHasChoices() {
        // Each list must start with a none entry whose value and image are both 0, then hold at
        // least two real choices with non-zero value and image.
        for (ColorItem[] list : new ColorItem[][]{catalog.getLipsticks(), catalog.getBlushes(), catalog.getEyeBrows(),
                catalog.getEyeLashes(), catalog.getIrises()}) {
            assertEquals(0, list[0].value);
            assertEquals(0, list[0].imageRes);
            assertTrue(list.length >= 3);
            for (int i = 1; i < list.length; i++) {
                assertTrue(list[i].value != 0 && list[i].imageRes != 0);
            }
        }
    }

    @Test
    public void smoothingLevelZeroKeepsThePictureAndMoreIsStronger() {
        // Before any render the result is the input bitmap itself, not a copy.
        assertSame(face, engine.getResult());
        engine.smoothSkin(0);
        Bitmap none = render();
        // Smoothing level 0 must leave every pixel of the 400x500 picture unchanged.
        assertEquals(0, difference(face, none, 0, 0, 400, 500));
        engine.smoothSkin(300);
        long weak = difference(face, render(), 0, 0, 400, 500);
        engine.smoothSkin(1000);
        long strong = difference(face, render(), 0, 0, 400, 500);
        assertTrue(weak > 0 && strong > weak);
    }

    @Test
    public void itemsOfZeroDrawNothingAndEachItemStaysInItsRegion() {
        // Smoothing is turned off so that any difference comes from makeup items alone.
        engine.smoothSkin(0);
        engine.lipstickLevel = 150;
        engine.blushLevel = 0.2f;
        engine.eyeBrowLevel = engine.eyeLashLevel = 0.8f;
        // Levels are set, but every item is still 0, so the render must match the input exactly.
        assertEquals(0, difference(face, render(), 0, 0, 400, 500));

        engine.lipstickItem = catalog.getLipsticks()[1].value;
        Bitmap lips = render();
        // Lipstick must change the box from `p[11].x` to `p[5].x` and from 5 above `p[5].y` to
        // `p[0].y`, yet leave everything above `p[6].y` untouched.
        assertTrue(difference(face, lips, (int) p[11].x, (int) p[5].y - 5, (int) p[5].x, (int) p[0].y) > 0);
        assertEquals(0, difference(face, lips, 0, 0, 400, (int) p[6].y));
        // Resetting the item keeps lipstick out of the blush and eye checks that follow.
        engine.lipstickItem = 0;

        engine.blushItem = catalog.getBlushes()[1].value;
        Bitmap blush = render();
        // Blush must change the 10x10 box centred on `p[1]` and nothing above `p[4].y`.
        assertTrue(difference(face, blush, (int) p[1].x - 5, (int) p[1].y - 5, (int) p[1].x + 5, (int) p[1].y + 5) > 0);
        assertEquals(0, difference(face, blush, 0, 0, 400, (int) p[4].y));
        engine.blushItem = 0;

        engine.eyeBrowItem = engine.eyeLashItem = 1;
        engine.irisItem = catalog.getIrises()[1].value;
        Bitmap eyes = render();
        // `d` is the horizontal gap from `p[10]` to `p[4]`. The second box sits above `p[4]`,
        // between 3d/10+2 and d/4 up; with d=80 that is y from `p[4].y-26` to `p[4].y-20`.
        int d = (int) (p[4].x - p[10].x);
        // A 6x6 box around `p[4]` must change.
        assertTrue(difference(face, eyes, (int) p[4].x - 3, (int) p[4].y - 3, (int) p[4].x + 3, (int) p[4].y + 3) > 0);
        assertTrue(difference(face, eyes, (int) p[4].x - 3, (int) p[4].y - d * 3 / 10 - 2, (int) p[4].x + 3, (int) p[4].y - d / 4) > 0);
        // With only eye items on, nothing from `p[6].y` down to the bottom may change.
        assertEquals(0, difference(face, eyes, 0, (int) p[6].y, 400, 500));
    }

    @Test
    public void higherLevelsDrawStronger() {
        engine.smoothSkin(0);
        engine.lipstickItem = catalog.getLipsticks()[1].value;
        // The same lipstick is rendered at levels 80 and 180, and the higher level must change
        // more.
        engine.lipstickLevel = 80;
        long light = difference(face, render(), 0, 0, 400, 500);
        engine.lipstickLevel = 180;
        long strong = difference(face, render(), 0, 0, 400, 500);
        assertTrue(light > 0 && strong > light);
    }
}
