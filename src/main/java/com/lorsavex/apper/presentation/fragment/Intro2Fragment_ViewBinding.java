/*
 * Wires Intro2Fragment's two buttons to its click handlers after the parent binding has bound the
 * FacebookFaragment part. Each button is looked up as a required view and given a debouncing
 * listener. The view references are kept so unbind can detach those listeners.
 */
package com.lorsavex.apper.presentation.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class Intro2Fragment_ViewBinding<T extends Intro2Fragment> extends FacebookFaragment_ViewBinding<T> {
  private View view2131886490;

  private View view2131886492;

  public Intro2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the string names the
    // handler in that failure.
    view = finder.findRequiredView(source, R.id.intro_2_facebook_button, "method 'onFacebookButtonClicked'");
    view2131886490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.intro_3_phone_button, "method 'onPhoneButtonClicked'");
    view2131886492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The parent is unbound first; then each listener is removed and its reference dropped, so the
    // binding no longer holds the views.
    super.unbind();

    view2131886490.setOnClickListener(null);
    view2131886490 = null;
    view2131886492.setOnClickListener(null);
    view2131886492 = null;
  }
}
