package garmevo.infogeonlib.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        JSONArray array = new JSONArray(json);
        List<ContentListDataBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ContentListDataBean bean = new ContentListDataBean();
            bean.setChid(o.optString("chid"));
            bean.setChannel_name(o.optString("channel_name"));
            bean.setChannel_desc(o.optString("channel_desc"));
            bean.setChannel_image(o.optString("channel_image"));
            bean.setChannel_status(o.optString("channel_status"));
            list.add(bean);
        }
        return list;
    }

    /** One map per object, every value as a String. */
    public static ArrayList<HashMap<String, String>> parseJSONCodeHeader(String json) throws JSONException {
        return parseJSONMaps(json);
    }

    /** One map per object, every value as a String. */
    public static ArrayList<HashMap<String, String>> parseJSONCodeValues(String json) throws JSONException {
        return parseJSONMaps(json);
    }

    public static List<AccountsDetailsBean> parseJSONAccountList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<AccountsDetailsBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AccountsDetailsBean bean = new AccountsDetailsBean();
            bean.setAccount_id(o.optString("account_id"));
            bean.setGuid(o.optString("guid"));
            bean.setAccount_name(o.optString("account_name"));
            bean.setAccount_email(o.optString("account_email"));
            bean.setAccount_contact(o.optString("account_contact"));
            bean.setAccount_cust_id(o.optString("account_cust_id"));
            bean.setAccount_master_name(o.optString("account_master_name"));
            bean.setAccount_website(o.optString("account_website"));
            bean.setAccount_logo_url(o.optString("account_logo_url"));
            bean.setAccount_address_id(o.optString("account_address_id"));
            bean.setAccount_fb_url(o.optString("account_fb_url"));
            bean.setAccount_linkedin_url(o.optString("account_linkedin_url"));
            bean.setAccount_twitter_url(o.optString("account_twitter_url"));
            bean.setAccount_status(o.optString("account_status"));
            bean.setAccount_address_one(o.optString("account_address_one"));
            bean.setAccount_address_two(o.optString("account_address_two"));
            bean.setAccount_city(o.optString("account_city"));
            bean.setAccount_state(o.optString("account_state"));
            bean.setAccount_country(o.optString("account_country"));
            bean.setAccount_latLng(o.optString("account_latLng"));
            list.add(bean);
        }
        return list;
    }

    public static List<ModulesDataBean> parseJSONModulesList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ModulesDataBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ModulesDataBean bean = new ModulesDataBean();
            bean.setMid(o.optString("mid"));
            bean.setChid(o.optString("chid"));
            bean.setModule_title(o.optString("module_title"));
            bean.setModule_desc(o.optString("module_desc"));
            bean.setModule_status(o.optString("module_status"));
            bean.setFirebaseId(o.optString("firebaseId"));
            bean.setModule_rating(o.optString("module_rating"));
            bean.setCreated(o.optString("created"));
            list.add(bean);
        }
        return list;
    }

    /** The module_rating feed: modules carrying mid and module_rating. */
    public static List<ModulesDataBean> parseJSONModulesRatingList(String json) throws JSONException {
        return parseJSONModulesList(json);
    }

    public static List<ModuleDocumentsDataBean> parseJSONModuleDocumentsList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ModuleDocumentsDataBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
            bean.setMdid(o.optString("mdid"));
            bean.setMid(o.optString("mid"));
            bean.setDoc_title(o.optString("doc_title"));
            bean.setDoc_type(o.optString("doc_type"));
            bean.setDoc_file(o.optString("doc_file"));
            bean.setFile_fid(o.optString("file_fid"));
            bean.setViewing_time(o.optString("viewing_time"));
            bean.setQuiz_id(o.optString("quiz_id"));
            bean.setDoc_completed(o.optInt("doc_completed"));
            list.add(bean);
        }
        return list;
    }

    /** The doc_metrics feed: documents carrying mdid and doc_completed. */
    public static List<ModuleDocumentsDataBean> parseJSONModulesDocMetricsList(String json) throws JSONException {
        return parseJSONModuleDocumentsList(json);
    }

    public static List<HTMLScoreInfoDataBean> parseJSONModulesHTMLScoreList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<HTMLScoreInfoDataBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            HTMLScoreInfoDataBean bean = new HTMLScoreInfoDataBean();
            bean.setId(o.optString("id"));
            bean.setDocid(o.optString("docid"));
            bean.setMid(o.optString("mid"));
            bean.setScore(o.optString("score"));
            bean.setTaken_date(o.optString("taken_date"));
            bean.setDocType(o.optString("docType"));
            bean.setDocStatus(o.optString("docStatus"));
            bean.setDocScoreData(o.optString("docScoreData"));
            bean.setPercent(o.optString("percent"));
            list.add(bean);
        }
        return list;
    }

    public static List<HTMLScoreInfoDataBean> parseJSONModulesQuizScoreList(String json) throws JSONException {
        return parseJSONModulesHTMLScoreList(json);
    }

    public static List<QuizHeaderListBean> parseJSONQuizHeaderList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<QuizHeaderListBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            QuizHeaderListBean bean = new QuizHeaderListBean();
            bean.setQuiz_id(o.optString("quiz_id"));
            bean.setMid(o.optString("mid"));
            bean.setQuiz_title(o.optString("quiz_title"));
            bean.setShuffle_ques(o.optString("shuffle_ques"));
            bean.setShuffle_ans(o.optString("shuffle_ans"));
            bean.setQuiz_feedback(o.optString("quiz_feedback"));
            bean.setQuiz_limit(o.optString("quiz_limit"));
            list.add(bean);
        }
        return list;
    }

    public static List<QuizQuestionListBean> parseJSONQuizQuestionList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<QuizQuestionListBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            QuizQuestionListBean bean = new QuizQuestionListBean();
            bean.setQues_id(o.optString("ques_id"));
            bean.setQuiz_id(o.optString("quiz_id"));
            bean.setQues_text(o.optString("ques_text"));
            bean.setQues_type(o.optString("ques_type"));
            bean.setQues_image(o.optString("ques_image"));
            bean.setQues_order(o.optString("ques_order"));
            list.add(bean);
        }
        return list;
    }

    public static List<QuizOptionListBean> parseJSONQuizOptionList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<QuizOptionListBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            QuizOptionListBean bean = new QuizOptionListBean();
            bean.setOption_id(o.optString("option_id"));
            bean.setQuiz_id(o.optString("quiz_id"));
            bean.setQues_id(o.optString("ques_id"));
            bean.setOp_text(o.optString("op_text"));
            bean.setOp_answer(o.optString("op_answer"));
            bean.setOp_ans_desc(o.optString("op_ans_desc"));
            bean.setOp_points(o.optString("op_points"));
            list.add(bean);
        }
        return list;
    }

    /** The value stored under key in a JSON object, as a String ("" when missing). */
    public static String parseJSONResponse(String json, String key) throws JSONException {
        Object value = new JSONObject(json).opt(key);
        return value == null ? "" : value.toString();
    }

    private static ArrayList<HashMap<String, String>> parseJSONMaps(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.optString(key));
            }
            list.add(map);
        }
        return list;
    }
}
