/*
 * Runs three account flows against the server as background tasks: tourist registration with a
 * generated password, manual registration, and login. Each task makes its network call in
 * doInBackground and handles the reply in onPostExecute. On success a task builds an
 * AccountStorage.Account from the response, makes it the current account in MioGameContext and
 * then saves it through AccountStorage. Every task passes the response to its listener, whether it
 * is null, failed or successful, together with the caller's userData. The public entry points wrap
 * each task in a MioGameProcess before starting it, so the caller can cancel it later.
 */
package com.android.miogameplat.account;

import android.content.Context;

import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.MioAsyncTask;

import java.security.SecureRandom;
import java.util.Random;

public class AccountLoginManager {
    /**
     * Callback for touristRegister; it receives the raw response, which may be null or
     * unsuccessful, plus the userData given at the start.
     */
    public static interface AccountRandomRegisterListener {
        void onResult(RandomRegisterResponse response, Object userData);
    }

    /**
     * Callback for manualRegister, with the same contract as the tourist callback but carrying a
     * RegisterResponse.
     */
    public static interface AccountManualRegisterListener {
        void onResult(RegisterResponse response, Object userData);
    }
    
    /**
     * Callback for login, invoked on both success and failure.
     */
    public static interface AccountLoginListener {
        void onResult(LoginResponse response, Object userData);
    }

    /**
     * Registers a tourist account; the password is generated once in the constructor, so the same
     * value is sent to the server and later stored with the account.
     */
    private static class TouristRegisterTask extends MioAsyncTask<Void, Void, RandomRegisterResponse> {

        private Context context;
        private Object userData;
        private AccountRandomRegisterListener listener;
        private String password;

        public TouristRegisterTask(Context context, Object userData, AccountRandomRegisterListener listener) {
            this.context = context;
            this.userData = userData;
            this.listener = listener;
            password = AccountLoginManager.genPassword(6);
        }

        @Override
        protected RandomRegisterResponse doInBackground(Void... params) {
            return JsonOA.Account.randomRegister(context, password);
        }

        @Override
        protected void onPostExecute(RandomRegisterResponse response) {
            super.onPostExecute(response);
            // Nothing is stored when the response is null or unsuccessful, but the listener below
            // still runs in that case.
            if (response != null) {
                if (response.isSuccess()) {
                    AccountStorage.Account account = new AccountStorage.Account();
                    account.setAccountType(AccountStorage.TOURIST_ACCOUNT);
                    account.setUserID(response.getHeaderResponse().getUserID());
                    account.setSecretKey(response.getSecretKey());
                    account.setTicket(response.getTicket());
                    // A tourist has no chosen account name, so the server's user ID also serves as
                    // the mixed account.
                    account.setMixedAccount(response.getHeaderResponse().getUserID());
                    account.setPassword(password);
                    // Profile fields are copied only when the server sent account info; otherwise
                    // they keep the Account defaults.
                    if (response.getUserAccountInfo() != null) {
                        account.setMobile(response.getUserAccountInfo().getMobile());
                        account.setEmail(response.getUserAccountInfo().getEmail());
                        account.setNickname(response.getUserAccountInfo().getNickname());
                        account.setIconId(response.getUserAccountInfo().getIconId());
                        account.setSignature(response.getUserAccountInfo().getSignature());
                    }
                    MioGameContext.getInstance().setCurAccount(account);
                    AccountStorage.getInstance(context).saveAccount(account);
                }
            }
            if (listener != null) {
                listener.onResult(response, userData);
            }
        }
    }

    /**
     * Handle returned to callers for stopping a running task; cancel is synchronized and drops the
     * reference afterwards, so repeated or concurrent calls cancel the task at most once.
     */
    public static class MioGameProcess {
        private MioAsyncTask<?, ?, ?> asyncTask;

        public MioGameProcess(final MioAsyncTask<?, ?, ?> task) {
            asyncTask = task;
        }

        public synchronized void cancel() {
            if (asyncTask != null) {
                asyncTask.cancel(true);
                asyncTask = null;
            }
        }
    }

    /**
     * Registers under a caller-chosen mixAccount and password; on success both values are stored
     * with the account exactly as given.
     */
    private static class ManualRegisterTask extends MioAsyncTask<Void, Void, RegisterResponse> {

        private Context context;
        private Object userData;
        private AccountManualRegisterListener listener;
        private String mixAccount;
        private String password;

        public ManualRegisterTask(Context context, String mixAccount, String password, Object userData, AccountManualRegisterListener listener) {
            this.context = context;
            this.userData = userData;
            this.listener = listener;
            this.mixAccount = mixAccount;
            this.password = password;
        }

        @Override
        protected RegisterResponse doInBackground(Void... params) {
            // Only the password and mixAccount carry caller values; the other string arguments to
            // register are sent empty.
            return JsonOA.Account.register(context, password, "", "", mixAccount, "");
        }

