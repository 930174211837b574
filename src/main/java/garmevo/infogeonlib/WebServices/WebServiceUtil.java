/*
 * Sends the portal's web service requests with the Apache HTTP client and hands back the raw
 * response text. Every pull method wraps lastPulledTime in a one-key JSON body through pull, which
 * passes it to uploadJsonData. That method sets the headers, runs the POST and records the status.
 * Failures are caught and reported as an empty body, so callers learn of them from "" or from
 * responseMessageCode, not from an exception. responseMessageCode is a single static field written
 * on every call, so concurrent calls overwrite each other's value.
 */
package garmevo.infogeonlib.WebServices;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import garmevo.infogeonlib.Constant.ServicesURLs;

/**
 * Calls to the portal's web services. Each call POSTs a JSON body with the session's Cookie and
 * X-CSRF-Token headers and returns the response body, or "" when the call fails. Pull calls send
 * {"last_pulled_time":"<time>"}.
 */
public class WebServiceUtil {

    /**
     * HTTP status of the most recent call, as text; "" before any call and after a call that got
     * no answer. Shared by every caller.
     */
    public static String responseMessageCode = "";

    /**
     * All the pull methods below differ only in their ServicesURLs endpoint; each sends the same
     * {"last_pulled_time":...} body with the caller's cookie and token.
     */
    public static String callWebServiceAccountList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.ACCOUNT_LIST, cookie, token, lastPulledTime);
    }

    public static String callWebServiceContentList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_CHANNELS_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceCodeSearchHeader(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_CODE_SEARCH_HEADER, cookie, token, lastPulledTime);
    }

    public static String callWebServiceCodeSearchValues(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_CODE_SEARCH_VALUES, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModuleList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_MODULES_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModuleDocumentsList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_DOCUMENTS_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModulesRatingList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_MODULES_RATING_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModulesHTMLScoreList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_MODULES_HTML_SCORE_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceQuizHeaderList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_QUIZ_HEADER_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceQuizQuestionsList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_QUIZ_QUESTIONS_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceQuizOptionsList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_QUIZ_OPTIONS_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModulesQuizScoreList(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_MODULES_QUIZ_SCORE_LIST_DATA, cookie, token, lastPulledTime);
    }

    public static String callWebServiceModulesDocMetricsData(String cookie, String token, String lastPulledTime) {
        return pull(ServicesURLs.DOWNLOAD_MODULES_DOC_METRICS_LIST_DATA, cookie, token, lastPulledTime);
    }

    /**
     * The chat user profile (a JSON object); it takes no pull time, so the body is "{}".
     */
    public static String callWebServicesChatUserProfile(String cookie, String token) {
        // Calls uploadJsonData directly rather than pull, so the body carries no last_pulled_time
        // key.
        return uploadJsonData(ServicesURLs.CHAT_PROFILE, cookie, token, "{}");
    }

    /**
     * POSTs json to url with the Cookie and X-CSRF-Token headers and sets responseMessageCode.
     * Returns the response body, or "" when the call fails.
     */
    public static String uploadJsonData(String url, String cookie, String token, String json) {
        // Cleared first so that a call that throws leaves "" rather than the previous call's
        // status.
        responseMessageCode = "";
        try {
            // A new client for each call, so no connection or cookie state carries over; the
            // Cookie header passed in is the only session state sent.
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // Encoded as UTF-8, so non-ASCII names such as "Café Lumière" reach the portal intact.
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(stringEntity);
            httpPost.setHeader("X-CSRF-Token", token);
            httpPost.setHeader("Cookie", cookie);
            HttpResponse httpResponse = client.execute(httpPost);
            // The status is recorded before the body is read. A 401 or 500 still returns whatever
            // body the server sent, so callers must check the status separately.
            responseMessageCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
            // A response with no entity makes EntityUtils throw; the catch then returns "" while
            // the status just set is kept.
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            // Errors are only printed, never rethrown, so the caller sees just "".
            e.printStackTrace();
            return "";
        }
    }

    private static String pull(String url, String cookie, String token, String lastPulledTime) {
        try {
            JSONObject body = new JSONObject();
            // org.json drops a key put with a null value, so a null lastPulledTime sends "{}".
            body.put("last_pulled_time", lastPulledTime);
            return uploadJsonData(url, cookie, token, body.toString());
        } catch (Exception e) {
            // Reached only if building the body fails, before uploadJsonData has run; the status
            // is cleared so a stale one is not read.
            responseMessageCode = "";
            return "";
        }
    }
}
