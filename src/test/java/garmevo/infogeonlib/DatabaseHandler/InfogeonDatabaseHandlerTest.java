/*
 * Checks InfogeonDatabaseHandler's upserts, count maps, quiz maps and outbox count under
 * Robolectric. Rows come in two ways: JSONUtil parses inline JSON and the handler's insert methods
 * store it, or TestSupport.seed writes raw column values straight into a table. Most assertions
 * read back through the handler's getters, and the maps are copied into a TreeMap so their string
 * form has a fixed key order.
 */
package garmevo.infogeonlib.DatabaseHandler;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.Util.JSONUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handler rules the pulls, the home screen and the quiz rest on. */
@RunWith(RobolectricTestRunner.class)
public class InfogeonDatabaseHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so every test gets its own handler on the
     * Robolectric application.
     */
    private final InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);

    @Test
    public void repeatedPullUpdatesInsteadOfDuplicating() throws Exception {
        // The bulk insert must report a positive result. The later insertContentsData call sends
        // chid 11 again, and that row must be replaced rather than added, so only 11 and 12
        // remain.
        assertTrue(db.insertContentsBulkData(JSONUtil.parseJSONContentList(j("[{'chid':'11','channel_name':'Old'}]"))) > 0);
        db.insertContentsData(JSONUtil.parseJSONContentList(j("[{'chid':'11','channel_name':'New'},{'chid':'12'}]")));
        assertEquals(2, db.getAllChannelList("", "").size());
        // This relies on chid 11 coming first in the list order.
        assertEquals("New", db.getAllChannelList("", "").get(0).getChannel_name());

        String accounts = j("[{'guid':'g-1','account_name':'Acme'}]");
        // The handler is passed the stored guids, so on the second call g-1 is already known and
        // its name is updated in place.
        db.insertAccountsData(JSONUtil.parseJSONAccountList(accounts), db.getAllAccountsGuids());
        db.insertAccountsData(JSONUtil.parseJSONAccountList(accounts.replace("Acme", "Acme Retail")), db.getAllAccountsGuids());
        assertEquals("[Acme Retail]", db.getAllAccountsName("").toString());

        String docs = j("[{'mdid':'201','mid':'101','doc_title':'Video','doc_type':'mp4'}]");
        db.insertModulesDocumentsBulkData(JSONUtil.parseJSONModuleDocumentsList(docs));
        // Doc 201 is marked completed before the re-pull; the re-pull changes only the title, and
        // the completed flag must survive it.
        db.updateModulesDocumentsCompleted("201", "1");
        db.insertModulesDocumentsData(JSONUtil.parseJSONModuleDocumentsList(docs.replace("Video", "Intro")),
                db.getAllModulesDocumentsFileNameList());
        assertEquals(1, db.getModuleDocumentsByMid("101").size());
        assertEquals("Intro", db.getModuleDocumentsByMid("101").get(0).getDoc_title());
        assertEquals(1, db.getModuleDocumentsByMid("101").get(0).getDoc_completed());

        // Both options have option_id 1 but different ques_id, so the handler must key options by
        // question as well, not by option_id alone.
        String options = j("[{'option_id':'1','quiz_id':'501','ques_id':'601','op_text':'A'},"
                + "{'option_id':'1','quiz_id':'501','ques_id':'602','op_text':'B'}]");
        db.insertQuizOptionsData(JSONUtil.parseJSONQuizOptionList(options));
        // After j() the text uses double quotes, so this replaces only the value "A", giving "A2"
        // for question 601.
        db.insertQuizOptionsData(JSONUtil.parseJSONQuizOptionList(options.replace("\"A\"", "\"A2\"")));
        assertEquals("A2", db.getQuizOptionsById("501", "601").get(0).getOp_text());
        assertEquals(1, db.getQuizOptionsById("501", "602").size());
    }

    @Test
    public void countMapsCoverChannelsWithModulesAndEveryModule() {
        // Channel 11 gets two modules with status 1, channel 12 one module with status 0, and
        // channel 13 none.
        for (String chid : new String[] {"11", "12", "13"}) seed(app, InfogeonDatabaseHandler.TABLE_CHANNELS, "chid", chid);
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "101", "chid", "11", "module_status", "1");
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "102", "chid", "11", "module_status", "1");
        seed(app, InfogeonDatabaseHandler.TABLE_MODULES, "mid", "103", "chid", "12", "module_status", "0");
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "201", "mid", "101");
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "202", "mid", "101");
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "203", "mid", "103");

        // Only channel 11 appears: 12's one module has module_status 0, and 13 has no modules.
        assertEquals("{11=2}", db.getChannelsModulesCount().toString());
        // Every module is listed, even 102 with no documents, which maps to 0; 103 counts its one
        // document even though its status is 0.
        assertEquals("{101=2, 102=0, 103=1}", new java.util.TreeMap<>(db.getModulesDocumentsCount()).toString());
    }

    @Test
    public void quizMapsGiveCorrectOptionsAndPoints() throws Exception {
        db.insertQuizOptionsData(JSONUtil.parseJSONQuizOptionList(j("["
                + "{'option_id':'701','quiz_id':'501','ques_id':'601','op_answer':'1','op_points':'5'},"
                + "{'option_id':'702','quiz_id':'501','ques_id':'601','op_answer':'0','op_points':'0'},"
                + "{'option_id':'703','quiz_id':'501','ques_id':'602','op_answer':'1','op_points':'3'},"
                + "{'option_id':'704','quiz_id':'501','ques_id':'602','op_answer':'0','op_points':''},"
                + "{'option_id':'801','quiz_id':'502','ques_id':'611','op_answer':'1','op_points':''}]")));

        // For each question of quiz 501, the option with op_answer 1 is chosen: 701 for question
        // 601 and 703 for question 602.
        assertEquals("{601=701, 602=703}", new java.util.TreeMap<>(db.getQuizAllAnswerPointsOptionsById("501")).toString());
        // An empty op_points, as for option 704, shows up as 0 in these maps.
        assertEquals("{701=5, 702=0}", new java.util.TreeMap<>(db.getQuizAllAnswerPointsOptionsById("501", "601")).toString());
        assertEquals("{703=3, 704=0}", new java.util.TreeMap<>(db.getQuizAllAnswerPointsOptionsById("501", "602")).toString());
        // The expected total for quiz 501 is 5 + 3 = 8, the points of its options.
        assertEquals(8f, Float.parseFloat(db.getQuizPointsCount().get("501")), 0f);
        // Quiz 502's only option has empty op_points, and the quiz gets no entry at all.
        assertEquals(null, db.getQuizPointsCount().get("502"));
    }

    @Test
    public void outboxCountsPendingAccountsAndQueuedContent() {
        // Three pending accounts with upload_status 0, 0 and 2, plus one queued content row, must
        // give an outbox count of 3.
        String[] statuses = {"0", "0", "2"};
        for (int i = 0; i < statuses.length; i++) {
            AccountPendingBean pending = new AccountPendingBean();
            pending.setId(i + 1);
            pending.setAcc_name("Acme");
            pending.setUpload_status(statuses[i]);
            db.insertAccountPendingData(pending);
        }
        db.insertContentPendingJson("201", "2", "{}");
        assertEquals(3, db.getOutboxDataCount());
    }

    /**
     * Turns single quotes into double quotes so JSON can be written inline; any apostrophe inside
     * a value would turn into a quote too.
     */
    private static String j(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }
}
