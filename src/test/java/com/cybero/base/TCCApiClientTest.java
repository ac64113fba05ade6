/*
 * Tests TCCApiClient.start against the backend rule: when it signs in, when a token kept in shared
 * preferences is enough, and that a token stored by a sign-in survives a new client. outcome is
 * passed as the listener, and its result is compared with success or failure.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCCApiClientTest {

	@ClassRule
	public static ExternalResource backend = TestSupport.backend();
	private final TestSupport.Outcome outcome = new TestSupport.Outcome();

	@Test
	public void aBackendIdUnder1000FailsWithoutARequest() {
		TCCApiClient.sharedApiClient().start(999, outcome);

		// a request would answer later, on the main looper
		assertEquals("failure", outcome.result);
	}

	@Test
	public void aKeptUnexpiredTokenIsUsedWithoutSigningIn() {
		TCCSharedPrefs prefs = TCCSharedPrefs.getInstance(TCCApplication.getInstance());
		// These keys are the ones TCCApiClient reads; an expiry a minute ahead counts as
		// unexpired, so success is asserted without idling.
		prefs.storeStringPreference("cyberoAccessToken", "kept");
		prefs.storeLongPreference("cyberoExpiresKey", System.currentTimeMillis() + 60000);

		TCCApiClient.sharedApiClient().start(18754, outcome);

		assertEquals("success", outcome.result);
	}

	@Test
	public void anExpiredTokenSignsInAgainAndARefusedSignInFails() throws Exception {
		TCCSharedPrefs prefs = TCCSharedPrefs.getInstance(TCCApplication.getInstance());
		prefs.storeStringPreference("cyberoAccessToken", "kept");
		// An expiry 1 ms in the past makes the kept token stale and forces a sign-in.
		prefs.storeLongPreference("cyberoExpiresKey", System.currentTimeMillis() - 1);

		// the secret derived from another id than the app's own is refused
		TCCApiClient.sharedApiClient().start(1234, outcome);
		TestSupport.idleUntil(() -> outcome.result != null);

		assertEquals("failure", outcome.result);
	}

	@Test
	public void aTokenKeptFromASignInAuthorisesCallsAfterARestart() throws Exception {
		// An expiry of 0 lies in the past, so this start signs in whatever token is stored.
		TCCSharedPrefs.getInstance(TCCApplication.getInstance()).storeLongPreference("cyberoExpiresKey", 0);
		TCCApiClient.sharedApiClient().start(18754, outcome);
		TestSupport.idleUntil(() -> outcome.result != null);
		// a new start of the app has only what the sign-in stored
		Field singleton = TCCApiClient.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		// Clearing the private static field makes the next sharedApiClient a new client that has
		// only the preferences to go on.
		singleton.set(null, null);
		TestSupport.Outcome restarted = new TestSupport.Outcome();
		TestSupport.Outcome sent = new TestSupport.Outcome();

		TCCApiClient.sharedApiClient().start(18754, restarted);
		// Sent straight after start without idling, relying on the kept token letting start
		// succeed at once.
		TCCApiClient.sharedApiClient().restPostCall("/api/v1/sendmail", Arrays.<NameValuePair>asList(new BasicNameValuePair("from", "a@example.org"),
				new BasicNameValuePair("to", "b@example.org"), new BasicNameValuePair("subject", "S"), new BasicNameValuePair("textbody", "T")), sent);
		TestSupport.idleUntil(() -> sent.result != null);

		assertEquals("success", restarted.result);
		assertEquals("success", sent.result);
	}
}
