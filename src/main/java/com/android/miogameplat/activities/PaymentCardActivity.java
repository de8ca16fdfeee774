/*
 * Collects a prepaid card's type, face value, number and password, then submits them in a
 * background task that recharges and, when paying, settles the current order. onCreate builds the
 * card list and wires the type spinner so each selection refills the amount spinner through
 * showCard, and onClick checks the fields and starts CardPayTask. The task reads the order fields
 * from MioGameContext on the UI thread in onPreExecute and makes the JsonOA.Billing call in
 * doInBackground. In onPostExecute it writes the balance and pay result back to MioGameContext
 * before finishing.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.entities.RechargeableCard;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.RechargeByCardAndPayResponse;
import com.android.miogameplat.proto.RechargeCard;
import com.android.miogameplat.res.MyR;
import com.android.miogameplat.utils.ErrorHelper;
import com.android.miogameplat.utils.MioAsyncTask;
import com.android.miogameplat.utils.OrderHelper;

/**
 * 充值卡支付/充值. Started for a result by PayFactory.cardPay with the extras "cardtype" (card code,
 * optional, preselects that card) and "chargeType" (1 = pay the current order, 0 = recharge only).
 * The order values come from MioGameContext, as PayFactory takes them. Amounts on the wire are in
 * fen, like every other amount of the SDK; the spinner shows the card's face value in yuan.
 * Success sets the PayResultContext (pay only), stores the new balance and finishes with RESULT_OK;
 * a failure shows the ErrorHelper text and finishes with RESULT_CANCELED, so the pay screen stays
 * open for another pay way. Cancel or Back finishes with RESULT_CANCELED.
 */
