/*
 * Runs the sign-in flow, switching one activity among a mode chooser, native sign-in and
 * account-creation forms, and Facebook link or new-account forms. setMode is the one place that
 * inflates a layout and binds its buttons. It inflates only when leaving the SignIn chooser, so
 * later switches between the native tabs just toggle which form is visible. Validation and error
 * helpers are static so the listener classes built with this activity can drive them. The mode and
 * access token survive recreation through saved state, and the account registry through the
 * retained non-configuration instance, to which onCreate reattaches this activity's handler.
 */
package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.pridetix.geocaching.R;

import javax.annotation.Nullable;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SignInActivity extends RoboActivity {
	TextView titleBarText;
	/**
	 * Passed to the next instance through onRetainNonConfigurationInstance so it survives a
	 * configuration change; onCreate attaches accountHandler to it.
	 */
	com.pridetix.geocaching.geometry.ListenerRegistry accountTaskHolder;
	com.a.b.b facebookSession = new com.a.b.b("YOUR_FACEBOOK_APP_ID");
	/**
	 * Saved in onSaveInstanceState and restored in onCreate under the FacebookAccessToken key.
	 */
	String facebookAccessToken;
	@Nullable
	@InjectView(R.id.signInButton)
	Button signInButton;
	@Nullable
	@InjectView(R.id.signInFacebookButton)
	Button signInFacebookButton;
	@Nullable
	@InjectView(R.id.createAccountButton)
	Button createAccountButton;
	@Nullable
	@InjectView(R.id.signInHelpButton)
	Button signInHelpButton;
	@Nullable
	@InjectView(R.id.signInUsername)
	EditText signInUsername;
	@Nullable
	@InjectView(R.id.signInPassword)
	EditText signInPassword;
	@Nullable
	@InjectView(R.id.createUsername)
	EditText createUsername;
	@Nullable
	@InjectView(R.id.createPassword)
	EditText createPassword;
	@Nullable
	@InjectView(R.id.createEmail)
	EditText createEmail;
	@Nullable
	@InjectView(R.id.newsletterCheckBox)
	CheckBox newsletterCheckBox;
	@Nullable
	@InjectView(R.id.newAccountTab)
	Button newAccountTab;
	@Nullable
	@InjectView(R.id.signInTab)
	Button signInTab;
	@Nullable
	@InjectView(R.id.newAccountLayout)
	View newAccountLayout;
	@Nullable
	@InjectView(R.id.signInLayout)
	View signInLayout;
	@Nullable
	@InjectView(R.id.createLegal)
	TextView createLegal;
	@Nullable
	@InjectView(R.id.signinLegal)
	TextView signinLegal;
	@Nullable
	@InjectView(R.id.newAccountButton)
	Button newAccountButton;
	@Nullable
	@InjectView(R.id.errorIconUsername)
	View usernameErrorIcon;
	@Nullable
	@InjectView(R.id.FormRowErrorMsgUsername)
	TableRow usernameErrorRow;
	@Nullable
	@InjectView(R.id.username_error_msg)
	TextView usernameErrorMsg;
	@Nullable
	@InjectView(R.id.successIconUsername)
	View usernameSuccessIcon;
	@Nullable
	@InjectView(R.id.progressBarUsername)
	View usernameProgressBar;
	@Nullable
	@InjectView(R.id.errorIconPassword)
	View passwordErrorIcon;
	@Nullable
	@InjectView(R.id.FormRowErrorMsgPassword)
	TableRow passwordErrorRow;
	@Nullable
	@InjectView(R.id.password_error_msg)
	TextView passwordErrorMsg;
	@Nullable
	@InjectView(R.id.errorIconEmail)
	View emailErrorIcon;
	@Nullable
	@InjectView(R.id.FormRowErrorMsgEmail)
	TableRow emailErrorRow;
	@Nullable
	@InjectView(R.id.email_error_msg)
	TextView emailErrorMsg;
	/**
	 * Starts as SignIn so the first setMode from onCreate always inflates a layout; setMode
	 * compares against this old value before overwriting it.
	 */
	private SignInMode mode = SignInMode.SignIn;
	/**
	 * These listener instances are shared across layout switches, while the tab, help and
	 * validation listeners are created anew on each bind.
	 */
	private final android.view.View.OnClickListener createAccountListener = new SignInCreateAccountClickListener(this);
	private final android.view.View.OnClickListener facebookNewAccountListener = new SignInUsernameLoginClickListener(this);
	private final android.view.View.OnClickListener facebookLinkListener = new SignInLinkAccountClickListener(this);
	private Handler accountHandler = new SignInHandler(this);

	private void bindUsernameValidation() {
		createUsername.setOnFocusChangeListener(new UsernameFocusListener(this));
		createUsername.addTextChangedListener(new ClearStatusTextWatcher(this));
	}

	private void showUsernameError(int pMessageId) {
		// Returns quietly when the current layout lacks the username error views.
		if (usernameErrorMsg == null || usernameErrorIcon == null || usernameErrorRow == null) {
			return;
		}

		usernameErrorMsg.setText(pMessageId);
		usernameErrorIcon.setVisibility(View.VISIBLE);
		usernameErrorRow.setVisibility(View.VISIBLE);
		// Showing an error hides the success icon, so the two never appear together.
		setUsernameSuccessVisible(false);
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, SignInActivity.class));
	}

	private void setupLegalText(final TextView legalTextView) {
		// Cleared first because the pieces are added with append; calling this again on the same
		// view would otherwise duplicate the text.
		legalTextView.setText("");
		String terms = getString(R.string.terms_of_use);
		String privacyPolicy = getString(R.string.privacy_policy);
		SpannableString termsStr = new SpannableString(terms);
		termsStr.setSpan(new TermsOfUseSpan(this), 0, terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		termsStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gc_brown)), 0, terms.length(), 0);
		SpannableString privacyPolicyStr = new SpannableString(privacyPolicy);
		privacyPolicyStr.setSpan(new PrivacyPolicySpan(this), 0, privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		privacyPolicyStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gc_brown)), 0, privacyPolicy.length(), 0);
		String originalStr = getString(R.string.signin_legal_agreement_s_and_s, terms, privacyPolicy);
		// Splits the formatted agreement around the first occurrence of each phrase, which both
		// must appear with terms first. Example: text "Agree to T and P." with terms "T" and
		// policy "P" gives tIdx=9, pIdx=15, prefix "Agree to ", suffix " and ", postfix ".".
		int tIdx = originalStr.indexOf(terms);
		int pIdx = originalStr.indexOf(privacyPolicy);
		String prefix = originalStr.substring(0, tIdx);
		String suffix = originalStr.substring(prefix.length() + terms.length(), pIdx);
		String postfix = originalStr.substring(prefix.length() + terms.length() + suffix.length() + privacyPolicy.length());
		legalTextView.append(prefix);
		legalTextView.append(termsStr);
		legalTextView.append(suffix);
		legalTextView.append(privacyPolicyStr);
		legalTextView.append(postfix);
		// The movement method is set so taps on the spans in the text reach them.
		legalTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	static void openDashboard(SignInActivity activity) {
		// CLEAR_TOP closes activities above an existing dashboard in the task instead of stacking
		// another one.
		activity.startActivity(DashboardActivity.createIntent(true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	static void displayUsernameError(SignInActivity activity, int messageId) {
		activity.showUsernameError(messageId);
	}

	static void hideKeyboard(SignInActivity activity, View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// Hides the keyboard and every field error that the current layout has.
	static void clearFieldErrors(SignInActivity activity, View view) {
		// Keyboard first, then each error; the password and email rows exist only in some layouts,
		// so those hides are guarded here because their helpers have no null checks.
		hideKeyboard(activity, view);
		activity.hideUsernameError();
		if (activity.passwordErrorRow != null) {
			activity.hidePasswordError();
		}
		if (activity.emailErrorRow != null) {
			activity.hideEmailError();
		}
	}

	static void showUsernameProgress(SignInActivity activity, boolean visible) {
		activity.setUsernameProgressVisible(visible);
	}

	private void setUsernameSuccessVisible(boolean pVisible) {
		if (usernameSuccessIcon == null) {
			return;
		}

		int lVisibility = pVisible ? View.VISIBLE : View.GONE;
		usernameSuccessIcon.setVisibility(lVisibility);
	}

	// Shows the matching field errors and returns whether the new-account form can be submitted.
	static boolean validateNewAccount(SignInActivity activity, String username, String password, String email) {
		// Every check runs so all failing fields show an error at once, and later username checks
		// overwrite earlier messages: an empty username first gets the 2-character message, then
		// username_required. A 21-character username gets must_be_less_than_20. Lengths are taken
		// after trimming, so " a " counts as 1. An empty email shows its error and keeps the
		// result false; otherwise the result equals fieldsValid.
		boolean valid = false;
		boolean fieldsValid = true;
		if (password.trim().length() < 2) {
			activity.showPasswordLengthError();
			fieldsValid = false;
		}
		if (username.trim().length() < 2) {
			activity.showUsernameError(R.string.must_be_at_least_2_chars_long);
			fieldsValid = false;
		}
		if (username.trim().length() > 20) {
			activity.showUsernameError(R.string.must_be_less_than_20);
			fieldsValid = false;
		}
		if (username.trim().equals("")) {
			activity.showUsernameError(R.string.username_required);
			fieldsValid = false;
		}
		if (email.trim().equals("")) {
			activity.showEmailError(R.string.email_required);
		} else {
			valid = fieldsValid;
		}
		return valid;
	}

	final void showNewAccountForm() {
		// The tab for the visible form is disabled and the other enabled. Nothing is inflated
		// here, so the new-account and sign-in views must already be present.
		newAccountTab.setEnabled(false);
		newAccountLayout.setVisibility(View.VISIBLE);
		signInTab.setEnabled(true);
		signInLayout.setVisibility(View.GONE);
		mode = SignInMode.NativeSignIn_NewAccount;
	}

	private void showEmailError(int pErrorMsgId) {
		// Has no null checks, unlike the username helpers, so it needs a layout that includes the
		// email views.
		emailErrorMsg.setText(pErrorMsgId);
		emailErrorIcon.setVisibility(View.VISIBLE);
		emailErrorRow.setVisibility(View.VISIBLE);
	}

	static void displayEmailError(SignInActivity activity, int messageId) {
		activity.showEmailError(messageId);
	}

	static void showUsernameSuccess(SignInActivity activity, boolean visible) {
		activity.setUsernameSuccessVisible(visible);
	}

	private void setUsernameProgressVisible(boolean pVisible) {
		if (usernameProgressBar == null) {
			return;
		}

		int lVisibility = pVisible ? View.VISIBLE : View.GONE;
		usernameProgressBar.setVisibility(lVisibility);
	}

	final void showSignInForm() {
		// Mirror of showNewAccountForm: disables the sign-in tab, shows the sign-in form and
		// records the existing-account mode.
		newAccountTab.setEnabled(true);
		newAccountLayout.setVisibility(View.GONE);
		signInTab.setEnabled(false);
		signInLayout.setVisibility(View.VISIBLE);
		mode = SignInMode.NativeSignIn_ExistingAccount;
	}

	private void bindNewAccountTab() {
		newAccountTab.setOnClickListener(new SignInButtonClickListener(this));
	}

	private void bindSignInTab() {
		signInTab.setOnClickListener(new SignInRetryClickListener(this));
	}

	private void bindSignInHelp() {
		signInHelpButton.setOnClickListener(new SignInHelpClickListener(this));
	}

	final void hideUsernameError() {
		// Only the row and icon are hidden; the message text stays in place for the next show.
		if (usernameErrorIcon == null || usernameErrorRow == null) {
			return;
		}

		usernameErrorIcon.setVisibility(View.GONE);
		usernameErrorRow.setVisibility(View.GONE);
	}

	final void showPasswordLengthError() {
		// Password and email helpers touch their views unguarded, so they need a layout with those
		// views.
		passwordErrorMsg.setText(R.string.must_be_at_least_2_chars_long);
		passwordErrorIcon.setVisibility(View.VISIBLE);
		passwordErrorRow.setVisibility(View.VISIBLE);
	}

	final void hidePasswordError() {
		passwordErrorIcon.setVisibility(View.GONE);
		passwordErrorRow.setVisibility(View.GONE);
	}

	final void hideEmailError() {
		emailErrorIcon.setVisibility(View.GONE);
		emailErrorRow.setVisibility(View.GONE);
	}

	public final void setMode(SignInMode pMode) {
		// The branch is chosen by the new mode, but whether a layout is inflated depends on the
		// old one; the mode field is updated only at the end.
		switch (pMode) {
			case SignIn:
				// SignIn always re-inflates the chooser layout, replacing any form views, and
				// binds its three buttons afresh.
				setContentView(R.layout.sign_in);
				signInFacebookButton.setOnClickListener(new FacebookLoginClickListener(this));
				signInButton.setOnClickListener(new NativeExistingAccountClickListener(this));
				newAccountButton.setOnClickListener(new NativeNewAccountClickListener(this));
				break;
			case FacebookSignIn_ExistingAccount:
				// Facebook forms inflate only when arriving from the chooser; from any other mode
				// the call just records the new mode.
				if (mode == SignInMode.SignIn) {
					setContentView(R.layout.sign_in_forms_fb_link);
					signInButton.setOnClickListener(facebookLinkListener);
					bindSignInHelp();
					// The sign-in button is reused as the link button, so its label is replaced.
					signInButton.setText(getString(R.string.link_account));
					setupLegalText(signinLegal);
				}

				break;
			case FacebookSignIn_NewAccount:
				if (mode == SignInMode.SignIn) {
					setContentView(R.layout.sign_in_forms_fb_new);
					createAccountButton.setOnClickListener(facebookNewAccountListener);
					signInButton.setOnClickListener(facebookLinkListener);
					bindSignInTab();
					bindSignInHelp();
					bindNewAccountTab();
					bindUsernameValidation();
					hideUsernameError();
					setupLegalText(createLegal);
					setupLegalText(signinLegal);
					// Username status indicators start hidden; only the validation listeners
					// reveal them.
					setUsernameProgressVisible(false);
					setUsernameSuccessVisible(false);
				}

				break;
			case NativeSignIn_ExistingAccount:
			case NativeSignIn_NewAccount:
				// Inflates sign_in_forms once when leaving the chooser; switching between the
				// existing and new account tabs afterwards skips this block and only toggles
				// visibility.
				if (mode == SignInMode.SignIn) {
					setContentView(R.layout.sign_in_forms);
					createAccountButton.setOnClickListener(createAccountListener);
					createAccountButton.setText(getString(R.string.create_button));
					signInButton.setOnClickListener(new SignInPasswordLoginClickListener(this));
					bindSignInHelp();
					bindSignInTab();
					bindNewAccountTab();
					bindUsernameValidation();
					createPassword.addTextChangedListener(new SignInFirstTextWatcher(this));
					createEmail.addTextChangedListener(new SignInSecondTextWatcher(this));
					hideUsernameError();
					hidePasswordError();
					hideEmailError();
					setUsernameProgressVisible(false);
					setUsernameSuccessVisible(false);
					setupLegalText(signinLegal);
					setupLegalText(createLegal);
				}

				// Runs on every native call, so the right form shows whether or not the layout was
				// just inflated.
				if (pMode == SignInMode.NativeSignIn_ExistingAccount) {
					showSignInForm();
				} else {
					showNewAccountForm();
				}

				break;
		}

		mode = pMode;
	}

	@Override
	protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		// Non-OK results are ignored for every request code, including the Facebook one.
		if (pResultCode != RESULT_OK) {
			return;
		}

		// Request codes are view id resources. The Facebook result is passed on unchanged, and the
		// help screen's result, when it carries data, fills the username field with the extra
		// stored under the recovered_username string key.
		switch (pRequestCode) {
			case R.id.facebook_signin_activity_id:
				facebookSession.a(pRequestCode, pResultCode, pData);
				break;
			case R.id.sign_in_help_activity_id:
				if (pData != null) {
					signInUsername.setText(pData.getStringExtra(getString(R.string.recovered_username)));
				}

				break;
			default:
		}
	}

	@Override
	public void onBackPressed() {
		// From the chooser, Back sends the whole task to the background instead of finishing; from
		// any form it returns to the chooser.
		if (mode == SignInMode.SignIn) {
			moveTaskToBack(true);
		} else {
			setMode(SignInMode.SignIn);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before content is set, and its layout applied
		// with setFeatureInt after it, for the title bar to appear.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(R.layout.sign_in);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		titleBarText = (TextView) findViewById(R.id.titlebarTxt);
		titleBarText.setText(getTitle());
		// A registry retained from a configuration change is reused; a fresh one is made on first
		// launch. Either way this instance's handler is attached so results reach the live
		// activity.
		com.pridetix.geocaching.geometry.ListenerRegistry lHolder = (com.pridetix.geocaching.geometry.ListenerRegistry) getLastNonConfigurationInstance();
		accountTaskHolder = lHolder == null ? new com.pridetix.geocaching.geometry.ListenerRegistry() : lHolder;
		accountTaskHolder.setHandler(accountHandler);
		SignInMode signInMode = SignInMode.SignIn;
		// Without saved state the screen starts in the chooser. With it, the saved mode is
		// restored, and since the mode field is still SignIn at this point, setMode inflates the
		// matching layout even for a form mode.
		if (savedInstanceState != null) {
			signInMode = (SignInMode) savedInstanceState.getSerializable("CurrentMode");
			facebookAccessToken = savedInstanceState.getString("FacebookAccessToken");
		}

		setMode(signInMode);
	}

	@Override
	protected Dialog onCreateDialog(int pId) {
		// Dialog ids are string resource ids; any id not listed yields null.
		Dialog dialog = null;
		switch (pId) {
			case R.string.incorrect_username_or_password:
			case R.string.Global_error_no_network:
			case R.string.could_not_connect_to_facebook:
				// For these ids the id also serves as the message.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).setMessage(pId).create();
				break;
			case R.string.Global_error_communicating_with_geocaching_dot_com:
				// The empty message is filled in onPrepareDialog from the dialog arguments each
				// time it is shown.
				dialog = new AlertDialog.Builder(this).setMessage("").setPositiveButton(R.string.ok, null).create();
				break;
			case R.string.error_linking_with_facebook:
				// Only the linking error gives its OK button a listener; the others just dismiss.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, new SignInFinishDialogListener(this)).setMessage("").create();
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int pId, Dialog pDialog, Bundle pArgs) {
		switch (pId) {
			case R.string.error_linking_with_facebook: {
				// The message is read from the arguments under the string value of
				// error_communicating_message, so callers showing these dialogs pass a bundle.
				String errorMessage = pArgs.getString(getString(R.string.error_communicating_message));
				((AlertDialog) pDialog).setMessage(errorMessage);
				break;
			}
			case R.string.Global_error_communicating_with_geocaching_dot_com: {
				String errorMessage = pArgs.getString(getString(R.string.error_communicating_message));
				((AlertDialog) pDialog).setMessage(errorMessage);
				break;
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the registry to the recreated activity, which picks it up in onCreate via
		// getLastNonConfigurationInstance.
		return accountTaskHolder;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads back.
		outState.putSerializable("CurrentMode", mode);
		outState.putString("FacebookAccessToken", facebookAccessToken);
	}
}
