/*
 * Hosts a fragment chosen by the launching intent: the intent action and extras are passed to
 * FragmentHost.showFragment. The options menu is made visible only when that action equals
 * DoneFragment's class name.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.os.Bundle;
import android.view.Menu;

import butterknife.ButterKnife;

import core.editor.app.common.base.FragmentHost;
import core.editor.app.common.util.ImageHelper;

import com.lorvera.facemakeup.R;

public class SubActivity extends FragmentHost {

    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The result is discarded; the call only makes sure the shared ImageHelper instance is
        // obtained before a fragment is shown.
        ImageHelper.getInstance();
        action = getIntent().getAction();
        showFragment(action,null,getIntent().getExtras());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(DoneFragment.class.getName().equals(action)) {
            setMenuVisible(true);
        }
        // Returning true lets the menu be displayed, whatever the action.
        return true;
    }

}
