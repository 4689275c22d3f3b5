/*
 * Submission wrapper that pairs an ASN number, here an int, with its list of SendBodyClass item
 * rows.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

import java.util.List;

public class SubmitAsnList {
    private int ASNNo;
    private List<SendBodyClass> Items;

    public void setASNNo(int ASNNo) {
        this.ASNNo = ASNNo;
    }

    public void setItems(List<SendBodyClass> items) {
        Items = items;
    }
}
