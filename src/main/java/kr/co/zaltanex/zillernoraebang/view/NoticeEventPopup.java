/*
 * Fills a popup layout from one NoticeEventDetailData with its title, date, body text and a type
 * label. In the body text each '|' becomes a line break. init must run before scrollUp, scrollDown
 * or getLayout, because they use the views it inflates. The body sits in a ScrollView that the
 * scroll methods move one page at a time.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventDetailData;

public class NoticeEventPopup extends LinearLayout {

	Context	mContext;
	
	LinearLayout	mLayoutPopup;
	ScrollView	mScrollContent;
	
	public NoticeEventPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(NoticeEventDetailData data) {
		LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mLayoutPopup = (LinearLayout)inf.inflate(R.layout.layout_notice_event_popup, null);
		
		TextView textTitle = ((TextView)mLayoutPopup.findViewById(R.id.text_notice_event_title));
		textTitle.setText(data.title);
		
		TextView textDate = ((TextView)mLayoutPopup.findViewById(R.id.text_notice_event_date));
		textDate.setText(data.date);
		
		TextView textContent = ((TextView)mLayoutPopup.findViewById(R.id.text_notice_event_content));
		textContent.setText(parseContentString(data.content));
		
		TextView textType = ((TextView)mLayoutPopup.findViewById(R.id.text_notice_event_type));
		// An empty category falls back to a notice or event label chosen by isNotice, and a
		// non-empty category is shown as given. category must not be null, or equals throws.
		if (data.category.equals("")) {
			if (data.isNotice)	textType.setText("공지");
			else				textType.setText("이벤트");
		} else {
			textType.setText(data.category);
		}
		
		mScrollContent = (ScrollView)mLayoutPopup.findViewById(R.id.scroll_notice_event_content);
	}
	
	public void scrollUp() {
		// Moves one page up, or to the top if less than a page remains.
		mScrollContent.pageScroll(View.FOCUS_UP);
	}
	
	public void scrollDown() {
		mScrollContent.pageScroll(View.FOCUS_DOWN);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}

	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}
	
	private void __________________COMMON(){}
	
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)		App.getLOGSTRING();
		Log.e("NoticeEventPopup", msg);
	}
	
	private String parseContentString(String msg) {
		String parseStr = msg;
		// Each '|' becomes a CRLF line break, so "a|b" displays as two lines.
		parseStr = parseStr.replace("|", "\r\n");
		return parseStr;
	}
}
