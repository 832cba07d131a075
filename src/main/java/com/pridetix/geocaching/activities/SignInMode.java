/*
 * Names the sign-in screen states that the listeners and SignInHandler pass to
 * SignInActivity.setMode.
 */
package com.pridetix.geocaching.activities;

public enum SignInMode {
	FacebookSignIn_NewAccount,
	FacebookSignIn_ExistingAccount,
	NativeSignIn_NewAccount,
	NativeSignIn_ExistingAccount,
	SignIn;
}
