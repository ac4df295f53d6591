/*
 * Turns D-pad key codes into moves of a shared focus cursor across a menu tree, and tells the
 * screens about each move through Android Handler messages. moveFocus is the single entry point:
 * it checks the config popup first, then picks one per-screen method by menu and child. Each of
 * those methods edits the public fields (x, y, page counters and flags) and posts a Bundle with an
 * int under "state" to a registered Handler. Handlers must be registered through the setters
 * before keys arrive, because a message for a null Handler is silently dropped. The event methods
 * near the end forward requests straight to the main handler the same way.
 */
package kr.co.zaltanex.zillernoraebang.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

/**
 * Implementing CommonConst is what lets the code use MENU_*, CHILD_*, SCREEN_*, the message keys
 * and the HOME_FOCUS and HOT_FOCUS arrays without qualification. The class keeps no lock, so
 * callers must deliver keys and read the fields from one thread.
 */
public class Remote implements CommonConst {

    /**
     * Column index of the focus. Across the move methods, 0 is the main menu column, 1 a sub menu
     * column, and 2 and above are positions inside a list. On a list's bottom row, columns 2 to 5
     * cycle, and many paging rules treat 2 and 3 as a row's left and right halves.
     */
    public int x = 0;
    /**
     * Row index of the focus inside the current column. Leaving a list puts submenu back into y,
     * and entering one resets y to 0.
     */
    public int y = 0;
    /**
     * The config popup uses its own coordinates, pX here and pY below. moveConfigPopupFocus only
     * ever toggles each between 0 and 1, and it never touches x or y, so the page behind the popup
     * keeps its focus.
     */
    public int pX = 0;
    public int pY = 0;
    /**
     * Selected top-level section. moveFocus switches on it. While child is CHILD_MAIN_MENU, the up
     * and down branches copy y into it, so menu and the focused main-menu row stay equal.
     */
    public int menu = MENU_HOME;
    public int list = 0;
    /**
     * Genre page of the hot submenu 3 category row, either 1 or 2. The first page's category
     * columns run from 2 to 8 and the second page's from 2 to 7, and MOVE_CATEGORY_GENRE is sent
     * on every switch.
     */
    public int genre = 1;
    /**
     * Holds the column of a category row (row 0, or row 1 on search results) while the focus is
     * elsewhere. When the focus comes back to that row, x is restored from here, so the user lands
     * on the same category.
     */
    public int category = 0;
    /**
     * Row count of the list on screen, with the bottom row included. Row vertical - 1 is treated
     * as a separate bottom bar, and vertical - 2 is the last content row. With vertical 0, an
     * up-wrap from row 0 would set y to -1.
     */
    public int vertical = 0;
    /**
     * 1-based page counters. currentPage runs from 1 to totalPage, and paging right past totalPage
     * wraps back to 1.
     */
    public int currentPage = 1;
    public int totalPage = 1;
    /**
     * Item count of the current list. The last-page clamps use it modulo the page size: 12 for
     * hot/theme lists, 14 for search, 16 for the book list and 6 for notices and guides. The
     * hot/theme sub menu will not open a list while it is 0.
     */
    public int itemCount = 1;
    /**
     * While true, every list method passes D-pad keys to the list's handler as UNSELECT_SONG_* or
     * MOVE_SONG_SELECTED_FOCUS instead of moving x or y.
     */
    public boolean songSelected = false;
    public int screen = SCREEN_SEARCH_KEYWORD;
    /**
     * Stays true except after an up or down key on the theme sub menu that could not move y, for
     * example at the top of page 1. Every left or right key in moveHotThemeFocus sets it back to
     * true.
     */
    public boolean focusChanged = true;
    /**
     * Letter page, 1 or 2, of the book search's row 0. Any up or down key in the search sub menu
     * resets it to 1.
     */
    public int letter = 1;
    /**
     * Vowel index from 1 to 10. While focusVowel is set, left and right wrap it, so left at 1
     * gives 10 and right at 10 gives 1, and each change sends CHANGE_VOWEL.
     */
    public int vowel = 0;
    public boolean focusVowel = false;
    /**
     * Paging for the theme sub menu, with six rows per page as y runs from 0 to 5. subMenuCount
     * decides how many rows the last page has.
     */
    public int currentSubMenuPage = 1;
    public int totalSubMenuPage = 1;
    public int subMenuCount = 0;
    /**
     * largeEventExist says whether a large event tile is available. largeEvent says the focus is
     * on it right now, and while it is set, any arrow moves the focus off the tile first.
     */
    public boolean largeEventExist = false;
    public boolean largeEvent = false;
    /**
     * While true, moveNoticeEventFocus and moveConfigGuideFocus ignore every key.
     */
    public boolean noticeEventPopup = false;
    /**
     * Config guide focus flag. Opening the guide from the customer sub menu sets it true, and then
     * up and down are ignored. Left or right from the guide clears it.
     */
    public boolean config = false;
    /**
     * Coupon focus wraps over 0 to mTotalCouponCount inclusive, which is count + 1 positions. With
     * 3 coupons, up from 0 goes to 3.
     */
    public int mTotalCouponCount = 0;
    public int mConfigFocus = 0;
    public int mCouponFocus = 0;
    /**
     * Left leaves the coupon screen only when this equals 1. Nothing in this class changes it.
     */
    public int mCouponFocusDetail = 1;

    public boolean couponInputFocus = false;

    /**
     * Sub-menu row chosen when a list was opened. Going left out of the list copies it back into
     * y, so the sub menu shows the same row focused.
     */
    public int submenu = 0;
    /**
     * Which pane of the current menu has the focus. It picks the branch inside each move method,
     * and CHILD_CONFIG_POPUP overrides menu entirely in moveFocus.
     */
    public int child = CHILD_MAIN_MENU;
    public String genreFlag;
    public String themeSeq;


    /**
     * Screen handlers that the move methods post to. Each one stays null until its setter runs,
     * and sendMessage then drops messages for it without error.
     */
    Handler mMainHandler;
    Handler mHomeHandler;
    Handler mSongListHandler;
    Handler mSubMenuHandler;
    Handler mThemeSubMenuHandler;
    Handler mSearchSubMenuHandler;
    Handler mCustomerSubMenuHandler;
    Handler mSearchListHandler;
    Handler mSearchBookHandler;
    Handler mPurchaseTicketHandler;
    Handler mPurchaseMICHandler;
    Handler mNoticeEventHandler;
    Handler mConfigGuideHandler;
    Handler mConfigPopupHandler;
    Handler mCouponHandler;

    /**
     * Every setter only stores the reference, so registering a new handler simply replaces the old
     * one.
     */
    public void setMainHandler(Handler h) {
        mMainHandler = h;
    }

    public void setHomeHandler(Handler h) {
        mHomeHandler = h;
    }

    public void setSongListHandler(Handler h) {
        mSongListHandler = h;
    }

