/*
 * Turns a list of Merchant records into rows that show the merchant logo, up to three friend
 * avatars and a friend count, and reports row taps and join taps to one registered listener.
 * OnCreateViewHolder builds a MerchantItemHolder for each row. The holder binds its views in its
 * constructor, and setData fills them every time a row is shown. Both tap handlers read the
 * current adapter position at tap time, so the item and index passed on match what the row shows
 * at that moment.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.data.models.Merchant;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * This adapter is using to show list of merchants the user can follow / subscribe
 */

public class SuggestionMerchantAdapter extends RecyclerArrayAdapter<Merchant> {
    /**
     * Optional. While it is null, taps on rows are ignored.
     */
    private SuggestionMerchantListener mSuggestionMerchantListener;

    public SuggestionMerchantAdapter(Context context) {
        super(context);
    }

    /**
     * Can be set or replaced at any time, because the handlers read the field when a tap happens.
     */
    public void setSuggestionMerchantListener(SuggestionMerchantListener suggestionMerchantListener) {
        mSuggestionMerchantListener = suggestionMerchantListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionMerchantAdapter.MerchantItemHolder(parent);
    }

    public class MerchantItemHolder extends BaseViewHolder<Merchant> {
        @BindView(R.id.item_suggestion_merchant_profile_image_view)
        CircleImageView ivProfile;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_1)
        CircleImageView ivFriend1;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_2)
        CircleImageView ivFriend2;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_3)
        CircleImageView ivFriend3;
        @BindView(R.id.item_suggestion_merchant_friend_stats)
        TextView tvFriendStats;


        MerchantItemHolder(ViewGroup parent) {
            // Inflates the row layout, then ButterKnife fills the @BindView fields and attaches
            // the two @OnClick handlers; the returned unbinder is not kept.
            super(parent, R.layout.item_suggestion_merchant);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_suggestion_merchant_layout)
        public void onItemCLick() {
            // A negative position means the row is no longer tied to an item, for example while it
            // is being removed, so the tap is dropped rather than passing an invalid index to
            // getItem.
            if (mSuggestionMerchantListener != null && getAdapterPosition() >= 0)
                mSuggestionMerchantListener.onSuggestionMerchantClicked(getItem(getAdapterPosition()), getAdapterPosition());
        }

        @OnClick(R.id.item_suggestion_merchant_join_button)
        public void onJoinClick() {
            // Same guard as onItemCLick; the subscribe callback receives the same item and index
            // pair.
            if (mSuggestionMerchantListener != null && getAdapterPosition() >= 0)
                mSuggestionMerchantListener.onSuggestionMerchantSubscribeClicked(getItem(getAdapterPosition()), getAdapterPosition());
        }

        @Override
        public void setData(Merchant merchant) {
            // Rows are recycled, so every image and visibility is set again on each call; the
            // placeholder also shows when the logo fails to load.
            PicassoFactory.getPicasso(getContext()).load(merchant.logoUrl)
                .placeholder(R.drawable.bg_circle_image_holder)
                .error(R.drawable.bg_circle_image_holder)
                .into(ivProfile);

            // All three avatar slots are hidden first, so a recycled row that showed three friends
            // does not keep stale avatars for a merchant with fewer friends.
            ivFriend1.setVisibility(View.GONE);
            ivFriend2.setVisibility(View.GONE);
            ivFriend3.setVisibility(View.GONE);
            if (merchant.friends != null) {
                // The number is prefixed to the plural string chosen by that same number; for
                // example, five friends gives "5 " followed by the plural form for 5.
                tvFriendStats.setText(merchant.friends.size() + " "
                        + getContext().getResources().getQuantityString(R.plurals.friend_activity_descriptions, merchant.friends.size()));
                // Up to three avatars are shown in list order. Friends past the third are counted
                // in the text only, and a slot without a friend stays hidden.
                if (merchant.friends.size() > 0) {
                    ivFriend1.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(0).avatarUrl)
                        .placeholder(R.drawable.bg_circle_image_holder)
                        .error(R.drawable.bg_circle_image_holder)
                        .into(ivFriend1);
                }
                if (merchant.friends.size() > 1) {
                    ivFriend2.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(1).avatarUrl)
                            .placeholder(R.drawable.bg_circle_image_holder)
                            .error(R.drawable.bg_circle_image_holder)
                            .into(ivFriend2);
                }
                if (merchant.friends.size() > 2) {
                    ivFriend3.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(2).avatarUrl)
                            .placeholder(R.drawable.bg_circle_image_holder)
                            .error(R.drawable.bg_circle_image_holder)
                            .into(ivFriend3);
                }

            } else {
                // A null friends list is treated like an empty one: the text reads 0 with the zero
                // plural form, and all avatars stay hidden.
                tvFriendStats.setText("0 "
                        + getContext().getResources().getQuantityString(R.plurals.friend_activity_descriptions, 0));
            }
        }
    }

    /**
     * Both callbacks receive the merchant and its adapter position at the moment of the tap.
     */
    public interface SuggestionMerchantListener {
        void onSuggestionMerchantClicked(Merchant merchant, int index);
        void onSuggestionMerchantSubscribeClicked(Merchant merchant, int index);
    }
}
