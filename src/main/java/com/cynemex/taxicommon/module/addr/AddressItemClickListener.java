/*
 * Turns a list-item click into a save-mode selection using the fragment's own address type, so
 * home and workplace picks are posted before being returned.
 */
package com.cynemex.taxicommon.module.addr;

import com.cynemex.base.OnItemClickListener;
import com.cynemex.taxicommon.data.entity.AddressInfo;

class AddressItemClickListener implements OnItemClickListener<AddressInfo> {

    final AddressFragment fragment;

    AddressItemClickListener(AddressFragment frg) {
        fragment = frg;
    }

    @Override
    public void onItemClick(AddressInfo data) {
        fragment.handleSelection(fragment.addressType, data, true);
    }
}
