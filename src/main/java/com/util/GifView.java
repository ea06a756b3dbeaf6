package com.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

import java.io.IOException;

/**
 * Plays the GIF that its gif attribute names (a raw or drawable resource), looping; the paused attribute or
 * setPaused(true) holds the current frame.
 */
public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, R.attr.gifViewStyle, 0);
		int gifId = a.getResourceId(R.styleable.GifView_gif, 0);
		boolean paused = a.getBoolean(R.styleable.GifView_paused, false);
		a.recycle();
		if (gifId != 0) {
			try {
				setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), gifId)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setPaused(paused);
	}

	public void setPaused(boolean paused) {
		if (getDrawable() instanceof Animatable) {
			if (paused) {
				((Animatable) getDrawable()).stop();
			} else {
				((Animatable) getDrawable()).start();
			}
		}
	}
}
