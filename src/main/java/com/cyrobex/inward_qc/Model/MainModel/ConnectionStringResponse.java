/*
 * Read-only holder for a single AuthCode string taken from a JSON response.
 */
package com.cyrobex.inward_qc.Model.MainModel;

public class ConnectionStringResponse {
    private String AuthCode;

    public String getAuthCode() {
        return AuthCode;
    }
}
