/*
 * Passenger form for posting a lost item with an optional photo and a thank-you amount between 0
 * and 10000. Name and time must be non-empty before submit is enabled, and the time comes from a
 * two-wheel WheelAty that TimePicker turns into text, a timestamp and a bucket. Submit checks the
 * amount, then sends the fields and the photo as a multipart upload. PassengerUploadCallback
 * disables the button and passes the response to onRequestSuccess, which shows a push dialog with
 * the driver count; LostRewardCallback then opens MyLostDetailFragment once that dialog finishes.
 */
package com.cynemex.taxicommon.module.lost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.KeyboardHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.log.photo.PhotoPicker;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.upload.FileUploader;
import com.cynemex.base.upload.MultipartFile;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostIssueBean;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.WheelAty;

import java.io.File;
import java.util.List;

public class PassengerFragment extends BaseLostFragment implements TextWatcher, PhotoPicker.Callback, CommonAty.OnWheelSelectListener  {

    HeaderView headerView;
    EditText nameInput;
    EditText timeInput;
    EditText descInput;
    ImageView photoView;
    TextView submitButton;
    EditText goldInput;

    private String photoPath;
    private TimePicker timePicker;
    private long loseTime;//打开时间选择框后保存的时间戳
    private int selectedFirst = 0;
    private int selectedSecond = 0;
    private String bucket;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_presenger, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        headerView = view.findViewById(R.id.headerView);
        nameInput = view.findViewById(R.id.et_issue_name);
        timeInput = view.findViewById(R.id.et_issue_time);
        descInput = view.findViewById(R.id.et_issue_desc);
        photoView = view.findViewById(R.id.img_issue);
        submitButton = view.findViewById(R.id.btn_issue);
        goldInput = view.findViewById(R.id.et_issue_gold);

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        // The root view listens too, so a tap on empty form space reaches the last branch of
        // onClick and hides the keyboard.
        view.setOnClickListener(this);

        nameInput.addTextChangedListener(this);
        timeInput.addTextChangedListener(this);

        headerView.setTitle(R.string.str_issue_lost);
        headerView.setBackListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request registered under the save-article URL when the view is torn down.
        cancelRequest(ApiUrls.getSaveArticleUrl());
    }

    @Override
    public void onClick(View view) {
        if(isFastClick()){return;}
        if (view.getId() == R.id.et_issue_time){
            WheelAty.Options wheelOptions = new WheelAty.Options.Builder(2, "丢失时间").build();
            // A fresh TimePicker is seeded with the last indices and kept, so onWheelSelected
            // converts with the same instance.
            timePicker = new TimePicker(selectedFirst, selectedSecond);
            WheelAty.start(getActivity(), wheelOptions, timePicker);
        }  else if (view.getId() == R.id.btn_issue){
            submit();
        } else if (view.getId() == R.id.img_issue) {
            PhotoPicker.pick(getContext(), false, this);
        } else {
            KeyboardHelper.hideKeyboard(view);
        }
    }

    private void submit(){
        // getGoldValue reads the text again on each call. For example, 20000 fails the upper
        // bound, an empty field gives 0 and passes, and abc gives -1 and fails.
        if (getGoldValue() > 10000 || getGoldValue() < 0){
            ToastHelper.getInstance().show("感谢金只能在0到10000之间");
            return;
        }
        MultipartFile photo = null;
        // With no picked photo, both the path and the file in the part are null.
        File photoFile = photoPath != null ? new File(photoPath) : null;
        photo = new MultipartFile(photoPath, photoFile, "pic", "multipart/form-data;boundary=---------------------------7da2137580612\n", null);
        FileUploader.UploadListener uploadListener = new PassengerUploadCallback(this);

        MultipartFile[] files = null;
        if (photo != null){
            files = new MultipartFile[]{photo};
        }
        // loseTime and bucket stay 0 and null when no wheel choice was made; gold goes in as the
        // int that passed the range check.
        RequestParams requestParams = new RequestParams.RequestParamsBuilder()
                .put("isDriver", AppRole.getCurrentRole())
                .put("name", SessionUtils.getNickName())
                .put("title", getTitleText())
                .put("bucket", bucket)
                .put("loseOn", loseTime)
                .put("content", getDescText())
                .put("gold", getGoldValue()).build();
        // The result comes back through PassengerUploadCallback rather than through the base
        // request callbacks.
        progressDialog.show();
        uploadFile(ApiUrls.getSaveArticleUrl(), requestParams, files, uploadListener);
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        // A detached fragment has no context for the dialog, so the result is dropped.
        if (getActivity()==null)return;
        // PassengerUploadCallback sets beanJson to the raw response text, which is parsed again
        // here for the driver count and the new article id.
        LostIssueBean lostIssueBean = JSON.parseObject(apiResponse.beanJson, LostIssueBean.class);
        int count = lostIssueBean.getData().getDriverCount();
        int articleId = lostIssueBean.getData().getLostArticleId();
        // Navigation waits for the dialog: LostRewardCallback keeps articleId and opens the detail
        // screen only in its onFinish.
        DialogHelper.showPushDialog(getContext(), count, new LostRewardCallback(this, articleId));
        super.onRequestSuccess(apiResponse, loadingOptions);
    }

    /**
     * Description and amount do not count here; only the trimmed title and time must be non-empty.
     */
    public boolean isFormValid(){
        return !TextUtils.isEmpty(getTitleText())
                && !TextUtils.isEmpty(getTimeText());
    }

    private String getTitleText(){
        return nameInput.getText().toString().trim();
    }

    private String getDescText(){
        return descInput.getText().toString().trim();
    }

    private String getTimeText(){
        return timeInput.getText().toString().trim();
    }

    private int getGoldValue(){
        // Empty text counts as 0. Text that is no int (blank, or too large) counts as -1, which
        // the range check refuses.
        try {
            return TextUtils.isEmpty(goldInput.getText().toString()) ? 0 : Integer.valueOf(goldInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs only for nameInput and timeInput, the two fields that have this watcher.
        submitButton.setEnabled(isFormValid());
    }

    @Override
    public void onWheelSelected(List<Integer> indexList) {
        selectedFirst = indexList.get(0);
        selectedSecond = indexList.get(1);
        timeInput.setText(timePicker.formatText(selectedFirst, selectedSecond));
        loseTime = timePicker.getTimestamp(selectedFirst);
        bucket = timePicker.getBucket(selectedSecond);
    }

    @Override
    public void onPhotoPicked(String path) {
        // The picked path replaces any earlier one and is the file the next submit uploads.
        this.photoPath = path;
        com.bumptech.glide.Glide.with(this).load(path).into(photoView);
    }

    @Override
    public void onPickError(String reason) {
        // Pick errors are shown to the user as a toast.
        ToastHelper.getInstance().show(reason);
    }
}
