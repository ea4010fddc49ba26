/*
 * Shows a list of Offer items in which some entries are section headers rather than offers. Every
 * row uses one layout that holds both a header block and a details block. setData makes one of
 * them visible based on offer.isSection. Taps on non-header rows go to an optional OfferListener
 * set through setOfferListener.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.data.models.Offer;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class OfferAdapter extends RecyclerArrayAdapter<Offer> {

    private OfferListener mOfferListener;

    public OfferAdapter(Context context) {
        super(context);
    }

    public void setOfferListener(OfferListener offerListener) {
        mOfferListener = offerListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return (new OfferItemHolder(parent));
    }

    class OfferItemHolder extends BaseViewHolder<Offer> {

        @BindView(R.id.item_offer_thumbnail_image_view)
        ImageView ivThumbnail;

        @BindView(R.id.item_offer_title_text_view)
        TextView tvTitle;

        @BindView(R.id.item_offer_description_text_view)
        TextView tvDescription;

        @BindView(R.id.item_offer_price_text_view)
        TextView tvPrice;

        @BindView(R.id.item_offer_location_text_view)
        TextView tvLocation;

        @BindView(R.id.item_offer_for_me_image_view)
        ImageView ivForMe;

        @BindView(R.id.item_offer_details_layout)
        LinearLayout llDetails;

        @BindView(R.id.item_offer_section_layout)
        LinearLayout llSection;

        @BindView(R.id.item_offer_section_text_view)
        TextView tvSection;

        OfferItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_offer);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Header rows are never reported to the listener. Without a listener, or on a row being
         * removed or refreshed (no position), a click does nothing.
         */
        @OnClick(R.id.item_offer_layout)
        public void onItemCLick() {
            if (mOfferListener != null && getAdapterPosition() >= 0) {
                Offer offer = getItem(getAdapterPosition());

                if (!offer.isSection) {
                    mOfferListener.onOfferClicked(getItem(getAdapterPosition()), getAdapterPosition());
                }
            }
        }

        @Override
        public void setData(Offer offer) {

            // Both branches set both visibilities because rows are recycled; a header row reused
            // for an offer would otherwise keep its header showing.
            if (offer.isSection) {
                llSection.setVisibility(View.VISIBLE);
                llDetails.setVisibility(View.GONE);
                tvSection.setText(offer.section);
            } else {
                llSection.setVisibility(View.GONE);
                llDetails.setVisibility(View.VISIBLE);

                // The same image is used as placeholder and error fallback, so a failed or missing
                // cover shows a default background rather than an earlier offer's picture.
                PicassoFactory
                        .getPicasso(getContext())
                        .load(offer.coverImage)
                        .placeholder(R.drawable.bg_offer_image)
                        .error(R.drawable.bg_offer_image)
                        .into(ivThumbnail);

                tvTitle.setText(offer.name);
                tvDescription.setText(offer.description);
                // Both cases are set explicitly so a recycled row never keeps the badge of another
                // offer.
                if (offer.forMe) {
                    ivForMe.setVisibility(View.VISIBLE);
                } else {
                    ivForMe.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Receives the tapped offer and its adapter position. Header rows are never passed to it.
     */
    public interface OfferListener {
        void onOfferClicked(Offer offer, int position);
    }
}
