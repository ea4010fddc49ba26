/*
 * Shows the user's subscribed merchants in a vertical list whose footer holds a horizontal list of
 * suggested merchants, and keeps both lists in step with subscribe, unsubscribe and like events.
 * On view creation it shows any cached lists from shared preferences at once, then always asks the
 * presenter for fresh copies. Presenter callbacks replace the fragment's two backing lists and
 * push them into the adapters. Event bus messages, received between onCreate and onDestroy, edit
 * the backing lists in place, save them to preferences and redraw through the same success
 * callbacks. Subscribing to a suggestion either opens the sync screen or goes through the
 * presenter, whose success moves the merchant from the suggestions to the top of the subscribed
 * list.
 */
package com.lorsavex.apper.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.MerchantEvent;
import com.lorsavex.apper.data.eventbus.ReloadHomeEvent;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.MerchantDetails;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.activity.MerchantSyncActivity;
import com.lorsavex.apper.presentation.adapter.MerchantAdapter;
import com.lorsavex.apper.presentation.adapter.SuggestionMerchantAdapter;
import com.lorsavex.apper.presentation.presenter.HomeFragmentPresenter;
import com.lorsavex.apper.presentation.view.HomeFragmentView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Displays the subscribed cards and the suggested cards.
 */
public class HomeFragment extends BaseFragment implements MerchantAdapter.MerchantListener,
        SuggestionMerchantAdapter.SuggestionMerchantListener,
        HomeFragmentView {

    /**
     * Suggestion list in the main layout; setupRVSuggestions uses it only while the footer's own
     * list has not been inflated.
     */
    @BindView(R.id.home_recycler_view_suggestions)
    EasyRecyclerView rvSuggestions;

    @BindView(R.id.home_recycler_view)
    EasyRecyclerView recyclerView;

    /**
     * Made visible when the subscribed list is empty and hidden otherwise.
     */
    @BindView(R.id.home_footer_layout)
    LinearLayout llFooter;

    /**
     * Both are set when the adapter first creates the footer view and stay null until then.
     */
    EasyRecyclerView rvSuggestionsScroll;
    TextView tvFooterTitle;

    /**
     * Subscribed merchants; after each change the merchant adapter is cleared and refilled from
     * this list.
     */
    private List<Merchant> merchantList = new ArrayList<>();
    /**
     * Suggested merchants; setupRVSuggestions builds each new suggestion adapter from this list.
     */
    private List<Merchant> merchantSuggestedList = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private MerchantAdapter merchantAdapter;
    private SuggestionMerchantAdapter suggestionMerchantAdapter;

    private HomeFragmentPresenter presenter;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy ties the event subscriptions to the
        // fragment's lifetime, so the bus stops delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter and adapters must exist before getData, because cached data goes
        // synchronously to the success callbacks, which use the adapters.
        initPresenter();
        setupRecyclerView();

        getData();
    }

    private void initPresenter() {
        presenter = new HomeFragmentPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void setupRecyclerView() {
        merchantAdapter = new MerchantAdapter(getActivity());
        merchantAdapter.setMerchantListener(this);
        recyclerView.setAdapter(merchantAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        merchantAdapter.addAll(merchantList);

        // The adapter builds the footer view lazily through setupSuggestionMerchantView, which
        // also wires the footer's suggestion list; onBindView does nothing because the suggestions
        // are refreshed by setupRVSuggestions rather than on bind.
        merchantAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return setupSuggestionMerchantView(parent);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    private void getData() {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<Collection<Merchant>>() {
        }.getType();

        // Cached lists are shown first so the screen fills without waiting; the presenter requests
        // below run either way and replace them when they succeed.
        String homeMerchants = SharedPrefsUtil.get("HOME_MERCHANTS", "");
        if (!TextUtils.isEmpty(homeMerchants)) {
            List<Merchant> merchants = gson.fromJson(homeMerchants, collectionType);
            onGetMerchantsSuccess(merchants);
        }

        String homeMerchantsSuggested = SharedPrefsUtil.get("HOME_MERCHANTS_SUGGESTED", "");
        if (!TextUtils.isEmpty(homeMerchantsSuggested)) {
            List<Merchant> merchants = gson.fromJson(homeMerchantsSuggested, collectionType);
            onGetMerchantsSuggestedSuccess(merchants);
        }

        presenter.performGetMerchants();
        presenter.performGetMerchantsSuggested();
    }

    private View setupSuggestionMerchantView(ViewGroup viewGroup) {
        // Inflated with attachToRoot false because the adapter attaches the returned footer view
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_footer, viewGroup, false);
        rvSuggestionsScroll = (EasyRecyclerView) view.findViewById(R.id.home_recycler_view_suggestions);
        tvFooterTitle = (TextView) view.findViewById(R.id.home_footer_title_text_view);
        setupRVSuggestions();
        return view;
    }

    /**
     * Called both when the footer is created and after each suggestion fetch. Each call builds a
     * fresh adapter from merchantSuggestedList and attaches it to the footer list if that exists,
     * otherwise to rvSuggestions.
     */
    private void setupRVSuggestions() {
        suggestionMerchantAdapter = new SuggestionMerchantAdapter(getActivity());
        suggestionMerchantAdapter.setSuggestionMerchantListener(this);

        if (rvSuggestionsScroll != null) {
            rvSuggestionsScroll.setAdapter(suggestionMerchantAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            rvSuggestionsScroll.setLayoutManager(linearLayoutManager);
        } else {
            rvSuggestions.setAdapter(suggestionMerchantAdapter);
            LinearLayoutManager linearLayoutManagerSuggestions = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            rvSuggestions.setLayoutManager(linearLayoutManagerSuggestions);
        }

        suggestionMerchantAdapter.addAll(merchantSuggestedList);

        // The footer title tracks the suggestions: zero suggestions hides it, and one or more
        // shows it.
        if (tvFooterTitle != null) {
            if (merchantSuggestedList.size() == 0) {
                tvFooterTitle.setVisibility(View.GONE);
            } else {
                tvFooterTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMerchantClicked(Merchant merchant, int position) {
        ((MainActivity) getActivity()).navigateToMerchantDetails(merchant);
    }

    @Override
    public void onSuggestionMerchantClicked(Merchant merchant, int position) {
        // Records an analytics event, then opens the merchant's details; the cast requires the
        // host to be MainActivity.
        Util.fabricTrackEvent("Home_Xem th\u1ebb g\u1ee3i \u00fd", "Home Cards",
                "7", "Click v\u00e0o c\u00e1c \u1ea3nh th\u1ebb \u0111\u1ec3 xem chi ti\u1ebft ch\u01b0\u01a1ng tr\u00ecnh th\u1ebb");
        ((MainActivity) getActivity()).navigateToMerchantDetails(merchant);
    }

    @Override
    public void onSuggestionMerchantSubscribeClicked(Merchant merchant, int position) {
        Util.fabricTrackEvent("Home_\u0110\u0103ng k\u00fd th\u1ebb g\u1ee3i \u00fd", "Home Cards",
                "8", "Click v\u00e0o c\u00e1c n\u00fat \"Tham gia\" \u1edf c\u00e1c th\u1ebb g\u1ee3i \u00fd");

        // Merchants that can sync open MerchantSyncActivity with the merchant as a Serializable
        // extra. Others are subscribed through the presenter, whose result arrives in
        // onSubscribeMerchantSuccess or onSubscribeMerchantFailed.
        if (merchant.canSync) {
            Intent intent = new Intent(getActivity(), MerchantSyncActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MERCHANT_EXTRA_KEY", merchant);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            presenter.performSubscribeMerchant(merchant);
        }
    }

    @Override
    public void onGetMerchantsSuccess(List<Merchant> merchants) {
        // Copies into the fragment's own list so callers may pass a temporary list; the adapter is
        // then cleared and refilled so it shows exactly this list.
        merchantList.clear();
        merchantList.addAll(merchants);
        if (merchantList.size() == 0) {
            llFooter.setVisibility(View.VISIBLE);
        } else {
            llFooter.setVisibility(View.GONE);
        }
        merchantAdapter.clear();
        merchantAdapter.addAll(merchantList);
    }

    @Override
    public void onGetMerchantsFailed(String msg) {

    }

    @Override
    public void onGetMerchantsSuggestedSuccess(List<Merchant> merchants) {
        merchantSuggestedList.clear();
        merchantSuggestedList.addAll(merchants);
        setupRVSuggestions();
    }

    @Override
    public void onGetMerchantsSuggestedFailed(String msg) {

    }

    @Override
    public void onSubscribeMerchantSuccess(Merchant merchant) {
        // List.remove matches through Merchant.equals; with no matching element the suggestions
        // stay unchanged.
        merchantSuggestedList.remove(merchant);
        suggestionMerchantAdapter.clear();
        suggestionMerchantAdapter.addAll(merchantSuggestedList);

        // A fresh subscription gets placeholder details: zero points, visits and value, and
        // creation and update times set to now in yyyy-MM-dd HH:mm:ss form.
        MerchantDetails merchantDetails = new MerchantDetails();
        merchantDetails.points = "0";
        merchantDetails.currentPoints = "0";
        merchantDetails.visitCount = 0;
        merchantDetails.value = 0;
        merchantDetails.status = "0 " + getString(R.string.gift);
        merchantDetails.createdAt = Util.getDateStringFromMilliseconds(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss");
        merchantDetails.updatedAt = Util.getDateStringFromMilliseconds(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss");

        merchant.details = merchantDetails;

        // New subscriptions go to the top of the list.
        merchantList.add(0, merchant);
        merchantAdapter.clear();
        merchantAdapter.addAll(merchantList);

        // A merchant was just added, so the list has at least one item here and this check hides
        // the footer.
        if (merchantList.size() == 0) {
            llFooter.setVisibility(View.VISIBLE);
        } else {
            llFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubscribeMerchantFailed(String msg) {

    }

    @Override
    public void onOtherDeviceLogin() {
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

    @Subscribe
    public void onSubscribeMerchantEvent(MerchantEvent event) {
        // These flags record which lists were touched, so only those lists are saved and redrawn.
        boolean merchantListChanged = false;
        boolean merchantListSuggestedChanged = false;

        switch (event.merchantAction) {
            case SUBSCRIBE:

                // Each loop stops right after its single removal or update; the break keeps the
                // for-each iterator from advancing over a list that was just changed.
                for (Merchant merchant : merchantSuggestedList) {
                    if (merchant.id == event.merchant.id) {
                        merchantSuggestedList.remove(merchant);
                        merchantListSuggestedChanged = true;
                        break;
                    }
                }

                // The subscribed merchant is added at the top even when it was not among the
                // suggestions.
                merchantList.add(0, event.merchant);
                merchantListChanged = true;
                break;

            case UNSUBSCRIBE:
                // Records an analytics event for the removal.
                Util.fabricTrackEvent("Home_X\u00f3a th\u1ebb", "Home Cards",
                        "9", "Click v\u00e0o n\u00fat \"X\u00f3a\"");

                // Only the first merchant with a matching id is removed.
                for (Merchant merchant : merchantList) {
                    if (merchant.id == event.merchant.id) {
                        merchantList.remove(merchant);
                        merchantListChanged = true;
                        break;
                    }
                }
                break;

            case LIKE:
            case UNLIKE:

                // Update suggested merchant list
                for (Merchant merchant : merchantSuggestedList) {
                    if (merchant.id == event.merchant.id) {
                        // Only hasLiked is copied from the event's merchant; the listed object and
                        // its other fields are kept.
                        merchant.hasLiked = event.merchant.hasLiked;
                        merchantListSuggestedChanged = true;
                        break;
                    }
                }

                // Update merchant list
                for (Merchant merchant : merchantList) {
                    if (merchant.id == event.merchant.id) {
                        merchant.hasLiked = event.merchant.hasLiked;
                        merchantListChanged = true;
                        break;
                    }
                }
                break;

            default:
                break;
        }

        if (merchantListChanged) {
            // A copy is passed because onGetMerchantsSuccess clears merchantList before adding
            // from its argument; passing merchantList itself would leave it empty.
            List<Merchant> temp = new ArrayList<>();
            temp.addAll(merchantList);
            SharedPrefsUtil.put("HOME_MERCHANTS", merchantList.toString());
            onGetMerchantsSuccess(temp);
        }

        if (merchantListSuggestedChanged) {
            // Same copy rule as above, since onGetMerchantsSuggestedSuccess clears
            // merchantSuggestedList first.
            List<Merchant> temp = new ArrayList<>();
            temp.addAll(merchantSuggestedList);
            SharedPrefsUtil.put("HOME_MERCHANTS_SUGGESTED", merchantSuggestedList.toString());
            onGetMerchantsSuggestedSuccess(temp);
        }
    }

    @Subscribe
    public void onReloadHomeEvent(ReloadHomeEvent event) {
        // Refreshes both lists straight from the presenter without reading the cache; results
        // arrive through the success callbacks.
        presenter.performGetMerchants();
        presenter.performGetMerchantsSuggested();
    }
}
