/*
 * Shows one microphone image as a purchase screen and sends the user back to the main menu on
 * back. The owning code passes in the bitmap with setMicImage and the main-menu Handler with
 * setMainMenuHandler. onCreateView then draws the stored bitmap. back() resets the shared
 * App.Remote navigation fields and posts a state code to that Handler. In onCreate the fragment
 * registers its own Handler with App.Remote, so remote events can reach it from creation on.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;

public class PurchaseMICFragment extends Fragment implements NetworkConst, CommonConst {

    //view
    View mView = null;

    //handler
    Handler mMainMenuHandler = null;

    //image_resource
    Bitmap mBmMic;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");
		// Registration happens in onCreate, before any view exists, so anything App.Remote sends
		// through this Handler must not rely on mView.
		App.Remote.setPurchaseMICHandler(purchaseMICHandler);
        App.Remote.applyFont();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG(false, "onCreateView()");

        //view_resourse_source
        mView = inflater.inflate(R.layout.fragment_purchase_mic, container, false);

        //view
        ImageView imageMic = (ImageView) mView.findViewById(R.id.image_mic);

        //view_resourse_setting
        imageMic.setImageBitmap(mBmMic);

		return mView;

	}

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      KEYDOWN EVENT
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________KEYDOWN() {}
    /**
     * Moves the cursor to the top level (child 0, column 0, row App.Remote.menu) before telling
     * the main menu. setMainMenuHandler must have been called first, or sendMessage fails on a
     * null target.
     */
    public void back() {
        LOG(false, "back");
        App.Remote.child = 0;
        App.Remote.x = 0;
        App.Remote.y = App.Remote.menu;
        sendMessage(mMainMenuHandler, 16061507);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      VIEW VISIBILITY METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________VIEW_VISIBILITY() {}
    public void setMicImage(Bitmap bitmap) {
        LOG(false, "setMicImage()");
        mBmMic = bitmap;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      HANDLER METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________HANDLER() {}
    public void setMainMenuHandler(Handler handler) {
        LOG(false, "setMainHandler");
        mMainMenuHandler = handler;
    }

    /**
     * Packs the int under the key "state", the same key every handler in this package reads.
     * obtainMessage ties the message to hTarget, so it is handled later on that Handler's looper
     * thread, not inside this call.
     */
    public void sendMessage(Handler hTarget, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        Message msg = hTarget.obtainMessage();
        msg.setData(bundle);
        hTarget.sendMessage(msg);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      HANDLER EVENT
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    final Handler purchaseMICHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int state = b.getInt("state");

        }}; //handler_end

    @SuppressLint("HandlerLeak")
    final Handler purchaseMICGatewayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int state = b.getInt("state");

        }}; //handler_end


    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      COMMON
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________COMMON() {}
    /**
     * Every message goes to Log.e with the class name as tag, whatever the flag; every call here
     * passes false.
     */
    public void LOG(boolean printDefaultLOG, String msg) {
        if (printDefaultLOG) {
            App.getLOGSTRING();
        }
        Log.e("PurchaseMICFragment", msg);
    }

}
