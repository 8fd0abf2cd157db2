/*
 * Connects a DoneFragment to its frag_done layout. The four display views are looked up by id and
 * stored in the fragment's fields. Each of the eight share buttons is given a debounced listener
 * that calls the fragment's onClick with the clicked view. The button views are kept here so
 * unbind can detach their listeners and drop the references. A missing id or a wrong view type
 * makes construction throw.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class DoneFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can null the fragment's view fields; unbind sets it to null as well.
     */
    private DoneFragment target;
    private View shareButton;
    private View shareFacebookButton;
    private View shareInstaButton;
    private View shareLineButton;
    private View shareMessageButton;
    private View shareTwitterButton;
    private View shareWeChatButton;
    private View shareWhatsAppButton;

    public DoneFragment_ViewBinding(final DoneFragment df, View view) {
        this.target = df;
        // findRequiredViewAsType also checks the view class, so changing the type of this view in
        // the layout fails here rather than later at use.
        df.bottomlayout = Utils.findRequiredViewAsType(view, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
        df.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
        df.imageViewOld = Utils.findRequiredViewAsType(view, R.id.imageViewOld, "field 'imageViewOld'", ImageView.class);
        df.tvPath = Utils.findRequiredViewAsType(view, R.id.tvPath, "field 'tvPath'", TextView.class);
        // The description string is used only in the exception message when the id is missing.
        shareButton = Utils.findRequiredView(view, R.id.share, "method 'onClick'");
        // Every share button goes to the same onClick. The clicked view's id selects the target
        // later in handleClick.
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareInstaButton = Utils.findRequiredView(view, R.id.shareInsta, "method 'onClick'");
        shareInstaButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareWhatsAppButton = Utils.findRequiredView(view, R.id.sharewhatsapp, "method 'onClick'");
        shareWhatsAppButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareFacebookButton = Utils.findRequiredView(view, R.id.shareFacebook, "method 'onClick'");
        shareFacebookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareLineButton = Utils.findRequiredView(view, R.id.shareLine, "method 'onClick'");
        shareLineButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareWeChatButton = Utils.findRequiredView(view, R.id.shareWeChat, "method 'onClick'");
        shareWeChatButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareMessageButton = Utils.findRequiredView(view, R.id.shareMessage, "method 'onClick'");
        shareMessageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
        shareTwitterButton = Utils.findRequiredView(view, R.id.shareTwitter, "method 'onClick'");
        shareTwitterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                df.onClick(clicked);
            }
        });
    }

    /**
     * Clears the bound fields and takes the click listeners off, so the views can be let go.
     */
    @Override
    public void unbind() {
        // The target is copied into a local before the field is cleared, so its view fields can
        // still be reached below.
        DoneFragment target = this.target;
        this.target = null;
        target.bottomlayout = null;
        target.imageView = null;
        target.imageViewOld = null;
        target.tvPath = null;
        // Listeners are removed before each reference is dropped, because each anonymous listener
        // holds the fragment.
        shareButton.setOnClickListener(null);
        shareButton = null;
        shareInstaButton.setOnClickListener(null);
        shareInstaButton = null;
        shareWhatsAppButton.setOnClickListener(null);
        shareWhatsAppButton = null;
        shareFacebookButton.setOnClickListener(null);
        shareFacebookButton = null;
        shareLineButton.setOnClickListener(null);
        shareLineButton = null;
        shareWeChatButton.setOnClickListener(null);
        shareWeChatButton = null;
        shareMessageButton.setOnClickListener(null);
        shareMessageButton = null;
        shareTwitterButton.setOnClickListener(null);
        shareTwitterButton = null;
    }
}
