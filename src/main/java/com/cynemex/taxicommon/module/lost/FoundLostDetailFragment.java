/*
 * Shows one lost-item notice, loaded by id, with a thumbnail-backed image, a zoomable full-size
 * photo and a role-dependent contact button. onCreateView reads the id put by newArguments and
 * posts the "TAG" detail request. onRequestSuccess then stores lostInfo and calls bindData, while
 * a "Found" reply shows a toast and finishes the activity. The contact button either dials the
 * item's mobile or opens a confirm dialog whose confirm handler calls reportFound.
 * PhotoLoadListener sets photoLoaded once Glide has the main image, which animatePhotoIn requires;
 * hidePhoto shrinks the photo view, and PhotoHideAnimatorListener hides it when that animation
 * ends or is cancelled.
 */
package com.cynemex.taxicommon.module.lost;

import android.animation.ObjectAnimator;
import android.os.Bundle;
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

public class FoundLostDetailFragment extends BaseLostFragment implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Key for the lost-item id in the arguments Bundle; newArguments writes it and onCreateView
     * reads it back.
     */
    private static final String LOST_ID_ARG = "K_LOST_ID";

    private HeaderView headerView;
    private TextView titleText;
    private ImageView imageView;
    private TextView timeText;
    private TextView driverText;
    private TextView infoText;
    private TextView contactButton;
    /**
     * Package-visible so PhotoHideAnimatorListener can set it to GONE after the shrink animation.
     */
    PhotoView photoView;
    /**
     * Also read by ContactDriverClickListener to get the id to report.
     */
    LostInfo lostInfo;
    private int lostId;
    /**
     * Set by PhotoLoadListener when Glide delivers the main image. While it is false,
     * animatePhotoIn does nothing, so taps on the image before loading are ignored.
     */
    boolean photoLoaded = false;

    /**
     * The id is stored as a boxed Integer through putSerializable, and getInt in onCreateView
     * reads that same entry back.
     */
    public static Bundle newArguments(int lostId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOST_ID_ARG, lostId);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);
        initViews();
        // A missing id argument falls back to 0, and that 0 is still sent as lostArticleId.
        lostId = getArguments().getInt(LOST_ID_ARG, 0);
        requestLostDetail(lostId);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests to both URLs this screen uses: the detail lookup and the
        // status update.
        cancelRequestsByUrl(ApiUrls.getLostInfoUrl());
        cancelRequestsByUrl(ApiUrls.getSetLostStatusUrl());
    }

    /**
     * 发请求加载失物详情
     *
     */
    private void requestLostDetail(int lostId) {
        // onRequestSuccess matches the "TAG" tag to bind the detail.
        request("TAG", ApiUrls.getLostInfoUrl(),
                RequestMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder().put("lostArticleId", lostId).build(), false);
    }

    /**
     * 发请求告诉服务器已找到失物
     *
     */
    final void reportFound(int lostId) {
        // Tagged "Found" so that onRequestSuccess shows the toast and finishes the activity. The
        // body uses the same lostArticleId key as the detail request.
        request("Found", ApiUrls.getSetLostStatusUrl(),
                RequestMethod.POST, LostInfoBean.class,
                new RequestParamsBuilder().put("lostArticleId", lostId).build(), false);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleText = (TextView) rootView.findViewById(R.id.tx_found_title);
        imageView = (ImageView) rootView.findViewById(R.id.img_found);
        timeText = (TextView) rootView.findViewById(R.id.tx_found_time);
        driverText = (TextView) rootView.findViewById(R.id.tx_found_driver);
        infoText = (TextView) rootView.findViewById(R.id.tx_found_info);
        contactButton = (TextView) rootView.findViewById(R.id.btn_found_tell_driver);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_and_found);
        headerView.setHost(this);

        // Sizes the image from the screen width minus 15dp on each side. For example, a
        // 1080px-wide screen at 3x density gives 1080 - 2*45 = 990px of height.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = ScreenHelper.getScreenWidth(getContext());
        int paddingHorizontal = ScreenHelper.dp2px(15.0F, getContext());
        params.height = width - 2 * paddingHorizontal;
        imageView.setLayoutParams(params);

        // Only the label depends on isDriver here; onClick chooses the action by
        // AppRole.canCallDirectly.
        if (AppRole.isDriver()) {
            contactButton.setText("已找到失主");
        } else {
            contactButton.setText("联系司机");
        }

        // The fragment handles all three clicks itself, and onClick tells them apart by view id.
        contactButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // A tap on the enlarged photo arrives in onPhotoTap, which hides it.
        photoView.setOnPhotoTapListener(this);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // lostInfo is only set here. The contact button and the photo handlers read it, so taps
        // before this response are ignored.
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastHelper.getInstance().show("已经联系到失主");
            // Finishing the activity leaves the screen once the server has accepted the status
            // change.
            getActivity().finish();
        }
    }

    private void bindData() {
        titleText.setText(lostInfo.getTitle());
        // Glide shows the smaller thumbnail URL first and then the full picture. SOURCE caching
        // keeps the original data on disk, which the reload in animatePhotoIn reuses.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(this)
                .load(ImageUrlUtils.toThumbnailUrl(lostInfo.getPic()));
        Glide.with(this)
                .load(lostInfo.getPic())
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new PhotoLoadListener(this))
                .into(imageView);
        timeText.setText(lostInfo.getLostStr());
        infoText.setText(lostInfo.getContent());
        driverText.setText(lostInfo.getName());
    }

    @Override
    public void onClick(View v) {
        if (lostInfo == null) {
            return;
        }
        if (v.getId() == R.id.btn_found_tell_driver) {
            // Roles that may call directly dial the item's mobile. Others get a confirm dialog
            // whose confirm button calls reportFound and whose cancel button only dismisses it.
            if (AppRole.canCallDirectly()) {
                PhoneUtils.callPhone(getContext(), lostInfo.getMobile());
            } else {
                DialogHelper.showConfirm(getContext(), "提示", "确认联系到失主后，失物信息将从失物中心撤下", "确认", "取消", new ContactDriverClickListener(this), new CancelClickListener(this));
            }
        } else if (v.getId() == R.id.img_found) {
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
        // Nothing happens until PhotoLoadListener has set photoLoaded.
        if (photoLoaded) {
            // Starts at 20% scale and grows to full size. The photo view loads the full picture
            // URL, not the thumbnail.
            photoView.setScale(0.2F);
            Glide.with(this)
                    .load(lostInfo.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            photoView.setVisibility(View.VISIBLE);
            // ObjectAnimator drives the "scale" property through PhotoView's setScale, animating
            // from the 0.2 set above to 1.0.
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(photoView, "scale", 1.0F);
            showAnimator.start();
        }
    }

    private void hidePhoto() {
        // Shrinks to 30% scale. The listener sets the view to GONE on end or cancel, and the next
        // animatePhotoIn resets the scale to 0.2.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(photoView, "scale", 0.3F);
        hideAnimator.addListener(new PhotoHideAnimatorListener(this));
        hideAnimator.start();
    }
}
