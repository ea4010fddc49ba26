/*
 * Connects a NotificationItemHolder to the views of its row layout. The constructor assigns eight
 * view fields by id and attaches three listeners. The row layout gets a tap and a long press, and
 * the submit button gets a tap; each one calls back into the holder. The binding keeps the holder
 * and the two clickable views so that unbind can reverse all of this. unbind must run at most
 * once, and it expects the constructor to have completed.
 */
package com.lorsavex.apper.presentation.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lorsavex.apper.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationAdapter$NotificationItemHolder_ViewBinding<T extends NotificationAdapter.NotificationItemHolder> implements Unbinder {
    protected T target;

    private View viewItemLayout;
    private View viewSubmitButton;

    /**
     * Each findRequiredViewAsType call throws if the id is missing from source or the view has a
     * different type, so a layout that lacks any of these views fails here rather than at first
     * use. The quoted strings name the field or method, for that error message.
     */
    public NotificationAdapter$NotificationItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.ivProfile = finder.findRequiredViewAsType(source, R.id.item_notification_profile_image_view, "field 'ivProfile'", CircleImageView.class);
        target.tvMessage = finder.findRequiredViewAsType(source, R.id.item_notification_message_text_view, "field 'tvMessage'", TextView.class);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.item_notification_time_text_view, "field 'tvTime'", TextView.class);
        target.llFeedback = finder.findRequiredViewAsType(source, R.id.item_notification_feedback_linear_layout, "field 'llFeedback'", LinearLayout.class);
        target.ratingBar = finder.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.edFeedback = finder.findRequiredViewAsType(source, R.id.item_notification_feedback_edit_text, "field 'edFeedback'", EditText.class);
        target.tvRating = finder.findRequiredViewAsType(source, R.id.item_notification_rating_text_view, "field 'tvRating'", TextView.class);
        target.ivInfoIcon = finder.findRequiredViewAsType(source, R.id.item_notification_arrow_image_view, "field 'ivInfoIcon'", ImageView.class);

        View view;
        // One view carries both listeners, and it is kept in viewItemLayout so that unbind can
        // detach them. DebouncingOnClickListener ignores rapid repeat taps, so one tap does not
        // run onItemCLick twice.
        view = finder.findRequiredView(source, R.id.item_notification_layout, "method 'onItemCLick' and method 'onItemLongCLick'");
        viewItemLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemCLick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The holder's boolean is passed straight back to Android. false leaves the long
                // press unconsumed.
                return target.onItemLongCLick();
            }
        });

        view = finder.findRequiredView(source, R.id.item_notification_feedback_submit_image_button, "method 'onSubmitButtonClicked'");
        viewSubmitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitButtonClicked();
            }
        });


    }

    /**
     * Order matters only for the guard: target is cleared last, so a second call finds null and
     * throws instead of dereferencing the already-nulled views. Removing the listeners drops their
     * references to the holder.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivProfile = null;
        target.tvMessage = null;
        target.tvTime = null;
        target.llFeedback = null;
        target.ratingBar = null;
        target.edFeedback = null;
        target.tvRating = null;
        target.ivInfoIcon = null;

        viewItemLayout.setOnClickListener(null);
        viewItemLayout.setOnLongClickListener(null);
        viewItemLayout = null;

        viewSubmitButton.setOnClickListener(null);
        viewSubmitButton = null;

        this.target = null;
    }
}
