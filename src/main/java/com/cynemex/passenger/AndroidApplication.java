/*
 * Sets up the passenger app at process start. It registers the fragments the shared order-detail
 * screen shows, points session handling at the login and home screens, and starts the map, push
 * and speech SDKs. It then copies build-time settings from the app's generated BuildConfig into
 * AppConfig. The debug inspector and the server host are chosen only after that copy, because both
 * depend on AppConfig.debug.
 */
package com.cynemex.passenger;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.cynemex.base.AppConfig;
import com.cynemex.base.BaseApp;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.passenger.module.ongoing.OngoingOrderFragment;
import com.cynemex.passenger.module.ongoing.WaitingOrderFragment;
import com.cynemex.passenger.module.ongoing.FinishedOrderFragment;
import com.cynemex.passenger.module.pay.OrderPayFragment;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import java.lang.reflect.Field;

/**
 * Android main application
 */
public class AndroidApplication extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        AppRole.init();
        //订单详情界面
        OrderDetailAty.setOngoingFragments(WaitingOrderFragment.class, OngoingOrderFragment.class);
        OrderDetailAty.setPayFragment(OrderPayFragment.class);
        OrderDetailAty.setFinishedFragment(FinishedOrderFragment.class);
        SDKInitializer.initialize(getApplicationContext());

        SessionUtils.setLoginActivity(LoginAty.class);
        SessionUtils.setHomeActivity(HomeAty.class);
        SessionUtils.setAutoLogin(false);
        JPushInterface.init(this);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

        //反射主项目中的配置类（BuildConfig）配置数据
        try {
            AppConfig.packageName = this.getPackageName();
            // The class name is built from the runtime package name, so the generated BuildConfig
            // must live in that package.
            Class buildConfigClass = Class.forName(AppConfig.packageName + ".BuildConfig");

            // Fields are read in this order, and the first missing one jumps to the catch. For
            // example, a missing LOG_ENABLED leaves debug, host and debugHost set and the last
            // four fields unchanged.
            AppConfig.debug = readStaticField(buildConfigClass, "DEBUG");
            AppConfig.host = readStaticField(buildConfigClass, "HOST");
            AppConfig.debugHost = readStaticField(buildConfigClass, "DEBUG_HOST");
            AppConfig.logEnabled = readStaticField(buildConfigClass, "LOG_ENABLED");
            AppConfig.contactUsPhone = readStaticField(buildConfigClass, "CONTACT_US_PHONE");
            AppConfig.iflytekAppId = readStaticField(buildConfigClass, "IFLYTEK_APPID");
            AppConfig.wxAppId = readStaticField(buildConfigClass, "WX_APPID");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Log.d("app-->", "MyConfig.DEBUG=" + AppConfig.debug);
        if (AppConfig.debug) {
            Stetho.initialize(Stetho.newInitializerBuilder(this)
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                    .build());
        }

        if(AppConfig.debug)
            ApiUrls.setServerHost(AppConfig.debugHost);
        else
            ApiUrls.setServerHost(AppConfig.host);
    }

    /**
     * getField sees only public fields. The value comes back as an unchecked T, so a type mismatch
     * with the AppConfig field throws ClassCastException at the assignment in onCreate, which none
     * of the catches there handle.
     */
    private <T> T readStaticField(Class cls, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = cls.getField(fieldName);
        boolean isAccessible = field.isAccessible();
        if (!isAccessible) {
            field.setAccessible(true);
        }

        // For a static field, the argument passed to get is ignored.
        T value = (T) field.get(cls);
        if (!isAccessible) {
            field.setAccessible(false);
        }

        return value;
    }
}
