// Stand-in for com.a.b.e, the login-dialog listener of an obfuscated social sign-in library that
// no registry here serves. Written from the app's callers only; the names are kept as the app
// uses them.
package com.a.b;

import android.os.Bundle;

public interface e {

	/** The login was cancelled. */
	void a();

	/** The login completed; the session now holds the token. */
	void a(Bundle values);

	/** The login failed with the library's first error type. */
	void a(a error);

	/** The login failed with the library's second error type. */
	void a(f error);
}
