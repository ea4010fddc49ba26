/*
 * Lists merchants on a search screen and filters them by name as the user types. The adapter keeps
 * a full list and a filtered list. Rows, item count and click positions all read the filtered
 * list, and MerchantFilter replaces it after each search. Rows show the merchant logo, name and up
 * to three friend avatars. Taps on a row or its join button go to the MerchantSearchListener with
 * the merchant from the filtered list, and the listener is also told after each filter, since the
 * adapter never notifies itself.
 */
package com.lorsavex.apper.presentation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.Merchant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MerchantSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Activity activity;
    /**
     * Rows and positions index into this list, never into allModelItemsArray.
     */
    private List<Merchant> filteredModelItemsArray;
    private List<Merchant> allModelItemsArray;
    private MerchantFilter filter;
    private MerchantSearchListener mMerchantSearchListener;

    public void setMerchantSearchListener(MerchantSearchListener listener) {
        mMerchantSearchListener = listener;
    }

    /**
     * The filtered list starts as a copy of all items, so the full list shows before any search.
     */
    public MerchantSearchAdapter(Activity act, List<Merchant> array) {
        activity = act;
        allModelItemsArray = array;
        filteredModelItemsArray = new ArrayList<>();
        filteredModelItemsArray.addAll(allModelItemsArray);
    }

    /**
     * Replaces both lists but does not notify the RecyclerView, so the caller must refresh the
     * view afterwards.
     */
    public void setData(List<Merchant> items) {
        allModelItemsArray = items;
        filteredModelItemsArray = new ArrayList<>();
        filteredModelItemsArray.addAll(allModelItemsArray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_search, parent, false);
        MerchantSearchItemHolder holder = new MerchantSearchItemHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MerchantSearchItemHolder) {

            final Merchant item = filteredModelItemsArray.get(position);
            final MerchantSearchItemHolder merchantSearchItemHolder = (MerchantSearchItemHolder) holder;
            // Stored so the holder's click handlers can look up the merchant later; it is the
            // position in the filtered list at bind time.
            merchantSearchItemHolder.position = position;

            // The placeholder drawable shows while the logo loads and also when loading fails.
            PicassoFactory.getPicasso(activity)
                    .load(item.logoUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(merchantSearchItemHolder.ivProfile);

            merchantSearchItemHolder.tvName.setText(item.merchantName);

            // At most three friend avatars are shown, one per slot. A merchant with 5 friends
            // shows indexes 0 to 2 and ignores the rest; a slot without a friend is hidden.
            merchantSearchItemHolder.ivFriend1.setVisibility(View.GONE);
            merchantSearchItemHolder.ivFriend2.setVisibility(View.GONE);
            merchantSearchItemHolder.ivFriend3.setVisibility(View.GONE);
            // A null friends list leaves all three slots hidden from the reset above.
            if (item.friends != null) {

                if (item.friends.size() > 0) {
                    merchantSearchItemHolder.ivFriend1.setVisibility(View.VISIBLE);

                    PicassoFactory.getPicasso(activity)
                            .load(item.friends.get(0).avatarUrl)
                            .placeholder(R.drawable.bg_circle_image_holder)
                            .error(R.drawable.bg_circle_image_holder)
                            .into(merchantSearchItemHolder.ivFriend1);
                }

                if (item.friends.size() > 1) {
                    merchantSearchItemHolder.ivFriend2.setVisibility(View.VISIBLE);

                    PicassoFactory.getPicasso(activity)
                            .load(item.friends.get(1).avatarUrl)
                            .placeholder(R.drawable.bg_circle_image_holder)
                            .error(R.drawable.bg_circle_image_holder)
                            .into(merchantSearchItemHolder.ivFriend2);
                }

                if (item.friends.size() > 2) {
                    merchantSearchItemHolder.ivFriend3.setVisibility(View.VISIBLE);

                    PicassoFactory.getPicasso(activity)
                            .load(item.friends.get(2).avatarUrl)
                            .placeholder(R.drawable.bg_circle_image_holder)
                            .error(R.drawable.bg_circle_image_holder)
                            .into(merchantSearchItemHolder.ivFriend3);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing while the filtered list is null.
        return (null != filteredModelItemsArray ? filteredModelItemsArray.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and then reused, so repeated searches share one
        // instance.
        if (filter == null)
            filter = new MerchantFilter();
        return filter;
    }

    private class MerchantFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            if (constraint.toString().length() > 0) {

                ArrayList<Merchant> filteredItems = new ArrayList<>();

                for (int i = 0, l = allModelItemsArray.size(); i < l; i++) {

                    final Merchant merchant = allModelItemsArray.get(i);
                    final String nameMerchant = Util.normalizeString(merchant.merchantName).toLowerCase();

                    if (nameMerchant.contains(constraint)) {
                        filteredItems.add(merchant);
                    }
                }

                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {

                // An empty query returns the full list itself rather than a copy, so the filtered
                // list and allModelItemsArray then share one object.
                synchronized (this) {

                    result.values = allModelItemsArray;
                    result.count = allModelItemsArray.size();
                }
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering and swaps in the results;
            // onMerchantFiltered is the caller's cue to refresh the rows.
            filteredModelItemsArray = (ArrayList<Merchant>) results.values;

            if (mMerchantSearchListener != null) {
                mMerchantSearchListener.onMerchantFiltered();
            }
        }
    }

    class MerchantSearchItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_merchant_search_profile_image_view)
        CircleImageView ivProfile;

        @BindView(R.id.item_merchant_search_name)
        TextView tvName;

        @BindView(R.id.item_merchant_search_friend_profile_image_view_1)
        CircleImageView ivFriend1;

        @BindView(R.id.item_merchant_search_friend_profile_image_view_2)
        CircleImageView ivFriend2;

        @BindView(R.id.item_merchant_search_friend_profile_image_view_3)
        CircleImageView ivFriend3;

        /**
         * Set in onBindViewHolder. It indexes filteredModelItemsArray, so a click reads whatever
         * merchant is at that index at click time.
         */
        int position;

        MerchantSearchItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A row tap reports the merchant and position to the listener, and does nothing when no
         * listener is set.
         */
        @OnClick(R.id.item_merchant_search_layout)
        public void onItemCLick() {
            if (mMerchantSearchListener != null) {
                mMerchantSearchListener.onMerchantClicked(filteredModelItemsArray.get(position), position);
            }
        }

        /**
         * A join-button tap is reported the same way, through onMerchantSubscribeButtonClicked.
         */
        @OnClick(R.id.item_merchant_search_join_button)
        public void onJoinClicked() {
            if (mMerchantSearchListener != null) {
                mMerchantSearchListener.onMerchantSubscribeButtonClicked(filteredModelItemsArray.get(position), position);
            }
        }
    }

    /**
     * Receives the filter-finished signal and both tap events. Every call goes through a null
     * check, so leaving the listener unset is allowed.
     */
    public interface MerchantSearchListener {
        void onMerchantFiltered();

        void onMerchantClicked(Merchant merchant, int position);

        void onMerchantSubscribeButtonClicked(Merchant merchant, int position);
    }
}
