/*
 * Shows the "hot" merchant category in a vertical EasyRecyclerView. It reads JSON cached in shared
 * preferences under "hot" when present and otherwise asks SearchPresenter to search that category.
 * onViewCreated sets up the presenter, then the adapter, then loads data, since loading may call
 * the presenter and always fills the adapter. The fragment serves as the presenter's SearchView
 * and the adapter's listener: taps open merchant details, and filter() narrows the list by text.
 */
package com.lorsavex.apper.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.activity.MerchantDetailsActivity;
import com.lorsavex.apper.presentation.adapter.MerchantSearchAdapter;
import com.lorsavex.apper.presentation.presenter.SearchPresenter;
import com.lorsavex.apper.presentation.view.SearchView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentSearchHot extends BaseFragment implements SearchView, MerchantSearchAdapter.MerchantSearchListener {

    private MerchantSearchAdapter merchantSearchAdapter;
    /**
     * Handed to the adapter constructor, then cleared and refilled in place on every successful
     * load.
     */
    private List<Merchant> merchantList = new ArrayList<>();
    private SearchPresenter presenter;

    @BindView(R.id.search_recycler_view)
    EasyRecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager = null;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_search;
    }

    public static FragmentSearchHot newInstance() {
        return new FragmentSearchHot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();
        setupRecyclerView();
        getData();
    }

    /**
     * Requires onViewCreated to have run, because the adapter is created there. The filtered
     * result returns through onMerchantFiltered.
     */
    public void filter(String query) {
        merchantSearchAdapter.getFilter().filter(query);
    }

    private void initPresenter() {
        presenter = new SearchPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void getData() {
        Gson gson = new Gson();
        // An anonymous TypeToken subclass preserves the generic element type so Gson deserializes
        // Merchant objects instead of maps.
        Type collectionType = new TypeToken<Collection<Merchant>>() {
        }.getType();
        String homeMerchants = SharedPrefsUtil.get("hot", "");
        // Any non-empty cached text is used as is. For example, "[]" becomes an empty list with no
        // search, so only a missing or empty value triggers the presenter.
        if (!TextUtils.isEmpty(homeMerchants)) {
            List<Merchant> merchants = gson.fromJson(homeMerchants, collectionType);
            onSearchMerchantsSuccess(merchants);
        } else {
            // Results come back through the SearchView callbacks, since this fragment was
            // registered as the presenter's view.
            presenter.performSearchMerchants("hot");
        }
    }

    private void setupRecyclerView() {
        merchantSearchAdapter = new MerchantSearchAdapter(getActivity(), merchantList);
        merchantSearchAdapter.setMerchantSearchListener(this);
        recyclerView.setAdapter(merchantSearchAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onMerchantClicked(Merchant merchant, int position) {
        Intent intent = new Intent(getActivity(), MerchantDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Passes the merchant to MerchantDetailsActivity as a Serializable extra under
        // MERCHANT_EXTRA_KEY.
        bundle.putSerializable("MERCHANT_EXTRA_KEY", merchant);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMerchantSubscribeButtonClicked(Merchant merchant, int position) {

    }

    @Override
    public void onMerchantFiltered() {
        // Refreshes the rows once the adapter's filter has finished.
        merchantSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchMerchantsSuccess(List<Merchant> merchants) {
        // Refilling in place keeps the list instance the adapter was constructed with, and setData
        // passes the new list to the adapter as well.
        merchantList.clear();
        merchantList.addAll(merchants);
        merchantSearchAdapter.setData(merchants);
        merchantSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchMerchantsFailed(String message) {

    }

    @Override
    public void onOtherDeviceLogin() {
        // Posts a LoginOnOtherDeviceEvent on the default EventBus so subscribers elsewhere handle
        // the other-device login.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }
}
