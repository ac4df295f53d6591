/*
 * Holds one parsed song file as keyed values set with put and read with the getters: header
 * fields, song info, lyric lines, verse start times and the event list. setVersion must run before
 * setDataSize and before every byte-array setter, because it picks the charset used to decode each
 * byte-array field and decides whether the data size is doubled. XTFParser fills an instance in
 * file order and callers read it back through the getters. Lyric lines are stored by index, and
 * line_size tracks the highest index stored.
 */
package co.kr.zaltanex.xtf;

import co.kr.zaltanex.xtf.Beans.Lyrics;
import co.kr.zaltanex.xtf.Beans.SongInfo;
import co.kr.zaltanex.xtf.Beans.XTFJSONObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XTF extends XTFJSONObject {

    private static final String KEY_VERSION = "version";
    private static final String KEY_DATA_SIZE = "data_size";
    private static final String KEY_EVENT_SIZE = "event_size";
    private static final String KEY_IS_JAPAN_SONG = "is_japan_song";
    private static final String KEY_LINE_SIZE = "line_size";
    private static final String KEY_SONG_INFO = "song_info";
    private static final String KEY_SONG_NUMBER = "song_num";
    private static final String KEY_PITCH_MAN = "manKey";
    private static final String KEY_PITCH_WOMAN = "womanKey";
    private static final String KEY_VERSE_POINTS = "verse_start_points";
    private static final String KEY_LYRIC_LINES = "lyric_lines";
    private static final String KEY_SONG_GENDER = "songGender";
    private static final String KEY_GENRE = "genre";
    private static final String KEY_GROUP = "group";
    private static final String KEY_EQ = "EQ";
    private static final String KEY_EVENT_LIST = "event_list";
    
    // Header IDs, either terminated by 0x1a or padded with a zero byte
    public static final String[] VERSIONS = { 
    	new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x31, 0x1a }), 
    	new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x32, 0x1a }),
    	new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x33, 0x1a }),
        new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x31, 0x00 }),
        new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x32, 0x00 }),
        new String(new byte[] { 0x58, 0x54, 0x46, 0x20, 0x31, 0x2e, 0x33, 0x00 })
    };
    
    /**
     * Song end time, held in a plain field rather than under a key; each setEndTime call
     * overwrites it.
     */
    private int mEndTime;
    /**
     * Charset name chosen by setJapanSong; it stays null until setVersion runs, including on
     * instances built from JSON text, so the byte-array setters depend on that call.
     */
    private String mEncording;

	/**
	 * Seeds the three containers that the setters write into, so setTitle, setVerseTime and
	 * setLyricLine can reach them directly.
	 */
	public XTF() {
        put(KEY_SONG_INFO, new JSONObject());
        put(KEY_VERSE_POINTS, new JSONArray());
        put(KEY_LYRIC_LINES, new JSONArray());
    }
    
    public XTF(JSONTokener x) {
    	super(x);
    }
    
    public XTF(String source) {
    	super(source);
    }
    
    public String getVersion() {
        return getString(KEY_VERSION);
    }

    public String getSongNumber() {
        return getString(KEY_SONG_NUMBER);
    }

    public void setSongNumber(byte[] number) throws UnsupportedEncodingException {
        put(KEY_SONG_NUMBER, new String(number, mEncording));
    }

    public int getDataSize() {
        return getInt(KEY_DATA_SIZE);
    }

    public int getEventSize() {
        return getInt(KEY_EVENT_SIZE);
    }

    public void setDataSize(int dataSize) {
        // For Japan songs the header value is doubled before it is stored, so getDataSize returns
        // the number of bytes the parser reads: a header value of 100 becomes 200. The flag comes
        // from setVersion, so that call must come first.
        put(KEY_DATA_SIZE, getBoolean(KEY_IS_JAPAN_SONG) ? (dataSize * 2) : dataSize);
    }

    public void setEventSize(int eventSize) {
        put(KEY_EVENT_SIZE, eventSize);
    }

    public void setVersion(String version) {
        put(KEY_VERSION, version);
        // Only the third and sixth VERSIONS entries mark a Japan song; the other four entries, and
        // any unknown header, take the non-Japan branch.
        if (version.equals(VERSIONS[2]) || version.equals(VERSIONS[5])) {
            setJapanSong(true);
        } else {
            setJapanSong(false);
        }
    }

    private void setJapanSong(boolean is_japan) {
        put(KEY_IS_JAPAN_SONG, is_japan);
        if (is_japan) {
            // Java's name for little-endian UTF-16 without a byte-order mark; EUC_KR below is the
            // Korean multibyte charset.
            mEncording = "UnicodeLittleUnmarked";
        } else {
            mEncording = "EUC_KR";
        }
    }

    public boolean isJapanSong() {
        return getBoolean(KEY_IS_JAPAN_SONG);
    }

    public SongInfo getSongInfo() {
        return new SongInfo(getJSONObject(KEY_SONG_INFO));
    }

    public void setSongInfo(SongInfo songInfo) {
        put(KEY_SONG_INFO, songInfo);
    }

    public void setTitle(byte[] title) throws UnsupportedEncodingException {
        // Splits on newline. With two or more pieces, the first two become title1 and title2 after
        // trimming and any later pieces are dropped, so A\nB\nC gives A and B. A single piece
        // fills title1 only.
        String[] titles = new String(title, mEncording).split("\n");
        if (titles.length > 1 ) {
            getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_TITLE1, titles[0].trim());
            getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_TITLE2, titles[1].trim());
        } else {
            getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_TITLE1, titles[0].trim());
        }
    }

    public void setComposer(byte[] composer) throws UnsupportedEncodingException {
        getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_COMPOSER, new String(composer, mEncording));
    }

    public void setWriter(byte[] writer) throws UnsupportedEncodingException {
        getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_WRITER, new String(writer, mEncording));
    }

    public void setSinger(byte[] singer) throws UnsupportedEncodingException {
        getJSONObject(KEY_SONG_INFO).put(SongInfo.KEY_SINGER, new String(singer, mEncording));
    }

    public String getEncording() {
        return mEncording;
    }

    public String getGroup() {
        return getString(KEY_GROUP);
    }

    public void setGroup(byte[] group) throws UnsupportedEncodingException {
        put(KEY_GROUP, new String(group, mEncording));
    }

    public String getGenre() {
        return getString(KEY_GENRE);
    }

    public void setGenre(byte[] genre) throws UnsupportedEncodingException {
        put(KEY_GENRE, new String(genre, mEncording));
    }

    public String getEQ() {
        return getString(KEY_EQ);
    }

    public void setEQ(byte[] eq_bytes) throws UnsupportedEncodingException {
        put(KEY_EQ, new String(eq_bytes, mEncording));
    }

    public void setEvents(JSONArray event_chunks) {
        put(KEY_EVENT_LIST, event_chunks);
    }

    public JSONArray getEvents() {
        return getJSONArray(KEY_EVENT_LIST);
    }

    public JSONArray getLyricLines() {
        return getJSONArray(KEY_LYRIC_LINES);
    }

    public void setLyricLine(int index, Lyrics lyrics) {
        getJSONArray(KEY_LYRIC_LINES).put(index, lyrics);
        setLineSize(index);
    }

    public Lyrics getLyricLine(int index) {
        // Returns null only for an index past the highest stored one. The stored JSONObject is
        // wrapped in a new Lyrics.
        return (index > getLineSize()) ? null : new Lyrics((JSONObject) getJSONArray(KEY_LYRIC_LINES).get(index));
    }

    private void setLineSize(int line_number) {
        // The size only grows, so rewriting an earlier line leaves it unchanged.
        if (getLineSize() < line_number) {
            put(KEY_LINE_SIZE, line_number);
        }
    }

    public int getLineSize() {
        return getInt(KEY_LINE_SIZE);
    }

    public void setVerseTime(int startTime) {
        // Appends, so verse times keep the order of the calls.
        getJSONArray(KEY_VERSE_POINTS).put(startTime);
     }

     public JSONArray getVerseStartTimes() {
        return getJSONArray(KEY_VERSE_POINTS);
     }

     public void setEndTime(int endTime) {
    	 mEndTime = endTime;
     }

 	public int getEndTime() {
 		return mEndTime;
 	}
 	
 	public String getSongGender() {
 		return getString(KEY_SONG_GENDER);
 	}
 	
 	
 	public String getManPitch() {
 		return getString(KEY_PITCH_MAN);
 	}

 	public String getWomanPitch() {
 		return getString(KEY_PITCH_WOMAN);
 	}
 	
 	@Override
 	public String toString() {
 		return super.toString();
 	}
}
