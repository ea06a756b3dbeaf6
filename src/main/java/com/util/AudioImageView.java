/*
 * An ImageView that plays a click sound each time its click is performed, unless it is muted for
 * this view or for the whole class. The SoundPool, the sample id and the global flag are static,
 * so every instance shares the same loaded sound and the same mute switch.
 */
package com.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

public class AudioImageView extends ImageView {

	private static boolean allAudioEnable = true;

	public AudioImageView(Context context) {
		super(context);
	}

	public AudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the first view built through this constructor creates the pool and loads the sound;
		// later views reuse it, and the other constructors never create it.
		if(sp == null){
			sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
			music = sp.load(context.getApplicationContext(), R.raw.all_sound, 1);
		}
	}

	public AudioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean audioEnable = true;

	public void setAudioEnable(boolean enable) {
		audioEnable = enable;
	}

	public boolean getAudioEnable() {
		return audioEnable;
	}

    public static void setAllAudioEnable(boolean enable) {
        allAudioEnable = enable;
    }

    public static boolean getAllAudioEnable() {
        return allAudioEnable;
    }

	private static int music;
	private static SoundPool sp;

	@Override
	public boolean performClick() {
		// Both flags must be true, and the per-view flag starts true; the null check keeps clicks
		// silent while no pool exists.
		if (audioEnable && allAudioEnable && sp != null)
			sp.play(music, 1.0f, 1.0f, 0, 0, 1);
		return super.performClick();

	}

}
