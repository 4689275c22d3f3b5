/*
 * Empty class: no fields or methods are declared, so instances carry nothing.
 */
package com.cyrobex.inward_qc.Model.MainModel;

public class AccountingResponse {
}
