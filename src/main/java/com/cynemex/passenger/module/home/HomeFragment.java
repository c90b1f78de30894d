/*
 * Home screen panel for starting a taxi order. It keeps the start and end addresses and the
 * departure time chosen through the address and time callbacks, and shows them in StartOrderView
 * through HomeViewHolder. On the callTaxi event it posts an order-creation request built from
 * those fields. A successful CALL_TAXI response stores the driver count, opens the order details,
 * clears the time of an appointment order, hides the panel and starts the overlay wave in HomeAty.
 * The view holder exists only between onCreateView and onDestroyView, and the methods that check
 * it for null may run outside that span.
 */
package com.cynemex.passenger.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.PConfigUtils;
import com.cynemex.passenger.module.time.TimeSelectListener;
import com.cynemex.base.EventListener;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.MessageCountBean;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.addr.AddressAty;
import com.cynemex.taxicommon.module.addr.AddressSelectListener;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

public class HomeFragment extends BaseFragment implements TimeSelectListener, EventListener, AddressSelectListener {
    HomeViewHolder viewHolder;
    AddressInfo startAddress;
    AddressInfo endAddress;
    /**
     * 0 means no time has been chosen. onEvent refuses a later (not now) order while it is 0.
     */
    long departTime;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public void showContainer() {
        if (this.viewHolder != null) {
            // hideContainer uses View.INVISIBLE, which keeps the container's space in the layout.
            this.viewHolder.container.setVisibility(View.VISIBLE);
        }
    }

