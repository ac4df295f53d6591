/*
 * Holds the label strings and Android resource ids for the song-book letter index, its result list
 * and its pager. The arrays are paired by index. The i-th label in CONSONANT, ALPHABET or HIRAGANA
 * goes with the i-th layout id and the i-th text id of the matching VIEW_SEARCH_BOOK_LETTER_*
 * arrays, so their lengths and order must change together. The page arrays keep a fixed order of
 * first, previous, next, last, and the OFF and OVER drawable arrays use the same order, so one
 * index picks both a view and its icon state. As interface fields they are implicitly public
 * static final: the array references cannot be reassigned, but any reader can still overwrite
 * their elements.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * Description : SearchBook Construct List
 */
public interface SearchBookConst {

    // 한글, 알파벳, 히라가나
    String[] CONSONANT = {"ㄱ","ㄴ","ㄷ","ㄹ","ㅁ","ㅂ","ㅅ","ㅇ","ㅈ","ㅊ","ㅋ","ㅌ","ㅍ","ㅎ"};
    /**
     * Ten basic vowel jamo, listed in order from ㅏ to ㅣ.
     */
    String[] VOWEL = {"ㅏ","ㅑ","ㅓ","ㅕ","ㅗ","ㅛ","ㅜ","ㅠ","ㅡ","ㅣ"};
    /**
     * Twenty-two Latin capitals, one for each of the twenty-two entries in
     * VIEW_SEARCH_BOOK_LETTER_ENG and its TEXT array. Adding or removing a letter here needs a
     * layout id and a text id added or removed at the same position.
     */
    String[] ALPHABET = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","S","T","U","W","X"};
    /**
     * Nineteen labels: the ten kana that head the gojūon rows, then "0", then eight Latin letters.
     * The count matches VIEW_SEARCH_BOOK_LETTER_JPN and its TEXT array, so the label at index i is
     * paired with the view at index i.
     */
    String[] HIRAGANA = {"あ","か","さ","た","な","は","ま","や","ら","わ","0","A","D","G","J","M","P","S","W"};


