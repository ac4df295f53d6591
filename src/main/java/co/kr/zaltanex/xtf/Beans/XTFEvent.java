/*
 * Represents one timed event on a song timeline as JSON entries: an id taken from the byte
 * constants, a start time, and optionally an end time, a lyric line number, an index within that
 * line and lyric text. An event is either created with an id and start time and then filled by
 * setters, or rebuilt from JSON. compare and getDuration both work from the stored times.
 */
package co.kr.zaltanex.xtf.Beans;

import org.json.JSONException;
import org.json.JSONObject;

public class XTFEvent extends XTFJSONObject {
	/**
	 * Event ids stored under id; the byte is boxed on put and read back as an int by getID.
	 */
	public static final byte XTF_EVENT_EVENT_LYRIC = 0x00;
	public static final byte XTF_EVENT_EVENT_START = 0x01;
	public static final byte XTF_EVENT_EVENT_END = 0x02;
	public static final byte XTF_EVENT_SHOW_SONG_INFO = 0x08;
	public static final byte XTF_EVENT_HIDE_SONG_INFO = 0x09;
	public static final byte XTF_EVENT_START = 0x0A;
	public static final byte XTF_EVENT_END = 0x0B;
	public static final byte XTF_EVENT_WOMAN_START = 0x20;
	public static final byte XTF_EVENT_MAN_START = 0x21;
	public static final byte XTF_EVENT_ALL_START = 0x22;
	public static final byte XTF_EVENT_WOMAN_END = 0x30;
	public static final byte XTF_EVENT_MAN_END = 0x31;
	public static final byte XTF_EVENT_ALL_END = 0x32;
	public static final byte XTF_EVENT_COUNT_1 = 0x11;
	public static final byte XTF_EVENT_COUNT_2 = 0x12;
	public static final byte XTF_EVENT_COUNT_3 = 0x13;
	public static final byte XTF_EVENT_COUNT_4 = 0x14;
	
	
	// Keys
	private static final String KEY_ID = "id";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_END_TIME = "end_time";
	private static final String KEY_LINE_NUMBER = "line_number";
	private static final String KEY_INDEX_OF_LINE = "index_of_line";
	private static final String KEY_LYRIC = "lyric";
	
	/**
	 * No end time is stored here; getEndTime reads -1 until setEndTime is called.
	 */
	public XTFEvent(byte event_id, int start_time) {
		put(KEY_ID, event_id);
		put(KEY_START_TIME, start_time);
	}
	
	public XTFEvent(JSONObject json) {
		// id and start_time must be present in the source or its getInt throws. If an optional
		// value is present but has the wrong type, copying stops there and later optional fields
		// stay unset.
		put(KEY_ID, json.getInt(KEY_ID));
		put(KEY_START_TIME, json.getInt(KEY_START_TIME));
		// Each optional field is copied when present; a missing one skips only itself.
		try {
			if (json.has(KEY_END_TIME)) put(KEY_END_TIME, json.getInt(KEY_END_TIME));
			if (json.has(KEY_LINE_NUMBER)) put(KEY_LINE_NUMBER, json.getInt(KEY_LINE_NUMBER));
			if (json.has(KEY_INDEX_OF_LINE)) put(KEY_INDEX_OF_LINE, json.getInt(KEY_INDEX_OF_LINE));
			if (json.has(KEY_LYRIC)) put(KEY_LYRIC, json.getString(KEY_LYRIC));
		} catch(JSONException e) {
			;
		}
	}
	
	public XTFEvent() {
		super();
	}
	
	public int getID() {
		return getInt(KEY_ID);
	}
	
	public int getStartTime() {
		return getInt(KEY_START_TIME);
	}
	
	public int getEndTime() {
		return getInt(KEY_END_TIME);
	}
	
	public void setEndTime(int endTime) {
		put(KEY_END_TIME, endTime);
	}
	
	
	/**
	 * An end time of 0 returns the start time itself; otherwise the span is returned, e.g. start
	 * 1200 and end 3000 give 1800.
	 */
	public int getDuration() {
		return getEndTime() == 0 ? getStartTime() : getEndTime() - getStartTime();
	}
	
	/**
	 * Both bounds are inclusive: with start 1000 and end 2000, playtimes 1000 and 2000 match but
	 * 2001 does not.
	 */
	public boolean compare(int playtime) {
		return getStartTime()<=playtime && playtime <= getEndTime();
	}
	
	/**
	 * Lyric text and its index within the line are always stored together.
	 */
	public void setLyric(String str, int idx_of_line) {
		put(KEY_LYRIC, str);
		put(KEY_INDEX_OF_LINE, idx_of_line);
	}

	public String getLyric() {
		return getString(KEY_LYRIC);
	}
	
	/**
	 * Returns -1 when no index has been set.
	 */
	public int getIndexOfLine() {
		int ret = -1;
		try {
			ret = getInt(KEY_INDEX_OF_LINE);
		} catch(JSONException e) {
			;
		}
		return ret;
	}

	public void setLineNumber(int line_number) {
		put(KEY_LINE_NUMBER, line_number);
	}

	public int getLineNumber() {
		int ret = -1;
		try {
			ret = getInt(KEY_LINE_NUMBER);
		} catch(JSONException e) {
			;
		}
		return ret;
	}
}
