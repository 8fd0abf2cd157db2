package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.lorvera.facemakeup.R;

public class ColorAdapter$FilterHolder_ViewBinding implements Unbinder {
    private View frameView;

    /**
     * The frame is the click target, so onClick receives the frame and reads the tags set on it in
     * onBindViewHolder.
     */
    public ColorAdapter$FilterHolder_ViewBinding(ColorAdapter.FilterHolder filterHolder, View view) {
        filterHolder.frame = c_2.b(view, R.id.frame, "field 'frame' and method 'onClick'");
        this.frameView = filterHolder.frame;
        frameView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                filterHolder.onClick(clicked);
            }
        });
        filterHolder.ivColor = c_2.c(view, R.id.ivColor, "field 'ivColor'", ImageView.class);
    }
}
