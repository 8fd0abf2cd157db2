/*
 * Fills PhotoViewPagerAdapter.imageView from a page view. ButterKnife.bind(adapter, page) in
 * instantiateItem runs it once per page, replacing the previous page's reference. The lookup
 * throws if the page has no ImageView with R.id.imageView.
 */
package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class PhotoViewPagerAdapter_ViewBinding implements Unbinder {
    public PhotoViewPagerAdapter_ViewBinding(PhotoViewPagerAdapter photoViewPagerAdapter, View view) {
        photoViewPagerAdapter.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
