/*
 * Repeating map refresh for OngoingHolder: each run first reschedules itself 100 ms ahead, then
 * advances the driver track and shows the info window only for statuses 2 and 3.
 */
package com.cynemex.passenger.module.ongoing;

class RefreshTask implements Runnable {

    final OngoingHolder holder;

    RefreshTask(OngoingHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.handler.postDelayed(this, 100);
        if (holder.driverTrack != null) {
            holder.driverTrack.update();
        }
        boolean show = holder.status == 2 || holder.status == 3;
        holder.updateInfoWindow(show);
    }
}
