/*
 * Turns remote-control focus cells on paged list screens into item indices, and tells whether the
 * focus sits on the last item or row. All methods are static, and many of them read the shared
 * state in App.Remote: itemCount, x, y, currentPage, menu, submenu and vertical. Screens differ in
 * page size (12, 14, 16 or 6) and in the y of the first item row. The view-position methods map x
 * and y to a slot on one page, and the array-position methods add the page offset. The last-down,
 * last-right and last-focus methods compare the slot with the number of items on the final page.
 */
package kr.co.zaltanex.zillernoraebang.util;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

public class Calc implements CommonConst {

	/**
	 * Maps a focus cell to its slot on the page: x 2 is the left slot (y*2) and x 3 the right slot
	 * (y*2+1), so x 3, y 4 gives 9. Any other x gives 0, and rows count from y 0.
	 */
	public static int getSongViewPosition(int x, int y) {
		int position = 0;

		switch (x) {
		case 2: //x=2
			position = y*2;
			break;
		case 3: //x=3
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	/**
	 * Same two-column mapping, but rows start at y 1: y is lowered by one and clamped at 0, so x
	 * 2, y 3 gives 4, and y 0 and y 1 both land on the first row.
	 */
	public static int getSongViewPositionHotCategory(int x, int y) {
		int position = 0;

		y -= 1;

		if(y <= 0) {
			y = 0;
		}

		switch (x) {
		case 2: //x=2
			position = y*2;
			break;
		case 3: //x=3
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	/**
	 * Same row-offset-by-one mapping as getSongViewPositionHotCategory, used for the keyword grid.
	 */
	public static int getKeywordViewPosition(int x, int y) {
		int position = 0;

		y -= 1;

		if(y <= 0) {
			y = 0;
		}

		switch (x) {
		case 2: //x=2
			position = y*2;
			break;
		case 3: //x=3
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	/**
	 * Rows start at y 2 here, and y 2 or below maps to the first row, so x 3, y 5 gives (5-2)*2+1
	 * = 7.
	 */
	public static int getSearchResultSongViewPosition(int x, int y) {
		int position = 0;

		y -= 2;

		if(y <= 0) {
			y = 0;
		}

		switch (x) {
		case 2: //x=2
			position = y*2;
			break;
		case 3: //x=3
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	/**
	 * Rows start at y 1, as in getKeywordViewPosition; used for the 16-slot book grid.
	 */
	public static int getSearchBookSongViewPosition(int x, int y) {
		int position = 0;

		y -= 1;

		if(y <= 0) {
			y = 0;
		}

		switch (x) {
		case 2: //x=2
			position = y*2;
			break;
		case 3: //x=3
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	/**
	 * Columns are x 0 (left) and x 1 (right) instead of 2 and 3, and rows start at y 1, so x 1, y
	 * 2 gives 3.
	 */
	public static int getSearchPopupSongViewPosition(int x, int y) {
		int position = 0;

		y -= 1;

		if(y <= 0) {
			y = 0;
		}

		switch (x) {
		case 0:
			position = y*2;
			break;
		case 1:
			position = y*2+1;
			break;
		default:
			break;
		}

		return position;

	}

	private void __________________CHECK_LAST_DOWN() {};

	/**
	 * True when no item exists in the slot below the focus, which is position + 2. reserve is the
	 * item count on the final page, and a multiple of 12 (0 included) counts as a full page of 12.
	 * With 17 items reserve is 5: slot 3 gives 5 >= 5, true, and slot 2 gives 4, false.
	 */
	public static boolean isLastSongListFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 12;

		if(reserve == 0) {
			reserve = 12;
		}

		int position = Calc.getSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 2 >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * No +2 here: the result is true only once the focused slot itself is at or past reserve, so
	 * with 17 items slot 4 gives false and slot 5 gives true.
	 */
	public static boolean isLastMonthGenreSongListFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 12;

		if(reserve == 0) {
			reserve = 12;
		}

		int position = Calc.getSongViewPosition(App.Remote.x, App.Remote.y);

		if(position >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Uses 14 slots per page and computes the slot inline, so row 0 is handled by the y != 0 test
	 * below instead of by clamping.
	 */
	public static boolean isLastKeywordListFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 14;

		if(reserve == 0) {
			reserve = 14;
		}

		int position;

		// Item rows start at y 1, as in getKeywordViewPosition.
		if(App.Remote.x == 2) {
			position = (App.Remote.y-1)*2;
		} else {
			position = (App.Remote.y-1)*2+1;
		}

		// Row 0 never counts as last. Any x other than 2 is treated as the right column.
		if(App.Remote.y != 0 && position + 2 >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * 14 slots per page with rows starting at y 2; a multiple of 14 counts as a full page.
	 */
	public static boolean isLastSearchResultListFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 14;

		if(reserve == 0) {
			reserve = 14;
		}

		int position = Calc.getSearchResultSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 2 >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Same test for the 16-slot book grid.
	 */
	public static boolean isLastBookListFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 16;

		if(reserve == 0) {
			reserve = 16;
		}

		int position = Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 2 >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Single column of 6 per page: the slot is y and the next one is y + 1, so with 8 items
	 * (reserve 2) y 1 gives true.
	 */
	public static boolean isLastNoticeEventFocusDown() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 6;

		if(reserve == 0) {
			reserve = 6;
		}

		int position = App.Remote.y;

		if(position + 1 >= reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Count and focus come from the arguments instead of App.Remote. With 6 per page in two
	 * columns and 10 songs, reserve is 4, and x 0, y 2 gives slot 2, so 4 >= 4 is true.
	 */
	public static boolean isLastSearchPopupFocusDown(int songCount, int x, int y) {
		boolean result = false;

		int vertical = 6;
		int reserve = songCount % vertical;

		if(reserve == 0) {
			reserve = vertical;
		}

		int position = Calc.getSearchPopupSongViewPosition(x, y);

		if(position + 2 >= reserve) {
			result = true;
		}

		return result;
	}


	private void __________________CHECK_LAST_RIGHT() {};

	/**
	 * True when the focus is on the last item. reserve is not raised to 12 here, so when itemCount
	 * is a multiple of 12 it stays 0 and no slot matches. With 17 items, slot 4 (x 2, y 2) gives
	 * true.
	 */
	public static boolean isLastSongListFocusRight() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 12;

		int position = Calc.getSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 1 == reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Same test, using the hot-category mapping where rows start at y 1.
	 */
	public static boolean isLastHotCategorySongListFocusRight() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 12;

		int position = Calc.getSongViewPositionHotCategory(App.Remote.x, App.Remote.y);

		if(position + 1 == reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Keyword grid, 14 slots per page.
	 */
	public static boolean isLastKeywordListFocusRight() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 14;

		int position = Calc.getKeywordViewPosition(App.Remote.x, App.Remote.y);

		if(position + 1 == reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Search-result grid, 14 slots per page with rows from y 2.
	 */
	public static boolean isLastSearchResultListFocusRight() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 14;

		int position = Calc.getSearchResultSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 1 == reserve) {
			result = true;
		}

		return result;
	}

	/**
	 * Book grid, 16 slots per page.
	 */
	public static boolean isLastBookListFocusRight() {
		boolean result = false;
		int reserve = App.Remote.itemCount % 16;

		int position = Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y);

		if(position + 1 == reserve) {
			result = true;
		}

		return result;
	}

	private void __________________FOCUS_GET() {};

	/**
	 * Returns the row of the last item: reserve/2, minus one when reserve is even, since slots 2r
	 * and 2r+1 share row r. Both 17 items (reserve 5) and 18 items (reserve 6) give row 2. A full
	 * page gives -1 and falls back to App.Remote.vertical - 2.
	 */
	public static int getLastSongListFocus() {
		int reserve = App.Remote.itemCount % 12;
		int focus = reserve/2;
		if(reserve%2 == 0) {
			focus -= 1;
		}

		if(focus < 0) {
			focus = App.Remote.vertical-2;
		}

		return focus;
	}

	/**
	 * Same last-row rule for 14 per page, plus 1 because keyword rows start at y 1; a full page
	 * counts as 14 and gives 6 + 1 = 7.
	 */
	public static int getLastKeywordListFocus() {
		int reserve = App.Remote.itemCount % 14;

		if(reserve == 0) {
			reserve = 14;
		}

		int focus = reserve/2;
		if(reserve%2 == 0) {
			focus -= 1;
		}
		focus += 1;

		return focus;

	}

	/**
	 * Plus 2 because search-result rows start at y 2, so 19 items (reserve 5) give 2 + 2 = 4.
	 */
	public static int getSearchResultListFocus() {
		int reserve = App.Remote.itemCount % 14;

		if(reserve == 0) {
			reserve = 14;
		}

		int focus = reserve/2;
		if(reserve%2 == 0) {
			focus -= 1;
		}
		focus += 2;

		return focus;

	}

	/**
	 * Book grid: 16 per page, rows from y 1.
	 */
	public static int getLastBookListFocus() {
		int reserve = App.Remote.itemCount % 16;

		if(reserve == 0) {
			reserve = 16;
		}

		int focus = reserve/2;
		if(reserve%2 == 0) {
			focus -= 1;
		}
		focus += 1;

		return focus;

	}

	public static int getLastNoticeEventListFocus() {
		// (itemCount - 1) % 6 + 1 keeps a full page at 6 instead of 0, so 12 items give y 5.
		// Java's remainder keeps the sign, so itemCount 0 gives 0 and the method returns -1.
		int reserve = (App.Remote.itemCount - 1) % 6 + 1;

		return reserve -1;
	}

	private void __________________ARRAY_GET() {};

	/**
	 * Index into the whole list is (currentPage - 1) * 12 plus the slot. Under MENU_HOT, submenus
	 * 0, 1, 4 and 5 count rows from y 0 and the others from y 1. On page 2 with the plain mapping,
	 * x 3, y 1 gives 12 + 3 = 15.
	 */
	public static int getSongListArrayPosition(int x, int y) {
		int page = (App.Remote.currentPage-1)*12;

		if(App.Remote.menu == MENU_HOT) {
			if(App.Remote.submenu == 0 || App.Remote.submenu == 1 || App.Remote.submenu == 4 || App.Remote.submenu == 5) {
				return page + getSongViewPosition(x, y);
			} else {
				return page + getSongViewPositionHotCategory(x, y);
			}
		}

		return page + getSongViewPosition(x, y);
	}

	public static int getKeywordListArrayPosition(int x, int y) {
		int page = (App.Remote.currentPage-1)*14;

		return page + getKeywordViewPosition(x, y);
	}

	public static int getSearchResultListArrayPosition(int x, int y) {

		// Pages above 10 wrap into 1..10 (11 gives 1, 20 gives 10, 23 gives 3). Page 13, x 2, y 4
		// becomes page 3, giving 28 + 4 = 32.
		int currentPage = App.Remote.currentPage;
		if(currentPage > 10) {
			currentPage = currentPage%10;
			if(currentPage == 0) {
				currentPage = 10;
			}
		}
		int page = (currentPage-1)*14;

		return page + getSearchResultSongViewPosition(x, y);

	}

	/**
	 * Same wrap as getSearchResultListArrayPosition, with 16 per page.
	 */
	public static int getSearchBookListArrayPosition(int x, int y) {

		int currentPage = App.Remote.currentPage;
		if(currentPage > 10) {
			currentPage = currentPage%10;
			if(currentPage == 0) {
				currentPage = 10;
			}
		}

		int page = (currentPage-1)*16;

		return page + getSearchBookSongViewPosition(x, y);

	}

	/**
	 * Single column, so y is the slot itself.
	 */
	public static int getNoticeEventListArrayPosition(int y) {
		int page = (App.Remote.currentPage-1)*6;

		return page+y;
	}

	/**
	 * The page comes from the caller and wraps into 1..10 as in getSearchResultListArrayPosition,
	 * with 6 per page.
	 */
	public static int getSearchPopupListArrayPosition(int x, int y, int currentPage) {

		if(currentPage > 10) {
			currentPage = currentPage%10;
			if(currentPage == 0) {
				currentPage = 10;
			}
		}

		int page = (currentPage-1)*6;

		return page+getSearchPopupSongViewPosition(x, y);
	}

}
