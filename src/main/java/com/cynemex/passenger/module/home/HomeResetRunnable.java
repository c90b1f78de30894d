/*
 * Delayed step posted by HomeFragment after the address screen opens. It clears the chosen
 * departure time and switches the panel to start-order mode for a now order.
 */
package com.cynemex.passenger.module.home;

class HomeResetRunnable implements Runnable {
    private final HomeFragment fragment;

    HomeResetRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.departTime = 0;
        // Requires the fragment's view holder to still exist when the delay ends.
        this.fragment.viewHolder.showStartOrder(true);
    }
}
