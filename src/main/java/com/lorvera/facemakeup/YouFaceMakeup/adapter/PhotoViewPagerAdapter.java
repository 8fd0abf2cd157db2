package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.q.a.a_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.d.a.b.d_2;
import c.d.a.b.e_2;
import core.editor.app.base.model.MediaItem;
import core.editor.app.base.util.ImageHelper;

import com.lorvera.facemakeup.R;

import java.util.ArrayList;

/**
 * One page per MediaItem, each showing the image at the item's path and sharing one click
 * listener.
 */
public class PhotoViewPagerAdapter extends a_2 {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MediaItem> items;
    public d_2 imageLoader = d_2.f();
    @BindView
    ImageView imageView;
    private View.OnClickListener clickListener;

    @SuppressLint({"WrongConstant"})
    public PhotoViewPagerAdapter(Context context, ArrayList<MediaItem> arrayList, View.OnClickListener onClickListener) {
        this.context = context;
        this.items = arrayList;
        this.clickListener = onClickListener;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int d() {
        return this.items.size();
    }

    @Override
    public int e(Object obj) {
        return -2;
    }

    @Override
    public boolean i(View view, Object obj) {
        return view == ((View) obj);
    }

    @Override
    public Object h(ViewGroup viewGroup, int position) {
        View inflate = this.inflater.inflate(R.layout.row_photo_view, viewGroup, false);
        // Binding overwrites the imageView field with this page's view, so the field must be used
        // here before another page is created.
        ButterKnife.bind(this, inflate);
        this.imageLoader.g(e_2.a(this.context));
        d_2.f().c(ImageHelper.getInstance().toUri(this.items.get(position).getPath()), this.imageView);
        // The inflated page is both added to the container and returned, which is why the identity
        // check and the removal cast the object back to a View.
        viewGroup.addView(inflate);
        this.imageView.setOnClickListener(this.clickListener);
        return inflate;
    }
}
