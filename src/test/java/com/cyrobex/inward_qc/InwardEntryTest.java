/*
 * Tests the entry path as QC01. InwardQCEntrieActivity loads the ASNs of a picked date, fills the
 * party, bill, vehicle and transport fields from the picked one, and opens InwardListActivity with
 * its number. InwardListActivity then validates typed quantities, lets rows be removed, and posts
 * what remains. An unreadable error page, an empty ASN box, an empty list and a lost network are
 * also covered; the last two must post nothing.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.cyrobex.inward_qc.Activity.InwardListActivity;
import com.cyrobex.inward_qc.Activity.InwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InwardEntryTest extends AppTest {

    @Before
    public void signInWithEntryRight() {
        signIn("QC01", "qc01");
    }

    @Test
    public void theAsnsOfAPickedDateLoadAndAPickFillsItsDetailsAndOpensItsItems() {
        InwardQCEntrieActivity screen = start(InwardQCEntrieActivity.class, null);
        AutoCompleteTextView asnBox = screen.findViewById(R.id.Auto_ASN_No);

        pickDate(screen, R.id.img_SelectDate, 2026, 3, 5);
        // The chosen date is shown as day/month/year with no zero padding, so 2026, 3, 5 reads
        // 5/3/2026.
        assertEquals("5/3/2026", text(screen.getWindow().getDecorView(), R.id.txt_DisplayDate));
        // The box lists ASNs in the server's order: 1021 first, then 1022.
        assertEquals(2, asnBox.getAdapter().getCount());
        assertEquals("1021", ((ASNList) asnBox.getAdapter().getItem(0)).getASNNo());
        assertEquals("1022", ((ASNList) asnBox.getAdapter().getItem(1)).getASNNo());

        // Picking row 1 puts 1022 in the box and fills the other fields from that ASN.
        pick(asnBox, 1);
        View form = screen.getWindow().getDecorView();
        assertEquals("1022", asnBox.getText().toString());
        assertEquals("Bharat Forgings", text(form, R.id.Auto_Party_Name));
        assertEquals("INV-777", text(form, R.id.edt_Bill_No));
        assertEquals("MH14CD5678", text(form, R.id.edt_other_reason));
        assertEquals("Courier", text(form, R.id.edt_TrnModeDesc));

        screen.findViewById(R.id.btn_Submit).performClick();
        // Submit hands the ASN number to InwardListActivity as the DATA extra.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InwardListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1022", next.getStringExtra("DATA"));
    }

    @Test
    public void aTypedAsnIsTheOneOpened() {
        // Typing a number, without picking a row, is enough for Submit.
        InwardQCEntrieActivity screen = start(InwardQCEntrieActivity.class, null);
        ((AutoCompleteTextView) screen.findViewById(R.id.Auto_ASN_No)).setText("1022");

        screen.findViewById(R.id.btn_Submit).performClick();

        assertEquals("1022", shadowOf(screen).getNextStartedActivity().getStringExtra("DATA"));
    }

    @Test
    public void anErrorPageInsteadOfAMessageClosesTheDialogAndKeepsTheScreen() throws Exception {
        // Every call gets a 502 with an HTML body, which errorBody can't read as an ErrorResponse.
        answerEveryCallWith(502, "text/html", "<html><body>Bad Gateway</body></html>");

        // start returns only after the progress dialog is dismissed, despite the unreadable body.
        InwardQCEntrieActivity screen = start(InwardQCEntrieActivity.class, null);

        // The failed load leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void submitWithAnEmptyAsnBoxFlagsItAndOpensNothing() {
        InwardQCEntrieActivity screen = start(InwardQCEntrieActivity.class, null);

        // With nothing typed or picked, Submit only sets an error on the ASN box.
        screen.findViewById(R.id.btn_Submit).performClick();

        assertEquals("Please Select ASN No", ((EditText) screen.findViewById(R.id.Auto_ASN_No)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void typedQuantitiesAndRemarksArePostedWithoutTheRemovedRow() {
        InwardListActivity list = start(InwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        // ASN 1021 has three item rows.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
        assertEquals("Brake Drum", text(row(list, 0), R.id.lbl_txt_part_desc));
        // The part number text joins the part number and the item code with two dashes.
        assertEquals("P-100--IC-7", text(row(list, 0), R.id.txt_PartNo));

        type(row(list, 0), "9.5");
        ((EditText) row(list, 0).findViewById(R.id.Edt_remark)).setText("two dented");
        type(row(list, 1), "25");
        // Row 2 is removed before submitting, so only two rows are posted.
        row(list, 2).findViewById(R.id.minus).performClick();
        awaitServer();
        submitAndConfirm(list);

        // Only the two kept rows reach the server, in list order, each with its item code, typed
        // quantity and remark.
        assertEquals(2, server.entries().size());
        assertEquals("IC-7", server.entries().get(0).get("ItemCode").getAsString());
        assertEquals(9.5, server.entries().get(0).get("Qty").getAsDouble(), 0);
        assertEquals("two dented", server.entries().get(0).get("Remark").getAsString());
        assertEquals("IC-8", server.entries().get(1).get("ItemCode").getAsString());
        assertEquals(25, server.entries().get(1).get("Qty").getAsDouble(), 0);
        // A successful submit moves on to the menu.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuickSecondTapOnARemovedRowRemovesNothingMoreAndTheNextRowShowsItsOwnValues() {
        InwardListActivity list = start(InwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        type(row(list, 0), "9.5");
        ((EditText) row(list, 0).findViewById(R.id.Edt_remark)).setText("two dented");
        View minus = row(list, 0).findViewById(R.id.minus);

        // The second tap on the same button, before the list settles, must not remove a second
        // row.
        minus.performClick();
        minus.performClick();
        awaitServer();

        assertEquals(2, ((RecyclerView) list.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
        // Hub Cover moves up to row 0 with empty boxes: the removed row's typed 9.5 and remark
        // don't carry over to the row that takes its place.
        assertEquals("Hub Cover", text(row(list, 0), R.id.lbl_txt_part_desc));
        assertEquals("", text(row(list, 0), R.id.Edt_Quantity));
        assertEquals("", text(row(list, 0), R.id.Edt_remark));
    }

    @Test
    public void aQuantityAboveTheAsnQuantityOrNotANumberIsClearedWithAnError() {
        InwardListActivity list = start(InwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        // Row 0's ASN quantity is 10.0, as the error text below shows.
        EditText quantity = row(list, 0).findViewById(R.id.Edt_Quantity);

        // 10.5 is above 10.0, so the box is cleared and the error names the limit.
        quantity.setText("10.5");
        assertEquals("", quantity.getText().toString());
        assertEquals("Received Qty should not be greater than ASN Qty. 10.0", quantity.getError().toString());

        // The letter O makes 1O non-numeric; it is cleared with a different message.
        quantity.setText("1O");
        assertEquals("", quantity.getText().toString());
        assertEquals("Invalid input. Please enter a numeric value.", quantity.getError().toString());

        // A quantity equal to the ASN quantity is accepted with no error.
        quantity.setText("10");
        assertNull(quantity.getError());
    }

    @Test
    public void withNoRowsLeftSubmitSaysUnableToSubmitAndSendsNothing() {
        // ASN 1022 has a single row, so removing it leaves the list empty.
        InwardListActivity list = start(InwardListActivity.class, new Intent().putExtra("DATA", "1022"));
        row(list, 0).findViewById(R.id.minus).performClick();
        awaitServer();

        list.findViewById(R.id.btn_Submit).performClick();

        // An empty list gives an Unable To Submit dialog in place of the confirmation, and nothing
        // is posted.
        assertEquals("Unable To Submit", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(0, server.entries().size());
    }

    @Test
    public void offlineSubmitSaysNoInternetAndSendsNothing() {
        InwardListActivity list = start(InwardListActivity.class, new Intent().putExtra("DATA", "1022"));
        type(row(list, 0), "4");
        // With no active network, ConnectionDetector reports false before any request is made.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        list.findViewById(R.id.btn_Submit).performClick();

        // The no_internet string is shown as a toast, and the server receives no entries.
        assertEquals(list.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.entries().size());
    }
}
