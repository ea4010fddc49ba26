/*
 * Shows notifications in a RecyclerArrayAdapter list. Each row has a merchant logo, an HTML
 * message and a relative time, and notifications that accept feedback also get an inline rating
 * form. Taps, long presses and submitted ratings go to a NotificationListener set by the owner.
 * Whether a row's form is open is kept in each Notification's showFeedback flag: clicks change
 * these flags and call notifyDataSetChanged, and setData reads them on every bind. A separate
 * adapter-wide showFeedback flag lets setData open a form automatically for just one waiting
 * notification, until setShowFeedback(false) clears it.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.Feedback;
import com.lorsavex.apper.data.models.Notification;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationAdapter extends RecyclerArrayAdapter<Notification> {

    private NotificationListener mNotificationListener;
    /**
     * This flag belongs to the adapter, not to an item. It starts false, becomes true the first
     * time setData opens a waiting form, and stays true after that. That stops later binds from
     * opening more forms; only setShowFeedback can set it back to false.
     */
    private boolean showFeedback = false;

    public NotificationAdapter(Context context) {
        super(context);
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        mNotificationListener = notificationListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return (new NotificationItemHolder(parent));
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    class NotificationItemHolder extends BaseViewHolder<Notification> {

        @BindView(R.id.item_notification_profile_image_view)
        CircleImageView ivProfile;

        @BindView(R.id.item_notification_message_text_view)
        TextView tvMessage;

        @BindView(R.id.item_notification_time_text_view)
        TextView tvTime;

        @BindView(R.id.item_notification_feedback_linear_layout)
        LinearLayout llFeedback;

        @BindView(R.id.rating)
        RatingBar ratingBar;

        @BindView(R.id.item_notification_feedback_edit_text)
        EditText edFeedback;

        @BindView(R.id.item_notification_rating_text_view)
        TextView tvRating;

        @BindView(R.id.item_notification_arrow_image_view)
        ImageView ivInfoIcon;

        NotificationItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_notification);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_notification_layout)
        public void onItemCLick() {
            // A row being removed or refreshed has no position (-1), and its tap is dropped.
            if (getAdapterPosition() < 0) {
                return;
            }
            if (mNotificationListener != null) {
                // The listener hears about every tap on a positioned row, even a row with no
                // feedback form, and it runs before any form state changes.
                mNotificationListener.onNotificationClicked(getItem(getAdapterPosition()), getAdapterPosition());
            }

            int index = getAdapterPosition();
            List<Notification> allItems = getAllData();
            // state is read before the loop clears every flag, so toggling uses the old value.
            // Example: row 2 is open and row 2 is tapped, so state=true, every flag is set false,
            // and row 2 becomes !true=false (closed). If row 5 is tapped instead, state=false, and
            // row 5 opens while row 2 closes. At most one form is ever left open this way.
            boolean state = allItems.get(index).showFeedback;

            if (allItems.get(index).canFeedback) {
                Util.fabricTrackEvent("Noti_Quan tâm gửi phản hồi", "Notification", "26", "Click vào phần icon gửi feedback ở các notification điểm");
                for (Notification notification : allItems) {
                    notification.showFeedback = false;
                }
                allItems.get(index).showFeedback = !state;
                // Every flag may have changed, so the whole list is rebound rather than a single
                // row.
                notifyDataSetChanged();
            }

        }

        @OnLongClick(R.id.item_notification_layout)
        boolean onItemLongCLick() {
            boolean result = false;

            // Returns true, meaning the press was consumed, only when there is a listener and the
            // row still has a position; otherwise it returns false.
            if (mNotificationListener != null && getAdapterPosition() >= 0) {
                mNotificationListener.onNotificationLongClicked(getItem(getAdapterPosition()), getAdapterPosition());

                result = true;
            }

            return result;
        }

        @OnClick(R.id.item_notification_feedback_submit_image_button)
        void onSubmitButtonClicked() {
            // The checks run in order and show the first error that applies: a rating of zero,
            // then empty text. Only a row with a valid position gets past the third check and
            // submits.
            if (ratingBar.getRating() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_message_feedback_zero), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edFeedback.getText().toString())) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_message_feedback_empty), Toast.LENGTH_SHORT).show();
            } else if (getAdapterPosition() >= 0) {
                Feedback feedback = new Feedback();
                feedback.rate = ratingBar.getRating();
                feedback.content = Util.normalizeString(edFeedback.getText().toString());

                // The listener receives the feedback before the item's own feedback field is set.
                mNotificationListener.onNotificationRated(
                        getItem(getAdapterPosition()),
                        getAdapterPosition(),
                        feedback
                );
                Toast.makeText(getContext(), getContext().getString(R.string.submitted), Toast.LENGTH_SHORT).show();
                // Storing the feedback on the item makes setData show the grey icon and fill the
                // form from it on the next bind. onItemCLick then runs the tap logic again: it
                // notifies onNotificationClicked and, for a feedback row whose form is open,
                // toggles the form closed and rebinds the list.
                getItem(getAdapterPosition()).feedback = feedback;
                onItemCLick();
                Util.fabricTrackEvent("Noti_Gửi phản hồi\n", "Notification", "27", "Click vào nút \"Gửi phản hồi\"");
            }

        }

        @Override
        public void setData(final Notification notification) {
            if (notification.merchant != null && notification.merchant.logoUrl != null) {
                PicassoFactory.getPicasso(getContext())
                        .load(notification.merchant.logoUrl)
                        .placeholder(R.drawable.bg_circle_image_holder)
                        .error(R.drawable.bg_circle_image_holder)
                        .into(ivProfile);
            } else {
                // Even without a logo URL a load is started into the same view. This replaces any
                // image left in the view by an earlier item.
                PicassoFactory.getPicasso(getContext())
                        .load(R.drawable.bg_circle_image_holder)
                        .placeholder(R.drawable.bg_circle_image_holder)
                        .error(R.drawable.bg_circle_image_holder)
                        .into(ivProfile);
            }

            // From Android N onward the two-argument fromHtml is used; older versions fall back to
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvMessage.setText(Html.fromHtml(notification.content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvMessage.setText(Html.fromHtml(notification.content));
            }

            // createdAt is parsed with the pattern yyyy-MM-dd HH:mm:ss into milliseconds, and then
            // shown as a relative time.
            tvTime.setText(Util.getTimeAgo(getContext(), Util.getTimeInMillisecondsFromDateString(notification.createdAt, "yyyy-MM-dd HH:mm:ss")));

            // open the feedback form of the first notification still waiting for feedback
            if (!showFeedback && notification.canFeedback && notification.feedback == null) {
                // This sets the item's own flag as well, so the form stays open when the row is
                // bound again after the adapter flag is already true.
                showFeedback = true;
                notification.showFeedback = true;
            }

            if (notification.canFeedback) {
                ivInfoIcon.setVisibility(View.VISIBLE);
                // The two drawables tell feedback already given apart from feedback still waiting;
                // rows that cannot take feedback hide the icon.
                if (notification.feedback != null) {
                    ivInfoIcon.setImageResource(R.drawable.ic_mode_comment_grey_24dp);
                } else {
                    ivInfoIcon.setImageResource(R.drawable.ic_mode_comment_pink_24dp);
                }
            } else {
                ivInfoIcon.setVisibility(View.GONE);
            }

            if (notification.showFeedback) {
                llFeedback.setVisibility(View.VISIBLE);
                if (notification.feedback != null) {
                    edFeedback.setText(Util.normalizeString(notification.feedback.content));
                    ratingBar.setRating((float) notification.feedback.rate);
                    tvRating.setText(Util.getReactFromStar(getContext(), (float) notification.feedback.rate));
                } else {
                    // Rows are recycled, so the fields are cleared here; otherwise another
                    // notification's rating or text would show.
                    edFeedback.setText("");
                    ratingBar.setRating(0);
                    tvRating.setText("");
                }
            } else {
                llFeedback.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so the reaction text follows the stars as
            // the user changes the rating.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    tvRating.setText(Util.getReactFromStar(getContext(), rating));
                }
            });

            // The cast requires the rating bar's progress drawable to be a LayerDrawable with at
            // least three layers. Layer index 2 is tinted colorPrimary using SRC_ATOP.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Each callback receives the Notification together with its adapter position at the time of
     * the event.
     */
    public interface NotificationListener {
        void onNotificationClicked(Notification notification, int position);

        void onNotificationLongClicked(Notification notification, int position);

        void onNotificationRated(Notification notification, int position, Feedback feedback);
    }
}
