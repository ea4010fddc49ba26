/*
 * Shows merchants as friend-activity rows in an easyrecyclerview list. Each row has the merchant
 * logo, up to five friend avatars and a friend count with a plural label. OnCreateViewHolder makes
 * a FriendActivityItemHolder for each row, ButterKnife fills its view fields, and setData redraws
 * the row from a Merchant each time the holder is bound, including when it is reused. A tap on a
 * row goes to the listener set with setFriendActivityListener, together with the merchant and its
 * position among the items after the headers.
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

public class FriendActivityAdapter extends RecyclerArrayAdapter<Merchant> {

    /**
     * Optional: while it is null, row taps do nothing.
     */
    private FriendActivityListener mFriendActivityListener;

    public FriendActivityAdapter(Context context) {
        super(context);
    }

    public void setFriendActivityListener(FriendActivityListener mFriendActivityListener) {
        this.mFriendActivityListener = mFriendActivityListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendActivityItemHolder(parent);
    }

    /**
     * Not static, so the click handler can read the adapter's listener and header count.
     */
    class FriendActivityItemHolder extends BaseViewHolder<Merchant> {

        @BindView(R.id.item_friend_activity_profile_image_view) CircleImageView ivProfileImage;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_1) CircleImageView ivFriend1;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_2) CircleImageView ivFriend2;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_3) CircleImageView ivFriend3;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_4) CircleImageView ivFriend4;
        @BindView(R.id.item_suggestion_merchant_friend_profile_image_view_5) CircleImageView ivFriend5;
        @BindView(R.id.item_friend_activity_description) TextView tvDescription;

        FriendActivityItemHolder(ViewGroup parent) {
            // Inflates item_friend_activty under parent. The bind call must follow so the
            // annotated fields are set before setData uses them.
            super(parent, R.layout.item_friend_activty);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_friend_activity_layout)
        public void onItemCLick() {
            // getAdapterPosition is negative while the row has no live item, for example during
            // removal, so those taps are dropped.
            if (mFriendActivityListener != null && getAdapterPosition() >= 0) {
                // Header rows come before the items, so the item index is the adapter position
                // minus getHeaderCount: with one header, a tap at adapter position 3 sends item
                // index 2.
                mFriendActivityListener.onFriendActivityClicked(getItem(getAdapterPosition() - getHeaderCount()), getAdapterPosition() - getHeaderCount());
            }
        }

        @Override
        public void setData(Merchant merchant) {
            // The placeholder shows while the image loads, and the same drawable replaces a failed
            // load.
            PicassoFactory.getPicasso(getContext()).load(merchant.logoUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivProfileImage);
            // A slot without a friend is hidden, also when the row showed another merchant before.
            ivFriend1.setVisibility(View.GONE);
            ivFriend2.setVisibility(View.GONE);
            ivFriend3.setVisibility(View.GONE);
            ivFriend4.setVisibility(View.GONE);
            ivFriend5.setVisibility(View.GONE);
            // A null friends list is treated like an empty one: the text reads "0 " plus the
            // zero-count plural, and all slots stay hidden.
            if (merchant.friends != null) {
                // The plural form is picked by the same count that prefixes it, so 3 friends gives
                // "3 " followed by the resource's form for 3. The count includes every friend,
                // even past five.
                tvDescription.setText(merchant.friends.size() + " " + getContext().getResources().getQuantityString(R.plurals.friend_activity_descriptions, merchant.friends.size()));
                // Each check below shows one more slot, so n friends fill slots 1 to min(n, 5): 2
                // friends show ivFriend1 and ivFriend2, and 7 friends show all five while the
                // other two are only counted.
                if (merchant.friends.size() > 0) {
                    ivFriend1.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(0).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivFriend1);
                }
                if (merchant.friends.size() > 1) {
                    ivFriend2.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(1).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivFriend2);
                }
                if (merchant.friends.size() > 2) {
                    ivFriend3.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(2).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivFriend3);
                }
                if (merchant.friends.size() > 3) {
                    ivFriend4.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(3).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivFriend4);
                }
                if (merchant.friends.size() > 4) {
                    ivFriend5.setVisibility(View.VISIBLE);
                    PicassoFactory.getPicasso(getContext()).load(merchant.friends.get(4).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivFriend5);
                }
            } else {
                tvDescription.setText("0 " + getContext().getResources().getQuantityString(R.plurals.friend_activity_descriptions, 0));
            }


        }

    }

    /**
     * Receives row taps. position is the item index, with headers not counted.
     */
    public interface FriendActivityListener {

        void onFriendActivityClicked(Merchant merchant, int position);

    }

}
