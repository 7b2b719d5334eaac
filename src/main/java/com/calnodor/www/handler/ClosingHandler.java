/*
 * Runs the order checkout screen: it shows a shipping address, an optional coupon, cart totals and
 * a payment method choice, then submits the order to a web service. bringView inflates the layout,
 * binds the views and starts GetAddressListTask, which fills mCurAddress with the first address
 * the service returns. upCountInfo recomputes totals from BaseApp.mShoppingCartList and the
 * applied coupon, and is rerun whenever the screen is shown again or the coupon changes. The
 * payment choice lives in isAlipay and isWX and is also saved under "paymodel" in the
 * "coling_model" preferences, where 1 is Alipay, 2 is WeChat and 0 is cash on delivery. Pressing
 * submit builds a ParseOrderXmlString and runs LogoutOrderTask, whose result clears the cart and
 * then either shows a confirmation dialog or starts a payment activity.
 */
package com.calnodor.www.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.PayActivity;
import com.calnodor.www.R;
import com.calnodor.www.alipay.AlixActivity;
import com.calnodor.www.bean.AddOrderBean;
import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.SimplePromptDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.ParseOrderXmlString;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * The handler's state is shared between its click handling and two AsyncTasks: mCurAddress,
 * mOrderCoupon, isAlipay, isWX and isBC decide both what the screen shows and what gets submitted.
 */
public class ClosingHandler extends BaseHandler {

    public ClosingHandler(Context context, int handlerId) {
        super(context, handlerId);
    }

    TextView mNameView;

    TextView mAddrDetailView;

    TextView mPhoneValueView;

    LinearLayout mLinearLayoutCoupon;

    TextView productCount;

    TextView productPrice;

    TextView priceLess;

    TextView finalPrice;

    TextView couponMsgText;

    LinearLayout mPay1;

    LinearLayout mPay2;

    ImageView mPayImg1;

    ImageView mPayImg2;

    RelativeLayout mAddressShowView;

    LinearLayout mPayContentView;

    LinearLayout mPayLinearView;

    Button mLogoutOrder;

    /**
     * The first entry of the fetched address list, or null until that fetch succeeds with a
     * non-empty list. While it is null the address block is hidden and submitting is refused.
     */
    public Address mCurAddress = null;

    /**
     * The coupon applied to this order, or null. Its amount is subtracted in upCountInfo, and it
     * is cleared after any non-null server response to a submit.
     */
    public OrderCoupon mOrderCoupon = null;

    /**
     * Built on the UI thread when submit is pressed and read by LogoutOrderTask.doInBackground, so
     * it must be assigned before the task is executed.
     */
    private ParseOrderXmlString parseOrderXmlString = null;

    AddressListBean addrList;

    LinearLayout addrLinear;

    private TextView pricefinaled;

    private TextView payTypeSelect;

    private ImageView paychose1_image, paychose2_image, paychose3_image;

    private EditText closing_edit;

    private CommonCustomDialog dialog1;

    //    isAlipay=1 为在线支付（支付宝或微信），isAlipay=0 为货到付款
    int isAlipay = 1;

    private SharedPreferences.Editor edit;

    /**
     * Only meaningful while isAlipay is 1; together with isAlipay it selects one of the three
     * payment paths in LogoutOrderTask.
     */
    private boolean isWX; // 微信支付。
    private IWXAPI api;

    /**
     * upCountInfo can only set this to true, so callers reset it to false before each recount or a
     * removed item would keep blocking cash on delivery.
     */
    private boolean isBC; // 购物车中是否有 txf 商品

    LinearLayout payType;

