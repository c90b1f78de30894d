/*
 * Disables the passenger form's submit button, reaching it through the callback's owning
 * PassengerFragment; PassengerUploadCallback posts it.
 */
package com.cynemex.taxicommon.module.lost;

class DisableSubmitRunnable implements Runnable {

    final PassengerUploadCallback owner;

    DisableSubmitRunnable(PassengerUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.submitButton.setEnabled(false);
    }
}
