/*
 * Each run lowers the fragment's countdown by one and asks the fragment to redraw the button and
 * schedule the next tick.
 */
package com.cynemex.passenger.module.login;

class ResendCountdownTask implements Runnable {
    final LoginFrg loginFrg;

    ResendCountdownTask(LoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void run() {
        this.loginFrg.countdown--;
        this.loginFrg.scheduleCountdownTick();
    }
}
