/*
 * Checks that a screen gives up and returns to sign-in when the server refuses its session. One
 * test opens each screen that calls the server at start-up without ever signing in. The other
 * signs in, opens the entry and edit screens, clears the session cookie, and then submits both.
 * assertBackToLogin requires both that LoginActivity was started next and that the screen itself
 * is finishing, so a screen that stays on the back stack fails.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyrobex.inward_qc.Activity.EditInwardListActivity;
import com.cyrobex.inward_qc.Activity.EditInwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.InwardListActivity;
import com.cyrobex.inward_qc.Activity.InwardQCEntrieActivity;
import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.Activity.PreviousRecordsActivity;
import com.cyrobex.inward_qc.Activity.ViewEntriesActivity;
import com.cyrobex.inward_qc.LoginView.LoginActivity;

import org.junit.Test;

import java.net.CookieHandler;
import java.net.CookieManager;

public class SessionExpiryTest extends AppTest {

    @Test
    public void everyScreenThatCallsTheServerWithoutASessionGoesBackToLogin() {
        // ASN 1021 serves as the DATA extra for both list screens, and the range extras are the
        // ones the report screen needs in order to make its call.
        Intent asn = new Intent().putExtra("DATA", "1021");
        Intent range = new Intent().putExtra("FromDate", "03/01/2026").putExtra("ToDate", "03/31/2026")
                .putExtra("SupplierCode", "").putExtra("SupplierName", "");
        assertBackToLogin(start(MainActivity.class, null));
        assertBackToLogin(start(InwardQCEntrieActivity.class, null));
        assertBackToLogin(start(InwardListActivity.class, asn));
        assertBackToLogin(start(ViewEntriesActivity.class, null));
        assertBackToLogin(start(PreviousRecordsActivity.class, range));
        assertBackToLogin(start(EditInwardQCEntrieActivity.class, null));
        assertBackToLogin(start(EditInwardListActivity.class, asn));
    }

    @Test
    public void aSessionThatEndsBeforeSubmitSendsTheUserBackToLogin() {
        signIn("QC02", "qc02");
        // ASN 1021 gets an entry first so the edit screen has a row to load, while the entry
        // screen opens 1022.
        enter("1021", "5");
        InwardListActivity entry = start(InwardListActivity.class, new Intent().putExtra("DATA", "1022"));
        EditInwardListActivity edit = start(EditInwardListActivity.class, new Intent().putExtra("DATA", "1021"));
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();

        // The cookies are removed only after both screens have loaded with a session, so only
        // these submit calls go out without one.
        submitAndConfirm(entry);
        submitAndConfirm(edit);

        assertBackToLogin(entry);
        assertBackToLogin(edit);
    }

    private static void assertBackToLogin(Activity screen) {
        // The screen's class name is the assertion message, so a failure names the screen that
        // stayed.
        assertEquals(screen.getLocalClassName(), LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
