/*
 * Shows messages through one shared Toast that is created once and reused, so each new message
 * replaces the text of the previous one. Activity overloads post to the UI thread with
 * runOnUiThread and then call the Context overload with the activity's base context. Resource-id
 * overloads first turn the id into a string. The last Context overload does all the work under a
 * lock on QToast.class, and on AndroidRuntimeException drops the toast and tries once more. A null
 * activity or context only logs a warning.
 */
package kr.co.zaltanex.zillernoraebang.util;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class QToast {

	/** 장시간 표시 */
	public static final int LENGTH_LONG = 1;
	/** 단시간 표시 */
	public static final int LENGTH_SHORT = 0;
	/** UI Thread용 */
	private static Toast toastMain = null;
	/** 메시지 출력 실패 시 재시도 출력? */
	private static Boolean toastRetry = false;
	/** The shared toast's own placement, restored for a message that is not centred. */
	private static int sGravity, sYOffset;

	/**
	 * context를 설정할 수 없을 떄 사용한다!!
	 */

	public static void show(final Activity activity, final int resid) {
		show(activity, resid, false, Toast.LENGTH_SHORT);
	}

	public static void show(final Activity activity, final String string) {
		show(activity, string, false, Toast.LENGTH_SHORT);
	}

	public static void show(final Activity activity, final int resid,
			final int time) {
		show(activity, resid, false, time);
	}

	public static void show(final Activity activity, final int resid,
			final boolean bCenter, final int time) {
		// context가 없을 때
		if (activity == null) {
			Log.w("QToast", "activity is null!!");
		} else if(activity != null){
			// The string is looked up on the calling thread, before the hop to the UI thread.
			show(activity, activity.getResources().getString(resid), bCenter, time);
		}
	}

	public static void show(final Activity activity,
			final String string, final boolean bCenter, final int time) {
		if (activity == null) {
			Log.w("QToast", "activity is null!!");
		} else {
			// Posts the work so the toast is shown on the activity's UI thread.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					show(activity.getBaseContext(), string, bCenter, time);					
				}
			});
		}
	}

	public static void show(final Activity activity, final String string,
			final int time) {
		show(activity, string, false, time);
	}

	
	///.. context 입력
	public static void show(Context context, final int resid) {
		show(context, resid, false, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, final int resid,
			final int time) {
		show(context, resid, false, time);
	}

	public static void show(Context context, final int resid,
			final boolean bCenter, final int time) {
		// context가 없을 때
		if (context == null) {
			Log.w("QToast", "activity is null!!");
		} else if(context != null){
			show(context, context.getResources().getString(resid), bCenter, time);
		}
	}

	
	public static void show(final Context context, final String string) {
		show(context, string, false, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final String string,
			final int time) {
		show(context, string, false, time);
	}

	public static void show(final Context context, final String string,
			final boolean bCenter, final int time) {
		boolean bRet = true;
		// context가 없을 때
		if (context == null) {
			Log.w("QToast", "context is null!!");
		} else {
			// The lock guards toastMain, the saved placement and toastRetry, which every call
			// shares.
			synchronized(QToast.class) {
				if (toastMain == null) {
					// The text, duration and gravity are set on every call below. The application
					// context keeps the shared toast from holding an activity.
					toastMain = Toast.makeText(context.getApplicationContext(), "", time);
					sGravity = toastMain.getGravity();
					sYOffset = toastMain.getYOffset();
				}
				try {
					toastMain.setText(string);
					toastMain.setDuration(time);
					if (bCenter) {
						toastMain.setGravity(Gravity.CENTER, 0, 0);
					} else {
						toastMain.setGravity(sGravity, 0, sYOffset);
					}
					toastMain.show();
				} catch (AndroidRuntimeException e) {
					e.printStackTrace();
					// Dropping the toast makes the retry below build a new one.
					toastMain = null;
					bRet = false;
				}
				// The recursive call runs with toastRetry set, so a second failure does not retry
				// again. Java locks are reentrant, so entering the synchronized block again does
				// not block.
				if (!bRet && !toastRetry) {
					toastRetry = true;
					show(context, string, bCenter, time);
				}
				// Cleared so the next message gets its own single retry.
				toastRetry = false;
			}
		}
	}

}
