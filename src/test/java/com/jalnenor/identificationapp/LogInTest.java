/*
 * Drives the log-in screen by filling the email and password fields and clicking the button, then
 * checks the screen's result, the accounts the test server holds and the user id the app saved.
 * Failures are read as error text on the email field. The one exception is the short-password
 * check, which lands on the password field.
 */
package com.jalnenor.identificationapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalnenor.identificationapp.activities.LogInActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in / sign up checks the fields, posts to the server and shows its answers. */
public class LogInTest extends AppTestBase {

    private LogInActivity login;

    @Test
    public void signingUpCreatesTheAccountStoresItsIdAndFinishesWithOk() {
        // nanoTime makes the address new on each run, so sign-up cannot hit an account that
        // already exists.
        String email = "grower" + System.nanoTime() + "@example.com";
        login = start(LogInActivity.class, new Intent());

        submit(email, "harvest2026");
        waitFor("the sign-up answer", login::isFinishing);

        // A successful sign-up must set the result to OK and also save the server's user id for
        // the new account.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(server.accounts.containsKey(email));
        assertEquals(server.accounts.get(email).userId(), app.getSavedUserId());
    }

    @Test
    public void eachFailureIsShownOnTheEmailFieldAndNothingIsStored() {
        login = start(LogInActivity.class, new Intent());

        // Sign up (the default) refuses a short password before posting anything.
        submit("short@example.com", "7chars!");
        assertEquals(login.getString(R.string.password_too_short), error(R.id.edit_password));
        // This address must already exist on the test server for sign-up to be refused.
        submitExpecting("grower@example.com", "harvest2026", R.string.user_already_exists);

        login.findViewById(R.id.radio_login).performClick();
        submitExpecting("not-an-address", "harvest2026", R.string.invalid_email);
        submitExpecting("grower@example.com", "wrong-password", R.string.unsuccesful_login);
        // After setNetwork(-1), a correct log-in must end in the unknown-error message instead of
        // success.
        setNetwork(-1);
        submitExpecting("grower@example.com", "harvest2026", R.string.unknown_error);

        assertFalse(server.accounts.containsKey("short@example.com"));
        assertNull(app.getSavedUserId());
        assertFalse(login.isFinishing());
    }

    private void submit(String email, String password) {
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    private void submitExpecting(String email, String password, int message) {
        ((EditText) login.findViewById(R.id.edit_email)).setError(null);
        submit(email, password);
        String expected = login.getString(message);
        waitFor(expected, () -> expected.equals(error(R.id.edit_email)));
    }

    private String error(int field) {
        // No error gives null rather than a CharSequence, so callers can compare with equals or
        // assertEquals directly.
        CharSequence error = ((EditText) login.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }
}