    //region * Layout
    // 가나다라
    int[] VIEW_SEARCH_BOOK_LETTER_KOR = {
            R.id.layout_search_book_letter_kor_1, R.id.layout_search_book_letter_kor_2, R.id.layout_search_book_letter_kor_3,
            R.id.layout_search_book_letter_kor_4, R.id.layout_search_book_letter_kor_5, R.id.layout_search_book_letter_kor_6,
            R.id.layout_search_book_letter_kor_7, R.id.layout_search_book_letter_kor_8, R.id.layout_search_book_letter_kor_9,
            R.id.layout_search_book_letter_kor_10, R.id.layout_search_book_letter_kor_11, R.id.layout_search_book_letter_kor_12,
            R.id.layout_search_book_letter_kor_13, R.id.layout_search_book_letter_kor_14
    };
    // 가나다라 TEXT
    int[] VIEW_SEARCH_BOOK_LETTER_KOR_TEXT = {
            R.id.text_search_book_letter_kor_1, R.id.text_search_book_letter_kor_2, R.id.text_search_book_letter_kor_3,
            R.id.text_search_book_letter_kor_4, R.id.text_search_book_letter_kor_5, R.id.text_search_book_letter_kor_6,
            R.id.text_search_book_letter_kor_7, R.id.text_search_book_letter_kor_8, R.id.text_search_book_letter_kor_9,
            R.id.text_search_book_letter_kor_10,R.id.text_search_book_letter_kor_11,R.id.text_search_book_letter_kor_12,
            R.id.text_search_book_letter_kor_13,R.id.text_search_book_letter_kor_14
    };
    // ABC
    int[] VIEW_SEARCH_BOOK_LETTER_ENG = {
            R.id.layout_search_book_letter_eng_1, R.id.layout_search_book_letter_eng_2, R.id.layout_search_book_letter_eng_3,
            R.id.layout_search_book_letter_eng_4, R.id.layout_search_book_letter_eng_5, R.id.layout_search_book_letter_eng_6,
            R.id.layout_search_book_letter_eng_7, R.id.layout_search_book_letter_eng_8, R.id.layout_search_book_letter_eng_9,
            R.id.layout_search_book_letter_eng_10, R.id.layout_search_book_letter_eng_11, R.id.layout_search_book_letter_eng_12,
            R.id.layout_search_book_letter_eng_13, R.id.layout_search_book_letter_eng_14, R.id.layout_search_book_letter_eng_15,
            R.id.layout_search_book_letter_eng_16, R.id.layout_search_book_letter_eng_17, R.id.layout_search_book_letter_eng_18,
            R.id.layout_search_book_letter_eng_19, R.id.layout_search_book_letter_eng_20, R.id.layout_search_book_letter_eng_21,
            R.id.layout_search_book_letter_eng_22
    };
    // ABC TEXT
    int[] VIEW_SEARCH_BOOK_LETTER_ENG_TEXT = {
            R.id.text_search_book_letter_eng_1, R.id.text_search_book_letter_eng_2, R.id.text_search_book_letter_eng_3,
            R.id.text_search_book_letter_eng_4, R.id.text_search_book_letter_eng_5, R.id.text_search_book_letter_eng_6,
            R.id.text_search_book_letter_eng_7, R.id.text_search_book_letter_eng_8, R.id.text_search_book_letter_eng_9,
            R.id.text_search_book_letter_eng_10, R.id.text_search_book_letter_eng_11, R.id.text_search_book_letter_eng_12,
            R.id.text_search_book_letter_eng_13, R.id.text_search_book_letter_eng_14, R.id.text_search_book_letter_eng_15,
            R.id.text_search_book_letter_eng_16, R.id.text_search_book_letter_eng_17, R.id.text_search_book_letter_eng_18,
            R.id.text_search_book_letter_eng_19,R.id.text_search_book_letter_eng_20,R.id.text_search_book_letter_eng_21,
            R.id.text_search_book_letter_eng_22
    };
    // あかさ
    int[] VIEW_SEARCH_BOOK_LETTER_JPN = {
            R.id.layout_search_book_letter_jpn_1, R.id.layout_search_book_letter_jpn_2, R.id.layout_search_book_letter_jpn_3,
            R.id.layout_search_book_letter_jpn_4, R.id.layout_search_book_letter_jpn_5, R.id.layout_search_book_letter_jpn_6,
            R.id.layout_search_book_letter_jpn_7, R.id.layout_search_book_letter_jpn_8, R.id.layout_search_book_letter_jpn_9,
            R.id.layout_search_book_letter_jpn_10, R.id.layout_search_book_letter_jpn_11, R.id.layout_search_book_letter_jpn_12,
            R.id.layout_search_book_letter_jpn_13, R.id.layout_search_book_letter_jpn_14, R.id.layout_search_book_letter_jpn_15,
            R.id.layout_search_book_letter_jpn_16, R.id.layout_search_book_letter_jpn_17, R.id.layout_search_book_letter_jpn_18,
            R.id.layout_search_book_letter_jpn_19
    };
    // あかさ TEXT
    int[] VIEW_SEARCH_BOOK_LETTER_JPN_TEXT = {
            R.id.text_search_book_letter_jpn_1, R.id.text_search_book_letter_jpn_2, R.id.text_search_book_letter_jpn_3,
            R.id.text_search_book_letter_jpn_4, R.id.text_search_book_letter_jpn_5, R.id.text_search_book_letter_jpn_6,
            R.id.text_search_book_letter_jpn_7, R.id.text_search_book_letter_jpn_8, R.id.text_search_book_letter_jpn_9,
            R.id.text_search_book_letter_jpn_10, R.id.text_search_book_letter_jpn_11, R.id.text_search_book_letter_jpn_12,
            R.id.text_search_book_letter_jpn_13, R.id.text_search_book_letter_jpn_14, R.id.text_search_book_letter_jpn_15,
            R.id.text_search_book_letter_jpn_16, R.id.text_search_book_letter_jpn_17, R.id.text_search_book_letter_jpn_18,
            R.id.text_search_book_letter_jpn_19
    };

