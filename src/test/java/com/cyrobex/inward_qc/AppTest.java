/*
 * Base class for the screen tests. Before each test it starts a fresh ApiServer and points
 * RestAdapter's static ROOT_URL at it; after each test it stops that server and any extra
 * fixed-answer server. The helpers drive screens the way a user would: sign in, pick a date, pick
 * a drop-down row, type quantities, and submit and confirm. After each step that calls the server,
 * they block in awaitServer until no progress dialog is still showing.
 */
package com.cyrobex.inward_qc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrobex.inward_qc.Activity.InwardListActivity;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Starts the API stand-in on a free port for each test and points RestAdapter at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    /**
     * Set only by answerEveryCallWith; while it is null, every call goes to server.
     */
    private HttpServer otherServer;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        // ROOT_URL is read each time getRestAdapter builds an adapter, so setting it here, before
        // any screen starts, sends all of the test's calls to this server.
        RestAdapter.ROOT_URL = "http://localhost:" + server.getPort();
    }

    @After
    public void stopServer() {
        server.stop();
        // Stopped with a zero-second delay, so any exchange still open is cut off at once.
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    /** Points RestAdapter at a server that answers every call with this status and body. */
    protected void answerEveryCallWith(int status, String contentType, String body) throws IOException {
        // The body is encoded once, and its byte length is the fixed Content-Length sent with
        // every answer.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 asks the system for any free port; the port actually bound is read back below.
        otherServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        otherServer.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response, so the client's read completes.
            exchange.close();
        });
        otherServer.start();
        // Replaces the ApiServer address set in startServer, so ApiServer keeps running but
        // receives none of the later calls.
        RestAdapter.ROOT_URL = "http://localhost:" + otherServer.getAddress().getPort();
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    protected static void await(BooleanSupplier done) {
        // Deadline ten seconds from now; if it passes with done still false, the final assertion
        // fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        // Idling before the first check runs work already posted to the main looper, such as a
        // callback that arrived while the test was setting up.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // Sleeping gives the HTTP threads time to answer; the next idle then runs the
                // callbacks they posted.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Every screen shows a progress dialog while it waits for the server. */
    protected static void awaitServer() {
        await(() -> {
            // getShownDialogs lists every dialog shown so far, closed ones included, so only a
            // ProgressDialog still on screen keeps this waiting. If no dialog was shown at all,
            // the check passes at once, so a screen must show its dialog before its request
            // starts.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so any request the screen makes while starting is
        // already under way when awaitServer begins.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        awaitServer();
        return activity;
    }

    /** Signs in through the launcher; returns the intent it starts (MainActivity's on success). */
    protected static Intent signIn(String userCode, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_UserCode)).setText(userCode);
        ((EditText) login.findViewById(R.id.edt_Password)).setText(password);
        login.findViewById(R.id.btn_Login).performClick();
        awaitServer();
        // Null when the sign-in started nothing, as after a failure.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Picks a date in the dialog that the button opens; month counts from 1. */
    protected static void pickDate(Activity screen, int buttonId, int year, int month, int day) {
        screen.findViewById(buttonId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 3 (March) is passed as 2.
        dialog.updateDate(year, month - 1, day);
        // The positive button delivers the date to the screen's listener; updateDate alone does
        // not.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
    }

    /** Picks a row of the box's drop-down, as a tap on it does. */
    protected static void pick(AutoCompleteTextView box, int position) {
        box.showDropDown();
        // Idling lets the pending drop-down be laid out before one of its rows is selected.
        shadowOf(Looper.getMainLooper()).idle();
        box.setListSelection(position);
        // performCompletion puts the selected row's text into the box and fires the item-click
        // listener, as a tap would.
        box.performCompletion();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.card_recycler_view);
        // Only rows that the RecyclerView has laid out have a view holder here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void type(View row, String quantity) {
        ((EditText) row.findViewById(R.id.Edt_Quantity)).setText(quantity);
    }

    /** Submit, then Yes on the confirmation. */
    protected static void submitAndConfirm(Activity screen) {
        screen.findViewById(R.id.btn_Submit).performClick();
        // Idling lets the confirmation dialog show, so it is the latest dialog when Yes is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
    }

    /** Records the received quantities of an ASN's rows through InwardListActivity. */
    protected static void enter(String asnNo, String... quantities) {
        // The ASN number is passed as the DATA extra, the same way the entry screen's Submit hands
        // it over.
        InwardListActivity list = start(InwardListActivity.class,
                new Intent().putExtra("DATA", asnNo));
        // Quantities go to rows in order; any rows past the given values are left empty.
        for (int i = 0; i < quantities.length; i++) {
            type(row(list, i), quantities[i]);
        }
        submitAndConfirm(list);
    }
}
