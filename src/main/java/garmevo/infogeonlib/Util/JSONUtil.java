/*
 * Turns the portal's JSON text into lists of beans or string maps, and reads single values out of
 * a JSON object. Every typed list parser ends in parseBeans, which builds one bean per array
 * element by reflection over that bean's public setters. The code-search parsers use parseJSONMaps
 * instead and keep every key they find. Several feeds share a bean type and simply delegate to
 * another parser, so changing that parser changes its aliases too. Malformed JSON surfaces as
 * JSONException, and reflection failures are rethrown unchecked.
 */
package garmevo.infogeonlib.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;

/**
 * Parses the portal's JSON answers. Each list answer is an array of objects whose keys are the
 * bean field names; a missing key gives "" (optString), never null.
 */
public class JSONUtil {

    public static List<ContentListDataBean> parseJSONContentList(String json) throws JSONException {
        // The bean needs a public no-argument constructor, and setters that take int or String,
        // for parseBeans to fill it.
        return parseBeans(json, ContentListDataBean.class);
    }

    /** One map per object, every value as a String. */
    public static ArrayList<HashMap<String, String>> parseJSONCodeHeader(String json) throws JSONException {
        // Header and values feeds are parsed identically; only the text the caller passes differs.
        return parseJSONMaps(json);
    }

    /** One map per object, every value as a String. */
    public static ArrayList<HashMap<String, String>> parseJSONCodeValues(String json) throws JSONException {
        return parseJSONMaps(json);
    }

    public static List<AccountsDetailsBean> parseJSONAccountList(String json) throws JSONException {
        return parseBeans(json, AccountsDetailsBean.class);
    }

    public static List<ModulesDataBean> parseJSONModulesList(String json) throws JSONException {
        return parseBeans(json, ModulesDataBean.class);
    }

    /** The module_rating feed: modules carrying mid and module_rating. */
    public static List<ModulesDataBean> parseJSONModulesRatingList(String json) throws JSONException {
        // Rating rows become full ModulesDataBean objects, so any setter whose key the feed lacks
        // gets "" or 0.
        return parseJSONModulesList(json);
    }

    public static List<ModuleDocumentsDataBean> parseJSONModuleDocumentsList(String json) throws JSONException {
        return parseBeans(json, ModuleDocumentsDataBean.class);
    }

    /** The doc_metrics feed: documents carrying mdid and doc_completed. */
    public static List<ModuleDocumentsDataBean> parseJSONModulesDocMetricsList(String json) throws JSONException {
        // Metrics rows become ModuleDocumentsDataBean objects, and keys the feed lacks fill their
        // setters with "" or 0.
        return parseJSONModuleDocumentsList(json);
    }

    public static List<HTMLScoreInfoDataBean> parseJSONModulesHTMLScoreList(String json) throws JSONException {
        return parseBeans(json, HTMLScoreInfoDataBean.class);
    }

    public static List<HTMLScoreInfoDataBean> parseJSONModulesQuizScoreList(String json) throws JSONException {
        // Quiz scores reuse the HTML score bean and parser, so both feeds must share its key
        // names.
        return parseJSONModulesHTMLScoreList(json);
    }

    public static List<QuizHeaderListBean> parseJSONQuizHeaderList(String json) throws JSONException {
        return parseBeans(json, QuizHeaderListBean.class);
    }

    public static List<QuizQuestionListBean> parseJSONQuizQuestionList(String json) throws JSONException {
        return parseBeans(json, QuizQuestionListBean.class);
    }

    public static List<QuizOptionListBean> parseJSONQuizOptionList(String json) throws JSONException {
        return parseBeans(json, QuizOptionListBean.class);
    }

    /** The value stored under key in a JSON object, as a String ("" when missing). */
    public static String parseJSONResponse(String json, String key) throws JSONException {
        // opt gives null for a missing key, which becomes "". An explicit JSON null yields the
        // "null" text. For {"status":1} and key "status" the result is "1". Text that is not a
        // JSON object throws JSONException.
        Object value = new JSONObject(json).opt(key);
        return value == null ? "" : value.toString();
    }

    /**
     * One bean per array object, each public setter X filled from key x (setDoc_completed from
     * "doc_completed"): text with optString, numbers with optInt.
     */
    private static <T> List<T> parseBeans(String json, Class<T> type) throws JSONException {
        // The text must be a JSON array; an object or other value throws JSONException here.
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws JSONException, and the list parsed so
                // far is dropped.
                JSONObject o = array.getJSONObject(i);
                // A missing public no-argument constructor raises a ReflectiveOperationException,
                // which ends as IllegalStateException below.
                T bean = type.newInstance();
                // getMethods also returns inherited public methods, so a setter declared on a
                // superclass is filled too.
                for (Method setter : type.getMethods()) {
                    // Skips getters, other methods and setters that take more or fewer than one
                    // argument.
                    if (!setter.getName().startsWith("set") || setter.getParameterTypes().length != 1) continue;
                    String name = setter.getName().substring(3);
                    // Only the first letter is lowercased: setDoc_completed gives "Doc_completed"
                    // and then "doc_completed", and setGid gives "gid".
                    String key = Character.toLowerCase(name.charAt(0)) + name.substring(1);
                    // int parameters get optInt, which is 0 when the key is missing or not
                    // numeric, and "12" as text becomes 12. Every other parameter is handed a
                    // String, so only String and int setters can be filled.
                    setter.invoke(bean, setter.getParameterTypes()[0] == int.class ? (Object) o.optInt(key) : o.optString(key));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so callers only have to handle JSONException.
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static ArrayList<HashMap<String, String>> parseJSONMaps(String json) throws JSONException {
        // Same array rule as parseBeans: non-array text throws JSONException.
        JSONArray array = new JSONArray(json);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            // Takes every key present, not a fixed set, so each map can hold different keys.
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString renders numbers and booleans as text, so 5 is stored as "5".
                map.put(key, o.optString(key));
            }
            list.add(map);
        }
        return list;
    }
}
