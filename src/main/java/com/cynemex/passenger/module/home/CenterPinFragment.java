/*
 * Overlay drawn at the map centre: a pin with a count label, an address bubble with a pointer
 * triangle, and a wave layer that takes the pin group's place while waving. onCreateView inflates
 * the layout, looks up every view and loads the jump animation, and the other methods act on those
 * views, so most of them check for null views when called before inflation. The count comes from
 * the host activity when it implements OrderCountProvider, otherwise 0, and setNum can overwrite
 * it later. startWave and stopWave swap the container and the wave layer and record the state that
 * isWaving reports.
 */
package com.cynemex.passenger.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.widget.wave.WaveLayout;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.TextSpanUtils;

public class CenterPinFragment extends BaseFragment {
    View centerView;
    ImageView pinImage;
    TextView numText;
    TextView addrText;
    LinearLayout addrLayout;
    ImageView triangleImage;
    LinearLayout container;
    WaveLayout waveLayout;
    Animation jumpAnimation;
    /**
     * Tracks which layer is showing. It is not read back from the views, so it stays correct only
     * while visibility changes go through startWave and stopWave.
     */
    private boolean waving;

    public void startWave() {
        // INVISIBLE rather than GONE keeps the container's space, so the layout does not shift
        // while the wave shows.
        this.container.setVisibility(View.INVISIBLE);
        this.waveLayout.setVisibility(View.VISIBLE);
        this.waveLayout.startWave();
        this.waving = true;
    }

    public void stopWave() {
        this.container.setVisibility(View.VISIBLE);
        this.waveLayout.setVisibility(View.INVISIBLE);
        this.waveLayout.stopWave();
        this.waving = false;
    }

    public boolean isWaving() {
        return this.waving;
    }

    public static CenterPinFragment newInstance() {
        return new CenterPinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the root element of frg_overlay are not
        // applied.
        this.rootView = inflater.inflate(R.layout.frg_overlay, null);
        this.jumpAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.jump);
        this.centerView = this.rootView.findViewById(R.id.centerView);
        this.pinImage = (ImageView) this.rootView.findViewById(R.id.imgPin);
        this.numText = (TextView) this.rootView.findViewById(R.id.tvNum);
        this.addrText = (TextView) this.rootView.findViewById(R.id.tvAddr);
        this.addrLayout = (LinearLayout) this.rootView.findViewById(R.id.layAddr);
        this.triangleImage = (ImageView) this.rootView.findViewById(R.id.imgTri);
        this.container = (LinearLayout) this.rootView.findViewById(R.id.lay);
        this.waveLayout = (WaveLayout) this.rootView.findViewById(R.id.imgWave);
        // Runs after numText is looked up, because updateNum writes into it straight away.
        updateNum();
        return this.rootView;
    }

    private void updateNum() {
        // A host that does not implement OrderCountProvider shows 0. For example, a host returning
        // 5 shows 5.
        int num = this.activity instanceof OrderCountProvider ? ((OrderCountProvider) this.activity).getCount() : 0;
        TextSpanUtils.setCarNum(this.numText, num);
    }

    public void setNum(int num) {
        // Before onCreateView this call does nothing and the number is not kept. The view then
        // starts with the provider's count.
        if (this.numText != null) {
            TextSpanUtils.setCarNum(this.numText, num);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isAddrShown() {
        // isShown is also false when an ancestor is hidden or the view is not attached, so this
        // can return false even when the layout itself is VISIBLE.
        return this.addrLayout == null ? false : this.addrLayout.isShown();
    }

    public void setAddrVisible(boolean visible) {
        // Both views must exist, otherwise nothing changes. GONE removes the bubble and triangle
        // from the layout instead of only hiding them.
        if (this.addrLayout != null && this.triangleImage != null) {
            if (visible) {
                this.addrLayout.setVisibility(View.VISIBLE);
                this.triangleImage.setVisibility(View.VISIBLE);
                return;
            }
            this.addrLayout.setVisibility(View.GONE);
            this.triangleImage.setVisibility(View.GONE);
        }
    }

    public void setAddr(String name, String detail) {
        if (this.addrText != null) {
            TextSpanUtils.setStartText(this.addrText, name, detail);
            // An empty or null name hides the bubble.
            setAddrVisible(!TextUtils.isEmpty(name));
        }
    }

    public void startJump() {
        // Does nothing before onCreateView loads the animation. Clearing first restarts a running
        // jump, and starting it again replays an ended one. Both views share one Animation, so
        // they move together.
        if (this.jumpAnimation != null) {
            this.pinImage.clearAnimation();
            this.container.clearAnimation();
            this.pinImage.startAnimation(this.jumpAnimation);
            this.container.startAnimation(this.jumpAnimation);
        }
    }
}
