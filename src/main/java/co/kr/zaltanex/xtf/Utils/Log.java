/*
 * Prints tagged messages to standard output, gated by a static level. i prints at SHOW_BASIC_INFO
 * or higher and v at SHOW_VERBOSE_INFO or higher, while e always prints. The one-argument forms
 * use the XTF tag.
 */
package co.kr.zaltanex.xtf.Utils;

public class Log {
	private static final int SHOW_ONLY_ERROR = 0;
	private static final int SHOW_BASIC_INFO = 1;
	private static final int SHOW_VERBOSE_INFO = 2;
	private static final int SHOW_ALL = 3;
	
	/**
	 * Nothing in this class changes the level, so at this default i prints and v stays silent.
	 */
	private static int LEVEL = SHOW_BASIC_INFO;
	
	public static final String LOG_TAG = "XTF";
	
	
	public static void i(String log_msg) {
		i(LOG_TAG, log_msg);
	}
	
	public static void i(String log_tag, String log_msg) {
		if(LEVEL >= SHOW_BASIC_INFO) {
			System.out.println("[" + log_tag + "] " + log_msg);
		}
	}

	
	public static void v(String log_msg) {
		v(LOG_TAG, log_msg);
	}
	
	public static void v(String log_tag, String log_msg) {
		if(LEVEL >= SHOW_VERBOSE_INFO) {
			System.out.println("[" + log_tag + "] " + log_msg);
		}
	}

	
	
	public static void e(String log_msg) {
		e(LOG_TAG, log_msg);
	}
	
	public static void e(String log_tag, String log_msg) {
		System.out.println("===========ERROR========");
		System.out.println(log_tag + " : " + log_msg);
	}

}
