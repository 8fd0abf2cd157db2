/*
 * A TextView that, when inflated from XML, draws its text in the typeface loaded from the asset
 * font3.ttf.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    private static final int[] ATTRIBUTES = new int[]{android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        // If attrs is null, the default typeface stays; each inflated view loads the font from
        // assets again.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ATTRIBUTES);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font3.ttf");
            setTypeface(typeface);
            ta.recycle();
        }
    }
}
