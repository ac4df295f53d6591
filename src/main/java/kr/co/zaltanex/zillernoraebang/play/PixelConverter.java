/*
 * Converts between dp, sp and pixel sizes using the display metrics of the given context, fetched
 * afresh on each call.
 */
package kr.co.zaltanex.zillernoraebang.play;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/*
 * DP 값을 Pixel 값으로 치환해줍니다.
 */
public class PixelConverter {
	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
	
	public static float convertDpToPixel(Context context, float dp) {
		DisplayMetrics metrics = getMetrics(context);
		// Scales by densityDpi over the 160 dpi baseline; for example, 5 dp on a 320 dpi screen
		// gives 10 px.
		return dp * (metrics.densityDpi / 160f);
	}
	
	public static float convertPixelsToDp(Context context, float px){
	
		DisplayMetrics metrics = getMetrics(context);
	    return px / (metrics.densityDpi / 160f);
	}
	
	public static float convertSpToPixel(Context context, float sp) {
		// The font-scale setting applies.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getMetrics(context));
	}
	
	public static float convertPixelsToPixel(Context context, float px, int density) {
		DisplayMetrics metrics = getMetrics(context);
		
		// Rescales a pixel size measured at the given density to this screen, e.g. 30 px at 160
		// becomes 90 px at 480 dpi.
		return metrics.densityDpi * px / density;
	}
}
