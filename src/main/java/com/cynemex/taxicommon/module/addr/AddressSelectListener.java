/*
 * Receives an address chosen for a given type; AddressAty forwards nested-page results to it.
 */
package com.cynemex.taxicommon.module.addr;

import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

public interface AddressSelectListener {

    void onAddressSelected(AddressType type, AddressInfo data);
}
