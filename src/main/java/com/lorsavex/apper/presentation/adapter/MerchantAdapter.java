/*
 * Lists merchants in an easyrecyclerview list, one row each with logo, name, status text and a
 * points figure. OnCreateViewHolder makes a MerchantItemHolder for each row, and setData redraws
 * it from a Merchant whenever the row is bound. Row taps go to the listener set with
 * setMerchantListener, along with the merchant and its position.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MerchantAdapter extends RecyclerArrayAdapter<Merchant> {

    /**
     * Optional: with no listener set, row taps are ignored.
     */
    private MerchantListener mMerchantListener;

    public MerchantAdapter(Context context) {
        super(context);
    }

    public void setMerchantListener(MerchantListener merchantListener) {
        this.mMerchantListener = merchantListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MerchantItemHolder(parent);
    }

    class MerchantItemHolder extends BaseViewHolder<Merchant> {

        @BindView(R.id.item_merchant_profile_image_view) CircleImageView ivProfile;
        @BindView(R.id.item_merchant_name) TextView tvName;
        @BindView(R.id.item_merchant_description) TextView tvDescription;
        @BindView(R.id.item_merchant_promo_mass) TextView tvPromoMass;
        @BindView(R.id.item_merchant_promo_type) TextView tvPromoType;

        MerchantItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_merchant);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_merchant_layout)
        public void onItemCLick() {
            // A negative adapter position means the row is not attached to a live item, so the tap
            // is dropped.
            if (mMerchantListener != null && getAdapterPosition() >= 0) {
                // Uses the raw adapter position as the item index, with no header offset.
                mMerchantListener.onMerchantClicked(getItem(getAdapterPosition()), getAdapterPosition());
            }
        }

        @Override
        public void setData(Merchant merchant) {
            PicassoFactory.getPicasso(getContext()).load(merchant.logoUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivProfile);
            tvName.setText(merchant.merchantName);
            // Without details the row reads as a newcomer: the newbie string and 0 points.
            if (merchant.details != null) {
                tvDescription.setText(merchant.details.status);
                // A null or empty currentPoints shows "0" rather than an empty field.
                if (TextUtils.isEmpty(merchant.details.currentPoints)) {
                    tvPromoMass.setText(String.valueOf(0));
                } else {
                    tvPromoMass.setText(String.valueOf(merchant.details.currentPoints));
                }
            } else {
                tvDescription.setText(getContext().getString(R.string.newbie));
                tvPromoMass.setText(String.valueOf(0));
            }

            // The label is the same for every merchant.
            tvPromoType.setText(getContext().getString(R.string.point));
        }

    }

    public interface MerchantListener {

        void onMerchantClicked(Merchant merchant, int position);

    }
}
