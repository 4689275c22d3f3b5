/*
 * Write-only item row for a submission: it has setters only, so it is built field by field and
 * read back only by the JSON converter. ASNQty is a boxed Float that stays null if never set,
 * while Qty is a primitive float that defaults to 0.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

public class SendBodyClass {
    private int PKId;
    private String ASNNo;
    private String ItemCode;
    private String ItemDesc;
    private Float ASNQty;
    private float Qty;
    private String Remark;

    public void setPKId(int PKId) {
        this.PKId = PKId;
    }

    public void setASNNo(String ASNNo) {
        this.ASNNo = ASNNo;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public void setItemDesc(String itemDesc) {
        ItemDesc = itemDesc;
    }

    public void setASNQty(Float ASNQty) {
        this.ASNQty = ASNQty;
    }

    public void setQty(float qty) {
        Qty = qty;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
