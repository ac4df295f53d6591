/*
 * Runs the ticket purchase screen: it shows month and day ticket images and shop banners, moves a
 * highlight between the two tickets, and checks over the network which tickets the box already
 * holds. Navigation state lives in the shared App.Remote fields child, x and y. enter() and back()
 * read and reset them, then post state codes to the main-menu Handler. A confirm on a ticket
 * starts a chain of Vass requests: month, then older month, then day. purchaseTicketVassHandler
 * receives each reply, starts the next request or posts the outcome to the ticket-popup Handler.
 * Set the bitmaps, set-top data and both Handlers before the view is created or a check starts.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.VassConst;
import kr.co.zaltanex.zillernoraebang.network.Vass;

public class PurchaseTicketFragment extends Fragment implements VassConst, NetworkConst, CommonConst {

    //view
    View mView = null;

    //handler
    Handler mMainMenuHandler = null;
    /**
     * Target of sendMessageToMain and sendNotResponseMessage. It is null until
     * setMainTicketPopupHandler runs, and either send then fails.
     */
    Handler mMainTicketPopupHandler = null;

    //variable
    String mSTBID = "";
    String mMAC = "";
    /**
     * Each request step replaces this one field. The reply handler reads mResult from whichever
     * Vass was started last, so only one check chain should run at a time.
     */
    Vass vass = null;
    /**
     * When true, onCreateView highlights the ticket chosen by App.Remote.x as soon as the layout
     * exists.
     */
    public boolean mBeginFocus = false;

    //image_resource
    Bitmap mBmTicketMonth;
    Bitmap mBmTicketDay;
    Bitmap mBmShopLeft;
    Bitmap mBmShopRight;

    /** variable */
    static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
    static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");
		// The Handler is registered before onCreateView, but its 3002 case touches mView, so such
		// a message has to arrive only after the view is inflated.
		App.Remote.setPurchaseTicketHandler(purchaseTicketHandler);
    }

    @Override
    public void onResume() {
		super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG(false, "onCreateView()");

        //view_resourse_source
        mView = inflater.inflate(R.layout.fragment_purchase_ticket, container, false);

        //view
        ImageView imageTicketMonth = (ImageView) mView.findViewById(R.id.image_ticket_month);
        ImageView imageTicketDay = (ImageView) mView.findViewById(R.id.image_ticket_day);

        //view_resourse_setting
        imageTicketMonth.setImageBitmap(mBmTicketMonth);

        // The day bitmap is applied only when day tickets are offered; otherwise the day layout is
        // hidden further down.
        if (!App.NoDayTicket) {
            imageTicketDay.setImageBitmap(mBmTicketDay);

        }

        //view
        ImageView imageShopLeft = (ImageView) mView.findViewById(R.id.image_shop_left);
        ImageView imageShopRight = (ImageView) mView.findViewById(R.id.image_shop_right);

        //view_resourse_setting
        imageShopLeft.setImageBitmap(mBmShopLeft);
        imageShopRight.setImageBitmap(mBmShopRight);

        // Runs before the NoDayTicket block, so the month highlight colour is set even when the
        // month text is hidden just after.
        if (mBeginFocus) {
            moveFocus();
        }

        // With no day ticket, the month count text and the whole day frame are removed from layout
        // (GONE), and the two blank frames are shown to fill the space.
        if (App.NoDayTicket) {
            //view
            TextView textNum = (TextView) mView.findViewById(R.id.text_ticket_month);
            textNum.setVisibility(View.GONE);

            FrameLayout layoutDay = (FrameLayout) mView.findViewById(R.id.layout_ticket_day);
            layoutDay.setVisibility(View.GONE);

            FrameLayout layoutBlank1 = (FrameLayout) mView.findViewById(R.id.layout_ticket_blank_1);
            layoutBlank1.setVisibility(View.VISIBLE);

            FrameLayout layoutBlank2 = (FrameLayout) mView.findViewById(R.id.layout_ticket_blank_2);
            layoutBlank2.setVisibility(View.VISIBLE);
        }

        // Called last so fonts apply to the views in their final visibility.
        App.Remote.applyFont();

		return mView;

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      KEYDOWN EVENT
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________KEYDOWN() {}

    /**
     * At menu or submenu depth (child 0 or 1) confirm is handed to the main menu. At ticket depth
     * it starts the purchase check chain, whose result comes back on purchaseTicketVassHandler.
     */
    public void enter() {
        LOG(false, "enter()");

        if (App.Remote.child == 0 || App.Remote.child == 1) {
            sendMessage(mMainMenuHandler, 16060803);
        } else {
            checkMonthTicketState();
        }
    }

    public void back() {
        LOG(false, "back");
        // Only the submenu level (1) and the ticket level (16061001) react; any other child value
        // leaves state unchanged and sends nothing.
        switch (App.Remote.child) {
            case 1://submenu일 때
                App.Remote.child = 0;
                App.Remote.x = 0;
                App.Remote.y = App.Remote.menu;
                sendMessage(mMainMenuHandler, 16061507);
                break;

            case 16061001:
                // Going back from a ticket puts the cursor on the submenu column (x 1) at row
                // App.Remote.submenu.
                App.Remote.child = 1;
                App.Remote.x = 1;
                App.Remote.y = App.Remote.submenu;
                // The ticket highlight is removed before the main menu is told, so no ticket stays
                // lit once focus leaves the screen.
                clearFocus();
                sendMessage(mMainMenuHandler, 16061506);
                break;

        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      VIEW FOCUS METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________VIEW_FOCUS() {}
    /**
     * Clears both tickets first, so at most one ticket is ever highlighted after a move.
     */
    public void moveFocus() {
        LOG(false, "moveFocus()");
        clearFocus();
        setFocus();

    }

    public void setFocus() {
        LOG(false, "setFocus()");
        setTicketFocus();

    }

    public void setTicketFocus() {
        LOG(false, "setTicketFocus()");
        // Column 2 lights the month ticket and column 3 the day ticket; any other x leaves both
        // unlit. Both cases use the same light text colour.
        switch (App.Remote.x) {
            case 2:
                //view
                mView.findViewById(R.id.view_ticket_month_over).setVisibility(View.VISIBLE);

                //view
                TextView textNum = (TextView) mView.findViewById(R.id.text_ticket_month);
                textNum.setTextColor(Color.parseColor("#EFEEE7"));
                break;

            case 3:
                //view
                mView.findViewById(R.id.view_ticket_day_over).setVisibility(View.VISIBLE);

                //view
                TextView textNum2 = (TextView) mView.findViewById(R.id.text_ticket_day);
                textNum2.setTextColor(Color.parseColor("#EFEEE7"));
                break;

        }
    }

    public void clearFocus() {
        LOG(false, "clearFocus()");
        clearTicketFocus();

    }

    /**
     * Undoes both overlays and restores each ticket's own text colour (month and day differ), so
     * it is safe to call whichever ticket was lit. It needs mView, so it fails before
     * onCreateView.
     */
    public void clearTicketFocus() {
        LOG(false, "clearTicketFocus()");

        //view
        mView.findViewById(R.id.view_ticket_month_over).setVisibility(View.GONE);

        //view
        mView.findViewById(R.id.view_ticket_day_over).setVisibility(View.GONE);

        //view
        TextView textNumMonth = (TextView) mView.findViewById(R.id.text_ticket_month);
        textNumMonth.setTextColor(Color.parseColor("#216570"));

        //view
        TextView textNumDay = (TextView) mView.findViewById(R.id.text_ticket_day);
        textNumDay.setTextColor(Color.parseColor("#B08118"));

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      VIEW VISIBILITY METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________VIEW_VISIBILITY() {}
    /**
     * Picks the popup by the focused column: x 2 (month) sends 16061313, and every other column,
     * including 3, sends 16061311. The note is always empty.
     */
    public void showProvision() {
        LOG(false, "showProvision()");
        if(App.Remote.x == 2) {
            sendMessageToMain(16061313, "");
        }
        else if(App.Remote.x == 3) {
            sendMessageToMain(16061311, "");
        }
        else {
            sendMessageToMain(16061311, "");
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      NETWORK
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________NETWORK() {}
    /**
     * First step of the chain: a month product check for mSTBID and mMAC. The reply goes to
     * purchaseTicketVassHandler, whose month-check case decides the next step.
     */
    private void checkMonthTicketState() {
        LOG(false, "checkMonthTicketState()");

        vass = new Vass(16061301, purchaseTicketVassHandler);
        vass.makeRequestURL("http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
                            + mSTBID + "&id_product=6438928&mac_address=" + mMAC);
        vass.start();

    }

    /**
     * Second step, reached only when the month check does not answer "Y". It checks another month
     * product id and takes the set-top id from App.STB_ID.
     */
    private void checkMonthOldTicketState() {
        LOG(false, "checkMonthOldTicketState()");

        vass = new Vass(18103101, purchaseTicketVassHandler);
        vass.makeRequestURL("http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id="
                            + App.STB_ID + "&id_product=2837473&mac_address=" + mMAC);
        vass.start();

    }

    /**
     * Last step, a per-view (ppv) check for the day product. Its reply settles the popup shown.
     */
    private void checkDayTicketState() {
        LOG(false, "checkDayTicketState()");

        vass = new Vass(16061303, purchaseTicketVassHandler);
        vass.makeRequestURL("http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpvProduct&stb_id="
                            + mSTBID + "&id_product=2837474&mac_address=" + mMAC);
        vass.start();

    }

    private void purchaseMonthTicket() {
        LOG(false, "purchaseMonthTicket()");

        vass = new Vass(16061305, purchaseTicketVassHandler);
        vass.makeRequestURL("http://vass.example:8080/service/serviceAction.hm?m=purchasePpxProduct&stb_id="
                            + mSTBID + "&id_product=6438928&mac_address=" + mMAC);
        vass.start();

    }

    private void purchaseDayTicket() {
        LOG(false, "purchaseDayTicket()");

        vass = new Vass(16061307, purchaseTicketVassHandler);
        vass.makeRequestURL("http://vass.example:8080/service/serviceAction.hm?m=purchasePpvProduct&stb_id="
                            + mSTBID + "&id_product=2837474&mac_address=" + mMAC);
        vass.start();

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      HANDLER METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________HANDLER() {}
    public void setMainMenuHandler(Handler handler) {
        LOG(false, "setMainHandler()");
        mMainMenuHandler = handler;
    }

    public void setMainTicketPopupHandler(Handler handler) {
        LOG(false, "setMainTicketPopupHandler()");
        mMainTicketPopupHandler = handler;
    }

    /**
     * Same as sendMessageToMain but without a note; it always sends
     * SHOW_NOT_RESPONSE_HOME_MESSAGE.
     */
    public void sendNotResponseMessage() {
        Bundle bundle = new Bundle();
        bundle.putInt("state",SHOW_NOT_RESPONSE_HOME_MESSAGE);
        Message msg = mMainTicketPopupHandler.obtainMessage();
        msg.setData(bundle);
        mMainTicketPopupHandler.sendMessage(msg);

    }

    public void sendMessage(Handler hTarget, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        Message msg = hTarget.obtainMessage();
        msg.setData(bundle);
        hTarget.sendMessage(msg);

    }

    /**
     * The "note" string always travels with the state. It is empty except after a successful day
     * check, where it holds vass.mDayDuration.
     */
    public void sendMessageToMain(int state, String note) {
        LOG(false, "sendMessageToMain()");

        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putString("note", note);
        Message msg = mMainTicketPopupHandler.obtainMessage();
        msg.setData(bundle);
        mMainTicketPopupHandler.sendMessage(msg);

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      HANDLER EVENT
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    final Handler purchaseTicketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int state = b.getInt("state");

            // 3002 comes in through App.Remote and only removes the ticket highlight.
            switch (state) {
                case 3002:
                    clearFocus();

                    break;

            }

        }}; //handler_end

    @SuppressLint("HandlerLeak")
    final Handler purchaseTicketGatewayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int state = b.getInt("state");

        }}; //handler_end

    /**
     * Drives the check chain. Month "Y" or older-month "Y" sends 16061401 right away. Month not
     * "Y" goes to older month, and older month not "Y" goes to day. Day "Y" sends 16061401 with
     * the duration. Otherwise 18022601 is sent when App.HaveTicket is set and App.User is "C",
     * else showProvision picks a popup. If vass or its mResult is null at any step, the chain ends
     * with no message.
     */
    final Handler purchaseTicketVassHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int state = b.getInt("state");

		    switch (state) {
                case 18103102:
                    LOG(false, "purchaseTicketVassHandler...VASS_COMPLETE_CHECK_MONTH_OLD");
                    // The guard reads the shared vass field, so the result checked is the one from
                    // the request most recently started.
                    if(vass != null && vass.mResult != null) {

                        if (vass.mResult.equals("Y")) {
                            sendMessageToMain(16061401, "");

                        } else {
                            checkDayTicketState();

                        }

                    }
                    break;

		    	case 16061302:
                    LOG(false, "purchaseTicketVassHandler...VASS_COMPLETE_CHECK_MONTH");
                    // Any answer other than "Y", such as "N", moves on to the older month product
                    // rather than ending the chain.
                    if(vass != null && vass.mResult != null) {

                        if (vass.mResult.equals("Y")) {
                            sendMessageToMain(16061401, "");

                        } else {
                            checkMonthOldTicketState();

                        }

                    }
		    		break;

		    	case 16061304:
                    LOG(false, "purchaseTicketVassHandler...VASS_COMPLETE_CHECK_DAY");
                    if(vass != null && vass.mResult != null) {

                        if (vass.mResult.equals("Y")) {
                            sendMessageToMain(16061401, vass.mDayDuration);
                            // The field is cleared once the chain ends, so a late reply that
                            // reaches a completion case fails the null guard and does nothing.
                            vass = null;

                        } else {
                            // "C".equals(App.User) keeps this test from failing when App.User is
                            // null.
                            if(App.HaveTicket && "C".equals(App.User)) {
                                sendMessageToMain(18022601, "");
                                vass = null;

                            }
                            else {
                                showProvision();
                                vass = null;

                            }

                        }

                    }
		    		break;

                // Unlike the completion cases, this one leaves vass in place and ends the chain
                // with a no-response notice.
                case SHOW_NOT_RESPONSE_MESSAGE:
                    App.Remote.hideLoading();
                    sendNotResponseMessage();
                    break;

		    }

        }}; //handler_end


    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      COMMON
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    private void __________________COMMON() {}
    /**
     * Every message goes to Log.e with the class name as tag, whatever the flag.
     */
    public void LOG(boolean printDefaultLOG, String msg) {
        if (printDefaultLOG) {
            App.getLOGSTRING();
        }
        Log.e("PurchaseTicketFragment", msg);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //      GETTER SETTER METHOD
    //
    ///////////////////////////////////////////////////////////////////////////////////////
    public void setSTBInformation(String stbid, String mac) {
        // Both values start empty and are appended to the request query as given, so this should
        // run before enter() starts a check.
        LOG(false, "setSTBInformation()");
        mSTBID = stbid;
        mMAC = mac;
    }

    public void setTicketImage(Bitmap month, Bitmap day) {
        // Read only in onCreateView, so set these before the view is created; later changes do not
        // update the images on screen.
        mBmTicketMonth = month;
        mBmTicketDay = day;
    }

    public void setShopImage(Bitmap left, Bitmap right) {
        // Like the ticket images, the shop banners are applied only when the view is inflated.
        mBmShopLeft = left;
        mBmShopRight = right;

    }

}
