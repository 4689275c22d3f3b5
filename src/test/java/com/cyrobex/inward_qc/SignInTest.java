/*
 * Covers the sign-in screen in three cases. A valid user code and password lead to the main menu
 * and leave the user and site codes in DataHandler. An empty field is flagged on its EditText
 * before any dialog or request. A rejected password shows the server's message as a toast, leaves
 * the screen open and stores nothing.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void goodPasswordStoresTheUserAndOpensTheMenu() {
        Intent next = signIn("QC01", "qc01");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A new DataHandler on the application context reads the values back, so they were
        // persisted rather than kept in the login activity.
        DataHandler data = new DataHandler(RuntimeEnvironment.getApplication());
        assertEquals("QC01", data.getData("UserCode"));
        assertEquals("PUNE PLANT", data.getData("SiteCode"));
    }

    @Test
    public void anEmptyFieldIsFlaggedAndNothingIsSent() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText userCode = login.findViewById(R.id.edt_UserCode);
        EditText password = login.findViewById(R.id.edt_Password);

        password.setText("qc01");
        login.findViewById(R.id.btn_Login).performClick();
        // Only the user code is empty in this first click, so its field gets the error.
        assertEquals("Please Enter User Code", userCode.getError().toString());

        userCode.setText("QC01");
        password.setText("");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals("Please Enter Password", password.getError().toString());

        // No dialog ever appeared, so validation stopped before any request was started.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_UserCode)).setText("QC01");
        ((EditText) login.findViewById(R.id.edt_Password)).setText("qc02");
        login.findViewById(R.id.btn_Login).performClick();
        // The sign-in request is asynchronous, so the toast exists only after the server has
        // answered.
        awaitServer();

        assertEquals("Invalid User Code or Password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // getData yields an empty string for the user code here, showing that the failed sign-in
        // wrote nothing.
        assertEquals("", new DataHandler(login).getData("UserCode"));
    }
}
