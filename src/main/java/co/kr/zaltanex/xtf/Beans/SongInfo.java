/*
 * Keeps song metadata (two titles, singer, writer and composer) as string entries under public
 * keys. Entries are filled through setters or copied from a JSON object by the superclass
 * constructor. Getters return an empty string for any entry that is not present.
 */
package co.kr.zaltanex.xtf.Beans;

import org.json.JSONObject;

public class SongInfo  extends XTFJSONObject {
	// Keys
	public static final String KEY_TITLE1 = "title1";
	public static final String KEY_TITLE2 = "title2";
	public static final String KEY_SINGER = "singer";
	public static final String KEY_WRITER = "writer";
	public static final String KEY_COMPOSER = "composer";
	
	
	/**
	 * title must hold at least two elements: index 0 becomes title1 and index 1 becomes title2.
	 */
	public SongInfo(String[] title, String writer, String composer, String singer) {
		this.setTitle1(title[0]);
		this.setTitle2(title[1]);
		this.setWriter(writer);
		this.setComposer(composer);
		this.setSinger(singer);
	}
	
	public SongInfo() {
		super();
	}
	
	public SongInfo(JSONObject json) {
		super(json);
	}
	
	public void setTitle1(String title) {
		put(KEY_TITLE1, title);
	}
	
	public void setTitle2(String title) {
		put(KEY_TITLE2, title);
	}
	
	public void setSinger(String singer) {
		put(KEY_SINGER, singer);
	}
	
	public void setWriter(String writer) {
		put(KEY_WRITER, writer);
	}
	
	public void setComposer(String composer) {
		put(KEY_COMPOSER, composer);
	}
	
	/**
	 * Returns a new two-element array, title1 then title2, with an empty string for either one
	 * that is missing.
	 */
	public String[] getTitle() {
		return new String[] { getString(KEY_TITLE1), getString(KEY_TITLE2) };
	}
	
	public String getSinger() {
		return getString(KEY_SINGER);
	}
	
	public String getWriter() {
		return getString(KEY_WRITER);
	}
	
	public String getComposer() {
		return getString(KEY_COMPOSER);
	}
}
