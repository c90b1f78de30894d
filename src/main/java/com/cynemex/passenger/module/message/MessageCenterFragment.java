/*
 * Shows a paged list of messages and opens one when tapped. onCreateView wires the header, adapter
 * and empty view, then calls onRefresh, which asks for page 1; onLoadMore asks for the page after
 * pageNo. Both replies arrive in onRequestSuccess, which replaces or appends rows, moves pageNo
 * and sets whether more pages exist. A tap opens the message URL in a web page or, without a URL,
 * its content in a detail screen.
 */
package com.cynemex.passenger.module.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.passenger.R;
import com.cynemex.passenger.session.SessionManager;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.MessageBean;
import com.cynemex.taxicommon.data.entity.MessageInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.detail.MessageDetailFragment;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class MessageCenterFragment extends BaseFragment implements OnItemClickListener<MessageInfo> {

    HeaderView header;

    MessageAdapter adapter;
    View emptyView;
    /**
     * Number of the last page loaded; 0 until the first reply, and set back to 1 by each refresh.
     */
    private int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_msg_center, container, false);
        header = (HeaderView) rootView.findViewById(R.id.headerView);
        emptyView = rootView.findViewById(R.id.tvEmpty);
        initHeaderView();
        header.setTitle(R.string.str_message_center);
        header.setListener(this);
        adapter = new MessageAdapter(getContext(), this);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyView);
        // Loads page 1 right away so the list fills on first show.
        onRefresh();
        return rootView;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        requestNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        requestFirstPage();
    }

    /**
     * Always asks for page 1 whatever pageNo holds, so a refresh restarts paging.
     */
    private void requestFirstPage() {
        sendRequest("GET_FIRST_PAGE", ApiUrls.getMessageUrl(), RequestMethod.POST, MessageBean.class
                , new RequestParams.RequestParamsBuilder().put("isDriver", AppRole.getRoleValue())
                        .put("msgType", "0")
                        .put("nowPage", 1L)
                        .build(), false);
    }

    /**
     * Asks for pageNo + 1; pageNo only moves when a reply succeeds, so a failed load asks for the
     * same page next time.
     */
    private void requestNextPage() {
        request("GET_NEXT_PAGE", ApiUrls.getMessageUrl(), RequestMethod.POST, MessageBean.class
                , new RequestParams.RequestParamsBuilder().put("isDriver", AppRole.getRoleValue())
                        .put("msgType", "0")
                        .put("nowPage", pageNo + 1)
                        .build());
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions loadingOptions) {
        super.onRequestSuccess(response, loadingOptions);

        MessageBean bean = (MessageBean) response;
        MessageBean.MessageWrap data = bean.getData();
        List<MessageInfo> list = data.getList();

        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            adapter.setData(list);
            // Reset to 1 so the next load-more asks for page 2.
            pageNo = 1;
            onFirstPageLoaded();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(list);
            pageNo++;
            onNextPageLoaded();
            // Page size is taken as 10: with pageNo 2, a reply of 7 items gives pageNo 3, the
            // no-more toast and hasMore false.
            if (list.size() < 10) {
                ToastHelper.getInstance().showToast(R.string.base_has_nomore_data);
            }
        }
        // A short page (under 10 rows) ends paging for either tag; a full page keeps it on.
        if (list.size() < 10) {
            this.setHasMore(false);
        } else {
            this.setHasMore(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(MessageInfo message) {
        Logger.logTagged("bin-->", "MsgCenterFrg#onItemClicked(): " + message.getUrl());
        // A message with neither URL nor content does nothing on tap.
        if (message != null) {
            if (!TextUtils.isEmpty(message.getUrl())) {
                String url = message.getUrl();
                // Shared messages get the role value and the passenger's mobile appended, joined
                // with & if the URL already has a query and with ? otherwise; for example page?a=1
                // becomes page?a=1&isDriver=...&mobile=....
                if (message.getIsShare() == 1) {
                    if (url.indexOf("?") >= 0) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "isDriver=" + AppRole.getRoleValue()
                        + "&mobile=" + SessionManager.getInstance().getPassenger().getMobile();
                }

                WebAty.start(getContext(), url, message.getTitle());
            } else if (!TextUtils.isEmpty(message.getContent())) {
                // Without a URL, the content goes to MessageDetailFragment under PARAMS, with the
                // formatted title under CONFIG.
                Bundle params = new Bundle();
                params.putString("PARAMS", message.getContent());
                params.putString("CONFIG", StringUtils.format(message.getTitle()));
                CommonAty.start(context, MessageDetailFragment.class, params);
            }
        }
    }
}
