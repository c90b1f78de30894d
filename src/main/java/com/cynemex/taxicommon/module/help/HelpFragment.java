/*
 * Shows the help center list. It first fills the adapter from the JSON cached in PrefsHelper, then
 * always requests a fresh list for the current app role. A successful response replaces the list
 * on screen and rewrites the cache, so the next open starts from the latest data. The refresh
 * layout only serves as a loading indicator here: it is switched on while waiting and off on
 * success or failure.
 */
package com.cynemex.taxicommon.module.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.HelpListBean;
import com.cynemex.taxicommon.data.entity.HelpInfo;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpFragment extends BaseFragment{
    HelpAdapter adapter;
    List<HelpInfo> helpList;
    /**
     * Serves as the PrefsHelper key for the cached JSON and also as the request tag that
     * onRequestSuccess matches against.
     */
    public static final String CACHE_KEY = "helps";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_help, null);
        HeaderView headerView = rootView.findViewById(R.id.header);
        headerView.setBackListener(this);
        headerView.setTitle("帮助中心");
        initRecyclerView();
        refreshLayout.setEnabled(false);
        adapter = new HelpAdapter(context);
        refreshLayout.setAdapter(adapter);
        initData();
        return rootView;
    }

    private void initData() {
        // With a usable cache the list shows at once while the fresh request runs; without one the
        // spinner shows over an empty list.
        if (loadCachedHelps()){
            adapter.setData(helpList);
        }else {
            refreshLayout.setRefreshing(true);
        }
        requestHelps();
    }

    /**
     * Returns true only when the cached string is non-empty and fastjson parses it. An empty cache
     * or a parse exception leaves helpList as it was and returns false.
     */
    private boolean loadCachedHelps(){
        boolean isOK = false;
        String cache = PrefsHelper.getInstance().getString(CACHE_KEY);
        if(!TextUtils.isEmpty(cache)){
            try{
                helpList = JSON.parseArray(cache, HelpInfo.class);
                isOK = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isOK;
    }

    private void addMockHelps(){
        helpList = new ArrayList<>();
        HelpInfo helpInfo;
        for (int i = 0; i < 5; i++) {
            helpInfo = new HelpInfo();
            helpInfo.setTitle("帮助 － " + i);
            helpInfo.setUrl("https://www.baidu.com");
            helpList.add(helpInfo);
        }
        adapter.setData(helpList);
    }

    private void requestHelps() {
        HashMap<String, String> params = new HashMap<>();
        params.put("isDriver", AppRole.getCurrentRole());
        refreshLayout.setRefreshing(true);
        requestData(CACHE_KEY, ApiUrls.getHelpUrl(), RequestMethod.GET, HelpListBean.class, params);
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        super.onRequestSuccess(apiResponse, loadingOptions);
        // Only the response whose tag is the help request's tag is handled; responses to other
        // requests are ignored.
        if (CACHE_KEY.equals(apiResponse.getRequestTag())){
            refreshLayout.setRefreshing(false);
            helpList = ((HelpListBean)apiResponse).getData();
            adapter.setData(helpList);
            cacheHelps(helpList);
        }
    }

    @Override
    public void onFailure(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        super.onFailure(apiResponse, loadingOptions);
        // Failure only hides the spinner; the cached or empty list stays on screen as it is.
        refreshLayout.setRefreshing(false);
    }

    /**
     * A null list is not cached, so the earlier cached JSON stays for the next open.
     */
    private void cacheHelps(List<HelpInfo> helps){
        if (helps != null){
            PrefsHelper.getInstance().putString(CACHE_KEY, JSON.toJSONString(helps));
        }
    }
}
