/*
 * Driver form for posting a found item with its photo. The photo path comes from the hosting
 * activity's intent, is shown at once, and can be replaced through PhotoPicker. Name and time must
 * be non-empty before submit is enabled; the time comes from a two-wheel WheelAty whose indices
 * TimePicker turns into text, a timestamp and a bucket. Submit sends the fields and the photo as a
 * multipart upload, and DriverUploadCallback hands the response to onRequestSuccess, which opens
 * FoundLostDetailFragment for the new article and finishes the activity.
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
import com.cynemex.base.log.ScreenHelper;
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

public class LostIssueDriverFragment extends BaseLostFragment implements TextWatcher, PhotoPicker.Callback, CommonAty.OnWheelSelectListener {

    /**
     * newArguments puts the path in a Bundle under this key, while onCreateView reads it from the
     * hosting activity's intent extras.
     */
    public static String EXTRA_PHOTO_PATH = "PHOTO_PATH";
    HeaderView headerView;
    EditText nameInput;
    EditText timeInput;
    EditText descInput;
    ImageView photoView;
    TextView submitButton;
    View reuploadButton;

    private String photoPath;
    private TimePicker timePicker;
    private long loseTime;//打开时间选择框后保存的时间戳
    /**
     * Wheel indices of the last time choice, so the picker reopens on that choice; both start at
     * 0.
     */
    private int selectedFirst = 0;
    private int selectedSecond = 0;
    private String bucket;

    public static Bundle newArguments(String photoPath) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHOTO_PATH, photoPath);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_driver, container, false);

        initViews(view);
        // File(String) throws NullPointerException on a null path, so the intent must carry this
        // extra.
        String photoPath = getActivity().getIntent().getStringExtra(EXTRA_PHOTO_PATH);
        com.bumptech.glide.Glide.with(getActivity())
                .load(new File(photoPath))
                .into(photoView);
        this.photoPath = photoPath;
        return view;
    }

    private void initViews(View view) {
        headerView = view.findViewById(R.id.headerView);
        nameInput = view.findViewById(R.id.et_issue_name);
        timeInput = view.findViewById(R.id.et_issue_time);
        descInput = view.findViewById(R.id.et_issue_desc);
        photoView = view.findViewById(R.id.img_issue);
        submitButton = view.findViewById(R.id.btn_issue);
        reuploadButton = view.findViewById(R.id.btn_re_upload);

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        reuploadButton.setOnClickListener(this);

        nameInput.addTextChangedListener(this);
        timeInput.addTextChangedListener(this);

        headerView.setTitle(R.string.str_issue_lost);
        headerView.setBackListener(this);
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        // Makes the photo a square as wide as the screen minus the default margin on each side;
        // for example, a 1080 px screen with a 48 px margin gives 1080 - 96 = 984 px per side.
        layoutParams.width = (int) (ScreenHelper.getScreenWidth(getContext()) - 2*getContext().getResources().getDimension(R.dimen.dim_default_margin));
        layoutParams.height = layoutParams.width;
        photoView.setLayoutParams(layoutParams);
        descInput.setOnTouchListener(new TouchListener(this));
    }

    @Override
    public void onClick(View view) {
        // Drops the click when isFastClick() is true, so a quick second tap does not repeat the
        // action.
        if (isFastClick()){return;}
        if (view.getId() == R.id.img_issue){
            openPhotoPicker();
        }else if (view.getId() == R.id.btn_issue){
            submit();
        }else if (view.getId() == R.id.et_issue_time){
            WheelAty.Options wheelOptions = new WheelAty.Options.Builder(2, "捡到时间").build();
            // A new TimePicker is built on every open and seeded with the last indices. It is kept
            // in the field because onWheelSelected converts the chosen indices with this same
            // instance.
            timePicker = new TimePicker(selectedFirst, selectedSecond);
            WheelAty.start(getActivity(), wheelOptions ,timePicker);
        }else if (view.getId() == R.id.btn_re_upload){
            openPhotoPicker();
        }
    }

    private void openPhotoPicker() {
        PhotoPicker.pick(getContext(), false, this);
    }

    private void submit(){
        File photoFile = photoPath != null ? new File(photoPath) : null;
        // When no photo path is set, the part is still built, with a null path and a null file.
        MultipartFile photo = new MultipartFile(photoPath, photoFile, "pic", "multipart/form-data;boundary=---------------------------7da2137580612\n", null);
        FileUploader.UploadListener uploadListener = new DriverUploadCallback(this);
        MultipartFile[] files = null;
        if (photo != null){
            files = new MultipartFile[]{photo};
        }
        // loseTime and bucket hold 0 and null until a wheel choice is made; title and description
        // are sent trimmed.
        RequestParams requestParams = new RequestParams.RequestParamsBuilder()
                .put("isDriver", AppRole.getCurrentRole())
                .put("name", SessionUtils.getNickName())
                .put("title", getTitleText())
                .put("bucket", bucket)
                .put("loseOn", loseTime)
                .put("content", getDescText()).build();
        // The result reaches this fragment through DriverUploadCallback rather than through the
        // base request callbacks.
        progressDialog.show();
        uploadFile(ApiUrls.getSaveArticleUrl(), requestParams, files, uploadListener);
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, LoadingOptions loadingOptions) {
        // A detached fragment has no activity to start the detail screen from or to finish, so the
        // result is dropped.
        if (getActivity()==null)return;
        super.onRequestSuccess(apiResponse, loadingOptions);
        // DriverUploadCallback sets beanJson to the raw response text, which is parsed again here
        // into LostIssueBean for the new article id.
        LostIssueBean lostIssueBean = JSON.parseObject(apiResponse.beanJson, LostIssueBean.class);
        lostIssueBean.getData().getDriverCount();
        Bundle args = FoundLostDetailFragment.newArguments(lostIssueBean.getData().getLostArticleId());
        CommonAty.start(getContext(), FoundLostDetailFragment.class, args);
        ToastHelper.getInstance().show("发布成功");
        getActivity().finish();
    }

    /**
     * Description is optional, and only the trimmed title and time decide validity, so whitespace
     * alone counts as empty.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only nameInput and timeInput carry this watcher, so the check runs on their edits and
        // not on description edits.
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
    public void onPickError(String reason) {

    }

    @Override
    public void onPhotoPicked(String path) {
        // The new path replaces the one from the intent, so the next submit uploads the newly
        // picked file.
        this.photoPath = path;
        com.bumptech.glide.Glide.with(this).load(path).into(photoView);
    }
}
