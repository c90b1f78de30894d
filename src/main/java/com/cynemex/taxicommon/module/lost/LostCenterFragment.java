/*
 * Lists lost-item notices in pages, with a search header, a role-dependent footer spacer and
 * publish buttons. onCreateView wires the adapter into refreshLayout and loads page one. After
 * that, onRefresh and onLoadMore choose between the plain list URL and the title-search URL by
 * whether the search box has text. Each loader does nothing while a request is running; otherwise
 * it cancels both page tags before sending. onRequestSuccess replaces the data for GET_FIRST_PAGE
 * or appends it for GET_NEXT_PAGE, tracking pageNumber. Drivers publish by picking a photo and
 * open MyLostDetailFragment on item clicks; passengers open PassengerFragment and
 * FoundLostDetailFragment instead.
 */
package com.cynemex.taxicommon.module.lost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.log.ScreenHelper;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.log.photo.PhotoPicker;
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
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

/**
 * 失物招领
 */
public class LostCenterFragment extends BaseFragment implements TextView.OnEditorActionListener, PhotoPicker.Callback , OnItemClickListener<LostInfo> {

    private LostListAdapter adapter;
    private View searchView;

    private TextView driverPublishButton;
    private View passengerPublishButton;
    private EditText searchEdit;
    private View passengerTipView;
    private TextView emptyText;
    HeaderView headerView;
    /**
     * Number of the last page loaded. It becomes 1 after a first-page reply and grows by one per
     * next-page reply, and the next request asks for pageNumber + 1.
     */
    private int pageNumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_center, container, false);
        initViews();
        // initHeader also looks up emptyText, which addEmptyView uses further down, so it must run
        // first.
        initHeader();

        adapter = new LostListAdapter(getContext(), this);
        searchView = inflater.inflate(R.layout.item_lost_center_search, container, false);
        searchEdit = (EditText) searchView.findViewById(R.id.et_lost_center_search);
        searchEdit.setOnEditorActionListener(this);
        TextView typeText = (TextView) searchView.findViewById(R.id.tx_lost_search_type);
        typeText.setText(AppRole.isDriver() ? "寻物启事" : "招领启事");

        // The search box is the list's header row, so it scrolls together with the items.
        adapter.addHeaderView(searchView);

        View footerView = new View(getContext());
        // 0xffffff has a zero alpha byte, so the spacer is transparent rather than white.
        footerView.setBackgroundColor(0xffffff);
        // Blank space under the last row is 150dp for passengers and 100dp for drivers; at 3x
        // density that is 450px or 300px.
        int footHeight = AppRole.isDriver() ? 100 : 150;
        int footHeightPx = ScreenHelper.dp2px(footHeight, getContext());
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footHeightPx));
        adapter.addFooterView(footerView);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyText);

        loadFirstPage();
        return rootView;
    }

    private void initHeader() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        passengerPublishButton = rootView.findViewById(R.id.btn_issue_lost_for_passenger);
        passengerTipView = rootView.findViewById(R.id.lost_center_tip_for_passenger);
        driverPublishButton = (TextView) rootView.findViewById(R.id.btn_issue_lost_for_driver);
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        // Both buttons call onClick, which chooses the action by role, not by view id.
        driverPublishButton.setOnClickListener(this);
        passengerPublishButton.setOnClickListener(this);

        boolean isDriver = AppRole.isDriver();

        driverPublishButton.setVisibility(isDriver ? View.VISIBLE : View.GONE);
        passengerPublishButton.setVisibility(isDriver ? View.GONE : View.VISIBLE);

        passengerTipView.setVisibility(isDriver ? View.GONE : View.VISIBLE);

        headerView.setTitle("失物招领");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setRightButton(R.string.str_lost_my_issue, R.color.sel_lost_my_issue);
        // headerListener is set by a field initializer, so it already exists when this runs.
        headerView.setListener(headerListener);
    }

    private void loadFirstPage() {
        // Does nothing while isRequesting() reports a request in progress.
        if (!isRequesting()) {
            cancelRequests();
            // The plain list and the search share the tags GET_FIRST_PAGE and GET_NEXT_PAGE.
            // onRequestSuccess handles both the same way.
            request("GET_FIRST_PAGE", ApiUrls.getLostListUrl(),
                    RequestMethod.POST, LostListBean.class,
                    new RequestParamsBuilder().put("isDriver", AppRole.getRoleValue()).put("nowPage", 1L).build(), false);
        }
    }

    private void loadNextPage() {
        if (!isRequesting()) {
            cancelRequests();
            // Asks for pageNumber + 1; for example, after two pages have loaded this requests page
            // 3.
            requestNextPage("GET_NEXT_PAGE", ApiUrls.getLostListUrl(),
                    RequestMethod.POST, LostListBean.class,
                    new RequestParamsBuilder().put("isDriver", AppRole.getRoleValue()).put("nowPage", pageNumber + 1).build());
        }
    }

    private void searchFirstPage() {
        if (!isRequesting()) {
            cancelRequests();
            // Same as loadFirstPage but sent to the title-search URL, with the trimmed keyword as
            // title.
            request("GET_FIRST_PAGE", ApiUrls.getFindLostByTitleUrl(),
                    RequestMethod.POST, LostListBean.class,
                    new RequestParamsBuilder().put("isDriver", AppRole.getRoleValue()).put("nowPage", 1L).put("title", getSearchKeyword()).build(), false);
        }
    }

    private void searchNextPage() {
        if (!isRequesting()) {
            cancelRequests();
            // Continues the search with the current keyword, using the same page counter as the
            // plain list.
            requestNextPage("GET_NEXT_PAGE", ApiUrls.getFindLostByTitleUrl(),
                    RequestMethod.POST, LostListBean.class,
                    new RequestParamsBuilder().put("isDriver", AppRole.getRoleValue()).put("nowPage", pageNumber + 1).put("title", getSearchKeyword()).build());
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // Every request in this class names LostListBean, so this cast holds for both tags.
        List<LostInfo> list = ((LostListBean) response).getData();
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            if (list != null && list.size() == 0) {
            }
            // A first page resets the count and replaces the adapter data, so a refresh or a new
            // search drops the earlier pages.
            pageNumber = 1;
            adapter.setData(list);
            onFirstPageLoaded();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(list);
            ++pageNumber;
            // A page with fewer than 10 rows is taken as the last one; for example, a page of 7
            // rows shows the no-more toast.
            if (list == null || list.size() < 10) {
                ToastHelper.getInstance().show(R.string.base_has_nomore_data);
            }
            onNextPageLoaded();
        }
        // Uses the same 10-row rule for both tags. A full page of 10 keeps load-more on, and null
        // or fewer rows turns it off.
        if (list == null || list.size() < 10) {
            setNoMore(true);
        } else {
            setNoMore(false);
        }
    }

    @Override
    public void onFailure(ApiResponse response, LoadingOptions options) {
        super.onFailure(response, options);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The URL is chosen from the box text at the time of the call, not from the query that
        // loaded the current pages.
        if (isSearching()) {
            searchNextPage();
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (isSearching()) {
            searchFirstPage();
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored while a request runs. Drivers pick a photo, which onPhotoPicked handles, and
        // passengers open the passenger publish screen.
        if (!isRequesting()) {
            if (AppRole.isDriver()) {
                PhotoPicker.pickPhoto(getContext(), false, this);
            } else {
                CommonAty.start(getContext(), PassengerFragment.class);
            }
        }
    }

    @Override
    public void onItemClick(LostInfo item) {
        // Drivers open the detail screen with the call action; passengers open the one with the
        // contact action.
        if (AppRole.isDriver()) {
            CommonAty.start(getContext(), MyLostDetailFragment.class,
                    MyLostDetailFragment.newArguments(item.getId()));
        } else {
            CommonAty.start(getContext(), FoundLostDetailFragment.class,
                    FoundLostDetailFragment.newArguments(item.getId()));
        }
    }

    private String getSearchKeyword() {
        return searchEdit.getText().toString().trim();
    }

    private boolean isSearching() {
        // Because the text is trimmed, text made only of whitespace counts as no search.
        return !TextUtils.isEmpty(getSearchKeyword());
    }

    /**
     * Cancels both page tags, whichever URL they were sent to.
     */
    private void cancelRequests() {
        cancelRequest("GET_FIRST_PAGE");
        cancelRequest("GET_NEXT_PAGE");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty box sends the list back to the plain, unfiltered listing.
            if (TextUtils.isEmpty(getSearchKeyword())) {
                loadFirstPage();
            } else {
                searchFirstPage();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPhotoPicked(String path) {
        // The picked file path goes to the driver publish screen through its arguments.
        CommonAty.start(getContext(), LostIssueDriverFragment.class,
                LostIssueDriverFragment.newArguments(path));
    }

    @Override
    public void onPickError(String reason) {
        ToastHelper.getInstance().show(reason);
    }


    /**
     * Initialized when the fragment is constructed, before onCreateView; initHeader passes it to
     * the header view.
     */
    HeaderView.Listener headerListener = new HeaderActionListener(this);

}
