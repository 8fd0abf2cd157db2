/*
 * Holds the five makeup lists, built once on the first getInstance call from pairs of typed
 * arrays, one of values and one of swatch images. Every later call returns the same object and the
 * same arrays, so all screens share one set of lists.
 */
package core.effects.app.shared.model;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.lorvera.facemakeup.R;

/**
 * The makeup lists, read from res/values/arrays.xml. Item 0 of each list is "none" (value 0).
 */
public class ColorCatalog {
    private static ColorCatalog instance;
    private final ColorItem[] lipsticks;
    private final ColorItem[] blushes;
    private final ColorItem[] eyeBrows;
    private final ColorItem[] eyeLashes;
    private final ColorItem[] irises;

    private ColorCatalog(Resources resources) {
        lipsticks = load(resources, R.array.lipstick_values, R.array.lipstick_images);
        blushes = load(resources, R.array.blush_values, R.array.blush_images);
        eyeBrows = load(resources, R.array.eyebrow_values, R.array.eyebrow_images);
        eyeLashes = load(resources, R.array.eyelash_values, R.array.eyelash_images);
        irises = load(resources, R.array.iris_values, R.array.iris_images);
    }

    /**
     * The Resources passed on later calls are ignored; whatever the first caller passed fills the
     * lists for good.
     */
    public static ColorCatalog getInstance(Resources resources) {
        if (instance == null) {
            instance = new ColorCatalog(resources);
        }
        return instance;
    }

    /**
     * The values array sets the list length, and item i pairs entry i of both arrays; an entry
     * with no value falls back to 0.
     */
    private static ColorItem[] load(Resources resources, int valuesId, int imagesId) {
        TypedArray values = resources.obtainTypedArray(valuesId);
        TypedArray images = resources.obtainTypedArray(imagesId);
        ColorItem[] items = new ColorItem[values.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ColorItem(values.getInt(i, 0), images.getResourceId(i, 0));
        }
        // Both arrays are recycled only after the loop, because the loop reads them by index.
        values.recycle();
        images.recycle();
        return items;
    }

    /**
     * The stored array itself is returned, so a change made through one caller shows for all.
     */
    public ColorItem[] getLipsticks() {
        return lipsticks;
    }

    public ColorItem[] getBlushes() {
        return blushes;
    }

    public ColorItem[] getEyeBrows() {
        return eyeBrows;
    }

    public ColorItem[] getEyeLashes() {
        return eyeLashes;
    }

    public ColorItem[] getIrises() {
        return irises;
    }
}
