/*
 * Empty class: no fields are declared, so instances carry nothing.
 */
package com.cyrobex.inward_qc.Model.ViewModel;

public class GetPartDeatils {
}
