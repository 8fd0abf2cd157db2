/*
 * Shows a list of photos, taken from the fragment arguments, in a swipeable pager with a 1-based
 * position label, a banner ad and back, share and delete buttons. onCreate reads the start
 * position and list, onCreateView inflates and binds the views and requests the ad, and
 * onViewCreated attaches the adapter, page listener and page transformer. currentPosition is the
 * state that ties these together: page events update it, and share and delete act on the photo at
 * that index. Tapping a photo slides the top and bottom toolbars off screen or back in.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvera.facemakeup.R;
import com.lorvera.facemakeup.YouFaceMakeup.adapter.PhotoViewPagerAdapter;

import core.editor.app.common.model.Photo;
import core.editor.app.common.util.ImageHelper;
import core.editor.app.common.util.NativeLoader;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.File;
import java.util.ArrayList;

public class PhotoViewFragment extends Fragment {
    @BindView(R.id.pager)
    @SuppressLint("ResourceType")
    ViewPager mPager;
    @BindView(R.id.txtPhotoPos)
    TextView txtPhotoPos;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbarBottom)
    View toolbarBottom;
    /**
     * Chooses which case of PhotoPageTransformer runs; it is picked with
     * appHelper.randomInRange(1, 3) each time the view is created.
     */
    private int transitionType;
    private AdView adView;
    /**
     * One buffer reused for every label update, so each update empties it first.
     */
    private StringBuffer positionText;
    /**
     * startPosition comes from the "pos" argument; currentPosition is the index into photoList of
     * the page being shown.
     */
    private int startPosition,currentPosition;
    private ArrayList<Photo> photoList;
    private PhotoViewPagerAdapter pagerAdapter;
    private NativeLoader appHelper;

    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, position is the leftmost visible page, so dragging back toward an
            // earlier page already moves currentPosition and the label to that earlier index
            // before the swipe settles.
            currentPosition = position;
            updatePositionText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updatePositionText();
        }
    };

    /**
     * Label is 1-based: currentPosition 0 with 5 photos shows "1/5"; with none left it shows "0/0".
     */
    private void updatePositionText() {
        // Empties the buffer so the new label replaces the old one instead of being appended to
        // it.
        if (positionText.length()>0){
            positionText.delete(0, positionText.length());
        }
        // The min keeps the label within the count after the last photo is deleted:
        // currentPosition 4 with 4 photos left shows "4/4", not "5/4".
        positionText.append(Math.min(currentPosition + 1, photoList.size()));
        positionText.append("/");
        positionText.append(photoList.size());
        txtPhotoPos.setText(new String(positionText));
    }

    /**
     * Asks before deleting the photo at currentPosition; cancel does nothing, and so does a tap
     * once every photo is deleted.
     */
    private void showDeleteDialog() {
        if (photoList.isEmpty()) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.do_you_want_to_delete));
        dialog.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        // A null listener means the cancel button only dismisses the dialog.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removed from the list before notifying the adapter so the pager sees the new
                // count, and the label shows it; the file is deleted last.
                Photo photo = photoList.get(currentPosition);
                ImageHelper.getInstance().removePath(photo.getPath());
                photoList.remove(photo);
                mPager.getAdapter().notifyDataSetChanged();
                updatePositionText();
                ImageHelper.getInstance().deleteFile(getActivity().getContentResolver(), new File(photo.getPath()));
            }
        });
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // appHelper is set in onCreate, which runs before this method, so it is non-null here.
        appHelper.init(getActivity());
        transitionType = appHelper.randomInRange(1, 3);
        // The adapter lives in a fragment field, so when the view is recreated the existing
        // adapter is reused rather than built again.
        if (pagerAdapter == null) {
            pagerAdapter = new PhotoViewPagerAdapter(getActivity(), photoList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float translationY = toolbar.getTranslationY();
                    // Translation 0 means the toolbars are showing, so the top bar moves up by its
                    // height and the bottom bar down by its height; any other value, including one
                    // reached mid-animation, sends both back to 0.
                    if (translationY == 0) {
                        toolbar.animate().translationY(-toolbar.getHeight());
                        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
                    } else {
                        toolbar.animate().translationY(0);
                        toolbarBottom.animate().translationY(0);
                    }
                }
            });
        }
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pageListener);
        // Keeps up to three pages on each side of the current one alive, so nearby photos stay
        // loaded while swiping.
        mPager.setOffscreenPageLimit(3);
        // Jumps to the start photo without a smooth scroll.
        mPager.setCurrentItem(startPosition, false);
        // false keeps the normal drawing order of pages.
        mPager.setPageTransformer(false, new PhotoPageTransformer());
        // Set directly so share and delete target the start photo even before any page event
        // arrives.
        currentPosition = startPosition;
        OverScrollDecoratorHelper.setUpOverScroll(mPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are required: a missing "pos" gives 0, while "list" must be present
        // because later code calls methods on photoList.
        startPosition = getArguments().getInt("pos");
        photoList = getArguments().getParcelableArrayList("list");
        appHelper = NativeLoader.getInstance();
        positionText = new StringBuffer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photo_view, container, false);
        ButterKnife.bind(this, view);

        // The banner is only made visible from onAdLoaded, once an ad actually arrives.
        adView = view.findViewById(R.id.ad_view);


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained adapter from the pager and lets the banner go before the view is
        // torn down.
        mPager.setAdapter(null);
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Wired up by PhotoViewFragment_ViewBinding, which passes clicks on these three buttons
     * through a debouncing listener.
     */
    @OnClick({R.id.btnBack, R.id.btnShare,R.id.btnDelete})
    protected void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Any error from the back press is printed and swallowed, so the tap simply does
                // nothing instead of crashing the screen.
                try {
                    getActivity().onBackPressed();
                } catch (NoSuchMethodError error) {
                    error.printStackTrace();
                } catch (NullPointerException error) {
                    error.printStackTrace();
                } catch (IllegalStateException error) {
                    error.printStackTrace();
                } catch (NumberFormatException error) {
                    error.printStackTrace();
                } catch (ActivityNotFoundException error) {
                    error.printStackTrace();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
            case R.id.btnShare:
                // The empty check stops get(currentPosition) from being called on an empty list
                // after every photo has been deleted.
                if (!photoList.isEmpty()) appHelper.shareImage(getActivity(), photoList.get(currentPosition).getPath(), null);
                break;
            case R.id.btnDelete:
                try {
                    // Errors raised while building or showing the dialog are printed and ignored
                    // in the same way as for the back button.
                    showDeleteDialog();
                } catch (NoSuchMethodError error) {
                    error.printStackTrace();
                } catch (NullPointerException error) {
                    error.printStackTrace();
                } catch (IllegalStateException error) {
                    error.printStackTrace();
                } catch (NumberFormatException error) {
                    error.printStackTrace();
                } catch (ActivityNotFoundException error) {
                    error.printStackTrace();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
        }
    }

    /**
     * position is a page's offset from the centred page: 0 is centred, -1 is one full page to the
     * left, and 1 is one full page to the right.
     */
    public class PhotoPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // On an exception a case falls through to the next transition
            switch (transitionType) {
                case 1:
                    try {
                        // Case 1 fades pages: outside the range -1..1 a page is invisible; inside
                        // it, alpha is 1 - |position|, so position -0.25 gives 0.75 and 0.4 gives
                        // 0.6.
                        if (position < -1 || position > 1) {
                            page.setAlpha(0);
                        } else if (position <= 0 || position <= 1) {
                            page.setAlpha(position <= 0 ? position + 1 : 1 - position);
                        } else if (position == 0) {
                            page.setAlpha(1);
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                case 2:
                    // Case 2 fades by 1 - |position| and scrolls the page's content by width ×
                    // position: with width 1000, position -0.3 gives scrollX -300 and 0.3 gives
                    // 300.
                    page.setAlpha(1 - Math.abs(position));
                    try {
                        if (position < 0) {
                            int pos = (int) (page.getWidth() * -position);
                            page.setScrollX(-pos);
                        } else if (position > 0) {
                            int pos = (int) (page.getWidth() * position);
                            page.setScrollX(pos);
                        } else {
                            page.setScrollX(0);
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                case 3:
                    // Case 3 cross-fades in place: outside -1..1 a page is moved by width ×
                    // position and hidden; inside, translationX = -width × position cancels the
                    // pager's own slide, so the page stays still while it fades, e.g. width 1000
                    // at position 0.5 gives -500 and alpha 0.5.
                    if (position <= -1 || position >= 1) {
                        page.setTranslationX(page.getWidth() * position);
                        page.setAlpha(0);
                    } else if (position == 0) {
                        page.setTranslationX(page.getWidth() * position);
                        page.setAlpha(1);
                    } else {
                        page.setTranslationX(page.getWidth() * -position);
                        page.setAlpha(1 - Math.abs(position));
                    }
                    return;
                // Any other transitionType leaves pages untouched.
                default:
                    return;
            }
        }
    }
}
