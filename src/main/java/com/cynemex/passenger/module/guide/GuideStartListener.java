/*
 * Ends the guide on a tap: it opens HomeAty, stores "first-open" as "false" through PrefsHelper,
 * turns off the transition animation and finishes the guide so back does not return to it.
 */
package com.cynemex.passenger.module.guide;

import android.content.Intent;
import android.view.View;

import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.module.home.HomeAty;

class GuideStartListener implements View.OnClickListener {

    final GuideAty guide;
    GuideStartListener(GuideAty guideAty) {
        this.guide = guideAty;
    }

    @Override
    public void onClick(View v) {
        Intent startHome = new Intent(guide, HomeAty.class);
        guide.startActivity(startHome);
        PrefsHelper.getInstance().put("first-open", "false");
        guide.overridePendingTransition(0, 0);
        guide.finish();
    }

}
