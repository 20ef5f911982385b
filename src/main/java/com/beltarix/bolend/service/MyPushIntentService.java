/*
 * Push-message service built on the Umeng base intent service. After the base class has handled
 * the intent, it parses the JSON string in the "body" extra into a UMessage. It then passes that
 * message to the handler registered on the PushAgent, if one is set. Any failure, such as a
 * malformed body, is caught and logged instead of being thrown.
 */
package com.beltarix.bolend.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/** 
 *  可以继承UmengBaseIntentService，在这里实现自己的服务逻辑即可
 */
public class MyPushIntentService extends UmengBaseIntentService {
	private static final String logTag = MyPushIntentService.class.getName();
	public MyPushIntentService() {
		super();
	}
	
	@Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);	//调用父类接口
        try {
            String message = intent.getStringExtra("body");

            UMessage msg = new UMessage(new JSONObject(message));
            UHandler messageHandler = PushAgent.getInstance(getApplicationContext()).getMessageHandler();
            if(messageHandler != null)
            {
                messageHandler.handleMessage(getApplicationContext(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace(); 
            Log.e(logTag, e.getMessage());
        }
    }

}
