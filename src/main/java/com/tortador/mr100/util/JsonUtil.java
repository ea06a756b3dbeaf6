package com.tortador.mr100.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera's requests: one JSON object each, whose CMD is the Config.SEQ_CMD ordinal of the
 * request and whose PARAM holds its arguments.
 */
public class JsonUtil {

	/** A request with one number as PARAM; param -1 sends no PARAM. */
	public static String creatJson(int cmd, int param) {
		JSONObject json = request(cmd);
		if (param != -1) {
			put(json, "PARAM", param);
		}
		return json.toString();
	}

	/** A request that sets the camera's clock to the phone's: PARAM "yyyy-MM-dd HH:mm:ss". */
	public static String creatTimeJson(int cmd) {
		JSONObject json = request(cmd);
		put(json, "PARAM", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		return json.toString();
	}

	/** A capture request: how many pictures, and the delay before the first in seconds. */
	public static String creatTakePicJson(int cmd, int num, int delay) {
		return withParams(cmd, "num", num, "delay", delay);
	}

	/** A resolution request: the video's width and height. */
	public static String createJson(int cmd, int width, int height) {
		return withParams(cmd, "width", width, "height", height);
	}

	/** A request whose PARAM is an object of two numbers. */
	private static String withParams(int cmd, String key1, int value1, String key2, int value2) {
		JSONObject param = new JSONObject();
		put(param, key1, value1);
		put(param, key2, value2);
		JSONObject json = request(cmd);
		put(json, "PARAM", param);
		return json.toString();
	}

	private static JSONObject request(int cmd) {
		JSONObject json = new JSONObject();
		put(json, "CMD", cmd);
		return json;
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
