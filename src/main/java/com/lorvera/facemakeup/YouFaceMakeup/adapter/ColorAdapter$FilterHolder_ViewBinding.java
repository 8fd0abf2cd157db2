/*
 * Wires a ColorAdapter.FilterHolder to its inflated row: the frame and ivColor views are found by
 * id and stored in the holder's fields. A click on frame is forwarded to the holder's onClick. A
 * missing id or a wrong view type makes the lookup throw.
 */
package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class ColorAdapter$FilterHolder_ViewBinding implements Unbinder {
    private View frameView;

    public ColorAdapter$FilterHolder_ViewBinding(ColorAdapter.FilterHolder filterHolder, View view) {
        filterHolder.frame = Utils.findRequiredView(view, R.id.frame, "field 'frame' and method 'onClick'");
        this.frameView = filterHolder.frame;
        // Debounced, so taps that come back to back do not each reach onClick.
        frameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                filterHolder.onClick(clicked);
            }
        });
        filterHolder.ivColor = Utils.findRequiredViewAsType(view, R.id.ivColor, "field 'ivColor'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
