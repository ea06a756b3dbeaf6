/*
 * Checks the mapping from recognised phrases to commands: each Chinese and English phrase in the
 * table must yield its ASRCommands constant, and unknown text must yield null.
 */
package edu.cmu.pocketsphinx.commands;

import static edu.cmu.pocketsphinx.commands.ASRCommands.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PocketSphinxResultToCommandTest {
	@Test
	public void eachPhraseGivesItsCommandAndAnUnknownOneNone() {
		// Entries alternate phrase and expected command, and several phrases share a command, for
		// example 向左 and 左飞 both give LEFTSIDE.
		Object[] table = { "起飞", A_KEY_TO_START, "降落", A_KEY_TO_STOP, "上升", RISE, "下降", FALL, "向前进", FORWARD,
				"向后退", BACKUP, "左飞", LEFTSIDE, "右飞", RIGHTSIDE, "拍照", SHOOT, "录像", VIDEO, "翻滚", TURNOVER,
				"自拍", SELFIE, "向左", LEFTSIDE, "向右", RIGHTSIDE, "向前", FORWARD, "向后", BACKUP,
				"TAKEOFF", A_KEY_TO_START, "LAND", A_KEY_TO_STOP, "RISING", RISE, "FALL", FALL, "FORWARD", FORWARD,
				"BACKWARD", BACKUP, "LEFTSIDE", LEFTSIDE, "RIGHTSIDE", RIGHTSIDE, "SHOOT", SHOOT, "VIDEO", VIDEO,
				"TURNOVER", TURNOVER, "SELFIE", SELFIE };
		PocketSphinxResultToCommand map = new PocketSphinxResultToCommand();
		for (int i = 0; i < table.length; i += 2)
			assertEquals((String) table[i], table[i + 1], map.result2Command((String) table[i]));
		assertNull(map.result2Command("你好"));
		// A run of known phrases joined together still gives null, so the whole result must match
		// one phrase.
		assertNull(map.result2Command("起飞降落上升下降拍照录像翻滚自拍左飞"));
	}
}
