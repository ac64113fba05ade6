/*
 * Tests the feedback form on page 2 against the local backend. Each test empties the mail record,
 * opens the page and walks its first module's views to find the text fields and the button. It
 * then fills the fields, taps the button and waits for a toast or an alert dialog. Finally it
 * checks the recorded mail, the message shown, which fields were cleared and whether the form can
 * be used again.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TCMMailFeedbackTest {

	/**
	 * As a class rule the backend starts once before the first test and stops after the last, so
	 * all tests share one server on its fixed port.
	 */
	@ClassRule
	public static ExternalResource backend = TestSupport.backend();
	private TCCMainActivity activity;
	/**
	 * Filled in view-tree order: submit expects index 0 to be the address, 1 the name and 2 the
	 * feedback. JUnit makes a new instance for each test, so the list starts empty every time.
	 */
	private List<EditText> fields = new ArrayList<EditText>();
	private Button button;

	@Before
	public void openForm() {
		// The backend appends to this file, so deleting it first lets a missing file mean no mail
		// was sent and lets the whole content be compared.
		BackendServer.MAIL_RECORD.delete();
		activity = TestSupport.openPage(2).get();
		collect(TestSupport.firstModule(activity));
	}

	/**
	 * EditText and Button views are taken but not descended into, other ViewGroups are walked
	 * depth first, and any other view is ignored. If there are several buttons, the last one found
	 * wins.
	 */
	private void collect(View view) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		} else if (view instanceof Button) {
			button = (Button) view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void submit(String address, String name, String feedback) throws Exception {
		fields.get(0).setText(address);
		fields.get(1).setText(name);
		fields.get(2).setText(feedback);
		button.performClick();
		// The answer comes back through the main looper, so this idles it until a toast or dialog
		// appears; idleUntil fails the test after ten seconds.
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void aGoodSubmissionIsSentAsAMail() throws Exception {
		submit("ann@example.org", "Ann", "Lovely map.");

		assertEquals("From: ann@example.org\nTo: feedback@app18754.example\nSubject: App Feedback: Your feedback\n\n"
				+ "App Feedback: Your feedback\n\nTell us what you liked and what we can do better.\n"
				+ "E-mail  ann@example.org\nName  Ann\nFeedback  \nLovely map.\n---\nSent from app 18754\n.\n",
				new String(Files.readAllBytes(BackendServer.MAIL_RECORD.toPath()), "UTF-8"));
		assertEquals(activity.getString(R.string.FormDataSubmitted), ShadowToast.getTextOfLatestToast());
		// After a successful send only the feedback is cleared; the address and name stay filled
		// in.
		assertEquals("", fields.get(2).getText().toString());
		assertEquals("ann@example.org", fields.get(0).getText().toString());
		assertEquals("Ann", fields.get(1).getText().toString());
		assertTrue(button.isEnabled() && fields.get(2).isEnabled());
	}

	@Test
	public void aBadAddressShowsTheAlertAndSendsNothing() throws Exception {
		submit("ann at example", "Ann", "Lovely map.");

		// The invalid address is rejected with an alert before anything is sent.
		assertEquals(activity.getString(R.string.MessageInvalidEmail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Idling one more second gives any late toast or request time to show, so the checks below
		// prove nothing was sent, not just not sent yet.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(BackendServer.MAIL_RECORD.exists());
	}

	@Test
	public void aRefusedMailReportsTheFailureAndEnablesTheForm() throws Exception {
		// a kept token that the backend never issued: the mail call itself is refused
		TCCSharedPrefs prefs = TCCSharedPrefs.getInstance(TCCApplication.getInstance());
		prefs.storeStringPreference("cyberoAccessToken", "unknown");
		// The expiry is set a minute ahead, so the stored token has not yet expired when submit
		// runs.
		prefs.storeLongPreference("cyberoExpiresKey", System.currentTimeMillis() + 60000);

		submit("ann@example.org", "Ann", "Lovely map.");

		assertEquals("Form data send failed.", ShadowToast.getTextOfLatestToast());
		// On failure the feedback text is kept and the form is enabled again.
		assertEquals("Lovely map.", fields.get(2).getText().toString());
		assertTrue(button.isEnabled() && fields.get(0).isEnabled());
		assertFalse(BackendServer.MAIL_RECORD.exists());
	}
}
