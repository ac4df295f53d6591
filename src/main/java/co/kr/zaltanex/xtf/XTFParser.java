/*
 * Reads a song file from a stream in a fixed order and fills one XTF: an 8-byte version ID, two
 * 2-byte sizes, a text data block of the first size, then a binary event block of the second size.
 * The data block is cut at a double divider into head, neck and chest sections followed by lyric
 * sections, each decoded with the charset the version chose. Each lyric line becomes a Lyrics
 * object split into syllables. The event block is then walked in 5-byte records that time each
 * syllable and close each line. All working state is kept in static fields, so each parse call
 * replaces the shared result.
 */
package co.kr.zaltanex.xtf;

import co.kr.zaltanex.xtf.Beans.Lyrics;
import co.kr.zaltanex.xtf.Beans.XTFEvent;
import co.kr.zaltanex.xtf.Utils.ByteUtils;
import co.kr.zaltanex.xtf.Utils.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;

public class XTFParser {

    private static final String LOG_TAG = "XTF_PARSER";

    /**
     * Two-byte separator between lines inside the head and chest sections.
     */
    private static final byte[] LINE_DIVIDER = new byte[]{0x0d, 0x0a};

    /**
     * The line divider repeated twice; it separates the data block into sections.
     */
    private static final byte[] DATA_DIVIDER = new byte[]{0x0d, 0x0a, 0x0d, 0x0a};

    /**
     * Result under construction. Because it is static, the helpers reach it without parameters,
     * and each new parse call replaces it.
     */
    private static XTF mXtf;

    /**
     * Section buffers set by parseXTFData and cleared in the finally block of parse.
     */
    private static byte[] head;

    private static byte[] neck;

    private static byte[] chest;

    /**
     * Syllable counter used only for logging. parse does not reset it, so the logged total covers
     * every line parsed since the class loaded.
     */
    private static int charCnt = 0;

