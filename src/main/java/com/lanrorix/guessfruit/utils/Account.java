package com.lanrorix.guessfruit.utils;

/**
 * The account that utils/AccountStorage stores as JSON: the SDK's account bean under the lobby's
 * name.
 */
public class Account extends com.android.miogameplat.storage.AccountStorage.Account {
}
