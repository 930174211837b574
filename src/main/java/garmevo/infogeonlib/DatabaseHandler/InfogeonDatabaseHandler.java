/*
 * Keeps channels, modules, documents, chat, quizzes, scores, accounts and an outbox of pending
 * uploads in one SQLite file, read back as beans, string lists, maps or counts. Public methods
 * build SQL and hand it to private helpers: writeAll runs a batch in one transaction around a
 * per-row lambda, usually upsert (update on the key, else insert), and the readers list, strings,
 * map, count and rows bind arguments through args and close their cursors. Most ids, statuses and
 * times are stored as TEXT, so queries CAST them wherever numeric order or comparison matters.
 * getAllContentSearch stitches six tables into one grouped list of pin-shaped rows.
 */
package garmevo.infogeonlib.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import garmevo.infogeonlib.Activity.Modules;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.InstantAlertDataBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;

/**
 * The module's local SQLite store, one table per entity; columns carry the bean field names.
 * Every insert is an upsert on the server id and returns the row id of the last row written, or
 * 0 when nothing was written. Pins, forms, leads, alerts, notifications, user groups and the
 * leaderboard are filled outside this module: their table and column names are public. Methods
 * are synchronized because the module calls them from several threads.
 */
public class InfogeonDatabaseHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "infogeon.db";
    /**
     * Passed to SQLiteOpenHelper, which runs onCreate only when the file does not exist yet and
     * onUpgrade when this number grows; onCreate holds the whole schema and onUpgrade has no
     * steps.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * These names are spliced straight into onCreate and into every SQL string; since onCreate
     * does not run again on an existing file, renaming one points queries at a table that
     * installed databases do not have.
     */
    public static final String TABLE_CHANNELS = "channels";
    public static final String TABLE_MODULES = "modules";
    public static final String TABLE_DOCUMENTS = "module_documents";
    public static final String TABLE_CHAT = "module_chat";
    public static final String TABLE_CHAT_DELETE_KEYS = "module_chat_delete_keys";
    public static final String TABLE_QUIZ_HEADER = "quiz_header";
    public static final String TABLE_QUIZ_QUESTIONS = "quiz_questions";
    public static final String TABLE_QUIZ_OPTIONS = "quiz_options";
    public static final String TABLE_SCORES = "training_scores";
    public static final String TABLE_ACCOUNTS = "accounts";
    public static final String TABLE_ACCOUNTS_PENDING = "accounts_pending";
    public static final String TABLE_CONTENT_PENDING = "content_pending";
    public static final String TABLE_CODE_HEADER = "code_search_header";
    public static final String TABLE_CODE_VALUES = "code_search_values";

    // Tables filled outside this module, and their columns. Every table also has "_id".
    public static final String TABLE_PINS = "my_pins";
    public static final String TABLE_REPORTS = "reports";
    public static final String TABLE_LEADS = "leads";
    public static final String TABLE_INSTANT_ALERTS = "instant_alerts";
    public static final String TABLE_NOTIFICATIONS = "notifications";
    public static final String TABLE_USER_GROUPS = "user_groups";
    public static final String TABLE_LEADERBOARD = "leaderboard";

    /** Pins: pin_type "0" channel, "1" module, "2" account, "3" form, "4" lead. */
    public static final String KEY_PIN_TYPE = "pin_type";
    /** Pins: channel id, module id, account id, form nid or lead id, by pin type. */
    public static final String KEY_CHID = "chid";
    /** Pins and reports: the account guid a form is tied to, "0" (the default) when none. */
    public static final String KEY_FORM_GUID = "form_guid";
    /** Pins: the name shown for every pin type. */
    public static final String KEY_CHANNEL_NAME = "channel_name";
    /**
     * In search results, channel and module rows take this from the channels table (a module uses
     * its channel's image); the other groups leave it null.
     */
    public static final String KEY_CHANNEL_IMAGE = "channel_image";
    /**
     * Pin columns are camelCase while the leads table uses lead_email and lead_mobile;
     * getAllContentSearch copies the lead values into these bean fields.
     */
    public static final String KEY_PIN_LEAD_EMAIL = "leadEmail";
    public static final String KEY_PIN_LEAD_MOBILE = "leadMobile";
    /** Pins and leads: due time in Unix seconds. */
    public static final String KEY_LEAD_EDC = "lead_edc";
    /**
     * Pins spell it isCustomerForm, reports spell it is_customer_form; search form rows carry the
     * reports value into the same bean field.
     */
    public static final String KEY_PIN_IS_CUSTOMER_FORM = "isCustomerForm";
    /**
     * Search document rows set it from the document's doc_type.
     */
    public static final String KEY_DOC_TYPE = "doc_type";

    /**
     * A form's id; search form rows put it in the chid field of the pin bean.
     */
    public static final String KEY_NID = "nid";
    public static final String KEY_RID = "rid";
    public static final String KEY_RDID = "rdid";
    /** Reports and notifications. */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CODE = "code";
    public static final String KEY_RULES = "rules";
    public static final String KEY_GPS = "gps";
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_REVENUE = "revenue";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_DISCOUNT = "discount";
    public static final String KEY_BARCODE = "barcode";
    public static final String KEY_IS_CUSTOMER_FORM = "is_customer_form";
    /** Reports: Unix seconds; the newest three are shown. */
    public static final String KEY_CREATED = "created";

    /**
     * Search lead rows put this in the chid field of the pin bean.
     */
    public static final String KEY_LEAD_ID = "lead_id";
    public static final String KEY_LEAD_NAME = "lead_name";
    public static final String KEY_LEAD_EMAIL = "lead_email";
    public static final String KEY_LEAD_MOBILE = "lead_mobile";
    public static final String KEY_LEAD_STATUS = "lead_status";

    public static final String KEY_ALERT_ID = "alert_id";
    public static final String KEY_ALERT_TITLE = "alert_title";
    public static final String KEY_ALERT_MESSAGE = "alert_message";
    /** Alerts: Unix seconds. */
    public static final String KEY_ALERT_TIME = "alert_time";
    /** Alerts: "0" (the default) unread, "1" read. */
    public static final String KEY_IS_READ = "is_read";

    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TYPE = "type";
    /** Notifications: compared with the "noti_timestamp" preference. */
    public static final String KEY_TIMESTAMP = "timestamp";

    /** User groups: an INTEGER. */
    public static final String KEY_GID = "gid";
    /**
     * camelCase, unlike most other column names here.
     */
    public static final String KEY_GROUP_NAME = "groupName";

    /** Leaderboard: the group's gid as text, "" when there is no group named "All". */
    public static final String KEY_GROUP_ID = "group_id";
    /** Leaderboard: the cached JSON, {"leaderboard":{"1":{"score":..,"rank":..}}}. */
    public static final String KEY_JSON = "json";

    /**
     * SQLiteOpenHelper opens the file lazily, on the first getWritableDatabase or
     * getReadableDatabase call, and creates it through onCreate at that moment if it is new.
     */
    public InfogeonDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * create prepends "_id INTEGER PRIMARY KEY AUTOINCREMENT" to every table and types each plain
     * column name as TEXT; a spec with a space, such as "doc_completed INTEGER DEFAULT 0", is
     * copied verbatim. That is why numbers read here come back as strings and why queries cast
     * them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db, TABLE_CHANNELS, "chid", "channel_name", "channel_desc", "channel_image", "channel_status");
        create(db, TABLE_MODULES, "mid", "chid", "module_title", "module_desc", "module_status", "firebaseId",
                "module_rating", "created");
        // The default of 0 makes a newly inserted document count as not completed in the viewed
        // and completed-module counts until a metrics update sets it.
        create(db, TABLE_DOCUMENTS, "mdid", "mid", "doc_title", "doc_type", "doc_file", "file_fid", "viewing_time",
                "quiz_id", "doc_completed INTEGER DEFAULT 0");
        // The UNIQUE clause goes in as a column spec because it contains spaces; it is what lets
        // insertModuleChatData skip repeats with CONFLICT_IGNORE. In SQLite a NULL in any of these
        // four columns makes rows distinct, so such rows are never treated as repeats.
        create(db, TABLE_CHAT, "keyId", "firebaseId", "messageId", "message", "senderName", "timestamp", "isLike",
                "isReply", "status", "UNIQUE (firebaseId, keyId, isReply, isLike)");
        create(db, TABLE_CHAT_DELETE_KEYS, "firebaseId", "keyId", "timestamp");
        create(db, TABLE_QUIZ_HEADER, "quiz_id", "mid", "quiz_title", "shuffle_ques", "shuffle_ans", "quiz_feedback",
                "quiz_limit");
        create(db, TABLE_QUIZ_QUESTIONS, "ques_id", "quiz_id", "ques_text", "ques_type", "ques_image", "ques_order");
        create(db, TABLE_QUIZ_OPTIONS, "option_id", "quiz_id", "ques_id", "op_text", "op_answer", "op_ans_desc",
                "op_points");
        create(db, TABLE_SCORES, "id", "docid", "mid", "score", "taken_date", "docType", "docStatus", "docScoreData",
                "percent");
        create(db, TABLE_ACCOUNTS, "account_id", "guid", "account_name", "account_email", "account_contact",
                "account_cust_id", "account_master_name", "account_website", "account_logo_url", "account_address_id",
                "account_fb_url", "account_linkedin_url", "account_twitter_url", "account_status",
                "account_address_one", "account_address_two", "account_city", "account_state", "account_country",
                "account_latLng", "upload_status");
        create(db, TABLE_ACCOUNTS_PENDING, "acc_name", "json", "time", "upload_status", "guid");
        create(db, TABLE_CONTENT_PENDING, "entity_id", "type", "json");
        create(db, TABLE_CODE_HEADER, "code_id", "data");
        create(db, TABLE_CODE_VALUES, "code_id", "data");
        // form_guid defaults to '0' here and in reports, so deleteMyPinsAccountFormData can match
        // untied forms with "0".
        create(db, TABLE_PINS, KEY_PIN_TYPE, KEY_CHID, KEY_FORM_GUID + " TEXT DEFAULT '0'", KEY_CHANNEL_NAME,
                KEY_CHANNEL_IMAGE, KEY_PIN_LEAD_EMAIL, KEY_PIN_LEAD_MOBILE, KEY_LEAD_EDC, KEY_PIN_IS_CUSTOMER_FORM,
                KEY_DOC_TYPE);
        create(db, TABLE_REPORTS, KEY_NID, KEY_RID, KEY_RDID, KEY_TITLE, KEY_CODE, KEY_RULES, KEY_GPS, KEY_VOLUME,
                KEY_REVENUE, KEY_COMMENT, KEY_DISCOUNT, KEY_BARCODE, KEY_IS_CUSTOMER_FORM, KEY_CREATED,
                KEY_FORM_GUID + " TEXT DEFAULT '0'");
        create(db, TABLE_LEADS, KEY_LEAD_ID, KEY_LEAD_NAME, KEY_LEAD_EMAIL, KEY_LEAD_MOBILE, KEY_LEAD_EDC,
                KEY_LEAD_STATUS);
        create(db, TABLE_INSTANT_ALERTS, KEY_ALERT_ID, KEY_ALERT_TITLE, KEY_ALERT_MESSAGE, KEY_ALERT_TIME,
                KEY_IS_READ + " TEXT DEFAULT '0'");
        create(db, TABLE_NOTIFICATIONS, KEY_NOTIFICATION_ID, KEY_TITLE, KEY_MESSAGE, KEY_TYPE, KEY_TIMESTAMP);
        // The only non-TEXT column besides doc_completed; getUserGroupData reads it with getInt.
        create(db, TABLE_USER_GROUPS, KEY_GID + " INTEGER", KEY_GROUP_NAME);
        create(db, TABLE_LEADERBOARD, KEY_GROUP_ID, KEY_JSON);
    }

    /**
     * Runs only when DATABASE_VERSION rises above the file's stored version; with no steps, a
     * schema change would reach new installs through onCreate but not existing files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    // ---------------------------------------------------------------- accounts

    public synchronized List<String> getAllAccountsGuids() {
        // One entry per account row, in no guaranteed order; a NULL guid comes back as null.
        return strings("SELECT guid FROM " + TABLE_ACCOUNTS);
    }

    /** Deletes the accounts with these guids; returns the number deleted. */
    public synchronized long deleteAccountByGuids(List<String> guids) {
        // Each guid is a separate delete; args turns a null guid into "", so it only matches guid
        // = ''. The sum counts rows, so duplicate guids in the table all go.
        long deleted = 0;
        for (String guid : guids) {
            deleted += getWritableDatabase().delete(TABLE_ACCOUNTS, "guid = ?", args(guid));
        }
        return deleted;
    }

    /** Upserts on guid, so existingGuids is not needed. */
    public synchronized long insertAccountsData(List<AccountsDetailsBean> rows, List<String> existingGuids) {
        // upload_status is not put, so an update keeps the stored upload status and a new row gets
        // NULL there. An account with a null or empty guid skips the update and is inserted as a
        // new row on every call.
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("account_id", b.getAccount_id());
            v.put("guid", b.getGuid());
            v.put("account_name", b.getAccount_name());
            v.put("account_email", b.getAccount_email());
            v.put("account_contact", b.getAccount_contact());
            v.put("account_cust_id", b.getAccount_cust_id());
            v.put("account_master_name", b.getAccount_master_name());
            v.put("account_website", b.getAccount_website());
            v.put("account_logo_url", b.getAccount_logo_url());
            v.put("account_address_id", b.getAccount_address_id());
            v.put("account_fb_url", b.getAccount_fb_url());
            v.put("account_linkedin_url", b.getAccount_linkedin_url());
            v.put("account_twitter_url", b.getAccount_twitter_url());
            v.put("account_status", b.getAccount_status());
            v.put("account_address_one", b.getAccount_address_one());
            v.put("account_address_two", b.getAccount_address_two());
            v.put("account_city", b.getAccount_city());
            v.put("account_state", b.getAccount_state());
            v.put("account_country", b.getAccount_country());
            v.put("account_latLng", b.getAccount_latLng());
            // Example: guid "g1" already stored at _id 12 updates that row and returns 12; an
            // unknown guid inserts and returns the new _id.
            return upsert(TABLE_ACCOUNTS, v, "guid = ?", b.getGuid());
        });
    }

    /** Customer ids of the accounts with this name (the first argument is unused). */
    public synchronized ArrayList<String> getAllAccountsCustomerIds(String unused, String accountName) {
        // Plain = uses SQLite's default binary collation, so the name must match in case as well
        // as spelling.
        return strings("SELECT account_cust_id FROM " + TABLE_ACCOUNTS + " WHERE account_name = ?", accountName);
    }

    /** Account names, sorted; a non-empty filter keeps the names containing it. */
    public synchronized ArrayList<String> getAllAccountsName(String filter) {
        // An empty filter gives "%%", which matches every non-NULL name; LIKE ignores case for
        // ASCII letters, and % or _ typed in the filter act as wildcards. NOCASE makes "apple" and
        // "Banana" sort alphabetically rather than uppercase first.
        return strings("SELECT account_name FROM " + TABLE_ACCOUNTS + " WHERE account_name LIKE ?"
                + " ORDER BY account_name COLLATE NOCASE", "%" + filter + "%");
    }

    /** The name of an account with this name and customer id, or "" (the first argument is unused). */
    public synchronized String checkDuplicateAccount(String unused, String accountName, String customerId) {
        // NOCASE applies to the name only; the customer id must match exactly. The stored spelling
        // is returned: stored "Acme" with the same customer id answers a check for "ACME" with
        // "Acme".
        ArrayList<String> names = strings("SELECT account_name FROM " + TABLE_ACCOUNTS
                + " WHERE account_name = ? COLLATE NOCASE AND account_cust_id = ?", accountName, customerId);
        return names.isEmpty() ? "" : names.get(0);
    }

    /** Upserts on id (the account's row id). */
    public synchronized long insertAccountPendingData(AccountPendingBean bean) {
        ContentValues v = new ContentValues();
        // Putting _id explicitly makes an insert use this value instead of the next autoincrement
        // one, so deletePendingAccountData and updatePendingAccountUploadStatus can later find the
        // row by the same id.
        v.put("_id", bean.getId());
        v.put("acc_name", bean.getAcc_name());
        v.put("json", bean.getJson());
        v.put("time", bean.getTime());
        v.put("upload_status", bean.getUpload_status());
        v.put("guid", bean.getGuid());
        // String.valueOf of the int id is never null or empty, so upsert always tries the update
        // first.
        return upsert(TABLE_ACCOUNTS_PENDING, v, "_id = ?", String.valueOf(bean.getId()));
    }

    public synchronized int deletePendingAccountData(String id) {
        return getWritableDatabase().delete(TABLE_ACCOUNTS_PENDING, "_id = ?", args(id));
    }

    public synchronized int updatePendingAccountUploadStatus(String id, String status) {
        // Returns the number of rows changed; 0 when no pending row has this _id.
        return update(TABLE_ACCOUNTS_PENDING, "upload_status", status, "_id = ?", id);
    }

    /** Sets upload_status of the account with this row id. */
    public synchronized int updateAccountUploadStatus(String id, String status) {
        return update(TABLE_ACCOUNTS, "upload_status", status, "_id = ?", id);
    }

    /** Pending accounts still to send (upload_status "0"). */
    public synchronized ArrayList<AccountPendingBean> getAllPendingAccountData() {
        // Rows whose upload_status was moved off "0" drop out of this list but stay in the table
        // until deleted; _id order keeps the oldest queued account first.
        return list(c -> {
            AccountPendingBean b = new AccountPendingBean();
            b.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
            b.setAcc_name(s(c, "acc_name"));
            b.setJson(s(c, "json"));
            b.setTime(s(c, "time"));
            b.setUpload_status(s(c, "upload_status"));
            b.setGuid(s(c, "guid"));
            return b;
        }, "SELECT * FROM " + TABLE_ACCOUNTS_PENDING + " WHERE upload_status = ? ORDER BY _id", "0");
    }

    public synchronized int getAllAccountsDataCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_ACCOUNTS);
    }

    /** An account's key: its account_id, or its guid while it has none. */
    private static final String ACCOUNT_KEY = "COALESCE(NULLIF(account_id, ''), guid)";

    /**
     * Account id (what an account pin or search row keeps in chid) to guid; an account added on this
     * device, without an account id until a pull, is keyed by its guid.
     */
    public synchronized LinkedHashMap<String, String> getAllAccountsIDsGuids() {
        // The LinkedHashMap keeps _id order; if two rows produce the same key, the later guid
        // replaces the value but the key keeps its first position.
        return map("SELECT " + ACCOUNT_KEY + ", guid FROM " + TABLE_ACCOUNTS + " ORDER BY _id");
    }

    /** Account guid to account name. */
    public synchronized LinkedHashMap<String, String> getAllAccountsGuidsNames() {
        // An account whose guid repeats keeps only the last name read.
        return map("SELECT guid, account_name FROM " + TABLE_ACCOUNTS + " ORDER BY _id");
    }

    // ---------------------------------------------------------------- code search

    /** Stores one row per map, upserted on its "id"; returns how many were stored. */
    public synchronized long insertCodeSearchHeaderData(ArrayList<HashMap<String, String>> rows) {
        return insertCodeSearch(TABLE_CODE_HEADER, rows);
    }

    /** Stores one row per map, upserted on its "id"; returns how many were stored. */
    public synchronized long insertCodeSearchValues(ArrayList<HashMap<String, String>> rows) {
        return insertCodeSearch(TABLE_CODE_VALUES, rows);
    }

    /**
     * Not wrapped in writeAll, so each row commits on its own. The whole map, "id" included, is
     * stored as one JSON object string in data. A map with no "id" or an empty one is inserted as
     * a new row on every call; stored counts rows where upsert gave a positive row id.
     */
    private long insertCodeSearch(String table, ArrayList<HashMap<String, String>> rows) {
        long stored = 0;
        for (HashMap<String, String> row : rows) {
            ContentValues v = new ContentValues();
            v.put("code_id", row.get("id"));
            v.put("data", new JSONObject(row).toString());
            if (upsert(table, v, "code_id = ?", row.get("id")) > 0) {
                stored++;
            }
        }
        return stored;
    }

    // ---------------------------------------------------------------- channels

    public synchronized long insertContentsBulkData(List<ContentListDataBean> rows) {
        // Same as insertContentsData; the name is kept for callers.
        return insertContentsData(rows);
    }

    /** Upserts on chid. */
    public synchronized long insertContentsData(List<ContentListDataBean> rows) {
        // A channel with a null or empty chid is inserted as a new row every time.
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("chid", b.getChid());
            v.put("channel_name", b.getChannel_name());
            v.put("channel_desc", b.getChannel_desc());
            v.put("channel_image", b.getChannel_image());
            v.put("channel_status", b.getChannel_status());
            return upsert(TABLE_CHANNELS, v, "chid = ?", b.getChid());
        });
    }

    /** All channels (both arguments are unused). */
    public synchronized ArrayList<ContentListDataBean> getAllChannelList(String unused1, String unused2) {
        return list(c -> {
            ContentListDataBean b = new ContentListDataBean();
            b.setChid(s(c, "chid"));
            b.setChannel_name(s(c, "channel_name"));
            b.setChannel_desc(s(c, "channel_desc"));
            b.setChannel_image(s(c, "channel_image"));
            b.setChannel_status(s(c, "channel_status"));
            return b;
        }, "SELECT * FROM " + TABLE_CHANNELS + " ORDER BY _id");
    }

    /** Channel id to its number of active modules; only channels that have some get an entry. */
    public synchronized LinkedHashMap<String, String> getChannelsModulesCount() {
        // The inner join drops channels with no module whose status is "1"; the count comes back
        // as text. Example: channel "7" with modules of status "1", "1" and "0" maps "7" to "2".
        // Grouping merges duplicate chid rows, and MIN(c._id) orders channels by their first
        // insertion.
        return map("SELECT c.chid, COUNT(*) FROM " + TABLE_CHANNELS + " c JOIN " + TABLE_MODULES
                + " m ON m.chid = c.chid AND m.module_status = ? GROUP BY c.chid ORDER BY MIN(c._id)", "1");
    }

    /** Active modules of the channel whose documents are all completed (and that have some). */
    public synchronized int getChannelCompletedModulesCount(String chid) {
        // doc_completed is INTEGER, so any non-zero value counts as completed here and only 0
        // blocks. Example: documents completed 1 and 1 count the module; 1 and 0 do not; a module
        // with no documents never counts.
        return count("SELECT COUNT(*) FROM " + TABLE_MODULES + " m WHERE m.chid = ? AND m.module_status = ?"
                + " AND EXISTS (SELECT 1 FROM " + TABLE_DOCUMENTS + " d WHERE d.mid = m.mid)"
                + " AND NOT EXISTS (SELECT 1 FROM " + TABLE_DOCUMENTS + " d WHERE d.mid = m.mid AND d.doc_completed = 0)",
                chid, "1");
    }

    /** kind 1: module id to its channel's name; kind 2: module id to the module title. */
    public synchronized HashMap<String, String> getAllChannelModuleName(int kind) {
        // Any kind other than 1 falls through to module titles. For kind 1, a module whose chid
        // matches no channel is left out.
        if (kind == 1) {
            return map("SELECT m.mid, c.channel_name FROM " + TABLE_MODULES + " m JOIN " + TABLE_CHANNELS
                    + " c ON c.chid = m.chid");
        }
        return map("SELECT mid, module_title FROM " + TABLE_MODULES);
    }

    // ---------------------------------------------------------------- modules

    public synchronized long insertModulesBulkData(List<ModulesDataBean> rows) {
        return insertModulesData(rows);
    }

    /** Upserts on mid; the rating is left to insertModuleRating. */
    public synchronized long insertModulesData(List<ModulesDataBean> rows) {
        // module_rating is not put, so an update keeps the stored rating and a new row has NULL
        // until insertModuleRating runs.
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("mid", b.getMid());
            v.put("chid", b.getChid());
            v.put("module_title", b.getModule_title());
            v.put("module_desc", b.getModule_desc());
            v.put("module_status", b.getModule_status());
            v.put("firebaseId", b.getFirebaseId());
            v.put("created", b.getCreated());
            return upsert(TABLE_MODULES, v, "mid = ?", b.getMid());
        });
    }

    /** Sets module_rating on the stored modules; unknown modules are skipped. */
    public synchronized long insertModuleRating(List<ModulesDataBean> rows) {
        // update returns the number of rows changed; rowId then gives the highest _id with that
        // mid. An unknown mid yields 0, which writeAll ignores, so the result is the row id of the
        // last module actually rated.
        return writeAll(rows, b -> update(TABLE_MODULES, "module_rating", b.getModule_rating(), "mid = ?", b.getMid()) > 0
                ? rowId(TABLE_MODULES, "mid = ?", b.getMid()) : 0);
    }

    /** Modules of one channel, "" for all; firebaseId is never null. */
    public synchronized ArrayList<ModulesDataBean> getAllModulesListByChid(String chid) {
        // chid is bound twice: an empty chid (or a null one, which args turns into "") makes "? =
        // ''" true for every row; "5" makes it false and leaves chid = '5'.
        return list(c -> {
            ModulesDataBean b = new ModulesDataBean();
            b.setMid(s(c, "mid"));
            b.setChid(s(c, "chid"));
            b.setModule_title(s(c, "module_title"));
            b.setModule_desc(s(c, "module_desc"));
            b.setModule_status(s(c, "module_status"));
            b.setFirebaseId(s(c, "firebaseId") == null ? "" : s(c, "firebaseId"));
            b.setModule_rating(s(c, "module_rating"));
            b.setCreated(s(c, "created"));
            return b;
        }, "SELECT * FROM " + TABLE_MODULES + " WHERE ? = '' OR chid = ? ORDER BY _id", chid, chid);
    }

    /** Ids of the active modules in these channels (the first argument is unused). */
    public synchronized ArrayList<String> getAllActvieModulesList(String unused, ArrayList<String> chids) {
        // One query per channel, so results run channel by channel, each in _id order; a chid
        // given twice yields its modules twice.
        ArrayList<String> mids = new ArrayList<>();
        for (String chid : chids) {
            mids.addAll(strings("SELECT mid FROM " + TABLE_MODULES + " WHERE chid = ? AND module_status = ? ORDER BY _id",
                    chid, "1"));
        }
        return mids;
    }

    /** Active modules created in the last 60 days, newest first. */
    public synchronized ArrayList<Modules> getLast60DaysModulesData() {
        // 60 days is 5,184,000 seconds, so a current time of 1,700,000,000 gives since =
        // 1,694,816,000. created is cast to INTEGER for both the filter and the sort; text that is
        // not a number casts to 0 and so never passes the filter.
        String since = String.valueOf(System.currentTimeMillis() / 1000 - 60L * 24 * 60 * 60);
        return list(c -> {
            Modules m = new Modules();
            m.setMid(s(c, "mid"));
            m.setTitle(s(c, "module_title"));
            return m;
        }, "SELECT mid, module_title FROM " + TABLE_MODULES + " WHERE module_status = ?"
                + " AND CAST(created AS INTEGER) >= CAST(? AS INTEGER) ORDER BY CAST(created AS INTEGER) DESC", "1", since);
    }

    /** Module id to its number of documents, for every module ("0" when none). */
    public synchronized LinkedHashMap<String, String> getModulesDocumentsCount() {
        // Counting d._id rather than * is what gives 0 for a module without documents: the LEFT
        // JOIN leaves d._id NULL and COUNT skips NULLs.
        return map("SELECT m.mid, COUNT(d._id) FROM " + TABLE_MODULES + " m LEFT JOIN " + TABLE_DOCUMENTS
                + " d ON d.mid = m.mid GROUP BY m.mid");
    }

    /** Module id to its number of completed documents, for every module. */
    public synchronized LinkedHashMap<String, Integer> getModulesDocumentsViewedCount() {
        // The doc_completed = 1 test sits in the join condition, not in WHERE, so modules with no
        // completed document still appear with 0. Only the value 1 counts here, while
        // getChannelCompletedModulesCount treats any non-zero value as completed.
        LinkedHashMap<String, Integer> viewed = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : map("SELECT m.mid, COUNT(d._id) FROM " + TABLE_MODULES + " m LEFT JOIN "
                + TABLE_DOCUMENTS + " d ON d.mid = m.mid AND d.doc_completed = 1 GROUP BY m.mid").entrySet()) {
            viewed.put(e.getKey(), Integer.valueOf(e.getValue()));
        }
        return viewed;
    }

    // ---------------------------------------------------------------- module documents

    /** Document id (mdid) to its file URL. */
    public synchronized HashMap<String, String> getAllModulesDocumentsFileNameList() {
        return map("SELECT mdid, doc_file FROM " + TABLE_DOCUMENTS);
    }

    public synchronized long insertModulesDocumentsBulkData(List<ModuleDocumentsDataBean> rows) {
        // fileNames is passed as null; the method does not read it.
        return insertModulesDocumentsData(rows, null);
    }

    /**
     * Upserts on mdid (fileNames is not needed). doc_completed is kept: it changes only through
     * the doc-metrics feed and updateModulesDocumentsCompleted.
     */
    public synchronized long insertModulesDocumentsData(List<ModuleDocumentsDataBean> rows, HashMap<String, String> fileNames) {
        // doc_completed is not put, so an update keeps the stored value and a new row starts at
        // the column default 0.
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("mdid", b.getMdid());
            v.put("mid", b.getMid());
            v.put("doc_title", b.getDoc_title());
            v.put("doc_type", b.getDoc_type());
            v.put("doc_file", b.getDoc_file());
            v.put("file_fid", b.getFile_fid());
            v.put("viewing_time", b.getViewing_time());
            v.put("quiz_id", b.getQuiz_id());
            return upsert(TABLE_DOCUMENTS, v, "mdid = ?", b.getMdid());
        });
    }

    /** Sets doc_completed on the stored documents; unknown documents are skipped. */
    public synchronized long insertModulesDocumentsMetricsData(List<ModuleDocumentsDataBean> rows) {
        // The int goes in as a string, and the column's INTEGER affinity stores a numeric string
        // as an integer. An unknown mdid updates nothing and yields 0, which writeAll ignores.
        return writeAll(rows, b -> update(TABLE_DOCUMENTS, "doc_completed", String.valueOf(b.getDoc_completed()),
                "mdid = ?", b.getMdid()) > 0 ? rowId(TABLE_DOCUMENTS, "mdid = ?", b.getMdid()) : 0);
    }

    /** Returns the number of rows updated. */
    public synchronized long updateModulesDocumentsCompleted(String mdid, String completed) {
        // A numeric string such as "1" is stored as the integer 1 through the column's affinity,
        // which the completion queries compare against.
        return update(TABLE_DOCUMENTS, "doc_completed", completed, "mdid = ?", mdid);
    }

    public synchronized ArrayList<ModuleDocumentsDataBean> getModuleDocumentsByMid(String mid) {
        return list(c -> {
            ModuleDocumentsDataBean b = new ModuleDocumentsDataBean();
            b.setMdid(s(c, "mdid"));
            b.setMid(s(c, "mid"));
            b.setDoc_title(s(c, "doc_title"));
            b.setDoc_type(s(c, "doc_type"));
            b.setDoc_file(s(c, "doc_file"));
            b.setFile_fid(s(c, "file_fid"));
            b.setViewing_time(s(c, "viewing_time"));
            b.setQuiz_id(s(c, "quiz_id"));
            // Read with getInt because the column is INTEGER, unlike the other document fields.
            b.setDoc_completed(c.getInt(c.getColumnIndexOrThrow("doc_completed")));
            return b;
        }, "SELECT * FROM " + TABLE_DOCUMENTS + " WHERE mid = ? ORDER BY _id", mid);
    }

    // ---------------------------------------------------------------- module chat

    /** selector 0: messages, 1: replies, 2: likes; ascending by key, so the last is the newest. */
    public synchronized ArrayList<ModuleChatDataBean> getAllChatListByFirebaseId(String firebaseId, int selector) {
        // Any selector other than 1 or 2 is treated as 0. Selector 0 binds three values
        // (firebaseId, "0", "0"); the others bind two (firebaseId, "1"). Example: selector 2 runs
        // "firebaseId = ? AND isLike = ?" with (id, "1"). keyId is TEXT, so the order is by
        // string.
        String where = selector == 1 ? "isReply = ?" : selector == 2 ? "isLike = ?" : "isReply = ? AND isLike = ?";
        String[] a = selector == 0 ? args(firebaseId, "0", "0") : args(firebaseId, "1");
        return list(c -> {
            ModuleChatDataBean b = new ModuleChatDataBean();
            b.setKeyId(s(c, "keyId"));
            b.setFirebaseId(s(c, "firebaseId"));
            b.setMessageId(s(c, "messageId"));
            b.setMessage(s(c, "message"));
            b.setSenderName(s(c, "senderName"));
            b.setTimestamp(s(c, "timestamp"));
            b.setIsLike(s(c, "isLike"));
            b.setIsReply(s(c, "isReply"));
            b.setStatus(s(c, "status"));
            return b;
        }, "SELECT * FROM " + TABLE_CHAT + " WHERE firebaseId = ? AND " + where + " ORDER BY keyId", a);
    }

    /** A row already stored (same firebaseId, keyId and kind) is ignored. */
    public synchronized long insertModuleChatData(List<ModuleChatDataBean> rows) {
        // A skipped duplicate makes insertWithOnConflict return -1, which writeAll ignores, so the
        // result is the row id of the last newly inserted row, or 0 when every row was already
        // stored.
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("keyId", b.getKeyId());
            v.put("firebaseId", b.getFirebaseId());
            v.put("messageId", b.getMessageId());
            v.put("message", b.getMessage());
            v.put("senderName", b.getSenderName());
            v.put("timestamp", b.getTimestamp());
            v.put("isLike", b.getIsLike());
            v.put("isReply", b.getIsReply());
            v.put("status", b.getStatus());
            return getWritableDatabase().insertWithOnConflict(TABLE_CHAT, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        });
    }

    /** The key of the last delete entry processed for this chat, or "". */
    public synchronized String getModuleChatDeleteKeyByFirebaseID(String firebaseId) {
        // Only the first row read is used; insertModuleChatKeyTimestampData keeps one row per
        // non-empty firebaseId.
        ArrayList<String> keys = strings("SELECT keyId FROM " + TABLE_CHAT_DELETE_KEYS + " WHERE firebaseId = ?", firebaseId);
        return keys.isEmpty() ? "" : keys.get(0);
    }

    /** Records the last delete entry processed for this chat (one row per chat). */
    public synchronized long insertModuleChatKeyTimestampData(String firebaseId, String key, String timestamp) {
        ContentValues v = new ContentValues();
        v.put("firebaseId", firebaseId);
        v.put("keyId", key);
        v.put("timestamp", timestamp);
        // Upserting on firebaseId replaces the key and timestamp of that chat's row on each call;
        // a null or empty firebaseId inserts a new row every time.
        return upsert(TABLE_CHAT_DELETE_KEYS, v, "firebaseId = ?", firebaseId);
    }

    public synchronized int deleteModuleChatData(String firebaseId, String messageId) {
        // Removes every row in that chat with this messageId, whatever its isReply or isLike
        // value.
        return getWritableDatabase().delete(TABLE_CHAT, "firebaseId = ? AND messageId = ?", args(firebaseId, messageId));
    }

    /** Messages and replies not yet read (status "0"), over all chats. */
    public synchronized int getModuleChatUnreadOverallCount() {
        // isReply is not filtered, so messages and replies are both counted; isLike "0" keeps
        // likes out.
        return count("SELECT COUNT(*) FROM " + TABLE_CHAT + " WHERE isLike = ? AND status = ?", "0", "0");
    }

    // ---------------------------------------------------------------- pins

    /** All pins (the argument is unused). */
    public synchronized ArrayList<MyPinsDataBean> getAllPinData(String unused) {
        return list(c -> {
            MyPinsDataBean b = new MyPinsDataBean();
            b.setPin_type(s(c, KEY_PIN_TYPE));
            b.setChid(s(c, KEY_CHID));
            b.setForm_guid(s(c, KEY_FORM_GUID));
            b.setChannel_name(s(c, KEY_CHANNEL_NAME));
            b.setChannel_image(s(c, KEY_CHANNEL_IMAGE));
            b.setLeadEmail(s(c, KEY_PIN_LEAD_EMAIL));
            b.setLeadMobile(s(c, KEY_PIN_LEAD_MOBILE));
            b.setLead_edc(s(c, KEY_LEAD_EDC));
            b.setIsCustomerForm(s(c, KEY_PIN_IS_CUSTOMER_FORM));
            b.setDoc_type(s(c, KEY_DOC_TYPE));
            return b;
        }, "SELECT * FROM " + TABLE_PINS + " ORDER BY _id");
    }

    public synchronized int getAllPinDataCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_PINS);
    }

    public synchronized int deleteMyPinsData(String chid, String pinType) {
        // form_guid is not part of the match, so this removes every pin with this id and type,
        // whichever account a form is tied to.
        return getWritableDatabase().delete(TABLE_PINS, KEY_CHID + " = ? AND " + KEY_PIN_TYPE + " = ?", args(chid, pinType));
    }

    public synchronized int deleteMyPinsAccountFormData(String chid, String pinType, String formGuid) {
        // Untied forms are matched with formGuid "0", the column default.
        return getWritableDatabase().delete(TABLE_PINS, KEY_CHID + " = ? AND " + KEY_PIN_TYPE + " = ? AND "
                + KEY_FORM_GUID + " = ?", args(chid, pinType, formGuid));
    }

    // ---------------------------------------------------------------- quiz

    /** Upserts on quiz_id. */
    public synchronized long insertQuizHeaderData(List<QuizHeaderListBean> rows) {
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("quiz_id", b.getQuiz_id());
            v.put("mid", b.getMid());
            v.put("quiz_title", b.getQuiz_title());
            v.put("shuffle_ques", b.getShuffle_ques());
            v.put("shuffle_ans", b.getShuffle_ans());
            v.put("quiz_feedback", b.getQuiz_feedback());
            v.put("quiz_limit", b.getQuiz_limit());
            // A header without a quiz_id is inserted as a new row on every call.
            return upsert(TABLE_QUIZ_HEADER, v, "quiz_id = ?", b.getQuiz_id());
        });
    }

    /** Upserts on quiz_id + ques_id. */
    public synchronized long insertQuizQuestionData(List<QuizQuestionListBean> rows) {
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("ques_id", b.getQues_id());
            v.put("quiz_id", b.getQuiz_id());
            v.put("ques_text", b.getQues_text());
            v.put("ques_type", b.getQues_type());
            v.put("ques_image", b.getQues_image());
            v.put("ques_order", b.getQues_order());
            // Both parts must be non-empty for the update to be tried; if either is null or empty
            // the question is inserted again as a new row.
            return upsert(TABLE_QUIZ_QUESTIONS, v, "quiz_id = ? AND ques_id = ?", b.getQuiz_id(), b.getQues_id());
        });
    }

    /** Upserts on quiz_id + ques_id + option_id. */
    public synchronized long insertQuizOptionsData(List<QuizOptionListBean> rows) {
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("option_id", b.getOption_id());
            v.put("quiz_id", b.getQuiz_id());
            v.put("ques_id", b.getQues_id());
            v.put("op_text", b.getOp_text());
            v.put("op_answer", b.getOp_answer());
            v.put("op_ans_desc", b.getOp_ans_desc());
            v.put("op_points", b.getOp_points());
            // As with questions, a null or empty part of the three-part key inserts a new row.
            return upsert(TABLE_QUIZ_OPTIONS, v, "quiz_id = ? AND ques_id = ? AND option_id = ?",
                    b.getQuiz_id(), b.getQues_id(), b.getOption_id());
        });
    }

    /** The quiz's settings, or null. */
    public synchronized QuizHeaderListBean getQuizDetailsById(String quizId, String mid) {
        // Both quiz_id and mid must match; if several rows do, the first one read is returned.
        ArrayList<QuizHeaderListBean> headers = list(c -> {
            QuizHeaderListBean b = new QuizHeaderListBean();
            b.setQuiz_id(s(c, "quiz_id"));
            b.setMid(s(c, "mid"));
            b.setQuiz_title(s(c, "quiz_title"));
            b.setShuffle_ques(s(c, "shuffle_ques"));
            b.setShuffle_ans(s(c, "shuffle_ans"));
            b.setQuiz_feedback(s(c, "quiz_feedback"));
            b.setQuiz_limit(s(c, "quiz_limit"));
            return b;
        }, "SELECT * FROM " + TABLE_QUIZ_HEADER + " WHERE quiz_id = ? AND mid = ?", quizId, mid);
        return headers.isEmpty() ? null : headers.get(0);
    }

    /** Quiz id to its number of questions, "Message" items not counted. */
    public synchronized LinkedHashMap<String, String> getQuizQuestionsCount() {
        // The IS NULL test is needed because NULL != 'Message' is NULL in SQL, not true, so
        // untyped questions would drop out. A quiz made only of "Message" items gets no entry.
        return map("SELECT quiz_id, COUNT(*) FROM " + TABLE_QUIZ_QUESTIONS + " WHERE ques_type IS NULL OR ques_type != ?"
                + " GROUP BY quiz_id", "Message");
    }

    /** Every item of the quiz, "Message" items included, in quiz order. */
    public synchronized ArrayList<QuizQuestionListBean> getQuizQuestionsById(String quizId) {
        // The cast makes "10" sort after "9"; a non-numeric order casts to 0 and sorts first, and
        // _id breaks ties.
        return questions("SELECT * FROM " + TABLE_QUIZ_QUESTIONS + " WHERE quiz_id = ?"
                + " ORDER BY CAST(ques_order AS INTEGER), _id", quizId);
    }

    public synchronized ArrayList<QuizQuestionListBean> getQuizQuestionsWithoutMessageById(String quizId) {
        return questions("SELECT * FROM " + TABLE_QUIZ_QUESTIONS + " WHERE quiz_id = ? AND (ques_type IS NULL OR ques_type != ?)"
                + " ORDER BY CAST(ques_order AS INTEGER), _id", quizId, "Message");
    }

    public synchronized ArrayList<QuizOptionListBean> getQuizOptionsById(String quizId, String quesId) {
        return list(c -> {
            QuizOptionListBean b = new QuizOptionListBean();
            b.setOption_id(s(c, "option_id"));
            b.setQuiz_id(s(c, "quiz_id"));
            b.setQues_id(s(c, "ques_id"));
            b.setOp_text(s(c, "op_text"));
            b.setOp_answer(s(c, "op_answer"));
            b.setOp_ans_desc(s(c, "op_ans_desc"));
            b.setOp_points(s(c, "op_points"));
            return b;
        }, "SELECT * FROM " + TABLE_QUIZ_OPTIONS + " WHERE quiz_id = ? AND ques_id = ? ORDER BY _id", quizId, quesId);
    }

    /** Question id to the id of its correct option (op_answer "1"). */
    public synchronized HashMap<String, String> getQuizAllAnswerPointsOptionsById(String quizId) {
        // A question with several options marked "1" keeps only the option_id read last, because
        // each map put replaces the value.
        return map("SELECT ques_id, option_id FROM " + TABLE_QUIZ_OPTIONS + " WHERE quiz_id = ? AND op_answer = ?",
                quizId, "1");
    }

    /** Option id to its points ("0" when it has none), for every option of one question. */
    public synchronized HashMap<String, String> getQuizAllAnswerPointsOptionsById(String quizId, String quesId) {
        // The four placeholders bind in order: "" and "0" into the CASE, then quizId and quesId. A
        // NULL or empty op_points thus becomes "0".
        return map("SELECT option_id, CASE WHEN op_points IS NULL OR op_points = ? THEN ? ELSE op_points END FROM "
                + TABLE_QUIZ_OPTIONS + " WHERE quiz_id = ? AND ques_id = ?", "", "0", quizId, quesId);
    }

    /** Quiz id to the points available (each question's best option), for quizzes with points. */
    public synchronized LinkedHashMap<String, String> getQuizPointsCount() {
        // The inner query takes each question's highest option value as REAL (text that is not a
        // number casts to 0.0; NULL values are skipped by MAX). Example: question A with options 0
        // and 2 plus question B with 1 and 1 gives 2 + 1, read back as "3.0". HAVING drops quizzes
        // whose total is 0 or NULL.
        return map("SELECT quiz_id, SUM(points) FROM (SELECT quiz_id, MAX(CAST(op_points AS REAL)) AS points FROM "
                + TABLE_QUIZ_OPTIONS + " GROUP BY quiz_id, ques_id) GROUP BY quiz_id HAVING SUM(points) > 0");
    }

    // ---------------------------------------------------------------- scores

    /** Upserts on the server id when there is one; returns the row id (QuizQuestionsActivity keeps it). */
    public synchronized long insertHTMLTrainingPoints(List<HTMLScoreInfoDataBean> rows) {
        // Same as the percent variant except that percent is not written.
        return insertScores(rows, false);
    }

    public synchronized long insertHTMLTrainingPointsWithPercent(List<HTMLScoreInfoDataBean> rows) {
        return insertScores(rows, true);
    }

    /**
     * Without withPercent, percent is not put: an update keeps the stored percent and a new row
     * has NULL. A row without a server id is inserted again on every call.
     */
    private long insertScores(List<HTMLScoreInfoDataBean> rows, final boolean withPercent) {
        return writeAll(rows, b -> {
            ContentValues v = new ContentValues();
            v.put("id", b.getId());
            v.put("docid", b.getDocid());
            v.put("mid", b.getMid());
            v.put("score", b.getScore());
            v.put("taken_date", b.getTaken_date());
            v.put("docType", b.getDocType());
            v.put("docStatus", b.getDocStatus());
            v.put("docScoreData", b.getDocScoreData());
            if (withPercent) {
                v.put("percent", b.getPercent());
            }
            return upsert(TABLE_SCORES, v, "id = ?", b.getId());
        });
    }

    /** Sets score, answers and percent of the score row with this row id. */
    public synchronized long updateHTMLTrainingPoints(String rowId, String score, String scoreData, String percent) {
        // Matches the local _id, not the server id column; returns the number of rows changed.
        ContentValues v = new ContentValues();
        v.put("score", score);
        v.put("docScoreData", scoreData);
        v.put("percent", percent);
        return getWritableDatabase().update(TABLE_SCORES, v, "_id = ?", args(rowId));
    }

    /** The score row with this row id, or null. */
    public synchronized HTMLScoreInfoDataBean getHTMLTrainingPointsById(String rowId) {
        ArrayList<HTMLScoreInfoDataBean> scores = list(c -> {
            HTMLScoreInfoDataBean b = new HTMLScoreInfoDataBean();
            b.setId(s(c, "id"));
            b.setDocid(s(c, "docid"));
            b.setMid(s(c, "mid"));
            b.setScore(s(c, "score"));
            b.setTaken_date(s(c, "taken_date"));
            b.setDocType(s(c, "docType"));
            b.setDocStatus(s(c, "docStatus"));
            b.setDocScoreData(s(c, "docScoreData"));
            b.setPercent(s(c, "percent"));
            return b;
        }, "SELECT * FROM " + TABLE_SCORES + " WHERE _id = ?", rowId);
        // _id is unique, so at most one row can match.
        return scores.isEmpty() ? null : scores.get(0);
    }

    // ---------------------------------------------------------------- pending uploads

    /** Queues a record to send later (type "2" document metrics, "3" quiz result); returns its row id. */
    public synchronized long insertContentPendingJson(String entityId, String type, String json) {
        ContentValues v = new ContentValues();
        v.put("entity_id", entityId);
        v.put("type", type);
        v.put("json", json);
        // insert returns -1 on failure; Math.max turns that into 0.
        return Math.max(getWritableDatabase().insert(TABLE_CONTENT_PENDING, null, v), 0);
    }

    public synchronized int updateContentPendingJson(String id, String json) {
        return update(TABLE_CONTENT_PENDING, "json", json, "_id = ?", id);
    }

    /** Rows with keys "id", "entity_id", "type" and "json", oldest first. */
    public synchronized ArrayList<HashMap<String, String>> getAllContentPendingJson() {
        // _id is aliased to "id" so rows gives each map an "id" key; every value, the id too, is a
        // string.
        return rows("SELECT _id AS id, entity_id, type, json FROM " + TABLE_CONTENT_PENDING + " ORDER BY _id");
    }

    public synchronized void deleteContentPendingJson(String id) {
        // Called once a queued record has been sent; getOutboxDataCount drops by one for each
        // delete.
        getWritableDatabase().delete(TABLE_CONTENT_PENDING, "_id = ?", args(id));
    }

    /** Pending accounts (upload_status "0") plus pending content rows. */
    public synchronized int getOutboxDataCount() {
        // Pending accounts whose upload_status is not "0" are left out; every content_pending row
        // counts.
        return count("SELECT COUNT(*) FROM " + TABLE_ACCOUNTS_PENDING + " WHERE upload_status = ?", "0")
                + count("SELECT COUNT(*) FROM " + TABLE_CONTENT_PENDING);
    }

    // ---------------------------------------------------------------- forms, leads, alerts, notifications

    /** Number of forms (the arguments are unused). */
    public synchronized int getReportListCount(String unused1, String unused2, String unused3, String unused4) {
        return count("SELECT COUNT(*) FROM " + TABLE_REPORTS);
    }

    /** The three newest forms. */
    public synchronized ArrayList<ReportListBean> getRecentThreeReportList() {
        // _id DESC breaks ties, so among equal or non-numeric created values the most recently
        // inserted form comes first.
        return reports("SELECT * FROM " + TABLE_REPORTS + " ORDER BY CAST(" + KEY_CREATED + " AS INTEGER) DESC, _id DESC LIMIT 3");
    }

    public synchronized ArrayList<ReportListBean> getReportListFromNid(String nid) {
        return reports("SELECT * FROM " + TABLE_REPORTS + " WHERE " + KEY_NID + " = ?", nid);
    }

    /** Leads from offset, at most limit of them (the filter is unused). */
    public synchronized ArrayList<LeadsBean> getFilteredDFWLeads(String offset, String limit, String unused) {
        // Placeholders bind in SQL order, limit first then offset. Example: offset "20", limit
        // "10" gives rows 21 to 30 by _id. A null limit becomes "" through args, casts to 0 and so
        // returns no rows.
        return list(c -> {
            LeadsBean b = new LeadsBean();
            b.setLead_id(s(c, KEY_LEAD_ID));
            b.setLead_name(s(c, KEY_LEAD_NAME));
            b.setLead_email(s(c, KEY_LEAD_EMAIL));
            b.setLead_mobile(s(c, KEY_LEAD_MOBILE));
            b.setLead_edc(s(c, KEY_LEAD_EDC));
            b.setLead_status(s(c, KEY_LEAD_STATUS));
            return b;
        }, "SELECT * FROM " + TABLE_LEADS + " ORDER BY _id LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)", limit, offset);
    }

    public synchronized int getDFWLeadsCount() {
        return count("SELECT COUNT(*) FROM " + TABLE_LEADS);
    }

    /** Unread instant alerts (the argument is unused). */
    public synchronized int getUnreadAlertCount(String unused) {
        // A row inserted without is_read takes the default '0' and so counts as unread.
        return count("SELECT COUNT(*) FROM " + TABLE_INSTANT_ALERTS + " WHERE " + KEY_IS_READ + " = ?", "0");
    }

    /** All instant alerts, newest first (the filter is unused). */
    public synchronized ArrayList<InstantAlertDataBean> getAllInstantAlerts(String unused) {
        // Casting alert_time orders by number, not by text; _id DESC breaks ties.
        return list(c -> {
            InstantAlertDataBean b = new InstantAlertDataBean();
            b.setAlert_id(s(c, KEY_ALERT_ID));
            b.setAlert_title(s(c, KEY_ALERT_TITLE));
            b.setAlert_message(s(c, KEY_ALERT_MESSAGE));
            b.setAlert_time(s(c, KEY_ALERT_TIME));
            b.setIs_read(s(c, KEY_IS_READ));
            return b;
        }, "SELECT * FROM " + TABLE_INSTANT_ALERTS + " ORDER BY CAST(" + KEY_ALERT_TIME + " AS INTEGER) DESC, _id DESC");
    }

    /** Notifications of this type ("" for all), one map of column values per row. */
    public synchronized ArrayList<HashMap<String, String>> getAllNotificationByType(String type) {
        // Same bind-twice pattern as getAllModulesListByChid: "" or null matches every type. Each
        // map also holds "_id".
        return rows("SELECT * FROM " + TABLE_NOTIFICATIONS + " WHERE ? = '' OR " + KEY_TYPE + " = ? ORDER BY _id", type, type);
    }

    /** Notifications newer than timestamp. */
    public synchronized ArrayList<HashMap<String, String>> getAllNotificationByTimestamp(long timestamp) {
        // The long is bound as text and both sides cast to INTEGER, so the comparison is numeric;
        // a non-numeric timestamp casts to 0.
        return rows("SELECT * FROM " + TABLE_NOTIFICATIONS + " WHERE CAST(" + KEY_TIMESTAMP + " AS INTEGER) > CAST(? AS INTEGER)"
                + " ORDER BY _id", String.valueOf(timestamp));
    }

    /** The user group with this gid, or all of them for -1. */
    public synchronized ArrayList<UserGroupBean> getUserGroupData(int gid) {
        // gid is read with getInt because the column is INTEGER.
        RowReader<UserGroupBean> reader = c -> {
            UserGroupBean b = new UserGroupBean();
            b.setGid(c.getInt(c.getColumnIndexOrThrow(KEY_GID)));
            b.setGroupName(s(c, KEY_GROUP_NAME));
            return b;
        };
        if (gid == -1) {
            return list(reader, "SELECT * FROM " + TABLE_USER_GROUPS + " ORDER BY _id");
        }
        // The text argument is compared with an INTEGER column; SQLite converts numeric text for
        // that comparison, so "3" matches 3.
        return list(reader, "SELECT * FROM " + TABLE_USER_GROUPS + " WHERE " + KEY_GID + " = ?", String.valueOf(gid));
    }

    /** The cached leaderboard JSON of the group, or "". */
    public synchronized String getLeaderboardData(String groupId) {
        ArrayList<String> json = strings("SELECT " + KEY_JSON + " FROM " + TABLE_LEADERBOARD + " WHERE " + KEY_GROUP_ID + " = ?", groupId);
        // A NULL json column gives "" as well, so callers never get null.
        return json.isEmpty() || json.get(0) == null ? "" : json.get(0);
    }

    // ---------------------------------------------------------------- home search

    /**
     * Rows whose name contains word, grouped: channels with modules ("0"), active modules ("1"),
     * accounts ("2"), forms ("3"), leads ("4"), documents of active modules ("5"). Each non-empty
     * group starts with a header row: chid "0", pin_type null, channel_name the group title.
     */
    public synchronized ArrayList<MyPinsDataBean> getAllContentSearch(String word, LinkedHashMap<String, String> channelModuleCount,
                                                                      ArrayList<String> activeModuleIds) {
        // % or _ in word act as wildcards, and LIKE ignores case for ASCII letters; an empty word
        // matches every non-NULL name.
        String like = "%" + word + "%";
        ArrayList<MyPinsDataBean> result = new ArrayList<>();

        // Names are matched in SQL, but a channel stays only if channelModuleCount has its chid,
        // as in the map getChannelsModulesCount builds.
        ArrayList<MyPinsDataBean> channels = list(c -> pin("0", s(c, "chid"), s(c, "channel_name"), s(c, "channel_image")),
                "SELECT chid, channel_name, channel_image FROM " + TABLE_CHANNELS + " WHERE channel_name LIKE ? ORDER BY _id", like);
        ArrayList<MyPinsDataBean> group = new ArrayList<>();
        for (MyPinsDataBean p : channels) {
            if (channelModuleCount.containsKey(p.getChid())) group.add(p);
        }
        addGroup(result, "Channels", group);

        // The LEFT JOIN keeps modules whose channel is absent, with a null image. Each row's chid
        // holds the module id, which is what the check against activeModuleIds compares.
        ArrayList<MyPinsDataBean> modules = list(c -> pin("1", s(c, "mid"), s(c, "module_title"), s(c, "channel_image")),
                "SELECT m.mid, m.module_title, c.channel_image FROM " + TABLE_MODULES + " m LEFT JOIN " + TABLE_CHANNELS
                        + " c ON c.chid = m.chid WHERE m.module_title LIKE ? ORDER BY m._id", like);
        group = new ArrayList<>();
        for (MyPinsDataBean p : modules) {
            if (activeModuleIds.contains(p.getChid())) group.add(p);
        }
        addGroup(result, "Modules", group);

        // The COALESCE column has no plain name, so it is read by index 0; s() needs a column
        // name. Using ACCOUNT_KEY makes these chids match the keys of getAllAccountsIDsGuids.
        addGroup(result, "Accounts", list(c -> pin("2", c.getString(0), s(c, "account_name"), null),
                "SELECT " + ACCOUNT_KEY + ", account_name FROM " + TABLE_ACCOUNTS + " WHERE account_name LIKE ? ORDER BY _id", like));

        // pin sets form_guid to "0" first; setForm_guid then overwrites it with the form's stored
        // account guid.
        addGroup(result, "Forms", list(c -> {
            MyPinsDataBean p = pin("3", s(c, KEY_NID), s(c, KEY_TITLE), null);
            p.setIsCustomerForm(s(c, KEY_IS_CUSTOMER_FORM));
            p.setForm_guid(s(c, KEY_FORM_GUID));
            return p;
        }, "SELECT * FROM " + TABLE_REPORTS + " WHERE " + KEY_TITLE + " LIKE ? ORDER BY _id", like));

        addGroup(result, "Leads", list(c -> {
            MyPinsDataBean p = pin("4", s(c, KEY_LEAD_ID), s(c, KEY_LEAD_NAME), null);
            p.setLeadEmail(s(c, KEY_LEAD_EMAIL));
            p.setLeadMobile(s(c, KEY_LEAD_MOBILE));
            p.setLead_edc(s(c, KEY_LEAD_EDC));
            return p;
        }, "SELECT * FROM " + TABLE_LEADS + " WHERE " + KEY_LEAD_NAME + " LIKE ? ORDER BY _id", like));

        // Document rows: chid is the document id (mdid), form_guid its module id.
        ArrayList<MyPinsDataBean> documents = list(c -> {
            MyPinsDataBean p = pin("5", s(c, "mdid"), s(c, "doc_title"), null);
            p.setForm_guid(s(c, "mid"));
            p.setDoc_type(s(c, "doc_type"));
            return p;
        }, "SELECT mdid, doc_title, mid, doc_type FROM " + TABLE_DOCUMENTS + " WHERE doc_title LIKE ? ORDER BY _id", like);
        // A document is kept only if its module id, carried in form_guid, is in activeModuleIds.
        group = new ArrayList<>();
        for (MyPinsDataBean p : documents) {
            if (activeModuleIds.contains(p.getForm_guid())) group.add(p);
        }
        addGroup(result, "Documents", group);
        // Groups always come in the fixed order above, each ordered by _id, with empty groups left
        // out along with their headers.
        return result;
    }

    private static MyPinsDataBean pin(String type, String chid, String name, String image) {
        MyPinsDataBean p = new MyPinsDataBean();
        p.setPin_type(type);
        p.setChid(chid);
        p.setChannel_name(name);
        p.setChannel_image(image);
        // "0" matches the form_guid column default in the pins and reports tables; the form and
        // document groups overwrite it.
        p.setForm_guid("0");
        return p;
    }

    private static void addGroup(ArrayList<MyPinsDataBean> result, String title, ArrayList<MyPinsDataBean> rows) {
        if (!rows.isEmpty()) {
            // The header is recognisable by its null pin_type; it is added only when the group has
            // rows.
            result.add(pin(null, "0", title, null));
            result.addAll(rows);
        }
    }

    // ---------------------------------------------------------------- helpers

    private interface RowReader<T> {
        /**
         * Called once per row while list holds the cursor on that row; moving the cursor here
         * would make list skip rows.
         */
        T read(Cursor c);
    }

    private interface RowWriter<T> {
        /**
         * Returns a row id, or 0 or less when nothing was written; writeAll keeps only positive
         * values.
         */
        long write(T row);
    }

    private static void create(SQLiteDatabase db, String table, String... columns) {
        // Table and column names are concatenated into the SQL unquoted, so they must be valid
        // identifiers.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            // A spec containing a space is copied verbatim: "mid" becomes "mid TEXT", while "gid
            // INTEGER" stays as written.
            sql.append(", ").append(column).append(column.contains(" ") ? "" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    /** Query arguments, null given as "". */
    private static String[] args(String... values) {
        // Android refuses a null string bind argument with IllegalArgumentException, so each null
        // becomes "": args(null, "1") gives {"", "1"}. The values are copied into a new array.
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            a[i] = values[i] == null ? "" : values[i];
        }
        return a;
    }

    private static String s(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column; a NULL value comes back as null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /** Writes every row in one transaction; returns the row id of the last row written, or 0. */
    private <T> long writeAll(List<T> rows, RowWriter<T> writer) {
        // If the writer throws, setTransactionSuccessful is never reached, so endTransaction rolls
        // back every row of the batch and the exception propagates. An empty list runs an empty
        // transaction and returns 0.
        SQLiteDatabase db = getWritableDatabase();
        long last = 0;
        db.beginTransaction();
        try {
            for (T row : rows) {
                long id = writer.write(row);
                // Ids of 0 or less, from skipped rows or failed inserts, do not overwrite the last
                // good id.
                if (id > 0) last = id;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return last;
    }

    /** Updates the row(s) matching where, else inserts (a row without a server id is inserted); returns the row id. */
    private long upsert(String table, ContentValues values, String where, String... key) {
        SQLiteDatabase db = getWritableDatabase();
        boolean hasKey = true;
        for (String k : key) {
            // Any null or empty key part skips the update, so the row is inserted even if a
            // matching row exists.
            if (k == null || k.isEmpty()) hasKey = false;
        }
        // key goes straight to db.update without args; hasKey has already ruled out nulls. When
        // several rows match, all are updated and rowId reports the highest _id among them.
        if (hasKey && db.update(table, values, where, key) > 0) {
            return rowId(table, where, key);
        }
        // insert returns -1 on failure, which becomes 0.
        return Math.max(db.insert(table, null, values), 0);
    }

    private long rowId(String table, String where, String... key) {
        // With a writable database already open, getReadableDatabase returns the same object, so
        // inside writeAll this read sees the rows the transaction has just written. Sorting by _id
        // descending with a limit of 1 picks the newest matching row.
        try (Cursor c = getReadableDatabase().query(table, new String[]{"_id"}, where, args(key), null, null, "_id DESC", "1")) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private int update(String table, String column, String value, String where, String... key) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        // Returns the number of rows changed; 0 when none match.
        return getWritableDatabase().update(table, v, where, args(key));
    }

    private int count(String sql, String... a) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args(a))) {
            // A NULL or missing first row gives 0, because getInt reads NULL as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private <T> ArrayList<T> list(RowReader<T> reader, String sql, String... a) {
        ArrayList<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when the reader throws.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args(a))) {
            while (c.moveToNext()) list.add(reader.read(c));
        }
        return list;
    }

    private ArrayList<String> strings(String sql, String... a) {
        // Reads column 0 by index, so the query's first selected expression is what comes back,
        // whatever its name.
        return list(c -> c.getString(0), sql, a);
    }

    /** First column to second column. */
    private LinkedHashMap<String, String> map(String sql, String... a) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Column 0 becomes the key and column 1 the value, both as strings; a repeated key takes
        // the later value but keeps its first position.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args(a))) {
            while (c.moveToNext()) map.put(c.getString(0), c.getString(1));
        }
        return map;
    }

    /** One map of column values per row. */
    private ArrayList<HashMap<String, String>> rows(String sql, String... a) {
        return list(c -> {
            HashMap<String, String> row = new HashMap<>();
            // Keys are the column names as the query returns them, so aliases such as "id" appear
            // as written and SELECT * includes "_id".
            for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
            return row;
        }, sql, a);
    }

    private ArrayList<QuizQuestionListBean> questions(String sql, String... a) {
        return list(c -> {
            QuizQuestionListBean b = new QuizQuestionListBean();
            // Shared by both question queries so that both build their beans the same way.
            b.setQues_id(s(c, "ques_id"));
            b.setQuiz_id(s(c, "quiz_id"));
            b.setQues_text(s(c, "ques_text"));
            b.setQues_type(s(c, "ques_type"));
            b.setQues_image(s(c, "ques_image"));
            b.setQues_order(s(c, "ques_order"));
            return b;
        }, sql, a);
    }

    private ArrayList<ReportListBean> reports(String sql, String... a) {
        return list(c -> {
            ReportListBean b = new ReportListBean();
            // Shared by both form queries; form_guid is not read into the bean.
            b.setNid(s(c, KEY_NID));
            b.setRid(s(c, KEY_RID));
            b.setRdid(s(c, KEY_RDID));
            b.setTitle(s(c, KEY_TITLE));
            b.setCode(s(c, KEY_CODE));
            b.setRules(s(c, KEY_RULES));
            b.setGps(s(c, KEY_GPS));
            b.setVolume(s(c, KEY_VOLUME));
            b.setRevenue(s(c, KEY_REVENUE));
            b.setComment(s(c, KEY_COMMENT));
            b.setDiscount(s(c, KEY_DISCOUNT));
            b.setBarcode(s(c, KEY_BARCODE));
            b.setIs_customer_form(s(c, KEY_IS_CUSTOMER_FORM));
            b.setCreated(s(c, KEY_CREATED));
            return b;
        }, sql, a);
    }
}
