/*
 * Holds the address page's state and logic for its fragment view: cached history, the saved home
 * and company addresses, and the current map POI search. A non-empty keyword starts an
 * asynchronous search through the shared SearchUtil instance; its callback fills searchResults,
 * and notifyResults posts a task to the UI thread that hands them to the adapter. The searching
 * flag, cleared when the input empties, makes late results ignored once history is showing again.
 * Home and company clicks either return a saved address, open a nested page to set one, or send
 * the user to login.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.cynemex.base.log.NetworkUtils;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.helper.AddressUtils;
import com.cynemex.taxicommon.helper.SearchUtil;
import com.cynemex.taxicommon.module.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends BasePresenter<AddressFragment> {

    AddressInfo homeAddress;
    AddressInfo companyAddress;

    /**
     * Loaded from AddressUtils on the first showHistory call and reused afterwards, so later
     * history changes are not reloaded here.
     */
    List<AddressInfo> historyList;

    /**
     * Cleared and refilled in place; the adapter is given this same list instance.
     */
    List<AddressInfo> searchResults = new ArrayList<>();

    boolean searching;
    String keyword;
    SearchUtil.SearchCallback searchCallback = new PoiSearchCallback(this);

    @Override
    public void attachView(AddressFragment fragment) {
        super.attachView(fragment);
        SearchUtil.getInstance().init(fragment.getContext());
    }

    public void updateSelection(TextView homeText, TextView companyText) {
        if (SessionUtils.isLoggedIn()) {
            homeAddress = AddressUtils.getHomeAddress();
            companyAddress = AddressUtils.getWorkplaceAddress();
        } else {
            // Logged-out users get both addresses cleared, so a shortcut click sends them to
            // login.
            homeAddress = companyAddress = null;
        }

        homeText.setSelected(homeAddress != null);
        companyText.setSelected(companyAddress != null);
    }

    public void onHomeClick() {
        if (homeAddress == null) {
            if (!SessionUtils.isLoggedIn()) {
                SessionUtils.toLogin(view.getActivity());
            } else {
                AddressAty.start(view.getContext(), AddressType.Home);
            }
        } else {
            view.handleSelection(null, homeAddress, false);
        }
    }

    public void onCompanyClick() {
        if (companyAddress == null) {
            if (!SessionUtils.isLoggedIn()) {
                SessionUtils.toLogin(view.getActivity());
            } else {
                AddressAty.start(view.getContext(), AddressType.Workplace);
            }
        } else {
            view.handleSelection(null, companyAddress, false);
        }
    }

    public void search(String input) {
        keyword = input;

        // An empty keyword, null or "", ends search mode and shows history again.
        if (TextUtils.isEmpty(input)) {
            searching = false;
            view.inputView.hideProgress();
            showHistory();
        } else {
            searching = true;
            // Without a connection a toast is shown and no search starts, but searching stays
            // true.
            if (!NetworkUtils.isConnected(view.getContext())) {
                ToastHelper.getInstance().show("网络异常,请检查网络");
                view.inputView.hideProgress();
            } else {
                view.inputView.showProgress();
                SearchUtil.getInstance().search(input, searchCallback);
            }
        }
    }

    public void showHistory() {
        if (historyList == null) {
            historyList = new ArrayList<>();
            List<AddressInfo> history = AddressUtils.getHistoryAddresses();
            historyList.addAll(history);
        }

        view.adapter.showHistory(historyList);
    }

    @Override
    public void detachView() {
        SearchUtil.getInstance().destroy();
    }

    final void notifyResults() {
        // The callback can arrive after the view is detached or its activity is gone; both checks
        // skip posting then.
        if (view != null) {
            Activity activity = view.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new SearchResultTask(this));
            }
        }
    }

    void collectPoiResults(PoiResult poiResult) {
        List<PoiInfo> pois = poiResult.getAllPoi();
        // A null POI list returns early and leaves the earlier results in place.
        if (pois == null) {
            return;
        }

        searchResults.clear();

        for (int i = 0; i < pois.size(); i++) {
            PoiInfo info = pois.get(i);

            AddressInfo address = new AddressInfo();
            address.setUid(info.uid);
            address.setAddress(info.name);
            address.setDetail(info.address);
            address.setCity(info.city);

            LatLng latLng = info.location;
            // POIs without a location are skipped; kept entries carry uid, name as address,
            // address as detail and city, with no province or district set.
            if (latLng != null) {
                address.setLat(latLng.latitude);
                address.setLng(latLng.longitude);

                searchResults.add(address);
            }
        }
    }
}
