/*
 * Answers the app's calls to the carrier site from in-memory account data. serve routes each
 * request by its path. send-otp opens a Session under a random session cookie, verify-otp marks
 * that session verified when the posted code matches, and every other path gets 403 until then.
 * The per-phone codes map is filled in the same step as the session, which is how lastCode can
 * hand a test the code. The HTML built for rpc actions comes back wrapped in a JSON content field,
 * and any exception while handling becomes a 500 carrying its text.
 */
package com.norvobex.site;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the carrier's self-service site, which can't be had here: an HTTPS server on
 * localhost, with the certificate in stubs/site/localhost.p12, that answers the calls the app makes
 * from the accounts in stubs/site/accounts.json and from each request. startOnce() starts it once in a
 * run and points the app at it with the norvobex.site setting. The code of each login is "sent" by
 * printing it, and kept per phone for lastCode.
 */
public final class SiteStandIn extends NanoHTTPD {

	private static final char[] STORE_PASSWORD = "changeit".toCharArray();
	private static final String JSON = "application/json";
	private static final String HTML = "text/html";
	private static SiteStandIn instance;

	private final JSONArray accounts;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	/** A login: its account, the code sent for it and whether that code came back. */
	private static final class Session {
		JSONObject account;
		String code;
		boolean verified;
	}

	/** An answer whose header value may hold several lines, each sent as a header of its own. */
	private static final class Answer extends Response {
		Answer(Status status, String mimeType, byte[] body) {
			super(status, mimeType, new ByteArrayInputStream(body), body.length);
		}

		/**
		 * NanoHTTPD's Response keeps one value per header name, so sendOtp joins its two cookies
		 * with a newline, and they are written here as separate Set-Cookie lines.
		 */
		@Override
		protected void printHeader(PrintWriter pw, String key, String value) {
			for (String line : value.split("\n"))
				super.printHeader(pw, key, line);
		}
	}

	private SiteStandIn(JSONArray accounts) {
		super("127.0.0.1", 0);
		this.accounts = accounts;
	}

	/** Starts the site once in this run and sets norvobex.site to its address. */
	public static synchronized SiteStandIn startOnce() throws Exception {
		if (instance == null) {
			String data = new String(Files.readAllBytes(Paths.get("stubs/site/accounts.json")), StandardCharsets.UTF_8);
			SiteStandIn site = new SiteStandIn(new JSONObject(data).getJSONArray("accounts"));
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/site/localhost.p12")) {
				keys.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, STORE_PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			site.makeSecure(tls.getServerSocketFactory(), null);
			site.start(SOCKET_READ_TIMEOUT, true);
			System.setProperty("norvobex.site", "https://localhost:" + site.getListeningPort() + "/");
			instance = site;
		}
		return instance;
	}

