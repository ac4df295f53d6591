/*
 * Holds one lyric line as JSON entries: line number, original and display text, an optional second
 * text, syllables, a verse-end flag, start and end times, and a vocal type. It is built either
 * from a parsed JSON object or from plain values. Getters read entries back through
 * XTFJSONObject's defaulting getters, so a missing int reads -1 and a missing string reads empty.
 */
package co.kr.zaltanex.xtf.Beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lyrics extends XTFJSONObject {
	private static final String KEY_LINE_NUMBER = "line_number";
	private static final String KEY_GASA_ORG = "gasa_org";
	private static final String KEY_GASA = "gasa";
	private static final String KEY_GASA2 = "gasa2";
	private static final String KEY_SYLLABLES = "syllables";
	private static final String KEY_IS_VERSE_END = "verse_end";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_END_TIME = "end_time";
	private static final String KEY_VOCAL_TYPE = "vocal_type";
	
	/**
	 * Vocal type codes stored under vocal_type. The JSON constructor falls back to -1, the same as
	 * VOCAL_REVERSE, and the value constructor sets VOCAL_COMMON.
	 */
	public static final int VOCAL_COMMON = 0;
	public static final int VOCAL_MAN = 1;
	public static final int VOCAL_WOMAN = 2;
	public static final int VOCAL_ALL = 3;
	public static final int VOCAL_REVERSE = -1;
	
	
	/**
	 * Required entries are read with the throwing getters of the plain JSONObject argument, so a
	 * missing or mistyped entry aborts construction with a JSONException.
	 */
	public Lyrics(JSONObject json) {
		put(KEY_LINE_NUMBER, json.getInt(KEY_LINE_NUMBER));
		put(KEY_GASA_ORG, json.getString(KEY_GASA_ORG));
		put(KEY_GASA, json.getString(KEY_GASA));
		put(KEY_SYLLABLES, json.getJSONArray(KEY_SYLLABLES));
		put(KEY_IS_VERSE_END, json.getBoolean(KEY_IS_VERSE_END));
		put(KEY_START_TIME, json.getInt(KEY_START_TIME));
		put(KEY_END_TIME, json.getInt(KEY_END_TIME));
		put(KEY_VOCAL_TYPE, json.optInt(KEY_VOCAL_TYPE, -1));
		try {
			// gasa2 is optional: when it is absent no entry is stored, and getGASA2 then returns
			// an empty string.
			put(KEY_GASA2, json.getString(KEY_GASA2));
		} catch(JSONException e) {
			;
		}
	}
	
	/**
	 * Start and end times are not set here, so getStartTime and getEndTime return -1 until
	 * setStartTime and setEndTime are called.
	 */
	public Lyrics(int line_number, String gasa_org, String gasa, String[] syllables, boolean verse_end) {
		put(KEY_LINE_NUMBER, line_number);
		put(KEY_GASA_ORG, gasa_org);
		put(KEY_GASA, gasa);
		put(KEY_IS_VERSE_END, verse_end);
		setSyllables(syllables);
		setVocalType(VOCAL_COMMON);
	}

	private void setSyllables(String[] syllables) {
		JSONArray syllables_array = new JSONArray();
		for(String syllable: syllables) {
			syllables_array.put(syllable);
		}
		put(KEY_SYLLABLES, syllables_array);
	}
	
	public void setGasa2(String gasa2) {
		put(KEY_GASA2, gasa2);
	}
	
	public void setStartTime(int start_time) {
		put(KEY_START_TIME, start_time);
	}
	
	public void setEndTime(int end_time) {
		put(KEY_END_TIME, end_time);
	}
	
	public int getLineNumber() {
		return getInt(KEY_LINE_NUMBER);
	}
	
	public String getGASAorg() {
		return getString(KEY_GASA_ORG);
	}
	
	public String getGASA() {
		return getString(KEY_GASA);
	}
	
	public String getGASA2() {
		return getString(KEY_GASA2);
	}
	
	/**
	 * Copies the stored array into a new String array of the same length; a line built with no
	 * syllables gives an empty array.
	 */
	public String[] getSyllables() {
		JSONArray syllables_array = getJSONArray(KEY_SYLLABLES);
		String[] ret = new String[syllables_array.length()];
		for(int i=0; i<syllables_array.length(); i++) {
			ret[i] = syllables_array.getString(i);
		}
		return ret;
	}
	
	public boolean isVerseEnd() {
		return getBoolean(KEY_IS_VERSE_END);
	}
	
	public int getStartTime() {
		return getInt(KEY_START_TIME);
	}
	
	public int getEndTime() {
		return getInt(KEY_END_TIME);
	}
	
	public void setVocalType(int vocal) {
		put(KEY_VOCAL_TYPE, vocal);
	}
	
	public int getVocalType() {
		return getInt(KEY_VOCAL_TYPE);
	}
}
