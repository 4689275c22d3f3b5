/*
 * Declares no fields or methods; an instance carries no data of any kind.
 */
package com.cyrobex.inward_qc.Model;

public class ChangePasswordResponse {
}
