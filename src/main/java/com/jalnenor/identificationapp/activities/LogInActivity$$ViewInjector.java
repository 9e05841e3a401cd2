/*
 * Fills the seven widget fields of a LogInActivity from a layout and clears them again. inject
 * asks the finder for each view by its resource id as a required view, casts it to the field's
 * widget type and stores it on the target. The description string passed with each lookup names
 * the field being filled. reset nulls exactly the same fields, so both methods must change
 * together whenever the activity's fields change.
 */
package com.jalnenor.identificationapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.jalnenor.identificationapp.R;

public class LogInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalnenor.identificationapp.activities.LogInActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_login, "field 'login'");
    target.login = (Button) view;
    view = finder.findRequiredView(source, R.id.button_forgot, "field 'buttonForgot'");
    target.buttonForgot = (Button) view;
    view = finder.findRequiredView(source, R.id.radio_login, "field 'radioLogin'");
    target.radioLogin = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_signup, "field 'radioSignup'");
    target.radioSignup = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_visibility, "field 'passwordVisibility'");
    target.passwordVisibility = (ImageView) view;
  }

  /**
   * After this, any activity code that touches these widgets throws NullPointerException until
   * inject runs again.
   */
  public static void reset(com.jalnenor.identificationapp.activities.LogInActivity target) {
    target.login = null;
    target.buttonForgot = null;
    target.radioLogin = null;
    target.radioSignup = null;
    target.editEmail = null;
    target.editPassword = null;
    target.passwordVisibility = null;
  }
}
