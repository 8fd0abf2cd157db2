/*
 * Connects PhotoViewFragment's annotated fields to views in an inflated layout and sends clicks on
 * the back, share and delete buttons to its onClick. The constructor finds each view by id and
 * throws if one is missing or has the wrong type; unbind undoes this. Each button gets a
 * DebouncingOnClickListener, which drops a click that comes too soon after one it has just
 * handled, so a double tap does not run onClick twice.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvera.facemakeup.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fragment's fields can be cleared then.
   */
  private PhotoViewFragment target;

  /**
   * The button references are kept only so unbind can take their listeners off.
   */
  private View backButton;

  private View shareButton;

  private View deleteButton;

  public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
    this.target = target;
    // The description string names the field in the exception thrown when the view is absent or of
    // another type.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbarBottom = Utils.findRequiredView(source, R.id.toolbarBottom, "field 'toolbarBottom'");
    target.txtPhotoPos = Utils.findRequiredViewAsType(source, R.id.txtPhotoPos, "field 'txtPhotoPos'", TextView.class);
    backButton = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
          target.onClick(view);
      }
    });
    shareButton = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    shareButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
          target.onClick(view);
      }
    });
    deleteButton = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
    deleteButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
          target.onClick(view);
      }
    });
  }

   /**
    * Clears the bound fields and takes the click listeners off, so the views can be let go.
    */
   @Override
  public void unbind() {
    // A local copy is taken because the field is cleared before the fragment's bound fields are
    // reset.
    PhotoViewFragment target = this.target;
    this.target = null;
    target.mPager = null;
    target.toolbar = null;
    target.toolbarBottom = null;
    target.txtPhotoPos = null;
    backButton.setOnClickListener(null);
    backButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
