/*
 * Runs one screen that either logs a user in or signs one up with an email and password, picked by
 * two radio buttons. onCreate binds the widgets, sets up the toolbar and wires the forgot-password
 * and submit buttons. Submitting validates the fields, then posts the same request to the login or
 * the signup endpoint depending on which radio button is checked. Errors land on the email field,
 * and on success saveUserId stores the returned user id and finishes with RESULT_OK. onResume
 * reports a screen view to two analytics trackers.
 */
package com.jalnenor.identificationapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.at.ATParams;
import com.jalnenor.identificationapp.App;
import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.models.User;
import com.jalnenor.identificationapp.services.LoginSignupRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This screen has a log in and sign up form.
 */
public class LogInActivity extends AppCompatActivity {

    /**
     * These seven fields are null until ButterKnife.inject(this) runs in onCreate.
     */
    @InjectView(R.id.button_login) Button login;
    @InjectView(R.id.button_forgot) Button buttonForgot;
    @InjectView(R.id.radio_login) RadioButton radioLogin;
    @InjectView(R.id.radio_signup) RadioButton radioSignup;
    @InjectView(R.id.edit_email) EditText editEmail;
    @InjectView(R.id.edit_password) EditText editPassword;
    @InjectView(R.id.password_visibility) ImageView passwordVisibility;
    /**
     * False means the password is masked; togglePassword flips it after swapping the icon and
     * input type.
     */
    boolean passwordVisible = false;

    /**
     * Found by hand inside the toolbar in onCreate, then retitled by onRadioButtonClicked.
     */
    TextView toolbarTitle;
    private Tracker tracker;
    private String screenName = "Login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get tracker
        App application = (App) getApplication();
        // Kept for onResume, which sends a screen view on every resume.
        tracker = application.getDefaultTracker();

