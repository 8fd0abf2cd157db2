package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.lorvera.facemakeup.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View contView;

    public GalleryAdapter$ViewHolder_ViewBinding(final GalleryAdapter.ViewHolder viewHolder, View view) {
        // Both handlers sit on the cont view, whose tag holds the MediaItem.
        viewHolder.cont = c_2.b(view, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
        contView = viewHolder.cont;
        contView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                viewHolder.onClick(clicked);
            }
        });
        // The return value decides whether the press is consumed. When onLongClick returns false,
        // Android still delivers the click on release.
        contView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return viewHolder.onLongClick(clicked);
            }
        });
        viewHolder.imageView = c_2.c(view, R.id.img, "field 'imageView'", ImageView.class);
        viewHolder.viewAlpha = c_2.b(view, R.id.view_alpha, "field 'viewAlpha'");
    }
}
