/*
 * Feeds a ViewPager. instantiateItem inflates row_photo_view, binds the imageView field to that
 * page and loads the photo's path, turned into a URI, through ImageLoader. It then adds the page
 * to the container and returns the page view as its key. destroyItem removes that same view.
 * getItemPosition reports POSITION_NONE, so every page is rebuilt whenever the data set changes.
 */
package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import core.editor.app.common.model.Photo;
import core.editor.app.common.util.ImageHelper;

import com.lorvera.facemakeup.R;

import java.util.ArrayList;

/**
 * One page per Photo, each showing the image at the item's path and sharing one click
 * listener.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Photo> items;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Reassigned on each instantiateItem, so it always points at the image view of the most
     * recently created page.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    private View.OnClickListener clickListener;

    @SuppressLint({"WrongConstant"})
    public PhotoViewPagerAdapter(Context context, ArrayList<Photo> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The key returned by instantiateItem is the page view itself, so comparing identity is
        // enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View page = this.inflater.inflate(R.layout.row_photo_view, viewGroup, false);
        ButterKnife.bind(this, page);
        // displayImage needs the loader configured first, so init runs before it on every page.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        ImageLoader.getInstance().displayImage(ImageHelper.getInstance().toUri(this.items.get(position).getPath()), this.imageView);
        viewGroup.addView(page);
        this.imageView.setOnClickListener(this.clickListener);
        return page;
    }
}
