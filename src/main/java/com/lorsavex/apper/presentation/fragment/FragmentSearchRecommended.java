/*
 * Shows a vertical list of recommended merchants that can be filtered by a search key, and opens a
 * merchant's details screen on tap. On view creation it builds the presenter, then the adapter and
 * list, then loads data. A cached JSON list under the "recommended" preference key is shown
 * directly, and the presenter is asked to search only when that cache is empty. Presenter results
 * come back through onSearchMerchantsSuccess, which refills both merchantList and the adapter.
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

public class FragmentSearchRecommended extends BaseFragment implements SearchView, MerchantSearchAdapter.MerchantSearchListener {

    @BindView(R.id.search_recycler_view)
    EasyRecyclerView recyclerView;

    /**
     * Backing list handed to the adapter when it is built; onSearchMerchantsSuccess clears and
     * refills this same list rather than replacing it.
     */
    private List<Merchant> merchantList = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private MerchantSearchAdapter merchantSearchAdapter;
    private SearchPresenter presenter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_search;
    }

    public static FragmentSearchRecommended newInstance() {
        return new FragmentSearchRecommended();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: getData may call onSearchMerchantsSuccess synchronously from the cache,
        // which needs the adapter built by setupRecyclerView, and its fallback needs the
        // presenter.
        initPresenter();
        setupRecyclerView();

        getData();
    }

    /**
     * Delegates to the adapter's filter, so it works only after onViewCreated has built the
     * adapter; the adapter reports completion through onMerchantFiltered.
     */
    public void filter(String key) {
        merchantSearchAdapter.getFilter().filter(key);
    }

    private void initPresenter() {
        presenter = new SearchPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void getData() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Merchant
        // objects rather than generic maps.
        Type collectionType = new TypeToken<Collection<Merchant>>() {
        }.getType();

        String homeMerchants = SharedPrefsUtil.get("recommended", "");
        // A missing or empty cache falls through to a presenter search; a non-empty cache is shown
        // and no search is made.
        if (!TextUtils.isEmpty(homeMerchants)) {
            List<Merchant> merchants = gson.fromJson(homeMerchants, collectionType);
            onSearchMerchantsSuccess(merchants);
        } else {
            presenter.performSearchMerchants("recommended");
        }
    }

    private void setupRecyclerView() {
        merchantSearchAdapter = new MerchantSearchAdapter(getActivity(), merchantList);
        merchantSearchAdapter.setMerchantSearchListener(this);
        recyclerView.setAdapter(merchantSearchAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onMerchantClicked(Merchant merchant, int position) {
        Intent intent = new Intent(getActivity(), MerchantDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The merchant travels as a Serializable extra, so the details screen gets a copy rather
        // than this list's object.
        bundle.putSerializable("MERCHANT_EXTRA_KEY", merchant);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMerchantSubscribeButtonClicked(Merchant merchant, int position) {

    }

    @Override
    public void onMerchantFiltered() {
        merchantSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchMerchantsSuccess(List<Merchant> merchants) {
        merchantList.clear();
        merchantList.addAll(merchants);
        merchantSearchAdapter.setData(merchants);
        merchantSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchMerchantsFailed(String msg) {

    }

    @Override
    public void onOtherDeviceLogin() {
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

}
