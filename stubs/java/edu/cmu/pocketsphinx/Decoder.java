package edu.cmu.pocketsphinx;

/**
 * Stand-in for the PocketSphinx recogniser engine (behind libpocketsphinx_jni) and the microphone it hears through.
 * It reads no models and no sound: during an utterance it "hears" the phrase that the system property asr.phrase
 * gives (nothing when unset), one block of sound (100 ms) after the utterance starts.
 */
public class Decoder {
	private String hyp;

	public Decoder(String modelDir) {
	}

	public void startUtt() {
		hyp = null;
	}

	/** Waits for the next block of sound and returns the hypothesis so far, or null. */
	public String listen() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		hyp = System.getProperty("asr.phrase");
		return hyp;
	}

	public void endUtt() {
	}

	public String getHyp() {
		return hyp;
	}
}
