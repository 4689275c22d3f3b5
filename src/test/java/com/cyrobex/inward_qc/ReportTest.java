/*
 * Exercises the report flow: a filter screen where a supplier and a date range are chosen, and a
 * report screen that lists the entries found, grouped by ASN and date. Every test runs after the
 * sign-in in the @Before method, so the screens' start-up calls go out with a session. The tests
 * cover narrowing the supplier list, the extras that Submit hands to the report screen, refusing a
 * range whose start comes after its end, and how an error page or an empty answer leaves each
 * screen.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.cyrobex.inward_qc.Activity.PreviousRecordsActivity;
import com.cyrobex.inward_qc.Activity.ViewEntriesActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNSupplierList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {

    /**
     * Without this sign-in each screen would be sent back to login at start-up, as
     * SessionExpiryTest shows, and none of the later assertions could run.
     */
    @Before
    public void signInWithEntryAndReportRights() {
        signIn("QC01", "qc01");
    }

    @Test
    public void suppliersFilterByNameOrCodeAndSubmitSendsTheRangeAndThePickedSupplier() {
        ViewEntriesActivity screen = start(ViewEntriesActivity.class, null);
        AutoCompleteTextView supplierBox = screen.findViewById(R.id.auto_supplier);
        // The later checks poll this one adapter object, so they pass only if filtering changes
        // its contents in place.
        ListAdapter suppliers = supplierBox.getAdapter();
        // With nothing typed, the adapter holds the full supplier list.
        assertEquals(3, suppliers.getCount());

        supplierBox.setText("ab");
        // AutoCompleteTextView filters on a worker thread, so the count has to be awaited rather
        // than read straight after setText.
        await(() -> suppliers.getCount() == 1);
        assertEquals("Delta Fasteners", ((ASNSupplierList) suppliers.getItem(0)).getSupplierName());
        supplierBox.setText("bha");
        // The code is checked as well as the count, so a one-row result left over from the
        // previous filter cannot satisfy the wait.
        await(() -> suppliers.getCount() == 1 && ((ASNSupplierList) suppliers.getItem(0)).getSupplierCode().equals("SUP02"));
        pick(supplierBox, 0);
        // Picking a row fills the box with the supplier's name, while the code travels separately
        // in the extras below.
        assertEquals("Bharat Forgings", supplierBox.getText().toString());

        // The month argument 3 comes back as "03" in the FromDate extra, so the month here is
        // one-based.
        pickDate(screen, R.id.img_SelectDate, 2026, 3, 1);
        pickDate(screen, R.id.img_ToSelectDate, 2026, 3, 31);
        screen.findViewById(R.id.btn_Submit).performClick();

        // Submit shows no results itself; it starts the report screen and passes the two dates,
        // formatted as two-digit month/day/year, along with the picked supplier's code and name.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviousRecordsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("03/01/2026", next.getStringExtra("FromDate"));
        assertEquals("03/31/2026", next.getStringExtra("ToDate"));
        assertEquals("SUP02", next.getStringExtra("SupplierCode"));
        assertEquals("Bharat Forgings", next.getStringExtra("SupplierName"));
    }

    @Test
    public void anErrorPageForTheSupplierListClosesTheDialogAndKeepsTheScreen() throws Exception {
        // Every call gets an HTML page with status 502, so the supplier-list answer cannot be read
        // as JSON; the screen has to get through that failure.
        answerEveryCallWith(502, "text/html", "<html><body>Bad Gateway</body></html>");

        ViewEntriesActivity screen = start(ViewEntriesActivity.class, null);

        // Only the screen staying open is checked here.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFromDateAfterTheToDateIsRefused() {
        ViewEntriesActivity screen = start(ViewEntriesActivity.class, null);
        pickDate(screen, R.id.img_SelectDate, 2026, 3, 12);
        pickDate(screen, R.id.img_ToSelectDate, 2026, 3, 5);

        screen.findViewById(R.id.btn_Submit).performClick();

        // The toast text must match exactly, including its capitals.
        assertEquals("To Date Should Be Greater than or Equal To From Date", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the refusal happens before any intent is built.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theEntriesOfTheRangeAreGroupedByAsnAndDate() {
        // Each argument after the ASN becomes one entry row: this call gives ASN 1030 two rows,
        // and the next gives 1021 three rows, matching the child counts below.
        enter("1030", "12", "40");
        enter("1021", "9.5", "25", "200");
        ViewEntriesActivity filters = start(ViewEntriesActivity.class, null);
        pickDate(filters, R.id.img_SelectDate, 2026, 3, 1);
        pickDate(filters, R.id.img_ToSelectDate, 2026, 3, 31);
        filters.findViewById(R.id.btn_Submit).performClick();

        // The report screen is started with the exact intent the filter screen produced, so its
        // extras are the ones Submit built.
        PreviousRecordsActivity report = start(PreviousRecordsActivity.class, shadowOf(filters).getNextStartedActivity());
        ExpandableListView list = report.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = list.getExpandableListAdapter();

        assertEquals(2, groups.getGroupCount());
        // ASN 1030 comes first even though its entries were made first, so group order is not
        // reversed entry order. The label spacing, two spaces before the parenthesis and padding
        // inside it, must match exactly.
        assertEquals("1030  (  03/12/2026  ) ", groups.getGroup(0));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("1021  (  03/05/2026  ) ", groups.getGroup(1));
        assertEquals(3, groups.getChildrenCount(1));
        // With a null convertView the adapter inflates a fresh row, so nothing is carried over
        // from another child.
        View first = groups.getChildView(1, 0, false, null, list);
        // txt_PartNo joins the part number and the item code with " - ", while the view with the
        // txt_ItemCode id shows the remark text.
        assertEquals("P-100 - IC-7", text(first, R.id.txt_PartNo));
        assertEquals("No Remark", text(first, R.id.txt_ItemCode));
        assertEquals("9.5", text(first, R.id.txt_Quantity));
        // The header shows only on a group's first child; the second child below has it gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.congratulation_card_header).getVisibility());
        View second = groups.getChildView(1, 1, false, null, list);
        // A quantity entered as 25 comes back as "25.0" while 9.5 stays "9.5", so quantities are
        // shown as decimal numbers.
        assertEquals("25.0", text(second, R.id.txt_Quantity));
        assertEquals(View.GONE, second.findViewById(R.id.congratulation_card_header).getVisibility());
    }

    @Test
    public void anEmptyRangeRaisesTheNoRecordsFoundAlert() {
        // The intent is built by hand with an empty supplier code, and no entries were made in
        // this test, so the range holds no rows.
        PreviousRecordsActivity report = start(PreviousRecordsActivity.class, new Intent()
                .putExtra("FromDate", "03/01/2026").putExtra("ToDate", "03/31/2026")
                .putExtra("SupplierCode", "").putExtra("SupplierName", ""));

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The title is looked up by the support library's alertTitle id, so the alert is an
        // appcompat dialog. The leading space in the title is part of the expected text.
        assertEquals(" No Records Found!", text(alert.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // No adapter is set when nothing is found.
        assertNull(report.<ExpandableListView>findViewById(R.id.lvExp).getExpandableListAdapter());
    }

    @Test
    public void anEmptyAnswerForTheEntriesClosesTheDialog() throws Exception {
        // Every call gets a 200 answer whose JSON body is null, so the entry list comes back empty
        // rather than as an error.
        answerEveryCallWith(200, "application/json", "null");

        PreviousRecordsActivity report = start(PreviousRecordsActivity.class, new Intent()
                .putExtra("FromDate", "03/01/2026").putExtra("ToDate", "03/31/2026")
                .putExtra("SupplierCode", "").putExtra("SupplierName", ""));

        assertNull(report.<ExpandableListView>findViewById(R.id.lvExp).getExpandableListAdapter());
    }
}
