/*
 * Connects an OfferItemHolder to the views of its row layout. The constructor assigns nine view
 * fields by id and gives the row layout one debounced tap listener that calls the holder's
 * onItemCLick. unbind reverses this, and it may run only once.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

public class OfferAdapter$OfferItemHolder_ViewBinding<T extends OfferAdapter.OfferItemHolder> implements Unbinder {
    protected T target;

    private View viewItemLayout;

    /**
     * Each required lookup throws if the id is missing from source or the view has a different
     * type, so a layout that lacks a view fails at bind time.
     */
    public OfferAdapter$OfferItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.ivThumbnail = finder.findRequiredViewAsType(source, R.id.item_offer_thumbnail_image_view, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.item_offer_title_text_view, "field 'tvTitle'", TextView.class);
        target.tvDescription = finder.findRequiredViewAsType(source, R.id.item_offer_description_text_view, "field 'tvDescription'", TextView.class);
        target.tvPrice = finder.findRequiredViewAsType(source, R.id.item_offer_price_text_view, "field 'tvPrice'", TextView.class);
        target.tvLocation = finder.findRequiredViewAsType(source, R.id.item_offer_location_text_view, "field 'tvLocation'", TextView.class);
        target.ivForMe = finder.findRequiredViewAsType(source, R.id.item_offer_for_me_image_view, "field 'ivForMe'", ImageView.class);
        target.llDetails = finder.findRequiredViewAsType(source, R.id.item_offer_details_layout, "field 'llDetails'", LinearLayout.class);
        target.llSection = finder.findRequiredViewAsType(source, R.id.item_offer_section_layout, "field 'llSection'", LinearLayout.class);
        target.tvSection = finder.findRequiredViewAsType(source, R.id.item_offer_section_text_view, "field 'tvSection'", TextView.class);

        View view;
        view = finder.findRequiredView(source, R.id.item_offer_layout, "method 'onItemCLick'");
        viewItemLayout = view;
        // The debouncing listener ignores rapid repeat taps. viewItemLayout is kept so unbind can
        // detach the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemCLick();
            }
        });

    }

    /**
     * target is cleared last so that a second call hits the null check and throws. Removing the
     * click listener drops its reference to the holder.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivThumbnail = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvPrice = null;
        target.tvLocation = null;
        target.ivForMe = null;
        target.llDetails = null;
        target.llSection = null;
        target.tvSection = null;

        viewItemLayout.setOnClickListener(null);
        viewItemLayout = null;

        this.target = null;
    }
}
