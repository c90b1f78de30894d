/*
 * Demonstrates a pull-to-refresh list. onCreateView inflates the layout, builds a SampleAdapter
 * with three header and three footer views, and seeds items with 20 strings. The items field is
 * the list that RefreshTask and LoadMoreTask change before calling adapter.setData and the
 * matching finish method. Both tasks are posted to refreshLayout, so they run on the main thread
 * after a delay of 1 s or 3 s.
 */
package com.cynemex.passenger.module.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {

    SampleAdapter adapter;
    List<String> items = new ArrayList<>();

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the base class's rootView before initAdapter and loadData run.
        rootView = inflater.inflate(R.layout.lay_refresh_new, null);
        initAdapter();
        loadData();
        return rootView;
    }

    private void initAdapter() {
        // Runs before the header and footer views, which are inflated against refreshLayout.
        initRecyclerView();
        adapter = new SampleAdapter(context);
        // Headers and footers alternate between the item_lost_center and lay_header layouts;
        // inflating against refreshLayout without attaching gives each one layout params without
        // adding it to that view.
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, refreshLayout, false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, refreshLayout, false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, refreshLayout, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, refreshLayout, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, refreshLayout, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, refreshLayout, false));
        refreshLayout.setAdapter(adapter);
    }

    private void loadData() {
        for (int i = 0; i < 20; i++) {
            items.add("item - " + i);
        }
        // The adapter receives the same list object that the refresh and load-more tasks later
        // change.
        adapter.setData(items);
    }

    @Override
    public void onRefresh() {
        logEvent("refresh");
        // The delays simulate loading: refresh completes after 1000 ms, load-more after 3000 ms.
        refreshLayout.postDelayed(new RefreshTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        logEvent("loadmore");
        refreshLayout.postDelayed(new LoadMoreTask(this), 3000);
    }
}
