/*
 * Stores and loads the list of comment tags as JSON. loadComments prefers the copy that
 * saveComments put in preferences and, when none is saved, parses the bundled assets/comment.json
 * instead. The fallback result is not written back, so the asset is read again on every load until
 * saveComments is called.
 */
package com.cynemex.passenger.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.taxicommon.data.bean.CommentListBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 评论标签相关的业务
 */
public class CommentUtils {
    public static final String PREFS_KEY = "CommentTag";

    public static void saveComments(Context context, CommentListBean data){
        String json = JSON.toJSONString(data);
        PrefsHelper.getInstance().saveBeanJson(PREFS_KEY, json);
    }

    public static CommentListBean loadComments(Context context){
        // A null here means nothing has been saved under PREFS_KEY yet.
        CommentListBean data = PrefsHelper.getInstance().getBean(PREFS_KEY, CommentListBean.class);
        if(data != null) {
            Logger.debug("CommentUtils --- " + "从本地SP中获取列表");
        }
        else{
            Logger.debug("CommentUtils --- " + "从json文件中获取列表");
            String json = readCommentJson(context);
            // If reading the asset failed, readCommentJson returned an empty string, and that
            // empty string is what gets parsed here.
            data = JSON.parseObject(json, CommentListBean.class);
        }

        return data;
    }

    /**
     * 从assets中的comment.json读取评论标签json数据，出错时返回空字符串
     * @param context
     * @return
     */
    private static String readCommentJson(Context context) {
        String json = "";
        StringBuffer sb = new StringBuffer();
        InputStream is;
        try {
            is = context.getAssets().open("comment.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                // Every line, including the last, gets a CRLF appended, which JSON treats as
                // whitespace.
                sb.append(line + "\r\n");
            }
            br.close();
            json = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("CommentUtils --- " + "initJsonData出现异常！");
        }
        return json;
    }

}
