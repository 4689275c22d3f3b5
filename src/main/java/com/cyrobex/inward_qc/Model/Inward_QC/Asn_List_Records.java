/*
 * One item row of an ASN as loaded from the server. ASNQty and Qty are boxed Floats, so they read
 * as null, not zero, when the JSON leaves them out. Remark and NewQty are the only fields with
 * setters, so they are the only values that can change after loading; NewQty holds a quantity as a
 * String.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

public class Asn_List_Records {
    private int PKId;
    private String ASNNo;
    private String ItemCode;
    private String ItemDesc;
    private String PartNo;
    private Float ASNQty;
    private Float Qty;
    private String Remark;
    private String NewQty;

    public int getPKId() {
        return PKId;
    }

    public String getASNNo() {
        return ASNNo;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public String getPartNo() {
        return PartNo;
    }

    public Float getASNQty() {
        return ASNQty;
    }

    public Float getQty() {
        return Qty;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getNewQty() {
        return NewQty;
    }

    public void setNewQty(String newQty) {
        NewQty = newQty;
    }
}
