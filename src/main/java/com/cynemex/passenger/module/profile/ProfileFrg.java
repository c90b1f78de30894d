/*
 * Builds the profile screen in code from the session's passenger. The avatar loads through Glide
 * from the user picture or a default drawable, and the mobile and name fields are filled when a
 * passenger exists. Tapping save sends the trimmed name under both "name" and "nickName" as a POST
 * tagged "set_userinfo", parsed into a PassengerBean. On success the bean's data is stored in
 * SessionManager, a toast is shown and the screen finishes.
 */
package com.cynemex.passenger.module.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.passenger.R;
import com.cynemex.passenger.session.SessionManager;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.data.entity.Passenger;

/**
 * The passenger's profile: avatar, masked mobile and the name, which can be saved. The reply of
 * the save is the updated passenger, which replaces the session copy.
 */
public class ProfileFrg extends BaseLostFragment {
    EditText nameEdit;
    Button saveButton;

    /**
     * The flag is kept under "PARAMS"; the screen does not read it.
     */
    public static Bundle getArgs(boolean flag) {
        Bundle args = new Bundle();
        args.putBoolean("PARAMS", flag);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("个人信息");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        ImageView avatarView = new ImageView(getContext());
        // The avatar is a square five times the 16 dp padding, i.e. 80 dp on each side.
        layout.addView(avatarView, new LinearLayout.LayoutParams(padding * 5, padding * 5));
        TextView mobileText = new TextView(getContext());
        mobileText.setPadding(padding, padding, padding, padding);
        layout.addView(mobileText);
        nameEdit = new EditText(getContext());
        nameEdit.setHint("请输入姓名");
        layout.addView(nameEdit);
        saveButton = new Button(getContext());
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        layout.addView(saveButton);
        rootView = layout;

        Passenger passenger = SessionManager.getInstance().getPassenger();
        // A missing passenger or an empty picture value falls back to the default avatar drawable.
        if (passenger == null || TextUtils.isEmpty(passenger.getUserPic())) {
            Glide.with(this).load(R.drawable.avatar_default).into(avatarView);
        } else {
            Glide.with(this).load(passenger.getUserPic()).into(avatarView);
        }
        // Without a passenger the mobile text and the name field stay blank.
        if (passenger != null) {
            mobileText.setText(StringUtils.safe(passenger.getMobileStar()));
            nameEdit.setText(StringUtils.safe(passenger.getNickName()));
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Taps on anything but the save button are ignored, and so are fast repeat taps.
        if (v == saveButton && !isFastClick()) {
            // The name is trimmed first, so a name of only spaces counts as empty and is rejected
            // with a toast before any request is sent.
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名");
                return;
            }
            request("set_userinfo", ApiUrls.getSetUserInfoUrl(), RequestMethod.POST, PassengerBean.class,
                    new RequestParams.RequestParamsBuilder().put("name", name).put("nickName", name).build(), true);
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        if ("set_userinfo".equals(response.getRequestTag())) {
            // The cast holds because the request in onClick names PassengerBean as its response
            // class.
            PassengerBean bean = (PassengerBean) response;
            SessionManager.getInstance().setPassenger(bean.getData(), bean);
            showToast("保存成功");
            // The screen closes only after a successful save. A failed request leaves the edited
            // name in place.
            finish();
        }
    }
}
