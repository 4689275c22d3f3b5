/*
 * Read-only recorded entry: ASN number, date text, part number, item code, remark and quantity.
 * ASNNo and Qty are boxed, so a value missing from the JSON reads as null rather than zero.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

public class ViewEntrieslist {
    private Integer ASNNo;
    private String Date;
    private String PartNo;
    private String ItemCode;
    private String Remark;
    private Float Qty;

    public Integer getASNNo() {
        return ASNNo;
    }

    public String getDate() {
        return Date;
    }

    public String getPartNo() {
        return PartNo;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getRemark() {
        return Remark;
    }

    public Float getQty() {
        return Qty;
    }
}
