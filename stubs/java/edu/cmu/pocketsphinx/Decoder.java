package edu.cmu.pocketsphinx;

import java.io.File;

/**
 * Stand-in for the PocketSphinx recogniser engine (behind libpocketsphinx_jni) and the microphone it hears through.
 * It reads no sound and only looks for the model folder: during an utterance it "hears" the phrase that the system
 * property asr.phrase gives (nothing when unset), one block of sound (100 ms) after the utterance starts. Like the
 * engine without its models, it hears nothing when the model folder is missing: startUtt answers -1.
 */
public class Decoder {
	private final File modelDir;
	private String hyp;

	public Decoder(String modelDir) {
		this.modelDir = new File(modelDir);
	}

	/** Starts an utterance: 0, or -1 when the model folder is missing. */
	public int startUtt() {
		hyp = null;
		return modelDir.isDirectory() ? 0 : -1;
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
