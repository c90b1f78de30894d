/*
 * Lists the user's orders. onCreateView builds a header over a ListView and posts an order-list
 * request with no parameters. onRequestSuccess keeps the returned OrderInfo list and fills the
 * adapter with one "origin → dest" text per order. onItemClick maps the tapped row back to that
 * list by position, so rows and orders must stay in the same order.
 */
package com.cynemex.taxicommon.module.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程: the user's orders, one row each (start → end); a tap opens the order.
 */
public class JourneyFragment extends BaseLostFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds only the row texts; the orders behind them live in orders.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Starts as an empty list, not null, and each reply replaces it wholesale.
     */
    private List<OrderInfo> orders = new ArrayList<>();

    /**
     * The order list reply: data is a list of OrderInfo.
     */
    public static class OrderListBean extends ApiResponse {
        private List<OrderInfo> data;

        public List<OrderInfo> getData() {
            return data;
        }

        public void setData(List<OrderInfo> data) {
            this.data = data;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("我的行程");

        ListView listView = new ListView(getContext());
        // simple_list_item_1 shows each row as a single line of text.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        rootView = layout;
        // 获取订单列表
        request("ORDER_LIST", ApiUrls.getOrderListUrl(), RequestMethod.POST, OrderListBean.class,
                new RequestParamsBuilder().build(), true);
        return rootView;
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        orders = ((OrderListBean) response).getData();
        // Cleared before refilling, so a second reply does not append its rows after the first
        // reply's rows.
        adapter.clear();
        for (OrderInfo order : orders) {
            // Origin "A" and dest "B" show as "A → B". A null origin or dest prints as "null"
            // through string concatenation.
            adapter.add(order.getOrigin() + " → " + order.getDest());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes orders directly. This holds because every order was added as a row, in
        // list order, with none skipped.
        OrderDetailAty.start(getContext(), orders.get(position).getId());
    }
}