    /**
     * Closes the stream in every case. XTFExceptions from the steps pass through unchanged, while
     * encoding and IO failures are rewrapped with their own codes.
     */
    public static XTF parse(InputStream stream) throws XTFException {
    	
    	mXtf = new XTF();

        byte[] temp_data = null;
        try {
            // An empty or null stream is rejected before anything is read.
            if (stream == null || stream.available() <= 0) {
                throw new XTFException(XTFException.MANAGER_STREAM_IS_NULL_ON_CREATING_MANAGER);
            }

            Log.i(LOG_TAG, "ReadXTF Start !!!");

            temp_data = new byte[8];
            if (ByteUtils.readFully(stream, temp_data, 0, 8) != 8) {
                Log.e(LOG_TAG, "ReadXTF Error : Header ID");
                throw new XTFException(XTFException.PARSING_WRONG_FILE_VERSION);
            }

            // Must come before setDataSize and every byte setter, because it sets the charset and
            // the Japan flag that doubles the data size.
            mXtf.setVersion(new String(temp_data));

            temp_data = new byte[2];
            if (ByteUtils.readFully(stream, temp_data, 0, 2) != 2) {
                Log.e(LOG_TAG, "ReadXTF Error : Header Data Size");
                throw new XTFException(XTFException.PARSING_WRONG_FILE_DATA_SIZE);
            }

            mXtf.setDataSize(ByteUtils.getShort(temp_data, 0));

            temp_data = new byte[2];
            if (ByteUtils.readFully(stream, temp_data, 0, 2) != 2) {
                Log.e(LOG_TAG, "ReadXTF Error : Header Event Size");
                throw new XTFException(XTFException.PARSING_WRONG_FILE_EVENT_SIZE);
            }

            mXtf.setEventSize(ByteUtils.getShort(temp_data, 0));

            // Rejects a negative size read from the header before any array is allocated with it.
            if (mXtf.getDataSize() < 0) {
                Log.e(LOG_TAG, "ReadXTF Error : Header Data Size");
                throw new XTFException(XTFException.PARSING_WRONG_FILE_DATA_SIZE);
            }

            if (mXtf.getEventSize() < 0) {
                Log.e(LOG_TAG, "ReadXTF Error : Header Event Size");
                throw new XTFException(XTFException.PARSING_WRONG_FILE_EVENT_SIZE);
            }
            
            Log.i(LOG_TAG, "XTF version : " + mXtf.getVersion());
            Log.i(LOG_TAG, "isJapanSong : " + mXtf.isJapanSong());
            Log.i(LOG_TAG, "data size : " + mXtf.getDataSize());
            Log.i(LOG_TAG, "event size : " + mXtf.getEventSize());

            // For a Japan song with a header value of 100, this reads 200 bytes, because
            // setDataSize doubled the value.
            temp_data = new byte[mXtf.getDataSize()];
            if (ByteUtils.readFully(stream, temp_data, 0, mXtf.getDataSize()) != mXtf.getDataSize()) {
                Log.e(LOG_TAG, "ReadXTF Error (Normal) : Data");
                throw new XTFException(XTFException.PARSING_WRONG_DATA);
            }

            parseXTFData(temp_data);

            temp_data = new byte[mXtf.getEventSize()];
            if (ByteUtils.readFully(stream, temp_data, 0, mXtf.getEventSize()) != mXtf.getEventSize()) {
                Log.e(LOG_TAG, "ReadXTF Error : Event");
                throw new XTFException(XTFException.PARSING_WRONG_EVENT);
            }
            
            processXTFEvent(temp_data);

        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new XTFException(XTFException.UNSUPPORTED_ENCORDING);
		} catch (IOException e) {
			e.printStackTrace();
			throw new XTFException(XTFException.MANAGER_FILE_ERROR);
		} finally {
        	// Only the section buffers are cleared; mXtf stays set because it is the return value.
        	temp_data = null;
        	head = null;
        	neck = null;
        	chest = null;
        	
        	if (stream != null) {
        		try {
        			stream.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }

        return mXtf;
    }

    /**
     * For Japan songs, widens a byte pattern by putting a zero byte after each byte, which is how
     * a character below 256 appears in little-endian UTF-16. For example, the bytes p q become p 0
     * q 0.
     */
    private static byte[] getPattern(byte[] org) {

        byte[] ret = null;
        if (mXtf.isJapanSong()) {
            ret = new byte[org.length * 2];
            int index = 0;
            for (byte b : org) {
                ret[index++] = b;
                ret[index++] = 0;
            }
        } else {
            ret = org;
        }
        return ret;
    }

    /**
     * Cuts target at each pattern match. Empty pieces between adjacent dividers are dropped, and
     * any tail after the last divider is kept: with divider D, the bytes A D B D D C give A, B and
     * C.
     */
    private static ArrayList<byte[]> splitBytes(byte[] target, byte[] pattern) throws XTFException {
        ArrayList<byte[]> ret = new ArrayList<byte[]>();
        int pre_index = 0;
        int index = 0;
        // Each search resumes just after the previous match, so matches never overlap.
        while ((index = indexOf(target, getPattern(pattern), index)) != -1) {
            byte[] val = ByteUtils.copyOfRange(target, pre_index, index);
            index += getPattern(pattern).length;
            pre_index = index;
            if(val.length > 0) {
                ret.add(val);
            }
        }

        if (pre_index < target.length) {
            ret.add(ByteUtils.copyOfRange(target, pre_index, target.length));
        }

        return ret;
    }

    /**
     * Knuth-Morris-Pratt search for pattern from offset onward; returns the start of the first
     * match, or -1. On a mismatch it falls back through the failure table instead of rescanning
     * data, so each data byte is visited once.
     */
    public static int indexOf(byte[] data, byte[] pattern, int offset) {
        int ret = -1;

        int[] failure = computeFailure(pattern);

        int j = 0;

        if (data.length == 0) {
            return ret;
        }

        for (int i = offset; i < data.length; i++) {
            // On a mismatch, fall back to the longest prefix of the pattern that is also a suffix
            // of the bytes matched so far.
            while (j > 0 && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == data[i]) {
                j++;
            }
            if (j == pattern.length) {
                // i is the last byte of the match, so the match starts pattern.length - 1 bytes
                // earlier.
                ret = i - pattern.length + 1;
                break;
            }
        }
        return ret;
    }

    /**
     * failure[i] is the length of the longest proper prefix of pattern[0..i] that is also its
     * suffix; for a b a b it is 0, 0, 1, 2.
     */
    private static int[] computeFailure(byte[] pattern) {
        int[] failure = new int[pattern.length];

        int j = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failure[i] = j;
        }

        return failure;
    }

    /**
     * Needs at least three sections: head, neck and chest. Every section after the third holds
     * lyric text.
     */
    private static void parseXTFData(byte[] rawData) throws XTFException {

        int cnt = 0;
        ArrayList<byte[]> cutted_datas = splitBytes(rawData, DATA_DIVIDER);

        if (cutted_datas.size() < 3) {
            throw new XTFException(XTFException.PARSING_WRONG_DATA);
        }

        head = cutted_datas.get(0);
        neck = cutted_datas.get(1);
        chest = cutted_datas.get(2);

        if (head == null) {
        	throw new XTFException(XTFException.PARSING_HEAD_IS_NULL);
        }

        if (neck == null) {
        	throw new XTFException(XTFException.PARSING_NECK_IS_NULL);
        }

        if (chest == null) {
        	throw new XTFException(XTFException.PARSING_CHEST_IS_NULL);
        }

        ArrayList<byte[]> infos = splitBytes(head, LINE_DIVIDER);
        try {

            if (infos.isEmpty()) {
                throw new XTFException(XTFException.PARSING_HEAD_IS_NULL);
            }

            // A head of three or more lines needs at least four: song number, group, genre and EQ,
            // in that order, so exactly three lines throws. With one or two lines only the first
            // is used, as the song number.
            if (infos.size() > 2) {
                if (infos.size() < 4) {
                    throw new XTFException(XTFException.PARSING_WRONG_DATA);
                }
                mXtf.setSongNumber(infos.get(cnt++));
                mXtf.setGroup(infos.get(cnt++));
                mXtf.setGenre(infos.get(cnt++));
                mXtf.setEQ(infos.get(cnt++));
            } else {
                mXtf.setSongNumber(infos.get(cnt++));
            }

            // The whole neck section is the title, which setTitle splits on newline.
            mXtf.setTitle(neck);

            cnt = 0;
            infos = splitBytes(chest, LINE_DIVIDER);

            // Three or more chest lines are read as composer, writer and singer, with extra lines
            // ignored. Exactly two lines are writer and singer, with no composer set. Fewer lines
            // throws.
            if (infos.size() > 2) {
                mXtf.setComposer(infos.get(cnt++));
                mXtf.setWriter(infos.get(cnt++));
                mXtf.setSinger(infos.get(cnt++));
            } else {
                if (infos.size() < 2) {
                    throw new XTFException(XTFException.PARSING_WRONG_DATA);
                }
                mXtf.setWriter(infos.get(cnt++));
                mXtf.setSinger(infos.get(cnt++));
            }

            String body = null;
            cnt = 0;

            // Not reset between sections, so once a #HANGUL marker appears, every later line in
            // any section is treated as second-language text.
            boolean isGasa2 = false;
            // cnt is also carried across sections, so line numbers continue from one lyric section
            // into the next.
            for (int i = 3; i < cutted_datas.size(); i++) {
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(cutted_datas.get(i)),
                        mXtf.getEncording()));
                    while ((body = br.readLine()) != null) {
                        if (body.length() == 0) {
                            continue;
                        } else if (body.startsWith("#HANGUL")) {
                            cnt = 0;
                            isGasa2 = true;
                            continue;
                        }

                        if (!isGasa2) {
                            mXtf.setLyricLine(cnt, getLyrics(cnt, body));
                        } else {
                            Lyrics lyrics = mXtf.getLyricLine(cnt);
                            // A second-language line with no first-language line at that index is
                            // a data error.
                            if (lyrics == null) {
                                throw new XTFException(XTFException.PARSING_WRONG_DATA);
                            }
                            lyrics.setGasa2(body);
                            // Writes the updated line back into lyric_lines at the same index.
                            mXtf.setLyricLine(cnt, lyrics);
                        }

                    cnt++;

                    Log.v(LOG_TAG, cnt + " : " + body);

                    }
                } catch (IOException e1) {
                    // A read failure abandons only the rest of this section; the loop goes on to
                    // the next one.
                    e1.printStackTrace();
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new XTFException(XTFException.UNSUPPORTED_ENCORDING);
        }
        Log.i(LOG_TAG, "char count : " + charCnt);
    }

