/*
 * Persists one Account as a single encrypted JSON line, and picks where by checking the external
 * storage state on every call. When media is mounted it uses a file under the shared root path's
 * package-named subdirectory; otherwise it uses the account-info value kept by Params. saveAccount
 * serialises with Gson, encrypts with SimpleCrypto and writes, while loadAccount reads, decrypts
 * and deserialises, returning null when any step yields nothing. Because each call checks the
 * mount state on its own, an account saved in one storage area is not found by a load made while
 * the other area is selected.
 */
package com.lanrorix.guessfruit.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.lanrorix.guessfruit.Params;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AccountStorage {
    /**
     * Shared singleton; the context given to the first getInstance call decides which application
     * context is kept.
     */
    private static AccountStorage instance = null;

    private Context context = null;

    /**
     * Passed as the first argument to SimpleCrypto in both save and load, so both directions must
     * keep using this same value or stored text will not decrypt. The file name itself comes from
     * File_name, not from this constant.
     */
    private static final String ACCOUNT_NAME = "account_new.txt";
    // MD5 of the server address, used as the account file name
    private String File_name = "";

    private AccountStorage() {

    }

    private AccountStorage(Context context) {
        // Keeps the application context, which lives as long as the process, rather than whatever
        // context the caller passed.
        this.context = context.getApplicationContext();
        // The hash of a fixed string, so every install uses the same file name inside the package
        // directory.
        File_name = MD5Util.md5("http://accounts.example:10000/");
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static AccountStorage getInstance(Context context) {
        if (instance == null)
            instance = new AccountStorage(context);
        return instance;
    }

    /**
     * mkdir creates only one level, so the root is created before its package-named child. Does
     * nothing when media is not mounted.
     */
    private void createDir() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File appDir = StorageBase.getInstance().getRootPath();
            if (appDir.exists() == false) {
                appDir.mkdir();
            }

            String libPath = this.context.getPackageName();
            appDir = new File(appDir, libPath);
            if (appDir.exists() == false) {
                appDir.mkdir();
            }
        }

    }

    /**
     * Returns null when nothing was stored, when reading or decryption throws, or when the stored
     * value is absent. Only the first line of the file is read, matching the single println in
     * saveAccount.
     */
    public Account loadAccount() {
        Account account = null;
        String accountInfo = null;
        String accountJson = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) == false) {
            // no sdcard storage was mounted.
            accountInfo = Params.getInstance(context).getAccountInfo();
            try {
                accountJson = SimpleCrypto.decrypt(ACCOUNT_NAME, accountInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (accountJson != null) {
                account = new Gson().fromJson(accountJson, Account.class);
            }

        } else {
            File appDir = StorageBase.getInstance().getRootPath();
            String libPath = this.context.getPackageName();
            appDir = new File(appDir, libPath);
            // Same path saveAccount builds: root, then package name, then the hashed file name.
            File infoFile = new File(appDir, File_name);
            if (infoFile.exists() == true) {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(infoFile));
                    accountInfo = br.readLine();
                    br.close();
                    accountJson = SimpleCrypto.decrypt(ACCOUNT_NAME,
                            accountInfo);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Covers the case where readLine threw before the reader was closed inside the
                    // try block.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                        }
                    }
                }

                if (accountJson != null) {
                    account = new Gson().fromJson(accountJson, Account.class);
                }
            }
        }

        return account;
    }

    /**
     * Writes to whichever storage area loadAccount would choose under the current mount state.
     */
    public void saveAccount(Account account) {

        String txt = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) == false) {
            // no sdcard storage was mounted.
            txt = new Gson().toJson(account);
            try {
                txt = SimpleCrypto.encrypt(ACCOUNT_NAME, txt);
            } catch (Exception e) {
                e.printStackTrace();
                // On an encryption failure, null is what gets passed to setAccountInfo.
                txt = null;
            }
            Params.getInstance(context).setAccountInfo(txt);
        } else {
            // Must run first so the package directory exists; without it, createNewFile throws
            // IOException and nothing is saved.
            createDir();
            File appDir = StorageBase.getInstance().getRootPath();
            String libPath = this.context.getPackageName();
            appDir = new File(appDir, libPath);

            File infoFile = new File(appDir, File_name);
            if (infoFile.exists() == true) {
                infoFile.delete();
            }

            try {
                infoFile.createNewFile();
                FileWriter fw = new FileWriter(infoFile);
                PrintWriter pw = new PrintWriter(fw);
                // Encryption runs after the file is created, so if it throws, an empty file is
                // left behind.
                txt = new Gson().toJson(account);
                txt = SimpleCrypto.encrypt(ACCOUNT_NAME, txt);
                pw.println(txt);
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