    @Override
    public void onClick(View v) {
        // Each payment row updates the label, the flags and the check images, then persists the
        // choice so onReturnConvertView can restore it later.
        switch (v.getId()) {
            case R.id.payLayout1:
                payTypeSelect.setText("支付宝");
                isAlipay = 1;
                isWX = false;
                setChoseNormalbg();
                paychose1_image.setImageResource(R.drawable.cart_check_box_checked);
                SharedPreferences sp = mContext.getSharedPreferences(
                        "coling_model", mContext.MODE_PRIVATE);
                // Saves 1 for Alipay; on reload, onReturnConvertView maps 1 back to isAlipay = 1
                // and isWX = false.
                sp.edit().putInt("paymodel", isAlipay).commit();
                break;
            case R.id.payLayout3:
                payTypeSelect.setText("微信支付");
                isAlipay = 1;
                isWX = true;
                setChoseNormalbg();
                SharedPreferences spwx = mContext.getSharedPreferences(
                        "coling_model", mContext.MODE_PRIVATE);
                paychose3_image.setImageResource(R.drawable.cart_check_box_checked);
                // Saves the literal 2 rather than isAlipay, because isAlipay is 1 for both online
                // methods and only the stored 2 tells WeChat apart on reload.
                spwx.edit().putInt("paymodel", 2).commit();
                break;

            case R.id.closing_yes:
                // Submitting needs an address; the fields are checked before any request is built.
                if (mCurAddress == null) {
                    BaseApp.showToast(R.string.please_input_addr);
                    return;
                }
                if (isAlipay == -1) {
                    BaseApp.showToast(R.string.selete_pay_type);
                    return;
                }
                String message = closing_edit.getText().toString().trim();
                parseOrderXmlString = new ParseOrderXmlString(mCurAddress,
                        mOrderCoupon, isAlipay, message);
                // Only cart entries with a nonzero maxCount are sent, which is the same filter
                // upCountInfo uses, so the submitted items match the totals shown on screen.
                List<ShoppingCart> listCart = BaseApp.mShoppingCartList;
                for (int i = 0; i < listCart.size(); i++) {
                    if (listCart.get(i).maxCount != 0) {
                        parseOrderXmlString.orderItem.add(listCart.get(i)
                                .getOrderProduct());
                    }
                }
                // A new task is created on each submit because an AsyncTask instance can only be
                // executed once.
                task = new LogoutOrderTask();
                task.execute();
                break;
            // When logged in, the handler created with id 25 is shown. Otherwise the handler with
            // id 24 is shown instead, although the handler with id 25 is still created and given
            // its previous view.
            case R.id.addr:
                if (BaseApp.mLoginBean != null) {
                    BaseHandler addrHandler = MainActivity.mFactory.createHandler(25);
                    addrHandler.setPreviousView(9);
                    MainActivity.removeContainerView();
                    MainActivity.mContainerView.addView(addrHandler.getConvertView());
                } else {
                    BaseHandler MONaddrHandler = MainActivity.mFactory.createHandler(24);
                    BaseHandler addrHandler = MainActivity.mFactory.createHandler(25);
                    addrHandler.setPreviousView(9);
                    MainActivity.removeContainerView();
                    MainActivity.mContainerView.addView(MONaddrHandler.getConvertView());
                }
                break;
            case R.id.coupon_linear:
                if (BaseApp.mLoginBean == null) {
                    loginPrompt();
                } else {
                    // Tapping the coupon row while a coupon is applied removes it instead of
                    // opening the coupon list, and the totals are recounted without it.
                    if (mOrderCoupon != null) {
                        couponMsgText.setText("");
                        couponMsgText.setVisibility(View.GONE);
                        mOrderCoupon = null;
                        upCountInfo();
                    } else {
                        BaseHandler handler = MainActivity.mFactory.createHandler(14);
                        handler.setPreviousView(9);
                        MainActivity.removeContainerView();
                        MainActivity.mContainerView.addView(handler.getConvertView());
                    }
                }
                break;
            case R.id.payLayout2:

                // Cash on delivery is refused when upCountInfo found a txf item; in that case only
                // the explanatory dialog opens and the current payment choice stays as it was.
                if (!isBC) {
                    payTypeSelect.setText("货到付款");
                    setChoseNormalbg();
                    isWX = false;
                    paychose2_image.setImageResource(R.drawable.cart_check_box_checked);
                    isAlipay = 0;
                    mContext.getSharedPreferences("coling_model", mContext.MODE_PRIVATE)
                            .edit().putInt("paymodel", isAlipay).commit();
                } else {
                    showSelecrotDefinedDialog();
                    dialog1.show();
                    // The dialog has a fixed width and a height that fits
                    // its content.
                    dialog1.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showSelecrotDefinedDialog() {
        // Builds a single-button dialog: the left button is hidden, and the right button only
        // dismisses it through MyRightBtnClickListener.
        dialog1 = new CommonCustomDialog(mContext);
        dialog1.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
        dialog1.GONELeftButton();
        dialog1.setTitleInCenter();
        dialog1.setRightBtnListener(new MyRightBtnClickListener(dialog1));
        dialog1.setRightbtnBaground(R.drawable.dialog_bg_bottom);
        dialog1.setDialogTitle(R.string.tishi2);
        dialog1.setDialogContent(R.string.isBC_message);
    }


    /**
     * Dismisses the dialog it was given and leaves the payment selection untouched.
     */
    private class MyRightBtnClickListener implements View.OnClickListener {

        private CommonCustomDialog dialog;


        public MyRightBtnClickListener(CommonCustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();

        }

    }

    @Override
    public void bringView() {
        // Inflates the checkout layout, binds every view field used elsewhere and registers this
        // handler as the click listener; upCountInfo and showAddrMsg rely on these bindings.
        mConvertView = viewInflater(R.layout.txclosing_view);

        mLinearLayoutCoupon = (LinearLayout) findViewById(R.id.coupon_linear);
        addrLinear = (LinearLayout) findViewById(R.id.addr);
        mAddressShowView = (RelativeLayout) findViewById(R.id.relativeLayout1);

        mNameView = (TextView) findViewById(R.id.textView3);
        mAddrDetailView = (TextView) findViewById(R.id.textView7);
        mPhoneValueView = (TextView) findViewById(R.id.textView5);
        mLogoutOrder = (Button) findViewById(R.id.closing_yes);
        productCount = (TextView) findViewById(R.id.productCount);
        productPrice = (TextView) findViewById(R.id.productPrice);
        priceLess = (TextView) findViewById(R.id.lessPrice);
        finalPrice = (TextView) findViewById(R.id.finalPrice);
        couponMsgText = (TextView) findViewById(R.id.coupon);
        mPay1 = (LinearLayout) findViewById(R.id.payLayout1);
        mPay2 = (LinearLayout) findViewById(R.id.payLayout2);
        mPayImg1 = (ImageView) findViewById(R.id.payImg1);
        mPayImg2 = (ImageView) findViewById(R.id.payImg2);
        pricefinaled = (TextView) findViewById(R.id.pricefinaled);
        payTypeSelect = (TextView) findViewById(R.id.seleced_paytype);
        paychose1_image = (ImageView) findViewById(R.id.paychose1);
        paychose2_image = (ImageView) findViewById(R.id.paychose2);
        paychose3_image = (ImageView) findViewById(R.id.paychose3);
        closing_edit = (EditText) findViewById(R.id.closing_edit);
        mPay1.setOnClickListener(this);
        mPay2.setOnClickListener(this);

        mPayLinearView = (LinearLayout) findViewById(R.id.payType);
        mLogoutOrder.setOnClickListener(this);
        mPayLinearView.setOnClickListener(this);
        mLinearLayoutCoupon.setOnClickListener(this);
        addrLinear.setOnClickListener(this);
        SharedPreferences sp = mContext.getSharedPreferences(
                "coling_model", mContext.MODE_PRIVATE);
        edit = sp.edit();
        // Hides MainActivity.mParentLinear while checkout is shown; LogoutOrderTask.onPostExecute
        // makes it visible again.
        MainActivity.mParentLinear.setVisibility(View.GONE);
        payType = (LinearLayout) findViewById(R.id.payType);
        payType.setOnClickListener(this);
        findViewById(R.id.payLayout3).setOnClickListener(this);
        findViewById(R.id.payLayout2).setOnClickListener(this);
        findViewById(R.id.payLayout1).setOnClickListener(this);

        // Navigates to the cart as soon as the finger goes down on the back image. Returning false
        // leaves the touch event unconsumed.
        findViewById(R.id.back_image).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ComUtils.jumpShopCat();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // Fetches the saved addresses in the background; the first one becomes the order's address
        // once the task finishes.
        new GetAddressListTask().execute();
    }

    /**
     * Joins province, city, county and street with no separator into a single line.
     */
    private void showAddrMsg() {
        if (mCurAddress == null) {
            mAddressShowView.setVisibility(View.GONE);
        } else {
            mNameView.setText(mCurAddress.name);
            mAddrDetailView.setText(mCurAddress.province + mCurAddress.city
                    + mCurAddress.county + mCurAddress.address);
            mPhoneValueView.setText(mCurAddress.tel);

            mAddressShowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the coupon title when a coupon is applied and hides the row otherwise, so an empty
     * label is never left visible.
     */
    private void showCouponMsg() {
        if (mOrderCoupon == null) {
            couponMsgText.setText("");
            couponMsgText.setVisibility(View.GONE);
        } else {
            couponMsgText.setText(mOrderCoupon.title);
            couponMsgText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation dialog for cash-on-delivery orders. Both the OK button and cancelling the
     * dialog go to the home screen, so the user cannot return to a checkout whose cart is already
     * cleared.
     */
    private void logoutSuccess(String msg) {
        final SimplePromptDialog dialog = new SimplePromptDialog(mContext);
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.yy_common_dialog_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(v, params);
        TextView msgText = (TextView) v.findViewById(R.id.tvContent);
        msgText.setText(msg);

        TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
        titleText.setText(R.string.custome);
        Button posButton = (Button) v.findViewById(R.id.btnRight);
        posButton.setText(R.string.ok);
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ComUtils.jumpHome();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                ComUtils.jumpHome();
            }
        });
        dialog.show();
        // The window size is set after show() so that it applies to the dialog window once it
        // exists: a fixed width and a height that wraps the content.
        dialog.getWindow().setLayout(
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    LogoutOrderTask task;

    @Override
    public void onReturnConvertView() {
        if (mConvertView != null) {
            MainActivity.mParentLinear.setVisibility(View.GONE);
            isBC = false;
            SharedPreferences sp = mContext.getSharedPreferences(
                    "coling_model", mContext.MODE_PRIVATE);
            int payModel = sp.getInt("paymodel", 1);
            if (payModel == 1) {
                isAlipay = 1;
                isWX = false;
            } else if (payModel == 2) {
                isAlipay = 1;
                isWX = true;
            } else {
                isAlipay = 0;
            }
            // The cart or coupon may have changed while another screen was shown, so the totals
            // and isBC are recomputed.
            upCountInfo();
        }
    }

    @Override
    public void onInitInflater() {
        isBC = false;
        upCountInfo();
    }

    @Override
    public boolean onKeyBack() {
        return super.onKeyBack();
    }

    /**
     * Sums count × price over the entries with a nonzero maxCount. For example, items of 2 × 10.5
     * and 1 × 4 give a count of 3 and 25.0; a coupon amount of "5" makes the reduction 5.0 and the
     * final price 20.0. An amount that does not parse as a float leaves the reduction at 0. The
     * floats are printed with Java's default formatting after the rmb prefix.
     */
    private void upCountInfo() {
        showAddrMsg();
        showCouponMsg();

        List<ShoppingCart> list = BaseApp.mShoppingCartList;
        int len = list.size();

        int countProduct = 0;
        float countPrice = 0;
        for (int i = 0; i < len; i++) {
            if (list.get(i).maxCount != 0) {
                countProduct += list.get(i).count;
                float price = list.get(i).price;
                countPrice += list.get(i).count * price;
                // The match is case-sensitive on the two spellings only, so a title containing
                // "Txf" does not set isBC.
                if (list.get(i).title.contains("txf") || list.get(i).title.contains("TXF")) {
                    isBC = true;
                }
            }
        }
        String rmb = mContext.getResources().getString(R.string.rmb);
        productCount.setText(countProduct + "");
        productPrice.setText(rmb + countPrice);
        float mCurLessPrice = 0;
        if (mOrderCoupon != null) {
            try {
                mCurLessPrice = Float.parseFloat(mOrderCoupon.amount);
            } catch (Exception e) {
            }
        }
        priceLess.setText(rmb + mCurLessPrice);
        finalPrice.setText(rmb + (countPrice - mCurLessPrice));
        pricefinaled.setText(rmb + (countPrice - mCurLessPrice));


    }

    @Override
    public void onRemove() {
        super.onRemove();

    }

    /**
     * Loads the user's address list off the UI thread while the progress dialog is shown. A null
     * result shows load_fail; an empty list leaves mCurAddress unchanged.
     */
    class GetAddressListTask extends AsyncTask<String, String, AddressListBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        /**
         * Once cancel() sets this flag, onPostExecute skips all of its work, including dismissing
         * the progress dialog.
         */
        boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected AddressListBean doInBackground(String... arg0) {
            return GetBeanForWebService
                    .getAddressForWebService();
        }

        @Override
        protected void onPostExecute(AddressListBean result) {
            super.onPostExecute(result);
            if (!isCancel) {
                mProgressDialog.dismiss();
                if (result == null) {
                    BaseApp.showToast(R.string.load_fail);
                } else {
                    if (result != null) {
                        addrList = result;

                        // A non-empty list always selects its first entry, replacing any address
                        // chosen before this result arrived.
                        if (addrList.addressList.size() != 0) {
                            mCurAddress = addrList.addressList.get(0);
                            showAddrMsg();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }

    /**
     * Sends the order XML to the web service and routes the result. The progress dialog is marked
     * as committing for the duration of the request.
     */
    class LogoutOrderTask extends AsyncTask<String, String, AddOrderBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            mProgressDialog.isCommiting = true;
        }

        @Override
        protected AddOrderBean doInBackground(String... params) {
            // Without a built order there is nothing to send, so null is returned and
            // onPostExecute reports load_fail.
            if (parseOrderXmlString != null) {
                String userXML = parseOrderXmlString.parseXMLString();
                AddOrderBean result = GetBeanForWebService
                        .getOrderForWebService(userXML);
                return result;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AddOrderBean result) {
            super.onPostExecute(result);
            // Restores the container hidden by bringView whatever the outcome of the request.
            MainActivity.mParentLinear.setVisibility(View.VISIBLE);
            mProgressDialog.isCommiting = false;
            mProgressDialog.dismiss();
            if (result == null) {
                BaseApp.showToast(R.string.load_fail);
            } else {
                // The coupon is dropped on any non-null response, so after a failed submit the
                // totals are recounted without it.
                mOrderCoupon = null;
                // The server signals success with the exact string "true"; any other state,
                // including a different case, takes the failure branch.
                if (result.state.equals("true")) {
                    // Clears the whole stored cart once the order exists on the server, before any
                    // payment screen opens.
                    BaseApp.shared.setAllShoppingCarDate(null);
                    // The isAlipay and isWX pairs make the three branches below exclusive: 0
                    // confirms the order, 1 with false pays through Alipay, and 1 with true pays
                    // through WeChat.
                    if (isAlipay == 0) {
                        logoutSuccess(result.info);
                    }
                    // 支付宝支付方式
                    if (isAlipay == 1 && isWX == false) {
                        Intent intent = new Intent(mContext,
                                AlixActivity.class);
                        // The title, order id and total come from the server's response rather
                        // than from the locally computed totals.
                        intent.putExtra("title", result.title);
                        intent.putExtra("orderId", result.orderid);
                        intent.putExtra("countPrice", result.totalprice);
                        mContext.startActivity(intent);
                        ComUtils.jumpHome();

                    }
                    // 微信支付方式
                    if (isAlipay == 1 && isWX == true) {
                        Intent intent = new Intent(mContext,
                                PayActivity.class);
                        intent.putExtra("title", result.title);
                        intent.putExtra("orderId", result.orderid);
                        intent.putExtra("countPrice", result.totalprice);
                        // Resets the WeChat flag so that a later checkout starts from Alipay
                        // unless the stored preference says otherwise.
                        isWX = false;
                        mContext.startActivity(intent);
                        ComUtils.jumpHome();

                    }
                } else {
                    // Shows the server's message, then redraws the address, the coupon and a fresh
                    // recount, with isBC reset because upCountInfo only ever sets it.
                    BaseApp.showToast(result.info + "...");
                    showAddrMsg();
                    showCouponMsg();
                    isBC = false;
                    upCountInfo();
                }
            }
        }
    }

    /**
     * Asks the user to log in before coupons can be used. Confirming opens the handler created
     * with id 4 as a TXLoginHandler and sets MainActivity.isFormCart; both buttons close the
     * dialog through cancel().
     */
    private void loginPrompt() {
        final CommonCustomDialog dialog = new CommonCustomDialog(mContext);
        dialog.setDialogTitle(R.string.tishi);
        dialog.setDialogContent(R.string.favorite_login);
        dialog.setDialogTitle(R.string.tishi);
        dialog.setRightBtnText(R.string.ok);
        dialog.setLeftBtnText(R.string.cancel);
        dialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                TXLoginHandler handler = (TXLoginHandler) MainActivity.mFactory.createHandler(4);
                MainActivity.isFormCart = true;
                handler.setPreviousView(9);
                MainActivity.removeContainerView();
                MainActivity.mContainerView.addView(handler.getConvertView());
                dialog.cancel();
            }
        });
        dialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears all three payment check images so that the caller can then check exactly one.
     */
    private void setChoseNormalbg() {
        paychose3_image.setImageResource(R.drawable.cart_check_box);
        paychose2_image.setImageResource(R.drawable.cart_check_box);
        paychose1_image.setImageResource(R.drawable.cart_check_box);
    }
}
