/*
 * Builds the request maps for a self-service account site and passes them to HttpHelper, shaping
 * the raw results into strings or JSON. sendOtp obtains the session cookie string, and that same
 * joined string is what verifyOtp and the data methods take as their cookies argument. The
 * balance, usage and billing methods all go through requestRpc, which posts form data to one RPC
 * script with an action name. The history method issues a GET. Failures surface as null, or as
 * false from verifyOtp; only sendOtp throws.
 */
package com.norvobex.network;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelfServiceApi {

    // The one address of the site; the system property norvobex.site points a run at another.
    public static final String BASE_URL     = System.getProperty("norvobex.site", "https://selfservice.carrier.example/");
    private static final String BASE_RPC    = BASE_URL + "rpc/";
    private static final String BASE_QQQ    = BASE_URL + "qqq/";
    /**
     * The action is appended without encoding, e.g. "view_current_balance_summary" gives BASE_URL
     * + "rpc/account_current_balance.rpc.php?action=view_current_balance_summary".
     */
    private static final String BASE_ACTION = BASE_RPC + "account_current_balance.rpc.php?action=";

    /**
     * The cookie check runs on the joined Set-Cookie header values, so an attribute text
     * containing "PasswordWasChanged=" would also match.
     */
    public static String sendOtp(String accountNumber, String password, String mobileNumber) 
        throws PasswordChangedException {
        HashMap<String, String> map = new HashMap<>();
        map.put("accountNumber", accountNumber);
        map.put("password", password);
        map.put("mobileNumber", mobileNumber);
        map.put("isAgain", "false");

        String endpoint = BASE_QQQ + "rpc/authentication/send-otp";
        final String result = HttpHelper.postForCookies(endpoint, map);
        if(result != null) {
            // A cookie named PasswordWasChanged becomes an exception. Null (request failed or
            // non-200) and "" (200 with no Set-Cookie) are returned unchanged.
            if(result.contains("PasswordWasChanged="))
                throw new PasswordChangedException();
        }
        return result;
    }

    /**
     * Sends the code as a JSON body with the cookies from sendOtp. The result is true only for a
     * 200 response.
     */
    public static Boolean verifyOtp(String accountNumber, String password, String mobileNumber, String code, String cookies) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accountNumber", accountNumber);
        map.put("password", password);
        map.put("mobileNumber", mobileNumber);
        map.put("code", code);

        String endpoint = BASE_QQQ + "rpc/authentication/verify-otp";
        return HttpHelper.postJsonExpectOk(endpoint, map, cookies);
    }

    public static String getCurrentBalance(String cookies, String accountNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("account_id", accountNumber);
        map.put("billrun_name", "");

        String action = "view_current_balance_summary";
        return requestRpc(cookies, map, action, "content");
    }

    public static String getCurrentDataUsage(String cookies, String accountNumber, String subscriberPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("NDC_SN", subscriberPhone);
        map.put("account_id", accountNumber);

        String action = "view_current_data_usage_summary";
        // A null result field makes requestRpc return the whole response object, re-serialised,
        // instead of one field.
        return requestRpc(cookies, map, action, null);
    }

    public static String getSubscriberCurrentBalance(String cookies, String accountNumber, String subscriberPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("NDC_SN", subscriberPhone);
        map.put("account_id", accountNumber);

        String action = "viewSubscriberCurrentBalance";
        return requestRpc(cookies, map, action, "content");
    }

    public static String getSubscriberBillingLines(String cookies, String accountNumber, String subscriberPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("NDC_SN", subscriberPhone);
        map.put("account_id", accountNumber);

        String action = "viewSubscriberBillingLines";
        return requestRpc(cookies, map, action, "content");
    }

    public static JSONObject getSubscribersHistory(String cookies) {
        String action = BASE_QQQ + "PlanPromotion/web/History/accountSubscribersHistoryJson";
        // A GET never reads the params map, so null is accepted here.
        String result = HttpHelper.request(action, null, cookies, "GET");

        JSONObject jsonResult = null;
        if (result == null)
            return null;
        try {
            // A body that is not a JSON object is swallowed, and null is returned, the same as for
            // a failed request.
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
        }
        return jsonResult;
    }

    private static String requestRpc(String cookies, HashMap<String, String> map, 
                                     String action, String resultField) {
        String url = String.format("%s%s", BASE_ACTION, action);
        String result = HttpHelper.request(url, map, cookies, "POST");

        String jsonResult = null;
        if (result == null)
            return null;
        try {
            JSONObject data = new JSONObject(result);
            // A response that is not JSON, or lacks the named field, raises JSONException, leaving
            // null. With field "content", a body {"content":"<div>..</div>"} yields
            // "<div>..</div>".
            jsonResult = (resultField != null) ? data.getString(resultField) : data.toString();
        } catch (JSONException e) {
        }
        return jsonResult;
    }

}
