/*
 * Shows the passenger's coupons in a plain list. onCreateView builds the list with an empty-state
 * text and sends a POST tagged "coupon_list" with no parameters. onRequestSuccess parses the
 * reply's JSON data array and refills the adapter with one "<money>元优惠券" row per coupon.
 */
package com.cynemex.passenger.module.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.taxicommon.config2.ApiUrls;

/**
 * The passenger's coupons. The reply's data is a list of {id, money}.
 */
public class CouponFragment extends BaseLostFragment {
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("优惠券");
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无优惠券");
        layout.addView(emptyView);
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The ListView shows this text in its place while the adapter holds no rows, both before
        // the reply arrives and when the list comes back empty.
        listView.setEmptyView(emptyView);
        layout.addView(listView);
        rootView = layout;

        request("coupon_list", ApiUrls.getCouponListUrl(), RequestMethod.POST, ApiResponse.class,
                new RequestParams.RequestParamsBuilder().build());
        return rootView;
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // Only the reply carrying the tag sent in onCreateView is handled.
        if ("coupon_list".equals(response.getRequestTag())) {
            JSONArray coupons = JSON.parseObject(response.beanJson).getJSONArray("data");
            adapter.clear();
            // A missing data array leaves the list empty. The money is read as a double, so a
            // value of 5 shows as "5.0元优惠券".
            for (int i = 0; coupons != null && i < coupons.size(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                adapter.add(coupon.getDoubleValue("money") + "元优惠券");
            }
        }
    }
}
