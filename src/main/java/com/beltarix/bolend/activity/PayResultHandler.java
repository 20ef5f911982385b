/*
 * Handles a payment reply for BankCardAddActivity, sent as a JSON string in msg.obj with what code
 * 1. A successful reply leads to UserActions.confirmPayment with the order number and a map
 * describing the card and amount. Success means ret_code 0000 or 2008, a parser check of 2, and
 * result_pay SUCCESS or PROCESSING. Every other outcome shows ret_msg, if present, in a one-button
 * dialog. The activity's selectedBank, cardNumber, amount, rechange, overRechange and payOrder
 * must be set before the message arrives.
 */
package com.beltarix.bolend.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beltarix.bolend.lianlianpay.utils.LianLianPayUtils;
import com.beltarix.bolend.lianlianpay.utils.PayResultParser;
import com.beltarix.bolend.service.UserActions;
import com.beltarix.bolend.ui.CustomDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 支付结果 */
class PayResultHandler extends Handler {
    final BankCardAddActivity activity;
    PayResultHandler(BankCardAddActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // A message with any other what value skips the switch and goes straight to the base
        // handler.
        String result = (String) msg.obj;
        
        switch (msg.what) {
        case 1://充值请求解析返回
            JSONObject jsonRet = LianLianPayUtils.parseJson(result);
            String retCode = jsonRet.optString("ret_code");
            String retMsg = jsonRet.optString("ret_msg");
            if ("0000".equals(retCode) || "2008".equals(retCode)) {
                PayResultParser parser = new PayResultParser(result);
                int payRet = parser.checkPayResult();
                
                if (payRet == 2) {
                    String resultPay = jsonRet.optString("result_pay");
                    if ("SUCCESS".equalsIgnoreCase(resultPay) || "PROCESSING".equalsIgnoreCase(resultPay)) {
                        // The card label is the bank name plus the last four characters of the
                        // card number; for example, card 6222001234567890 gives the tail 7890.
                        // cardNumber must hold at least four characters, or substring throws.
                        String bankCardNumberInfo = activity.selectedBank.getBankName() + " 尾号"
                            + activity.cardNumber.substring(activity.cardNumber.length() - 4, activity.cardNumber.length());
                        
                        // The map carries the card label, the amount and both recharge flags so
                        // the confirmation step receives them.
                        Map<String, Serializable> userData = new HashMap<String, Serializable>();
                        userData.put("bankCardNumberInfo", bankCardNumberInfo);
                        userData.put("amount", activity.amount);
                        userData.put("rechange", activity.rechange);
                        userData.put("overRechange", activity.overRechange);
                        
                        // overRechange is checked before rechange, so with both set the type
                        // passed is 3; with neither set it is 1.
                        if(activity.overRechange) {
                            UserActions.confirmPayment(activity.getBaseActivity(), activity.payOrder.getNo_order(),
                                    3, userData);
                        }else if(activity.rechange){
                            UserActions.confirmPayment(activity.getBaseActivity(), activity.payOrder.getNo_order(),
                                    2, userData);
                        }else{
                            UserActions.confirmPayment(activity.getBaseActivity(), activity.payOrder.getNo_order(),
                                    1, userData);
                        }
                    } else {
                        // An empty ret_msg leaves the user with no dialog at all.
                        if (!TextUtils.isEmpty(retMsg)) {
                            CustomDialog.Builder builder =
                                new CustomDialog.Builder(activity.getBaseActivity());
                            builder.setMessage(retMsg);
                            
                            builder.setPositiveButton("确定", new PayResultDismissListener(this));
                            builder.createSingleButtonDialog().show();
                        }
                    }
                } else {
                    // Reached when the parser check returns anything other than 2.
                    if (!TextUtils.isEmpty(retMsg)) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(activity.getBaseActivity());
                        builder.setMessage(retMsg);
                        
                        builder.setPositiveButton("确定", new PayResultDismissListener(this));
                        builder.createSingleButtonDialog().show();
                    }
                }
                
            } else {
                // Reached when ret_code is neither 0000 nor 2008.
                if (!TextUtils.isEmpty(retMsg)) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity.getBaseActivity());
                    builder.setMessage(retMsg);
                    
                    builder.setPositiveButton("确定", new PayResultDismissListener(this));
                    builder.createSingleButtonDialog().show();
                }
            }
            break;
        }
        super.handleMessage(msg);
    }
}
