package com.cyrobex.inward_qc.RestAdapter;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Builds the Retrofit adapter that every screen creates ApiService from. The session cookie that
 * sign-in receives is kept by the default CookieHandler and sent with every later call.
 */
public class RestAdapter {
    // The API server's address; by default the API stand-in (stubs/) on this machine.
    public static String ROOT_URL = "http://localhost:8080";

    static {
        CookieHandler.setDefault(new CookieManager());
    }

    public static retrofit.RestAdapter getRestAdapter() {
        return new retrofit.RestAdapter.Builder()
                .setEndpoint(ROOT_URL)
                .build();
    }
}
