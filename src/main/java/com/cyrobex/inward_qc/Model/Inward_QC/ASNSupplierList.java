/*
 * Read-only supplier code and name pair, filled from JSON keys of the same names.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

public class ASNSupplierList {
    private String SupplierCode;
    private String SupplierName;

    public String getSupplierCode() {
        return SupplierCode;
    }

    public String getSupplierName() {
        return SupplierName;
    }
}
