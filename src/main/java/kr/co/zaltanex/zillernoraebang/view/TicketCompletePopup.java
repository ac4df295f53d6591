/*
 * Builds the purchase-complete popup, which shows the product, the price and the duration of a
 * ticket. init inflates the popup's own layout and fills the three labels. Callers then attach the
 * result of getLayout using the full-size parameters from getParam. init must run before
 * getLayout, because mLayoutPopup stays null until init sets it.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

public class TicketCompletePopup extends LinearLayout implements CommonConst {
	
	Context				mContext;
	
	LinearLayout		mLayoutPopup;
	
	public TicketCompletePopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(int x, String duration) {
		LOG(false, "init()");
		
		LayoutInflater inflater = (LayoutInflater) 
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_ticket_popup_complete, null);
		
		TextView textProduct = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_complete_product);
		TextView textPrice = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_complete_price);
		TextView textDuration = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_complete_duration);
		
		// Only the three listed codes fill the labels. Any other value leaves every label,
		// including duration, with the text the layout defines.
		switch (x) {
			case 16061329:
				textProduct.setText("월정액 이용권");
				textPrice.setText("3,900원");
				textDuration.setText(duration);
				break;
			case 16061330:
				textProduct.setText("1일 이용권");
				textPrice.setText("1,000원");
				textDuration.setText(duration);
				break;
			case 16121311:
				textProduct.setText("프리미엄 이용권");
				textPrice.setText("5,000원");
				textDuration.setText(duration);
				break;
		}
	}
	
	private void __________________COMMON() { };
	
	/**
	 * Always logs at error level under this class's tag. When printDefaultLog is true,
	 * App.getLOGSTRING() is called first, but its return value is discarded.
	 */
	public void LOG(boolean printDefaultLog, String msg) {
		if (printDefaultLog) { App.getLOGSTRING(); }
		Log.e("TicketCompletePopup", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}
	
	/**
	 * Each call returns a new MATCH_PARENT by MATCH_PARENT parameter object, so the popup fills
	 * its parent.
	 */
	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp_wf_wf = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp_wf_wf;
	}
}
