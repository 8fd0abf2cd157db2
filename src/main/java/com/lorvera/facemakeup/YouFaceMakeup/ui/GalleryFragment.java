/*
 * Shows the images in the editor's output folder as a three-column grid, newest first, and lets
 * the user open one in a full-screen viewer or select several and delete them. onViewCreated
 * starts a worker thread running loadPhotosTask, which fills photoList and posts updateViewTask to
 * the UI thread; updateView then switches between the empty text and the grid and creates or
 * refreshes the adapter. Selection state lives in the adapter's selectedItems, which the click
 * listener, the delete dialog and onBackClicked all read or clear, and each change is reported to
 * MainActivity's selection mode. Banner and interstitial ads are set up when the view is inflated.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.editor.app.common.base.FragmentHost;
import core.editor.app.common.model.Photo;
import core.editor.app.common.util.ImageHelper;
import core.editor.app.common.util.PhotoListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvera.facemakeup.R;
import com.lorvera.facemakeup.YouFaceMakeup.adapter.GalleryAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView through GalleryFragment_ViewBinding, so these views
     * exist before onViewCreated starts loading; the spinner stays visible until updateViewTask
     * hides it.
     */
    @BindView(R.id.progressBar) AVLoadingIndicatorView progressBar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.txtEmpty) TextView txtEmpty;

    private  AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Written on the worker thread and read on the UI thread afterwards; a reload clears this same
     * list in place rather than replacing it.
     */
    private ArrayList<Photo> photoList;
    /**
     * Created on the first updateView call that finds photos and kept for later calls.
     */
    private GalleryAdapter adapter;

    /**
     * Matches by path rather than by object identity, so an equal photo from another list still
     * finds its index; if no path matches it returns 0 and the viewer opens at the first photo.
     */
    private int findPosition(Photo p) {
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).getPath().equals(p.getPath())) {
                return i;
            }
        }

        return 0;
    }

    // Reads the saved photos on a worker thread, then updates the view on the UI thread.
    private Runnable loadPhotosTask = new Runnable() {

        @Override
        public void run() {
            // Every entry of the output folder is treated as a photo; the loop below decodes each
            // one.
            File photosDir = new File(ImageHelper.getInstance().getOutputDir(getActivity()));
            File[] files = photosDir.listFiles();
            if (photoList == null) {
                photoList = new ArrayList<>();
            } else {
                photoList.clear();
            }

            // Each file is decoded only to read its width and height, and the bitmap is recycled
            // at once so the decoded images don't stay in memory. The loop index becomes the photo
            // id, so ids follow listFiles order, not the sorted order.
            for (int i = 0; i < files.length; i++) {
                String path = files[i].toString();
                long modified = files[i].lastModified();
                Bitmap thumbnail = ImageHelper.getInstance().decodeFile(path, 10, 10);
                photoList.add(new Photo(i, modified, path, thumbnail.getWidth(), thumbnail.getHeight()));
                thumbnail.recycle();
            }

            // Sorting happens before the UI thread sees the list, so the grid never shows an
            // unsorted pass.
            Collections.sort(photoList, new ModifiedDescComparator());

            // The fragment may have been detached while the thread ran; getActivity() then returns
            // null and nothing is posted.
            if (getActivity() != null) {
                getActivity().runOnUiThread(updateViewTask);
            }
        }
    };

    // Newest photos first.
    private class ModifiedDescComparator implements Comparator<Photo> {
        public int compare(Photo p1, Photo p2) {
            // Returning the sign of the long difference instead of casting it to int keeps large
            // gaps from flipping sign; e.g. p1 modified at 2000 and p2 at 1000 gives diff 1000, so
            // compare returns -1 and p1 sorts first.
            long diff = p1.getLastModified() - p2.getLastModified();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private PhotoListener photoClickListener = new PhotoListener() {

        @Override
        public void onSelectionChanged(Object obj) {
            // Selection mode is on whenever at least one item is selected; the delete and back
            // handlers pass null because obj is not read.
            if (adapter.selectedItems != null && adapter.selectedItems.size() != 0) {
               ( (MainActivity) getActivity()).setSelectionMode(true);
            } else {
               ( (MainActivity) getActivity()).setSelectionMode(false);
            }
        }

        @Override
        public void onPhotoClick(Object obj) {
            // The viewer gets the clicked photo's index under "pos" and the whole sorted list
            // under "list", and FragmentHost is told the viewer is opened from this fragment.
            Photo p = (Photo) obj;
            Bundle data = new Bundle();
            data.putInt("pos", findPosition(p));
            data.putParcelableArrayList("list", photoList);

            ( (FragmentHost) getActivity()).showFragment
                    (PhotoViewFragment.class.getName()
                            , GalleryFragment.class.getName(), data);

            // The interstitial is tried only after the viewer is requested, so navigation does not
            // wait on an ad.
            showInterstitial();
        }
    };

    @SuppressLint("WrongConstant")
    private void updateView() {
        // A null list means no load has finished yet; in either empty case the empty text shows
        // and the method returns before any adapter is made.
        if (photoList == null || photoList.size() <= 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (adapter == null) {
            adapter = new GalleryAdapter(getActivity(), photoList, photoClickListener, true);
        }

        // The first call attaches the adapter; later calls, such as after a delete, only refresh
        // it.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On OK, each selected photo is removed from ImageHelper's paths, from photoList by equals,
     * and from storage through the content resolver; Cancel closes the dialog and keeps the
     * selection.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.do_you_want_to_delete));
        dialog.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (Photo p : adapter.selectedItems) {
                    ImageHelper.getInstance().removePath(p.getPath());
                    photoList.remove(p);
                    adapter.notifyDataSetChanged();
                    ImageHelper.getInstance().deleteFile(getActivity().getContentResolver(), new File(p.getPath()));
                }

                // Clearing the selection afterwards lets onSelectionChanged turn selection mode
                // off; updateView shows the empty text once no photo is left.
                adapter.selectedItems.clear();
                photoClickListener.onSelectionChanged(null);
                updateView();
            }
        });
        dialog.show();
    }

    /**
     * Either shows an interstitial that has finished loading or goes straight to onAdDismissed,
     * the same method its close listener calls.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onAdDismissed();
        }
    }

    private void loadAd() {
        // A request is skipped while one is in flight or an ad is already waiting, so repeated
        // calls don't stack requests; interstitialAd must already exist, as it does when
        // onCreateView calls this.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void onAdDismissed() {

    }

    @Override @SuppressLint("WrongConstant")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three columns; the over-scroll effect is added on the vertical axis only.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // The spinner shows while the worker thread decodes every file, keeping that work off the
        // UI thread.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(loadPhotosTask).start();
    }

    public void onDeleteClicked() {
        showDeleteDialog();
    }

    /**
     * Back first clears any selection, unflagging each photo so the grid redraws it unselected;
     * only with nothing selected does it pop the back stack.
     */
    public void onBackClicked() {
        if (adapter != null && adapter.selectedItems != null &&
                adapter.selectedItems.size() != 0) {
            for (Photo p : adapter.selectedItems) {
                p.selected = false;
            }
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            photoClickListener.onSelectionChanged(null);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Posted by loadPhotosTask through runOnUiThread, because views may only be changed on the UI
     * thread.
     */
    private Runnable updateViewTask = new Runnable() {

        @Override @SuppressLint("WrongConstant")
        public void run() {
            progressBar.setVisibility(View.GONE);
            updateView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Asks MainActivity to show its ad each time this view is created, only when the host is a
        // MainActivity.
        if (getActivity() instanceof MainActivity) {
            MainActivity.showAd();
        }
        View root = inflater.inflate(R.layout.frag_gallery, container, false);
        // Binding must come before anything below reads the bound views; the screen then starts
        // with selection mode off.
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).setSelectionMode(false);
        ImageView back = root.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        // The banner becomes visible only in onAdLoaded.
        adView = root.findViewById(R.id.ad_view);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Created and loaded here so an ad may be ready by the time a photo is clicked; closing it
        // leads to onAdDismissed.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                onAdDismissed();
            }
        });
        loadAd();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The banner of this view goes with it; the next view loads its own.
        adView.destroy();
        super.onDestroyView();
    }
}