    public void hideContainer() {
        if (this.viewHolder != null) {
            this.viewHolder.container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frg_home, null);
        this.viewHolder = new HomeViewHolder(this.rootView);
        // This fragment receives StartOrderView's events through onEvent, such as callTaxi and
        // relocation.
        this.viewHolder.startOrderView.setCallTaxiListener(this);
        this.viewHolder.initHeader();
        this.viewHolder.nowButton.setOnClickListener(this);
        this.viewHolder.laterButton.setOnClickListener(this);
        this.viewHolder.relocateButton.setOnClickListener(this);
        // The unread count is requested only for a logged-in session. Its response arrives in
        // onRequestSuccess under the tag message_count.
        if (SessionUtils.isLoggedIn()) {
            loadMessageCount();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the null checks in the other methods and callbacks skip view work for
        // responses that arrive late.
        this.viewHolder.headerView = null;
        this.viewHolder = null;
    }

    public boolean isStartOrderShown() {
        return this.viewHolder != null ? this.viewHolder.isStartVisible() : false;
    }

    public void setStartAddress(AddressInfo address) {
        if (this.viewHolder != null) {
            this.startAddress = address;
            // A null address is still stored, and the view shows an empty string for it. Before
            // the view exists, the address is not stored at all.
            this.viewHolder.startOrderView.setStartAddr(address == null ? "" : address.getAddress());
        }
    }

    public void showNormalMode() {
        this.viewHolder.showBottom();
    }

    @Override
    public void onAddressSelected(AddressType addressType, AddressInfo addressInfo) {
        if (addressType == AddressType.StartAddr) {
            this.startAddress = addressInfo;
            this.viewHolder.startOrderView.setStartAddr(addressInfo.getAddress());
        } else if (addressType == AddressType.EndAddr) {
            this.endAddress = addressInfo;
            this.viewHolder.startOrderView.setEndAddr(addressInfo.getAddress());
        }
    }

    @Override
    public void onTimeSelected(long time, boolean isNow) {
        // isNow is ignored here. Only the time is kept and shown.
        this.departTime = time;
        this.viewHolder.startOrderView.setDepartTime(time);
    }

    @Override
    public void onClick(View v) {
        // isFastClick comes from the base class and drops repeated taps.
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.tvNow:// 打车
                    AddressAty.start(this.activity, AddressType.EndAddr);
                    // 400 ms after the destination screen opens, HomeResetRunnable clears the time
                    // and shows the start-order panel in now mode.
                    v.postDelayed(new HomeResetRunnable(this), 400);
                    return;
                case R.id.layLater:// 预约
                    // Clearing the time makes a later order require a newly picked time before it
                    // can be sent.
                    this.departTime = 0;
                    this.viewHolder.showStartOrder(false);
                    return;
                case R.id.imgRelocation:// 悬浮定位
                    // The cast requires the host activity to be HomeAty.
                    if (this.activity != null) {
                        ((HomeAty) this.activity).showLocating();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void syncStartAddress() {
        if (this.activity != null) {
            setStartAddress(((HomeAty) this.activity).getAddress());
        }
    }

    private void loadMessageCount() {// 获取未读消息
        // The isDriver flag comes from AppRole, so the server counts messages for this app's role.
        requestData("message_count", ApiUrls.getMessageSumUrl(), RequestMethod.POST, MessageCountBean.class, new RequestParamsBuilder().put("isDriver", AppRole.isDriver()).build());
    }

    @Override
    public void onEvent(String name, Object value) {
        if ("callTaxi".equals(name)) {
            boolean isNow = ((Boolean) value).booleanValue();
            // A now order is sent whatever departTime holds. A later order needs departTime above
            // 0. For example, isNow false with departTime 0 shows the toast and sends nothing.
            if (isNow || this.departTime > 0) {
                String url = ApiUrls.getCreateOrderUrl();
                RequestMethod method = RequestMethod.POST;
                // Needs both startAddress and endAddress to be set, with non-null coordinates,
                // because each coordinate is unboxed with doubleValue.
                RequestParamsBuilder params = new RequestParamsBuilder().put("origin", this.startAddress.getAddress()).put("originLng", this.startAddress.getLng().doubleValue()).put("originLat", this.startAddress.getLat().doubleValue())
                        .put("dest", this.endAddress.getAddress()).put("destLng", this.endAddress.getLng().doubleValue()).put("destLat", this.endAddress.getLat().doubleValue()).put("departTime", this.departTime);
                // type is "0" for a now order and "1" for a later one.
                sendRequest("CALL_TAXI", url, method, OrderBean.class, params.put("type", isNow ? "0" : "1").build(), true);
                return;
            }
            showToast("请选择出发时间");
            return;
        } else if ("relocation".equals(name) && this.activity != null) {
            ((HomeAty) this.activity).showLocating();
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        if ("CALL_TAXI".equals(response.getRequestTag())) {
            int driverCount;
            if (this.activity == null || !(this.activity instanceof OrderCountProvider)) {
                driverCount = 0;
            } else {
                driverCount = ((OrderCountProvider) this.activity).getCount();
            }
            // The driver count is stored before the details screen opens. It is read from the host
            // the same way CenterPinFragment reads it, falling back to 0.
            PConfigUtils.setDriverCount(getContext(), driverCount);
            OrderInfo orderInfo = ((OrderBean) response).getData();
            OrderDetailAty.start(getContext(), orderInfo, true, true);
            // After an appointment order, the time and its display go back to 0, so the next later
            // order needs a new time.
            if (orderInfo.isAppoint()) {
                this.departTime = 0;
                if (this.viewHolder != null) {
                    this.viewHolder.setDepartTime(this.departTime);
                }
            }
            // The order panel is hidden and the overlay pin switches to its wave animation.
            hideContainer();
            if (this.activity != null) {
                ((HomeAty) this.activity).startOverlayWave();
            }
        } else if ("message_count".equals(response.getRequestTag()) && this.viewHolder != null) {
            // Guarded by the viewHolder check above, so a response that arrives after
            // onDestroyView is dropped.
            this.viewHolder.headerView.setMessageCount(((MessageCountBean) response).getData());
        }
    }

    @Override
    public void onFailure(ApiResponse response, LoadingOptions options) {
        super.onFailure(response, options);
    }

    private void restoreMode() {
        if (this.viewHolder != null) {
            this.viewHolder.showBottom();
        }
    }
}
