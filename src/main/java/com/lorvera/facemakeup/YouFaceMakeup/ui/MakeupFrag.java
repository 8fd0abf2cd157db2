/*
 * Runs a face makeup editor screen. It loads a picture from either a drawable resource id or a
 * file path, gets face points for it, builds a MakeupEngine on a mutable copy, and shows the
 * engine's result in a GPUImageView. Tabs switch between the smoothing slider and several color
 * lists; picking a color or moving a slider writes items and levels into the engine, then an
 * AsyncTask recomputes on a pool thread and updates the views. The visible progress bar acts as
 * the shared busy flag: each task shows it and disables the sliders before its work and reverses
 * both afterwards, and the task starters return early while it shows. Smoothing chains into a
 * makeup pass, the first makeup pass also runs a preview export, and the done button runs a saving
 * export that opens DoneFragment.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.algorithm.Makeup;
import com.cloudream.ishow.gpuimage.GPUImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.lorvera.facemakeup.R;
import com.lorvera.facemakeup.YouFaceMakeup.adapter.ColorAdapter;
import com.lorvera.facemakeup.YouFaceMakeup.component.TouchImageView;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import core.editor.app.common.base.FragmentHost;
import core.effects.app.shared.engine.MakeupEngine;
import core.effects.app.shared.model.ColorCatalog;
import core.effects.app.shared.model.ColorItem;
import core.editor.app.common.util.ColorSelectListener;
import core.editor.app.common.util.EffectManager;
import core.editor.app.common.util.ImageHelper;
import core.editor.app.common.util.NativeLoader;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Holds one editing session per fragment instance. The engine and adapters live in fields, so when
 * only the view is rebuilt, onViewCreated reuses them instead of creating new ones.
 */
public class MakeupFrag extends Fragment {
    /**
     * Each adapter is created only while its field is still null, so the engine's default item for
     * that list is written only on the first view creation.
     */
    private ColorAdapter lipstickAdapter, blushAdapter, eyeBrowAdapter, eyeLashAdapter, irisAdapter, eyeShadowAdapter;
    private ColorCatalog colorCatalog;
    /**
     * Size of flMain as measured in its first layout pass, recorded by fitViewToImage before the
     * view is resized.
     */
    private Point viewSize;
    /**
     * The decoded source picture, which never goes to the engine. It supplies the output size in
     * saveResult, the aspect ratio in fitViewToImage and the before image for the compare button.
     * It stays null when decoding fails.
     */
    private Bitmap originalBitmap;
    /**
     * Points returned for the picture and passed to the MakeupEngine constructor; an empty array
     * makes onViewCreated leave the screen.
     */
    private PointF[] facePoints;
    /**
     * Fragment argument that is either all digits, read as a drawable resource id, or a file path;
     * it is also passed on to DoneFragment.
     */
    private String imagePath;
    /**
     * Shared by all tasks. UI-thread code writes item and level fields, a pool thread runs the
     * computation, and getResult is read back on the UI thread.
     */
    private MakeupEngine makeupEngine;
    private ImageHelper imageHelper;
    /**
     * One field per task kind, so a new run can cancel the previous run of the same kind and
     * onDestroyView can cancel all three.
     */
    private AsyncTask<Void, Void, Void> makeupTask, smoothTask;
    private AsyncTask<Void, Void, String> exportTask;
    private InterstitialAd interstitialAd;

    @BindView(R.id.ivImage)
    TouchImageView ivImage;

    @BindView(R.id.flMain)
    @SuppressLint("ResourceType")
    FrameLayout flMain;

    @BindView(R.id.rvFilters)
    RecyclerView rvFilters, rvLipstick, rvBlush, rvEyeBrow, rvEyeLash, rvIris, rvEyeShadow;

    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;

    @BindView(R.id.ivInstafilter)
    @SuppressLint("ResourceType")
    GPUImageView ivInstafilter;

    @BindView(R.id.sbSmooth)
    BubbleSeekBar sbSmooth, sbLipstick, sbBlush, sbEyeBrow, sbEyeLash, sbEyeShadow;

    @BindView(R.id.viewSparkleEffect)
    View viewSparkleEffect;

