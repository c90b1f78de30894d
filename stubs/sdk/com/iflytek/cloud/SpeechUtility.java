// Stand-in for the iFlytek SDK's SpeechUtility: records the parameters, offers no speech.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility instance;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (instance == null) {
            instance = new SpeechUtility(params);
        }
        return instance;
    }
}
