/*
 * Maps a recognizer result string to an ASRCommands value by looking for fixed Chinese and English
 * phrases in it. The constructor builds the phrase map, and dictionarySet is a live view of its
 * keys. result2Command collects every key found in the result. It returns the command only if all
 * matching keys map to the same command, and null otherwise.
 */
package edu.cmu.pocketsphinx.commands;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class PocketSphinxResultToCommand {

	private HashMap<String, ASRCommands> commands;
	private LinkedHashMap<String, ASRCommands> lcommands;

	private Set<String> dictionarySet;

	public PocketSphinxResultToCommand() {
		makeMap();
		dictionarySet = commands.keySet();
	}

	private void makeMap() {
		commands = new HashMap<String, ASRCommands>();
		commands.put("起飞", ASRCommands.A_KEY_TO_START);
		commands.put("降落", ASRCommands.A_KEY_TO_STOP);
		commands.put("上升", ASRCommands.RISE);
		commands.put("下降", ASRCommands.FALL);
		commands.put("向前进", ASRCommands.FORWARD);
		commands.put("向后退", ASRCommands.BACKUP);
		commands.put("左飞", ASRCommands.LEFTSIDE);
		commands.put("右飞", ASRCommands.RIGHTSIDE);
		commands.put("拍照", ASRCommands.SHOOT);
		commands.put("录像", ASRCommands.VIDEO);
		commands.put("翻滚", ASRCommands.TURNOVER);
		commands.put("自拍", ASRCommands.SELFIE);
		commands.put("向左", ASRCommands.LEFTSIDE);
		commands.put("向右", ASRCommands.RIGHTSIDE);
		commands.put("向前", ASRCommands.FORWARD);
		commands.put("向后", ASRCommands.BACKUP);

		commands.put("TAKEOFF", ASRCommands.A_KEY_TO_START);
		commands.put("LAND", ASRCommands.A_KEY_TO_STOP);
		commands.put("RISING", ASRCommands.RISE);
		commands.put("FALL", ASRCommands.FALL);
		commands.put("FORWARD", ASRCommands.FORWARD);
		commands.put("BACKWARD", ASRCommands.BACKUP);
		commands.put("LEFTSIDE", ASRCommands.LEFTSIDE);
		commands.put("RIGHTSIDE", ASRCommands.RIGHTSIDE);
		commands.put("SHOOT", ASRCommands.SHOOT);
		commands.put("VIDEO", ASRCommands.VIDEO);
		commands.put("TURNOVER", ASRCommands.TURNOVER);
		commands.put("SELFIE", ASRCommands.SELFIE);
		commands.put("LEFTSIDE", ASRCommands.LEFTSIDE);
		commands.put("RIGHTSIDE", ASRCommands.RIGHTSIDE);
		commands.put("FORWARD", ASRCommands.FORWARD);
		commands.put("BACKWARD", ASRCommands.BACKUP);
	}

	public ASRCommands result2Command(String result) {

		/* 可能有一个或者多个，当然，一个可以看成多个有相同结果的 */
		String[] commandsTemp = new String[dictionarySet.size()];
		int count = 0;

		/* 找到result包含命令集中的命令的相关数据，并存入temp中 */
		for (String command : dictionarySet) {
			// Substring matching lets one spoken phrase match several keys. For example, "向前进"
			// also contains "向前", but both map to FORWARD, so FORWARD is returned. A null result
			// throws NullPointerException here.
			if (result.contains(command)) {
				commandsTemp[count++] = command;
			}
		}

		/* 判断result是否与真实的命令对应 */
		String commandTemp = null;
		// With no match, commandTemp stays null, and get(null) on this HashMap returns null
		// because no null key is stored.
		if (count > 0) {
			commandTemp = commandsTemp[0];
			// Matches fill the array from index 0, so the first null marks the end. Because every
			// match must agree, the HashMap's iteration order does not affect the result.
			for (String elem : commandsTemp) {
				if (elem == null) {
					break;
				} else if (commands.get(elem) != commands.get(commandTemp)) {
					commandTemp = null;
					break;
				}
			}
		}

		/* 返回ASRCommands，commandTemp为空时返回null */
		return commands.get(commandTemp);
	}

}
