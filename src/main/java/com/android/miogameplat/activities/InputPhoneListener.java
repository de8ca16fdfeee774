/*
 * Callback that receives the phone number string a user entered.
 */
package com.android.miogameplat.activities;

public interface InputPhoneListener {
    public void onInputResult(String phoneString);
}
