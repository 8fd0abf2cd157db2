/*
 * Binds MakeupFrag's layout views to its fields and sends clicks on beautyAuto, fabBack and
 * fabDone to its onClick method. The constructor looks up every view by id as required, and
 * ButterKnife's Utils throws, quoting the description string, when a view is missing or of the
 * wrong type. unbind undoes the binding: it nulls the fields and detaches the listeners. Because
 * it also nulls its own target reference, it can run only once per binding.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudream.ishow.gpuimage.GPUImageView;
import com.google.android.material.tabs.TabLayout;
import com.lorvera.facemakeup.R;
import com.lorvera.facemakeup.YouFaceMakeup.component.TouchImageView;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

public class MakeupFrag_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null.
     */
    private MakeupFrag target;
    /**
     * These views have click listeners and are kept so unbind can detach them.
     */
    private View fabBackView;
    private View beautyAutoView;
    private View fabDoneView;

    /**
     * Lookups run against source, which must already hold the inflated layout, and they run in
     * declaration order, so the first missing id stops the binding.
     */
    public MakeupFrag_ViewBinding(final MakeupFrag target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.beautyAuto, "field 'beautyAuto' and method 'onClick'");
        // beautyAuto is both a field and a click target, so the view found once is cast to
        // LinearLayout rather than looked up again.
        target.beautyAuto = Utils.castView(view, R.id.beautyAuto, "field 'beautyAuto'", LinearLayout.class);
        this.beautyAutoView = view;
        // The debouncing listener ignores further clicks until the main thread has finished with
        // the current one, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bottomToolbar, imgCompare and viewSparkleEffect are bound without a type check, so any
        // View type satisfies them.
        target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
        target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", TouchImageView.class);
        target.ivInstafilter = Utils.findRequiredViewAsType(source, R.id.ivInstafilter, "field 'ivInstafilter'", GPUImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.rvBlush = Utils.findRequiredViewAsType(source, R.id.rvBlush, "field 'rvBlush'", RecyclerView.class);
        target.rvEyeBrow = Utils.findRequiredViewAsType(source, R.id.rvEyeBrow, "field 'rvEyeBrow'", RecyclerView.class);
        target.rvEyeLash = Utils.findRequiredViewAsType(source, R.id.rvEyeLash, "field 'rvEyeLash'", RecyclerView.class);
        target.rvEyeShadow = Utils.findRequiredViewAsType(source, R.id.rvEyeShadow, "field 'rvEyeShadow'", RecyclerView.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        target.rvIris = Utils.findRequiredViewAsType(source, R.id.rvIris, "field 'rvIris'", RecyclerView.class);
        target.rvLipstick = Utils.findRequiredViewAsType(source, R.id.rvLipstick, "field 'rvLipstick'", RecyclerView.class);
        target.sbBlush = Utils.findRequiredViewAsType(source, R.id.sbBlush, "field 'sbBlush'", BubbleSeekBar.class);
        target.sbEyeBrow = Utils.findRequiredViewAsType(source, R.id.sbEyeBrow, "field 'sbEyeBrow'", BubbleSeekBar.class);
        target.sbEyeLash = Utils.findRequiredViewAsType(source, R.id.sbEyeLash, "field 'sbEyeLash'", BubbleSeekBar.class);
        target.sbEyeShadow = Utils.findRequiredViewAsType(source, R.id.sbEyeShadow, "field 'sbEyeShadow'", BubbleSeekBar.class);
        target.sbLipstick = Utils.findRequiredViewAsType(source, R.id.sbLipstick, "field 'sbLipstick'", BubbleSeekBar.class);
        target.sbSmooth = Utils.findRequiredViewAsType(source, R.id.sbSmooth, "field 'sbSmooth'", BubbleSeekBar.class);
        // The field tabLayout is bound to the id tlBottomLayout; the field name and the id differ.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
        target.viewSparkleEffect = Utils.findRequiredView(source, R.id.viewSparkleEffect, "field 'viewSparkleEffect'");
        // fabBack and fabDone have no fields; all three listeners call the same target.onClick,
        // which must tell them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
        this.fabBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabDone, "method 'onClick'");
        this.fabDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the bound fields and takes the click listeners off, so the views can be let go.
     */
    @Override
    public void unbind() {
        // A local copy keeps the fragment reachable for clearing after this.target is nulled.
        MakeupFrag target = this.target;
        this.target = null;
        target.beautyAuto = null;
        target.bottomToolbar = null;
        target.flMain = null;
        target.imgCompare = null;
        target.ivImage = null;
        target.ivInstafilter = null;
        target.progressBar = null;
        target.rvBlush = null;
        target.rvEyeBrow = null;
        target.rvEyeLash = null;
        target.rvEyeShadow = null;
        target.rvFilters = null;
        target.rvIris = null;
        target.rvLipstick = null;
        target.sbBlush = null;
        target.sbEyeBrow = null;
        target.sbEyeLash = null;
        target.sbEyeShadow = null;
        target.sbLipstick = null;
        target.sbSmooth = null;
        target.tabLayout = null;
        target.viewSparkleEffect = null;
        // Removing the listeners drops the anonymous classes' references to the fragment.
        beautyAutoView.setOnClickListener(null);
        beautyAutoView = null;
        fabBackView.setOnClickListener(null);
        fabBackView = null;
        fabDoneView.setOnClickListener(null);
        fabDoneView = null;
    }
}