public class PaymentCardActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_CARD_TYPE = "cardtype";
    public static final String EXTRA_CHARGE_TYPE = "chargeType";

    private RechargeableCard[] mCards;
    private Spinner mSpinnerCardType;
    private Spinner mSpinnerAmount;
    private EditText mEditNo;
    private EditText mEditPasswd;
    private TextView mTip;
    private Button mBtnSubmit;
    private Button mBtnCancel;
    private int mChargeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyR.layout.com_android_miogameplat_layout_payment);
        // Set before anything else so that Back, or any finish that does not set its own result,
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // A missing extra defaults to 1, so an intent without chargeType pays the current order
        // rather than only recharging.
        mChargeType = getIntent().getIntExtra(EXTRA_CHARGE_TYPE, 1);
        mSpinnerCardType = (Spinner) findViewById(MyR.id.com_android_miogameplat_id_payment_spinner_cardtype);
        mSpinnerAmount = (Spinner) findViewById(MyR.id.com_android_miogameplat_id_payment_spinner_amount);
        mEditNo = (EditText) findViewById(MyR.id.com_android_miogameplat_id_payment_edit_no);
        mEditPasswd = (EditText) findViewById(MyR.id.com_android_miogameplat_id_payment_edit_passwd);
        mTip = (TextView) findViewById(MyR.id.com_android_miogameplat_id_payment_tip);
        mBtnSubmit = (Button) findViewById(MyR.id.com_android_miogameplat_id_payment_submit);
        mBtnCancel = (Button) findViewById(MyR.id.com_android_miogameplat_id_payment_cancel);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mCards = RechargeableCard.getRechargeableCardList(this);
        String[] names = new String[mCards.length];
        // Stays 0 when cardType is null or matches no code. The loop does not break, so if several
        // codes match, the last one wins; matching ignores case.
        int selected = 0;
        String cardType = getIntent().getStringExtra(EXTRA_CARD_TYPE);
        for (int i = 0; i < mCards.length; i++) {
            names[i] = mCards[i].getCardName();
            if (cardType != null && cardType.equalsIgnoreCase(mCards[i].getCode())) {
                selected = i;
            }
        }
        mSpinnerCardType.setAdapter(newAdapter(names));
        mSpinnerCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCard(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // showCard is also called directly so the amount spinner and tip are filled at once,
        // without waiting for the selection listener.
        mSpinnerCardType.setSelection(selected);
        showCard(selected);
    }

    private ArrayAdapter<String> newAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** Fills the amount spinner and the tip for a card; preselects the first face value covering the order. */
    private void showCard(int position) {
        RechargeableCard card = mCards[position];
        int[] amounts = card.getAmountList();
        String[] texts = new String[amounts.length];
        long payAmount = getPayAmount();
        int selected = -1;
        for (int i = 0; i < amounts.length; i++) {
            texts[i] = amounts[i] + getString(MyR.string.com_android_miogameplat_str_yuan);
            // Face values are in yuan and payAmount is in fen, so each is scaled by 100 in long
            // arithmetic. For an order of 1500 fen with amounts {10, 20, 30}, 1000 < 1500 and 2000
            // >= 1500, so index 1 ("20元") is chosen. For a recharge payAmount is 0, so the first
            // entry is chosen.
            if (selected < 0 && amounts[i] * 100L >= payAmount) {
                selected = i;
            }
        }
        mSpinnerAmount.setAdapter(newAdapter(texts));
        // If no face value reaches the order amount, the last entry is selected.
        mSpinnerAmount.setSelection(selected < 0 ? amounts.length - 1 : selected);
        mTip.setText(card.getTipResId());
    }

    /** The order amount in fen when paying, 0 for a plain recharge. */
    private long getPayAmount() {
        MioGameContext.PayContext payCtx = MioGameContext.getInstance().getPayContext();
        // Recharge mode (any chargeType other than 1) and a missing pay context or payment both
        // give 0.
        if (mChargeType != 1 || payCtx == null || payCtx.getPayment() == null) {
            return 0;
        }
        return payCtx.getPayment().getAmount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MyR.id.com_android_miogameplat_id_payment_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == MyR.id.com_android_miogameplat_id_payment_submit) {
            String cardNo = mEditNo.getText().toString().trim();
            String cardPwd = mEditPasswd.getText().toString().trim();
            if (cardNo.length() == 0) {
                toast(getString(MyR.string.com_android_miogameplat_str_cardno_cannot_be_empty));
                return;
            }
            if (cardPwd.length() == 0) {
                toast(getString(MyR.string.com_android_miogameplat_str_card_password_cannot_be_empty));
                return;
            }
            RechargeableCard card = mCards[mSpinnerCardType.getSelectedItemPosition()];
            // The chosen face value is converted from yuan to fen, so 50 becomes 5000.
            int faceValue = card.getAmountList()[mSpinnerAmount.getSelectedItemPosition()] * 100;
            new CardPayTask(new RechargeCard(cardNo, cardPwd, faceValue, card.getCode())).execute();
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private class CardPayTask extends MioAsyncTask<Void, Void, RechargeByCardAndPayResponse> {
        private final RechargeCard card;
        private String gameID;
        private String serverID;
        private String chargeID;
        private String callbackInfo;
        private String payUrl;
        private String orderID;
        private long payAmount;
        private boolean paramsValid;

        CardPayTask(RechargeCard card) {
            this.card = card;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both buttons stay disabled while the request runs, so neither a second submit nor a
            // cancel can start. onPostExecute enables them again.
            mBtnSubmit.setEnabled(false);
            mBtnCancel.setEnabled(false);
            MioGameContext.InitContext initCtx = MioGameContext.getInstance().getInitContext();
            MioGameContext.PayContext payCtx = MioGameContext.getInstance().getPayContext();
            // If any context is missing, the fields stay null and paramsValid below becomes false.
            if (initCtx != null && payCtx != null && payCtx.getPayment() != null) {
                MioGameSDK.MioGamePaymentInfo payment = payCtx.getPayment();
                gameID = initCtx.getGameID();
                serverID = payment.getServerID();
                chargeID = payment.getChargeID();
                callbackInfo = payment.getCallbackInfo();
                payUrl = payment.getNotifyUrl();
            }
            payAmount = getPayAmount();
            // The locally generated order number is sent with the request. It is also the fallback
            // when the response carries no order ID.
            orderID = OrderHelper.generateOrderNo(PaymentCardActivity.this);
            // callbackInfo and payUrl may be null; only these four values are required.
            paramsValid = gameID != null && serverID != null && chargeID != null && orderID != null;
        }

        @Override
        protected RechargeByCardAndPayResponse doInBackground(Void... params) {
            // Invalid parameters skip the network call. onPostExecute tells this null apart from a
            // network failure by checking paramsValid.
            if (!paramsValid) {
                return null;
            }
            // The card's own amount is sent as the recharge amount, together with a one-element
            // card array.
            return JsonOA.Billing.rechargeByCardAndPay(PaymentCardActivity.this, serverID, gameID, chargeID,
                    orderID, payAmount, callbackInfo, payUrl, card.getCardAmount(), new RechargeCard[] { card });
        }

        @Override
        protected void onPostExecute(RechargeByCardAndPayResponse response) {
            super.onPostExecute(response);
            mBtnSubmit.setEnabled(true);
            mBtnCancel.setEnabled(true);
            if (response != null && response.isSuccess()) {
                // The new balance is stored for both charge types; only the pay result below
                // depends on mChargeType.
                MioGameContext.getInstance().setCurAccountBalance(response.getBalance());
                if (mChargeType == 1) {
                    // Response values take priority, with the local values as fallbacks. A
                    // response with no order ID and a pay amount of 0 records the local orderID
                    // and payAmount.
                    String orderNo = response.getOrderID() != null ? response.getOrderID() : orderID;
                    long paid = response.getPayAmount() > 0 ? response.getPayAmount() : payAmount;
                    // Status 0 marks success here, and the amount is narrowed to int fen for
                    // MioGamePayOrderInfo.
                    MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
                            0, new MioGameSDK.MioGamePayOrderInfo(orderNo, (int) paid));
                    MioGameContext.getInstance().setPayResultContext(payResult);
                }
                setResult(RESULT_OK);
            } else {
                // The status code is read only when both the response and its header exist;
                // otherwise it stays null.
                String status = response != null && response.getHeaderResponse() != null
                        ? response.getHeaderResponse().getStatus() : null;
                // paramsValid is checked first because doInBackground also returns null when
                // parameters are missing. Without this check, that case would be reported as a
                // network error.
                if (!paramsValid) {
                    toast(getString(MyR.string.com_android_miogameplat_str_param_error));
                } else if (response == null) {
                    toast(getString(MyR.string.com_android_miogameplat_str_network_err));
                } else {
                    toast(ErrorHelper.getResponseErrorString(PaymentCardActivity.this, status));
                }
                setResult(RESULT_CANCELED);
            }
            // The activity finishes on both paths, so one submit always ends the screen. The
            // result set above tells PayFactory how it went.
            finish();
        }
    }
}
