/*
 * Relays input-box actions to the fragment: each text change starts a presenter search, clearing
 * hides the keyboard, and the search button does nothing.
 */
package com.cynemex.taxicommon.module.addr;

import com.cynemex.taxicommon.view.AddressInputView;

class AddressInputListener implements AddressInputView.OnActionListener {

    final AddressFragment fragment;

    AddressInputListener(AddressFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClearClicked() {
        fragment.hideSoftInput();
    }

    @Override
    public void onSearchClicked() {

    }

    @Override
    public void onTextChanged(String input) {
        fragment.presenter.search(input);
    }

}
