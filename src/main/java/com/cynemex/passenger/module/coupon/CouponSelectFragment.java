/*
 * Lists the coupons usable for a fare and returns the chosen one to the host activity.
 * onCreateView builds the list and fills it at once through showCoupons with only the "don't use"
 * row. It then POSTs the fare under the tag "coupon_using_list". The reply's data array goes
 * through showCoupons, which rebuilds the adapter and the parallel coupons list together.
 * onItemClick reads the coupon at the tapped position and finishes the activity with RESULT_OK.
 */
package com.cynemex.passenger.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.taxicommon.config2.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a coupon for the fare in argument "PARAMS". The first row is "don't use" (coupon 0). A
 * pick returns "CONFIG" = coupon id and "PARAMS" = its money. The reply's data is a list of
 * {id, money}.
 */
public class CouponSelectFragment extends BaseLostFragment implements AdapterView.OnItemClickListener {
    ArrayAdapter<String> adapter;
    /**
     * Parallel to the rows: {id, money}; row 0 is {0, 0}.
     */
    List<JSONObject> coupons = new ArrayList<JSONObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("选择优惠券");
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        rootView = layout;
        // The "don't use" row is shown before the request is sent, so a coupon can be declined
        // even if no reply comes.
        showCoupons(null);

        // With no arguments or no "PARAMS" key, the fare sent is 0.
        double fare = getArguments() == null ? 0 : getArguments().getDouble("PARAMS", 0);
        request("coupon_using_list", ApiUrls.getCouponUsingListUrl(), RequestMethod.POST, ApiResponse.class,
                new RequestParams.RequestParamsBuilder().put("fare", fare).build());
        return rootView;
    }

    private void showCoupons(JSONArray list) {
        // Both lists are cleared and filled in the same order, so a row position always indexes
        // its coupon.
        coupons.clear();
        adapter.clear();
        // The empty JSONObject makes getIntValue and getDoubleValue return 0, so picking "don't
        // use" returns id 0 and money 0.0.
        coupons.add(new JSONObject());
        adapter.add("不使用优惠券");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject coupon = list.getJSONObject(i);
            coupons.add(coupon);
            adapter.add(coupon.getDoubleValue("money") + "元优惠券");
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        if ("coupon_using_list".equals(response.getRequestTag())) {
            showCoupons(JSON.parseObject(response.beanJson).getJSONArray("data"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes coupons directly. This holds only while showCoupons adds to coupons
        // and to the adapter one for one.
        JSONObject coupon = coupons.get(position);
        Intent data = new Intent();
        data.putExtra("CONFIG", coupon.getIntValue("id"));
        data.putExtra("PARAMS", coupon.getDoubleValue("money"));
        // The result goes to whoever started the host activity, and finish closes the whole host,
        // not just this fragment.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
