/*
 * Runs TCCHttpClient against a local HttpServer: get must carry the parameters in an encoded query
 * string, and a status other than 200 or a body that is not JSON must end in failure. Each test
 * idles the main looper until outcome, the registered listener, has a result.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCCHttpClientTest {

	private HttpServer server;
	private TCCHttpClient client;
	private final TestSupport.Outcome outcome = new TestSupport.Outcome();
	private final List<Header> noHeaders = new ArrayList<Header>();

	/** Answers /echo with the query it got, still encoded, as JSON, /text with plain text, anything else with 404. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the client's base
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The raw query is echoed still encoded, so the tests can check the encoding the
			// client chose.
			byte[] body = (path.equals("/echo") ? "{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}" : "not json").getBytes();
			exchange.sendResponseHeaders(path.equals("/echo") || path.equals("/text") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		client = new TCCHttpClient("http://127.0.0.1:" + server.getAddress().getPort());
		client.addHttpConnectionListener(outcome);
	}

	@After
	public void stopServer() {
		// Stops at once, with no delay for open exchanges.
		server.stop(0);
	}

	@Test
	public void getPutsTheParametersIntoTheQueryString() throws Exception {
		client.get("/echo", Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "2")), noHeaders);
		TestSupport.idleUntil(() -> outcome.result != null);

		assertEquals("success", outcome.result);
		// The parameters appear in the order given, joined by &.
		assertEquals("a=1&b=2", outcome.response.getString("query"));
	}

	@Test
	public void getEncodesSpacesSeparatorsAndAccentsInValues() throws Exception {
		client.get("/echo", Arrays.<NameValuePair>asList(new BasicNameValuePair("q", "Café & tea = 2")), noHeaders);
		TestSupport.idleUntil(() -> outcome.result != null);

		String query = outcome.response.getString("query");
		// The & and = inside the value are escaped, so the query stays one pair, and decoding it
		// as UTF-8 gives back the accented value.
		assertEquals(1, query.split("&").length);
		assertEquals("Café & tea = 2", URLDecoder.decode(query.substring("q=".length()), "UTF-8"));
	}

	@Test
	public void anAnswerOtherThan200EndsInFailure() throws Exception {
		// The server answers 404 here, and the parameter list is empty.
		client.post("/missing", new ArrayList<NameValuePair>(), noHeaders);
		TestSupport.idleUntil(() -> outcome.result != null);

		assertEquals("failure", outcome.result);
	}

	@Test
	public void aBodyThatIsNotJsonEndsInFailure() throws Exception {
		// The status is 200 but the body is not JSON, so only the parse can fail.
		client.get("/text", new ArrayList<NameValuePair>(), noHeaders);
		TestSupport.idleUntil(() -> outcome.result != null);

		assertEquals("failure", outcome.result);
	}
}
