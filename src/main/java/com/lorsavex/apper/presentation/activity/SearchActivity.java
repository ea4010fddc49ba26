/*
 * Screen that lets the user filter tabbed result lists by typed text and browse store markers on a
 * map. onCreate binds views, registers with the event bus, then builds the toolbar and spinner,
 * the tabs and the map. The activity is itself the text watcher, so each keystroke goes to the
 * filter method of whichever tab fragment is current. The map arrives asynchronously into the map
 * field, which the spinner handler and setupLocation check for null before use. Store markers come
 * from a JSON merchant list cached in shared preferences under "all", and a login-on-other-device
 * event closes the screen.
 */
package com.lorsavex.apper.presentation.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.Location;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.adapter.SearchTabAdapter;
import com.lorsavex.apper.presentation.fragment.BaseFragment;
import com.lorsavex.apper.presentation.fragment.FragmentSearchAll;
import com.lorsavex.apper.presentation.fragment.FragmentSearchHot;
import com.lorsavex.apper.presentation.fragment.FragmentSearchLatest;
import com.lorsavex.apper.presentation.fragment.FragmentSearchRecommended;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements TextWatcher {
    /**
     * Camera targets for the city spinner, both shown at zoom 12; HANOI is also where the camera
     * starts once the map is ready.
     */
    private static final LatLng HANOI = new LatLng(21.0227029, 105.819454);
    private static final LatLng HCM = new LatLng(10.7946775, 106.6924344);
    @BindView(R.id.search_toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_pager)
    ViewPager viewPager;
    @BindView(R.id.search_tabs)
    TabLayout tabLayout;
    @BindView(R.id.search_appbar)
    AppBarLayout appbar;
    @BindView(R.id.search_edit_text)
    EditText edSearch;
    @BindView(R.id.search_clear_image_button)
    ImageButton ibClear;
    @BindView(R.id.search_spinner)
    Spinner spinner;
    private SearchTabAdapter searchTabAdapter;
    /**
     * Null until onMapReady assigns it, so every map use in this class is either guarded by a null
     * check or runs inside that callback.
     */
    private GoogleMap map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must come before the setup calls
        // below because they all read the bound view fields.
        setContentView(R.layout.activity_search);
        //User butterknife to find view by id
        ButterKnife.bind(this);
        //use eventbus to register
        EventBus.getDefault().register(this);
        //call some function to config
        setupToolBar();
        setupTab();
        setupMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the default bus keeps a reference to
        // this destroyed activity and would still call finish on it.
        EventBus.getDefault().unregister(this);
    }

    private void setupToolBar() {
        //Setup default toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Declare listener for EditText
        edSearch.addTextChangedListener(this);

        //Set padding for spinner to avoid overlay with icon
        spinner.setPadding(spinner.getPaddingLeft(), spinner.getPaddingTop(), spinner.getPaddingTop() / 2, spinner.getPaddingBottom());

        //Define spinner adapter to add data and layout icon and select icon
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.item_city, getResources().getStringArray(R.array.cities));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spinner.setAdapter(spinnerArrayAdapter);

        //Process data when user select city
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //track event
                Util.fabricTrackEvent("Search_Tìm kiếm theo địa điểm", "Tìm kiếm", "16", "Click vào nút các địa điểm để chọn");
                // A selection made before the map is ready leaves the camera alone; position 0
                // goes to HANOI, 1 to HCM, and any other position also leaves the camera where it
                // is.
                if (map != null) {
                    //Move to selected position
                    switch (position) {
                        case 0:
                            //Fly to Hanoi
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(HANOI, 12));
                            break;
                        case 1:
                            //Fly HCM
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(HCM, 12));
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text, e.g. typing "a" makes it visible and
        // deleting back to "" hides it again.
        if (s.toString().isEmpty()) {
            ibClear.setVisibility(View.GONE);
        } else {
            ibClear.setVisibility(View.VISIBLE);
        }

        //Get fragment in current tab to process filter data
        BaseFragment fragment = searchTabAdapter.getFragment(viewPager.getCurrentItem());
        // The adapter may have no fragment for the current position, in which case the text is not
        // applied. Each known fragment type gets the whole current text, not just the changed
        // span, so its filter is recomputed from the full query.
        if (fragment != null) {
            if (fragment instanceof FragmentSearchRecommended)
                ((FragmentSearchRecommended) fragment).filter(s.toString());
            if (fragment instanceof FragmentSearchHot)
                ((FragmentSearchHot) fragment).filter(s.toString());
            if (fragment instanceof FragmentSearchLatest)
                ((FragmentSearchLatest) fragment).filter(s.toString());
            if (fragment instanceof FragmentSearchAll)
                ((FragmentSearchAll) fragment).filter(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @OnClick(R.id.search_clear_image_button)
    public void onClearButtonClick(View view) {
        // Setting empty text fires onTextChanged, which hides this button and calls filter with an
        // empty string on the current tab's fragment.
        edSearch.setText("");
    }

    private void setupTab() {
        searchTabAdapter = new SearchTabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(searchTabAdapter);
        // A limit of count minus one keeps every tab's page alive off screen, e.g. four tabs give
        // a limit of three, so switching tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(searchTabAdapter.getCount() - 1);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-expanding the app bar keeps the search box in view on the new page. Clearing
                // the text then runs onTextChanged, which filters the pager's current fragment
                // with an empty string, so a tab does not keep the query typed on another one.
                appbar.setExpanded(true);
                //Reset text in search box on pageselect
                edSearch.setText("");
                // Position 0 records no event; 1 and 2 each record their own, and every later
                // position shares the default event.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        //Fabric tracker data
                        Util.fabricTrackEvent("Search_Xem chủ đề Hot nhất", "Tìm kiếm", "17", "Click hoặc kéo vào xem \"Hot nhất\"");
                        break;
                    case 2:
                        //Fabric tracker data
                        Util.fabricTrackEvent("Search_Xem chủ đề Mới nhất", "Tìm kiếm", "18", "Click hoặc kéo vào xem \"Mới nhất\"");
                        break;
                    default:
                        //Fabric tracker data
                        Util.fabricTrackEvent("Search_Xem chủ đề Tất cả", "Tìm kiếm", "19", "Click hoặc kéo vào xem \"Tất cả\"");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Filled in onMapReady with the stores of every cached merchant; each entry is one candidate
     * marker.
     */
    private List<Location> locationList = new ArrayList<>();

    private void setupMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.search_map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Assigned first so that setupLocation, which does nothing while map is null, can
                // draw markers in the loop below.
                map = googleMap;

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic Collection<Merchant> type, so
                // Gson builds Merchant objects rather than untyped maps.
                Type listType = new TypeToken<Collection<Merchant>>() {
                }.getType();
                // A missing or empty cache entry under "all" leaves merchants empty, so no markers
                // are drawn.
                String allMerchants = SharedPrefsUtil.get("all", "");
                List<Merchant> merchants = new ArrayList<>();
                //Assign list to parse data and draw to map
                if (!TextUtils.isEmpty(allMerchants))
                    merchants = gson.fromJson(allMerchants, listType);
                for (Merchant merchant : merchants) {
                    // Null merchants and merchants without a stores list are skipped instead of
                    // failing the whole load.
                    if (locationList != null && merchant != null && merchant.stores != null) {
                        locationList.addAll(merchant.stores);
                    }
                }
                for (Location store : locationList) {
                    setupLocation(store);
                }
                //Fly to Hanoi
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(HANOI, 12));
            }
        });
    }

    /* Setup map to draw location */
    private void setupLocation(Location location) {
        if (map != null) {
            LatLng position = new LatLng(location.latitude, location.longitude);
            // Only stores with a non-null address get a marker; the title joins name and address,
            // e.g. storeName "A" and address "B" give "A | B", and the icon is set on the marker
            // that addMarker returns.
            if (location.address != null)
                map.addMarker(new MarkerOptions().position(position).title(location.storeName + " | " + location.address)).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_small));
        }
    }

    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        // Delivered through the default event bus registered in onCreate; the screen just closes,
        // with no other cleanup here.
        finish();
    }
}
