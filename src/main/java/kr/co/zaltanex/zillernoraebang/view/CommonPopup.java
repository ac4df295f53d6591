/*
 * Runs a confirm popup driven by the remote: init inflates the layout and shows the message,
 * moveFocus moves the highlight between the OK and cancel buttons, and enter posts the chosen
 * event to a handler. Field x holds the selection, 0 for OK and 1 for cancel, and the key and
 * focus methods share it. mShowOneButton must be set before init, and setEvent and setMainHandler
 * before enter. In one-button mode, moveFocus and enter do nothing.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

public class CommonPopup extends LinearLayout implements CommonConst {
    LinearLayout mLayoutPopup;
    Handler mMainHandler;
    int mEvent1;
    int mEvent2;
    /**
     * Selected button, 0 for OK and 1 for cancel; it starts on OK and only remote changes it.
     */
    int x = 0;
    Context mContext;
    
    /**
     * Read by init to hide the cancel button, and by moveFocus and enter, which skip all their
     * work when it is true.
     */
    public boolean mShowOneButton = false;
    
    public CommonPopup(Context context) {
        super(context);
        mContext = context;
    }

    public void init(String msg) {
        LOG(false, "init()");
        
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; callers add getLayout() to their own container.
        mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_common_popup, null);
    
        TextView textMessage = (TextView) mLayoutPopup.findViewById(R.id.text_common_popup_message);
        textMessage.setText(msg);
        
        if(mShowOneButton) {
            LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_common_popup_cancel);
            layoutCancel.setVisibility(View.GONE);
        }
        
    }
    
//.. key down
    private void __________________KEY_DOWN() {}
    
    private void remote(int direction) {
        LOG(false, "remote()");
        
        // Left and right both toggle between the two buttons, so either key moves to the other
        // button; other directions leave x unchanged.
        if (direction == RIGHT || direction == LEFT){
            if (x == 0) {
                x = 1;
            } else {
                x = 0;
            }
        }
    }
    
    public void enter() {
        LOG(false, "enter()");
        
        // Sends mEvent1 for OK and mEvent2 for cancel; nothing is sent in one-button mode.
        if(!mShowOneButton) { 
            switch (x) {
            case 0:
                sendMessage(mMainHandler, mEvent1);
                break;
            case 1:
                sendMessage(mMainHandler, mEvent2);
                break;
                
            default:
                break;
            }
        }

    }
    
//.. view focus
    private void __________________VIEW_FOCUS() {}
    
    public void moveFocus(int direction) {
        LOG(false, "moveFocus()");
        if(!mShowOneButton) { 
            remote(direction);
            // Both buttons are reset first because setBtnFocus paints only the selected one;
            // without the reset, both would stay highlighted.
            clearThisFocus();
            setFocus();
        }
    }
    
    private void setFocus() {
        LOG(false, "setFocus()");
        setBtnFocus();
    }
    
    /**
     * Highlights the button chosen by x with a coloured background, a visible marker view and
     * light text.
     */
    private void setBtnFocus() {
        LOG(false, "setBtnFocus()");
        
        switch (x) {
        case 0:

            LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_common_popup_ok);
            layoutOK.setBackgroundColor(Color.parseColor("#DB5C4D"));
            mLayoutPopup.findViewById(R.id.view_common_popup_ok).setVisibility(View.VISIBLE);
            
            TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_popup_ok);
            textOK.setTextColor(Color.parseColor("#EFEEE7"));
            
            break;
        case 1:

            LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_common_popup_cancel);
            layoutCancel.setBackgroundColor(Color.parseColor("#DB5C4D"));
            mLayoutPopup.findViewById(R.id.view_common_popup_cancel).setVisibility(View.VISIBLE);
            
            TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_popup_cancel);
            textCancel.setTextColor(Color.parseColor("#EFEEE7"));
            break;
            
        default:
            break;
        }
    }
    
    private void clearThisFocus() {
        LOG(false, "clearFocus()");
        clearBtnFocus();
    }
    
    /**
     * Returns both buttons to the plain background, hidden marker and black text, whichever one is
     * selected.
     */
    private void clearBtnFocus() {
        LOG(false, "clearBtnFocus()");

        LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_common_popup_ok);
        layoutOK.setBackgroundColor(Color.parseColor("#D8D7CF"));
        mLayoutPopup.findViewById(R.id.view_common_popup_ok).setVisibility(View.GONE);
        
        TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_popup_ok);
        textOK.setTextColor(Color.parseColor("#000000"));
        
        LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_common_popup_cancel);
        layoutCancel.setBackgroundColor(Color.parseColor("#D8D7CF"));
        mLayoutPopup.findViewById(R.id.view_common_popup_cancel).setVisibility(View.GONE);
        
        TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_popup_cancel);
        textCancel.setTextColor(Color.parseColor("#000000"));

    }
    
//.. common
    private void __________________COMMON() {}
    
    /**
     * Logs msg at error level in both branches; printDefaultLOG only adds a call to
     * App.getLOGSTRING first.
     */
    public void LOG(boolean printDefaultLOG, String msg) {
        if(printDefaultLOG){
            App.getLOGSTRING();
            Log.e("CommonPopup", msg);
        } else {
            Log.e("CommonPopup", msg);
        }
    }

    public LinearLayout getLayout() {
        return mLayoutPopup;
    }
    
    public LinearLayout.LayoutParams getParam() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return lp;
    }
    
    
    /**
     * event1 goes with OK (x 0) and event2 with cancel (x 1).
     */
    public void setEvent(int event1, int event2) {
        LOG(false, "setEvent()");
        mEvent1 = event1;
        mEvent2 = event2;
    }
    
    public void setMainHandler(Handler handler) {
        LOG(false, "setHandler()");
        mMainHandler = handler;
    }

    /**
     * Puts state in a Bundle under the key "state" and posts it to hTarget, where receivers read
     * it with getData().getInt("state"). hTarget must not be null.
     */
    public void sendMessage(Handler hTarget, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        Message msg = hTarget.obtainMessage();
        msg.setData(bundle);
        hTarget.sendMessage(msg);
    }
}
