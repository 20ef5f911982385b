// Stand-in for the Umeng SDK (not on Maven Central): only the members the app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
