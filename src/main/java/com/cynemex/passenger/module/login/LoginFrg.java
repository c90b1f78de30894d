/*
 * Login screen that takes a phone number and a verify code. onCreateView binds the views and
 * routes clicks to onClick. The send button requests a signed verify code, and a successful
 * "IDENTIFY" response starts a 60-second countdown that ResendCountdownTask drives through
 * scheduleCountdownTick. The login button sends the phone, code, push and device data, plus
 * location when known. On success it saves the token and session, may open the profile screen,
 * starts loading common addresses and finishes the activity.
 */
package com.cynemex.passenger.module.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.DeviceInfo;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.KeyboardHelper;
import com.cynemex.base.utils.LocationHelper;
import com.cynemex.base.log.PhoneUtils;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.widget.MyCheckBox;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.profile.ProfileFrg;
import com.cynemex.passenger.session.SessionManager;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.helper.SignUtils;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.data.entity.Passenger;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

public class LoginFrg extends BaseLostFragment implements MyCheckBox.OnCheckedChangedListener {
    EditText phoneEdit;
    EditText verifyEdit;
    TextView sendCodeButton;
    TextView loginButton;
    MyCheckBox agreeCheckBox;
    HeaderView headerView;
    private View rootView;
    TextView agreementText;
    // seconds left before the verify code can be requested again
    int countdown = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.lay_login, container, false);
        this.phoneEdit = (EditText) this.rootView.findViewById(R.id.et_login_phone);
        this.verifyEdit = (EditText) this.rootView.findViewById(R.id.et_login_verify);
        this.sendCodeButton = (TextView) this.rootView.findViewById(R.id.tx_login_verify_btn);
        this.loginButton = (TextView) this.rootView.findViewById(R.id.btn_login);
        this.agreeCheckBox = (MyCheckBox) this.rootView.findViewById(R.id.cb_login_agree);
        this.headerView = (HeaderView) this.rootView.findViewById(R.id.headerView);
        this.agreementText = (TextView) this.rootView.findViewById(R.id.tvItem);
        // The fragment handles these clicks itself, and onClick tells them apart by view id.
        this.rootView.findViewById(R.id.tx_login_verify_btn).setOnClickListener(this);
        this.rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        this.rootView.findViewById(R.id.lay_login_root).setOnClickListener(this);
        this.rootView.findViewById(R.id.tvItem).setOnClickListener(this);
        this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        this.verifyEdit.addTextChangedListener(new VerifyTextWatcher(this));
        this.headerView.setTitle(R.string.app_name);

        this.headerView.setHeaderListener(this);
        this.agreeCheckBox.setCheckedChangedListener(this);
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        // Repeated quick taps are dropped entirely, including the keyboard hide.
        if (!isFastClick()) {
            int id = view.getId();
            if (id == R.id.tx_login_verify_btn) {
                requestVerifyCode();
            }
            else if (id == R.id.btn_login) {
                doLogin();
            } else {
                // A tap on the root layout runs no action but still reaches the keyboard hide
                // below. Tapping outside the fields therefore closes the keyboard.
                if (id != R.id.lay_login_root) {
                    if (id == R.id.tvItem) {
                        WebAty.start(this.context, ApiUrls.getPassengerPageUrl(), "");
                    }
                }
            }
            KeyboardHelper.hideKeyboard(view);
        }
    }


    private void requestVerifyCode() {
        String phone = getPhone();
        if (!PhoneUtils.isMobile(phone)) {
            ToastHelper.getInstance().show("手机号码不正确");
            return;
        }
        // The current time in milliseconds serves as the nonce. It is sent alongside the signature
        // that SignUtils computes from the phone and that nonce.
        String nonce = "" + System.currentTimeMillis();
        String sign = SignUtils.sign(phone, nonce);
        RequestParams params = new RequestParams.RequestParamsBuilder().put("mobile", phone).put("noncestr", nonce).put("sign", sign).build();
        // onRequestSuccess matches this "IDENTIFY" tag to start the countdown.
        request("IDENTIFY", ApiUrls.getNewIdentifyUrl(), RequestMethod.GET, ApiResponse.class, params, true);
    }

    private void doLogin() {
        String phone = getPhone();
        String verifyCode = getVerifyCode();
        // The checks run in order. A bad phone reports only the phone error. A code that is empty
        // or shorter than four characters, such as "123", reports the verify error. Only after
        // both pass is the request built.
        if (!PhoneUtils.isMobile(phone)) {
            showPhoneError();
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            showVerifyError();
        } else {
            LatLng latLng = LocationHelper.getInstance().getLatLng(null);
            String registrationId = StringUtils.orEmpty(JPushInterface.getRegistrationID(this.context));
            RequestParams params = new RequestParams.RequestParamsBuilder().put("mobile", getPhone()).put("identifyCode", getVerifyCode())
                    .put("registrationId", registrationId)
                    .put("", "1").put("devToken", getDeviceId()).put("osVersion", DeviceInfo.getOsVersion()).put("", DeviceInfo.getVersionName(getContext())).build();
            // Location is optional. Without a known position, the request goes out with no lng or
            // lat fields.
            if (latLng != null) {
                params.put("lng", latLng.longitude);
                params.put("lat", latLng.latitude);
            }
            request("LOGIN", ApiUrls.getLoginUrl(), RequestMethod.POST, PassengerBean.class, params, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled by their URLs, so a late response does not reach the
        // destroyed views.
        cancelRequest(ApiUrls.getLoginUrl());
        cancelRequest(ApiUrls.getNewIdentifyUrl());
    }

    private void showPhoneError() {
        ToastHelper.getInstance().show("手机号不正确");
    }

    private void showVerifyError() {
        ToastHelper.getInstance().show("验证码不正确");
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        super.onRequestSuccess(apiResponse, loadingOptions);
        switch (apiResponse.getRequestTag()) {
            case "LOGIN":
                Passenger passenger = ((PassengerBean) apiResponse).getData();
                // The token is stored and the session is set before the profile screen or the
                // address request starts.
                PrefsHelper.getInstance().saveToken(passenger.getUserToken());
                SessionManager.getInstance().setPassenger(passenger, (PassengerBean) apiResponse);
                ToastHelper.getInstance().show("");
                // A passenger with an empty name also gets ProfileFrg opened through CommonAty.
                // This happens before the activity is finished below.
                if (TextUtils.isEmpty(passenger.getName())) {
                    Bundle args = ProfileFrg.getArgs(false);
                    CommonAty.start(getContext(), ProfileFrg.class, args);
                }
                // The application context is passed because the activity is finished on the next
                // line, while the address request and its callback outlive it.
                new LoginAddressLoader().requestCommonAddress(getContext().getApplicationContext());
                getActivity().finish();
                break;
            case "IDENTIFY":
                startCountdown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        super.onFailure(apiResponse, loadingOptions);
        // Only error codes 2001 and 2004 open a dialog with call-service and dismiss buttons. Any
        // other code gets only the base class handling.
        if (apiResponse.getErrCode().intValue() == 2001) {
            DialogHelper.showDialog(getContext(), "", "",

                    "", "", new CallServiceClickListener(this), new DialogDismissClickListener(this));
        } else if (apiResponse.getErrCode().intValue() == 2004) {
                DialogHelper.showDialog(getContext(),
                        "", "",
                "", "", new CallServiceClickListener(this), new DialogDismissClickListener(this));
        }
    }

    public void clearPhoneError() {
        this.phoneEdit.setError(null);
        refreshLoginButton();
    }

    public void clearVerifyError() {
        this.verifyEdit.setError(null);
        refreshLoginButton();
    }

    private void updateSendButton(int seconds) {
        if (this.sendCodeButton != null) {
            // While seconds is above zero, the button is disabled and shows the remaining count.
            // At zero or below, it is enabled again with the resend text.
            this.sendCodeButton.setEnabled(seconds <= 0);
            if (seconds > 0) {
                this.sendCodeButton.setText(seconds + "");
            } else {
                this.sendCodeButton.setText(R.string.str_login_resend);
            }
        }
    }

    private String getPhone() {
        // Surrounding whitespace is trimmed, so a field containing only spaces counts as empty for
        // validation and for the login button.
        return this.phoneEdit.getText().toString().trim();
    }

    private String getVerifyCode() {
        return this.verifyEdit.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        refreshLoginButton();
    }

    public void refreshLoginButton() {
        // Example: with both fields filled but the agreement box unselected, the button stays
        // disabled. Selecting the box runs this again through onCheckedChanged and enables the
        // button.
        if (TextUtils.isEmpty(getPhone()) || TextUtils.isEmpty(getVerifyCode()) || !this.agreeCheckBox.isSelected()) {
            this.loginButton.setEnabled(false);
        } else {
            this.loginButton.setEnabled(true);
        }
    }

    private String getDeviceId() {
        try {
            // Any exception from the telephony lookup, such as a refused permission, yields an
            // empty device token instead of breaking the login.
            return ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ignored) {
            return "";
        }
    }

    private void startCountdown() {
        // Starting at 60, the button shows 60 at once, then 59 down to 1 one second apart. The
        // resend text appears after the sixtieth tick.
        this.countdown = 60;
        scheduleCountdownTick();
    }

    void scheduleCountdownTick() {
        // Does nothing until onCreateView has bound the button.
        if (this.sendCodeButton != null) {
            updateSendButton(this.countdown);
            // Once the count reaches zero, no further task is posted, which ends the countdown.
            if (this.countdown > 0) {
                this.sendCodeButton.postDelayed(new ResendCountdownTask(this), 1000);
            }
        }
    }
}
