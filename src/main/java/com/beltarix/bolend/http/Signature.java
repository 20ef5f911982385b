/*
 * Loads the appsign-jni library when the class initializes; its single native method returns a
 * string computed from a context and a key.
 */
package com.beltarix.bolend.http;

import android.content.Context;

/**
 * 用于产生接口签名
 * 
 */
public class Signature {

    static {
        System.loadLibrary("appsign-jni");
    }

    public static native String getSignatureFromJNI(Context context, String key);
}
