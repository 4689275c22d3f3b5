/*
 * Read-only record of one ASN as the server lists it: its number, bill number, party name, vehicle
 * number and TrnModeDesc text. The private fields have no setters and are filled by Gson from JSON
 * keys of the same names.
 */
package com.cyrobex.inward_qc.Model.Inward_QC;

public class ASNList {
    private String ASNNo;
    private String BillNo;
    private String PartyName;
    private String VehicleNo;
    private String TrnModeDesc;

    public String getASNNo() {
        return ASNNo;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getPartyName() {
        return PartyName;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getTrnModeDesc() {
        return TrnModeDesc;
    }
}
