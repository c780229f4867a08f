/*
 * Reads the accounts of type "com.google" from AccountManager and writes each account name to the
 * log; fetchEmail does only that logging and returns nothing.
 */
package com.app.mazade.ubuy.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public abstract class UserEmailFetcher {

    public static Account[] getGoogleAccounts(AccountManager accountManager) {
        return accountManager.getAccountsByType("com.google");
    }

    public static void logGoogleEmails(Context context){
        AccountManager accountManager = AccountManager.get(context);
        Account [] accounts = UserEmailFetcher.getGoogleAccounts(accountManager);
        // An empty array, when no such account is visible, logs nothing.
        for(int i=0;i<accounts.length;i++){
            LOG.logMessage("emails  "+accounts[i].name);
        }
    }
    
    public static void fetchEmail(Context context) { logGoogleEmails(context); }
}
