/*
 * Binds HomeFrag's four button fields and sends each button's clicks to HomeFrag.onClick. For each
 * id the constructor finds a required view, stores it both in the fragment's field and in a
 * private field here, and sets a DebouncingOnClickListener, which ignores quick repeat clicks.
 * ButterKnife.bind in HomeFrag.onCreateView runs this constructor.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class HomeFrag_ViewBinding implements Unbinder {
    private View btnEditView;
    private View btnMyDocsView;
    private View btnPurikuraView;
    private View btnHomeRateAppView;

    public HomeFrag_ViewBinding(final HomeFrag target, View source) {
        // The error text names both the field and the method, since a missing button would leave
        // both without a view.
        btnEditView = target.btnEdit = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
        btnEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The listener is set through the fragment's field, which holds the same view just stored
        // here.
        btnMyDocsView = target.btnMyDocs = Utils.findRequiredView(source, R.id.btnMyDocs, "field 'btnMyDocs' and method 'onClick'");
        target.btnMyDocs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                target.onClick(v);
            }
        });
        btnPurikuraView = target.btnPurikura = Utils.findRequiredView(source, R.id.btnPurikura, "field 'btnPurikura' and method 'onClick'");
        target.btnPurikura.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                target.onClick(v);
            }
        });
        btnHomeRateAppView = target.btnHomeRateApp = Utils.findRequiredView(source, R.id.btnHomeRateApp, "field 'btnHomeRateApp' and method 'onClick'");
        target.btnHomeRateApp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }

}
