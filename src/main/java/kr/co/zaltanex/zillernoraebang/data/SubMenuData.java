/*
 * Submenu entry with a title, sequence, thumbnail URL and Bitmap slot.
 */
package kr.co.zaltanex.zillernoraebang.data;

import android.graphics.Bitmap;

/**
 * 서브메뉴 데이터
 *
 */
public class SubMenuData {
    public String title;
    public String seq;
    public String thumbURL;
    public Bitmap thumb;
}
