/*
 * Receives the passenger form's upload result. Progress is logged, the submit button is disabled,
 * and the response text goes back to PassengerFragment.
 */
package com.cynemex.taxicommon.module.lost;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.log.Logger;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.upload.FileUploader;

class PassengerUploadCallback implements FileUploader.UploadListener {

    final PassengerFragment owner;

    PassengerUploadCallback(PassengerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int uploaded, int total) {
        Logger.d("MyCenterAty ---- 已上传:" + uploaded +"/总量:"+total);
    }

    @Override
    public void onResponse(String response) {
        Logger.d("response=" + response);
        // post queues the change on the button's UI thread, whatever thread calls onResponse. It
        // comes before the check, so both the error path and the success path disable submit.
        owner.submitButton.post(new DisableSubmitRunnable(this));
        if (TextUtils.isEmpty(response)){
            owner.onUploadError();
        }else {
            ApiResponse apiResponse = JSON.parseObject(response, ApiResponse.class);
            apiResponse.beanJson = response;
            // beanJson keeps the raw text so onRequestSuccess can parse it again as LostIssueBean.
            owner.onRequestSuccess(apiResponse, new LoadingOptions(true, false));
        }
    }
}
