/*
 * Shows Photo items in a RecyclerView and, when multiSelect is on, lets the user toggle items into
 * selectedItems. Each bound row gets its width from itemWidth, a height scaled to the photo's
 * aspect ratio, and an image from its path or resource id. The Photo is stored as the cont view's
 * tag, and both click handlers read it back. A plain click opens the photo through the listener
 * unless a selection exists, in which case it toggles like a long press. updateSelectionOverlay
 * keeps the overlay in step with each Photo's selected flag.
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
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import core.editor.app.common.model.Photo;
import core.editor.app.common.util.PhotoListener;
import core.editor.app.common.util.NativeLoader;

import com.lorvera.facemakeup.R;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private PhotoListener listener;
    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null before the list
     * is shown.
     */
    public ArrayList<Photo> items;
    private boolean multiSelect;
    private int itemWidth;
    /**
     * Stays null until the first toggle. After that it holds the Photos whose selected flag is
     * true, in the order they were turned on.
     */
    public ArrayList<Photo> selectedItems;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.view_alpha)
        View viewAlpha;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Width is set once per holder because it depends only on the adapter. Height is set
            // on each bind because it depends on the photo.
            this.cont.getLayoutParams().width = GalleryAdapter.this.itemWidth;
        }

        @OnClick
        protected void onClick(View view) {
            // while a selection exists, a click toggles the item instead of opening it
            if (GalleryAdapter.this.selectedItems == null || GalleryAdapter.this.selectedItems.size() <= 0) {
                GalleryAdapter.this.listener.onPhotoClick(view.getTag());
            } else {
                onLongClick(view);
            }
        }

        @OnLongClick
        protected boolean onLongClick(View view) {
            // With multiSelect off, nothing is toggled and the listener is not told of any change.
            if (!GalleryAdapter.this.multiSelect) {
                return false;
            }
            Photo mediaItem = (Photo) view.getTag();
            if (mediaItem.selected) {
                mediaItem.selected = false;
            } else {
                mediaItem.selected = true;
            }
            GalleryAdapter.this.updateSelectionOverlay(mediaItem, this.viewAlpha);
            // Created lazily, so onClick has to treat a null list and an empty list alike as no
            // selection.
            if (GalleryAdapter.this.selectedItems == null) {
                GalleryAdapter.this.selectedItems = new ArrayList<>();
            }
            if (mediaItem.selected) {
                GalleryAdapter.this.selectedItems.add(mediaItem);
            } else {
                GalleryAdapter.this.selectedItems.remove(mediaItem);
            }
            GalleryAdapter.this.listener.onSelectionChanged(view.getTag());
            return true;
        }
    }

    public GalleryAdapter(Context context, ArrayList<Photo> items, PhotoListener listener, boolean multiSelect) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.multiSelect = multiSelect;
        int widthPixels = NativeLoader.getInstance().getDisplayMetrics(context).widthPixels;
        // a third of the screen width when multiple selection is enabled
        this.itemWidth = multiSelect ? widthPixels / 3 : widthPixels;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Photo mediaItem = this.items.get(position);
        int width = mediaItem.width;
        if (width != 0) {
            // Example: itemWidth 360 and a 1200x800 photo give ratio 1.5 and a height of 240. A
            // height of 0 makes the ratio infinite, and the row height becomes 0.
            float ratio = ((float) width) / ((float) mediaItem.height);
            viewHolder.cont.getLayoutParams().height = (int) (((float) this.itemWidth) / ratio);
            viewHolder.cont.setLayoutParams(viewHolder.cont.getLayoutParams());
        }
        (mediaItem.getPath() != null ? Glide.with(this.context).load(mediaItem.getPath()) : Glide.with(this.context).load(Integer.valueOf(mediaItem.resId))).into(viewHolder.imageView);
        // The tag is the Photo that both click handlers read back.
        viewHolder.cont.setTag(mediaItem);
        updateSelectionOverlay(mediaItem, viewHolder.viewAlpha);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gallery, viewGroup, false));
    }

    @SuppressLint({"WrongConstant"})
    private void updateSelectionOverlay(Photo mediaItem, View view) {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the row's layout.
        view.setVisibility(mediaItem.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
