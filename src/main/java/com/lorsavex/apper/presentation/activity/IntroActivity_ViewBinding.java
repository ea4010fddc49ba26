/*
 * Connects IntroActivity's annotated fields and click handlers to the inflated layout and releases
 * them again. The constructor looks up each view by id, fills six fields and attaches click
 * listeners to the two card buttons, and unbind reverses all of this. The two button views are
 * kept in fields so that unbind can detach their listeners.
 */
package com.lorsavex.apper.presentation.activity;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity_ViewBinding<T extends IntroActivity> implements Unbinder {
  protected T target;

  private View view2131886606;

  private View view2131886607;

  public IntroActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.ivBackground = finder.findRequiredViewAsType(source, R.id.intro_background_image_view, "field 'ivBackground'", ImageView.class);
    target.vpIntro = finder.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'vpIntro'", ViewPager.class);
    target.circleIndicator = finder.findRequiredViewAsType(source, R.id.intro_page_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.prlFinish = finder.findRequiredViewAsType(source, R.id.intro_finish_percent_relative_layout, "field 'prlFinish'", PercentRelativeLayout.class);
    target.tvFinishWelcome = finder.findRequiredViewAsType(source, R.id.intro_finish_welcome_text_view, "field 'tvFinishWelcome'", TextView.class);
    target.tvTerms = finder.findRequiredViewAsType(source, R.id.intro_finish_terms_text_view, "field 'tvTerms'", TextView.class);
    view = finder.findRequiredView(source, R.id.intro_finish_card_existed, "method 'onCardExistedButtonClicked'");
    view2131886606 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardExistedButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.intro_finish_card_not_existed, "method 'onCardNotExistedButtonClicked'");
    view2131886607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardNotExistedButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackground = null;
    target.vpIntro = null;
    target.circleIndicator = null;
    target.prlFinish = null;
    target.tvFinishWelcome = null;
    target.tvTerms = null;

    // Clearing the listeners stops the button views from keeping references back to the activity.
    view2131886606.setOnClickListener(null);
    view2131886606 = null;
    view2131886607.setOnClickListener(null);
    view2131886607 = null;

    this.target = null;
  }
}
