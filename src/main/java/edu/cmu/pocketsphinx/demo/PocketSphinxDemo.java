/*
 * Activity that starts and stops a Chinese RecognizerTask from one button and shows its hypotheses
 * in a text field. Each start makes a new task and runs it on its own thread, with this activity
 * as the RecognitionListener. The result callbacks run off the UI thread, so they post the text to
 * edit_text. Stopping calls shutdown and then waits for that thread on a separate thread, so the
 * UI is not blocked.
 */
package edu.cmu.pocketsphinx.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

public class PocketSphinxDemo extends Activity implements View.OnTouchListener,
		RecognitionListener {

	Button button01;
	PocketSphinxDemo context;

	Date start_date;
	float speech_dur;

	/* The recognizer task. */
	RecognizerTask rec;

	ProgressDialog rec_dialog;

	TextView performance_text;

	EditText edit_text;

	/* a flag indicating whether recognizer is listening or not */
	boolean listening;

	Thread rec_thread;

	public View.OnClickListener asrSwitchOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (listening) {
				rec.shutdown();
				// The field is cleared later, so the thread to join is kept in a final local that
				// the anonymous class can use.
				final Thread stopping = rec_thread;
				// Joining on a side thread keeps the UI thread free while the recognizer finishes.
				// listening is cleared, on the UI thread, only after that thread exits.
				new Thread() {
					public void run() {
						try {
							stopping.join();
							button01.post(new Runnable() {
								public void run() {
									rec = null;
									rec_thread = null;
									listening = false;
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				// A new task and thread are made for each session, and the listener is attached
				// before the thread starts running it.
				rec = new RecognizerTask(RecognizerTask.Language.CHINESE);
				rec.setRecognitionListener(context);
				rec_thread = new Thread(rec);
				rec_thread.start();
				listening = true;

				rec.start();
			}
		}
	};

	static {
		// Runs once when the class is loaded, so the native library is present before any
		// RecognizerTask is created.
		System.loadLibrary("pocketsphinx_jni");
	}

	/**
	 * Push-to-talk handler: press starts recognition and release stops it. It needs rec to be
	 * non-null already, since it never creates a task.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start_date = new Date();
			listening = true;
			rec.start();
			break;
		case MotionEvent.ACTION_UP:
			Date end_date = new Date();
			// Example: a press held for 2500 ms gives speech_dur = 2.5 seconds.
			long nmsec = end_date.getTime() - start_date.getTime();
			speech_dur = (float) nmsec / 1000;

			if (listening) {
				Log.d(this.getClass().getName(), "Showing Dialog");
				// Shown only if still listening, and not cancelable, so the user cannot dismiss it
				// while speech is being recognized.
				rec_dialog = ProgressDialog.show(PocketSphinxDemo.this, "",
						"Recognizing speech...", true);
				rec_dialog.setCancelable(false);
				listening = false;
			}
			rec.stopRun();
			break;
		}

		/* Let the button handle its own state */
		return false;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The recogniser reads the models that this copies to the storage.
		RecognitionLibLoader.loadASRLibrary(this);

		context = this;

		button01 = (Button) findViewById(R.id.Button01);
		button01.setOnClickListener(asrSwitchOnClickListener);

		performance_text = (TextView) findViewById(R.id.PerformanceText);

		edit_text = (EditText) findViewById(R.id.EditText01);

	}

	public void onPartialResults(Bundle b) {
		// Both result callbacks read the hypothesis text from the "hyp" key and post it to the UI
		// thread, where edit_text is updated.
		final String hyp = b.getString("hyp");
		edit_text.post(new Runnable() {
			public void run() {
				edit_text.setText(hyp);
			}
		});
	}

	public void onResults(Bundle b) {
		final String hyp = b.getString("hyp");
		edit_text.post(new Runnable() {
			public void run() {
				edit_text.setText(hyp);
			}
		});
	}

	public void onError(int err) {
		edit_text.post(new Runnable() {
			public void run() {
				
			}
		});
	}
}
