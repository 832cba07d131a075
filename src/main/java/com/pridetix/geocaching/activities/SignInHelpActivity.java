/*
 * Lets the user request a password reset or a username recovery, each started by its own button
 * listener, and shows per-field errors and dialogs for the outcome. Background account work is
 * kept in a ListenerRegistry that outlives configuration changes: onRetainNonConfigurationInstance
 * hands it over and onCreate reuses it, attaching this instance's SignInHelpHandler. Dialogs are
 * keyed by string resource ids, and the generic communication error gets its text at prepare time
 * from the dialog arguments.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SignInHelpActivity extends RoboActivity {
	TextView titleBarText;
	com.pridetix.geocaching.geometry.ListenerRegistry accountTaskHolder;
	@InjectView(R.id.FormRowErrorMsgForgotPassword)
	View passwordErrorRow;
	@InjectView(R.id.FormErrorMsgForgotPassword)
	TextView passwordErrorMsg;
	@InjectView(R.id.errorIconForgotPassword)
	View passwordErrorIcon;
	@InjectView(R.id.FormRowErrorMsgForgotUsername)
	View usernameErrorRow;
	@InjectView(R.id.FormErrorMsgForgotUsername)
	TextView usernameErrorMsg;
	@InjectView(R.id.errorIconForgotUsername)
	View usernameErrorIcon;
	@InjectView(R.id.username)
	EditText usernameField;
	@InjectView(R.id.email)
	EditText emailField;
	@InjectView(R.id.resetPasswordButton)
	Button resetPasswordButton;
	@InjectView(R.id.recoverUsernameButton)
	Button recoverUsernameButton;
	private final android.view.View.OnClickListener resetPasswordListener = new RecoverPasswordClickListener(this);
	private final android.view.View.OnClickListener recoverUsernameListener = new RecoverUsernameClickListener(this);
	private Handler accountHandler = new SignInHelpHandler(this);

	static void showPasswordError(SignInHelpActivity activity, String message) {
		// The message is set before the row and icon become visible, so the row never appears with
		// stale text.
		activity.passwordErrorMsg.setText(message);
		activity.passwordErrorRow.setVisibility(View.VISIBLE);
		activity.passwordErrorIcon.setVisibility(View.VISIBLE);
	}

	static void showUsernameError(SignInHelpActivity activity, String message) {
		// Same order as the password error: text first, then the row and icon.
		activity.usernameErrorMsg.setText(message);
		activity.usernameErrorRow.setVisibility(View.VISIBLE);
		activity.usernameErrorIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView and its layout applied
		// after it, or the title bar is not used.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sign_in_help);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		titleBarText = (TextView) findViewById(R.id.titlebarTxt);
		titleBarText.setText(getTitle());
		// Listeners are attached only after setContentView, since that call fills the injected
		// views.
		resetPasswordButton.setOnClickListener(resetPasswordListener);
		recoverUsernameButton.setOnClickListener(recoverUsernameListener);
		// A registry retained from a configuration change is reused so the work it holds
		// continues; a fresh one is made on first launch. Either way the new handler is attached
		// so results reach this instance.
		com.pridetix.geocaching.geometry.ListenerRegistry lHolder = (com.pridetix.geocaching.geometry.ListenerRegistry) getLastNonConfigurationInstance();
		accountTaskHolder = lHolder == null ? new com.pridetix.geocaching.geometry.ListenerRegistry() : lHolder;
		accountTaskHolder.setHandler(accountHandler);
		usernameField.addTextChangedListener(new SignInHelpFirstTextWatcher(this));
		emailField.addTextChangedListener(new SignInHelpSecondTextWatcher(this));
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return accountTaskHolder;
	}

	@Override
	protected Dialog onCreateDialog(int pId, Bundle pArgs) {
		Dialog dialog = null;
		switch (pId) {
			case R.string.Global_error_no_network:
			case R.string.error_account_does_not_exist_for_email:
			case R.string.error_account_does_not_exist_for_username:
				// For these ids the id doubles as the message text.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).setMessage(pId).create();
				break;
			case R.string.Global_error_communicating_with_geocaching_dot_com:
				// The empty message is replaced in onPrepareDialog each time the dialog is shown.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).setMessage("").create();
				break;
			case R.string.reset_password_instructions:
				// Only the reset-instructions dialog gives its OK button a listener; the others
				// simply close.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, new SignInHelpDialogListener(this)).setMessage(pId).create();
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int pId, Dialog pDialog, Bundle pArgs) {
		switch (pId) {
			case R.string.Global_error_communicating_with_geocaching_dot_com: {
				// The default text formats the resource with -1 as its argument. It is used when
				// no arguments are passed, or when they lack an entry under the string value of
				// error_communicating_message.
				String errorMessage = getString(R.string.Global_error_communicating_with_geocaching_dot_com, -1);
				if (pArgs != null) {
					errorMessage = pArgs.getString(getString(R.string.error_communicating_message));
					if (errorMessage == null) {
						errorMessage = getString(R.string.Global_error_communicating_with_geocaching_dot_com, -1);
					}
				}

				((AlertDialog) pDialog).setMessage(errorMessage);
				break;
			}
		}
	}
}