        setContentView(R.layout.activity_log_in);

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bayer_dark_green));
        }
        // Must follow setContentView, because the views are looked up in the content just set; the
        // listeners below would throw on null fields otherwise.
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title starts as the sign-up string, whatever radio button the layout checks, until a
        // radio click changes it.
        toolbarTitle.setText(getString(R.string.signup));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Keeps the soft keyboard closed when the screen opens, even though it holds edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        buttonForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is two string resources joined end to end, handed to whatever app
                // handles ACTION_VIEW for that URI.
                String url = getResources().getString(R.string.bayer_forgot_password) +
                              getString(R.string.external_link_suffix);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails no request is sent; validateFields has already put the
                // error messages on the fields.
                if (validateFields()) {
                    LoginSignupRequest request = new LoginSignupRequest(editEmail.getText()
                        .toString(), editPassword.getText().toString());
                    // Both modes send the same email and password request; only the endpoint and
                    // the error texts differ.
                    if (radioLogin.isChecked()) {
                        App.getInstance().api.postMyAccountLogin(request,
                            new Callback<User>() {
                                @Override
                                public void success(User user, Response response) {
                                    handleResponse(user, response);
                                }

                                void handleResponse(User user, Response response) {
                                    // A 204 still reaches success, but here it means the email was
                                    // rejected; the user object is not read in that case.
                                    if (response.getStatus() == 204) {
                                        editEmail.setError(getString(R.string.invalid_email));
                                    } else {
                                        Log.d("Success", "logged in: " + response);
                                        Toast.makeText(getApplicationContext(),
                                            getString(R.string.logged_in),
                                            Toast.LENGTH_SHORT).show();
                                        // saveUserId also closes the screen, so this is the last
                                        // step of a successful login.
                                        saveUserId(user.getUserId());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    Log.d("Error", "log in error " + retrofitError.getMessage());
                                    // Network errors carry no response
                                    if (retrofitError.getResponse() != null
                                            && retrofitError.getResponse().getStatus() == 401) {
                                        // A 401 from the login endpoint means bad credentials;
                                        // every other failure, including a network error, shows
                                        // the generic error.
                                        editEmail.setError(
                                            getString(R.string.unsuccesful_login));
                                    } else {
                                        editEmail.setError(getString(R.string.unknown_error));
                                    }
                                }
                            });
                    } else {
                        // Sign-up mirrors the login callback, except that a 401 here means the
                        // email is already registered.
                        App.getInstance().api.postDocumentAlertSignup(request, new Callback<User>() {
                            @Override
                            public void success(User user, Response response) {
                                handleSignupResponse(user, response);
                            }

                            void handleSignupResponse(User user, Response response) {
                                // As with login, a 204 is treated as a rejected email and no user
                                // id is saved.
                                if (response.getStatus() == 204) {
                                    editEmail.setError(getString(R.string.invalid_email));
                                } else {
                                    Log.d("Success", "Signed up: " + response);
                                    Toast.makeText(getApplicationContext(),
                                        getString(R.string.signed_up),
                                        Toast.LENGTH_SHORT).show();
                                    saveUserId(user.getUserId());
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Log.d("Error", "sign up error " + retrofitError.getMessage());
                                // Network errors carry no response
                                if (retrofitError.getResponse() != null
                                        && retrofitError.getResponse().getStatus() == 401) {
                                    editEmail.setError(
                                        getString(R.string.user_already_exists));
                                } else {
                                    editEmail.setError(getString(R.string.unknown_error));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Writes the id to the private preferences file named by a string resource, under a key that
     * is also a string resource, then returns RESULT_OK with an empty intent to the caller.
     */
    private void saveUserId(String userId) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.preferences),
            Context.MODE_PRIVATE).edit();
        editor.putString(getString(R.string.user_id), userId);
        // commit writes synchronously, so the id is on disk before finish hands control back to
        // the calling screen.
        editor.commit();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Sets error messages on the fields. An empty email fails, and so does a sign-up password of
     * 7 characters; 8 passes.
     */
    public boolean validateFields() {
        // Both checks always run, so the email and password fields can show errors at the same
        // time.
        boolean isValid = true;
        if (editEmail.getText().length() == 0) {
            editEmail.setError(getString(R.string.empty_email));
            isValid = false;
        }
        // In login mode the password is not checked at all, so an empty password is sent to the
        // server.
        if (radioSignup.isChecked()) {
            if (editPassword.getText().length() < 8) {
                editPassword.setError(getString(R.string.password_too_short));
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow just closes this screen, with no result set.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Trace from the start: passwordVisible is false, so the else branch shows the open-eye icon
     * and plain text, then the flag becomes true; the next call masks the text again.
     */
    public void togglePassword(View view) {
        if (passwordVisible) {
            passwordVisibility.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_action_visibility_off));
            // Setting the input type may move the cursor, but the typed text stays in the field.
            editPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                                      InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordVisibility.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_action_visibility));
            editPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                                      InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }

    public void onRadioButtonClicked(View view) {
        // Only the button that is now checked changes the screen; a click that leaves it unchecked
        // does nothing.
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radio_signup:
                if (checked) {
                    toolbarTitle.setText(getString(R.string.signup));
                    login.setText(getResources().getString(R.string.signup));
                    // INVISIBLE keeps the forgot-password button's space in the layout, so
                    // switching modes does not shift the other widgets.
                    buttonForgot.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radio_login:
                if (checked) {
                    toolbarTitle.setText(getString(R.string.login));
                    login.setText(getResources().getString(R.string.login));
                    // Password recovery is offered only in login mode.
                    buttonForgot.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name comes from a string resource read through the App instance; the bare block
        // only groups the two tag calls.
        ATParams params = new ATParams();
        {
            params.setPage(App.getInstance()
                .getString(R.string.at_tag_product_alerts_signup_screen));
            params.xt_sendTag();
        }
        // This runs on every resume, so coming back to the screen counts as a new screen view.
        Log.i("GA", "Setting screen name: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before super lets the Calligraphy library apply its fonts to
        // every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
