/*
 * Holds the app's UI text for one chosen language in a static map loaded from a packaged XML
 * resource, and serves strings and string arrays from it by resource id. initLanguage or
 * setLanguage must run before getString or getStringArray, which read the map without a null
 * check. initLanguage loads the language saved in MySharedPreferences once, while setLanguage
 * reloads the map and saves the new code when it differs from the stored one. readStringsXML turns
 * each string name into its R.string id and each string-array into its R.array id, with
 * readStringArray gathering the items.
 */
package com.util.language;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.milerix.MySharedPreferences;
import com.telnotra.ConfigureUtil;
import com.welterix.technology.pnj_sky.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

public class StringsFollowLanguage {
	/**
	 * Keys are resource ids; values are a String for string entries or a String[] for string-array
	 * entries. The whole map is replaced on each load.
	 */
	public static HashMap<Integer, Object> stringCustom = null;
	/**
	 * Used only by getString as a fallback to the packaged resources; while it is null, an id
	 * missing from the map yields null.
	 */
	public static Context applicationContext = null;
	
	/**
	 * Reads the stored language code; the code is not checked against the known languages here.
	 */
	public static int getLanguage(Context context){
		return new MySharedPreferences(context).getLanguageSwitch();
	}

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}
	
	public static void initLanguage(Context context){
		// Loads only on the first call; later calls return at once, so a change of language must
		// go through setLanguage, which replaces the map.
		if(stringCustom==null){
			MySharedPreferences preferenServer =  new MySharedPreferences(context);
			int currentLanguage = preferenServer.getLanguageSwitch();
			switch (currentLanguage) {
			case ConfigureUtil.LANGUAGE_CHINESE:
				stringCustom = readStringsXML(context, R.xml.chinese);
				break;
			case ConfigureUtil.LANGUAGE_ENGLISH:
				stringCustom = readStringsXML(context, R.xml.english);
				break;
			case ConfigureUtil.LANGUAGE_FRENCH:
				stringCustom = readStringsXML(context, R.xml.french);
				break;
			case ConfigureUtil.LANGUAGE_SPANISH:
				stringCustom = readStringsXML(context, R.xml.spanish);
				break;
			case ConfigureUtil.LANGUAGE_POLSKI:
				stringCustom = readStringsXML(context, R.xml.polski);
				break;
			case ConfigureUtil.LANGUAGE_ITALIAN:
				stringCustom = readStringsXML(context, R.xml.italian);
				break;
			case ConfigureUtil.LANGUAGE_GERMAN:
				stringCustom = readStringsXML(context, R.xml.german);
				break;
			case ConfigureUtil.LANGUAGE_PORTUGUESE:
				stringCustom = readStringsXML(context, R.xml.portuguese);
				break;
			case ConfigureUtil.LANGUAGE_NEDERLANDS:
				stringCustom = readStringsXML(context, R.xml.nederlands);
				break;
			// Any stored code outside the listed ones loads English.
			default:
				stringCustom = readStringsXML(context, R.xml.english);
				break;
			}
		}
	}
	
	public static String getString(int strId){
		// Throws NullPointerException if no language has been loaded yet. The cast assumes strId
		// names a string entry; an array id would fail here with ClassCastException.
		String str = (String) stringCustom.get(strId);
		// An id the language file does not define, or defines without text, is absent from the
		// map, so the string resolved by the platform resources is used instead.
		if(str == null && applicationContext != null){
			str = applicationContext.getString(strId);
		}
		
		return str;
	}
	
	public static String[] getStringArray(Context context, int strArrId){
		// context is not used; the value comes only from the loaded map, and an id without an
		// entry yields null.
		return (String[]) stringCustom.get(strArrId);
	}
	
	// Collects the <item> texts until the closing string-array tag
	private static String[] readStringArray(XmlResourceParser xmlParser) throws XmlPullParserException, IOException {
		LinkedList<String> list = new LinkedList<String>();
		// Relies on the parser sitting just after a string-array start tag. The next event named
		// string-array, its end tag, ends the loop, while text and whitespace events have no name
		// and are passed over.
		while (true) {
			xmlParser.next();
			String tagName = xmlParser.getName();
			if("string-array".equals(tagName)){
				String[] arr = new String[list.size()];
				arr = list.toArray(arr);
				return arr;
			}
			tagName = xmlParser.getName();
			// Each item start tag is followed by a single next() to reach its text, so the item
			// stores the text of the event right after the tag.
			if(xmlParser.getEventType() == XmlResourceParser.START_TAG){
				if(tagName.equals("item")){
					xmlParser.next();
					String tagValue = xmlParser.getText();
					list.add(tagValue);
				}
			}
		}

	}

	/**
	 * Parse errors are only printed, so a broken file gives a partial or empty map with the
	 * entries read so far, never an exception.
	 */
	private static HashMap<Integer, Object> readStringsXML(Context context, int xmlId) {
		HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		XmlResourceParser xmlParser = context.getResources().getXml(xmlId);
		try {
			for (int eventType = xmlParser.next(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlParser.next()) {
				if (eventType != XmlResourceParser.START_DOCUMENT && eventType != XmlResourceParser.END_DOCUMENT) {
					String tagName;
					switch (eventType){
					case XmlResourceParser.START_TAG:
						tagName = xmlParser.getName();
						// The name is taken from the first attribute whatever it is called, so the
						// name attribute must come first in each string tag.
						if("string".equals(tagName)){
							xmlParser.getAttributeName(0);
							String attValue = xmlParser.getAttributeValue(0);
							eventType = xmlParser.next();
							// Entries without text, such as an empty string tag, are skipped, so
							// getString falls back for them.
							if(eventType==XmlResourceParser.TEXT){
								String tagValue = xmlParser.getText();
								// getIdentifier returns 0 for a name with no matching R.string
								// resource, so all such entries share key 0 and the last one wins.
								hashMap.put(res.getIdentifier(attValue, "string", pkg), tagValue);
							}
						}
						else if("string-array".equals(tagName)){
							xmlParser.getAttributeName(0);
							String attValue = xmlParser.getAttributeValue(0);
							// Resolved before readStringArray advances the parser, because the
							// attribute belongs to the current start tag.
							int id = res.getIdentifier(attValue, "array", pkg);
							String[] arr = readStringArray(xmlParser);
							hashMap.put(id, arr);
						}
						break;
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after a parse error.
			xmlParser.close();
		}
		return hashMap;
	}

	public static void setLanguage(Context context, int switchLanguage) {
		MySharedPreferences preferenServer = new MySharedPreferences(context);
		int currentLanguage = preferenServer.getLanguageSwitch();
		// Choosing the code already stored does nothing, not even a load, so this cannot build a
		// map that initLanguage has not yet loaded.
		if (switchLanguage != currentLanguage) {
			switch (switchLanguage) {
			case ConfigureUtil.LANGUAGE_CHINESE:
				stringCustom = readStringsXML(context, R.xml.chinese);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_ENGLISH:
				stringCustom = readStringsXML(context, R.xml.english);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_FRENCH:
				stringCustom = readStringsXML(context, R.xml.french);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_SPANISH:
				stringCustom = readStringsXML(context, R.xml.spanish);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_POLSKI:
				stringCustom = readStringsXML(context, R.xml.polski);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_ITALIAN:
				stringCustom = readStringsXML(context, R.xml.italian);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_GERMAN:
				stringCustom = readStringsXML(context, R.xml.german);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_PORTUGUESE:
				stringCustom = readStringsXML(context, R.xml.portuguese);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			case ConfigureUtil.LANGUAGE_NEDERLANDS:
				stringCustom = readStringsXML(context, R.xml.nederlands);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			// An unknown code loads English but is still saved, so a later initLanguage also takes
			// its default branch and loads English.
			default:
				stringCustom = readStringsXML(context, R.xml.english);
				preferenServer.saveLanguageSwitch(switchLanguage);
				break;
			}
		}
	}
}
