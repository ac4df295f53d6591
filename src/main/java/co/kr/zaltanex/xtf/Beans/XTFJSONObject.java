/*
 * Extends JSONObject so that getInt, getString and getJSONObject return -1, an empty string or
 * null instead of throwing when a key is missing or holds the wrong type. Other getters keep the
 * throwing behaviour.
 */
package co.kr.zaltanex.xtf.Beans;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XTFJSONObject extends JSONObject {
	
	public XTFJSONObject() {
		super();
	}
	
	/**
	 * A null source gives an empty object; otherwise each key is copied across with put.
	 */
	public XTFJSONObject(JSONObject src) {	// 값이 복사됨
		if(src != null) {
			Iterator<String> it = src.keys();
			while(it.hasNext()) {
				String key = it.next();
				put(key, src.get(key));
			}
		}
	}
	
	public XTFJSONObject(String json) {
		super(json);
	}
	
	public XTFJSONObject(JSONTokener tk) {
		super(tk);
	}

	@Override
	public int getInt(String key) throws JSONException {
		// A stored -1 and a missing key read the same, so callers cannot tell them apart.
		int ret = -1;
		try {
			ret = super.getInt(key);
		} catch(JSONException e) {
			;
		}
		return ret;
	}
	
	@Override
	public String getString(String key) throws JSONException {
		String ret = "";
		try {
			ret = super.getString(key);
		} catch(JSONException e) {
			;
		}
		return ret;
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		JSONObject ret = null;
		try {
			ret = super.getJSONObject(key);
		} catch(JSONException e) {
			;
		}
		return ret;
	}
}
