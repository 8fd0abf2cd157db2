/*
 * Lists ColorItem swatches in a RecyclerView and tracks one selected index. onBindViewHolder
 * paints the selected row's frame with the theme color, loads each item's image, and stores both
 * the item and its position as tags on the frame. FilterHolder.onClick reads the position tag back
 * and moves the selection through setSelectedIndex, which rebinds every row. It then passes the
 * item tag to the listener. Clicks are dropped while the shared loading view is visible.
 */
package com.lorvera.facemakeup.YouFaceMakeup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import core.effects.app.shared.model.ColorItem;
import core.editor.app.common.util.ColorSelectListener;

import com.lorvera.facemakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.FilterHolder> {
    private Context context;
    private ColorSelectListener listener;
    /**
     * Position of the highlighted row, first set from the constructor. A value outside 0..count-1
     * highlights no row.
     */
    private int selectedIndex;
    private ColorItem[] colorItems;
    private AVLoadingIndicatorView loadingView;

    public ColorAdapter(Context context, AVLoadingIndicatorView loadingView, int selected, ColorItem[] colorItems, ColorSelectListener listener) {
        this.colorItems = colorItems;
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selected;
        this.loadingView = loadingView;
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list instead of failing.
        if (this.colorItems == null) {
            return 0;
        }
        return this.colorItems.length;
    }

    @Override
    public void onBindViewHolder(FilterHolder filterHolder, int position) {
        int background;
        if (this.selectedIndex == position) {
            background = R.color.themeColor;
        } else {
            background = R.color.transparent;
        }
        filterHolder.frame.setBackgroundResource(background);
        int imageRes = this.colorItems[position].imageRes;
        // An imageRes of 0 means the item has no image, so the none mipmap is shown in its place.
        if (imageRes == 0) {
            imageRes = R.mipmap.none;
        }
        Glide.with(this.context).load(Integer.valueOf(imageRes)).into(filterHolder.ivColor);
        // The frame carries two tags. The default tag holds the ColorItem handed to the listener,
        // and the R.id.color tag holds the position that onClick compares with selectedIndex.
        filterHolder.frame.setTag(this.colorItems[position]);
        filterHolder.frame.setTag(R.id.color, Integer.valueOf(position));
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(LayoutInflater.from(this.context).inflate(R.layout.row_color, viewGroup, false));
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinding every row clears the old highlight and paints the new one in the same pass.
        notifyDataSetChanged();
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        View frame;
        @BindView(R.id.ivColor)
        ImageView ivColor;

        public FilterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        @SuppressLint({"WrongConstant"})
        void onClick(View view) {
            int position = (Integer) view.getTag(R.id.color);
            // ignore clicks while the loading indicator is shown
            if (ColorAdapter.this.loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            // Tapping the row that is already selected does nothing, and the listener is not
            // called again. Example: selectedIndex is 2 and the user taps position 5. The index
            // becomes 5, all rows rebind, and the listener receives item 5.
            if (position != ColorAdapter.this.selectedIndex) {
                ColorAdapter.this.setSelectedIndex(position);
                ColorAdapter.this.listener.onSelected(view.getTag());
            }
        }
    }
}
