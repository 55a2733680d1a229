/*
 * Holds at most one callback listener and passes success or failure strings on to it. SessionKey
 * and HeaderKey are shared string constants.
 */
package com.telredex.esty.bimanbangladesh.helper;

public class ApiHelper {
    public static String SessionKey = "Session";
    public static String HeaderKey = "Token";
    private OnApiCallbackEventListener mOnApiCallbackEventListener;
    public interface OnApiCallbackEventListener {
        void onSuccess(String response);
        void onFailure(String response);
    }

    public void setNewApiCallbackEventListener(OnApiCallbackEventListener listener) {
        mOnApiCallbackEventListener = listener;
    }

    /**
     * Does nothing when no listener has been set, so results arriving before
     * setNewApiCallbackEventListener are dropped.
     */
    public void onSuccess(String res) {
        if (mOnApiCallbackEventListener != null) {
            mOnApiCallbackEventListener.onSuccess(res);
        }
    }

    public void onFailure(String res) {
        if (mOnApiCallbackEventListener != null) {
            mOnApiCallbackEventListener.onFailure(res);
        }
    }

}
