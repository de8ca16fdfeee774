/*
 * Three buttons share one click handler, and each button starts one AccountLoginManager request
 * whose handle is kept in mProcess. The three onResult callbacks all end in onDone, which clears
 * that handle and turns the buttons back on before it either broadcasts the switch or shows an
 * error toast. mProcess is the state the methods share: onClick ignores clicks while it is set,
 * and onDestroy cancels whatever it still holds.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.account.AccountLoginManager.AccountLoginListener;
import com.android.miogameplat.account.AccountLoginManager.AccountManualRegisterListener;
import com.android.miogameplat.account.AccountLoginManager.AccountRandomRegisterListener;
import com.android.miogameplat.account.AccountLoginManager.MioGameProcess;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.BaseResponse;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.res.MyR;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.storage.AccountStorage.Account;
import com.android.miogameplat.utils.ErrorHelper;

/**
 * 切换帐号: logs in with an account and password, registers that account, or registers a tourist
 * account. AccountLoginManager stores the new account as the current one; on success this screen
 * broadcasts PayMainActivity.ACTION_SWITCH_ACCOUNT (no extras) and finishes.
 */
public class UserLoginActivity extends Activity implements View.OnClickListener,
        AccountLoginListener, AccountManualRegisterListener, AccountRandomRegisterListener {

    private EditText mEditAccount;
    private EditText mEditPwd;
    /**
     * The buttons are in the order login, register, tourist, and setBusy and onDone turn all of
     * them off or on together.
     */
    private Button[] mButtons;
    /**
     * This is non-null only from the moment a request starts until onDone or onDestroy clears it.
     */
    private MioGameProcess mProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyR.layout.com_android_miogameplat_user_login);

        mEditAccount = (EditText) findViewById(MyR.id.com_android_miogameplat_id_ID_EDIT_ACCOUNT);
        mEditPwd = (EditText) findViewById(MyR.id.com_android_miogameplat_id_ID_EDIT_PWD);
        // The layout must contain all three buttons, because a missing one leaves null in the
        // array and the listener loop below then throws.
        mButtons = new Button[] {
                (Button) findViewById(MyR.id.com_android_miogameplat_id_ID_BTN_LOGIN),
                (Button) findViewById(MyR.id.com_android_miogameplat_id_ID_BTN_REGISTER),
                (Button) findViewById(MyR.id.com_android_miogameplat_id_ID_BTN_TUORIST_LOGIN) };
        for (Button btn : mButtons) {
            btn.setOnClickListener(this);
        }

        // A typed-in account is offered again; a tourist's generated name is not.
        Account cur = MioGameContext.getInstance().getCurAccount();
        // The name is filled in only for a registered account with a non-null name, and a null
        // current account leaves the field empty.
        if (cur != null && cur.getAccountType() == AccountStorage.REGISTERED_ACCOUNT && cur.getMixedAccount() != null) {
            mEditAccount.setText(cur.getMixedAccount());
        }
    }

    @Override
    public void onClick(View v) {
        if (mProcess != null) {
            return; // one request at a time
        }
        int id = v.getId();
        // The tourist button returns before the fields are read, so it needs neither an account
        // nor a password.
        if (id == MyR.id.com_android_miogameplat_id_ID_BTN_TUORIST_LOGIN) {
            setBusy(MyR.string.com_android_miogameplat_str_registering);
            mProcess = AccountLoginManager.touristRegister(this, null, this);
            return;
        }

        // The account is trimmed but the password is not, so " bob " is sent as "bob" while spaces
        // in a password are kept, and an account of only spaces counts as empty.
        String account = mEditAccount.getText().toString().trim();
        String pwd = mEditPwd.getText().toString();
        if (account.length() == 0) {
            toast(getString(MyR.string.com_android_miogameplat_str_user_account_null));
            return;
        }
        if (pwd.length() == 0) {
            toast(getString(MyR.string.com_android_miogameplat_str_user_pwd_null));
            return;
        }
        // Only the login and register buttons get here, because the tourist button has already
        // returned above.
        if (id == MyR.id.com_android_miogameplat_id_ID_BTN_LOGIN) {
            setBusy(MyR.string.com_android_miogameplat_str_logining);
            // The userData argument is null, and the onResult overloads get it back without using
            // it.
            mProcess = AccountLoginManager.login(this, account, pwd, AccountStorage.REGISTERED_ACCOUNT, null, this);
        } else if (id == MyR.id.com_android_miogameplat_id_ID_BTN_REGISTER) {
            setBusy(MyR.string.com_android_miogameplat_str_registering);
            mProcess = AccountLoginManager.manualRegister(this, account, pwd, null, this);
        }
    }

    /**
     * The three overloads differ only in their response type, and each passes straight to onDone.
     */
    @Override
    public void onResult(LoginResponse response, Object userData) {
        onDone(response);
    }

    @Override
    public void onResult(RegisterResponse response, Object userData) {
        onDone(response);
    }

    @Override
    public void onResult(RandomRegisterResponse response, Object userData) {
        onDone(response);
    }

    /** Common end of the three requests; the manager has already saved a successful account. */
    private void onDone(BaseResponse response) {
        // The handle is cleared before the response is checked, so a failed request still lets the
        // user try again.
        mProcess = null;
        setButtonsEnabled(true);
        // A null response is shown as a network error, not as a server status.
        if (response == null) {
            toast(getString(MyR.string.com_android_miogameplat_str_network_err));
        } else if (response.isSuccess()) {
            Intent intent = new Intent(PayMainActivity.ACTION_SWITCH_ACCOUNT);
            // setPackage limits the broadcast to receivers inside this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        } else {
            // When the header is missing, the status is null and ErrorHelper is called with null.
            String status = response.getHeaderResponse() != null ? response.getHeaderResponse().getStatus() : null;
            toast(ErrorHelper.getResponseErrorString(this, status));
        }
    }

    /**
     * The buttons stay off until onDone turns them on again.
     */
    private void setBusy(int textResId) {
        setButtonsEnabled(false);
        toast(getString(textResId));
    }

    private void setButtonsEnabled(boolean enabled) {
        for (Button btn : mButtons) {
            btn.setEnabled(enabled);
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // A pending request is cancelled and its handle dropped when the screen is destroyed.
        if (mProcess != null) {
            mProcess.cancel();
            mProcess = null;
        }
        super.onDestroy();
    }
}