    /**
     * Builds one Lyrics from a text line. Each character above 0xFF is its own syllable, and a '*'
     * just before one joins it onto the previous syllable. Runs of other characters split at
     * space, '_', '(', ')' and '@'. The display text keeps everything except '*', '_', '(', ')'
     * and '@'. Example: for ab cd the syllables are ab and cd, and the text is ab cd.
     */
    public static Lyrics getLyrics(int lineNumber, String line) {

        ArrayList<String> lst = new ArrayList<String>();

        StringBuffer buf = new StringBuffer(48);
        int count = line.length();
        int index = 0;
        char c;
        boolean isFoward =false;
        boolean isEnd = false;
		for (int i = 0; i < count; i++) {
            c = line.charAt(i);
            // Any bit set in the high byte means a character of 0x100 or above.
            if((c&0xFF00) > 0) {
                charCnt++;
                if (lst != null) {
                    String str = line.substring(i, i + 1);
                    // A '*' before any syllable has nothing to join onto.
                    if (isFoward && !lst.isEmpty()) {
                        String str1 = lst.remove(lst.size() - 1);
                        str1 += str;
                        str = str1;
                        charCnt--;
                    }
                    isFoward = false;
                    lst.add(str);
                    // Moves index past this character, so the next run starts after it.
                    index = i + 1;
                }
                buf.append(c);
            } else {
                switch(c) {
                    case '*':
                        isFoward = true;
                        break;
                    case ' ':
                        // a space is kept in the text and also ends a syllable
                        buf.append(c);
                    case '_':
                    case ')':
                    case '(':
                        // Only a non-empty run is added. When the separator sits at index, index
                        // steps past it, so two separators in a row add nothing.
                        if (i > index) {
                            charCnt++;
                            if (lst != null) {
                                lst.add(line.substring(index, i));
                                index = i + 1;
                            }
                        } else {
                            if (i == index) {
                                index++;
                            }
                        }
                        break;
                    case '@':
                        // The '@' marks the line as ending and also closes any run before it.
                        isEnd = true;
                        if (i > index) {
                            charCnt++;
                            if (lst != null) {
                                lst.add(line.substring(index, i));
                                index = i + 1;
                            }
                        } else {
                            if (i == index) {
                                index++;
                            }
                        }
                        break;
                    default:
                        buf.append(c);
                        break;
                }
            }
		}
		// Adds a trailing run that no separator closed.
		if(lst != null && index < line.length()) {
			charCnt++;
			lst.add(line.substring(index));
		}

        String syllables[] = new String[lst.size()];
        lst.toArray(syllables);

        return new Lyrics(lineNumber, line, buf.toString(), syllables, isEnd);
    }


