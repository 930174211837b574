/*
 * Checks that WebServiceUtil.responseMessageCode tells a served answer, a 404 and an unreachable
 * host apart, against the local portal that TestSupport.reset waits for.
 */
package garmevo.infogeonlib.WebServices;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import garmevo.infogeonlib.Constant.ServicesURLs;
import garmevo.infogeonlib.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebServiceUtil's status and error paths, which every pull checks before it parses. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilTest {

    @Test
    public void statusTellsAnAnswerFromAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset(app);
        TestSupport.store("pull_channels", "[{\"chid\":\"11\",\"changed\":\"100\"}]");

        // The stored channel has changed 100 and the call passes "100", which yields "[]" with
        // code 200.
        assertEquals("[]", WebServiceUtil.callWebServiceContentList("SESS=1", "tok", "100"));
        assertEquals("200", WebServiceUtil.responseMessageCode);

        WebServiceUtil.uploadJsonData(ServicesURLs.BASE_URL + "no_such_service", "SESS=1", "tok", "{}");
        assertEquals("404", WebServiceUtil.responseMessageCode);

        // With no reachable server, both the body and the code come back empty, unlike the 404
        // above.
        assertEquals("", WebServiceUtil.uploadJsonData("https://portal.example:1/infocapture/pull_channels",
                "SESS=1", "tok", "{}"));
        assertEquals("", WebServiceUtil.responseMessageCode);
    }
}
