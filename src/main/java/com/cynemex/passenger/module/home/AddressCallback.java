/*
 * Takes reverse-geocoding results for the map centre and passes them to HomeAty: the pin fragment
 * shows the text and HomeFragment gets a start address.
 */
package com.cynemex.passenger.module.home;

import android.text.TextUtils;

import com.cynemex.base.utils.LocationHelper;
import com.cynemex.base.log.StringUtils;
import com.cynemex.taxicommon.data.entity.AddressInfo;

class AddressCallback implements LocationHelper.LocationListener {

    final HomeAty home;

    AddressCallback(HomeAty home) {
        this.home = home;
    }

    @Override
    public void onAddressResolved(String name, String addr) {
        if (home.overlayFragment != null) {
            home.overlayFragment.setAddr(name, addr);
        }
        // A start address is built only with a non-empty name and a known location; its
        // coordinates come from home.location, the geocoded point, not from this callback.
        if (home.homeFragment != null
                && !TextUtils.isEmpty(name)
                && home.location != null) {
            AddressInfo bean = new AddressInfo();
            bean.setAddress(name);
            bean.setDetail(StringUtils.safe(addr));
            bean.setLat(home.location.latitude);
            bean.setLng(home.location.longitude);
            home.address = bean;
            home.homeFragment.setStartAddress(bean);
        }

    }
}
