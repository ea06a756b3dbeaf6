package com.gx_toy.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/** A short click sound from res/raw, loaded once and played on each call to Play. */
public class Media {
	private final SoundPool pool;
	private final int soundId;

	public Media(Context context, int resId) {
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = pool.load(context.getApplicationContext(), resId, 1);
	}

	public void Play() {
		pool.play(soundId, 1.0f, 1.0f, 0, 0, 1);
	}
}
