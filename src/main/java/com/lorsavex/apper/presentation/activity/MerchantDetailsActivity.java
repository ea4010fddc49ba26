/*
 * Shows one merchant's detail screen: a vertical list of promo rows, with an inflated header (map,
 * store pager, direction/contact/website actions, member stats) and an inflated footer (subscribe,
 * like, likers, exchange hint). The Merchant arrives serialized in the launching intent and is
 * drawn at once from that copy. It is then refreshed through MerchantDetailsPresenter, whose
 * success callbacks replace the shared merchant field. Subscribe and like taps change the merchant
 * and the views before the presenter answers. Failure callbacks roll that change back, and success
 * callbacks post a MerchantEvent on the default EventBus. Header and footer child views are looked
 * up only when the adapter binds them, so most later updates check those fields for null first.
 */
package com.lorsavex.apper.presentation.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.enums.MerchantAction;
import com.lorsavex.apper.data.enums.MerchantDetailsPromoType;
import com.lorsavex.apper.data.eventbus.EditProfileEvent;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.MerchantEvent;
import com.lorsavex.apper.data.eventbus.MerchantSyncSuccess;
import com.lorsavex.apper.data.models.Location;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.MerchantDetails;
import com.lorsavex.apper.data.models.MerchantPromo;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.adapter.LocationPagerAdapter;
import com.lorsavex.apper.presentation.adapter.MerchantDetailsPromoAdapter;
import com.lorsavex.apper.presentation.presenter.MerchantDetailsPresenter;
import com.lorsavex.apper.presentation.view.MerchantDetailsView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MerchantDetailsActivity extends BaseActivity implements View.OnClickListener,
    MerchantDetailsView, LocationPagerAdapter.LocationPagerAdapterListener {

  /**
   * Bundle key for the Serializable Merchant in the launching intent; the subscribe tap reuses it
   * when forwarding the merchant to MerchantSyncActivity.
   */
  public static final String MERCHANT_EXTRA_KEY = "MERCHANT_EXTRA_KEY";

  @BindView(R.id.merchant_details_recycler_view)
  EasyRecyclerView recyclerView;

  @BindView(R.id.merchant_details_toolbar)
  Toolbar toolbar;

  private MerchantDetailsPromoAdapter merchantDetailsPromoAdapter;
  /**
   * Current merchant: the intent copy at first, replaced by the object each presenter success
   * callback returns, and changed in place by subscribe and like taps.
   */
  private Merchant merchant;
  /**
   * Holds the details removed by an unsubscribe tap, so onUnsubscribeMerchantFailed can put them
   * back.
   */
  private MerchantDetails merchantDetails;

  private MerchantDetailsPresenter presenter;

  // Fallback map position when the merchant has no stores
  private static final LatLng MY_LOCATION = new LatLng(21.0227029, 105.819454);
  /**
   * Set only when the map fragment's async callback fires; until then setupLocation does nothing.
   */
  private GoogleMap map;

  /**
   * Rows for the promo adapter; populatePromoList rebuilds it and callers copy it into the adapter
   * with addAll.
   */
  private List<MerchantPromo> merchantPromoList = new ArrayList<>();
  /**
   * Stores for the header pager. This same list instance is handed to LocationPagerAdapter, so it
   * is cleared and refilled in place, never reassigned.
   */
  private List<Location> locationList = new ArrayList<>();

  // Indicator section
  CircleIndicator circleIndicator;

  // Location adapter
  private LocationPagerAdapter locationPagerAdapter;

  // View Header Section
  CircleImageView ivMerchantProfileImage;

  /**
   * Its current page picks which store the direction and contact actions use.
   */
  ViewPager vpLocations;

  LinearLayout llDirection;

  LinearLayout llContact;

  LinearLayout llBrowser;

  LinearLayout llMemberInfo;

  TextView tvHeader1;

  TextView tvHeader1Unit;

  TextView tvHeader2;

  TextView tvHeader2Unit;

  TextView tvHeader3;

  TextView tvHeader3Unit;

  // View Footer Section
  ImageView ivLikeButton;

  CircleImageView ivLiker1;

  CircleImageView ivLiker2;

  CircleImageView ivLiker3;

  CircleImageView ivLiker4;

  CircleImageView ivLiker5;

  Button btnSubscribe;

  TextView tvLikeStats;

  RelativeLayout rlMerchantExchangeHint;

  TextView tvMerchantExchangeHint;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: ButterKnife binds toolbar and recyclerView before they are used, getData sets
    // merchant before the promo rows and title are built, and the presenter exists before the
    // details request.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_merchant_details);
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so the @Subscribe methods get events only
    // while this activity is alive.
    EventBus.getDefault().register(this);
    initPresenter();
    getData();
    populatePromoList();
    setupToolbar();
    setupRecyclerView();
    // Without a merchant extra no request is sent, and the header and footer stay unfilled.
    if (merchant != null) {
      presenter.performGetMerchantDetails(merchant.id);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * The view is attached before initialize and before any perform call, so presenter callbacks
   * land on this activity.
   */
  private void initPresenter() {
    this.presenter = new MerchantDetailsPresenter();
    presenter.setView(this);
    presenter.initialize();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Leaves merchant null when the intent has no extras or no value under MERCHANT_EXTRA_KEY.
   */
  private void getData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      merchant = (Merchant) bundle.getSerializable(MERCHANT_EXTRA_KEY);
    }
  }

  private void setupToolbar() {
    if (merchant != null) {
      // Title is shown only when a merchant came with the intent; the back icon is set either way.
      toolbar.setTitle(Util.normalizeString(merchant.merchantName));
    }
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The navigation arrow behaves like the system back key.
        onBackPressed();
      }
    });
  }

  /**
   * Seeds the adapter with whatever populatePromoList built in onCreate. Header and footer are
   * inflated item views; their onBindView hooks call setupHeader and setupFooter, which is where
   * all the header and footer view fields are first assigned.
   */
  private void setupRecyclerView() {
    merchantDetailsPromoAdapter = new MerchantDetailsPromoAdapter(this);
    recyclerView.setAdapter(merchantDetailsPromoAdapter);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);

    merchantDetailsPromoAdapter.addAll(merchantPromoList);
    merchantDetailsPromoAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
      @Override
      public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(MerchantDetailsActivity.this).inflate(R.layout.layout_merchant_details_header, parent, false);
      }

      @Override
      public void onBindView(View headerView) {
        setupHeader(headerView);
      }
    });

    merchantDetailsPromoAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
      @Override
      public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(MerchantDetailsActivity.this).inflate(R.layout.layout_merchant_details_footer, parent, false);
      }

      @Override
      public void onBindView(View footerView) {
        setupFooter(footerView);
      }
    });
  }

  /**
   * Looks up the header's child views, wires the three action buttons, loads the logo, then fills
   * stats and the store pager. The map part is asynchronous: when onMapReady fires, the camera
   * goes to the first store if locationList is already filled, else to MY_LOCATION.
   */
  private void setupHeader(View headerView) {
    MapFragment mapFragment = (MapFragment) getFragmentManager()
        .findFragmentById(R.id.merchant_details_map);
    mapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap googleMap) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        map = googleMap;
        // With gestures off the map does not take touch from the scrolling list; the zoom buttons
        // are its only control.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        // Bottom padding scales with screen width; on a 1080 px wide display it is 1080 / 8 = 135
        // px, while the other sides get 50 px.
        map.setPadding(50, 50, 50, size.x / 8);
        // locationList may still be empty here. populateLocationList also moves the camera to the
        // first store once map is set, so either order ends on a store.
        if (locationList.size() > 0) {
          setupLocation(locationList.get(0));
        } else {
          Location location = new Location();
          location.latitude = MY_LOCATION.latitude;
          location.longitude = MY_LOCATION.longitude;
          setupLocation(location);
        }
      }
    });

    // View Header Section
    llDirection = (LinearLayout) headerView.findViewById(R.id.merchant_details_direction_linear_layout);
    llContact = (LinearLayout) headerView.findViewById(R.id.merchant_details_contact_linear_layout);
    llBrowser = (LinearLayout) headerView.findViewById(R.id.merchant_details_browser_linear_layout);
    llMemberInfo = (LinearLayout) headerView.findViewById(R.id.merchant_details_user_stats_linear_layout);
    tvHeader1 = (TextView) headerView.findViewById(R.id.merchant_details_header_1_text_view);
    tvHeader1Unit = (TextView) headerView.findViewById(R.id.merchant_details_header_1_unit_text_view);
    tvHeader2 = (TextView) headerView.findViewById(R.id.merchant_details_header_2_text_view);
    tvHeader2Unit = (TextView) headerView.findViewById(R.id.merchant_details_header_2_unit_text_view);
    tvHeader3 = (TextView) headerView.findViewById(R.id.merchant_details_header_3_text_view);
    tvHeader3Unit = (TextView) headerView.findViewById(R.id.merchant_details_header_3_unit_text_view);
    vpLocations = (ViewPager) headerView.findViewById(R.id.merchant_details_location_view_pager);
    circleIndicator = (CircleIndicator) headerView.findViewById(R.id.merchant_details_location_indicator);
    ivMerchantProfileImage = (CircleImageView) headerView.findViewById(R.id.merchant_details_profile_image_view);
    // Without a merchant extra the header keeps its empty views.
    if (merchant == null) {
      return;
    }

    // Merchant section
    llDirection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Util.fabricTrackEvent("Merchant_Xem đường đi", "Merchant chi tiết", "11", "Click vào nút chỉ đường");
        if (locationList.size() == 0) {
          Toast.makeText(getApplicationContext(), getString(R.string.merchant_location_not_found), Toast.LENGTH_SHORT).show();
        } else {
          // Uses the store on the pager's current page, so directions follow whichever location
          // the user swiped to. The google.navigation URI is sent only to the maps app package
          // named below.
          LatLng latlng = new LatLng(locationList.get(vpLocations.getCurrentItem()).latitude, locationList.get(vpLocations.getCurrentItem()).longitude);
          Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latlng.latitude + ", " + latlng.longitude);
          Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
          mapIntent.setPackage("com.google.android.apps.maps");
          startActivity(mapIntent);
        }
      }
    });

    llContact.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Util.fabricTrackEvent("Merchant_Gọi điện", "Merchant chi tiết", "13", "Click vào nút gọi điện");
        if (locationList.size() == 0) {
          Toast.makeText(getApplicationContext(), getString(R.string.merchant_location_not_found), Toast.LENGTH_SHORT).show();
        } else {
          // Contact falls back in order: the current store's mobile number opens the dialer; else
          // the merchant email opens a mail chooser with a preset subject; else a toast.
          String numberPhone = locationList.get(vpLocations.getCurrentItem()).mobile;
          if (TextUtils.isEmpty(numberPhone)) {
            String email = merchant.email;
            if (TextUtils.isEmpty(email)) {
              Toast.makeText(getApplicationContext(), getString(R.string.merchant_contact_not_found), Toast.LENGTH_SHORT).show();
            } else {
              final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
              emailIntent.setType("text/plain");
              emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
              emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.merchant_contact_email_title));
              emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(Intent.createChooser(emailIntent, getString(R.string.intent_chooser_title_email)));
            }
          } else {
            final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberPhone));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(callIntent, getString(R.string.intent_chooser_title_phone)));
          }
        }
      }
    });

    llBrowser.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Util.fabricTrackEvent("Merchant_Xem website", "Merchant chi tiết", "12", "Click vào nút xem website");
        // The website string is parsed as a URI unchanged, and a chooser lets the user pick a
        // browser.
        String website = merchant.website;
        if (TextUtils.isEmpty(website)) {
          Toast.makeText(getApplicationContext(), getString(R.string.merchant_website_not_found), Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(website));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(Intent.createChooser(intent, getString(R.string.intent_chooser_title_website)));
        }
      }
    });

    //put Merchant logo.
    PicassoFactory.getPicasso(this).load(merchant.logoUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivMerchantProfileImage);

    // Order matters: populateLocationList uses locationPagerAdapter, circleIndicator and
    // vpLocations, which are set by the lines before it.
    setupMerchantDetails(merchant);
    setupLocationViewPager();
    populateLocationList();
  }

  /**
   * Fills the three header stat slots from merchant.details; null details (not subscribed) hide
   * the stats row. With both level and point cards the slots are level, points, visits. Otherwise
   * slot one is level when level cards exist, else points; slot two is visits; slot three is the
   * join date.
   */
  private void setupMerchantDetails(Merchant merchant) {
    if (merchant.details != null) {
      llMemberInfo.setVisibility(View.VISIBLE);
      if (merchant.levelCards != null && merchant.pointCards != null) {
        // An empty level shows the newbie label instead of a blank.
        if (TextUtils.isEmpty(Util.normalizeString(merchant.details.level))) {
          tvHeader1.setText(getString(R.string.newbie));
        } else {
          tvHeader1.setText(Util.normalizeString(merchant.details.level));
        }
        tvHeader1Unit.setText(getString(R.string.level));
        if (TextUtils.isEmpty(Util.normalizeString(merchant.details.currentPoints))) {
          tvHeader2.setText("0");
          tvHeader2Unit.setText(getString(R.string.point));
        } else {
          tvHeader2.setText(Util.normalizeString(merchant.details.currentPoints));
          try {
            // Plural unit only above 1: "5" shows points, while "1" and "0" show point. A
            // non-numeric value such as "1.5" makes parseInt throw, and the catch falls back to
            // point.
            int point = Integer.parseInt(Util.normalizeString(merchant.details.currentPoints));
            if (point > 1) {
              tvHeader2Unit.setText(getString(R.string.points));
            } else {
              tvHeader2Unit.setText(getString(R.string.point));
            }
          } catch (Exception ex) {
            tvHeader2Unit.setText(getString(R.string.point));
          }
        }
        tvHeader3.setText(String.valueOf(merchant.details.visitCount));
        // Same plural rule for visits: visitCount 1 shows visit, 2 shows visits.
        tvHeader3Unit.setText(merchant.details.visitCount > 1 ? getString(R.string.visits) : getString(R.string.visit));
      } else {
        if (merchant.levelCards != null) {
          if (TextUtils.isEmpty(Util.normalizeString(merchant.details.level))) {
            tvHeader1.setText(getString(R.string.newbie));
          } else {
            tvHeader1.setText(Util.normalizeString(merchant.details.level));
          }
          tvHeader1Unit.setText(getString(R.string.level));
        } else {
          if (TextUtils.isEmpty(Util.normalizeString(merchant.details.currentPoints))) {
            tvHeader1.setText("0");
            tvHeader1Unit.setText(getString(R.string.point));
          } else {
            tvHeader1.setText(Util.normalizeString(merchant.details.currentPoints));
            try {
              int point = Integer.parseInt(Util.normalizeString(merchant.details.currentPoints));
              if (point > 1) {
                tvHeader1Unit.setText(getString(R.string.points));
              } else {
                tvHeader1Unit.setText(getString(R.string.point));
              }
            } catch (Exception ex) {
              tvHeader1Unit.setText(getString(R.string.point));
            }
          }
        }
        tvHeader2.setText(String.valueOf(merchant.details.visitCount));
        tvHeader2Unit.setText(merchant.details.visitCount > 1 ? getString(R.string.visits) : getString(R.string.visit));
        // createdAt is read as yyyy-MM-dd HH:mm:ss, the same pattern the subscribe tap writes, and
        // shown as dd/MM/yyyy.
        tvHeader3.setText(Util.changeDateFormat(merchant.details.createdAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        tvHeader3Unit.setText(getString(R.string.joined_date));
      }
    } else {
      // GONE rather than INVISIBLE, so the header collapses the space of the stats row.
      llMemberInfo.setVisibility(View.GONE);
    }
  }

  /**
   * The adapter wraps locationList itself, so later refills only need notifyDataSetChanged.
   */
  private void setupLocationViewPager() {
    locationPagerAdapter = new LocationPagerAdapter(getApplicationContext(), locationList);
    locationPagerAdapter.setLocationPagerAdapterListener(this);
    vpLocations.setAdapter(locationPagerAdapter);

    // Attaching the indicator gives it one dot per page.
    circleIndicator.setViewPager(vpLocations);

    vpLocations.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Swiping moves the map to that page's store; position indexes locationList directly
        // because the pager and the list share one instance.
        setupLocation(locationList.get(position));
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * Mirrors setupHeader for the footer: child views are looked up on bind, and state and listeners
   * are applied only when a merchant exists.
   */
  private void setupFooter(View footerView) {
    // View Footer Section
    ivLikeButton = (ImageView) footerView.findViewById(R.id.merchant_details_like_image_button);
    ivLiker1 = (CircleImageView) footerView.findViewById(R.id.merchant_details_friend_profile_image_view_1);
    ivLiker2 = (CircleImageView) footerView.findViewById(R.id.merchant_details_friend_profile_image_view_2);
    ivLiker3 = (CircleImageView) footerView.findViewById(R.id.merchant_details_friend_profile_image_view_3);
    ivLiker4 = (CircleImageView) footerView.findViewById(R.id.merchant_details_friend_profile_image_view_4);
    ivLiker5 = (CircleImageView) footerView.findViewById(R.id.merchant_details_friend_profile_image_view_5);
    btnSubscribe = (Button) footerView.findViewById(R.id.merchant_details_subscribe_button);
    tvLikeStats = (TextView) footerView.findViewById(R.id.merchant_details_like_stats_text_view);
    rlMerchantExchangeHint = (RelativeLayout) footerView.findViewById(R.id.merchant_details_exchange_relative_layout);
    tvMerchantExchangeHint = (TextView) footerView.findViewById(R.id.merchant_details_exchange_text_view);
    if (merchant == null) {
      return;
    }

    // Initial draw with isActionMade false, so likeCount is shown unchanged.
    setupSubscribeButton(merchant.details != null);
    setupLikeButton(merchant.hasLiked, false);

    btnSubscribe.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Three outcomes. A subscribed merchant is unsubscribed, and its details are stashed in
        // merchantDetails for rollback. An unsubscribed merchant flagged canSync opens
        // MerchantSyncActivity instead. Any other merchant is subscribed and given placeholder
        // details, so the stats row shows at once.
        if (merchant.details != null) {
          presenter.performUnsubscribeMerchant(merchant);
          merchantDetails = merchant.details;
          merchant.details = null;
        } else if (merchant.canSync) {
          Intent intent = new Intent(MerchantDetailsActivity.this, MerchantSyncActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable(MERCHANT_EXTRA_KEY, merchant);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          presenter.performSubscribeMerchant(merchant);
          MerchantDetails merchantDetail = new MerchantDetails();
          // Placeholder details start at zero points, zero visits and zero value, which
          // setupMerchantDetails shows with the singular units.
          merchantDetail.points = "0";
          merchantDetail.currentPoints = "0";
          merchantDetail.visitCount = 0;
          merchantDetail.value = 0;
          merchantDetail.status = "0 " + getString(R.string.gift);
          // Timestamps use the pattern setupMerchantDetails parses for the join date.
          merchantDetail.createdAt = Util.getDateStringFromMilliseconds(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
          merchantDetail.updatedAt = Util.getDateStringFromMilliseconds(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
          merchant.details = merchantDetail;
        }

        // Redraw from the new state. In the sync branch details is unchanged, so this only redraws
        // the same state.
        setupSubscribeButton(merchant.details != null);
        setupMerchantDetails(merchant);
      }
    });

    ivLikeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The presenter call depends on the state before the toggle. The flag and count flip at
        // once, and the failure callbacks flip them back.
        if (merchant.hasLiked) {
          presenter.performUnlikeMerchant(merchant);
        } else {
          presenter.performLikeMerchant(merchant);
        }
        merchant.hasLiked = !merchant.hasLiked;
        setupLikeButton(merchant.hasLiked, true);
      }
    });

    setupLiker(merchant);
    setupExchangeHint(merchant);
  }

  /**
   * loyaltyType 1 fills the hint from the first point card's unit, and 2 from the first level
   * card's unit; any other type hides the box. For 1 and 2 the box is shown even when the card
   * list is null or empty, and the view then keeps whatever text it already had.
   */
  private void setupExchangeHint(Merchant item) {
    if (rlMerchantExchangeHint != null) {
      switch (item.loyaltyType) {
        case 1:
          if (item.pointCards != null && item.pointCards.size() > 0) {
            tvMerchantExchangeHint.setText(String.format(getString(R.string.merchant_exchange_hint), Util.getFormattedNumber(item.pointCards.get(0).unit)));
          }
          rlMerchantExchangeHint.setVisibility(View.VISIBLE);
          break;
        case 2:
          if (item.levelCards != null && item.levelCards.size() > 0) {
            tvMerchantExchangeHint.setText(String.format(getString(R.string.merchant_exchange_hint), Util.getFormattedNumber(item.levelCards.get(0).unit)));
          }
          rlMerchantExchangeHint.setVisibility(View.VISIBLE);
          break;
        default:
          rlMerchantExchangeHint.setVisibility(View.GONE);
          break;
      }
    }
  }

  /**
   * isActionMade moves likeCount by one toward isLiked, so it is passed true only for a real
   * toggle or its rollback. With likeCount 7, a like tap shows 8, and onLikeMerchantFailed passes
   * false, true, which brings it back to 7. With false the count is only redrawn. Liked shows the
   * count; unliked shows a fixed description.
   */
  private void setupLikeButton(boolean isLiked, boolean isActionMade) {
    if (ivLikeButton != null) {
      ivLikeButton.setSelected(isLiked);
      if (isLiked) {
        if (isActionMade) {
          merchant.likeCount = merchant.likeCount + 1;
        }
        tvLikeStats.setText(String.format(getString(R.string.merchant_like_stats), merchant.likeCount));
      } else {
        if (isActionMade) {
          merchant.likeCount = merchant.likeCount - 1;
        }
        tvLikeStats.setText(getString(R.string.merchant_like_description));
      }
    }
  }

  /**
   * Selected state and text both follow isSubscribed; the null check skips the call before the
   * footer is bound.
   */
  private void setupSubscribeButton(boolean isSubscribed) {
    if (btnSubscribe != null) {
      if (isSubscribed) {
        btnSubscribe.setSelected(true);
        btnSubscribe.setText(getString(R.string.merchant_unsubscribe));
      } else {
        btnSubscribe.setSelected(false);
        btnSubscribe.setText(getString(R.string.merchant_subscribe));
      }
    }
  }

  /**
   * Shows up to five liker avatars from merchant.liked, in list order, one slot per index. Slots
   * past the list's size are left as they are, and unbound slots are skipped.
   */
  private void setupLiker(Merchant merchant) {
    if (merchant.liked != null) {
      if (merchant.liked.size() > 0 && ivLiker1 != null) {
        ivLiker1.setVisibility(View.VISIBLE);
        PicassoFactory.getPicasso(this).load(merchant.liked.get(0).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivLiker1);
      }

      if (merchant.liked.size() > 1 && ivLiker2 != null) {
        ivLiker2.setVisibility(View.VISIBLE);
        PicassoFactory.getPicasso(this).load(merchant.liked.get(1).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivLiker2);
      }

      if (merchant.liked.size() > 2 && ivLiker3 != null) {
        ivLiker3.setVisibility(View.VISIBLE);
        PicassoFactory.getPicasso(this).load(merchant.liked.get(2).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivLiker3);
      }

      if (merchant.liked.size() > 3 && ivLiker4 != null) {
        ivLiker4.setVisibility(View.VISIBLE);
        PicassoFactory.getPicasso(this).load(merchant.liked.get(3).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivLiker4);
      }

      if (merchant.liked.size() > 4 && ivLiker5 != null) {
        ivLiker5.setVisibility(View.VISIBLE);
        PicassoFactory.getPicasso(this).load(merchant.liked.get(4).avatarUrl).placeholder(R.drawable.bg_circle_image_holder).error(R.drawable.bg_circle_image_holder).into(ivLiker5);
      }
    }
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * A location with an address gets a titled marker and zoom 14. A location without one, such as
   * the fallback built in setupHeader, only moves the camera, at zoom 13, with no marker.
   */
  private void setupLocation(Location location) {
    if (map != null) {
      LatLng latLng = new LatLng(location.latitude, location.longitude);
      if (location.address != null) {
        map.addMarker(new MarkerOptions().position(latLng).title(location.address)).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
      } else {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
      }
    }
  }

  /**
   * Adopts the server copy of the merchant, then rebuilds likers, promo rows, stats and both
   * buttons. onEditProfileEvent also calls this with the current merchant to rebuild the rows.
   */
  @Override
  public void onGetMerchantDetailsSuccess(Merchant merchant) {
    this.merchant = merchant;
    setupLiker(merchant);
    populatePromoList();
    merchantDetailsPromoAdapter.clear();
    merchantDetailsPromoAdapter.addAll(merchantPromoList);
    // The header views exist only once the header is bound, and setupHeader then fills them.
    if (locationList.size() == 0 && locationPagerAdapter != null) {
      populateLocationList();
    }
    if (llMemberInfo != null) {
      setupMerchantDetails(merchant);
    }
    setupSubscribeButton(merchant.details != null);
    setupLikeButton(merchant.hasLiked, false);
  }

  @Override
  public void onGeMerchantDetailsFailed(String message) {

  }

  /**
   * Uses locationPagerAdapter, circleIndicator and vpLocations, so it runs only after the header
   * has been bound. A null stores list leaves the current list as it is.
   */
  private void populateLocationList() {
    if (merchant.stores != null) {
      locationList.clear();
      locationList.addAll(merchant.stores);
      locationPagerAdapter.notifyDataSetChanged();
      // Re-attached so the dot count matches the new page count.
      circleIndicator.setViewPager(vpLocations);
      if (merchant.stores.size() > 0) {
        setupLocation(merchant.stores.get(0));
      }
    }
  }

  /**
   * Builds rows by loyaltyType in the order heading, sub-heading, cards: type 1 uses point cards,
   * type 2 level cards, type 3 both under separate headings. A bonus section follows, with one
   * PROMO row per bonus string. For example, type 3 with 2 point cards, 1 level card and 1 bonus
   * gives 2+2 + 2+1 + 1+1 = 9 rows.
   */
  private void populatePromoList() {
    if (merchant != null) {
      // Cleared first, because this runs again on each details refresh.
      merchantPromoList.clear();
      MerchantPromo merchantPromoSection1 = new MerchantPromo();
      merchantPromoSection1.rewards = getString(R.string.merchant_section_exchange);
      merchantPromoSection1.merchantDetailsPromoType = MerchantDetailsPromoType.SECTION;
      MerchantPromo merchantPromoSection2 = new MerchantPromo();
      merchantPromoSection2.rewards = getString(R.string.merchant_section_level);
      merchantPromoSection2.merchantDetailsPromoType = MerchantDetailsPromoType.SECTION;
      MerchantPromo merchantPromoSection3 = new MerchantPromo();
      merchantPromoSection3.rewards = getString(R.string.merchant_section_extra_promo);
      merchantPromoSection3.merchantDetailsPromoType = MerchantDetailsPromoType.SECTION;
      MerchantPromo merchantPromoSubSection = new MerchantPromo();
      merchantPromoSubSection.merchantDetailsPromoType = MerchantDetailsPromoType.SUB_SECTION;
      MerchantPromo merchantPromoSubSectionLevel = new MerchantPromo();
      merchantPromoSubSectionLevel.merchantDetailsPromoType = MerchantDetailsPromoType.SUB_SECTION_LEVEL;
      switch (merchant.loyaltyType) {
        case 1:
          if (merchant.pointCards != null) {
            merchantPromoList.add(merchantPromoSection1);
            merchantPromoList.add(merchantPromoSubSection);
            if (merchant.pointCards.size() > 0) {
              merchantPromoList.addAll(merchant.pointCards);
            }
          }
          break;
        case 2:
          if (merchant.levelCards != null) {
            merchantPromoList.add(merchantPromoSection1);
            // Only the type-2 path sets rewards on the level sub-heading; the type-3 path adds it
            // with rewards unset.
            merchantPromoSubSectionLevel.rewards = "1";
            merchantPromoList.add(merchantPromoSubSectionLevel);
            if (merchant.levelCards.size() > 0) {
              merchantPromoList.addAll(merchant.levelCards);
            }
          }
          break;
        case 3:
          if (merchant.pointCards != null) {
            merchantPromoList.add(merchantPromoSection1);
            merchantPromoList.add(merchantPromoSubSection);
            if (merchant.pointCards.size() > 0) {
              merchantPromoList.addAll(merchant.pointCards);
            }
          }
          if (merchant.levelCards != null) {
            merchantPromoList.add(merchantPromoSection2);
            merchantPromoList.add(merchantPromoSubSectionLevel);
            if (merchant.levelCards.size() > 0) {
              merchantPromoList.addAll(merchant.levelCards);
            }
          }
          break;
      }

      if (merchant.bonuses != null && merchant.bonuses.size() > 0) {
        merchantPromoList.add(merchantPromoSection3);
        for (String promo : merchant.bonuses) {
          final MerchantPromo merchantPromo = new MerchantPromo();
          merchantPromo.rewards = promo;
          merchantPromo.merchantDetailsPromoType = MerchantDetailsPromoType.PROMO;
          merchantPromoList.add(merchantPromo);
        }
      }

      // An empty result still gets the first heading, so a non-null merchant never yields an empty
      // list.
      if (merchantPromoList.size() == 0) {
        merchantPromoList.add(merchantPromoSection1);
      }

      // A warning row is appended only for a subscribed merchant with bonuses, when the cached
      // USER_INFO JSON parses to a profileCompletion below 100. So 80.0 adds it and 100.0 does
      // not.
      if (merchant.details != null) {
        String userInfo = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfo)) {
          if (merchant.bonuses != null && merchant.bonuses.size() > 0) {
            Gson gson = new Gson();
            UserInfoResponse userInfoResponse = gson.fromJson(userInfo, UserInfoResponse.class);
            if (userInfoResponse.profileCompletion < 100.0f) {
              MerchantPromo merchantPromoWarning = new MerchantPromo();
              merchantPromoWarning.merchantDetailsPromoType = MerchantDetailsPromoType.WARNING;
              merchantPromoList.add(merchantPromoWarning);
            }
          }
        }
      }
    }
  }

  /**
   * Callback from LocationPagerAdapter: centres the map on the tapped store and pages to it, which
   * also fires onPageSelected for that page.
   */
  @Override
  public void onLocationClicked(int position, Location location) {
    setupLocation(location);
    vpLocations.setCurrentItem(position);
  }

  /**
   * Adopts the returned merchant and posts a SUBSCRIBE MerchantEvent so other EventBus subscribers
   * see the change.
   */
  @Override
  public void onSubscribeMerchantSuccess(Merchant merchant) {
    this.merchant = merchant;
    setupSubscribeButton(true);
    EventBus.getDefault().post(new MerchantEvent(merchant, MerchantAction.SUBSCRIBE));
  }

  @Override
  public void onSubscribeMerchantFailed(String message) {
    // This drops the placeholder details created on the subscribe tap, and their stats with them.
    merchant.details = null;
    setupSubscribeButton(false);
    setupMerchantDetails(merchant);
  }

  @Override
  public void onUnsubscribeMerchantSuccess(Merchant merchant) {
    // The stashed merchantDetails is not cleared here; the next unsubscribe tap overwrites it.
    this.merchant = merchant;
    setupSubscribeButton(false);
    EventBus.getDefault().post(new MerchantEvent(merchant, MerchantAction.UNSUBSCRIBE));
  }

  @Override
  public void onUnsubscribeMerchantFailed(String message) {
    // Puts back the details stashed by the unsubscribe tap and redraws the stats row.
    merchant.details = merchantDetails;
    setupSubscribeButton(true);
    setupMerchantDetails(merchant);
  }

  @Override
  public void onLikeMerchantSuccess(Merchant merchant) {
    // Redraws without changing the count, since the tap already added one.
    this.merchant = merchant;
    setupLikeButton(true, false);
    EventBus.getDefault().post(new MerchantEvent(merchant, MerchantAction.LIKE));
  }

  @Override
  public void onLikeMerchantFailed(String message) {
    // Rolls back the optimistic like: the flag returns to false and the count drops by the one the
    // tap added.
    merchant.hasLiked = false;
    setupLikeButton(false, true);
  }

  @Override
  public void onUnlikeMerchantSuccess(Merchant merchant) {
    this.merchant = merchant;
    setupLikeButton(false, false);
    EventBus.getDefault().post(new MerchantEvent(merchant, MerchantAction.UNLIKE));
  }

  @Override
  public void onUnlikeMerchantFailed(String message) {
    // Rolls back the optimistic unlike: the flag returns to true and the count regains the one the
    // tap removed.
    merchant.hasLiked = true;
    setupLikeButton(true, true);
  }

  @Subscribe
  public void onEditProfileEvent(EditProfileEvent event) {
    // The warning row depends on the stored profile, so the rows are rebuilt from the current
    // merchant without a network call.
    onGetMerchantDetailsSuccess(merchant);
  }

  @Subscribe
  public void onMerchantSyncSuccessEvent(MerchantSyncSuccess event) {
    // After a sync finishes elsewhere, the details are fetched again so subscription state and
    // stats come from the server.
    presenter.performGetMerchantDetails(merchant.id);
  }

  @Override
  public void onOtherDeviceLogin() {
    // This activity is subscribed to the same event, so the post also finishes it through
    // onLoginOnOtherDeviceEvent.
    EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
  }

  @Subscribe
  public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
    // Any LoginOnOtherDeviceEvent closes the screen, whether this activity posted it or another
    // component did.
    finish();
  }
}