    /**
     * Walks the event block as 5-byte records: a type byte followed by an int read from the next
     * offset. Start and end records alternate to time each syllable of the current line. When a
     * line's syllables are used up, the line gets its end time and vocal type, and the next line
     * becomes current. Bytes after the last whole record are ignored, and record types with no
     * case are skipped.
     */
    private static void processXTFEvent(byte[] temp_event) throws XTFException {

        int value = 0;

        JSONArray eventList = new JSONArray();

        int lineNumber = 0;
        int syllableIndex = 0;
        Lyrics lyrics = mXtf.getLyricLine(lineNumber);

        if (lyrics == null) {
            throw new XTFException(XTFException.PARSING_WRONG_EVENT);
        }

        int check_cnt = 0;
        int vocal = lyrics.getVocalType();

        XTFEvent prev_event = null;

        // For a 12-byte event block, records begin at 0 and 5, and the last 2 bytes are ignored.
        for (int i = 0; i + 5 <= temp_event.length; i += 5) {
            Log.v(LOG_TAG, temp_event[i] + " : " + ByteUtils.getInt(temp_event, i + 1));

            switch (temp_event[i]) {

                // syllable start
                case XTFEvent.XTF_EVENT_EVENT_START:
                    // Fails when there is no current line, or when more starts arrive than the
                    // line has syllables.
                    if (lyrics == null || syllableIndex >= lyrics.getSyllables().length) {
                        throw new XTFException(XTFException.PARSING_WRONG_EVENT);
                    }
                    value = ByteUtils.getInt(temp_event, i + 1);
                    // Stored as a lyric event. Its end time is filled in by the next syllable end.
                    prev_event = new XTFEvent(XTFEvent.XTF_EVENT_EVENT_LYRIC, value);
                    prev_event.setLyric(lyrics.getSyllables()[syllableIndex], syllableIndex);
                    prev_event.setLineNumber(lineNumber);

                    // Only a start arriving while the line's stored start time is still 0 or less
                    // sets it, so normally the first syllable sets it.
                    if (lyrics.getStartTime() <= 0) {
                        lyrics.setStartTime(ByteUtils.getInt(temp_event, i + 1));
                    }

                    syllableIndex++;
                    break;

                // syllable end
                case XTFEvent.XTF_EVENT_EVENT_END:
                    if (prev_event == null || lyrics == null) {
                        throw new XTFException(XTFException.PARSING_WRONG_EVENT);
                    }
                    // check_cnt counts closed syllables, for the log only.
                    check_cnt++;
                    value = ByteUtils.getInt(temp_event, i + 1);
                    prev_event.setEndTime(value);
                    // Lyric events are added when they close, so each one lands after any other
                    // events recorded between its start and its end.
                    eventList.put(prev_event);
                    // The start already advanced syllableIndex, so reaching the length means this
                    // end closed the line's last syllable.
                    if (lyrics.getSyllables().length <= syllableIndex) {
                        lyrics.setEndTime(ByteUtils.getInt(temp_event, i + 1));
                        lyrics.setVocalType(vocal);
                        mXtf.setLyricLine(lineNumber, lyrics);
                        // Moves to the next line. getLyricLine gives null past the highest stored
                        // index, which makes any further syllable start fail.
                        lyrics = mXtf.getLyricLine(++lineNumber);
                        syllableIndex = 0;
                    }
                    break;

                // vocal part changes
                case XTFEvent.XTF_EVENT_WOMAN_START:
                    vocal = Lyrics.VOCAL_WOMAN;
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    break;

                case XTFEvent.XTF_EVENT_MAN_START:
                    vocal = Lyrics.VOCAL_MAN;
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    break;

                case XTFEvent.XTF_EVENT_ALL_START:
                    vocal = Lyrics.VOCAL_ALL;
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    break;

                case XTFEvent.XTF_EVENT_SHOW_SONG_INFO:
                case XTFEvent.XTF_EVENT_HIDE_SONG_INFO:
                case XTFEvent.XTF_EVENT_COUNT_1:
                case XTFEvent.XTF_EVENT_COUNT_2:
                case XTFEvent.XTF_EVENT_COUNT_3:
                case XTFEvent.XTF_EVENT_COUNT_4:
                case XTFEvent.XTF_EVENT_WOMAN_END:
                case XTFEvent.XTF_EVENT_MAN_END:
                case XTFEvent.XTF_EVENT_ALL_END:
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    break;

                case XTFEvent.XTF_EVENT_START:
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    // Each of these events appends a verse start time, in event order.
                    mXtf.setVerseTime(ByteUtils.getInt(temp_event, i + 1));
                    break;
                case XTFEvent.XTF_EVENT_END:
                    eventList.put(new XTFEvent(temp_event[i], ByteUtils.getInt(temp_event, i + 1)));
                    // Later end events overwrite earlier ones, so the last one sets the song end
                    // time.
                    mXtf.setEndTime(ByteUtils.getInt(temp_event, i + 1));
                    break;
            }
        }

        mXtf.setEvents(eventList);
        Log.i(LOG_TAG, "event count : " + check_cnt);
    }
}
