/*
 * Shows one offer's details and lets the user like or unlike it. onCreate binds the views and
 * creates the presenter. It then reads the Offer passed in the intent, fills the toolbar and views
 * from it at once, and asks the presenter for fresh details; the success callback refills the
 * screen with them. A like tap flips the local state and count before the presenter answers. The
 * failure callbacks undo that flip, and the success callbacks post an OfferEvent on EventBus. The
 * activity is registered on the default EventBus from onCreate to onDestroy, so a
 * LoginOnOtherDeviceEvent finishes it.
 */
package com.lorsavex.apper.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.enums.OfferAction;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.OfferEvent;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.presentation.presenter.OfferDetailsPresenter;
import com.lorsavex.apper.presentation.view.OfferDetailsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfferDetailsActivity extends BaseActivity
        implements OfferDetailsView {
    
    /**
     * Key under which the launching intent stores a Serializable Offer; getData reads it back with
     * the same key.
     */
    public static final String OFFER_EXTRA_KEY = "OFFER_EXTRA_KEY";
    
    @BindView(R.id.offer_details_toolbar)
    Toolbar toolbar;
    @BindView(R.id.offer_details_thumbnail_image_view)
    ImageView ivOfferThumbnail;
    @BindView(R.id.offer_details_title_text_view)
    TextView tvOfferName;
    @BindView(R.id.offer_details_description_text_view)
    TextView tvOfferDescription;
    @BindView(R.id.offer_details_like_image_button)
    ImageButton ibOfferLike;
    @BindView(R.id.offer_details_like_stats_text_view)
    TextView tvOfferLikeStats;
    @BindView(R.id.offer_details_friend_profile_image_view_1)
    ImageView ivLiker1;
    @BindView(R.id.offer_details_friend_profile_image_view_2)
    ImageView ivLiker2;
    @BindView(R.id.offer_details_friend_profile_image_view_3)
    ImageView ivLiker3;
    @BindView(R.id.offer_details_friend_profile_image_view_4)
    ImageView ivLiker4;
    @BindView(R.id.offer_details_friend_profile_image_view_5)
    ImageView ivLiker5;
    @BindView(R.id.offer_details_about_detail_text_view)
    TextView tvOfferAbout;
    @BindView(R.id.offer_details_terms_detail_text_view)
    TextView tvOfferTerms;
    @BindView(R.id.offer_details_time_from_day_text_view)
    TextView tvOfferFromDay;
    @BindView(R.id.offer_details_time_from_date_text_view)
    TextView tvOfferFromDate;
    @BindView(R.id.offer_details_time_to_day_text_view)
    TextView tvOfferToDay;
    @BindView(R.id.offer_details_time_to_date_text_view)
    TextView tvOfferToDate;
    
    /**
     * Offer shown on screen, or null when the intent carried none; in that case populateOfferData
     * and the like tap do nothing. The success callbacks replace it with the presenter's result,
     * and like taps change its hasLiked and likeCount in place.
     */
    private Offer offer;
    
    private OfferDetailsPresenter presenter;
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        
        // Registered here and unregistered in onDestroy, so onLoginOnOtherDeviceEvent receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        
        // The presenter is created first because the details request below and the view callbacks
        // need it. getData must run before setupToolbar and populateOfferData, because both read
        // offer.
        initPresenter();
        // Receive object sent from bundle
        getData();
        // Initial toolbar
        setupToolbar();
        // Bind offer data to view
        populateOfferData();
        
        // The intent data is already on screen and this request only refreshes it; it is skipped
        // when there is no offer whose id could be sent.
        if (offer != null) {
            presenter.performGetOfferDetails(offer.id);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Wires the presenter to this view so that its results come back through the OfferDetailsView
     * callbacks below.
     */
    private void initPresenter() {
        presenter = new OfferDetailsPresenter();
        presenter.setView(this);
        presenter.initialize();
    }
    
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves offer null; a value of another type under this key would fail
            // the cast.
            offer = (Offer) bundle.getSerializable(OFFER_EXTRA_KEY);
        }
    }
    
    private void populateOfferData() {
        if (offer == null) {
            return;
        }
        
        // The cover falls back to the same background drawable while it loads and when loading
        // fails.
        PicassoFactory.getPicasso(this)
            .load(offer.coverImage)
            .placeholder(R.drawable.bg_offer_image)
            .error(R.drawable.bg_offer_image)
            .into(ivOfferThumbnail);
        
        tvOfferName.setText(offer.name);
        tvOfferDescription.setText(offer.description);
        tvOfferAbout.setText(offer.description);
        tvOfferTerms.setText(offer.terms);
        // Start and end dates both arrive in this pattern. Each is shown twice: as a day name from
        // Util.getDayNameFromDate and as day/month/year text from Util.changeDateFormat.
        String serverDateFormat = "yyyy-MM-dd HH:mm:ss";
        tvOfferFromDay.setText(Util.getDayNameFromDate(getApplicationContext()
            , offer.startDate
            , serverDateFormat));
        tvOfferFromDate.setText(Util.changeDateFormat(offer.startDate
            , serverDateFormat
            , "dd/MM/yyyy"));
        tvOfferToDay.setText(Util.getDayNameFromDate(getApplicationContext()
            , offer.endDate
            , serverDateFormat));
        tvOfferToDate.setText(Util.changeDateFormat(offer.endDate
            , serverDateFormat
            , "dd/MM/yyyy"));
        
        // Setup for like button
        setupLikeButton(offer.hasLiked, false);
        
        // At most the first five likers get an avatar, one per fixed image view, and the size
        // checks keep get(i) in range. With three likers, for example, ivLiker1 to ivLiker3 are
        // shown and the last two stay as the layout set them.
        if (offer.liked != null) {
            // For 5 first liker
            if (offer.liked.size() > 0 && ivLiker1 != null) {
                ivLiker1.setVisibility(View.VISIBLE);
                PicassoFactory.getPicasso(this)
                    .load(offer.liked.get(0).avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivLiker1);
            }
            if (offer.liked.size() > 1 && ivLiker2 != null) {
                ivLiker2.setVisibility(View.VISIBLE);
                PicassoFactory.getPicasso(this)
                    .load(offer.liked.get(1).avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivLiker2);
            }
            if (offer.liked.size() > 2 && ivLiker3 != null) {
                ivLiker3.setVisibility(View.VISIBLE);
                PicassoFactory.getPicasso(this)
                    .load(offer.liked.get(2).avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivLiker3);
            }
            if (offer.liked.size() > 3 && ivLiker4 != null) {
                ivLiker4.setVisibility(View.VISIBLE);
                PicassoFactory.getPicasso(this)
                    .load(offer.liked.get(3).avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivLiker4);
            }
            if (offer.liked.size() > 4 && ivLiker5 != null) {
                ivLiker5.setVisibility(View.VISIBLE);
                PicassoFactory.getPicasso(this)
                    .load(offer.liked.get(4).avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivLiker5);
            }
        }
        
    }
    
    /**
     * like or dislike current offer
     */
    @OnClick(R.id.offer_details_like_image_button)
    public void onLikeButtonClicked() {
        // The analytics event is sent on every tap, before the null check, even when no offer is
        // loaded.
        Util.fabricTrackEvent("Voucher Detail_Like \u01b0u \u0111\u00e3i"
            , "\u01afu \u0111\u00e3i chi ti\u1ebft"
            , "23"
            , "Click v\u00e0o n\u00fat Like \u01b0u \u0111\u00e3i"
        );
        if (offer == null) {
            return;
        }
        // The request is chosen from the state before the tap: an offer that is already liked
        // sends an unlike, any other sends a like.
        if (offer.hasLiked) {
            presenter.performUnlikeOffer(offer);
        }
        else {
            presenter.performLikeOffer(offer);
        }
        
        // State and count change before the presenter answers, so the button responds at once;
        // onLikeOfferFailed and onUnlikeOfferFailed undo the change. Example: with likeCount 4 and
        // not liked, a tap sets hasLiked to true and setupLikeButton raises the count to 5.
        offer.hasLiked = !offer.hasLiked;
        setupLikeButton(offer.hasLiked, true);
    }
    
    /**
     * setup view for like button
     * @param liked the current state
     * @param action do like action or not
     */
    private void setupLikeButton(boolean liked, boolean action) {
        // The selected state drives the button's look. action true means the count must follow the
        // change; false means the count already matches, as after loading or a success callback.
        ibOfferLike.setSelected(liked);
        if (liked) {
            if(action) {
                offer.likeCount++;
            }
            // Only the liked state shows the count, through the offer_like_stats format string.
            tvOfferLikeStats.setText(String.format(getString(R.string.offer_like_stats),offer.likeCount));
        }
        else {
            if (action) {
                // This mirrors the increment, so a like followed by its failure ends at the
                // starting count, for example 4 to 5 and back to 4.
                offer.likeCount--;
            }
            tvOfferLikeStats.setText(getString(R.string.offer_like_description));
        }
    }
    
    
    /**
     * Initial Toolbar view and data
     */
    private void setupToolbar() {
    
        // The title is set only when an offer exists, while the back arrow is set up in either
        // case.
        if (offer != null) {
            toolbar.setTitle(Util.normalizeString(offer.name));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Routes through onBackPressed so that the navigation arrow and the system back
                // key behave the same way.
                OfferDetailsActivity.this.onBackPressed();
            }
        });
    }
    

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * event callback when get offer details successfully
     * @param offer offer details
     */
    @Override
    public void onGetOfferDetailsSuccess(Offer offer) {
        // Replaces the intent's offer with the fetched one, whose hasLiked and likeCount then
        // drive the like button.
        this.offer = offer;
        populateOfferData();
    }
    
    /**
     * event callback when get offer details failed
     * @param message error message
     */
    @Override
    public void onGeOfferDetailsFailed(String message) {
    
    }
    
    /**
     * event callback when like offer successfully
     * @param offer offer details
     */
    @Override
    public void onLikeOfferSuccess(Offer offer) {
        this.offer = offer;
        // action is false, so the count shown is the one in the offer returned by the presenter,
        // with no further increment.
        setupLikeButton(true, false);
        // dispatch event to notify others that offer was liked
        EventBus.getDefault().post(new OfferEvent(offer, OfferAction.LIKE));
    }
    
    /**
     * event callback when like offer failed
     * @param message error message
     */
    @Override
    public void onLikeOfferFailed(String message) {
        // Undoes the optimistic like from onLikeButtonClicked: hasLiked goes back to false and
        // action true lowers the count by one, for example 5 back to 4.
        offer.hasLiked = false;
        setupLikeButton(false, true);
    }
    
    /**
     * event callback when unlike offer successfully
     * @param offer offer details
     */
    @Override
    public void onUnlikeOfferSuccess(Offer offer) {
        this.offer = offer;
        // action is false, so the presenter's offer supplies the displayed state unchanged.
        setupLikeButton(false, false);
        // dispatch event to notify others that offer was unliked
        EventBus.getDefault().post(new OfferEvent(offer, OfferAction.UNLIKE));
    }
    
    /**
     * event callback when unlike offer failed
     * @param message error message
     */
    @Override
    public void onUnlikeOfferFailed(String message) {
        // Undoes the optimistic unlike: hasLiked returns to true and the count rises by one again,
        // for example 4 back to 5.
        offer.hasLiked = true;
        setupLikeButton(true, true);
    }
    
    
    @Override
    public void onOtherDeviceLogin() {
        // This activity is itself a subscriber, so posting here reaches onLoginOnOtherDeviceEvent
        // and finishes it, along with reaching any other registered subscriber.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }
    
    /**
     * EventBus callback when the account is logged in on another device;
     * finishes the current activity
     * @param event login on other device event
     */
    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        finish();
    }
}
