package kr.co.zaltanex.zillernoraebang.data;

/**
 * 홈 배너 테마 목록 데이터.
 *
 */
public class HomeThemeData {
    /**
     * Both fields are strings that stay null until set.
     */
    public String url;
    public String seq;
}
