package edu.cmu.pocketsphinx.demo;

import android.os.Bundle;
import android.os.Environment;

import edu.cmu.pocketsphinx.Decoder;

import java.io.File;

/**
 * Runs the recogniser on its own thread. start() begins an utterance, stopRun() ends it with a final result,
 * shutdown() ends it and the thread. While an utterance runs, each new hypothesis goes to onPartialResults.
 */
public class RecognizerTask implements Runnable {

	public enum Language {
		CHINESE, ENGLISH
	}

	enum Event {
		NONE, START, STOP, SHUTDOWN
	}

	private final Decoder ps;
	private RecognitionListener rl;
	private Event mailbox = Event.NONE;

	public RecognizerTask(Language language) {
		// The models are where RecognitionLibLoader copies them.
		File models = new File(new File(Environment.getExternalStorageDirectory(),
				RecognitionLibLoader.LOCAL_MAIN_DIRECTORY), language == Language.CHINESE
				? RecognitionLibLoader.CHINESE_DIRECTORY : RecognitionLibLoader.ENGLISH_DIRECTORY);
		ps = new Decoder(models.getPath());
	}

	public void setRecognitionListener(RecognitionListener rl) {
		this.rl = rl;
	}

	public void start() {
		post(Event.START);
	}

	public void stopRun() {
		post(Event.STOP);
	}

	public void shutdown() {
		post(Event.SHUTDOWN);
	}

	private synchronized void post(Event e) {
		mailbox = e;
		notifyAll();
	}

	public void run() {
		boolean listening = false;
		String partial = null;
		for (;;) {
			Event todo;
			synchronized (this) {
				while (!listening && mailbox == Event.NONE) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				todo = mailbox;
				mailbox = Event.NONE;
			}
			if (todo == Event.START && !listening) {
				int err = ps.startUtt();
				listening = err >= 0;
				partial = null;
				if (!listening && rl != null)
					rl.onError(err);
			} else if ((todo == Event.STOP || todo == Event.SHUTDOWN) && listening) {
				ps.endUtt();
				listening = false;
				if (rl != null)
					rl.onResults(bundle(ps.getHyp()));
			}
			if (todo == Event.SHUTDOWN)
				return;
			if (listening) {
				// Blocks for one block of sound.
				String hyp = ps.listen();
				if (hyp != null && !hyp.equals(partial) && rl != null) {
					partial = hyp;
					rl.onPartialResults(bundle(hyp));
				}
			}
		}
	}

	private static Bundle bundle(String hyp) {
		Bundle b = new Bundle();
		b.putString("hyp", hyp);
		return b;
	}
}
