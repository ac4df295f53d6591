/*
 * Builds a message panel: init inflates R.layout.layout_alert into a separate LinearLayout and
 * sets its text. Callers then add getLayout() with getParam(). The panel is never added to this
 * view, and getLayout returns null until init runs.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;

public class Alert extends LinearLayout {
    LinearLayout mLayoutPopup;
    Context mContext;
    
    public Alert(Context context) {
        super(context);
        mContext = context;
    }
    
    public void init(String msg) {
        LOG(false, "init()");
        
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_alert, null);
        
        TextView textMessage = (TextView) mLayoutPopup.findViewById(R.id.text_alert_message);
        textMessage.setText(msg);
    }
    
    private void __________________COMMON() {};
    
    /**
     * Both branches log msg at error level under the tag Alert; printDefaultLOG only adds a call
     * to App.getLOGSTRING first.
     */
    public void LOG(boolean printDefaultLOG, String msg) {
        if(printDefaultLOG){
            App.getLOGSTRING();
            Log.e("Alert", msg);
        } else {
            Log.e("Alert", msg);
        }
    }

    public LinearLayout getLayout() {
        return mLayoutPopup;
    }
    
    public LinearLayout.LayoutParams getParam() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return lp;
    }
    
}
