/*
 * Shows the finished image beside the earlier one and offers share buttons. onCreate reads both
 * paths from the bundle built by newInstance and takes the EffectManager singleton. onCreateView
 * inflates and binds the layout, and onViewCreated loads both images and shows the new path. Share
 * clicks go through onClick, which returns early while EffectManager is locked, and then through
 * dispatchClick. Its callback builds a SEND intent for the new file and starts it, either in a
 * chooser or aimed at a single app package chosen by the button id. The back view opens
 * MainActivity.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvera.facemakeup.R;

import core.editor.app.common.util.ColorSelectListener;
import core.editor.app.common.util.EffectManager;
import core.editor.app.common.util.NativeLoader;

import com.bumptech.glide.Glide;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.File;

public class DoneFragment extends Fragment {
    /**
     * File path of the edited image. It is displayed, written into tvPath and turned into the
     * FileProvider URI that is shared, so the file must lie in a location the provider serves.
     */
    private String imagePath;
    /**
     * Shared EffectManager. Its locked flag gates clicks, and the share intent is built only if
     * dispatchClick calls back.
     */
    private EffectManager clickHandler;
    @BindView(R.id.bottomlayout)
    @SuppressLint({"ResourceType"})
    HorizontalScrollView bottomlayout;
    @BindView(R.id.imageView)
    @SuppressLint({"ResourceType"})
    ImageView imageView;
    @BindView(R.id.imageViewOld)
    @SuppressLint({"ResourceType"})
    ImageView imageViewOld;
    /**
     * Either a string of digits, read as a drawable resource id, or a file path.
     */
    private String oldImagePath;
    @BindView(R.id.tvPath)
    @SuppressLint({"ResourceType"})
    TextView tvPath;

    /**
     * Returns only the argument bundle. Its keys must match the ones read in onCreate.
     */
    public static Bundle newInstance(String url, String oldUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("url_old", oldUrl);
        return bundle;
    }

    @SuppressLint({"WrongConstant"})
    public void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        OverScrollDecoratorHelper.setUpOverScroll(this.bottomlayout);
        // Posted so both loads run on the UI thread once imageView has been attached.
        this.imageView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(DoneFragment.this.getActivity()).load(DoneFragment.this.imagePath).into(DoneFragment.this.imageView);
                // the old image is either a drawable resource id or a file path
                if (TextUtils.isDigitsOnly(DoneFragment.this.oldImagePath)) {
                    try {
                        // A digit string too long for an int, such as 99999999999, makes parseInt
                        // throw. The exception is caught and imageViewOld stays empty.
                        Glide.with(DoneFragment.this.getActivity()).load(Integer.parseInt(DoneFragment.this.oldImagePath)).into(DoneFragment.this.imageViewOld);
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    try {
                        Glide.with(DoneFragment.this.getActivity()).load(DoneFragment.this.oldImagePath).into(DoneFragment.this.imageViewOld);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        });
        this.tvPath.setText(this.imagePath);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The keys match newInstance. getArguments() must not be null, so the fragment must
        // receive that bundle before it is created.
        this.imagePath = getArguments().getString("url");
        this.oldImagePath = getArguments().getString("url_old");
        NativeLoader.getInstance();
        this.clickHandler = EffectManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.frag_done, viewGroup, false);
        ButterKnife.bind(this, view);
        // Wired directly instead of through the bound onClick, so going back is not blocked by the
        // locked check.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoneFragment.this.openMainActivity();
            }
        });
        return view;
    }

    /**
     * Every share button goes through clickHandler.dispatchClick. The intent is built only inside the
     * callback passed to it.
     */
    private void handleClick(final View view) {
        this.clickHandler.dispatchClick(view, new ColorSelectListener() {
            @Override
            public void onSelected(Object obj) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(DoneFragment.this.getContext(), "com.lorvera.facemakeup.provider", new File(DoneFragment.this.imagePath)));
                // The share text and the app link are joined by a single space.
                intent.putExtra("android.intent.extra.TEXT", ShareConstants.shareText + " " + ShareConstants.appUrl);
                switch (view.getId()) {
                    case R.id.share:
                        // The generic button always opens a chooser, so it needs no fallback for a
                        // missing app.
                        DoneFragment.this.startActivity(Intent.createChooser(intent, "Share Image using"));
                        return;
                    case R.id.shareFacebook:
                        // Setting a package makes startActivity throw when that app is absent, and
                        // the catch turns this into a toast. Every app case below follows the same
                        // pattern with its own package and message.
                        try {
                            intent.setPackage("com.facebook.katana");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e2) {
                            Toast.makeText(DoneFragment.this.getContext(), "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.shareInsta:
                        try {
                            intent.setPackage("com.instagram.android");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e3) {
                            Toast.makeText(DoneFragment.this.getContext(), "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.shareLine:
                        try {
                            intent.setPackage("jp.naver.line.android");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e4) {
                            Toast.makeText(DoneFragment.this.getContext(), "Line doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.shareMessage:
                        try {
                            intent.setPackage("com.android.mms");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e5) {
                            Toast.makeText(DoneFragment.this.getContext(), "Messanger doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.shareTwitter:
                        try {
                            intent.setPackage("com.twitter.android");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e6) {
                            Toast.makeText(DoneFragment.this.getContext(), "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.shareWeChat:
                        try {
                            intent.setPackage("com.tencent.mm");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e7) {
                            Toast.makeText(DoneFragment.this.getContext(), "WeChat doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.sharewhatsapp:
                        try {
                            intent.setPackage("com.whatsapp");
                            DoneFragment.this.startActivity(intent);
                            return;
                        } catch (Exception e8) {
                            Toast.makeText(DoneFragment.this.getContext(), "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    // Any other id leaves the prepared intent unused.
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Bound to all eight share buttons. The back view is handled separately in onCreateView.
     */
    @OnClick
    protected void onClick(View view) {
        // ignore clicks while the helper is busy
        if (this.clickHandler.locked) {
            return;
        }
        handleClick(view);
    }
}
