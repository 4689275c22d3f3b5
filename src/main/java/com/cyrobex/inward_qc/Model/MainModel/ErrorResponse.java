/*
 * Carries only Message, the text that a failed call's JSON body provides.
 */
package com.cyrobex.inward_qc.Model.MainModel;

public class ErrorResponse {
    private String Message;

    public String getMessage() {
        return Message;
    }
}
