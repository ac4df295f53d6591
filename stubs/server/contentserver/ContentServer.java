/*
 * Replacement for the servers the app talks to, which can't be had here: the content gateway
 * (/gw2.do, /gw.do), the song file hosts (/down_new_mp3.asp and /main2.jsp, from the song's .mp3
 * and .xtf in stubs/songs; song 39130's .xtf is the xtf library's sample), the image URLs its JSON
 * gives (/img/NAME.png, plain placeholders) and, as a plain billing stand-in, the VASS purchase
 * server (/service/serviceAction.hm). One JDK HTTP server answers on every port the app names;
 * stubs/hosts points the app's host names at this machine. Everything it serves comes from
 * stubs/catalogue.json and from what the app reports (play log, visit log, purchase results).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import co.kr.zaltanex.xtf.XTF;
import co.kr.zaltanex.xtf.XTFParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import kr.co.zaltanex.zillernoraebang.construct.SearchBookConst;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request goes through handle, which picks a reply by path and turns any exception into an
 * empty 500. For the gateway, a switch on specId answers each request, and most list cases pass
 * the catalogue songs through sorted (filter, then order) and block (one page by index and rows),
 * with songItem shaping each row. The state the app changes (logs, keyword counts, free plays,
 * coupons, purchases) lives in this one instance, which all ports and threads share. For that
 * reason gateway, vass and issueCoupon lock the instance, the logs are synchronized lists and
 * mPaid is volatile. Calls depend on each other: 501 reads back what 502 logged, 816 can use only
 * a coupon that 814 registered, and 815 reports the end time that 816 set.
 */
public class ContentServer {
	/**
	 * Each port gets its own HttpServer with the same handler, so the app's different host:port
	 * pairs all reach this one instance.
	 */
	public static final int[] PORTS = {9420, 8080, 80, 8888};
	/**
	 * image() builds every image URL on this base, so the app fetches placeholders back from port
	 * 9420 of this server.
	 */
	static final String BASE = "http://gateway.karaoke.example:9420";
	static final int FREE_SONGS_A_DAY = 2;
	/**
	 * One day in milliseconds (86,400,000), used for free-play days, pay-per-view lifetime and
	 * coupon length.
	 */
	static final long DAY = 24L * 3600 * 1000;

	private static ContentServer sServer = null;

	final JSONObject mCatalogue;
	final List<JSONObject> mSongs = new ArrayList<>();
	/**
	 * Insertion order is kept so that keywords with equal counts in 112 stay in catalogue order,
	 * with new search words after them.
	 */
	final Map<String, Integer> mKeywordCounts = new LinkedHashMap<>();
	/** What the app reported: play log (502), visit log (308) and purchase results (603). */
	public final List<Map<String, String>> mPlayLog = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> mVisitLog = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> mPurchaseLog = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Counts free plays per key "said/yyyyMMdd", so each box's count starts again at zero on a new
	 * local date.
	 */
	final Map<String, Integer> mFreePlays = new HashMap<>();
	/** Billing: purchases by box (product -> time), coupons issued, held and in use. */
	final Map<String, Map<String, Long>> mPurchases = new HashMap<>();
	/**
	 * Coupon number to the number of days it grants, filled only by issueCoupon.
	 */
	final Map<String, Integer> mIssuedCoupons = new HashMap<>();
	/**
	 * Box (said) to the coupon numbers it has registered and not yet used.
	 */
	final Map<String, List<String>> mHeldCoupons = new HashMap<>();
	/**
	 * Box (said) to the millisecond time its coupon period ends, set by 816.
	 */
	final Map<String, Long> mCouponEnd = new HashMap<>();
	/**
	 * This field is volatile because setPaid writes it from a test thread without the lock, while
	 * vass reads it under the lock.
	 */
	volatile boolean mPaid = false;

