/*
 * Builds the popup shown when a ticket is already owned. init inflates the layout and copies the
 * given product and duration strings into two labels. getLayout then hands that inflated layout to
 * the caller. init must come before getLayout, because mLayoutPopup stays null until then.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;

public class TicketExistPopup extends LinearLayout {
	
	Context				mContext;
	
	LinearLayout		mLayoutPopup;
	
	public TicketExistPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(String product, String duration) {
		LOG(false, "init()");
		
		LayoutInflater inflater = (LayoutInflater) 
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root leaves the view detached. The caller adds it, using getParam
		// to make it full size.
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_ticket_popup_exist, null);
		
		TextView textProduct = (TextView) 
		mLayoutPopup.findViewById(R.id.text_exist_product);
		TextView textDuration = (TextView) 
		mLayoutPopup.findViewById(R.id.text_exist_duration);
		
		// Both strings are shown exactly as passed, with no formatting.
		textProduct.setText(product);
		textDuration.setText(duration);
	}
	
	private void __________________COMMON() { };
	
	public void LOG(boolean printDefaultLog, String msg) {
		if (printDefaultLog) { App.getLOGSTRING(); }
		Log.e("TicketExistPopup", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp_wf_wf = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp_wf_wf;
	}
}
