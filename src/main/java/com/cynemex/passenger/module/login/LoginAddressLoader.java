/*
 * After a login, fetches the passenger's common addresses and saves the default home and workplace
 * entries. requestCommonAddress sends a POST tagged "reqCommonAddr" with empty parameters and
 * registers this object as the callback. onSuccess turns each default entry into an AddressInfo
 * and stores it according to its type. Errors and failures are ignored, so saved addresses stay as
 * they were.
 */
package com.cynemex.passenger.module.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.cynemex.base.BaseApp;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestCallback;
import com.cynemex.base.network.RequestHelper;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.AddressBean;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.helper.AddressUtils;

public class LoginAddressLoader implements RequestCallback {
    private RequestQueue requestQueue;

    public void requestCommonAddress(Context context) {
        // The queue is looked up once and reused if requestCommonAddress is called again on the
        // same loader.
        if (this.requestQueue == null) {
            this.requestQueue = BaseApp.getRequestQueue(context);
        }
        RequestHelper.request(this.requestQueue, "reqCommonAddr", ApiUrls.getAddressUrl(), RequestMethod.POST, AddressBean.class, new RequestParams.RequestParamsBuilder().build(), this, new LoadingOptions(false, false));
    }

    @Override
    public void onSuccess(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        // The tag check keeps responses to other requests away from the AddressBean cast below.
        if ("reqCommonAddr".equals(apiResponse.getRequestTag())) {
            AddressInfo addressInfo;
            for (AddressBean.AddressData addressData : ((AddressBean) apiResponse).getData()) {
                // Only entries flagged as default are stored. All other entries are skipped.
                if (addressData.getIsdefault() == 1) {
                    addressInfo = new AddressInfo();
                    addressInfo.setAddress(addressData.getAddress());
                    addressInfo.setCity(addressData.getCity());
                    addressInfo.setDetail(addressData.getAddress());
                    addressInfo.setAddress(addressData.getTitle());
                    // Example: type 0 maps to "1" and is saved as home, and type 1 maps to "2" and
                    // is saved as workplace. Any other type also gets "2" but is not saved.
                    addressInfo.setType(addressData.getType() == 0 ? "1" : "2");
                    addressInfo.setLat(addressData.getLat());
                    addressInfo.setLng(addressData.getLng());
                    if (addressData.getType() == 0) {
                        AddressUtils.saveHomeAddress(addressInfo);
                    } else if (addressData.getType() == 1) {
                        AddressUtils.saveWorkplaceAddress(addressInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String message, LoadingOptions loadingOptions) {
    }

    @Override
    public void onFailure(ApiResponse apiResponse, LoadingOptions loadingOptions) {
    }
}
