/*
 * Sign-in answer holding only SiteCode, which LoginActivity reads and stores.
 */
package com.cyrobex.inward_qc.Model.MainModel;

public class LoginResponse {
    private String SiteCode;

    public String getSiteCode() {
        return SiteCode;
    }
}
