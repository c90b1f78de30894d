/*
 * Drives the side menu: it shows the signed-in passenger's name and avatar, switches the share
 * entry between a reward campaign and a plain app share, and shows a lottery banner when the
 * stored "lottery" flag is "1". onCreateView binds the views, registers for EventBus events and,
 * if signed in, asks the server for user info; onResume redraws the header and, if signed in, asks
 * for the lottery flag. Each reply lands in onRequestSuccess, which stores the passenger in
 * SessionManager or saves the flag to preferences and redraws the share state. A signed-out user
 * who taps any entry is sent to login.
 */
package com.cynemex.passenger.module.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.coupon.CouponFragment;
import com.cynemex.passenger.module.profile.ProfileFrg;
import com.cynemex.passenger.module.setting.SettingFragment;
import com.cynemex.passenger.session.SessionManager;
import com.cynemex.passenger.view.MenuClickEvent;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.config.ConfigManager;
import com.cynemex.taxicommon.data.bean.CommonReqBean;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.data.entity.MyConfig;
import com.cynemex.taxicommon.data.entity.Passenger;
import com.cynemex.taxicommon.helper.ShareUtil;
import com.cynemex.taxicommon.module.about.AboutUsFragment;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.feedback.FeedbackFragment;
import com.cynemex.taxicommon.module.help.HelpFragment;
import com.cynemex.taxicommon.module.journey.JourneyFragment;
import com.cynemex.taxicommon.module.lost.LostCenterFragment;
import com.cynemex.taxicommon.view.CommonAty;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MenuFragment extends BaseLostFragment {

    private static String TAG = "bin-->";
    /**
     * Views bound in onCreateView; they are null before it runs, so the methods that touch them
     * must only run after it.
     */
    CircleImageView avatarView;
    TextView nameView;
    LinearLayout headerLayout;
    TextView shareView;
    ImageView bannerView;

    /**
     * The argument Bundle is empty.
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header is redrawn on each resume so passenger changes made while the menu was hidden
        // show up.
        refreshUser();
        // refreshShareState also reports sign-in, so the lottery flag is only fetched for a
        // signed-in user; the reply is handled in onRequestSuccess under the tag "lottery".
        if (refreshShareState()) {
            request("lottery", ApiUrls.getActivityUrl()
                    , RequestMethod.POST, CommonReqBean.class
                    , new RequestParams.RequestParamsBuilder()
                            .put("isDriver", AppRole.getRoleValue())
                            .build());
        }
    }

    /**
     * @return true:已经登录
     */
    public boolean refreshShareState() {
        // The award text needs sign-in plus a loaded config whose open value is 1; any other case,
        // including a null config, falls back to the plain share text.
        boolean loggedIn = SessionUtils.isLoggedIn();
        MyConfig config = ConfigManager.getInstance().getConfig();
        if (loggedIn && config != null && config.getOpen() == 1) {
            shareView.setText(R.string.str_share_awards);
        } else {
            shareView.setText(R.string.str_share_to_friends);
        }
        // The flag is the value onRequestSuccess saved from the last lottery reply; the banner
        // shows only when it is "1" and the user is signed in.
        String lottery = PrefsHelper.getInstance().getString("lottery");
        Logger.logDebug("lottery = " + lottery);
        if (loggedIn && lottery.equals("1")) {
            bannerView.setVisibility(View.VISIBLE);
            // A GONE banner has zero width, so the height is recomputed after it is made visible.
            scheduleBannerResize();
            // Without a config the banner is shown but no picture is loaded into it.
            if (config != null) {
                Logger.logDebug("config = " + config.toString());
                Glide.with(this).load(StringUtils.format(config.getPic())).into(bannerView);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
        return loggedIn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_menu, container, false);
        avatarView = (CircleImageView) rootView.findViewById(R.id.menu_avatar);
        nameView = (TextView) rootView.findViewById(R.id.menu_name_phone);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.menu_header);
        bannerView = (ImageView) rootView.findViewById(R.id.menu_banner);
        shareView = (TextView) rootView.findViewById(R.id.menu_share);

        // Every entry, including the header and the banner, routes its clicks to onClick below.
        rootView.findViewById(R.id.menu_header).setOnClickListener(this);
        rootView.findViewById(R.id.menu_journey).setOnClickListener(this);
        rootView.findViewById(R.id.menu_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.menu_share).setOnClickListener(this);
        rootView.findViewById(R.id.menu_lost).setOnClickListener(this);
        rootView.findViewById(R.id.menu_setting).setOnClickListener(this);
        rootView.findViewById(R.id.menu_help).setOnClickListener(this);
        rootView.findViewById(R.id.menu_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.menu_aboutus).setOnClickListener(this);
        rootView.findViewById(R.id.menu_banner).setOnClickListener(this);
        rootView.findViewById(R.id.menu_shop).setOnClickListener(this);


        // Registration is undone in onDestroyView; EventBus refuses a second register of the same
        // object, so the pair must stay matched when the view is recreated.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // User info is fetched with isDriver fixed at "0", not the role value the other requests
        // send; the reply is handled under the tag "get_userinfo".
        if (SessionUtils.isLoggedIn()) {
            request("get_userinfo", ApiUrls.getUserInfoUrl()
                    , RequestMethod.POST, PassengerBean.class
                    , new RequestParams.RequestParamsBuilder().put("isDriver", "0").build());
        }

        // Posted to the view's queue so the banner is sized after its first layout, when getWidth
        // no longer returns 0.
        scheduleBannerResize();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * BannerSizer reads bannerView through this fragment when it runs, so the fragment must still
     * hold its view at that time.
     */
    private void scheduleBannerResize() {
        bannerView.post(new BannerSizer(this));
    }

    /**
     * Shows the signed-out text and the default avatar when the session reports signed out or no
     * passenger is stored; otherwise shows the nickname with the getMobileStar value on a second
     * line.
     */
    private void refreshUser() {
        Passenger user = SessionManager.getInstance().getPassenger();
        if (!SessionUtils.isLoggedIn() || user == null) {
            nameView.setText("未登录");
            Glide.with(this).load(R.drawable.avatar_default).into(avatarView);
        } else {
            nameView.setText(user.getNickName() + "\n" + user.getMobileStar());
            Glide.with(this).load(user.getUserPic()).into(avatarView);
        }
    }

    /**
     * Called by the home drawer when it opens; redraws the header it reveals.
     */
    public void onDrawerOpened() {
        refreshUser();
    }

    @Override
    public void onClick(View v) {
        // A signed-out user is sent to login whichever entry was tapped, and no MenuClickEvent is
        // posted.
        if (!SessionUtils.isLoggedIn()) {
            SessionUtils.startLogin(getActivity());
        } else {
            switch (v.getId()) {
                case R.id.menu_header: {
                    if (!SessionUtils.isLoggedIn()) {
                        SessionUtils.startLogin(getActivity());
                        break;
                    }
                    CommonAty.start(getContext(), ProfileFrg.class);
                }
                break;
                case R.id.menu_journey: {
                    if (SessionUtils.checkLogin(getActivity())) {
                        CommonAty.start(getContext(), JourneyFragment.class);
                    }
                }
                break;
                // Coupon and the entries below open with no further login check, relying on the
                // check at the top.
                case R.id.menu_coupon:
                    CommonAty.start(getContext(), CouponFragment.class);
                    break;
                case R.id.menu_share: {
                    // Same condition as refreshShareState: signed in, config loaded and open value
                    // 1 opens the campaign page; anything else opens the system share of the app.
                    MyConfig config = ConfigManager.getInstance().getConfig();
                    if (SessionUtils.isLoggedIn() && config != null && config.getOpen() == 1) {
                        // 分享抽奖
                        String url = config.getHost()
                                + "?isDriver=" + AppRole.getRoleValue()
                                + "&mobile=" + SessionManager.getInstance().getPassenger().getMobile();
                        // The page URL is the config host with the role value and the passenger's
                        // mobile added as query parameters.
                        WebAty.start(getContext(), url, config.getTitle());
                        // The text is reset here too so the entry matches the branch just taken,
                        // even if the config changed since the last resume.
                        shareView.setText(R.string.str_share_awards);
                    } else {
                        ShareUtil.shareResource(getContext(),
                                getString(R.string.str_share_app_title),
                                getString(R.string.str_share_app_content),
                                getString(R.string.str_share_app_url),
                                R.drawable.login_logo);
                        shareView.setText(R.string.str_share_to_friends);
                    }
                }
                break;
                case R.id.menu_lost:
                    CommonAty.start(getContext(), LostCenterFragment.class);
                    break;
                case R.id.menu_setting:
                    CommonAty.start(getContext(), SettingFragment.class);
                    break;
                case R.id.menu_help:
                    CommonAty.start(getContext(), HelpFragment.class);
                    break;
                case R.id.menu_feedback:
                    CommonAty.start(getContext(), FeedbackFragment.class);
                    break;
                case R.id.menu_aboutus:
                    CommonAty.start(getContext(), AboutUsFragment.class);
                    break;
                case R.id.menu_banner:{
                    // Banner taps recheck the stored flag; if it is no longer "1" the banner is
                    // hidden but keeps its space (INVISIBLE), and the event below is still posted.
                    String lottery = PrefsHelper.getInstance().getString("lottery");
                    if (SessionUtils.isLoggedIn() && lottery.equals("1")) {
                        // The lottery page gets the role value and the session token from
                        // preferences as query parameters.
                        WebAty.start(getContext(), ApiUrls.getLotteryUrl()
                                + "?isDriver=" + AppRole.getRoleValue()
                                + "&token=" + PrefsHelper.getInstance().getToken()
                                , "我的抽奖", true);
                    } else {
                        bannerView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
                // The shop entry only shows a toast and returns, skipping the MenuClickEvent post.
                case R.id.menu_shop:
                    this.showToast("即将开通");
                    return;
            }
            // Posted after each handled entry except the shop, so listeners learn that a menu
            // choice was made.
            org.greenrobot.eventbus.EventBus.getDefault().post(new MenuClickEvent(1));
        }
    }

    /**
     * Delivered on the main thread, so refreshUser can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionManager.PassengerChangedEvent event) {
        // Only EVENT_LOGIN changes redraw the header; every other type is ignored.
        switch (event.getType()) {
            case SessionManager.PassengerChangedEvent.EVENT_LOGIN:
                refreshUser();
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions loadingOptions) {
        super.onRequestSuccess(response, loadingOptions);
        // Replies are told apart by the tag passed to request().
        if ("get_userinfo".equals(response.getRequestTag())) {
            PassengerBean bean = (PassengerBean) response;
            // Storing the passenger in SessionManager is what later refreshUser calls read.
            SessionManager.getInstance().setPassenger(bean.getData(), bean);
        } else if ("lottery".equals(response.getRequestTag())) {
            CommonReqBean bean = (CommonReqBean) response;
            // The reply data goes through StringUtils.format before it is saved, and
            // refreshShareState then uses it at once to show or hide the banner.
            String lottery = StringUtils.format(bean.getData());
            PrefsHelper.getInstance().putString("lottery", lottery);
            refreshShareState();
        }
    }

    @Override
    public void onFailure(ApiResponse response, LoadingOptions loadingOptions) {
        super.onFailure(response, loadingOptions);
    }

    @Override
    public void onError(String errorMessage, LoadingOptions loadingOptions) {
        super.onError(errorMessage, loadingOptions);
        // Any request error, whichever tag sent it, clears the stored passenger.
        SessionManager.getInstance().setPassenger(null, null);
    }
}