    /**
     * Fourteen layout ids numbered _1_vowel to _14_vowel, so index i lines up with index i of
     * VIEW_SEARCH_BOOK_LETTER_KOR and of CONSONANT.
     */
    int[] VIEW_SEARCH_BOOK_LETTER_KOR_VOWEL = {
            R.id.layout_search_book_letter_kor_1_vowel, R.id.layout_search_book_letter_kor_2_vowel, R.id.layout_search_book_letter_kor_3_vowel,
            R.id.layout_search_book_letter_kor_4_vowel, R.id.layout_search_book_letter_kor_5_vowel, R.id.layout_search_book_letter_kor_6_vowel,
            R.id.layout_search_book_letter_kor_7_vowel, R.id.layout_search_book_letter_kor_8_vowel, R.id.layout_search_book_letter_kor_9_vowel,
            R.id.layout_search_book_letter_kor_10_vowel, R.id.layout_search_book_letter_kor_11_vowel, R.id.layout_search_book_letter_kor_12_vowel,
            R.id.layout_search_book_letter_kor_13_vowel, R.id.layout_search_book_letter_kor_14_vowel
    };

    /** 책번호 검색 결과 리스트 */
    int[] VIEW_SEARCH_BOOK_LIST_ITEM = {
            R.id.include_item_search_book_1,R.id.include_item_search_book_2,R.id.include_item_search_book_3,R.id.include_item_search_book_4,
            R.id.include_item_search_book_5,R.id.include_item_search_book_6,R.id.include_item_search_book_7,R.id.include_item_search_book_8,
            R.id.include_item_search_book_9,R.id.include_item_search_book_10,R.id.include_item_search_book_11,R.id.include_item_search_book_12,
            R.id.include_item_search_book_13,R.id.include_item_search_book_14,R.id.include_item_search_book_15,R.id.include_item_search_book_16
    };

    /** 책번호 검색 리스트 페이지 */
    int[] VIEW_SEARCH_BOOK_PAGE = {
            R.id.layout_search_book_page_first, R.id.layout_search_book_page_forward, R.id.layout_search_book_page_next, R.id.layout_search_book_page_last
    };
    /**
     * Icon view ids in the same first, previous, next, last order as VIEW_SEARCH_BOOK_PAGE, so
     * index 2 is the next-page icon that belongs to the next-page layout.
     */
    int[] VIEW_SEARCH_BOOK_PAGE_ICON = {
            R.id.view_search_book_page_first, R.id.view_search_book_page_forward, R.id.view_search_book_page_next, R.id.view_search_book_page_last
    };
    /**
     * Text view ids for the same four pager buttons, in the same index order as the layout and
     * icon arrays.
     */
    int[] VIEW_SEARCH_BOOK_PAGE_TEXT = {
            R.id.text_search_book_page_first, R.id.text_search_book_page_forward, R.id.text_search_book_page_next, R.id.text_search_book_page_last
    };
    /**
     * Normal-state drawables for the pager icons, indexed like VIEW_SEARCH_BOOK_PAGE_ICON.
     * Switching to the OVER array at the same index changes only the highlight; for example, index
     * 0 goes from page_first to page_first_over.
     */
    int[] VIEW_SEARCH_BOOK_PAGE_ICON_OFF = {
            R.drawable.page_first, R.drawable.page_prev, R.drawable.page_next, R.drawable.page_last
    };
    /**
     * Highlighted-state drawables. This array must keep the same length and order as the OFF array
     * so that one value indexes both.
     */
    int[] VIEW_SEARCH_BOOK_PAGE_ICON_OVER = {
            R.drawable.page_first_over, R.drawable.page_prev_over, R.drawable.page_next_over, R.drawable.page_last_over
    };
    //endregion

}
