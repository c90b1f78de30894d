/*
 * Self-repeating tick that reposts itself on HomeAty.refreshLoop every 100 ms and animates the car
 * markers on each run. It continues until it is removed from that handler.
 */
package com.cynemex.passenger.module.home;

class HomeTimerRunnable implements Runnable {
    private final HomeAty homeAty;

    HomeTimerRunnable(HomeAty aty) {
        this.homeAty = aty;
    }

    @Override
    public void run() {
        // Reposting comes first, so the next tick is queued about 100 ms after this one starts,
        // not after the animation work ends.
        this.homeAty.refreshLoop.postDelayed(this, 100);
        this.homeAty.carManager.animateCars();
    }
}
