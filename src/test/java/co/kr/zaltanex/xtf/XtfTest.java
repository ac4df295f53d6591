/*
 * Tests the XTF parser on files that file() builds in memory, on a read error partway through, and
 * on the sample that ParseTest prints. The built files follow the layout in file()'s comment. The
 * tests fix how text markers and event records become lines, syllables and times.
 */
package co.kr.zaltanex.xtf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XtfTest {

	/** An XTF file made to the format: header, text block, then [type][time, int LE] records. */
	static byte[] file(String version, byte[] text, int textSize, int... events) {
		// The 12 fixed bytes hold an 8-byte version plus two shorts, and each (type, time) pair
		// takes 5 bytes: 16 pairs give 80.
		ByteBuffer out = ByteBuffer.allocate(12 + text.length + events.length / 2 * 5).order(ByteOrder.LITTLE_ENDIAN);
		// The second short is the event block's length in bytes, not the number of events.
		out.put(version.getBytes(StandardCharsets.US_ASCII)).putShort((short) textSize).putShort((short) (events.length / 2 * 5)).put(text);
		for (int i = 0; i < events.length; i += 2)
			out.put((byte) events[i]).putInt(events[i + 1]);
		return out.array();
	}

	@Test
	public void parseTestPrintsSong39130() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ParseTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Everything from the first "{" onward goes to the XTF string constructor, which skips
		// whatever ParseTest printed before it.
		XTF xtf = new XTF(printed.toString("UTF-8").substring(printed.toString("UTF-8").indexOf("{")));
		assertEquals("39130", xtf.getSongNumber());
		assertEquals("별빛 아래서", xtf.getSongInfo().getTitle()[0]);
		assertEquals("별빛 아래서", xtf.getLyricLine(0).getGASA());
	}

	@Test
	public void linesSyllablesMarksAndEvents() throws Exception {
		byte[] text = "39999\r\n1\r\nB\r\n0\r\n\r\nT\r\n\r\n작사 A\r\n작곡 B\r\n노래 C\r\n\r\na b_c\r\n(가)나@\r\n가*나다\r\n".getBytes("EUC-KR");
		// Here the text size is the EUC-KR byte length; the UTF-16 test passes half its byte
		// length instead.
		XTF xtf = XTFParser.parse(new ByteArrayInputStream(file(XTF.VERSIONS[1], text, text.length,
				10, 1000, 1, 2000, 2, 2300, 1, 2400, 2, 2700, 1, 2800, 2, 3100,
				1, 4000, 2, 4300, 1, 4400, 2, 4700, 1, 5000, 2, 5300, 1, 5400, 2, 5700, 11, 70000)));
		assertEquals(2, xtf.getLineSize());
		assertEquals(3, xtf.getLyricLines().length());
		// Fixes that "_" joins "b" and "c" into one word but keeps them as separate syllables,
		// that "(가)" keeps its letter without the brackets, and that "@" marks a verse end.
		assertEquals("a bc", xtf.getLyricLine(0).getGASA());
		assertArrayEquals(new String[] {"a", "b", "c"}, xtf.getLyricLine(0).getSyllables());
		assertFalse(xtf.getLyricLine(0).isVerseEnd());
		assertEquals("가나", xtf.getLyricLine(1).getGASA());
		assertArrayEquals(new String[] {"가", "나"}, xtf.getLyricLine(1).getSyllables());
		assertTrue(xtf.getLyricLine(1).isVerseEnd());
		// "*" joins a syllable to the one before it, so "가*나다" gives "가나" and "다".
		assertArrayEquals(new String[] {"가나", "다"}, xtf.getLyricLine(2).getSyllables());
		assertArrayEquals("a '*' with nothing before joins nothing", new String[] {"가", "나"}, XTFParser.getLyrics(3, "*가나").getSyllables());
		assertEquals(4000, xtf.getLyricLine(1).getStartTime());
		assertEquals(5700, xtf.getLyricLine(2).getEndTime());
		assertEquals(1000, xtf.getVerseStartTimes().getInt(0));
		assertEquals(70000, xtf.getEndTime());
		assertEquals(9, xtf.getEvents().length());
		assertEquals("작사 A", xtf.getSongInfo().getComposer());
	}

	@Test
	public void aReadErrorFailsTheParse() throws Exception {
		byte[] text = "39997\r\n1\r\nB\r\n0\r\n\r\nT\r\n\r\nA\r\nB\r\nC\r\n\r\n가\r\n".getBytes("EUC-KR");
		byte[] whole = file(XTF.VERSIONS[1], text, text.length, 1, 1000, 2, 1300);
		// The parser gets the first 20 bytes, then the second stream throws, and the parse must
		// report this as XTFException.
		InputStream broken = new SequenceInputStream(new ByteArrayInputStream(whole, 0, 20), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read error");
			}
		});
		assertThrows(XTFException.class, () -> XTFParser.parse(broken));
	}

	@Test
	public void japaneseSongHasItsHangulLine() throws Exception {
		String text = "39998\r\n1\r\nJPOP\r\n0\r\n\r\nさくら\r\n\r\nA\r\nB\r\nC\r\n\r\nさくら\r\n\r\n#HANGUL\r\n사쿠라\r\n";
		byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
		// The text is UTF-16LE, so the size argument counts chars as bytes.length / 2; the
		// "#HANGUL" section is expected as the line's GASA2.
		XTF xtf = XTFParser.parse(new ByteArrayInputStream(file(XTF.VERSIONS[5], bytes, bytes.length / 2, 1, 1000, 2, 1300, 1, 1400, 2, 1700, 1, 1800, 2, 2100)));
		assertTrue(xtf.isJapanSong());
		assertArrayEquals(new String[] {"さ", "く", "ら"}, xtf.getLyricLine(0).getSyllables());
		assertEquals("사쿠라", xtf.getLyricLine(0).getGASA2());
	}
}
