/*
 * Plays the R.raw.camera1 sound and runs the caller's callback when playback completes. The
 * MediaPlayer is static and shared by all instances: the first show() creates it and later calls
 * reuse it. The constructor casts the activity to H264Activity, so any other activity type throws
 * ClassCastException.
 */
package com.tornerio.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;

import com.tortador.mr100.app.H264Activity;
import com.tortador.mr100_demo.R;

public class ShowPictures {

	private static FragmentActivity fragmentActivity;
	private H264Activity h264Activity;
	public static MediaPlayer mediaPlayer = null;
	private static AudioManager audioManager;

	// 执行完show后需要执行的动作
	public interface DoAfterShowPic {
		void process();
	}

	public ShowPictures(FragmentActivity fragmentActivity) {
		ShowPictures.fragmentActivity = fragmentActivity;
		h264Activity = (H264Activity) fragmentActivity;
	}

	public void show(String path, final DoAfterShowPic doAfterShowPic) {

		if (mediaPlayer == null) {
			audioManager = (AudioManager) fragmentActivity
					.getSystemService(FragmentActivity.AUDIO_SERVICE);
			mediaPlayer = MediaPlayer.create(fragmentActivity, R.raw.camera1);
		}
		// Each show() replaces the listener, so on completion only the most recent caller's
		// callback runs.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				doAfterShowPic.process();
			}
		});
		mediaPlayer.start();
	}

}
