/*
 * An ImageView that plays a game sound each time its click is performed, unless it is muted for
 * this view or for the whole class. Its static pool, sample id and global mute flag are separate
 * from AudioImageView's, so muting one class leaves the other still sounding.
 */
package com.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

public class GameAudioImageView extends ImageView {

	private static boolean allAudioEnable = true;

	public GameAudioImageView(Context context) {
		super(context);
	}

	public GameAudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pool is created and the sound loaded only once, by the first view built through this
		// constructor; the other constructors leave it untouched.
		if(sp == null){
			sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
			music = sp.load(context.getApplicationContext(), R.raw.game, 1);
		}
	}

	public GameAudioImageView(Context context, AttributeSet attrs, int defStyle) {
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
		// Plays only when both mute flags allow it and a pool exists; either way the normal click
		// handling still runs.
		if (audioEnable && allAudioEnable && sp != null)
			sp.play(music, 1.0f, 1.0f, 0, 0, 1);
		return super.performClick();

	}

}
