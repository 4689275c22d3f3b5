/*
 * Tests the edit path. EditInwardQCEntrieActivity offers only ASNs that already have entries and
 * opens EditInwardListActivity for the picked or typed one; that screen prefills the recorded rows
 * and posts changes. Each test starts by signing in as QC02 and entering ASN 1021 with quantities
 * 9.5, 25 and 200, so the server holds three entries.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cyrobex.inward_qc.Activity.EditInwardListActivity;
import com.cyrobex.inward_qc.Activity.EditInwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNList;

import org.junit.Before;
import org.junit.Test;

public class EditTest extends AppTest {

    @Before
    public void signInAndEnterAsn1021() {
        signIn("QC02", "qc02");
        enter("1021", "9.5", "25", "200");
    }

    @Test
    public void onlyTheAsnsWithEntriesAreOfferedAndAPickOpensItsEntries() {
        EditInwardQCEntrieActivity screen = start(EditInwardQCEntrieActivity.class, null);
        AutoCompleteTextView asnBox = screen.findViewById(R.id.Auto_ASN_No);

        pickDate(screen, R.id.img_SelectDate, 2026, 3, 5);
        // Only 1021 is offered for this date, because the setup entry made it the only ASN with
        // entries; the entry screen in InwardEntryTest offers both 1021 and 1022 for the same
        // date.
        assertEquals(1, asnBox.getAdapter().getCount());
        assertEquals("1021", ((ASNList) asnBox.getAdapter().getItem(0)).getASNNo());

        pick(asnBox, 0);
        View form = screen.getWindow().getDecorView();
        assertEquals("Apex Castings", text(form, R.id.Auto_Party_Name));
        assertEquals("INV-501", text(form, R.id.edt_Bill_No));
        // The vehicle number is expected in the box with the edt_other_reason id.
        assertEquals("MH12AB1234", text(form, R.id.edt_other_reason));

        screen.findViewById(R.id.btn_Submit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditInwardListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1021", next.getStringExtra("DATA"));
    }

    @Test
    public void aTypedAsnIsTheOneOpened() {
        EditInwardQCEntrieActivity screen = start(EditInwardQCEntrieActivity.class, null);
        ((AutoCompleteTextView) screen.findViewById(R.id.Auto_ASN_No)).setText("1021");

        screen.findViewById(R.id.btn_Submit).performClick();

        assertEquals("1021", shadowOf(screen).getNextStartedActivity().getStringExtra("DATA"));
    }

    @Test
    public void theRecordedRowsArePrefilledAndAChangedQuantityIsPostedAsAnUpdate() {
        EditInwardListActivity list = start(EditInwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        // Row 0 shows the quantity recorded in setup, 9.5; row 1's 25 comes back as 25.0, the
        // float's text form.
        assertEquals("9.5", text(row(list, 0), R.id.Edt_Quantity));
        assertEquals("10.0", text(row(list, 0), R.id.Edt_remark));
        assertEquals("25.0", text(row(list, 1), R.id.Edt_Quantity));

        type(row(list, 1), "24");
        submitAndConfirm(list);

        // Still three entries after the submit: the changed row replaces its recorded quantity
        // instead of adding an entry, and the untouched rows keep 9.5 and 200.
        assertEquals(3, server.entries().size());
        assertEquals(9.5, server.entries().get(0).get("Qty").getAsDouble(), 0);
        assertEquals(24, server.entries().get(1).get("Qty").getAsDouble(), 0);
        assertEquals(200, server.entries().get(2).get("Qty").getAsDouble(), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditSurvivesAQuickDoubleRemovalOfTheLastRow() {
        EditInwardListActivity list = start(EditInwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        type(row(list, 0), "8");
        View minus = row(list, 2).findViewById(R.id.minus);

        // Two taps on the same minus button before the server answers; afterwards, row 0's typed 8
        // must still be there.
        minus.performClick();
        minus.performClick();
        awaitServer();
        assertEquals("8", text(row(list, 0), R.id.Edt_Quantity));
        submitAndConfirm(list);

        // All three entries come back, with only row 0's quantity changed to 8.
        assertEquals(8, server.entries().get(0).get("Qty").getAsDouble(), 0);
        assertEquals(25, server.entries().get(1).get("Qty").getAsDouble(), 0);
        assertEquals(200, server.entries().get(2).get("Qty").getAsDouble(), 0);
    }
}