    public void setSubMenuHandler(Handler h) {
        mSubMenuHandler = h;
    }

    public void setThemeSubMenuHandler(Handler h) {
        mThemeSubMenuHandler = h;
    }

    public void setSearchSubMenuHandler(Handler h) {
        mSearchSubMenuHandler = h;
    }

    public void setCustomerSubMenuHandler(Handler h) {
        mCustomerSubMenuHandler = h;
    }

    public void setSearchListHandler(Handler h) {
        mSearchListHandler = h;
    }

    public void setSearchBookHandler(Handler h) {
        mSearchBookHandler = h;
    }

    public void setPurchaseTicketHandler(Handler h) {
        mPurchaseTicketHandler = h;
    }

    public void setPurchaseMICHandler(Handler h) {
        mPurchaseMICHandler = h;
    }

    /**
     * Stores the handler that moveNoticeEventFocus posts to.
     */
    public void setNoticeEventMICHandler(Handler h) {
        mNoticeEventHandler = h;
    }

    public void setConfigGuideHandler(Handler h) {
        mConfigGuideHandler = h;
    }

    public void setConfigPopupHandler(Handler h) {
        mConfigPopupHandler = h;
    }

    public void setCouponHandler(Handler h) {
        mCouponHandler = h;
    }

    private void __________________MOVE() {
    }