	/**
	 * Synchronized so the ports are bound only once. sServer is set only after every port has
	 * bound, so a failed bind throws IOException and leaves it null.
	 */
	public static synchronized ContentServer start() throws IOException {
		if (sServer == null) {
			ContentServer server = new ContentServer(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8));
			for (int port : PORTS) {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				http.createContext("/", server::handle);
				http.setExecutor(Executors.newCachedThreadPool());
				http.start();
			}
			sServer = server;
		}
		return sServer;
	}

	/**
	 * Songs and keywords keep catalogue order, which later breaks ties in the stable sorts. A
	 * missing "songs" or "keywords" array makes JSONObject throw here.
	 */
	ContentServer(String catalogue) {
		mCatalogue = new JSONObject(catalogue);
		JSONArray songs = mCatalogue.getJSONArray("songs");
		for (int i = 0; i < songs.length(); i++)
			mSongs.add(songs.getJSONObject(i));
		JSONArray keywords = mCatalogue.getJSONArray("keywords");
		for (int i = 0; i < keywords.length(); i++)
			mKeywordCounts.put(keywords.getJSONObject(i).getString("word"), keywords.getJSONObject(i).getInt("count"));
	}

	/** A test's own call: the billing stand-in answers paid from now on (unpaid by default). */
	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	/** A test's own call: issues a coupon number good for the given days. */
	public synchronized void issueCoupon(String number, int days) {
		mIssuedCoupons.put(number, days);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// The query is parsed outside the try, so a malformed percent escape throws out of handle
		// instead of giving a 500.
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("/img/")) {
				body = png(path.substring(5));
				type = "image/png";
			} else if (path.equals("/down_new_mp3.asp") && song(query.get("pro")) != null) {
				body = Files.readAllBytes(Paths.get("stubs/songs/" + query.get("pro") + ".mp3"));
				type = "audio/mpeg";
			} else if (path.equals("/main2.jsp") && song(query.get("pro")) != null) {
				body = lyrics(song(query.get("pro"))).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/service/serviceAction.hm")) {
				body = vass(query).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (path.equals("/gw2.do") || path.equals("/gw.do")) {
				body = gateway(query).toString().getBytes(StandardCharsets.UTF_8);
			} else {
				body = new byte[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// An empty body doubles as "not found": it becomes a 404, and -1 tells HttpServer to send
		// no body at all.
		exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Pairs without '=' or with an empty name are dropped, and a repeated name keeps its last
	 * value. Only values are URL-decoded, so '+' becomes a space. For example, "a=1&b&=2&a=x+y"
	 * gives {a="x y"}.
	 */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	// ------------------------------------------------------------------ gateway

	synchronized JSONObject gateway(Map<String, String> q) {
		// Missing fields default to an empty said, 120 rows and an empty specId, and an empty
		// specId falls to the default "false" reply.
		String said = q.getOrDefault("said", "");
		int rows = Integer.parseInt(q.getOrDefault("rows", "120"));
		switch (q.getOrDefault("specId", "")) {
		case "100": return home();
		case "101": {
			// Here the order is by added ascending, not by rank, and only songs with added below
			// 24 qualify.
			JSONObject list = block(sorted(s -> s.getInt("added") < 24, Comparator.comparingInt(s -> s.getInt("added"))), q, rows);
			if (list.getJSONArray("list").length() > 0)
				list.getJSONArray("list").getJSONObject(0).put("CommingDate", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
			return list;
		}
		case "104": return block(sorted(s -> true, byRank()), q, rows);
		// A song belongs to the requested month when month(added) equals the month parameter. For
		// example, added 0 matches the current YYYYMM.
		case "105": return block(sorted(s -> month(s.getInt("added")).equals(q.get("month")), byRank()), q, rows);
		case "103": return block(sorted(s -> s.getString("genre").equals(q.get("flag")), byRank()), q, rows);
		case "107": return block(sorted(s -> s.getInt("added") >= 24, byRank()), q, rows);
		case "501": return block(recentlySung(said), q, rows);
		case "403": {
			JSONArray list = new JSONArray();
			JSONArray themes = mCatalogue.getJSONArray("themes");
			for (int i = 0; i < themes.length(); i++)
				list.put(obj("Seq", themes.getJSONObject(i).getString("seq"), "Title", themes.getJSONObject(i).getString("title"),
						"SmallImgUrl", image("theme_" + themes.getJSONObject(i).getString("seq"))));
			return obj("totalCnt", String.valueOf(list.length())).put("list", list);
		}
		case "404": return block(sorted(s -> hasTheme(s, q.get("themeSeq")), byRank()), q, rows);
		case "112": {
			List<Map.Entry<String, Integer>> words = new ArrayList<>(mKeywordCounts.entrySet());
			// Highest count first. List.sort is stable, so equal counts keep LinkedHashMap order.
			words.sort((a, b) -> b.getValue() - a.getValue());
			JSONArray list = new JSONArray();
			for (int i = 0; i < words.size() && i < rows; i++)
				list.put(obj("Rank", String.valueOf(i + 1), "Word", words.get(i).getKey()));
			return obj("totalCnt", String.valueOf(list.length())).put("list", list);
		}
		case "106": return search(q, rows);
		case "111": return book(q, rows);
		case "109": {
			JSONObject song = song(q.get("pro"));
			if (song == null)
				return obj("returnCode", "false");
			return obj("returnCode", "true").put("returnData", obj("Title", song.getString("title"), "Song", song.getString("singer"),
					"TrackId", song.getString("num"), "Type", song.getString("genre")));
		}
		case "305": {
			JSONArray list = new JSONArray();
			JSONObject banner = null;
			JSONArray notices = mCatalogue.getJSONArray("notices");
			for (int i = 0; i < notices.length(); i++) {
				JSONObject n = notices.getJSONObject(i);
				list.put(obj("Date", n.getString("date"), "Gubun", n.getString("gubun"), "KeyNo", n.getString("seq"), "Title", n.getString("title")));
				// Only the first notice that has a banner supplies eventBanner, and eventCheck is
				// "1" exactly when one was found.
				if (banner == null && n.has("banner"))
					banner = obj("SmallTitle", n.getString("bannerTitle"), "SmallText", n.getString("bannerText"), "SmallImgUrl", image(n.getString("banner")));
			}
			JSONObject reply = obj("totalCnt", String.valueOf(list.length()), "eventCheck", banner == null ? "0" : "1").put("list", list);
			return banner == null ? reply : reply.put("eventBanner", banner);
		}
		case "306": {
			// An unknown or missing seq gives a reply with empty fields instead of an error.
			JSONObject n = find(mCatalogue.getJSONArray("notices"), q.get("seq"));
			return obj().put("returnData", n == null ? obj("Date", "", "Gubun", "0", "Content", "", "Title", "")
					: obj("Date", n.getString("date"), "Gubun", n.getString("gubun"), "Content", n.getString("content"), "Title", n.getString("title")));
		}
		case "309": {
			JSONArray list = new JSONArray();
			JSONArray guides = mCatalogue.getJSONArray("guides");
			for (int i = 0; i < guides.length(); i++)
				list.put(obj("Seq", guides.getJSONObject(i).getString("seq"), "Gubun", guides.getJSONObject(i).getString("gubun"), "Title", guides.getJSONObject(i).getString("title")));
			return obj("totalCnt", String.valueOf(list.length())).put("list", list);
		}
		case "310": {
			JSONObject g = find(mCatalogue.getJSONArray("guides"), q.get("seq"));
			return obj().put("returnData", g == null ? obj("InsertDate", "", "Gubun", "", "Content", "", "Title", "")
					: obj("InsertDate", "", "Gubun", g.getString("gubun"), "Content", g.getString("content"), "Title", g.getString("title")));
		}
		case "605": {
			// The trial rule: two free songs a day for each box.
			String key = said + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
			int used = mFreePlays.getOrDefault(key, 0);
			// The counter only grows on a "Y" reply. On one day a box gets Y, Y and then N for
			// every later call.
			if (used >= FREE_SONGS_A_DAY)
				return obj("FreeCheck", "N");
			mFreePlays.put(key, used + 1);
			return obj("FreeCheck", "Y");
		}
		// The whole parsed query is logged, so recentlySung can later read its said and pro.
		case "502": mPlayLog.add(q); return obj("returnCode", "true");
		case "308": mVisitLog.add(q); return obj("returnCode", "true");
		case "603": mPurchaseLog.add(q); return obj("returnCode", "true");
		case "815": {
			Long end = mCouponEnd.get(said);
			// "N" covers both a box that never used a coupon and one whose end time has passed.
			return obj("EndDate", end == null || end < System.currentTimeMillis() ? "N" : stamp(end));
		}
		case "813": {
			JSONArray list = new JSONArray();
			for (String number : mHeldCoupons.getOrDefault(said, new ArrayList<>()))
				list.put(obj("CouponNum", number, "AvailableDay", String.valueOf(mIssuedCoupons.get(number))));
			return obj().put("list", list);
		}
		case "814": {
			String number = q.getOrDefault("couponNo", "");
			// computeIfAbsent creates the box's empty list before the checks, so even a rejected
			// registration leaves an entry.
			List<String> held = mHeldCoupons.computeIfAbsent(said, k -> new ArrayList<>());
			if (!mIssuedCoupons.containsKey(number))
				return obj("returnCode", "false", "returnMsg", "등록할 수 없는 쿠폰 번호입니다.");
			// A number held by any box, this one included, is refused, so each issued coupon is
			// held by at most one box at a time.
			for (List<String> box : mHeldCoupons.values())
				if (box.contains(number))
					return obj("returnCode", "false", "returnMsg", "이미 등록된 쿠폰입니다.");
			held.add(number);
			return obj("returnCode", "true");
		}
		case "816": {
			String number = q.getOrDefault("couponNo", "");
			List<String> held = mHeldCoupons.getOrDefault(said, new ArrayList<>());
			// remove returns false when this box does not hold the number, so a coupon can be used
			// only once per registration.
			if (!held.remove(number))
				return obj("returnCode", "false", "returnMsg", "사용할 수 없는 쿠폰입니다.");
			// The new end time replaces the old one instead of adding to it. For example, a 30-day
			// coupon used now ends 30 × 86,400,000 ms from now.
			mCouponEnd.put(said, System.currentTimeMillis() + mIssuedCoupons.get(number) * DAY);
			return obj("returnCode", "true");
		}
		default: return obj("returnCode", "false");
		}
	}

	JSONObject home() {
		List<JSONObject> chart = sorted(s -> true, byRank());
		JSONArray real = new JSONArray();
		for (int i = 0; i < 10 && i < chart.size(); i++)
			real.put(homeSong(chart.get(i)));
		String genre = mCatalogue.getString("genrePick");
		JSONArray genreList = new JSONArray();
		for (JSONObject s : sorted(s -> s.getString("genre").equals(genre), byRank()))
			genreList.put(homeSong(s).put("BigImg", image("big_" + s.getString("num"))));
		JSONArray themes = new JSONArray();
		JSONArray homeThemes = mCatalogue.getJSONArray("homeThemes");
		for (int i = 0; i < homeThemes.length(); i++)
			themes.put(obj("SmallImgUrl", image("theme_" + homeThemes.getString(i)), "Seq", homeThemes.getString(i)));
		JSONObject t = mCatalogue.getJSONObject("tickets");
		// Every image is a placeholder URL for png(). The flags eventFlag, video and MainView are
		// fixed, while genre and ticket prices come from the catalogue.
		return obj("genreFlag", genre, "eventFlag", "Y", "video", "N").put("realList", real).put("genreList", genreList).put("themeList", themes)
				.put("eventMap", obj("SmallImgUrl", image("event_small"), "BigImgUrl", image("event_big"), "MainView", "Y", "MainImgUrl", image("event_main")))
				.put("productMap", obj("BigImgUrl", image("mic")))
				.put("ticketMap", obj("DP_YN", t.getString("daySale"), "MonthImgUrl", image("ticket_month"), "MonthPay", t.getString("monthPay"),
						"DscLeftImgUrl", image("shop_left"), "DscRightImgUrl", image("shop_right"), "Provision", t.getString("provision"),
						"DayImgUrl", image("ticket_day"), "DayPay", t.getString("dayPay")));
	}

	JSONObject homeSong(JSONObject s) {
		return obj("Title", s.getString("title"), "Song", s.getString("singer"), "TrackId", s.getString("num"),
				"SmallImg", image("song_" + s.getString("num")), "Stype", s.getString("genre"));
	}

	JSONObject songItem(JSONObject s) {
		// The app shows its NEW badge for New=N.
		return homeSong(s).put("New", s.getInt("added") < 2 ? "N" : "Y").put("rn", String.valueOf(s.getInt("rank")))
				.put("chRn", String.valueOf(s.getInt("prevRank") - s.getInt("rank")))
				.put("SongUrl", "http://songs.example/down_new_mp3.asp?pro=" + s.getString("num"))
				.put("XtfUrl", "http://xtf.example:8888/main2.jsp?pro=" + s.getString("num"));
	}

	List<JSONObject> recentlySung(String said) {
		List<JSONObject> songs = new ArrayList<>();
		// Iterating a synchronized list needs its own lock, so that 502 calls cannot change the
		// size between size() and get().
		synchronized (mPlayLog) {
			for (int i = mPlayLog.size() - 1; i >= 0; i--) {
				JSONObject s = song(mPlayLog.get(i).get("pro"));
				// Walking the log from newest to oldest and skipping songs already listed gives
				// each song once, at the position of its latest play. song() returns the
				// catalogue's own objects, so contains sees a repeat.
				if (said.equals(mPlayLog.get(i).get("said")) && s != null && !songs.contains(s))
					songs.add(s);
			}
		}
		return songs;
	}

	/** 106: title (T), singer (S) or number (P, N); SEARCH takes the first of these that finds. */
	JSONObject search(Map<String, String> q, int rows) {
		// The lower-cased word is used for matching, while the keyword count below keeps the
		// trimmed original case.
		String word = q.getOrDefault("searchKeyword", "").trim().toLowerCase();
		String flag = q.getOrDefault("searchFlag", "T");
		List<JSONObject> found = new ArrayList<>();
		if ("SEARCH".equals(q.get("searchCheck"))) {
			String original = q.getOrDefault("searchKeyword", "").trim();
			mKeywordCounts.merge(original, 1, Integer::sum);
			// If nothing matches, flag ends as "N", but the empty result returns before flag is
			// used.
			for (String f : new String[] {"T", "S", "N"}) {
				found = matches(f, word);
				flag = f;
				if (!found.isEmpty())
					break;
			}
		} else {
			found = matches(flag, word);
		}
		// An empty word would match every song through contains(""), so it is answered as no
		// results.
		if (word.isEmpty() || found.isEmpty())
			return obj("returnCode", "true", "totalCnt", "0");
		return block(found, q, rows).put("returnCode", "true").put("resultGubun", flag);
	}

	List<JSONObject> matches(String flag, String word) {
		// Any flag other than T or S, such as P or N, searches the song number.
		String key = flag.equals("T") ? "title" : flag.equals("S") ? "singer" : "num";
		return sorted(s -> s.getString(key).toLowerCase().contains(word), byRank());
	}

	/** The block of rows songs that index (1-based) asks for, with the count of all. */
	JSONObject block(List<JSONObject> songs, Map<String, String> q, int rows) {
		// For example, index 3 with 20 rows gives from 40 and rows 40 to 59. Index 0 gives a
		// negative from, whose end (from + rows = 0) yields an empty page, while totalCnt still
		// counts all songs.
		int from = (Integer.parseInt(q.getOrDefault("index", "1")) - 1) * rows;
		JSONArray list = new JSONArray();
		for (int i = Math.max(from, 0); i < songs.size() && i < from + rows; i++)
			list.put(songItem(songs.get(i)));
		return obj("totalCnt", String.valueOf(songs.size())).put("list", list);
	}

	/** 111: songs by the first letter of the title (stype 1 Korean, 2 English, 3 Japanese). */
	JSONObject book(Map<String, String> q, int rows) {
		String stype = q.getOrDefault("stype", "1");
		String main = q.getOrDefault("mainIndex", "");
		String sub = q.getOrDefault("subIndex", "");
		List<JSONObject> found = sorted(s -> {
			String[] letter = bookLetter(s.getString("title"), s.getString("genre"));
			// A sub-index is checked only when one is given. Titles are ordered by
			// String.compareTo.
			return letter != null && letter[0].equals(stype) && letter[1].equals(main) && (sub.isEmpty() || letter[2].equals(sub));
		}, Comparator.comparing(s -> s.getString("title")));
		return block(found, q, rows);
	}

	/**
	 * Maps each of the 19 Hangul initial consonants, in Unicode order, to its book letter, folding
	 * each double consonant into its plain one.
	 */
	static final String INITIALS = "ㄱㄱㄴㄷㄷㄹㅁㅂㅂㅅㅅㅇㅈㅈㅊㅋㅌㅍㅎ";
	/**
	 * Maps each of the 21 Hangul vowels, in Unicode order, to a book vowel, so compound vowels
	 * fold into a simple one.
	 */
	static final String VOWELS = "ㅏㅏㅑㅑㅓㅓㅕㅕㅗㅗㅗㅗㅛㅜㅜㅜㅜㅠㅡㅡㅣ";
	static final String ENGLISH = String.join("", SearchBookConst.ALPHABET);
	static final String KANA_ROWS = String.join("", Arrays.copyOfRange(SearchBookConst.HIRAGANA, 0, 10));
	/**
	 * One row-start character per entry of KANA_ROWS, in ascending order, which lastAtOrBelow
	 * needs.
	 */
	static final String KANA_ROW_STARTS = "\u3041\u304b\u3055\u305f\u306a\u306f\u307e\u3083\u3089\u308e";
	static final String JAPANESE_LATIN = String.join("", Arrays.copyOfRange(SearchBookConst.HIRAGANA, 11, 19));

	/** {stype, main letter, vowel} of a title, as the song book's letters group them. */
	static String[] bookLetter(String title, String genre) {
		// An empty title throws here. Upper-casing lets lower-case Latin initials match the A–Z
		// ranges.
		char c = Character.toUpperCase(title.charAt(0));
		if (c >= 0xAC00 && c <= 0xD7A3) {
			int index = c - 0xAC00;
			// This follows Unicode syllable order: index / 588 picks the initial and index / 28 %
			// 21 picks the vowel. For example, '한' (0xD55C) gives index 10588, initial 18 (ㅎ) and
			// vowel 0, so the result is {"1","ㅎ","ㅏ"}.
			return new String[] {"1", String.valueOf(INITIALS.charAt(index / (21 * 28))), String.valueOf(VOWELS.charAt(index / 28 % 21))};
		}
		if (genre.equals("JPOP")) {
			if (c >= 0x30A1 && c <= 0x30F6)
				c -= 0x60;
			if (c >= 0x3041 && c <= 0x3093)
				return new String[] {"3", String.valueOf(KANA_ROWS.charAt(lastAtOrBelow(KANA_ROW_STARTS, c))), ""};
			if (Character.isDigit(c))
				return new String[] {"3", SearchBookConst.HIRAGANA[10], ""};
			if (c >= 'A' && c <= 'Z')
				return new String[] {"3", String.valueOf(JAPANESE_LATIN.charAt(lastAtOrBelow(JAPANESE_LATIN, c))), ""};
			// A JPOP title starting with anything else gets no letter and is left out of every
			// book listing.
			return null;
		}
		if (c >= 'A' && c <= 'Z')
			return new String[] {"2", String.valueOf(ENGLISH.charAt(lastAtOrBelow(ENGLISH, c))), ""};
		// Titles outside JPOP that start with neither a Hangul syllable nor a Latin letter, digits
		// included, get no letter.
		return null;
	}

	/**
	 * Returns the index of the last character that is at or below c, or 0 when none is. For
	 * example, "AFK" with 'H' gives 1.
	 */
	static int lastAtOrBelow(String starts, char c) {
		int found = 0;
		for (int i = 0; i < starts.length(); i++)
			if (starts.charAt(i) <= c)
				found = i;
		return found;
	}

	/** The song's XTF as the app reads it: its binary .xtf parsed by XTFParser, with its keys. */
	static synchronized String lyrics(JSONObject song) throws Exception {
		String num = song.getString("num");
		String file = num.equals("39130") ? "src/co/kr/zaltanex/xtf/resource/39130.xtf" : "stubs/songs/" + num + ".xtf";
		try (FileInputStream in = new FileInputStream(file)) {
			XTF xtf = XTFParser.parse(in);
			xtf.put("manKey", song.getString("manKey"));
			xtf.put("womanKey", song.getString("womanKey"));
			xtf.put("songGender", song.getString("gender"));
			return xtf.toString();
		}
	}

	// ------------------------------------------------------------------ billing stand-in

	/** VASS: unpaid unless a test's own call set it paid; a box has what it bought while paid. */
	synchronized String vass(Map<String, String> q) {
		String box = q.getOrDefault("stb_id", "");
		String product = q.getOrDefault("id_product", "");
		// computeIfAbsent also records an empty purchase map for any box that asks.
		Map<String, Long> bought = mPurchases.computeIfAbsent(box, k -> new HashMap<>());
		switch (q.getOrDefault("m", "")) {
		case "checkPurchasePpmProduct":
			// A monthly product counts as bought once it is recorded, with no expiry.
			return bought.containsKey(product) ? "RETURN_DATA=Y" : "RETURN_DATA=N";
		case "checkPurchasePpvProduct": {
			Long time = bought.get(product);
			// A pay-per-view purchase lasts one day. Bought at time t, it answers Y until t + DAY
			// and N after that.
			if (time == null || time + DAY < System.currentTimeMillis())
				return "RETURN_DATA=N";
			return "RETURN_DATA=Y;EXPIRE=" + stamp(time + DAY);
		}
		case "checkPurchasePw":
			return mPaid ? "RETURN_DATA=Y" : "RETURN_DATA=N";
		case "purchasePpxProduct":
		case "purchasePpvProduct":
			if (!mPaid)
				return "RETURN_DATA=N;CODE=9999";
			long now = System.currentTimeMillis();
			bought.put(product, now);
			return q.get("m").equals("purchasePpvProduct") ? "RETURN_DATA=Y;EXPIRE=" + stamp(now + DAY) : "RETURN_DATA=Y;CODE=0000";
		default:
			return "RETURN_DATA=N";
		}
	}

	// ------------------------------------------------------------------ data

	List<JSONObject> sorted(Predicate<JSONObject> filter, Comparator<JSONObject> order) {
		// Filters in catalogue order, then applies a stable sort, so songs that compare equal keep
		// catalogue order.
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject s : mSongs)
			if (filter.test(s))
				list.add(s);
		list.sort(order);
		return list;
	}

	static Comparator<JSONObject> byRank() {
		return Comparator.comparingInt(s -> s.getInt("rank"));
	}

	JSONObject song(String num) {
		for (JSONObject s : mSongs)
			if (s.getString("num").equals(num))
				return s;
		return null;
	}

	static boolean hasTheme(JSONObject song, String seq) {
		JSONArray themes = song.getJSONArray("themes");
		for (int i = 0; i < themes.length(); i++)
			if (themes.getString(i).equals(seq))
				return true;
		return false;
	}

	static JSONObject find(JSONArray items, String seq) {
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("seq").equals(seq))
				return items.getJSONObject(i);
		return null;
	}

	/** YYYYMM of the month that lies the given number of months before this one. */
	static String month(int monthsAgo) {
		Calendar c = Calendar.getInstance();
		// Calendar rolls across years. For example, three months before March gives December of
		// the previous year, formatted with a two-digit month.
		c.add(Calendar.MONTH, -monthsAgo);
		return String.format("%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** A time as the billing and coupon replies give it. */
	static String stamp(long time) {
		// The time is formatted in the JVM's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}

	static String image(String name) {
		return BASE + "/img/" + name + ".png";
	}

	static JSONObject obj(String... pairs) {
		JSONObject o = new JSONObject();
		// An odd trailing argument has no value and is ignored, and obj() gives an empty object.
		for (int i = 0; i + 1 < pairs.length; i += 2)
			o.put(pairs[i], pairs[i + 1]);
		return o;
	}

	/** A plain placeholder PNG, one solid colour chosen by the name. */
	static byte[] png(String name) throws IOException {
		// & binds before |, so each channel is kept to 0x00–0x7f and then raised into 0x40–0x7f.
		// For example, hash 0 gives 0x404040.
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		int w = 32, h = 18;
		// Each 32 × 18 row is one filter byte followed by 96 RGB bytes, 1746 bytes in all. The
		// filter bytes stay 0 (none), as the array starts zeroed.
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int p = y * (1 + w * 3) + 1 + x * 3;
				raw[p] = (byte) (rgb >> 16);
				raw[p + 1] = (byte) (rgb >> 8);
				raw[p + 2] = (byte) rgb;
			}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		// A solid colour compresses to far less than this buffer, so one deflate call holds all of
		// it. copyOf then trims the array to the length written.
		byte[] buf = new byte[raw.length + 64];
		byte[] data = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		// IHDR holds width, height, bit depth 8, colour type 2 (RGB) and zero compression, filter
		// and interlace methods.
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", data);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		// As PNG requires, the CRC covers the chunk type and data but not the length.
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
