/*
 * Shows the detail of one lost-item notice, loaded by id, with an optional thank-you amount, an
 * optional picture and a role-dependent action button. onCreateView reads the id put by
 * newArguments and posts the "TAG" request. onRequestSuccess stores lostInfo and calls bindData,
 * while a "Found" reply shows a toast and finishes the activity. Drivers dial the item's mobile
 * from the button; others confirm in a dialog whose confirm handler, MyContactClickListener, calls
 * reportFound. MyPhotoLoadListener sets photoLoaded when the picture arrives, which animatePhotoIn
 * needs, and hidePhoto hands its shrink animation to MyPhotoHideAnimatorListener.
 */
package com.cynemex.taxicommon.module.lost;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.PhoneUtils;
import com.cynemex.base.log.ScreenHelper;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostInfoBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.helper.ImageUrlUtils;
import com.cynemex.taxicommon.view.HeaderView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyLostDetailFragment extends BaseLostFragment implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Key for the lost-item id in the arguments Bundle, shared by newArguments and onCreateView.
     */
    private static final String LOST_ID_ARG = "K_LOST_ID";
    private HeaderView headerView;
    private TextView titleText;
    private TextView bonusText;
    private TextView timeText;
    private TextView nameText;
    private TextView infoText;
    private ImageView imageView;
    private TextView contactButton;
    /**
     * Package-visible so the hide-animation listener can reach it.
     */
    PhotoView photoView;

    private int lostId;
    /**
     * Also read by MyContactClickListener for the id to report.
     */
    LostInfo lostInfo;
    /**
     * True when the detail has a non-empty pic; it is computed in bindData.
     */
    private boolean hasPic;
    /**
     * Set by MyPhotoLoadListener once Glide delivers the picture; animatePhotoIn does nothing
     * until then.
     */
    boolean photoLoaded = false;

    /**
     * Stores the id as a boxed Integer, which getInt in onCreateView reads back.
     */
    public static Bundle newArguments(int lostId) {
        Bundle args = new Bundle();
        args.putSerializable(LOST_ID_ARG, lostId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost_info, container, false);
        initViews();
        // A missing id argument becomes 0, and that 0 is still sent in the request.
        lostId = getArguments().getInt(LOST_ID_ARG, 0);
        requestLostDetail(lostId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending for the detail URL or the status URL.
        cancelRequestsByUrl(ApiUrls.getLostInfoUrl());
        cancelRequestsByUrl(ApiUrls.getSetLostStatusUrl());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleText = (TextView) rootView.findViewById(R.id.tx_my_lost_title);
        bonusText = (TextView) rootView.findViewById(R.id.tx_my_lost_bonus);
        timeText = (TextView) rootView.findViewById(R.id.tx_my_lost_time);
        nameText = (TextView) rootView.findViewById(R.id.tx_my_lost_name);
        infoText = (TextView) rootView.findViewById(R.id.tx_my_lost_info);
        imageView = (ImageView) rootView.findViewById(R.id.img_my_lost);
        contactButton = (TextView) rootView.findViewById(R.id.btn_my_lost_found);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_info);
        headerView.setHost(this);

        // Sizes the image from the screen width minus 15dp per side. For example, 1080px at 3x
        // density gives 1080 - 90 = 990px; bindData may later set this to 0.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = ScreenHelper.getScreenWidth(getContext());
        int paddingHorizontal = ScreenHelper.dp2px(15.0F, getContext());
        params.height = width - 2 * paddingHorizontal;
        imageView.setLayoutParams(params);

        // The label follows isDriver, matching the check that onClick uses for the action.
        if (AppRole.isDriver()) {
            contactButton.setText("联系失主");
        } else {
            contactButton.setText("我已找到失物");
        }

        // All three clicks come back to onClick, which tells them apart by view id.
        contactButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * 将数据填充到界面
     */
    private void bindData() {
        titleText.setText(lostInfo.getTitle());
        // A gold of zero or less hides the bonus label; any positive amount shows it with
        // getGoldStr.
        if (lostInfo.getGold() > 0) {
            bonusText.setText("感谢金 " + lostInfo.getGoldStr());
            bonusText.setVisibility(View.VISIBLE);
        } else {
            bonusText.setVisibility(View.GONE);
        }
        timeText.setText(lostInfo.getLostStr());
        nameText.setText(lostInfo.getName());
        infoText.setText(lostInfo.getContent());

        // With no picture, no Glide load runs, so photoLoaded stays false and animatePhotoIn never
        // opens the photo view.
        hasPic = !TextUtils.isEmpty(lostInfo.getPic());

        if (hasPic) {
            // The thumbnail URL shows first and the full picture replaces it. SOURCE caching keeps
            // the original for the reload in animatePhotoIn.
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(this)
                    .load(ImageUrlUtils.toThumbnailUrl(lostInfo.getPic()));
            Glide.with(this)
                    .load(lostInfo.getPic())
                    .thumbnail(thumbnailRequest)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new MyPhotoLoadListener(this))
                    .into(imageView);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Collapses the square image area set in initViews, so no empty gap is left.
            params.height = 0;
            imageView.setLayoutParams(params);
        }

    }

    /**
     * 发请求加载失物详情
     *
     */
    private void requestLostDetail(int lostId) {
        // Tagged "TAG" so that onRequestSuccess stores the result and calls bindData.
        request("TAG", ApiUrls.getLostInfoUrl(),
                RequestMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder().put("lostArticleId", lostId).build(), false);
    }

    /**
     * 发请求告诉服务器已找到失物
     *
     */
    final void reportFound(int lostId) {
        // Tagged "Found" so that onRequestSuccess shows the toast and finishes the activity.
        request("Found", ApiUrls.getSetLostStatusUrl(),
                RequestMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder().put("lostArticleId", lostId).build(), false);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // lostInfo is only set here. onClick and animatePhotoIn read it, so taps before this
        // response are ignored.
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastHelper.getInstance().show("已经找到失物");
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (lostInfo == null) {
            return;
        }
        if (v.getId() == R.id.btn_my_lost_found) {
            // Here the action is chosen by isDriver, unlike the canCallDirectly check in
            // FoundLostDetailFragment.
            if (AppRole.isDriver()) {
                PhoneUtils.callPhone(getContext(), lostInfo.getMobile());
            } else {
                // Confirming calls reportFound through MyContactClickListener, and cancelling goes
                // to MyCancelClickListener.
                DialogHelper.showConfirm(getContext(), "提示", "确认失物已找到后，失物信息将从失物中心撤下", "确认", "取消", new MyContactClickListener(this), new MyCancelClickListener(this));
            }
        } else if (v.getId() == R.id.img_my_lost) {
            animatePhotoIn();
        } else if (v.getId() == R.id.photo_view) {
            hidePhoto();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        hidePhoto();
    }

    public void onOutsidePhotoTap() {
        hidePhoto();
    }

    private void animatePhotoIn() {
        if (photoLoaded) {
            // Starts at 20% scale and animates to full size, loading the full picture URL rather
            // than the thumbnail.
            photoView.setScale(0.2F);
            Glide.with(this)
                    .load(lostInfo.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            photoView.setVisibility(View.VISIBLE);
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(photoView, "scale", 1.0F);
            showAnimator.start();
        }
    }

    private void hidePhoto() {
        // Shrinks to 30% scale; the attached listener runs when the animation finishes or is
        // cancelled.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(photoView, "scale", 0.3F);
        hideAnimator.addListener(new MyPhotoHideAnimatorListener(this));
        hideAnimator.start();
    }
}