        @Override
        protected void onPostExecute(RegisterResponse response) {
            super.onPostExecute(response);
            if (response != null && response.isSuccess()) {
                AccountStorage.Account account = new AccountStorage.Account();
                account.setAccountType(AccountStorage.REGISTERED_ACCOUNT);
                account.setUserID(response.getHeaderResponse().getUserID());
                account.setSecretKey(response.getSecretKey());
                account.setTicket(response.getTicket());
                account.setMixedAccount(mixAccount);
                account.setPassword(password);
                if (response.getUserAccountInfo() != null) {
                    account.setMobile(response.getUserAccountInfo().getMobile());
                    account.setEmail(response.getUserAccountInfo().getEmail());
                    account.setNickname(response.getUserAccountInfo().getNickname());
                    account.setIconId(response.getUserAccountInfo().getIconId());
                    account.setSignature(response.getUserAccountInfo().getSignature());
                }
                MioGameContext.getInstance().setCurAccount(account);
                AccountStorage.getInstance(context).saveAccount(account);
            }
            if (listener != null) {
                listener.onResult(response, userData);
            }
        }

    }

    /**
     * Logs in with a mixed account and password; accountType comes from the caller and is stored
     * unchanged, so the saved type is whatever the caller passes.
     */
    private static class LoginTask extends MioAsyncTask<Void, Void, LoginResponse> {

        private Context context;
        private String mixAccount;
        private String password;
        private Object userData;
        private AccountLoginListener listener;
        private int accountType;

        public LoginTask(Context context, String mixAccount, String password, Object userData, int accountType,
                AccountLoginListener listener) {
            this.context = context;
            this.mixAccount = mixAccount;
            this.password = password;
            this.userData = userData;
            this.accountType = accountType;
            this.listener = listener;
        }

        @Override
        protected LoginResponse doInBackground(Void... params) {
            return JsonOA.Account.login(context, password, mixAccount);
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            super.onPostExecute(response);
            if (response != null && response.isSuccess()) {
                AccountStorage.Account account = new AccountStorage.Account();
                account.setAccountType(accountType);
                account.setUserID(response.getHeaderResponse().getUserID());
                account.setSecretKey(response.getSecretKey());
                account.setTicket(response.getTicket());
                account.setMixedAccount(mixAccount);
                account.setPassword(password);
                if (response.getUserAccountInfo() != null) {
                    account.setMobile(response.getUserAccountInfo().getMobile());
                    account.setEmail(response.getUserAccountInfo().getEmail());
                    account.setNickname(response.getUserAccountInfo().getNickname());
                    account.setIconId(response.getUserAccountInfo().getIconId());
                    account.setSignature(response.getUserAccountInfo().getSignature());
                }
                MioGameContext.getInstance().setCurAccount(account);
                AccountStorage.getInstance(context).saveAccount(account);
            }
            if (listener != null) {
                listener.onResult(response, userData);
            }
        }
    }

    /**
     * Returns at once; the result arrives later through listener, and the returned process can
     * cancel the task.
     */
    public static MioGameProcess touristRegister(Context context, Object userData, AccountRandomRegisterListener listener) {
        TouristRegisterTask task = new TouristRegisterTask(context, userData, listener);
        MioGameProcess process = new MioGameProcess(task);
        task.execute();
        return process;
    }

    /**
     * Builds a random string of length characters, each drawn independently and uniformly from the
     * 62 letters and digits. nextInt(62) yields 0 to 61, so index 0 gives 'a' and index 61 gives
     * '9'. With length 6, as TouristRegisterTask uses, there are 62^6 (about 5.7e10) possible
     * passwords. A length of 0 or less returns an empty string.
     */
    private static String genPassword(int length) {
        Random random = new SecureRandom(); // 实例化Random类对象
        StringBuffer ret = new StringBuffer(); // 创建字符串缓冲区对象
        // 使用指定的字符作为字符串取值范围
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"; // 包含数字0~9及所有小写和大写字母的字符串
        // 使用循环生成随机密码
        for (int i = 0; i < length; i++) {
            int idx = random.nextInt(chars.length());
            ret.append(chars.charAt(idx));
        }
        return ret.toString();
    }

    /**
     * Starts registration in the background with the given credentials; the listener receives the
     * RegisterResponse and userData.
     */
    public static MioGameProcess manualRegister(Context context, String mixAccount, String password, Object userData,
            AccountManualRegisterListener listener) {
        ManualRegisterTask task = new ManualRegisterTask(context, mixAccount, password, userData, listener);
        MioGameProcess process = new MioGameProcess(task);
        task.execute();
        return process;
    }

    /**
     * Starts a login; accountType is not checked here and ends up on the saved account if the
     * login succeeds.
     */
    public static MioGameProcess login(Context context, String mixAccount, String password, int accountType, Object userData, AccountLoginListener listener) {
        LoginTask task = new LoginTask(context, mixAccount, password, userData, accountType, listener);
        MioGameProcess process = new MioGameProcess(task);
        task.execute();
        return process;
    }
}