    /**
     * Checking CHILD_CONFIG_POPUP first makes the popup take every arrow key whatever menu is
     * active. For search and customer, child then picks a sub-screen method. Hot and theme share
     * one method, and an unknown menu value ignores the key.
     */
    public void moveFocus(int keyCode) {
        if (child == CHILD_CONFIG_POPUP) {
            moveConfigPopupFocus(keyCode);
        } else {
            switch (menu) {
                case MENU_HOME:
                    moveHomeFocus(keyCode);
                    break;
                case MENU_HOT:
                case MENU_THEME:
                    moveHotThemeFocus(keyCode);
                    break;
                case MENU_SEARCH:
                    if (child == CHILD_SEARCH_BOOK_LIST) {
                        moveSearchBookFocus(keyCode);
                    } else {
                        moveSearchFocus(keyCode);
                    }
                    break;
                case MENU_CUSTOMER:
                    if (child == CHILD_PURCHASE_TICKET) {
                        movePurchaseTicketFocus(keyCode);
                    } else if (child == CHILD_NOTICE_EVENT_LIST) {
                        moveNoticeEventFocus(keyCode);
                    } else if (child == CHILD_CONFIG_GUIDE_LIST) {
                        moveConfigGuideFocus(keyCode);
                    } else if (child == CHILD_COUPON) {
                        moveCouponFocus(keyCode);
                    } else {
                        moveCustomerFocus(keyCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Home screen navigation. x picks a column from 0 to HOME_FOCUS.length - 1, HOME_FOCUS[x]
     * gives that column's row count, and setHomeChild turns x into child.
     */
    private void moveHomeFocus(int keyCode) {

        LOG("moveHomeFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                // Up wraps within the column. If HOME_FOCUS[x] is 4, up from row 0 goes to row 3.
                if (y == 0) y = HOME_FOCUS[x] - 1;
                else y--;

                // In the main menu column, moving the row also changes the selected section. The
                // next moveFocus call may then be sent to a different method.
                if (child == CHILD_MAIN_MENU) {
                    menu = y;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (y < HOME_FOCUS[x] - 1) y++;
                else y = 0;

                if (child == CHILD_MAIN_MENU) {
                    menu = y;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Left does nothing in the main menu column. Anywhere else, x drops by one, never
                // below 0. When it reaches column 0, the raw key 2 goes to the home handler, and y
                // restarts at 0.
                if (child != CHILD_MAIN_MENU) {

                    if (x != 0) x--;

                    setHomeChild();

                    if (child == CHILD_MAIN_MENU) {
                        sendMessage(mHomeHandler, 2);
                    }

                    y = 0;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                // Leaving the main menu column posts SELECT_MAIN_MENU and HIDE_HOME_SHADOW before
                // x changes.
                if (child == CHILD_MAIN_MENU) {
                    sendMessage(mMainHandler, SELECT_MAIN_MENU);
                    sendMessage(mMainHandler, HIDE_HOME_SHADOW);
                }

                // Right wraps from the last column back to 0. With four columns, right at x 3
                // returns to the main menu, and the code below then sends key 2.
                if (x < HOME_FOCUS.length - 1) x++;
                else x = 0;

                setHomeChild();

                if (child == CHILD_MAIN_MENU) {
                    sendMessage(mHomeHandler, 2);
                }

                y = 0;

                break;

            default:
                break;
        }
    }

    /**
     * Hot and theme navigation over three panes: the main menu, a sub menu, and a song list. In
     * the list, row 0 can be a category row (hot submenus 2 and 3), row vertical - 1 is the bottom
     * bar, and the page moves when x steps past column 3 to the right or past column 2 to the
     * left.
     */
    private void moveHotThemeFocus(int keyCode) {

        LOG("moveHotThemeFocus()");

        int tempY;

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                if (child != CHILD_SONG_LIST) {

                    // The theme sub menu pages by six. Up at row 0 of page 2 goes to row 5 of page
                    // 1 and sends MOVE_THEME_SUBMENU_PAGE. Up at row 0 of page 1 stays put.
                    if (menu == MENU_THEME && child == CHILD_SUB_MENU) {

                        tempY = y;

                        if (currentSubMenuPage == 1) {

                            if (y != 0) y--;

                        } else {

                            if (y == 0) {
                                currentSubMenuPage--;
                                y = 5;
                                sendMessage(mThemeSubMenuHandler, MOVE_THEME_SUBMENU_PAGE);
                            } else {
                                y--;
                            }
                        }

                        // Comparing with the saved row tells the caller whether the key moved
                        // anything.
                        if (tempY == y) {
                            focusChanged = false;
                        } else {
                            focusChanged = true;
                        }

                    } else {

                        // Every other non-list pane wraps over HOT_FOCUS[x] rows.
                        if (y == 0) y = HOT_FOCUS[x] - 1;
                        else y--;
                    }

                } else {	// song list

                    // With a song selected, up only tells the list to unselect. The break skips
                    // the menu sync below.
                    if (songSelected) {
                        sendMessage(mSongListHandler, UNSELECT_SONG_UP);
                        break;
                    } else {
                        // Up from row 0 wraps to the bottom bar, and the current column goes into
                        // category so it can be restored later.
                        if (y == 0) {
                            y = vertical - 1;
                            category = x;
                            x = 2;
                        } else {
                            y--;
                        }

                        // Reaching the last content row on the last page jumps to the row that
                        // Calc.getLastSongListFocus() returns. For hot submenu 2 with an odd
                        // itemCount, for example 7, one is added.
                        if (y == vertical - 2) {
                            x = 2;
                            if (currentPage == totalPage) {
                                y = Calc.getLastSongListFocus();
                                if (menu == MENU_HOT && submenu == 2 && itemCount % 2 == 1) y += 1;
                            }
                        }

                        // Back on the category row of hot submenu 2 or 3, the saved category
                        // column comes back.
                        if (y == 0) {
                            if ((menu == MENU_HOT && submenu == 2) || (menu == MENU_HOT && submenu == 3)) {
                                x = category;
                            }
                        }

                    }
                }

                if (child == CHILD_MAIN_MENU) {
                    menu = y;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (child != CHILD_SONG_LIST) {

                    if (menu == MENU_THEME && child == CHILD_SUB_MENU) {

                        tempY = y;

                        if (currentSubMenuPage == totalSubMenuPage) {

                            // Rows on the last sub-menu page are subMenuCount % 6, with 0 meaning
                            // a full page. For 14 items, the last page has 2 rows and down stops
                            // at y 1. For 12 items, it stops at y 5.
                            int reserve = subMenuCount % 6;

                            if (reserve == 0) reserve = 6;

                            if (y != reserve - 1) y++;

                        } else {

                            if (y == 5) {
                                currentSubMenuPage++;
                                y = 0;
                                sendMessage(mThemeSubMenuHandler, MOVE_THEME_SUBMENU_PAGE);
                            } else {
                                y++;
                            }
                        }

                        if (tempY == y) {
                            focusChanged = false;
                        } else {
                            focusChanged = true;
                        }

                    } else {

                        if (y < HOT_FOCUS[x] - 1) y++;
                        else y = 0;
                    }

                } else {	// song list

                    if (songSelected) {
                        sendMessage(mSongListHandler, UNSELECT_SONG_DOWN);
                        break;
                    } else {
                        // Down from the bottom bar wraps to row 0. The hot category rows return to
                        // the saved category column, and other lists go to column 2.
                        if (y == vertical - 1) {
                            y = 0;
                            if ((menu == MENU_HOT && submenu == 2) || (menu == MENU_HOT && submenu == 3)) {
                                x = category;
                            } else {
                                x = 2;
                            }
                        } else {

                            // Leaving the category row saves the column and lands directly on row
                            // 1, column 2.
                            if ((menu == MENU_HOT && submenu == 2) || (menu == MENU_HOT && submenu == 3)) {
                                if (y == 0) {
                                    category = x;
                                    x = 2;
                                    y = 1;
                                    break;
                                }
                            }

                            // On the last page, the Calc check may send the focus straight to the
                            // bottom bar. Submenus 2 and 3 use the month/genre variant here, and
                            // this test looks at submenu alone, without menu.
                            if (submenu == 2 || submenu == 3) {
                                if (currentPage == totalPage && Calc.isLastMonthGenreSongListFocusDown()) {
                                    y = vertical - 1;
                                    x = 2;
                                    break;
                                }
                            } else {
                                if (currentPage == totalPage && Calc.isLastSongListFocusDown()) {
                                    y = vertical - 1;
                                    x = 2;
                                    break;
                                }
                            }

                            // Normal step down. Arriving on the bottom bar resets the column to 2.
                            if (y < vertical - 1) {
                                y++;
                                if (y == vertical - 1) x = 2;
                            }
                        }
                    }
                }

                if (child == CHILD_MAIN_MENU) {
                    menu = y;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                focusChanged = true;

                if (songSelected) {
                    sendMessage(mSongListHandler, MOVE_SONG_SELECTED_FOCUS);
                    break;
                }

                // Left walks back one pane. From the sub menu it returns to the main menu, posts
                // EXIT_SUB_MENU and decrements x.
                if (child != CHILD_MAIN_MENU) {

                    if (child == CHILD_SUB_MENU) {
                        child = CHILD_MAIN_MENU;
                        sendMessage(mMainHandler, EXIT_SUB_MENU);
                        x--;
                    } else if (child == CHILD_SONG_LIST) {

                        // On hot submenu 2's category row, column 2 is the left edge, so left
                        // there returns to the sub menu row that opened the list.
                        if ((menu == MENU_HOT && submenu == 2) && y == 0) {
                            if (x == 2) {
                                x = 1;
                                y = submenu;
                                child = CHILD_SUB_MENU;
                                sendMessage(mSongListHandler, FOCUS_SUB_MENU);
                                break;
                            } else {
                                x--;
                            }
                        } else if ((menu == MENU_HOT && submenu == 3) && y == 0) {
                            if (genre == 1) {
                                if (x == 2) {
                                    x = 1;
                                    y = submenu;
                                    child = CHILD_SUB_MENU;
                                    sendMessage(mSongListHandler, FOCUS_SUB_MENU);
                                    break;
                                } else {
                                    x--;
                                }
                            } else {
                                // On genre page 2, left at column 2 goes back to page 1's last
                                // column, 8, the limit that the right branch uses for genre 1.
                                if (x == 2) {
                                    x = 8;
                                    genre = 1;
                                    sendMessage(mSongListHandler, MOVE_CATEGORY_GENRE);
                                    break;
                                } else {
                                    x--;
                                }
                            }
                        } else {

                            // Bottom bar: left moves one column, and from column 2 it goes to the
                            // sub menu.
                            if (y == vertical - 1) {
                                if (x == 2) {
                                    x = 1;
                                    y = submenu;
                                    child = CHILD_SUB_MENU;
                                    sendMessage(mSongListHandler, FOCUS_SUB_MENU);
                                    break;
                                } else {
                                    x--;
                                }
                            } else {
                                // Content rows have two columns. On page 1, column 2 leaves to the
                                // sub menu and column 3 steps to 2. On later pages, column 2 goes
                                // to column 3 of the previous page with MOVE_PAGE.
                                if (currentPage == 1) {
                                    if (x == 2) {
                                        x = 1;
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mSongListHandler, FOCUS_SUB_MENU);
                                    } else {
                                        x = 2;
                                    }
                                } else {
                                    if (x == 2) {
                                        x = 3;
                                        currentPage--;
                                        sendMessage(mSongListHandler, MOVE_PAGE);
                                    } else {
                                        x = 2;
                                    }
                                }
                            }
                        }
                    }
                }

                // If this key ended in the main menu column, the row is taken back from menu.
                if (child == CHILD_MAIN_MENU) y = menu;

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                focusChanged = true;

                if (songSelected) {
                    sendMessage(mSongListHandler, MOVE_SONG_SELECTED_FOCUS);
                    break;
                }

                if (child == CHILD_MAIN_MENU) {

                    // Entering the theme sub menu always starts on its first page.
                    if (menu == MENU_THEME) {
                        currentSubMenuPage = 1;
                    }

                    child = CHILD_SUB_MENU;
                    sendMessage(mMainHandler, SELECT_MAIN_MENU);
                    y = 0;
                    x++;

                } else if (child == CHILD_SUB_MENU) {

                    // A sub menu with no items does not open a list. submenu records the chosen
                    // row before y resets, so left can find it again.
                    if (itemCount != 0) {
                        child = CHILD_SONG_LIST;
                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        submenu = y;
                        y = 0;
                        x++;
                    }
                } else if (child == CHILD_SONG_LIST) {

                    // Hot submenu 2's category row cycles columns 2 to 7. Submenu 3 steps through
                    // genre 1's columns 2 to 8, then genre 2's columns 2 to 7, then back to genre
                    // 1, sending MOVE_CATEGORY_GENRE at each switch.
                    if ((menu == MENU_HOT && submenu == 2) && y == 0) {
                        if (x < 7) {
                            x++;
                        } else {
                            x = 2;
                        }
                    } else if ((menu == MENU_HOT && submenu == 3) && y == 0) {
                        if (genre == 1) {
                            if (x < 8) {
                                x++;
                            } else {
                                x = 2;
                                genre = 2;
                                sendMessage(mSongListHandler, MOVE_CATEGORY_GENRE);
                            }
                        } else {
                            if (x < 7) {
                                x++;
                            } else {
                                x = 2;
                                genre = 1;
                                sendMessage(mSongListHandler, MOVE_CATEGORY_GENRE);
                            }
                        }
                    } else {

                        if (y == vertical - 1) {

                            if (x == 5) {
                                x = 2;
                            } else {
                                x++;
                            }

                        } else {

                            // Before the last page, right from column 2 goes to column 3, and
                            // right from column 3 opens the next page at column 2.
                            if (currentPage < totalPage) {

                                if (x == 3) {

                                    currentPage++;
                                    x = 2;

                                    // When the new page is the last and is not full, y is pulled
                                    // onto its final item. With 30 items, 30 % 12 = 6, so any y
                                    // past Calc.getLastSongListFocus() is clamped. With 24 items,
                                    // no clamp happens.
                                    if (currentPage == totalPage && itemCount % 12 != 0 && y > Calc.getLastSongListFocus()) {
                                        y = Calc.getLastSongListFocus();
                                        if (menu == MENU_HOT && submenu == 2) y += 1;
                                    }

                                    sendMessage(mSongListHandler, MOVE_PAGE);

                                } else {
                                    x++;
                                }

                            } else {

                                // On the last page, column 3 wraps to page 1. MOVE_PAGE is sent
                                // only when more than one page exists, because otherwise the shown
                                // page does not change.
                                if (x == 3) {
                                    currentPage = 1;
                                    x = 2;
                                    if (totalPage != 1)
                                        sendMessage(mSongListHandler, MOVE_PAGE);

                                } else if (menu == MENU_HOT && submenu == 2) {
                                    // Hot submenu 2 asks its own Calc check whether the focus is
                                    // already on the last item. If so, right wraps to page 1.
                                    if (Calc.isLastHotCategorySongListFocusRight()) {
                                        currentPage = 1;
                                        x = 2;
                                        sendMessage(mSongListHandler, MOVE_PAGE);
                                    } else {
                                        x++;
                                    }
                                } else if (Calc.isLastSongListFocusRight()) {

                                    if (totalPage != 1) {
                                        currentPage = 1;
                                        x = 2;
                                        if (totalPage != 1)
                                            sendMessage(mSongListHandler, MOVE_PAGE);
                                    }

                                } else {
                                    x++;
                                }
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Search navigation over the main menu, a four-row sub menu and the search list. The list has
     * a keyword screen and a result screen, and on the result screen row 1 is a category row.
     */
    private void moveSearchFocus(int keyCode) {

        LOG("moveSearchFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                // Unlike the hot/theme list, this method clears songSelected itself before telling
                // the list.
                if (songSelected) {

                    songSelected = false;
                    sendMessage(mSearchListHandler, UNSELECT_SONG_UP);

                } else {

                    if (child == CHILD_MAIN_MENU) {

                        y--;
                        menu = y;

                    } else if (child == CHILD_SUB_MENU) {

                        // Sub-menu rows 0 to 3 wrap, and letter goes back to its first page on any
                        // row change.
                        letter = 1;

                        if (y == 0) y = 3;
                        else y--;

                    } else if (child == CHILD_SEARCH_LIST) {

                        if (y == 0) {
                            y = vertical - 1;
                            x = 2;
                        } else {
                            y--;
                        }

                        // On the result screen, row 1 is a category row, so the saved category
                        // column comes back.
                        if (screen == SCREEN_SEARCH_RESULT && y == 1) {
                            x = category;
                        }

                        // Landing on the last content row of the last page moves to the row that
                        // the Calc call returns. The keyword screen and the result screen each
                        // have their own call.
                        if (y == vertical - 2) {
                            x = 2;
                            LOG("START CHECK");
                            if (currentPage == totalPage) {

                                LOG("IS LAST PAGE");

                                if (screen == SCREEN_SEARCH_KEYWORD) {
                                    LOG("CALC 1");
                                    y = Calc.getLastKeywordListFocus();
                                } else {
                                    LOG("CALC 2");
                                    y = Calc.getSearchResultListFocus();
                                }
                            }
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (songSelected) {

                    songSelected = false;
                    sendMessage(mSearchListHandler, UNSELECT_SONG_DOWN);

                } else {

                    if (child == CHILD_MAIN_MENU) {

                        y++;
                        menu = y;

                    } else if (child == CHILD_SUB_MENU) {

                        letter = 1;

                        if (y == 3) y = 0;
                        else y++;

                    } else {

                        // Down from the bottom bar wraps to row 0, column 2.
                        if (y == vertical - 1) {

                            y = 0;
                            x = 2;

                        } else {

                            if (screen == SCREEN_SEARCH_KEYWORD) {

                                // On the keyword screen, a true Calc check on the last page sends
                                // the focus straight to the bottom bar. Otherwise y steps, and
                                // reaching row 1 resets x to 2.
                                if (currentPage == totalPage && Calc.isLastKeywordListFocusDown()) {
                                    y = vertical - 1;
                                    x = 2;
                                } else {
                                    y++;
                                    if (y == 1) x = 2;
                                }

                            } else if (screen == SCREEN_SEARCH_RESULT) {
                                LOG("[1]");
                                // On the result screen, leaving row 1 first resets x to 2, because
                                // that row's columns go up to 4. The last-page jump is skipped for
                                // rows 0 and 1.
                                if (y == 1) {
                                    LOG("[2]");
                                    x = 2;
                                }

                                if (currentPage == totalPage) {
                                    LOG("[3]");
                                    if (y != 0 && y != 1) {
                                        if (Calc.isLastSearchResultListFocusDown()) {
                                            LOG("[4]");
                                            y = vertical - 1;
                                            x = 2;
                                            break;
                                        }
                                    }
                                }

                                y++;
                            }

                            // Entering row 1 on the result screen restores the saved category
                            // column.
                            if (screen != SCREEN_SEARCH_KEYWORD && y == 1) {
                                x = category;
                            }

                            if (y == vertical - 1) x = 2;
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (songSelected) {

                    sendMessage(mSearchListHandler, MOVE_SONG_SELECTED_FOCUS);

                } else {

                    if (child != CHILD_MAIN_MENU) {

                        if (child == CHILD_SUB_MENU) {

                            child = CHILD_MAIN_MENU;
                            sendMessage(mMainHandler, EXIT_SUB_MENU);
                            y = menu;
                            x = 0;

                        } else if (child == CHILD_SEARCH_LIST) {

                            // Left from row 0 goes straight back to the sub menu and sends
                            // FOCUS_SUB_MENU.
                            if (y == 0) {

                                y = submenu;
                                child = CHILD_SUB_MENU;
                                sendMessage(mSearchListHandler, FOCUS_SUB_MENU);
                                x = 1;

                            } else if (y == vertical - 1) {

                                // Bottom bar: step left, and reaching column 1 hands the focus to
                                // the sub menu.
                                x--;

                                if (x == 1) {
                                    y = submenu;
                                    child = CHILD_SUB_MENU;
                                    sendMessage(mSearchListHandler, FOCUS_SUB_MENU);
                                }

                            } else {

                                if (screen == SCREEN_SEARCH_RESULT && y == 1) {
                                    if (x == 2) {
                                        x = 1;
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mSearchListHandler, FOCUS_SUB_MENU);
                                        break;
                                    } else {
                                        x--;
                                    }
                                } else {

                                    // Content rows page backward the same way as in the hot list.
                                    // The message differs by screen: MOVE_KEYWORD_PAGE for
                                    // keywords and MOVE_PAGE for results.
                                    if (currentPage == 1) {
                                        if (x == 2) {
                                            x = 1;
                                            y = submenu;
                                            child = CHILD_SUB_MENU;
                                            sendMessage(mSearchListHandler, FOCUS_SUB_MENU);
                                        } else {
                                            x = 2;
                                        }
                                    } else {
                                        if (x == 2) {

                                            x = 3;
                                            currentPage--;

                                            if (screen == SCREEN_SEARCH_KEYWORD) {
                                                sendMessage(mSearchListHandler, MOVE_KEYWORD_PAGE);
                                            } else if (screen == SCREEN_SEARCH_RESULT) {
                                                sendMessage(mSearchListHandler, MOVE_PAGE);
                                            }

                                        } else {

                                            x = 2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (songSelected) {

                    sendMessage(mSearchListHandler, MOVE_SONG_SELECTED_FOCUS);

                } else {

                    if (child == CHILD_MAIN_MENU) {

                        child = CHILD_SUB_MENU;
                        sendMessage(mMainHandler, SELECT_MAIN_MENU);

                        y = 0;
                        x++;

                    } else if (child == CHILD_SUB_MENU) {

                        // Sub-menu row 0 opens the search list, and the other rows open the book
                        // list. moveFocus then sends later keys to moveSearchBookFocus. Key 2 also
                        // goes to the search sub-menu handler.
                        if (y == 0) {
                            child = CHILD_SEARCH_LIST;
                        } else {
                            child = CHILD_SEARCH_BOOK_LIST;
                        }

                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        sendMessage(mSearchSubMenuHandler, 2);
                        submenu = y;
                        y = 0;
                        x++;

                    } else if (child == CHILD_SEARCH_LIST) {

                        // Right does nothing on row 0.
                        if (y != 0) {

                            if (y == vertical - 1) {

                                if (x == 5) {
                                    x = 2;
                                } else {
                                    x++;
                                }

                            } else {

                                // The result screen's category row cycles columns 2 to 4.
                                if (screen == SCREEN_SEARCH_RESULT && y == 1) {

                                    if (x == 4) {
                                        x = 2;
                                    } else {
                                        x++;
                                    }

                                } else {

                                    if (currentPage < totalPage) {

                                        if (x == 3) {

                                            currentPage++;
                                            x = 2;

                                            if (screen == SCREEN_SEARCH_KEYWORD) {
                                                if (currentPage == totalPage && itemCount % 14 != 0 && y > Calc.getLastKeywordListFocus()) {
                                                    y = Calc.getLastKeywordListFocus();
                                                }
                                                sendMessage(mSearchListHandler, MOVE_KEYWORD_PAGE);

                                            } else if (screen == SCREEN_SEARCH_RESULT) {

                                                // Result pages come in blocks of ten. Entering the
                                                // first page of a block (10 to 11, or 20 to 21) asks
                                                // for LOAD_LIST_DATA and skips the clamp. Other
                                                // moves clamp y by 14 per page and send MOVE_PAGE.
                                                if (currentPage % 10 == 1) {
                                                    sendMessage(mSearchListHandler, LOAD_LIST_DATA);
                                                } else {

                                                    if (currentPage == totalPage && itemCount % 14 != 0 && y > Calc.getSearchResultListFocus()) {
                                                        y = Calc.getSearchResultListFocus();
                                                    }

                                                    sendMessage(mSearchListHandler, MOVE_PAGE);
                                                }
                                            }

                                        } else {
                                            x = 3;
                                        }

                                    } else {

                                        // On the last page, a true Calc check forces column 3, and
                                        // column 3 then wraps to page 1. Column 2 whose check is
                                        // false only steps to 3. After a wrap from beyond page 10,
                                        // the list is reloaded instead of just paged.
                                        if (screen == SCREEN_SEARCH_KEYWORD) {
                                            if (Calc.isLastKeywordListFocusRight()) x = 3;
                                        } else {
                                            if (Calc.isLastSearchResultListFocusRight())
                                                x = 3;
                                        }

                                        if (x == 3) {
                                            if (currentPage > 10) {

                                                currentPage = 1;
                                                x = 2;
                                                sendMessage(mSearchListHandler, LOAD_LIST_DATA);
                                            } else {

                                                currentPage = 1;
                                                x = 2;
                                                if (screen == SCREEN_SEARCH_KEYWORD) {
                                                    sendMessage(mSearchListHandler, MOVE_KEYWORD_PAGE);
                                                } else if (screen == SCREEN_SEARCH_RESULT) {
                                                    sendMessage(mSearchListHandler, MOVE_PAGE);
                                                }
                                            }
                                        } else {
                                            x = 3;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Book search navigation. Row 0 is a letter picker with two letter pages. Sub menu 1 also has
     * a vowel strip under the letters. The other rows are the list, with pages in blocks of ten.
     */
    private void moveSearchBookFocus(int keyCode) {

        LOG("moveSearchBookFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                if (songSelected) {

                    sendMessage(mSearchBookHandler, UNSELECT_SONG_UP);

                } else {

                    // While the vowel strip has focus, up just returns the focus to the letters.
                    if (focusVowel) {

                        focusVowel = false;
                        sendMessage(mSearchBookHandler, FOCUS_CLEAR_VOWEL);

                    } else {

                        if (y == 0) {
                            y = vertical - 1;
                            category = x;
                            x = 2;
                        } else {
                            y--;
                        }

                        if (y == vertical - 2) {
                            x = 2;
                            if (currentPage == totalPage) {
                                y = Calc.getLastBookListFocus();
                            }
                        }

                        if (y == 0) {
                            x = category;
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (songSelected) {

                    sendMessage(mSearchBookHandler, UNSELECT_SONG_DOWN);

                } else {

                    // Down on row 0 of sub menu 1 focuses the vowel strip the first time, and the
                    // second time asks for GET_SEARCH_BOOK_RESULT. Other sub menus save the column
                    // into category and carry on into the list.
                    if (y == 0) {

                        if (submenu == 1) {

                            if (!focusVowel) {
                                focusVowel = true;
                                sendMessage(mSearchBookHandler, FOCUS_VOWEL);
                            } else {
                                sendMessage(mSearchBookHandler, GET_SEARCH_BOOK_RESULT);
                            }
                            break;

                        } else {

                            category = x;
                            x = 2;
                        }
                    }

                    // On the last page, a true Calc check sends the focus to the bottom bar, and
                    // the bottom bar wraps to row 0 with the category restored. Earlier pages just
                    // step and wrap.
                    if (currentPage == totalPage) {

                        if (y == vertical - 1) {

                            y = 0;
                            x = category;

                        } else {
                            if (y != 0 && Calc.isLastBookListFocusDown()) {
                                y = vertical - 1;
                                x = 2;
                            } else {
                                if (y < vertical - 1) {
                                    y++;
                                    if (y == vertical - 1) x = 2;
                                } else {
                                    y = 0;
                                    x = category;
                                }
                            }
                        }
                    } else {
                        if (y < vertical - 1) {
                            y++;
                            if (y == vertical - 1) x = 2;
                        } else {
                            y = 0;
                            x = category;
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (songSelected) {

                    sendMessage(mSearchBookHandler, MOVE_SONG_SELECTED_FOCUS);

                } else {

                    if (focusVowel) {

                        if (vowel == 1) {
                            vowel = 10;
                        } else {
                            vowel--;
                        }

                        sendMessage(mSearchBookHandler, CHANGE_VOWEL);

                    } else {

                        if (y == 0) {

                            // Letter columns start at 2. Sub menu 1 has columns 2 to 8 on both
                            // pages, and sub menu 2 has 2 to 12 on both. Sub menu 3 has 2 to 12 on
                            // page 1 and 2 to 9 on page 2. Left at column 2 of page 2 opens page 1
                            // at its last column.
                            if (submenu == 1) {

                                // Moving among letters in sub menu 1 resets the vowel choice to
                                // its first entry.
                                vowel = 1;

                                if (letter == 2) {

                                    if (x == 2) {
                                        letter = 1;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                        x = 8;
                                    } else {
                                        x--;
                                    }

                                } else {

                                    if (x == 2) {
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mSearchBookHandler, FOCUS_SUB_MENU);
                                        x = 1;
                                    } else {
                                        x--;
                                    }
                                }

                            } else if (submenu == 2) {

                                if (letter == 2) {

                                    if (x == 2) {
                                        letter = 1;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                        x = 12;
                                    } else {
                                        x--;
                                    }

                                } else {

                                    if (x == 2) {
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mSearchBookHandler, FOCUS_SUB_MENU);
                                        x = 1;
                                    } else {
                                        x--;
                                    }
                                }

                            } else if (submenu == 3) {

                                if (letter == 2) {

                                    if (x == 2) {
                                        letter = 1;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                        x = 12;
                                    } else {
                                        x--;
                                    }

                                } else {

                                    if (x == 2) {
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mSearchBookHandler, FOCUS_SUB_MENU);
                                        x = 1;
                                    } else {
                                        x--;
                                    }
                                }
                            }

                        } else if (y == vertical - 1) {

                            x--;

                            if (x == 1) {
                                y = submenu;
                                child = CHILD_SUB_MENU;
                                sendMessage(mSearchBookHandler, FOCUS_SUB_MENU);
                            }

                        } else {

                            if (currentPage == 1) {
                                if (x == 2) {
                                    x = 1;
                                    y = submenu;
                                    child = CHILD_SUB_MENU;
                                    sendMessage(mSearchBookHandler, FOCUS_SUB_MENU);
                                } else {
                                    x = 2;
                                }
                            } else {
                                if (x == 2) {

                                    x = 3;
                                    currentPage--;

                                    // Paging back into the previous block of ten (11 to 10) uses
                                    // LOAD_LIST_DATA. Other backward moves use MOVE_PAGE.
                                    if (currentPage % 10 == 0) {
                                        sendMessage(mSearchBookHandler, LOAD_LIST_DATA);
                                    } else {
                                        sendMessage(mSearchBookHandler, MOVE_PAGE);
                                    }

                                } else {
                                    x = 2;
                                }
                            }
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (songSelected) {

                    sendMessage(mSearchBookHandler, MOVE_SONG_SELECTED_FOCUS);

                } else {

                    if (focusVowel) {

                        if (vowel == 10) {
                            vowel = 1;
                        } else {
                            vowel++;
                        }

                        sendMessage(mSearchBookHandler, CHANGE_VOWEL);

                    } else {

                        if (y == 0) {

                            if (submenu == 1) {

                                vowel = 1;

                                // In sub menu 1, right at column 8 flips the letter page either
                                // way and returns to column 2.
                                if (x == 8) {

                                    if (letter == 1) letter = 2;
                                    else letter = 1;

                                    sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                    x = 2;

                                } else {
                                    x++;
                                }

                            } else if (submenu == 2) {

                                if (letter == 1) {

                                    if (x == 12) {
                                        letter = 2;
                                        x = 2;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                    } else {
                                        x++;
                                    }

                                } else {

                                    if (x == 12) {
                                        letter = 1;
                                        x = 2;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                    } else {
                                        x++;
                                    }
                                }

                            } else if (submenu == 3) {

                                if (letter == 1) {

                                    if (x == 12) {
                                        letter = 2;
                                        x = 2;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                    } else {
                                        x++;
                                    }

                                } else {

                                    if (x == 9) {
                                        letter = 1;
                                        x = 2;
                                        sendMessage(mSearchBookHandler, MOVE_LETTER_PAGE);
                                    } else {
                                        x++;
                                    }
                                }
                            }

                        } else if (y == vertical - 1) {

                            if (x == 5) {
                                x = 2;
                            } else {
                                x++;
                            }

                        } else {

                            if (currentPage < totalPage) {

                                if (x == 3) {

                                    currentPage++;
                                    x = 2;

                                    // Entering a new block of ten (10 to 11) loads data. y is then
                                    // clamped by 16 items per page, and MOVE_KEYWORD_PAGE is sent
                                    // after the page message.
                                    if (currentPage % 10 == 1) {
                                        sendMessage(mSearchBookHandler, LOAD_LIST_DATA);
                                    } else {
                                        sendMessage(mSearchBookHandler, MOVE_PAGE);
                                    }

                                    if (currentPage == totalPage && itemCount % 16 != 0 && y > Calc.getLastBookListFocus()) {
                                        y = Calc.getLastBookListFocus();
                                    }

                                    sendMessage(mSearchBookHandler, MOVE_KEYWORD_PAGE);

                                } else {
                                    x = 3;
                                }

                            } else {

                                if (Calc.isLastBookListFocusRight()) x = 3;

                                if (x == 3) {

                                    // Wrapping to page 1 from beyond page 10 reloads the data,
                                    // because page 1 lies in another block.
                                    if (currentPage > 10) {
                                        currentPage = 1;
                                        x = 2;

                                        sendMessage(mSearchBookHandler, LOAD_LIST_DATA);
                                    } else {
                                        currentPage = 1;
                                        x = 2;

                                        sendMessage(mSearchBookHandler, MOVE_PAGE);
                                    }
                                } else {
                                    x = 3;
                                }
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Customer menu navigation. The sub menu has rows 0 to 4, and right opens a child screen for
     * rows 0, 2, 3 and 4. Row 1 has no branch, so right does nothing there.
     */
    private void moveCustomerFocus(int keyCode) {

        LOG("moveCustomerFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                if (child == CHILD_MAIN_MENU) {
                    y--;
                    menu = y;
                } else if (child == CHILD_SUB_MENU) {
                    if (y == 0) {
                        y = 4;
                    } else {
                        y--;
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (child == CHILD_MAIN_MENU) {
                    y = 0;
                    menu = y;
                } else if (child == CHILD_SUB_MENU) {
                    if (y == 4) {
                        y = 0;
                    } else {
                        y++;
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (child != CHILD_MAIN_MENU) {
                    if (child == CHILD_SUB_MENU) {
                        child = CHILD_MAIN_MENU;
                        sendMessage(mMainHandler, EXIT_SUB_MENU);
                        y = menu;
                        x = 0;
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (child == CHILD_MAIN_MENU) {

                    child = CHILD_SUB_MENU;
                    sendMessage(mMainHandler, SELECT_MAIN_MENU);
                    y = 0;
                    x++;

                } else if (child == CHILD_SUB_MENU) {

                    if (y == 0) {

                        // The ticket screen opens at column 2 with y left at 0.
                        // movePurchaseTicketFocus reads only x.
                        child = CHILD_PURCHASE_TICKET;
                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        submenu = y;
                        x = 2;

                    } else if (y == 2) {

                        child = CHILD_NOTICE_EVENT_LIST;
                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        submenu = y;
                        y = 0;

                        // When a large event exists, the notice list opens with the focus on it
                        // and x stays at the sub-menu value. Otherwise the focus moves into the
                        // list.
                        if (largeEventExist) {
                            largeEvent = true;
                        } else {
                            x++;
                        }

                    } else if (y == 3) {

                        child = CHILD_CONFIG_GUIDE_LIST;
                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        submenu = y;
                        y = 0;
                        // The config guide opens in config mode with its focus reset to 0.
                        config = true;
                        mConfigFocus = 0;

                    } else if (y == 4) {

                        child = CHILD_COUPON;
                        App.Remote.mCouponFocus = 0;
                        sendMessage(mMainHandler, SELECT_SUB_MENU);
                        submenu = y;
                        y = 0;

                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * The ticket screen has one column, 2, when App.NoDayTicket is set, and otherwise two, 2 and
     * 3. Left from column 2 returns to the sub menu.
     */
    private void movePurchaseTicketFocus(int keyCode) {

        LOG("movePurchaseTicketFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (App.NoDayTicket) {

                    y = submenu;
                    child = CHILD_SUB_MENU;
                    sendMessage(mPurchaseTicketHandler, FOCUS_SUB_MENU);
                    x = 1;

                } else {

                    if (x == 3) {

                        x = 2;

                    } else {

                        y = submenu;
                        child = CHILD_SUB_MENU;
                        sendMessage(mPurchaseTicketHandler, FOCUS_SUB_MENU);
                        x = 1;
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (App.NoDayTicket) {

                    x = 2;

                } else {

                    if (x == 2) {
                        x = 3;
                    } else {
                        x = 2;
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Notice/event list with six items per page, plus an optional large event tile. Nothing here
     * moves while noticeEventPopup is set.
     */
    private void moveNoticeEventFocus(int keyCode) {

        LOG("moveNoticeEventFocus()");

        if (!noticeEventPopup) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:

                    if (!noticeEventPopup) {

                        // With the tile focused, up or down moves to the bottom bar, column 2.
                        if (largeEvent) {

                            largeEvent = false;
                            y = vertical - 1;
                            x = 2;

                        } else {

                            // Up from row 0 wraps to the bottom bar. On the last page, up from the
                            // bar goes to the row that Calc.getLastNoticeEventListFocus() returns
                            // instead of vertical - 2.
                            if (y == 0) {

                                y = vertical - 1;

                            } else if (currentPage == totalPage) {

                                if (y == vertical - 1) {
                                    y = Calc.getLastNoticeEventListFocus();
                                } else {
                                    y--;
                                }

                            } else {

                                y--;
                            }

                            x = 2;
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (!noticeEventPopup) {

                        if (largeEvent) {

                            largeEvent = false;
                            y = vertical - 1;
                            x = 2;

                        } else {

                            if (y < vertical - 1) {

                                if (currentPage == totalPage) {

                                    if (Calc.isLastNoticeEventFocusDown()) {
                                        y = vertical - 1;
                                    } else {
                                        y++;
                                    }

                                } else {

                                    y++;
                                }

                            } else {

                                y = 0;
                            }

                            x = 2;
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (!noticeEventPopup) {

                        if (largeEvent) {

                            largeEvent = false;

                            x = 1;
                            y = submenu;
                            child = CHILD_SUB_MENU;
                            sendMessage(mNoticeEventHandler, 2);

                        } else {

                            if (y == vertical - 1) {
                                x--;
                                if (x == 1) {
                                    y = submenu;
                                    child = CHILD_SUB_MENU;
                                    sendMessage(mNoticeEventHandler, 2);
                                }
                            } else {

                                // Left on page 1 goes to the large tile if there is one, and
                                // otherwise to the sub menu. Later pages step back one page.
                                if (currentPage == 1) {

                                    if (largeEventExist) {
                                        largeEvent = true;
                                        y = 0;
                                    } else {
                                        x = 1;
                                        y = submenu;
                                        child = CHILD_SUB_MENU;
                                        sendMessage(mNoticeEventHandler, 2);
                                    }

                                } else {
                                    currentPage--;
                                    sendMessage(mNoticeEventHandler, MOVE_PAGE);
                                }
                            }
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:


                    if (!noticeEventPopup) {

                        if (largeEvent) {

                            largeEvent = false;
                            x = 2;

                        } else {

                            if (y == vertical - 1) {

                                if (x == 5) {
                                    x = 2;
                                } else {
                                    x++;
                                }

                            } else {

                                // On list rows, right changes page whatever x is, and it wraps
                                // from totalPage to 1. With 14 items, 14 % 6 = 2, so the last page
                                // holds 2 items and y is clamped to them.
                                if (currentPage < totalPage) {
                                    currentPage++;
                                } else {
                                    currentPage = 1;
                                }

                                if (currentPage == totalPage && itemCount % 6 != 0 && y > Calc.getLastNoticeEventListFocus()) {
                                    y = Calc.getLastNoticeEventListFocus();
                                }

                                sendMessage(mNoticeEventHandler, MOVE_PAGE);
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Config guide list with the same row and page rules as the notice list. While config is true,
     * up and down are ignored, and left or right leave config mode.
     */
    private void moveConfigGuideFocus(int keyCode) {

        LOG("moveConfigGuideFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                if (!noticeEventPopup) {

                    if (!config) {

                        if (y == 0) {

                            y = vertical - 1;

                        } else if (currentPage == totalPage) {

                            if (y == vertical - 1) {
                                y = Calc.getLastNoticeEventListFocus();
                            } else {
                                y--;
                            }

                        } else {

                            y--;
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (!noticeEventPopup) {

                    if (!config) {

                        if (y < vertical - 1) {

                            if (currentPage == totalPage) {

                                if (Calc.isLastNoticeEventFocusDown()) {
                                    y = vertical - 1;
                                    x = 2;
                                } else {
                                    y++;
                                }

                            } else {

                                y++;
                            }

                        } else {

                            y = 0;
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (!noticeEventPopup) {

                    if (config) {

                        config = false;
                        x = 1;
                        y = submenu;
                        child = CHILD_SUB_MENU;
                        sendMessage(mConfigGuideHandler, FOCUS_SUB_MENU);

                    } else {

                        if (y == vertical - 1) {

                            x--;

                            if (x == 1) {
                                y = submenu;
                                child = CHILD_SUB_MENU;
                                sendMessage(mConfigGuideHandler, FOCUS_SUB_MENU);
                            }

                        } else {

                            // Left on page 1 re-enters config mode at focus 0 instead of leaving.
                            // Only left while already in config mode returns to the sub menu.
                            if (currentPage == 1) {

                                config = true;
                                mConfigFocus = 0;

                            } else {
                                currentPage--;
                                sendMessage(mConfigGuideHandler, MOVE_PAGE);
                            }
                        }
                    }
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:


                if (!noticeEventPopup) {

                    if (config) {

                        config = false;
                        x = 2;

                    } else {

                        if (y == vertical - 1) {

                            if (x == 5) {
                                x = 2;
                            } else {
                                x++;
                            }

                        } else {

                            if (currentPage < totalPage) {
                                currentPage++;
                            } else {
                                currentPage = 1;
                            }

                            if (currentPage == totalPage && itemCount % 6 != 0 && y > Calc.getLastNoticeEventListFocus()) {
                                y = Calc.getLastNoticeEventListFocus();
                            }

                            sendMessage(mConfigGuideHandler, MOVE_PAGE);
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Coupon list with focus from 0 to mTotalCouponCount. Right is not handled.
     */
    private void moveCouponFocus(int keyCode) {

        LOG("moveCouponFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:

                mCouponFocus = mCouponFocus == 0 ? mTotalCouponCount : mCouponFocus - 1;

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                mCouponFocus = mCouponFocus == mTotalCouponCount ? 0 : mCouponFocus + 1;

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Left leaves only when mCouponFocusDetail is 1, and it restores the sub-menu row
                // through submenu.
                if (mCouponFocusDetail == 1) {
                    y = submenu;
                    child = CHILD_SUB_MENU;
                    sendMessage(mCouponHandler, FOCUS_SUB_MENU);
                    x = 1;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Both axes flip between 0 and 1, so each pair of opposite keys behaves the same way.
     */
    private void moveConfigPopupFocus(int keyCode) {

        LOG("moveConfigPopupFocus()");

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (pY == 0) {
                    pY = 1;
                } else {
                    pY = 0;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (pX == 0) {
                    pX = 1;
                } else {
                    pX = 0;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Maps home column x to child. A value outside 0 to 3 leaves child as it was.
     */
    private void setHomeChild() {
        switch (x) {
            case 0:
                child = CHILD_MAIN_MENU;
                break;
            case 1:
                child = CHILD_HOME_TOP100;
                break;
            case 2:
                child = CHILD_HOME_RECOMMAND;
                break;
            case 3:
                child = CHILD_HOME_EVENT;
                break;
        }
    }

    private void __________________EVENT() {
    }

    public void applyFont() {
        LOG("applyFont");
        sendMessage(mMainHandler, APPLY_FONT);
    }

    public void goHOT100List() {
        LOG("goHOT100List");
        sendMessage(mMainHandler, GO_HOT100);
    }

    /**
     * The genre parameter goes out as the message's "other" value, and the genre field is not
     * changed.
     */
    public void goRecommendList(int genre) {
        LOG("goRecommendList");
        sendMessage(mMainHandler, GO_RECOMMAND, genre);
    }

    public void goThemeList(int key) {
        LOG("goThemeList");
        sendMessage(mMainHandler, GO_THEME, key);
    }

    /**
     * who is passed to the main handler as "other".
     */
    public void showLoading(int who) {
        sendMessage(mMainHandler, SHOW_LOADING, who);
    }

    public void hideLoading() {
        sendMessage(mMainHandler, HIDE_LOADING);
    }

    private void __________________MESSAGE() {
    }

    /**
     * The key travels in the Message's data Bundle under "state", not in what or arg1, so
     * receivers must read it with getData().getInt("state"). Handler.sendMessage queues the
     * message, so the handler runs after the current move method has finished setting fields if
     * both share a Looper.
     */
    public void sendMessage(Handler hTarget, int nKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", nKey);
        Message msg;
        if (hTarget != null) {
            msg = hTarget.obtainMessage();
            msg.setData(bundle);
            hTarget.sendMessage(msg);
        }
    }

    /**
     * Same as the one-key form, plus a second int under "other".
     */
    public void sendMessage(Handler hTarget, int nKey, int nKey2) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", nKey);
        bundle.putInt("other", nKey2);
        Message msg;
        if (hTarget != null) {
            msg = hTarget.obtainMessage();
            msg.setData(bundle);
            hTarget.sendMessage(msg);
        }
    }

    private void __________________COMMON() {
    }

    /**
     * Every trace is logged at error priority with the tag "Remote".
     */
    public void LOG(String msg) {
        Log.e("Remote", msg);
    }
}
