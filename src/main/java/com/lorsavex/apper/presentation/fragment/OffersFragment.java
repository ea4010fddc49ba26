/*
 * Shows offers in two titled groups, the user's offers and other offers. Each group is filled
 * first from JSON cached under "OFFERS" or "OTHER_OFFERS", then from one of two presenter
 * requests. Each success callback replaces its own group and calls updateData, which rebuilds the
 * combined rows from both groups. The two answers can therefore arrive in either order. Clicking
 * an offer opens its details through MainActivity.
 */
package com.lorsavex.apper.presentation.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.adapter.OfferAdapter;
import com.lorsavex.apper.presentation.presenter.OfferFragmentPresenter;
import com.lorsavex.apper.presentation.view.OfferFragmentView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OffersFragment extends BaseFragment implements OfferAdapter.OfferListener, OfferFragmentView {
    /**
     * These are the combined rows, including header rows. myOfferList and otherOfferList hold the
     * latest result for each group.
     */
    private List<Offer> offerList = new ArrayList<>();
    private List<Offer> myOfferList = new ArrayList<>();
    private List<Offer> otherOfferList = new ArrayList<>();
    @BindView(R.id.offer_recycler_view)
    EasyRecyclerView recyclerView;
    private OfferAdapter offerAdapter;
    private OfferFragmentPresenter presenter;

    public OffersFragment() {
        // Required empty public constructor
    }

    public static OffersFragment newInstance() {
        return new OffersFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_offers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and adapter must exist before getData, which calls the presenter and may
        // feed cached offers into the adapter.
        initPresenter();
        setupRecyclerView();
        getData();
    }

    private void initPresenter() {
        presenter = new OfferFragmentPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void setupRecyclerView() {
        offerAdapter = new OfferAdapter(getActivity());
        offerAdapter.setOfferListener(this);
        recyclerView.setAdapter(offerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This is empty on a first view. On a recreated view it re-adds the rows built earlier.
        offerAdapter.addAll(offerList);
    }

    private void getData() {
        Gson gson = new Gson();
        // Set the expected response type
        Type type = new TypeToken<Collection<Offer>>() {
        }.getType();
        // Cached offers fill the screen at once. The presenter's answers replace them, because
        // each success clears its group first.
        String offers = SharedPrefsUtil.get("OFFERS", "");
        if (!TextUtils.isEmpty(offers)) {
            List<Offer> offerList = gson.fromJson(offers, type);
            onGetOffersSuccess(offerList);
        }
        String otherOffers = SharedPrefsUtil.get("OTHER_OFFERS", "");
        if (!TextUtils.isEmpty(otherOffers)) {
            List<Offer> offerList = gson.fromJson(otherOffers, type);
            onGetOtherOffersSuccess(offerList);
        }
        // Both requests are sent even when cached data was shown.
        presenter.performGetOffers();
        presenter.performGetOtherOffers();
    }

    @Override
    public void onOfferClicked(final Offer offer, final int position) {
        // The cast requires the host activity to be a MainActivity. Any other host throws
        // ClassCastException.
        Util.fabricTrackEvent("E-voucher_Xem ưu đãi", "E-voucher", "22", "Click vào ảnh ưu đãi để xem chi tiết chương trình");
        ((MainActivity) getActivity()).navigateToOfferDetails(offer);
    }


    @Override
    public void onGetOffersSuccess(List<Offer> offers) {
        // The group is replaced, not appended, so a second answer for the same group does not
        // duplicate rows.
        myOfferList.clear();
        myOfferList.addAll(offers);
        updateData();
    }

    @Override
    public void onGetOffersFailed(String message) {

    }

    @Override
    public void onGetOtherOffersSuccess(List<Offer> offers) {
        otherOfferList.clear();
        otherOfferList.addAll(offers);
        updateData();
    }

    @Override
    public void onGetOtherOffersFailed(String message) {

    }

    private void updateData() {
        // Any exception is swallowed and the adapter keeps its old rows, for example when
        // getString throws IllegalStateException because the fragment is not attached.
        try {
            offerList.clear();
            // Headers are Offer objects flagged isSection. Each header is added only before a
            // non-empty group, so 2 own offers and 0 others give header1, offer, offer.
            Offer offerSection1 = new Offer();
            offerSection1.isSection = true;
            offerSection1.section = getString(R.string.offer_header);
            Offer offerSection2 = new Offer();
            offerSection2.isSection = true;
            offerSection2.section = getString(R.string.other_offer_header);
            if (myOfferList.size() > 0) {
                offerList.add(offerSection1);
                offerList.addAll(myOfferList);
            }
            if (otherOfferList.size() > 0) {
                offerList.add(offerSection2);
                offerList.addAll(otherOfferList);
            }
            // The adapter is cleared and refilled so that the header positions always match
            // offerList.
            offerAdapter.clear();
            offerAdapter.addAll(offerList);
        } catch (Exception ignored) {

        }

    }


    @Override
    public void onOtherDeviceLogin() {
        // Passes the event on through EventBus for whichever subscriber handles a login from
        // another device.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }
}
