/*
 * Holds a full-screen event image. init inflates the layout and puts the given bitmap into its
 * image view. getLayout and getParam then hand that layout, with match-parent size, to whatever
 * container shows it. init must run before getLayout, which returns null until then.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;

public class FullScreenEvent extends LinearLayout{
	
	LinearLayout mLayoutFullScreen;
	Context mContext;
	
	public FullScreenEvent(Context c) {
		super(c);													mContext = c;
	}
	
	public void init(Bitmap bm) {
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutFullScreen = (LinearLayout)inf.inflate(R.layout.layout_full_screen_event, null);
		
		ImageView imageFull = (ImageView) mLayoutFullScreen.findViewById(R.id.image_full_screen_event);
		// The bitmap is set as passed; a null bm leaves the image view empty.
		imageFull.setImageBitmap(bm);
	}
	private void __________________COMMON(){}
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)App.getLOGSTRING();
		Log.e( FullScreenEvent.class.getSimpleName() , msg );
	}
	
	public LinearLayout getLayout(){
		return mLayoutFullScreen; 
	}
	public LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		return lp;
	}
}
