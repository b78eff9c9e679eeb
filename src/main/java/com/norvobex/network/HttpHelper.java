/*
 * Wraps HTTPS calls to a JSON-accepting server, each returning null or false instead of throwing.
 * Each public request method opens a connection through openConnection, optionally writes a body
 * through writeBody (JSON or form encoding), checks for status 200, then either reads the body,
 * collects Set-Cookie headers, or just reports success. It closes the connection in a finally
 * block. Cookies travel between calls as one string joined by the marker "CookieSplitter":
 * postForCookies builds it, and the other two request methods turn the marker into ';' before
 * sending a Cookie header. Android API level 19 and below get a socket factory that enables newer
 * TLS versions.
 */
package com.norvobex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper {

    private HttpHelper() {}

    /**
     * Returns true only when the JSON POST completes with status 200. Any exception becomes false,
     * including the NullPointerException from a null cookies string, and so does any other status,
     * including a 3xx redirect.
     */
    public static Boolean postJsonExpectOk(String url, HashMap<String, String> body, String cookies) {
        boolean result = true;
        HttpsURLConnection con = null;
        try {
            con = openConnection(url);
            // Turns the joined string from postForCookies back into one header, e.g.
            // "a=1CookieSplitterb=2" becomes "a=1;b=2".
            cookies = cookies.replace("CookieSplitter", ";");
            con.setRequestProperty("Cookie", cookies);
            // Redirects are turned off so a 3xx response is reported as such rather than followed.
            con.setInstanceFollowRedirects(false);
            writeBody(body, con, true);

            if(con.getResponseCode() != 200)
                result = false;
        } catch (Exception e){
            result = false;
        } finally {
            if(con != null)
                try {con.disconnect();} catch (Exception e2) { }
        }

        return result;
    }

    /**
     * Returns null if the request throws or the status is not 200. It returns "" on a 200 with no
     * Set-Cookie header. Otherwise it returns every Set-Cookie header value, attributes included,
     * joined by the marker.
     */
    public static String postForCookies(String url, HashMap<String, String> body) {
        HttpsURLConnection con = null;
        String result = null;
        try {
            con = openConnection(url);
            con.setInstanceFollowRedirects(false);
            writeBody(body, con, true);

            if(con.getResponseCode() == 200) {
                CookieManager cookieManager = new CookieManager();
                List<String> cookieHeaders = con.getHeaderFields().get("Set-Cookie");
                // Cookies are joined with a delimiter that the other requests turn into ';'
                String delimiter = "CookieSplitter";
                if(cookieHeaders != null){
                    result = "";
                    for (int i = 0; i < cookieHeaders.size(); i++) {
                        String cookieHeader = cookieHeaders.get(i);
                        cookieManager.getCookieStore().add(null, HttpCookie.parse(cookieHeader).get(0));
                        // The marker goes between values but not after the last, e.g. headers
                        // "a=1; Path=/" and "b=2" give "a=1; Path=/CookieSplitterb=2".
                        result = (i < cookieHeaders.size() - 1) ? result + cookieHeader + delimiter : result + cookieHeader;
                    }
                } else {
                    result = "";
                }
            }
        } catch (Exception e){
            result = null;
        } finally {
            if(con != null)
                try {con.disconnect();} catch (Exception e2) { }
        }
        return result;
    }

    /**
     * Only "POST" writes params, form-encoded, so a GET may pass null params. The response body is
     * returned only on status 200; otherwise, or on any exception, the result is null.
     */
    public static String request(String url, HashMap<String, String> params, String cookies, String method) {
        String result = null;
        HttpsURLConnection con = null;
        try {
            con = openConnection(url);
            cookies = cookies.replace("CookieSplitter", ";");
            con.setRequestProperty("Cookie", cookies);
            if (method.equals("POST")) {
                writeBody(params, con, false);
            }
            if(con.getResponseCode() == 200)
                result = readResponse(con);
        } catch (Exception e){
            result = null;
        } finally {
            if(con != null)
                try {con.disconnect();} catch (Exception e2) { }
        }
        return result;
    }

    /**
     * Entries come out in HashMap iteration order, which is unspecified. URLEncoder turns spaces
     * into '+', so {"a b": "x&y"} becomes "a+b=x%26y". A null key or value throws, and the
     * caller's catch turns that into a failed request.
     */
    private static String encodeForm(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (HashMap.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    private static String readResponse(HttpsURLConnection con) throws IOException {
        // The reader uses the platform default charset. Because readLine drops line terminators, a
        // multi-line body is returned with its lines run together.
        BufferedReader br = new BufferedReader(new InputStreamReader((con.getInputStream())));
        try {
            StringBuffer buffer = new StringBuffer("");
            String strCurrentLine;
            while ((strCurrentLine = br.readLine()) != null)
                buffer.append(strCurrentLine);
            return buffer.toString();
        } finally {
            try {br.close();} catch (Exception e2) { /* IGNORE */ }
        }
    }

    private static HttpsURLConnection openConnection(String address) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // A plain http address yields a connection that is not HTTPS, so this cast throws, and
        // each caller reports that as a failure.
        HttpsURLConnection con = (HttpsURLConnection) new URL(address).openConnection();

        con.setRequestProperty("Accept", "application/json");
        con.setReadTimeout(60 * 1000);
        con.setConnectTimeout(60 * 1000);
        con.setUseCaches(false);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null);

        // On API level 19 and below, the factory is wrapped so its sockets get TLS 1.1 and 1.2
        // enabled where supported; newer levels use the context's factory directly.
        SSLSocketFactory sf = (Build.VERSION.SDK_INT <= 19) ?
                new TlsSocketFactory(sslContext.getSocketFactory()) :
                sslContext.getSocketFactory();

        con.setSSLSocketFactory(sf);

        return con;
    }

    private static void writeBody(HashMap<String, String> data, HttpsURLConnection con, boolean isJson) 
        throws IOException, JSONException {
        con.setDoOutput(true);

        String sBody = null;
        if(isJson) {
            JSONObject json = new JSONObject();
            for (HashMap.Entry<String, String> entry : data.entrySet())
                json.put(entry.getKey(), entry.getValue());
            sBody = json.toString();
        }
        else {
            sBody = encodeForm(data);
        }

        // The length must be the UTF-8 byte count, not the character count: "é" is one char but
        // two bytes. It has to be set before getOutputStream is called.
        con.setFixedLengthStreamingMode(sBody.getBytes("UTF-8").length);

        final OutputStream os = con.getOutputStream();
        final BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

        wr.write(sBody);

        wr.flush();
        wr.close();
        os.close();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device with no active network makes getActiveNetworkInfo return null, which gives
        // false before isConnected is reached.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
