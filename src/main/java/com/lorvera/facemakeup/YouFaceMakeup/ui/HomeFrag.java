/*
 * Home screen with four buttons: edit, my creations, share and rate. Clicks arrive at onClick,
 * which ignores them while EffectManager is locked, then pass through EffectManager.dispatchClick,
 * whose callback picks the action by view id. Edit and my creations hand an action name to
 * MainActivity; share sends a plain-text ACTION_SEND intent; rate opens the app link with
 * ACTION_VIEW. A banner ad is loaded with the view and destroyed with it.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.editor.app.common.util.ColorSelectListener;
import core.editor.app.common.util.EffectManager;

import com.google.android.gms.ads.AdView;
import com.lorvera.facemakeup.R;

public class HomeFrag extends Fragment {

    @BindView(R.id.btnEdit) @SuppressLint("ResourceType")
    View btnEdit;
    @BindView(R.id.btnMyDocs) @SuppressLint("ResourceType")
    View btnMyDocs;
    @BindView(R.id.btnPurikura) @SuppressLint("ResourceType")
    View btnPurikura;
    @BindView(R.id.btnHomeRateApp) @SuppressLint("ResourceType")
    View btnHomeRateApp;

    /**
     * The shared EffectManager instance taken in onCreate, before any view exists; its locked flag
     * gates every button click.
     */
    private EffectManager clickHandler;
    private  AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickHandler = EffectManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, root);

        // The banner becomes visible only once onAdLoaded runs.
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
        return root;

    }

    @Override
    public void onDestroyView() {
        // The banner of this view goes with it; the next view loads its own.
        adView.destroy();
        super.onDestroyView();
    }



    /**
     * The action runs only when EffectManager calls onSelected; the switch reads the id of the
     * view captured from the click, not the object passed to the callback.
     */
    private void handleClick(View view) {
        clickHandler.dispatchClick(view, new ColorSelectListener() {
            @Override
            public void onSelected(Object clicked) {
                switch (view.getId()) {
                    case R.id.btnEdit:
                        ((MainActivity) getActivity()).handleAction("EDIT");
                        break;
                    case R.id.btnMyDocs:
                        ((MainActivity) getActivity()).handleAction("ACTION_GALLERY_CREATIONS");
                        break;

                    case R.id.btnPurikura:

                        // The share text and the app link are joined by a single space into one
                        // message.
                        String share = ShareConstants.shareText + " " + ShareConstants.appUrl;
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                        startActivity(sendIntent);
                        break;

                    case R.id.btnHomeRateApp:

                        // The same app link used in the share message is opened here.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareConstants.appUrl));
                        startActivity(intent);
                        break;



                }
            }
        });
    }

    @OnClick
    void onClick(View view) {
        if (!clickHandler.locked) {
            handleClick(view);
        }
    }
}
