/*
 * Binds a GalleryAdapter.ViewHolder to its row: cont, img and view_alpha are found by id and
 * stored in the holder. cont gets a debounced click listener and a long-click listener, and both
 * forward to the holder's handlers. A missing id or a wrong view type makes the lookup throw when
 * the holder is created.
 */
package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View contView;

    public GalleryAdapter$ViewHolder_ViewBinding(final GalleryAdapter.ViewHolder viewHolder, View view) {
        // Both handlers sit on the cont view, whose tag holds the Photo.
        viewHolder.cont = Utils.findRequiredView(view, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
        contView = viewHolder.cont;
        contView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                viewHolder.onClick(clicked);
            }
        });
        contView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // The holder's boolean is passed straight through, so when multiSelect is off the
                // long press is not consumed.
                return viewHolder.onLongClick(clicked);
            }
        });
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.img, "field 'imageView'", ImageView.class);
        viewHolder.viewAlpha = Utils.findRequiredView(view, R.id.view_alpha, "field 'viewAlpha'");
    }

    @Override
    public void unbind() {
    }
}
