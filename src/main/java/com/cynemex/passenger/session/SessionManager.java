/*
 * Holds the signed-in passenger as a process-wide singleton backed by preferences. getPassenger
 * lazily restores the passenger from the PASSENGER_BEAN JSON and pushes the nickname to
 * SessionUtils. setPassenger updates memory, the stored token and that JSON together, then posts a
 * PassengerChangedEvent on the default EventBus.
 */
package com.cynemex.passenger.session;

import android.text.TextUtils;

import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.data.entity.Passenger;

import org.greenrobot.eventbus.EventBus;

/**
 * 维护乘客帐号数据,全局只保存一份数据实例
 */
public class SessionManager {
    private static String TAG = "app-->";
    private static volatile SessionManager instance = null;
    private Passenger passenger = null;

    private SessionManager() {
    }

    /**
     * Uses double-checked locking; because instance is volatile, other threads never see a partly
     * constructed object.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    public Passenger getPassenger() {
        if (passenger == null) {
            PassengerBean bean = PrefsHelper.getInstance().getBean("PASSENGER_BEAN", PassengerBean.class);
            if (bean != null) {
                passenger = bean.getData();
            }
        }

        // Runs on every call that finds a passenger, not only on the first load.
        if (passenger != null) {
            SessionUtils.setNickName(passenger.getNickName());
        }

        return passenger;
    }

    public void setPassenger(Passenger newPassenger, PassengerBean bean) {
        passenger = newPassenger;
        // A passenger with an empty token leaves the stored token as it was; only a null passenger
        // clears it.
        if (passenger != null && !TextUtils.isEmpty(passenger.getUserToken())) {
            PrefsHelper.getInstance().setUserToken(passenger.getUserToken());
        } else if (passenger == null) {
            PrefsHelper.getInstance().setUserToken(null);
        }
        if (bean != null) {
            PrefsHelper.getInstance().saveBeanJson("PASSENGER_BEAN", bean.beanJson);
        } else {
            PrefsHelper.getInstance().saveBeanJson("PASSENGER_BEAN", null);
        }

        // The event type is EVENT_LOGIN for every call, including one with a null passenger.
        EventBus.getDefault().post(new PassengerChangedEvent(PassengerChangedEvent.EVENT_LOGIN));
    }

    public static class PassengerChangedEvent {

        public static final int EVENT_LOGIN = 1;

        private int type;

        public PassengerChangedEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
