/*
 * Names the app's SharedPreferences file and mode, and the keys stored in it: pull-time entries
 * for each downloaded data set, plus login, install, update, admin and notification flags. The
 * string value is what gets stored, not the constant's name. If a value is edited, data saved
 * under the old string is no longer found. If two constants share a value, they read and write the
 * same entry.
 */
package garmevo.infogeonlib.Constant;

public interface SharedPreferencesConstants {

    String LAST_PULLED_REPORT_TIME = "last_report_pulled_time";
    String FIELD_POINTS_PULLED_TIME = "field_points_pulled_time";
    /**
     * The stored key says "date" while the constant says DATA; only the string matters to storage.
     */
    String LEAD_ATTRIBUTE_DATA_PULLED_TIME = "lead_attribute_date_pulled_time";
    String LEADS_ATTRIBUTE_FIELD_PULLED_TIME = "last_leads_field_pulled_time";
    String ACCOUNTS_PROFILE_FIELD_DATA_PULLED_TIME = "last_accounts_profile_field_data_pulled_time";
    String ACCOUNTS_PROFILE_FIELD_PULLED_TIME = "last_accounts_profile_field_pulled_time";
    String CODE_HEADER_PULLED_TIME = "code_header_pulled_time";
    String CODE_VALUES_PULLED_TIME = "code_values_pulled_time";
    String ACCOUNTS_PULLED_TIME = "last_accounts_pulled_time";
    String CONTENTS_PULLED_TIME = "last_contents_pulled_time";
    String ALARM_TIMESTAMP = "alarm_timestamp";
    String HOME_IMAGE_CLEAR_TIMESTAMP = "home_image_clear_timestamp";
    String NEW_MESSAGE_CLEAR_TIMESTAMP = "new_message_clear_timestamp";
    String LEAD_CONFIG_PULLED_TIME = "lead_config_pulled_time";
    String LEAD_DATA_PULLED_TIME = "lead_data_pulled_time";
    String LEAD_ACTIONS_PULLED_TIME = "lead_action_pulled_time";
    String MODULES_DOC_METRICS_PULLED_TIME = "last_modules_doc_metrics_pulled_time";
    String MODULES_HTML_SCORE_PULLED_TIME = "last_modules_html_score_pulled_time";
    String MODULES_QUIZ_SCORE_PULLED_TIME = "last_modules_quiz_score_pulled_time";
    String MODULES_PULLED_TIME = "last_modules_pulled_time";
    String MODULES_RATING_PULLED_TIME = "last_modules_rating_pulled_time";
    String QUIZ_HEADER_PULLED_TIME = "last_quiz_header_pulled_time";
    String QUIZ_QUESTIONS_PULLED_TIME = "last_quiz_questions_pulled_time";
    /**
     * The key reads "answers" although the constant says OPTIONS; renaming either string would
     * orphan previously saved times.
     */
    String QUIZ_OPTIONS_PULLED_TIME = "last_quiz_answers_pulled_time";


    String DOCUMENTS_PULLED_TIME = "last_documents_pulled_time";
    String IS_GROUP_ADMIN = "is_group_admin";
    String IS_COMPANY_ADMIN = "is_company_admin";
    String TAXONOMY_PULLED_TIME = "taxonomy_pulled_time";
    /**
     * This is the file name passed when the preferences are opened, so all the keys above live in
     * this one file.
     */
    String SHARED_PREFERENCE_NAME = "infogeon";
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the file is readable only by this app's uid.
     */
    int PRIVATE_MODE = 0;
    String IS_ALREADY_LOGIN = "already_login";
    String APP_INSTALLED_VIEW = "app_installed_view";
    String IS_FIRST_TIME = "is_first_time";
    String NEW_UPDATE = "app_new_update";
    /**
     * This key uses camel case, unlike the snake-case keys around it, and must be kept exactly as
     * written to keep reading old values.
     */
    String IS_FIRST_NOTIFICATION = "isFirstNew";
    //pulse check
    String PULSE_CHECK_QUESTION_ENTITY_ID = "pulse_check_question";
    /**
     * Like the key above, this value drops the "_entity_id" suffix that appears in the constant
     * name.
     */
    String PULSE_CHECK_RESPONSE_ENTITY_ID = "pulse_check_response";


    String IS_PROFILE_CHANGED = "is_profile_changed";
}
