/*
 * Checks that the legal line under the sign-in form opens the terms and privacy screens. tapLink
 * finds a clickable span by its visible text and calls its onClick. page reads the HTML last
 * loaded into the screen's WebView through Robolectric's shadow. Both links are tapped on the same
 * sign-in screen, and each tap starts a new terms screen whose title and heading are compared.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;

/** The terms of use and the privacy policy, opened from the sign-in form's legal line. */
public class SignInTermsTest extends AppTestCase {

  /** Taps the link in the legal line whose text is the given one. */
  private static void tapLink(TextView legal, String linkText) {
    Spanned text = (Spanned) legal.getText();
    // Spans are matched by the text they cover, so a link is found by its label wherever it sits
    // in the line; calling onClick directly needs no touch at text coordinates.
    for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
      if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
        span.onClick(legal);
        return;
      }
    }
    // If no span has that exact label, the test fails with the whole legal text in the message.
    throw new AssertionError("no link " + linkText + " in " + text);
  }

  private static String page(TermsAndPrivacyActivity screen) {
    WebView web = (WebView) screen.findViewById(R.id.webviewContent);
    // Only the last loadDataWithBaseURL call is read, so a page loaded any other way would not be
    // seen.
    return shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void opensTheTermsAndThePrivacyPolicy() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    TextView legal = (TextView) signIn.findViewById(R.id.signinLegal);
    assertTrue(legal.getText().toString().contains("Terms of Use"));

    tapLink(legal, "Terms of Use");
    TermsAndPrivacyActivity terms = next(signIn, TermsAndPrivacyActivity.class);
    assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.titlebarTxt)).getText().toString());
    assertTrue(page(terms).contains("<h2>Terms of Use</h2>"));

    tapLink(legal, "Privacy Policy");
    TermsAndPrivacyActivity privacy = next(signIn, TermsAndPrivacyActivity.class);
    assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.titlebarTxt)).getText().toString());
    assertTrue(page(privacy).contains("<h2>Privacy Policy</h2>"));
  }
}
