/*
 * Runs the passenger home screen: a Baidu map with a centre pin (CenterPinFragment), a
 * HomeFragment panel and a MenuFragment drawer. The map centre comes from location results via
 * HomeHandler or from map moves via onMapStatusChanged. It is stored in location, reverse-geocoded
 * through AddressCallback into address, and used to poll nearby cars, whose replies feed
 * CarMarkerManager and the pin's counter. Polling runs only between onResume and onPause, gated by
 * refreshing. Push extras may open an order or message screen, and the pin's wave state survives
 * re-creation.
 */
package com.cynemex.passenger.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.log.DeviceInfo;
import com.cynemex.base.utils.LocationHelper;
import com.cynemex.base.log.Logger;
import com.cynemex.base.utils.MapHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.base.utils.update.UpdateHelper;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.DialogHelper;
import com.cynemex.passenger.jpush.JPushHelper;
import com.cynemex.passenger.module.menu.MenuFragment;
import com.cynemex.passenger.module.message.MessageCenterFragment;
import com.cynemex.passenger.module.time.TimeSelectAty;
import com.cynemex.passenger.view.MenuClickEvent;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.service.SocketManager;
import com.cynemex.taxicommon.helper.AddressUtils;
import com.cynemex.taxicommon.helper.MapViewHelper;
import com.cynemex.taxicommon.config.ConfigLoader;
import com.cynemex.taxicommon.config.ConfigManager;
import com.cynemex.taxicommon.data.bean.DriverLocationBean;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;
import com.cynemex.taxicommon.data.bean.OrderStatusBean;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.DriverLocationInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HomeAty extends BaseActivity implements OrderCountProvider, HomeCallback {

    DrawerLayout drawerLayout;

    /**
     * Start address handed to HomeFragment; set by AddressCallback or applyAddress.
     */
    AddressInfo address;

    /**
     * Current map centre; null until the first location result, map move or picked address.
     */
    LatLng location;

    Overlay locationOverlay;

    CenterPinFragment overlayFragment;
    HomeFragment homeFragment;
    MenuFragment menuFragment;

    MapView mapView;

    /**
     * Whether the pin was waving when state was saved; onResume consumes it once.
     */
    boolean restoring;

    /**
     * Size of the last cars_position reply, returned by getCount; 0 before any reply.
     */
    private int driverCount;

    CarMarkerManager carManager;

    /**
     * 0 before the first pause, so the first onResume passes the interval check and clears the
     * still-empty marker set.
     */
    private long lastPauseTime;

    public AddressInfo getAddress() {
        return address;
    }

    Handler locationHandler = new HomeHandler(this);

    /**
     * In ms; e.g. paused at t and resumed at t + 20000, 20000 > 15000, so onResume clears the
     * cars.
     */
    private final long carRefreshInterval = 15 * 1000;

    LocationHelper.LocationListener addressCallback = new AddressCallback(this);

    Handler busHandler = new HomeMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PARAMS holds the pin's waving flag written by onSaveInstanceState.
        if (savedInstanceState != null) {
            restoring = savedInstanceState.getBoolean("PARAMS", false);
        }
        setContentView(R.layout.aty_home);
        // Runs after super.onCreate, so fragments restored there have already passed through
        // onAttachFragment and are reused.
        initViews();

        drawerLayout = (DrawerLayout) findViewById(R.id.layDrawer);

        // Registered here and unregistered in onDestroy, as busHandler is with SocketManager.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        SocketManager.getInstance().addListener(busHandler);
        handlePushIntent(getIntent());

        UpdateHelper.getInstance().setEnabled(true);

        ConfigManager.getInstance().loadFromPrefs();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.error("----- : " + JPushInterface.getRegistrationID(this));

        // After re-creation with a waving pin, onAction restarts the wave and hides the panel
        // instead of the normal reset below.
        if (restoring) {
            restoring = false;
            onAction();
        } else {
            if (SessionUtils.isLoggedIn()) {
                // Only a logged-in user asks for order status; the reply opens DialogHelper's
                // order status dialog in onRequestSuccess.
                requestOrderStatus();
            }
            stopOverlayWave();
            if (homeFragment != null) {
                homeFragment.showContainer();
            }
        }

        // 如果距离上次退出大于刷新间隔，就需要清除图标
        if (System.currentTimeMillis() - lastPauseTime > carRefreshInterval) {
            carManager.clearCars();
        }

        // 开始请求附近车辆
        startRefreshing();
        // Posted with no delay; onPause removes it again.
        refreshLoop.postDelayed(carsTask, 0);

        // Started on every resume and stopped only in onDestroy.
        SocketManager.getInstance().startHeartbeat();

        // Version check on every resume with platform, role and installed version name.
        UpdateHelper.getInstance().checkUpdate(this, ApiUrls.getVersionUrl(),
                new RequestParams.RequestParamsBuilder()
                        .put("platform", "android")
                        .put("isDriver", AppRole.isDriver())
                        .put("versionNo", DeviceInfo.getVersionName(this))
                        .build());

        ConfigLoader.getInstance().init(getApplicationContext());
    }

    /**
     * Also called from onResume after a restore: the pin waves and HomeFragment's container is
     * hidden, which the normal onResume path reverses.
     */
    @Override
    public void onAction() {
        startOverlayWave();
        if (homeFragment != null) {
            homeFragment.hideContainer();
        }
    }

    public void startOverlayWave() {
        if (overlayFragment != null) overlayFragment.startWave();
    }

    public void stopOverlayWave() {
        if (overlayFragment != null) overlayFragment.stopWave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocketManager.getInstance().removeListener(busHandler);
        SocketManager.getInstance().stopHeartbeat();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    private void initViews() {

        // Each field is already set when onAttachFragment received a fragment of that type, so an existing
        // fragment is kept and not added twice.
        if (this.overlayFragment == null) {
            this.overlayFragment = CenterPinFragment.newInstance();
            addFragment(R.id.layContainer, this.overlayFragment, "OverlayFrg");
        }

        if (this.homeFragment == null) {
            this.homeFragment = HomeFragment.newInstance();
            addFragment(R.id.frgContainer, this.homeFragment, "HomeFrg");
        }

        if (this.menuFragment == null) {
            this.menuFragment = MenuFragment.newInstance();
            addFragment(R.id.menuContainer, this.menuFragment, "MenuFrg");
        }

        // The map view is given locationHandler, the HomeHandler that applies location results to
        // this activity.
        MapHelper.getInstance().init(this, 0);
        mapView = MapViewHelper.createMapView(this, (RelativeLayout) findViewById(R.id.mapContainer), locationHandler);
        mapView.getMap().setOnMapStatusChangeListener(new HomeMapStatusListener(this));

        // Needs mapView, so it is created right after it.
        carManager = new CarMarkerManager(mapView);

        // This local shadows the field; the field itself is assigned in onCreate after initViews
        // returns.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.layDrawer);
        drawerLayout.addDrawerListener(new HomeDrawerListener(this));
    }

    private void requestOrderStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts an empty parameter map; the tag orderstatus selects the branch in
        // onRequestSuccess.
        request("orderstatus", ApiUrls.getOrderStatusUrl(), RequestMethod.POST, OrderStatusBean.class, params);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions params) {
        super.onRequestSuccess(response, params);
        if ("orderstatus".equals(response.getRequestTag())) {
            OrderStatusBean bean = (OrderStatusBean) response;
            DialogHelper.showOrderStatusDialog(this, this, bean.getData());
        } else if ("cars_position".equals(response.getRequestTag())) {
            DriverLocationBean bean = (DriverLocationBean) response;
            List<DriverLocationInfo> drivers = bean.getData();
            // Stored for getCount and shown on the pin before the markers are updated.
            driverCount = drivers.size();
            if (overlayFragment != null) {
                overlayFragment.setNum(drivers.size());
            }
            carManager.updateCars(drivers);
        }
    }

    /**
     * Each map move makes its target the new location, geocodes it, bounces the pin and polls cars
     * around it.
     */
    public void onMapStatusChanged(MapStatus status) {
        location = status.target;

        LocationHelper.getInstance().reverseGeocode(location, addressCallback);
        if (overlayFragment != null) {
            overlayFragment.startJump();
        }

        requestCarsPosition(location);
    }

    void requestCarsPosition(LatLng location) {
        // While refreshing, each request re-arms refreshCarsTask 5 s ahead, removing any pending
        // one first so one stays queued; the request shows no loading or error UI, and lat and lng
        // are omitted while location is null.
        if (refreshing) {
            refreshHandler.removeCallbacks(refreshCarsTask);
            refreshHandler.postDelayed(refreshCarsTask, 5000);

            LoadingOptions loadingOptions = new LoadingOptions().setShowLoading(false).setShowError(false);
            HashMap<String, String> params = new HashMap<String, String>();
            if (location != null) {
                params.put("lat", String.valueOf(location.latitude));
                params.put("lng", String.valueOf(location.longitude));
            }
            requestWithOptions("cars_position", ApiUrls.getMapUrl(),
                    RequestMethod.POST, DriverLocationBean.class, params, loadingOptions);
        }
    }

    private Handler refreshHandler = new Handler();

    Runnable refreshCarsTask = new HomeRefreshRunnable(this);

    private boolean refreshing = false;

    Handler refreshLoop = new Handler();

    Runnable carsTask = new HomeTimerRunnable(this);

    /**
     * Only the switch from off to on sends a request.
     */
    private void startRefreshing() {
        if (!refreshing) {
            refreshing = true;
            requestCarsPosition(location);
        }
    }

    private void stopRefreshing() {
        refreshing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // With refreshing false, requestCarsPosition sends nothing until the next startRefreshing.
        stopRefreshing();
        refreshLoop.removeCallbacks(carsTask);
        lastPauseTime = System.currentTimeMillis();
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * HomeHandler dismisses this loading dialog on any message it handles.
     */
    public void showLocating() {
        MapHelper.getInstance().locate(locationHandler);
        showLoading("正在定位...");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the start-order view; only otherwise does the activity go back
        // normally.
        if (homeFragment != null && homeFragment.isStartOrderShown()) {
            homeFragment.showNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    // called when a fragment is attached to this activity
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each field keeps the first instance of its type that attaches.
        if (fragment instanceof CenterPinFragment) {
            if (this.overlayFragment == null) {
                this.overlayFragment = (CenterPinFragment) fragment;
            }
        } else if (fragment instanceof HomeFragment) {
            if (this.homeFragment == null) {
                this.homeFragment = (HomeFragment) fragment;
            }
        } else if (fragment instanceof MenuFragment) {
            if (this.menuFragment == null) {
                this.menuFragment = (MenuFragment) fragment;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuClickEvent event) {
        // Only type 1 is handled, closing the drawer; other types are ignored.
        switch (event.type) {
            case 1: {
                closeDrawer();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes return an AddressInfo in PARAMS on RESULT_OK; only 107 also moves the map via
        // applyAddress, and HomeFragment gets the code mapped through
        // AddressUtils.fromRequestCode.
        if (requestCode == 107 || requestCode == 108) {
            if (resultCode == RESULT_OK) {
                AddressInfo addr = (AddressInfo) data.getSerializableExtra("PARAMS");
                if (requestCode == 107) {
                    applyAddress(addr);
                }

                if (homeFragment != null) {
                    homeFragment.onAddressSelected(AddressUtils.fromRequestCode(requestCode), addr);
                }
            }
        } else if (requestCode == TimeSelectAty.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (homeFragment != null) {
                    // Missing extras give 0 and false.
                    long time = data.getLongExtra("PARAMS", 0);
                    boolean isNow = data.getBooleanExtra("CONFIG", false);
                    homeFragment.onTimeSelected(time, isNow);
                }
            }
        }
    }

    /**
     * An address without coordinates is ignored; otherwise it becomes the new address and centre,
     * the map moves there and the pin shows its text.
     */
    private void applyAddress(AddressInfo addr) {
        LatLng location = addr.getLatLng();
        if (location != null) {
            this.address = addr;
            this.location = location;
            MapHelper.getInstance().moveTo(mapView.getMap(), this.location);
            if (overlayFragment != null) {
                overlayFragment.setAddr(addr.getAddress(), addr.getDetail());
                overlayFragment.startJump();
            }
        }
    }

    public void refreshCenterMarker(BaiduMap map, LatLng position) {
        try {
            // The previous marker is removed first, so one marker from this method stays on the
            // map.
            if (locationOverlay != null) {
                locationOverlay.remove();
            }

            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_current_location);
            OverlayOptions options = new MarkerOptions().position(position).icon(bitmap).anchor(0.5f, 0.5f).zIndex(0);
            locationOverlay = map.addOverlay(options);
        } catch (Exception e) {
            Logger.error("HomeAty --- refreshCenter出现异常！");
        }
    }

    @Override
    public int getCount() {
        // Reports the latest nearby-car count to OrderCountProvider callers.
        return driverCount;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity go through the same push handling as onCreate.
        handlePushIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        // Push extras are handled unless the session is logged out; task 12 or 10 with a non-empty
        // order id opens OrderDetailAty, and task 7 opens MessageCenterFragment in CommonAty.
        if (!SessionUtils.isLoggedOut()) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                JPushMsgBean msgBean = JPushHelper.parseMessage(bundle);
                if (msgBean != null) {
                    String task = msgBean.getTask();
                    if (!TextUtils.isEmpty(task)) {
                        if ("12".equals(task)
                                || "10".equals(task)) {
                            String orderId = msgBean.getOrderId();
                            if (!TextUtils.isEmpty(orderId)) {
                                OrderDetailAty.start(this, orderId);
                            }
                        } else if ("7".equals(task)) {
                            CommonAty.start(this, MessageCenterFragment.class);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The waving flag is written before super so it lands in the saved bundle; onCreate reads
        // it back into restoring.
        if (outState != null) {
            if (overlayFragment != null) {
                boolean waving = overlayFragment.isWaving();
                Logger.error("----- : waving = " + waving);
                outState.putBoolean("PARAMS", waving);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
