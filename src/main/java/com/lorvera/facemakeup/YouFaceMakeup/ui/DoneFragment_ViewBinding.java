package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.lorvera.facemakeup.R;

/**
 * Binds the four views and wires all eight share buttons to the single DoneFragment.onClick.
 */
public class DoneFragment_ViewBinding implements Unbinder {
    private View shareButton;
    private View shareFacebookButton;
    private View shareInstaButton;
    private View shareLineButton;
    private View shareMessageButton;
    private View shareTwitterButton;
    private View shareWeChatButton;
    private View shareWhatsAppButton;

    public DoneFragment_ViewBinding(final DoneFragment df, View view) {
        // Views are looked up by id inside the layout inflated in onCreateView, before
        // onViewCreated uses them.
        df.bottomlayout = c_2.c(view, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
        df.imageView = c_2.c(view, R.id.imageView, "field 'imageView'", ImageView.class);
        df.imageViewOld = c_2.c(view, R.id.imageViewOld, "field 'imageViewOld'", ImageView.class);
        df.tvPath = c_2.c(view, R.id.tvPath, "field 'tvPath'", TextView.class);
        // Every button forwards to the same handler, which checks busy and then switches on the
        // view id. A new button needs both a binding here and a case in handleClick, or its click
        // does nothing.
        shareButton = c_2.b(view, R.id.share, "method 'onClick'");
        shareButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareInstaButton = c_2.b(view, R.id.shareInsta, "method 'onClick'");
        shareInstaButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareWhatsAppButton = c_2.b(view, R.id.sharewhatsapp, "method 'onClick'");
        shareWhatsAppButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareFacebookButton = c_2.b(view, R.id.shareFacebook, "method 'onClick'");
        shareFacebookButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareLineButton = c_2.b(view, R.id.shareLine, "method 'onClick'");
        shareLineButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareWeChatButton = c_2.b(view, R.id.shareWeChat, "method 'onClick'");
        shareWeChatButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareMessageButton = c_2.b(view, R.id.shareMessage, "method 'onClick'");
        shareMessageButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
        shareTwitterButton = c_2.b(view, R.id.shareTwitter, "method 'onClick'");
        shareTwitterButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                df.onClick(clicked);
            }
        });
    }
}
