/*
 * Holds the server endpoint URLs and storage identifiers as constants on an interface, so every
 * field is implicitly public static final and is read as ServicesURLs.NAME. Most endpoints are
 * built by joining a path onto BASE_URL, which itself extends WEB_URL, so changing the host in one
 * place moves all of them. The password-reset endpoints are joined onto WEB_URL directly instead.
 * Constants ending in "/" are prefixes, and the caller appends an id to them.
 */
package garmevo.infogeonlib.Constant;

public interface ServicesURLs {
    String WEB_URL = "https://portal.example";
    /**
     * BASE_URL ends in a slash, so the paths joined to it start without one; for example,
     * ACCOUNT_LIST becomes WEB_URL + "/infocapture/pull_accounts".
     */
    String BASE_URL = WEB_URL + "/infocapture/";
    /**
     * Unlike WEB_URL, this value carries no scheme and is not built from WEB_URL, so changing
     * WEB_URL does not change it.
     */
    String BASE_S3_URL = "portal.example";
    /**
     * Only RESET_PASSWORD is built from this root. RESET_PASS, EMAIL_OTP, MOBILE_OTP and
     * FORGOT_PASS_OTP spell out "/reset_password/" again on WEB_URL, so editing this constant does
     * not move those four.
     */
    String BASE_URL_NOT_AUTHENTICATE = WEB_URL + "/reset_password/";

    String ACCOUNT_PROFILE_FIELD_LIST = BASE_URL + "pull_accounts_field";
    String ACCOUNT_PROFILE_FIELD_DATA_LIST = BASE_URL + "pull_accounts_fields_data";
    String ACCOUNT_LIST = BASE_URL + "pull_accounts";

    String UPLOAD_ACCOUNT_PROFILE_DATA = BASE_URL + "accounts_field_data/upload";
    String UPLOAD_ACCOUNT_DATA = BASE_URL + "add_accounts/upload";
    String UPLOAD_ACCOUNT_ADDRESS_DATA = BASE_URL + "add_accounts/address";
    String UPLOAD_DELETED_ACCOUNT_DATA = BASE_URL + "account_delete/upload";


    /**
     * The four user endpoints below all end in the fixed "/upload" segment.
     */
    String USER_DETAILS = BASE_URL + "get_user_detais/upload";
    String USER_SEARCH = BASE_URL + "user_search/upload";
    String ADD_NEW_USER = BASE_URL + "add_new_user/upload";
    String USER_STATUS_UPDATE = BASE_URL + "change_user_status/upload";


    String TAXONOMY_LIST = BASE_URL + "taxonomy_fetch";
    // followed by the entity id
    String DOWNLOAD_PULSE_CHECK_QUESTION = BASE_URL + "pull_question/";

    // followed by the question id
    String DOWNLOAD_PULSE_CHECK_RESPONSES = BASE_URL + "pull_answers/";

    String UPLOAD_PULSE_CHECK_QUESTION = BASE_URL + "pulse_check/add_questions";


    // followed by the product id
    String AMAZON_APK_CHECK = BASE_URL + "apk_version/";

    String UPLOAD_PULSE_CHECK_RESPOND = BASE_URL + "pulse_check/store_answers";
    /**
     * This path ends in "/", like the id-suffixed prefixes, so whatever a caller appends lands
     * directly after the slash.
     */
    String GET_LEADERBOARD_DATA = BASE_URL + "module_certificate_templates/";
    // followed by the entity id
    String DOWNLOAD_CODE_SEARCH_HEADER = BASE_URL + "pull_code_attribute/";

    // followed by the code attribute id
    String DOWNLOAD_CODE_SEARCH_VALUES = BASE_URL + "pull_code_attribute_value/";

    String LEAD_DATA_LIST = BASE_URL + "lead_data";
    String LEAD_CONFIG_LIST = BASE_URL + "lead_config";
    String LEAD_ATTRIBUTE_FIELD_LIST = BASE_URL + "pull_leads_field";
    String LEAD_ATTRIBUTE_FIELD_DATA_LIST = BASE_URL + "pull_leads_fields_data";
    String LEAD_ACTION_LIST = BASE_URL + "pull_leads_actions";

    String UPLOAD_IMAGE_URL = BASE_URL + "file_upload/checkin_image_file";
    String UPLOAD_PROFILE_IMAGE_URL = BASE_URL + "file_upload/upload_profile_picture";
    String UPLOAD_IMAGE_PATH_URL = BASE_URL + "file_path/upload";
    String IMAGE_S3_URL = BASE_URL + "file_s3/cloud_path";