	/** The last code sent to the phone, or null. */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The accounts that a user can log in with, one a line. */
	public String describe() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			text.append("account ").append(account.getString("account")).append(", password ")
					.append(account.getString("password")).append(", phone ").append(account.getString("phone"))
					.append(account.has("oldPassword") ? " (" + account.getString("oldPassword") + " is reported changed)" : "")
					.append(", lines");
			JSONArray lines = account.getJSONArray("lines");
			for (int j = 0; j < lines.length(); j++)
				text.append(' ').append(lines.getJSONObject(j).getString("number"));
			text.append('\n');
		}
		return text.toString();
	}

	@Override
	public Response serve(IHTTPSession request) {
		try {
			String path = request.getUri();
			String body = readBody(request);
			String id = cookie(request, "session");
			Session session = id == null ? null : sessions.get(id);
			if (path.equals("/qqq/rpc/authentication/send-otp"))
				return sendOtp(new JSONObject(body));
			if (path.equals("/qqq/rpc/authentication/verify-otp")) {
				boolean right = session != null && new JSONObject(body).optString("code").equals(session.code);
				if (right)
					session.verified = true;
				return answer(right ? Response.Status.OK : Response.Status.UNAUTHORIZED, JSON, "{}");
			}
			if (session == null || !session.verified)
				return answer(Response.Status.FORBIDDEN, JSON, "{}");
			if (path.equals("/rpc/account_current_balance.rpc.php"))
				return rpc(session.account, request.getParms().get("action"), form(body));
			if (path.equals("/qqq/PlanPromotion/web/History/accountSubscribersHistoryJson"))
				return answer(Response.Status.OK, JSON, history(session.account).toString());
			if (path.equals("/web/account_subscriber_list.php"))
				return answer(Response.Status.OK, HTML, subscriberList(session.account));
			return answer(Response.Status.NOT_FOUND, HTML, "");
		} catch (Exception e) {
			return answer(Response.Status.INTERNAL_ERROR, HTML, String.valueOf(e));
		}
	}

	/**
	 * The right password and phone start a login and send a new code; the password that the site
	 * replaced gets the PasswordWasChanged cookie; anything else is refused.
	 */
	private Response sendOtp(JSONObject request) throws Exception {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			if (!account.getString("account").equals(request.optString("accountNumber"))
					|| !account.getString("phone").equals(request.optString("mobileNumber")))
				continue;
			String password = request.optString("password");
			Response answer = answer(Response.Status.OK, JSON, "{}");
			if (password.equals(account.getString("password"))) {
				Session session = new Session();
				session.account = account;
				session.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
				String id = UUID.randomUUID().toString();
				sessions.put(id, session);
				codes.put(account.getString("phone"), session.code);
				System.out.println("[site stand-in] SMS to " + account.getString("phone") + ": code " + session.code);
				answer.addHeader("Set-Cookie", "session=" + id + "; Path=/\naccount=" + account.getString("account") + "; Path=/");
				return answer;
			}
			if (password.equals(account.optString("oldPassword", null))) {
				answer.addHeader("Set-Cookie", "PasswordWasChanged=1; Path=/");
				return answer;
			}
		}
		return answer(Response.Status.UNAUTHORIZED, JSON, "{}");
	}

	private Response rpc(JSONObject account, String action, Map<String, String> form) throws Exception {
		if (!account.getString("account").equals(form.get("account_id")))
			return answer(Response.Status.FORBIDDEN, JSON, "{}");
		if ("view_current_balance_summary".equals(action)) {
			StringBuilder html = new StringBuilder("<div class=\"account-balance\">\n<select id=\"subscriber\">\n");
			BigDecimal total = BigDecimal.ZERO;
			JSONArray lines = account.getJSONArray("lines");
			for (int i = 0; i < lines.length(); i++) {
				html.append("<option value=\"").append(i).append("\">").append(lines.getJSONObject(i).getString("number"))
						.append("</option>\n");
				total = total.add(balance(lines.getJSONObject(i)));
			}
			html.append("</select>\n<p>Total to pay: <span>").append(total.toPlainString()).append("</span></p>\n</div>");
			return content(html.toString());
		}
		JSONObject line = null;
		JSONArray lines = account.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++)
			if (subscriberId(lines.getJSONObject(i)).equals(form.get("NDC_SN")))
				line = lines.getJSONObject(i);
		if (line == null)
			return answer(Response.Status.NOT_FOUND, JSON, "{}");
		if ("viewSubscriberCurrentBalance".equals(action)) {
			StringBuilder html = new StringBuilder("<p>Line balance: <span>").append(balance(line).toPlainString())
					.append("</span></p>\n<table class=\"datatable invoice-table invoice-usage-statistic-table x-maxed\">\n");
			if (line.has("messages"))
				html.append("<tr><td>Messages</td><td class=\"usage-content\">").append(line.getString("messages"))
						.append(" messages</td></tr>\n");
			if (line.has("minutes"))
				html.append("<tr><td>Calls</td><td class=\"usage-content\">").append(line.getString("minutes"))
						.append(" minutes</td></tr>\n");
			html.append("</table>\n");
			if (line.has("abroadDays"))
				html.append("<div class=\"abroadDaysConsumption\">Abroad: ").append(line.getString("abroadDays"))
						.append(" of ").append(line.getString("abroadAllowed")).append(" days</div>\n");
			return content(html.toString());
		}
		if ("view_current_data_usage_summary".equals(action)) {
			JSONObject localData = new JSONObject().put("gaugeValue", line.getString("dataUsed"))
					.put("maxUsage", line.getString("dataAllowance"));
			JSONObject usage = new JSONObject().put("success", true)
					.put("result", new JSONObject().put("localData", localData));
			return answer(Response.Status.OK, JSON, usage.toString());
		}
		if ("viewSubscriberBillingLines".equals(action)) {
			StringBuilder html = new StringBuilder("<table class=\"bill\"><tr><td class=\"spacer\" colspan=\"8\"><!-- spacer --><h2>")
					.append(line.getString("number")).append("</h2></td></tr>\n");
			JSONArray rows = line.getJSONArray("bill");
			for (int i = 0; i < rows.length(); i++)
				html.append("<tr><td>").append(rows.getJSONArray(i).getString(0)).append("</td><td>")
						.append(rows.getJSONArray(i).getString(1)).append("</td></tr>\n");
			html.append("<tr><th>Total</th><th>").append(balance(line).toPlainString()).append("</th></tr></table>");
			return content(html.toString());
		}
		return answer(Response.Status.NOT_FOUND, JSON, "{}");
	}

	/** Each line's plans, dated from today, keyed by the line's number without its dash. */
	private JSONObject history(JSONObject account) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		JSONObject list = new JSONObject();
		JSONArray lines = account.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONArray plans = lines.getJSONObject(i).getJSONArray("plans");
			JSONArray history = new JSONArray();
			for (int j = 0; j < plans.length(); j++) {
				JSONObject plan = plans.getJSONObject(j);
				Calendar from = Calendar.getInstance();
				from.set(Calendar.HOUR_OF_DAY, 0);
				from.set(Calendar.MINUTE, 0);
				from.set(Calendar.SECOND, 0);
				from.add(Calendar.DAY_OF_MONTH, plan.getInt("startsInDays"));
				String date = format.format(from.getTime());
				history.put(new JSONObject().put("from_date", date).put("plan_text", plan.getString("plan"))
						.put("offer_text", plan.getString("offer")).put("priority", plan.getInt("priority"))
						.put("last_modified", date));
			}
			list.put(subscriberId(lines.getJSONObject(i)), history);
		}
		return new JSONObject().put("subscribersList", list);
	}

	/** The table of the account's lines: number, plan name and the link to the line's settings. */
	private String subscriberList(JSONObject account) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><table id=\"filter_table_my_lines\">\n");
		JSONArray lines = account.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			html.append("<tr><td>").append(line.getString("number")).append("</td><td class=\"label plan_name\">Plan</td><td>")
					.append(line.getString("plan")).append("</td><td><a class=\"button-label\" href=\"line_settings.php?NDC_SN=")
					.append(subscriberId(line)).append("\">Settings</a></td></tr>\n");
		}
		return html.append("</table></body></html>").toString();
	}

	private static BigDecimal balance(JSONObject line) throws Exception {
		BigDecimal sum = new BigDecimal("0.00");
		JSONArray rows = line.getJSONArray("bill");
		for (int i = 0; i < rows.length(); i++)
			sum = sum.add(new BigDecimal(rows.getJSONArray(i).getString(1)));
		return sum;
	}

	private static String subscriberId(JSONObject line) throws Exception {
		return line.getString("number").replace("-", "");
	}

	private static Response content(String html) throws Exception {
		return answer(Response.Status.OK, JSON, new JSONObject().put("content", html).toString());
	}

	private static Response answer(Response.Status status, String mimeType, String body) {
		return new Answer(status, mimeType, body.getBytes(StandardCharsets.UTF_8));
	}

	private static String readBody(IHTTPSession request) throws Exception {
		String length = request.getHeaders().get("content-length");
		byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
		new DataInputStream(request.getInputStream()).readFully(body);
		return new String(body, StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static String cookie(IHTTPSession request, String name) {
		String header = request.getHeaders().get("cookie");
		if (header != null)
			for (String part : header.split(";"))
				if (part.trim().startsWith(name + "="))
					return part.trim().substring(name.length() + 1);
		return null;
	}
}
