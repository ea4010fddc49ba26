/*
 * Shows a merchant's promo list as rows that all share the item_merchant_details_promo layout.
 * Each MerchantPromo's merchantDetailsPromoType picks which blocks of that layout are visible:
 * bonus, warning, section, sub-section or note. A promo with no type becomes a level row if level
 * is set, otherwise a point row. Because holders are recycled, setData first resets the
 * description and section blocks, and each setup method then sets every other block it relies on.
 * Tapping the warning block opens the profile editing screen.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.MerchantPromo;
import com.lorsavex.apper.presentation.activity.EditProfileActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Items live in the inherited RecyclerArrayAdapter list; this subclass supplies only the holder.
 */
public class MerchantDetailsPromoAdapter extends RecyclerArrayAdapter<MerchantPromo> {

    public MerchantDetailsPromoAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same holder, because a row's look is chosen in setData rather than
     * by view type.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MerchantDetailsPromoItemHolder(parent);
    }

    class MerchantDetailsPromoItemHolder extends BaseViewHolder<MerchantPromo> {

        @BindView(R.id.item_merchant_details_promo_point_value_text_view)
        TextView tvPointValue;

        @BindView(R.id.merchant_details_promo_description_text_view)
        TextView tvDescription;

        @BindView(R.id.item_merchant_details_promo_level_type_text_view)
        TextView tvLevelType;

        @BindView(R.id.item_merchant_details_promo_point_linear_layout)
        LinearLayout llPoint;

        @BindView(R.id.item_merchant_details_promo_level_linear_layout)
        RelativeLayout rlLevel;

        @BindView(R.id.item_merchant_details_promo_description_relative_layout)
        RelativeLayout rlDescription;

        @BindView(R.id.item_merchant_details_section_linear_layout)
        LinearLayout llSection;

        @BindView(R.id.item_merchant_details_section_text_view)
        TextView tvSection;

        @BindView(R.id.item_merchant_details_warning_linear_layout)
        LinearLayout llWarning;

        @BindView(R.id.item_merchant_details_promo_sub_section_linear_layout)
        LinearLayout llSubSection;

        @BindView(R.id.item_merchant_details_promo_sub_section_condition_relative_layout)
        RelativeLayout rlSubSectionLevel;

        @BindView(R.id.item_merchant_details_promo_exchange_title_text_view)
        TextView tvExchangeTitle;

        @BindView(R.id.item_merchant_details_promo_bonus_relative_layout)
        RelativeLayout rlBonus;

        @BindView(R.id.item_merchant_details_promo_bonus_text_view)
        TextView tvBonus;

        /**
         * The superclass is given the layout id, and ButterKnife.bind then fills the fields above
         * from itemView, so it must run after super.
         */
        MerchantDetailsPromoItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_merchant_details_promo);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Records an analytics event with fixed labels, then starts EditProfileActivity from the
         * holder's context.
         */
        @OnClick(R.id.item_merchant_details_warning_linear_layout)
        public void onWarningClicked() {

            Util.fabricTrackEvent("Merchant_Hoàn thiện hồ sơ", "Merchant chi tiết", "14", "Click vào phần ô đen thông báo hoàn thiện hồ sơ để thêm ưu đãi bổ sung");
            Intent intent = new Intent(getContext(), EditProfileActivity.class);
            getContext().startActivity(intent);
        }

        @Override
        public void setData(MerchantPromo promo) {

            // Resets the two blocks that some setup methods leave untouched. For example,
            // setupPromo never sets llSection, so without this reset a recycled section row would
            // keep its header above a bonus row.
            rlDescription.setVisibility(View.VISIBLE);
            llSection.setVisibility(View.GONE);
            // Both text views get rewards up front. setupLevelPromo may replace the description,
            // and each other branch shows whichever of the two its visible block uses.
            tvDescription.setText(promo.rewards);
            tvBonus.setText(promo.rewards);

            // A typed promo is laid out by its type alone; level and points are read only in the
            // untyped branch below.
            if (promo.merchantDetailsPromoType != null) {
                switch (promo.merchantDetailsPromoType) {
                    case PROMO:
                        setupPromo();
                        break;
                    case WARNING:
                        setupWarning();
                        break;
                    case SECTION:
                        setupSection(promo);
                        break;
                    case SUB_SECTION:
                        setupSubSection(promo, false);
                        break;
                    case SUB_SECTION_LEVEL:
                        setupSubSection(promo, true);
                        break;
                    // NOTE hides the level, point, warning, sub-section and bonus blocks. The
                    // description stays visible from the reset above.
                    case NOTE:
                        rlLevel.setVisibility(View.GONE);
                        llPoint.setVisibility(View.GONE);
                        llWarning.setVisibility(View.GONE);
                        llSubSection.setVisibility(View.GONE);
                        rlBonus.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (promo.level != null) {

                    // level promo
                    setupLevelPromo(promo);
                } else {

                    // point promo
                    setupPointPromo(promo);
                }
            }
        }

        /**
         * Shows the level and point blocks. Points are shown with String.valueOf, whereas
         * setupPointPromo passes them through Util.getFormattedNumber.
         */
        private void setupLevelPromo(MerchantPromo promo) {

            rlLevel.setVisibility(View.VISIBLE);
            llPoint.setVisibility(View.VISIBLE);
            llWarning.setVisibility(View.GONE);
            llSubSection.setVisibility(View.GONE);
            rlBonus.setVisibility(View.GONE);

            tvLevelType.setText(promo.level);
            tvPointValue.setText(String.valueOf(promo.points));

            // When rewards is null or empty, the description is built from the
            // merchant_promo_level_unit string with the formatted unit, replacing the empty
            // rewards text set in setData.
            if (TextUtils.isEmpty(promo.rewards)) {
                tvDescription.setText(String.format(getContext().getString(R.string.merchant_promo_level_unit), Util.getFormattedNumber(promo.unit)));
            } else {
                tvDescription.setText(promo.rewards);
            }
        }

        /**
         * Point rows hide the level block and keep the description visible from setData's reset.
         */
        private void setupPointPromo(MerchantPromo promo) {

            rlLevel.setVisibility(View.GONE);
            llPoint.setVisibility(View.VISIBLE);
            llWarning.setVisibility(View.GONE);
            llSubSection.setVisibility(View.GONE);
            rlBonus.setVisibility(View.GONE);

            tvPointValue.setText(Util.getFormattedNumber(promo.points));
        }

        /**
         * Only the bonus block remains, showing the rewards text that setData already put in
         * tvBonus.
         */
        private void setupPromo() {

            rlLevel.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llWarning.setVisibility(View.GONE);
            llSubSection.setVisibility(View.GONE);
            rlDescription.setVisibility(View.GONE);
            rlBonus.setVisibility(View.VISIBLE);
        }

        /**
         * Leaves the description visible from the reset and shows the clickable warning block,
         * whose tap runs onWarningClicked.
         */
        private void setupWarning() {

            llWarning.setVisibility(View.VISIBLE);
            rlLevel.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llSection.setVisibility(View.GONE);
            llSubSection.setVisibility(View.GONE);
            rlBonus.setVisibility(View.GONE);
        }

        /**
         * A section row is a header only: every block except llSection is hidden, and rewards
         * becomes the header text.
         */
        private void setupSection(MerchantPromo promo) {

            rlLevel.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llWarning.setVisibility(View.GONE);
            rlDescription.setVisibility(View.GONE);
            llSubSection.setVisibility(View.GONE);
            llSection.setVisibility(View.VISIBLE);
            rlBonus.setVisibility(View.GONE);
            tvSection.setText(promo.rewards);
        }

        /**
         * showLevel is true only for SUB_SECTION_LEVEL, which also shows rlSubSectionLevel.
         * SUB_SECTION hides it so a recycled row does not keep it.
         */
        private void setupSubSection(MerchantPromo promo, boolean showLevel) {

            rlLevel.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llWarning.setVisibility(View.GONE);
            rlDescription.setVisibility(View.GONE);
            llSubSection.setVisibility(View.VISIBLE);
            llSection.setVisibility(View.GONE);
            rlBonus.setVisibility(View.GONE);
            tvSection.setText(promo.rewards);

            if (showLevel) {

                // Empty rewards picks the exchange title and any other text picks the gift title;
                // for example, rewards "" yields
                // merchant_promo_level_sub_section_exchange_title_exchange.
                if (TextUtils.isEmpty(promo.rewards)) {
                    tvExchangeTitle.setText(getContext().getString(R.string.merchant_promo_level_sub_section_exchange_title_exchange));
                } else {
                    tvExchangeTitle.setText(getContext().getString(R.string.merchant_promo_level_sub_section_exchange_title_gift));
                }

                rlSubSectionLevel.setVisibility(View.VISIBLE);
            } else {
                rlSubSectionLevel.setVisibility(View.GONE);
            }
        }
    }
}
