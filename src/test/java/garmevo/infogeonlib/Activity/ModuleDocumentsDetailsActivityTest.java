/*
 * Seeds three document rows, two for module "3" and one for module "4", opens the documents screen
 * with "mid" set to "3", and checks that only that module's two titles are listed, in seed order.
 * Each row is then clicked and judged by the intent it starts. The video row hands the player its
 * file, viewing time, type, file id, ids, row position and completion flag as extras. The quiz row
 * opens the quiz start screen and also writes that screen's static quiz_id and quizTitleStr.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: a module's documents, each opening its player or quiz. */
@RunWith(RobolectricTestRunner.class)
public class ModuleDocumentsDetailsActivityTest {

    @Test
    public void listsTheModulesDocumentsAndOpensVideoOrQuiz() {
        Context app = RuntimeEnvironment.getApplication();
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "d1", "mid", "3", "doc_title", "Intro video",
                "doc_type", "mp4", "doc_file", "https://portal.example/files/intro.mp4", "file_fid", "f1", "viewing_time", "30");
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "d2", "mid", "3", "doc_title", "Safety quiz",
                "doc_type", "quiz", "quiz_id", "7");
        // This row belongs to module "4", so the count of 2 below can only hold if the list is
        // filtered by the "mid" extra.
        seed(app, InfogeonDatabaseHandler.TABLE_DOCUMENTS, "mdid", "d3", "mid", "4", "doc_title", "Other module",
                "doc_type", "pdf");

        // setup() drives the activity through create, start and resume, so the list adapter is
        // filled before it is read.
        ModuleDocumentsDetailsActivity a = Robolectric.buildActivity(ModuleDocumentsDetailsActivity.class,
                new Intent(app, ModuleDocumentsDetailsActivity.class).putExtra("mid", "3")).setup().get();
        ListView list = a.findViewById(R.id.module_documents_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Intro video", list.getAdapter().getItem(0));
        assertEquals("Safety quiz", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(0);
        // getNextStartedActivity takes the latest started intent off Robolectric's queue, so the
        // quiz click below is checked on its own intent.
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://portal.example/files/intro.mp4", video.getStringExtra("path"));
        assertEquals("30", video.getStringExtra("viewingTime"));
        assertEquals("mp4", video.getStringExtra("type"));
        assertEquals("f1", video.getStringExtra("file_fid"));
        assertEquals("d1", video.getStringExtra("mdid"));
        assertEquals("3", video.getStringExtra("mid"));
        // position is the clicked row index. is_completed is expected as 0 although no
        // doc_completed was seeded for d1.
        assertEquals(0, video.getIntExtra("position", -1));
        assertEquals(0, video.getIntExtra("is_completed", -1));

        shadowOf(list).performItemClick(1);
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizStartOverviewActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("7", quiz.getStringExtra("quiz_id"));
        // The click sets static fields on QuizStartOverviewActivity as well as the extra.
        // QuizFlowTest assigns these same fields directly before it opens the result screen.
        assertEquals("7", QuizStartOverviewActivity.quiz_id);
        assertEquals("Safety quiz", QuizStartOverviewActivity.quizTitleStr);
    }
}
