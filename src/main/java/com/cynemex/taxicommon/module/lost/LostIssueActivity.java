/*
 * Lists the lost-item entries this user published in a RecyclerView. onCreateView builds the
 * header and list, and onResume requests the list each time the screen comes back, sending the
 * role value as isDriver. onRequestSuccess passes the reply's data to LostListAdapter, and a row
 * click opens MyLostDetailFragment in CommonAty with that item's id.
 */
package com.cynemex.taxicommon.module.lost;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostListBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.CommonAty;

/**
 * 我的发布: the items this user published. A Fragment despite its name (it is opened in
 * CommonAty). A row opens MyLostDetailFragment.
 */
public class LostIssueActivity extends BaseLostFragment implements OnItemClickListener<LostInfo> {
    /**
     * Created once in onCreateView. Each reply's data is passed to it through setData.
     */
    private LostListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout(getString(R.string.str_lost_my_issue));

        RecyclerView recyclerView = new RecyclerView(getContext());
        // A RecyclerView shows no rows without a layout manager; LinearLayoutManager stacks the
        // rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed as the row click listener, so adapter clicks arrive in
        // onItemClick.
        adapter = new LostListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        rootView = layout;
        return rootView;
    }

    @Override
    public void onResume() {
        // The base onResume runs before the list is requested again.
        super.onResume();
        // Loaded on every return, so an item marked found leaves the list.
        request("MY_LOST_LIST", ApiUrls.getMyLostListUrl(), RequestMethod.POST, LostListBean.class,
                new RequestParamsBuilder().put("isDriver", AppRole.getRoleValue()).build(), false);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // The cast holds because the only request here declares LostListBean as its reply type.
        adapter.setData(((LostListBean) response).getData());
    }

    @Override
    public void onItemClick(LostInfo item) {
        // Only the item's id is passed on, so the detail screen works from the id rather than from
        // this row's data.
        CommonAty.start(getContext(), MyLostDetailFragment.class, MyLostDetailFragment.newArguments(item.getId()));
    }
}
