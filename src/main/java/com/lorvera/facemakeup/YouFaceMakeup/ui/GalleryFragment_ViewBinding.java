/*
 * Links GalleryFragment's progressBar, recyclerView and txtEmpty fields to their views in the
 * inflated layout, found by id. ButterKnife.bind in GalleryFragment.onCreateView runs this
 * constructor, so the fields are set before onViewCreated or the loading task use them.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GalleryFragment_ViewBinding implements Unbinder {
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has another type, instead
        // of leaving the field null; the quoted text names the field in that error.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
