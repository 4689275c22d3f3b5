/*
 * Tests MainActivity's menu for three sign-ins. Master gets all three entries; QC01 gets entry and
 * report but not edit; QC02 sees the third entry under a different label. Each entry is checked
 * for visibility, enabled state and label, and Master's clicks are checked to open the right
 * screens. A final test covers a server that answers null.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyrobex.inward_qc.Activity.EditInwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.InwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.Activity.ViewEntriesActivity;
import com.cyrobex.inward_qc.DataHolder.DataHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTest {

    @Test
    public void masterGetsAllThreeEntriesWithoutAskingForRightsAndEachOpensItsScreen() {
        // signIn returns the intent the launcher started, which is passed on so the menu starts as
        // it would after a real sign-in.
        MainActivity menu = start(MainActivity.class, signIn("Master", "master"));
        // The dialog count is taken after the menu has started and compared again once all entries
        // have been checked.
        int dialogs = ShadowDialog.getShownDialogs().size();

        assertEquals("PUNE PLANT", text(menu.getWindow().getDecorView(), R.id.header_main));
        assertEntry(menu, R.id.lyt_Component, R.id.textView_Component, "Inward Material Verification Entry");
        assertEntry(menu, R.id.lyt_Reworking, R.id.textView_Reworking, "View Inward Material Verification Report ");
        assertEntry(menu, R.id.lyt_Capitla, R.id.textView_Capitla, "Edit Inward Material Verification Entry");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        assertOpens(menu, R.id.lyt_Component, InwardQCEntrieActivity.class);
        assertOpens(menu, R.id.lyt_Reworking, ViewEntriesActivity.class);
        assertOpens(menu, R.id.lyt_Capitla, EditInwardQCEntrieActivity.class);
    }

    @Test
    public void rightsA02AndA01EnableEntryAndReportButNotEdit() {
        MainActivity menu = start(MainActivity.class, signIn("QC01", "qc01"));

        assertEntry(menu, R.id.lyt_Component, R.id.textView_Component, "Inward Material Verification Entry");
        assertEntry(menu, R.id.lyt_Reworking, R.id.textView_Reworking, "View Inward Material Verification Report ");
        View edit = menu.findViewById(R.id.lyt_Capitla);
        // Without the edit right, the third entry is both hidden and disabled, so it can't be
        // tapped.
        assertEquals(View.GONE, edit.getVisibility());
        assertFalse(edit.isEnabled());
    }

    @Test
    public void rightA07ShowsTheEditEntry() {
        MainActivity menu = start(MainActivity.class, signIn("QC02", "qc02"));

        // For QC02 the third layout is visible and enabled, but labelled Verify instead of Edit.
        assertEntry(menu, R.id.lyt_Capitla, R.id.textView_Capitla, "Verify Inward Material Verification Report");
    }

    @Test
    public void aNullRightsListStillClosesTheProgressDialog() throws Exception {
        // UserCode is written straight to preferences, as a sign-in would, since this test skips
        // signIn.
        new DataHandler(RuntimeEnvironment.getApplication()).addData("UserCode", "QC01");
        // Every call is answered with the JSON literal null, so the menu receives a null list, not
        // an empty one.
        answerEveryCallWith(200, "application/json", "null");

        // start returns only once the progress dialog is gone, which is what this test checks.
        MainActivity menu = start(MainActivity.class, null);

        // With no rights read, the first entry stays disabled.
        assertFalse(menu.findViewById(R.id.lyt_Component).isEnabled());
    }

    /**
     * Asserts that one menu entry is visible, enabled and labelled exactly as given, trailing
     * space included.
     */
    private static void assertEntry(MainActivity menu, int layoutId, int labelId, String label) {
        View entry = menu.findViewById(layoutId);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertTrue(entry.isEnabled());
        assertEquals(label, text(entry, labelId));
    }

    /**
     * Clicks an entry and asserts that the next started activity is the expected screen.
     */
    private static void assertOpens(MainActivity menu, int layoutId, Class<?> screen) {
        menu.findViewById(layoutId).performClick();
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
