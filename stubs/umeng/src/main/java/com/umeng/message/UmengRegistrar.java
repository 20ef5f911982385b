// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/** PushAgent.enable 生成的注册 id，之前为空串 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE)
				.getString(PushAgent.REGISTRATION_ID, "");
	}
}