    String RESET_PASS = WEB_URL + "/reset_password/set_new_password/upload";
    String EMAIL_OTP = WEB_URL + "/reset_password/validate_email_id/upload";
    String MOBILE_OTP = WEB_URL + "/reset_password/validate_phone_number/upload";
    String FORGOT_PASS_OTP = WEB_URL + "/reset_password/info_resetpass/retrieve";
    /**
     * The trailing "/0" is fixed into the URL here rather than appended by the caller;
     * REPORT_RULES_LIST does the same.
     */
    String INSTANT_ALERT_MANAGER = BASE_URL + "instant_alert_manager/0";
    String PUSH_NOTIFICATION_DELETE = BASE_URL + "push_notifications";
    /**
     * This is exactly BASE_URL with no path, so any request needs the caller to append the
     * endpoint path itself.
     */
    String PUSH_NOTIFICATION_URL = BASE_URL;

    String HTML_SESSION = BASE_URL + "html_session/retrieve";
    String UPLOAD_MODULE_POINTS_URL = BASE_URL + "module_points/upload";
    String UPLOAD_MODULE_FEEDBACK_URL = BASE_URL + "module_feedback/upload";
    /**
     * The trailing slash makes this a prefix, so text appended by the caller becomes the last path
     * segment.
     */
    String FIREBASE_TOKEN_URL = BASE_URL + "get_firebase_token/";
    String UPLOAD_MODULE_QUIZ_URL = BASE_URL + "module_quiz/upload";
    String UPLOAD_WEB_FORM_DATA = BASE_URL + "webform_upload/retrieve";
    /**
     * This differs from UPLOAD_WEB_FORM_DATA only in its first path segment, "infoform_upload"
     * versus "webform_upload".
     */
    String UPLOAD_WEB_FORM_DATA_NEW = BASE_URL + "infoform_upload/retrieve";
    String UPLOAD_VOICE_URL = BASE_URL + "file_voice_upload";

    String REPORT_LIST = BASE_URL + "report_list";

    // followed by the node id
    String REPORT_FORM_URL = BASE_URL + "node/";

    String REPORT_RULES_LIST = BASE_URL + "form_rules/0";

    String UPLOAD_LEAD_ACTION_DATA = BASE_URL + "leads_action_data/upload";
    String UPLOAD_LEAD_DATA = BASE_URL + "lead_info/upload";

    String RESET_PASSWORD = BASE_URL_NOT_AUTHENTICATE + "user/request_new_password";

    String FORM_POINTS_LIST = BASE_URL + "form_points";

    String DOWNLOAD_MODULES_DOC_METRICS_LIST_DATA = BASE_URL + "doc_metrics";
    String UPLOAD_DOCUMENT_METRICS = BASE_URL + "document_metrics/upload";

    String DOWNLOAD_CHANNELS_LIST_DATA = BASE_URL + "pull_channels";
    String DOWNLOAD_DOCUMENTS_LIST_DATA = BASE_URL + "pull_documents";
    String DOWNLOAD_MODULES_HTML_SCORE_LIST_DATA = BASE_URL + "training_score";
    String DOWNLOAD_MODULES_QUIZ_SCORE_LIST_DATA = BASE_URL + "quiz_score";
    String DOWNLOAD_MODULES_LIST_DATA = BASE_URL + "pull_modules";
    String DOWNLOAD_MODULES_RATING_LIST_DATA = BASE_URL + "module_rating";
    String DOWNLOAD_QUIZ_HEADER_LIST_DATA = BASE_URL + "quiz_settings_list";
    String DOWNLOAD_QUIZ_QUESTIONS_LIST_DATA = BASE_URL + "quiz_questions_list";
    String DOWNLOAD_QUIZ_OPTIONS_LIST_DATA = BASE_URL + "quiz_options_list";


    String DOWNLOAD_MODULE_CERTIFICATE_URL = BASE_URL + "module_certificate";
    String CHAT_PROFILE = BASE_URL + "chat_profile";

    String USER_PROFILE = BASE_URL + "user_profile";

    /**
     * These two are plain identifiers, not URLs, and neither is derived from WEB_URL.
     */
    String AMAZONE_IDENTITY_POOL = "YOUR_IDENTITY_POOL_ID";
    String AMAZONE_BUCKET = "sample-bucket";
}