    @BindView(R.id.bottomToolbar)
    @SuppressLint("ResourceType")
    View bottomToolbar;

    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;

    @BindView(R.id.beautyAuto)
    LinearLayout beautyAuto;

    @BindView(R.id.imgCompare)
    @SuppressLint("ResourceType")
    View imgCompare;

    /**
     * Tab whose panel is showing. It is null until the first selectTab, so showSliders has nothing
     * to hide on that call.
     */
    private MakeupTab currentTab;


    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void applySmooth() {
        // The progress bar doubles as the busy flag. executeOnExecutor runs onPreExecute
        // synchronously, so the bar is already visible when this method returns. A second call in
        // the same frame is therefore dropped, such as the one from refreshBeautyAuto right after
        // the first applySmooth in onViewCreated.
        if (progressBar.getVisibility() == View.VISIBLE) return;

        try {
            // Slider progress is scaled by ten before it reaches the engine, so the default of 15
            // set in onViewCreated gives 150. The value is captured in a final local so the pool
            // thread never reads the view.
            final float progress = sbSmooth.getProgress() * 10f;
            // cancel(true) interrupts the old task's thread if it is running. A cancelled
            // AsyncTask gets onCancelled instead of onPostExecute, so it never touches the UI
            // afterwards.
            if (smoothTask != null) {
                try {
                    smoothTask.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            smoothTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs on a pool thread, so no views are touched here. The smoothing result is
                    // not shown by this task; it reaches the screen only through the makeup pass
                    // started afterwards.
                    makeupEngine.smoothSkin(progress);
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    super.onPostExecute(result);
                    // Skips the UI updates once getActivity() returns null.
                    if (getActivity() == null) return;

                    try {
                        // The bar is hidden before applyMakeup is called. Otherwise applyMakeup's
                        // own busy check would see it visible and drop the pass that redraws the
                        // smoothed picture.
                        progressBar.setVisibility(View.GONE);
                        sbSmooth.setEnabled(true);
                        sbLipstick.setEnabled(true);
                        sbBlush.setEnabled(true);
                        sbEyeBrow.setEnabled(true);
                        sbEyeLash.setEnabled(true);
                        sbEyeShadow.setEnabled(true);
                        applyMakeup();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the UI thread inside executeOnExecutor, before the background work
                    // starts. Disabling all six sliders stops new requests while the engine is
                    // busy.
                    progressBar.setVisibility(View.VISIBLE);
                    sbSmooth.setEnabled(false);
                    sbLipstick.setEnabled(false);
                    sbBlush.setEnabled(false);
                    sbEyeBrow.setEnabled(false);
                    sbEyeLash.setEnabled(false);
                    sbEyeShadow.setEnabled(false);
                }
            };
            smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void applyMakeup() {
        // Same busy check as applySmooth. A request made while any task shows the bar is dropped,
        // not queued. Because the color listeners store their item before calling here, a pick
        // made during smoothing is still applied by the makeup pass that smoothing starts when it
        // ends.
        if (progressBar.getVisibility() == View.VISIBLE) return;

        try {
            if (makeupTask != null) {
                try {
                    makeupTask.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            makeupTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Works from the item and level fields set on the UI thread before this task
                    // started; the image is fetched with getResult in onPostExecute.
                    makeupEngine.applyMakeup();
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    super.onPostExecute(result);
                    if (getActivity() == null) return;

                    try {
                        progressBar.setVisibility(View.GONE);
                        // Only this task pushes the engine's result to the filter view, so both
                        // smoothing and color changes become visible here.
                        ivInstafilter.setImage(makeupEngine.getResult());
                        sbSmooth.setEnabled(true);
                        sbLipstick.setEnabled(true);
                        sbBlush.setEnabled(true);
                        sbEyeBrow.setEnabled(true);
                        sbEyeLash.setEnabled(true);
                        sbEyeShadow.setEnabled(true);
                        // The sparkle view starts hidden and nothing in this class hides it again,
                        // so this block runs only after the first completed pass. It plays the
                        // sparkle animation, starts the preview export, and drops the brow and
                        // lash tabs when the engine reports them unavailable.
                        if (viewSparkleEffect.getVisibility() != View.VISIBLE) {
                            try {
                                viewSparkleEffect.setVisibility(View.VISIBLE);
                                // Posted so the animation starts after the view has been made
                                // visible. The view's background must be an AnimationDrawable or
                                // the cast throws. A running animation is stopped first so that
                                // start() replays it from the first frame.
                                viewSparkleEffect.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationDrawable frameAnimation = (AnimationDrawable) viewSparkleEffect.getBackground();
                                        if (frameAnimation.isRunning()) {
                                            try {
                                                frameAnimation.stop();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        frameAnimation.start();
                                    }
                                });
                                // force is true, so this export skips the busy check, does not
                                // show the bar, and gives saveResult previewOnly true: nothing is
                                // written, and the null result opens no DoneFragment.
                                exportImage(true);
                                if (!makeupEngine.browsAndLashesAvailable) {
                                    // Selection moves to the first tab before the removals, so a
                                    // selected brow or lash tab is never removed while it is
                                    // showing. The higher index goes first: removing EYElASH at 5
                                    // leaves BROWS still at 4, while the reverse order would shift
                                    // the lash tab to 4 and leave index 5 invalid. Both tabs are
                                    // last in MakeupTab, so positions 0 to 3 still match the enum
                                    // in onTabSelected.
                                    tabLayout.getTabAt(0).select();
                                    tabLayout.removeTabAt(MakeupTab.EYElASH.ordinal());
                                    tabLayout.removeTabAt(MakeupTab.BROWS.ordinal());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Levels are read from the sliders on the UI thread before the work starts.
                    // Lipstick is offset by 80, so the default progress 70 gives 150. Blush is
                    // divided by five times the slider maximum, so with a maximum of 100 a
                    // progress of 60 gives 0.12.
                    makeupEngine.lipstickLevel = sbLipstick.getProgress() + 80;
                    makeupEngine.blushLevel = sbBlush.getProgress() / (sbBlush.getMax() * 5f);
                    makeupEngine.eyeBrowLevel = sbEyeBrow.getProgress() / sbEyeBrow.getMax();
                    makeupEngine.eyeLashLevel = sbEyeLash.getProgress() / sbEyeLash.getMax();
                    makeupEngine.eyeShadowLevel = sbEyeShadow.getProgress() / sbEyeShadow.getMax();
                    progressBar.setVisibility(View.VISIBLE);
                    sbSmooth.setEnabled(false);
                    sbLipstick.setEnabled(false);
                    sbBlush.setEnabled(false);
                    sbEyeBrow.setEnabled(false);
                    sbEyeLash.setEnabled(false);
                    sbEyeShadow.setEnabled(false);
                }
            };
            makeupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the saved file path. It returns null when previewOnly is true, or when an
     * InterruptedException ends the work, which cancel(true) on the export task can cause. Callers
     * treat null as meaning there is no Done screen. Runs on a pool thread from exportImage.
     */
    private String saveResult(boolean previewOnly) {
        try {
            // The start and end times of the render go to standard output and have no effect on
            // the result.
            final long saveStartTime = System.currentTimeMillis();
            System.out.println("start:" + saveStartTime);

            // Render the filtered image at the original size
            Bitmap editedBitmap = ivInstafilter.c(originalBitmap.getWidth(), originalBitmap.getHeight());

            System.out.println("complete: " + System.currentTimeMillis());

            String resultPath = null;
            // Only a full export writes the bitmap into the helper's output directory and then
            // registers that path with the gallery; the preview path renders and then discards the
            // bitmap.
            if (!previewOnly) {
                resultPath = imageHelper.saveBitmap(editedBitmap, ImageHelper.getInstance().getOutputDir(getActivity()).toString());

                imageHelper.addToGallery(getActivity(), resultPath);
            }

            // Free up some memory
            editedBitmap.recycle();

            return resultPath;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void exportImage(final boolean force) {
        // force bypasses the busy check, which lets applyMakeup start the preview from its own
        // onPostExecute. A normal export from the done button is dropped while the bar shows.
        if (!force && progressBar.getVisibility() == View.VISIBLE) return;

        try {
            if (exportTask != null) {
                try {
                    exportTask.cancel(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            exportTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // The force flag doubles as previewOnly, so a forced export never returns a
                    // path.
                    return saveResult(force);
                }

                @Override
                protected void onPostExecute(final String result) {
                    super.onPostExecute(result);
                    if (getActivity() == null) return;

                    try {
                        // The bar and sliders are reset even after a forced export that never
                        // showed the bar.
                        progressBar.setVisibility(View.GONE);
                        sbSmooth.setEnabled(true);
                        sbLipstick.setEnabled(true);
                        sbBlush.setEnabled(true);
                        sbEyeBrow.setEnabled(true);
                        sbEyeLash.setEnabled(true);
                        sbEyeShadow.setEnabled(true);
                        // A non-null result means a file was saved. The host activity must
                        // implement FragmentHost, and DoneFragment receives the saved path and the
                        // original picture argument.
                        if (result != null) {
                            try {
                                ((FragmentHost) getActivity()).showFragment(DoneFragment.class.getName(), DoneFragment.newInstance(result, imagePath));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // A forced export leaves the bar and sliders alone, so the user can keep
                    // editing while the preview renders.
                    if (!force) {
                        try {
                            progressBar.setVisibility(View.VISIBLE);
                            sbSmooth.setEnabled(false);
                            sbLipstick.setEnabled(false);
                            sbBlush.setEnabled(false);
                            sbEyeBrow.setEnabled(false);
                            sbEyeLash.setEnabled(false);
                            sbEyeShadow.setEnabled(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };
            exportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tints the auto-beauty button to show the engine's autoBeauty flag, accent when it is on and
     * theme color when it is off. It then reruns smoothing so the flag takes effect, and smoothing
     * in turn chains into a makeup pass.
     */
    private void refreshBeautyAuto() {
        int color;
        // beautyAuto must have an ImageView as child 0 and a TextView as child 1, or the casts
        // below throw.
        if (makeupEngine.autoBeauty) {
            color = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent);
        } else {
            color = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.themeColor);
        }
        ((ImageView) beautyAuto.getChildAt(0)).setColorFilter(color);
        ((TextView) beautyAuto.getChildAt(1)).setTextColor(color);
        applySmooth();
    }

    /**
     * Walks the TabLayout's own view tree. The code expects child 0 to hold the tab views, the
     * child at position to be one tab, and that tab's first child to be an ImageView; any other
     * shape throws a ClassCastException. Selected tabs get the accent tint and the others get the
     * theme tint.
     */
    private void refreshTabIcon(final boolean selected, final int position) {
        if (selected) {
            ((ImageView) ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position)).getChildAt(0))
                    .setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else {
            ((ImageView) ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position)).getChildAt(0))
                    .setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.themeColor));
        }
    }

    /**
     * Empty; onViewCreated calls it once per tab after tinting that tab.
     */
    private void onTabReady(int index) {
    }

    /**
     * Maps each tab to the view it shows: the smoothing slider for BEAUTYFI and a color list for
     * each of the others. It then hands off to showSliders. Every current constant has a case, so
     * no current tab reaches the default branch.
     */
    private void selectTab(final MakeupTab tab) {
        final View contentView;
        switch (tab) {
            case BEAUTYFI:
                contentView = sbSmooth;
                break;
            case LIPSTICK:
                contentView = rvLipstick;
                break;
            case BLUSHES:
                contentView = rvBlush;
                break;
            case BROWS:
                contentView = rvEyeBrow;
                break;
            case EYElASH:
                contentView = rvEyeLash;
                break;
            case IRIS:
                contentView = rvIris;
                break;
            default:
                return;
        }
        showSliders(contentView, tab);
    }

    /**
     * Waits for the first layout of the given view, then shrinks the view to the picture's aspect
     * ratio and gives the spare height to the bottom toolbar. onViewCreated calls it with flMain
     * before the picture is decoded; this works because the listener runs at layout time, after
     * originalBitmap is set.
     */
    private void fitViewToImage(final View view) {
        if (view == null) return;

        try {
            final ViewTreeObserver vto = view.getViewTreeObserver();
            // Listeners can only be added to a live observer. If the observer is dead, no listener
            // is added and the view keeps its layout size.
            if (vto.isAlive()) {
                try {
                    //noinspection deprecation
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressLint({"WrongConstant", "ObsoleteSdkInt"})
                        public void onGlobalLayout() {
                            try {
                                // The listener removes itself on its first call, so the resize
                                // happens once. Without this, the layout pass started by
                                // setLayoutParams would call it again with the already shrunk
                                // size. Older platforms only have the differently named removal
                                // method.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // A picture that could not be read has nothing to fit.
                            if (originalBitmap == null) return;
                            viewSize = new Point(view.getWidth(), view.getHeight());
                            // Example: a 4000 by 3000 picture in a 1080 by 1500 view becomes 1080
                            // by 810.
                            final Point newSize = fitSize(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), viewSize);

                            // Adjust the view size
                            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = newSize.x;
                            layoutParams.height = newSize.y;
                            view.setLayoutParams(layoutParams);

                            // Give the freed space to the bottom toolbar, capped at a third of the view's height.
                            if (view.getHeight() > newSize.y) {
                                try {
                                    final int remnantSpace = view.getHeight() + bottomToolbar.getHeight() - newSize.y;
                                    if (remnantSpace >= view.getHeight() / 3) {
                                        try {
                                            bottomToolbar.getLayoutParams().height = view.getHeight() / 3;
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            bottomToolbar.getLayoutParams().height = remnantSpace;
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    bottomToolbar.setLayoutParams(bottomToolbar.getLayoutParams());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the previous tab's panel through EffectManager, then hides all five intensity sliders
     * and shows at most one of them. That is the slider of the new tab, and only when the engine's
     * item for that tab is not 0. BEAUTYFI and IRIS never show one here, because the smoothing
     * slider is itself the BEAUTYFI panel.
     */
    @SuppressLint("WrongConstant")
    private void showSliders(final View contentView, final MakeupTab tab) {
        if (currentTab != null) {
            if (currentTab == MakeupTab.BEAUTYFI) {
                try {
                    EffectManager.getInstance().hide(sbSmooth, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentTab == MakeupTab.LIPSTICK) {
                try {
                    EffectManager.getInstance().hide(rvLipstick, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentTab == MakeupTab.BLUSHES) {
                try {
                    EffectManager.getInstance().hide(rvBlush, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentTab == MakeupTab.BROWS) {
                try {
                    EffectManager.getInstance().hide(rvEyeBrow, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentTab == MakeupTab.EYElASH) {
                try {
                    EffectManager.getInstance().hide(rvEyeLash, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentTab == MakeupTab.IRIS) {
                try {
                    EffectManager.getInstance().hide(rvIris, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // currentTab is updated before the new panel appears, so the next call hides this tab's
        // panel.
        currentTab = tab;
        sbLipstick.setVisibility(View.GONE);
        sbBlush.setVisibility(View.GONE);
        sbEyeBrow.setVisibility(View.GONE);
        sbEyeLash.setVisibility(View.GONE);
        sbEyeShadow.setVisibility(View.GONE);
        // An item value of 0 keeps the slider hidden. The color listeners apply the same rule
        // after each pick.
        if (tab == MakeupTab.LIPSTICK && makeupEngine.lipstickItem != 0) {
            try {
                sbLipstick.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (tab == MakeupTab.BLUSHES && makeupEngine.blushItem != 0) {
            try {
                sbBlush.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (tab == MakeupTab.BROWS && makeupEngine.eyeBrowItem != 0) {
            try {
                sbEyeBrow.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (tab == MakeupTab.EYElASH && makeupEngine.eyeLashItem != 0) {
            try {
                sbEyeLash.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The panel is made visible before EffectManager.show runs on it. selectTab never passes
        // null, and a null view would skip this step.
        if (contentView != null) {
            try {
                if (contentView.getVisibility() != View.VISIBLE) {
                    try {
                        contentView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                EffectManager.getInstance().show(contentView, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called once during setup and again after each close, so one interstitial is kept ready.
     */
    private void loadAd() {
        // Request a new interstitial unless one is loading or already loaded
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Empty; the ad listener calls it before requesting the next ad.
     */
    private void onAdDismissed() {
    }

    /**
     * Builds the whole editor in a fixed order: layout fit, compare button, picture decode, face
     * points, engine, color lists, slider defaults, tab wiring, the first smoothing pass and
     * finally ads. The engine must exist before the adapters are created, because creating them
     * writes default items into it.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This only registers a layout listener. The fit itself runs later, after originalBitmap
        // is set below.
        fitViewToImage(flMain);

        // Pressing and holding shows the untouched picture over the edited one, and releasing
        // hides it again. Returning true consumes the down event, so the up event also reaches
        // this listener.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("WrongConstant")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        imgCompare.setActivated(false);
                        ivImage.setVisibility(View.GONE);
                        ivImage.setImageBitmap(makeupEngine.getResult());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        imgCompare.setActivated(true);
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(originalBitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return true;
            }
        });

        // Digits only means a drawable resource id. An empty path also passes isDigitsOnly;
        // parseInt then throws, the catch leaves originalBitmap null, and the unreadable-picture
        // message follows.
        if (TextUtils.isDigitsOnly(imagePath)) {
            try {
                originalBitmap = imageHelper.decodeResource(getResources(), Integer.parseInt(imagePath));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // decodeFile receives the path and the two 1000 limits; any exception leaves
                // originalBitmap null.
                originalBitmap = imageHelper.decodeFile(imagePath, 1000, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Make a mutable bitmap copy; a picture that could not be read has no face points.
        final Bitmap mutableBitmap = originalBitmap == null ? null : originalBitmap.copy(originalBitmap.getConfig(), true);

        // An unreadable picture gets an empty array without calling Feature.b, so both kinds of
        // failure share the exit below. The mutable copy, not originalBitmap, is what goes to the
        // engine.
        facePoints = mutableBitmap == null ? new PointF[0] : Feature.b(getActivity(), mutableBitmap, imagePath);
        // When there are no points, the message names the cause: picture not readable when the
        // bitmap is null, and no face detected otherwise. Leaving the screen is posted so it runs
        // after onViewCreated returns, and the return skips engine and adapter setup.
        if (facePoints.length <= 0) {
            try {
                Toast.makeText(getActivity(), originalBitmap == null ? R.string.picture_not_readable : R.string.no_face_detected, Toast.LENGTH_LONG).show();
                ivInstafilter.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
                return;
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
        // The engine is built only when the field is null. A rebuilt view therefore keeps the
        // previous engine and its choices, and the freshly decoded copy does not replace it.
        if (makeupEngine == null) {
            try {
                makeupEngine = new MakeupEngine(getActivity(), mutableBitmap, facePoints);
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Shows the engine's current result right away, before any task has run.
        ivInstafilter.setImage(makeupEngine.getResult());

        // Instafilter tabs
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        // Lipstick tabs
        rvLipstick.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (lipstickAdapter == null) {
            try {
                // Entry 1 of each catalog list is the starting choice, written to the engine when
                // the adapter is first created. Each list needs at least two entries; otherwise
                // the index throws and the broad catch leaves the adapter null.
                makeupEngine.lipstickItem = colorCatalog.getLipsticks()[1].value;
                lipstickAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorCatalog.getLipsticks(), new ColorSelectListener() {
                    @Override
                    public void onSelected(Object object) {
                        final ColorItem colorItem = (ColorItem) object;
                        makeupEngine.lipstickItem = colorItem.value;
                        applyMakeup();
                        if (makeupEngine.lipstickItem == 0) {
                            try {
                                sbLipstick.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                sbLipstick.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rvLipstick.setAdapter(lipstickAdapter);

        // Blush tabs
        rvBlush.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (blushAdapter == null) {
            try {
                // Blush also gets a fixed shape, set once when its adapter is first created.
                makeupEngine.blushShape = Makeup.a_2.DISK;
                makeupEngine.blushItem = colorCatalog.getBlushes()[1].value;
                blushAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorCatalog.getBlushes(), new ColorSelectListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onSelected(Object object) {
                        // Same pattern as the lipstick listener: store the item, recompute, then
                        // show the blush slider unless the item is 0.
                        final ColorItem colorItem = (ColorItem) object;
                        makeupEngine.blushItem = colorItem.value;
                        applyMakeup();
                        if (makeupEngine.blushItem == 0) {
                            try {
                                sbBlush.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                sbBlush.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rvBlush.setAdapter(blushAdapter);

        // Eye Brow tabs
        rvEyeBrow.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (eyeBrowAdapter == null) {
            try {
                makeupEngine.eyeBrowItem = colorCatalog.getEyeBrows()[1].value;
                // Brow color is fixed to black; picks change only the brow item.
                makeupEngine.eyeBrowColor = Color.BLACK;
                eyeBrowAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorCatalog.getEyeBrows(), new ColorSelectListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onSelected(Object object) {
                        // Same store, recompute and slider toggle as the lipstick listener,
                        // applied to brows.
                        final ColorItem colorItem = (ColorItem) object;
                        makeupEngine.eyeBrowItem = colorItem.value;
                        applyMakeup();
                        if (makeupEngine.eyeBrowItem == 0) {
                            try {
                                sbEyeBrow.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                sbEyeBrow.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rvEyeBrow.setAdapter(eyeBrowAdapter);

        // Eye Lash tabs
        rvEyeLash.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (eyeLashAdapter == null) {
            try {
                makeupEngine.eyeLashItem = colorCatalog.getEyeLashes()[1].value;
                // Lash color is fixed to black as well.
                makeupEngine.eyeLashColor = Color.BLACK;
                eyeLashAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorCatalog.getEyeLashes(), new ColorSelectListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onSelected(Object object) {
                        // Same store, recompute and slider toggle pattern, applied to lashes.
                        final ColorItem item = (ColorItem) object;
                        makeupEngine.eyeLashItem = item.value;
                        applyMakeup();

                        if (makeupEngine.eyeLashItem == 0) {
                            try {
                                sbEyeLash.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                sbEyeLash.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rvEyeLash.setAdapter(eyeLashAdapter);

        // Pupil tabs
        rvIris.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (irisAdapter == null) {
            try {
                makeupEngine.irisItem = colorCatalog.getIrises()[1].value;
                irisAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorCatalog.getIrises(), new ColorSelectListener() {
                    @Override
                    public void onSelected(Object object) {
                        // Iris picks only store the item and recompute, because this tab has no
                        // intensity slider.
                        final ColorItem item = (ColorItem) object;
                        makeupEngine.irisItem = item.value;
                        applyMakeup();
                    }
                });
            } catch (NoSuchMethodError ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        rvIris.setAdapter(irisAdapter);

        // Eye Shadow tabs
        rvEyeShadow.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvEyeShadow.setAdapter(eyeShadowAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvLipstick, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvBlush, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeBrow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeLash, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvIris, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeShadow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // Defaults are set before the listeners are attached, so these calls cannot start a task.
        // The first pass, from applySmooth just below, reads these values.
        sbLipstick.setProgress(70);
        sbBlush.setProgress(60);
        sbEyeBrow.setProgress(60);
        sbEyeLash.setProgress(70);
        sbEyeShadow.setProgress(70);
        sbSmooth.setProgress(15);
        sbSmooth.setOnProgressChangedListener(new SliderListener(sbSmooth));
        sbLipstick.setOnProgressChangedListener(new SliderListener(sbLipstick));
        sbBlush.setOnProgressChangedListener(new SliderListener(sbBlush));
        sbEyeBrow.setOnProgressChangedListener(new SliderListener(sbEyeBrow));
        sbEyeLash.setOnProgressChangedListener(new SliderListener(sbEyeLash));
        sbEyeShadow.setOnProgressChangedListener(new SliderListener(sbEyeShadow));
        // Starts the first smoothing pass. It chains into the first makeup pass, which in turn
        // starts the sparkle animation and the preview export.
        applySmooth();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                refreshTabIcon(false, tab.getPosition());
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The tab position is used as the MakeupTab ordinal, so the tab order in the
                // layout must match the enum, and any removed tabs must come from its end.
                selectTab(MakeupTab.values()[tab.getPosition()]);
                refreshTabIcon(true, tab.getPosition());
            }
        });
        // Tab 0 starts with the accent tint and the others with the theme tint.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            try {
                if (i == 0) refreshTabIcon(true, i);
                else refreshTabIcon(false, i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            onTabReady(i);
        }
        // Adding the listener does not replay the current selection, so the first panel is opened
        // directly.
        selectTab(MakeupTab.BEAUTYFI);
        // Tints the auto-beauty button to match the engine's starting flag.
        refreshBeautyAuto();

        // Load ads
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Each close requests the next ad, so loadAd keeps one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MakeupFrag.this.onAdDismissed();
                loadAd();
            }
        });
        loadAd();
    }

    /**
     * Scales largeSize to fit inside boundingSize while keeping its aspect ratio: first at full
     * width, then at full height if full width is too tall. Example: 3000 by 4000 in 1080 by 1200
     * gives 1440 high at full width, which is too tall, so the result is 1200 high and 900 wide.
     * Small pictures are scaled up too, and results are truncated to whole pixels.
     */
    public Point fitSize(final Point largeSize, final Point boundingSize) {
        final float aspectRatio = (float) largeSize.x / largeSize.y;
        float newHeight = boundingSize.x / aspectRatio;
        float newWidth = boundingSize.x;
        if (newHeight > boundingSize.y) {
            newHeight = boundingSize.y;
            newWidth = newHeight * aspectRatio;
        }
        return new Point((int) newWidth, (int) newHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and carry SELECTED_IMAGES, which holds either a resource
        // id in digits or a file path.
        imagePath = getArguments().getString("SELECTED_IMAGES");
        imageHelper = ImageHelper.getInstance();
        // The native library is loaded here, before onViewCreated builds the engine.
        NativeLoader.load();
        // Catalog of the color entries that feed every adapter, built from the fragment's
        // resources.
        colorCatalog = ColorCatalog.getInstance(getResources());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // ButterKnife fills the annotated view fields from this layout, so every method that
        // touches those fields must run after this.
        View view = inflater.inflate(R.layout.frag_makeup, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the views go stops pending onPostExecute calls, which would otherwise
        // run against the old views. The getActivity check inside them does not cover this case
        // while the fragment stays attached.
        if (exportTask != null) exportTask.cancel(true);
        if (smoothTask != null) smoothTask.cancel(true);
        if (makeupTask != null) makeupTask.cancel(true);

        super.onDestroyView();
    }

    @OnClick
    @SuppressLint("WrongConstant")
    void onClick(final View view) {
        // The auto-beauty and done buttons are ignored while the bar shows; the back button always
        // works.
        switch (view.getId()) {
            case R.id.beautyAuto:
                if (progressBar.getVisibility() != View.VISIBLE) {
                    try {
                        // Flipping the flag and then calling refreshBeautyAuto reruns smoothing
                        // with the new setting.
                        makeupEngine.autoBeauty = !makeupEngine.autoBeauty;
                        refreshBeautyAuto();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.fabDone:
                if (progressBar.getVisibility() != View.VISIBLE) {
                    try {
                        // false means a full export: it shows the bar, saves the file, adds it to
                        // the gallery and opens DoneFragment.
                        exportImage(false);
                    } catch (NoSuchMethodError ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.fabBack:
                try {
                    getActivity().onBackPressed();
                } catch (NoSuchMethodError ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Constant order is the tab order, because onTabSelected maps positions to these constants.
     * BROWS and EYElASH sit last, so removing them keeps the first four positions valid.
     */
    private enum MakeupTab {
        BEAUTYFI, LIPSTICK, BLUSHES, IRIS, BROWS, EYElASH
    }

    /**
     * Bound to one bar. Only callback c starts work: it runs smoothing for sbSmooth and a makeup
     * pass for the other five bars. Callbacks a and b are empty.
     */
    private class SliderListener implements BubbleSeekBar.k {
        private BubbleSeekBar seekBar;

        public SliderListener(BubbleSeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            try {
                // Compares by identity with the bound fields; a bar that matches none of them does
                // nothing.
                if (seekBar == sbSmooth) applySmooth();
                else if (seekBar == sbLipstick || seekBar == sbBlush || seekBar == sbEyeBrow || seekBar == sbEyeLash || seekBar == sbEyeShadow)
                    applyMakeup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
