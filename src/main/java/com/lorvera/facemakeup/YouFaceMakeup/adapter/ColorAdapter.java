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
import com.bumptech.glide.RequestManager;
import core.effects.app.shared.model.ColorItem;
import core.editor.app.common.util.ColorSelectListener;

import com.lorvera.facemakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows one row per ColorItem and highlights the row at selectedIndex. A click on another row
 * moves the highlight and reports that row's item to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.FilterHolder> {
    private Context context;
    private ColorSelectListener listener;
    private int selectedIndex;
    private ColorItem[] colorItems;
    private AVLoadingIndicatorView loadingView;

    public ColorAdapter(Context context, AVLoadingIndicatorView aVLoadingIndicatorView, int selected, ColorItem[] colorItemArr, ColorSelectListener colorSelectListener) {
        this.colorItems = colorItemArr;
        this.context = context;
        this.listener = colorSelectListener;
        this.selectedIndex = selected;
        this.loadingView = aVLoadingIndicatorView;
    }

    @Override
    public int getItemCount() {
        ColorItem[] colorItemArr = this.colorItems;
        // A null array is treated as an empty list.
        if (colorItemArr == null) {
            return 0;
        }
        return colorItemArr.length;
    }

    @Override
    public void onBindViewHolder(FilterHolder filterHolder, int position) {
        View view;
        int background;
        // Only the selected row gets the theme background. Every other row is reset to transparent
        // because rows are reused.
        if (this.selectedIndex == position) {
            view = filterHolder.frame;
            background = R.color.themeColor;
        } else {
            view = filterHolder.frame;
            background = R.color.transparent;
        }
        view.setBackgroundResource(background);
        RequestManager requestManager = Glide.with(this.context);
        int imageRes = this.colorItems[position].imageRes;
        // An imageRes of 0 falls back to the "none" image.
        if (imageRes == 0) {
            imageRes = R.mipmap.none;
        }
        requestManager.load(Integer.valueOf(imageRes)).into(filterHolder.ivColor);
        // The default tag holds the item passed to the listener. The R.id.color tag holds the
        // position that onClick reads.
        filterHolder.frame.setTag(this.colorItems[position]);
        filterHolder.frame.setTag(R.id.color, Integer.valueOf(position));
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(LayoutInflater.from(this.context).inflate(R.layout.row_color, viewGroup, false));
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds every row so both the old and the new selection repaint.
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
            int intValue = ((Integer) view.getTag(R.id.color)).intValue();
            // ignore clicks while the loading indicator is shown
            if (ColorAdapter.this.loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            // Clicking the row that is already selected does nothing.
            if (intValue != ColorAdapter.this.selectedIndex) {
                ColorAdapter.this.setSelectedIndex(intValue);
                ColorAdapter.this.listener.onSelected(view.getTag());
            }
        }
    }
}
