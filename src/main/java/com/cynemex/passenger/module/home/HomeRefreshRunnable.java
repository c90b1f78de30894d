/*
 * Asks HomeAty to request the positions of nearby cars. It reads the activity's location when it
 * runs, not when it is posted.
 */
package com.cynemex.passenger.module.home;

class HomeRefreshRunnable implements Runnable {
    private final HomeAty homeAty;

    HomeRefreshRunnable(HomeAty aty) {
        this.homeAty = aty;
    }

    @Override
    public void run() {
        this.homeAty.requestCarsPosition(this.homeAty.location);
    }
}
