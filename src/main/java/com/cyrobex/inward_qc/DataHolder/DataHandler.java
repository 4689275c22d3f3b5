package com.cyrobex.inward_qc.DataHolder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's values (UserCode, SiteCode, ...) in the app's SharedPreferences.
 */
public class DataHandler {
    private SharedPreferences sharedPreferences;

    public DataHandler(Context context) {
        sharedPreferences = context.getSharedPreferences("InwardQC", Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    // A key never set reads as "", so callers can compare it without a null check.
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }
}
