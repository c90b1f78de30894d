/*
 * Stacks a fixed set of WaveImageViews, all the same size and centered, and drives them together
 * as one WaveAnimation. Each control call is forwarded to every child wave. startWave staggers
 * their starts so the waves begin one after another.
 */
package com.cynemex.base.widget.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cynemex.base.R;
import com.cynemex.base.log.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class WaveLayout extends RelativeLayout implements WaveAnimation {

	private int waveCount = 6;
	private int waveSize = 100;
	private List<WaveImageView> waves = new ArrayList<>();
	
	public WaveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWaves(context);
	}

	
	private void initWaves(Context context) {
		// waveSize is in dp and is converted to pixels for the current screen, so 100 gives each
		// wave a 100dp square.
		int size = ScreenHelper.dp2px(waveSize, context);
		waves.clear();
		for(int i = 0; i < waveCount; i++){
			WaveImageView iv = new WaveImageView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.wave_bg);
			addView(iv);
			waves.add(iv);
		}
	}
	
	@Override
	public void startWave() {
		// Each wave starts 600 later than the previous one, so the six waves get delays 0, 600,
		// 1200, 1800, 2400 and 3000.
		int delay = 0;
		for(int i = 0; i < waves.size(); i++){
			WaveImageView iv = waves.get(i);
			iv.startWave(delay);
			delay = delay + 600;
		}
	}
	

	@Override
	public void startWave(long delay) {
		
	}

	@Override
	public void stopWave() {
		for(int i = 0; i < waves.size(); i++){
			WaveImageView iv = waves.get(i);
			iv.stopWave();
		}
	}

	@Override
	public void pauseWave() {
		for(int i = 0; i < waves.size(); i++){
			WaveImageView iv = waves.get(i);
			iv.pauseWave();
		}
	}
	
	@Override
	public void resumeWave() {
		for(int i = 0; i < waves.size(); i++){
			WaveImageView iv = waves.get(i);
			iv.resumeWave();
		}
	}
}
