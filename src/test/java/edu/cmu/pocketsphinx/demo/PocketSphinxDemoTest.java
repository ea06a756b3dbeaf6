/*
 * Drives the speech demo activity, with the phrase it is to hear placed in the asr.phrase system
 * property. The After method clears that property so it does not leak into other tests.
 */
package edu.cmu.pocketsphinx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PocketSphinxDemoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearPhrase() {
		System.clearProperty("asr.phrase");
	}

	@Test
	public void firstTapShowsTheHeardPhraseSecondTapStops() throws Exception {
		System.setProperty("asr.phrase", "起飞");
		PocketSphinxDemo demo = Robolectric.buildActivity(PocketSphinxDemo.class).setup().get();

		demo.button01.performClick();
		// The recogniser thread is kept before the second tap, so it can still be joined after the
		// activity lets go of it.
		Thread recognizer = demo.rec_thread;
		// This polls up to 100 times, 20 ms apart (about 2 s), idling the main looper so that the
		// result posted there reaches the text field.
		for (int i = 0; i < 100 && demo.edit_text.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("起飞", demo.edit_text.getText().toString());

		demo.button01.performClick();
		// The join waits at most 2 s; isAlive then shows whether the second tap ended the thread.
		recognizer.join(2000);
		assertFalse(recognizer.isAlive());
		// The listening flag is polled the same way, because it is cleared through the main
		// looper.
		for (int i = 0; i < 100 && demo.listening; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(demo.listening);
	}

	@Test
	public void withoutTheCopiedModelsTheRecogniserReportsAnError() throws Exception {
		System.setProperty("asr.phrase", "起飞");
		// a storage that takes no folder: the screen opens, with no models copied
		ShadowEnvironment.setExternalStorageDirectory(tmp.newFile().toPath());
		Robolectric.buildActivity(PocketSphinxDemo.class).setup();
		final CountDownLatch error = new CountDownLatch(1);
		final StringBuilder heard = new StringBuilder();
		RecognizerTask rec = new RecognizerTask(RecognizerTask.Language.CHINESE);
		rec.setRecognitionListener(new RecognitionListener() {
			public void onPartialResults(Bundle b) {
				heard.append(b.getString("hyp"));
			}

			public void onResults(Bundle b) {
				heard.append(b.getString("hyp"));
			}

			public void onError(int err) {
				error.countDown();
			}
		});
		Thread t = new Thread(rec);
		t.start();
		// The task is already running on thread t; start() is what asks it to begin recognising.
		rec.start();
		// The error must arrive within 2 s.
		assertTrue(error.await(2, TimeUnit.SECONDS));
		rec.shutdown();
		t.join(2000);
		// Neither a partial nor a final hypothesis may be reported before the error.
		assertEquals("", heard.toString());
	}
}
