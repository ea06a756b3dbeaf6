package edu.cmu.pocketsphinx.demo;

import android.os.Bundle;

/** Receives a RecognizerTask's results; the Bundle holds the hypothesis under "hyp". Called on the task's thread. */
public interface RecognitionListener {
	void onPartialResults(Bundle b);

	void onResults(Bundle b);

	void onError(int err);
}
