/*
 * Drives quizzes end to end on seeded header, question and option rows. The path runs from the
 * start screen through the question screen to the result and summary screens, checking what each
 * screen shows and which intent it starts next. After the quiz screen is paused, the tests read
 * the stored score row through the static scoreInsetId and the queued result JSON. The result and
 * summary screens read static fields of QuizStartOverviewActivity and QuizQuestionsActivity. One
 * test assigns those fields by hand and opens the result screen directly, without going through
 * the questions. Other tests cover scoring by points or by percent correct, a time limit running
 * out, and a quiz with no limit.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.TestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Jobs 14 and 15: taking a quiz, its result and summary; the scoring rules. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
    /**
     * Both fields are built per test instance, so every test shares the database of its own
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final InfogeonDatabaseHandler db = new InfogeonDatabaseHandler(app);

    private void quiz(String id, String feedback, String limit) {
        // Both shuffle flags are "0", so questions and options keep their seeded order; the
        // position-based answer helper relies on this.
        seed(app, InfogeonDatabaseHandler.TABLE_QUIZ_HEADER, "quiz_id", id, "mid", "3", "quiz_title", "Safety",
                "shuffle_ques", "0", "shuffle_ans", "0", "quiz_feedback", feedback, "quiz_limit", limit);
    }

    private void question(String quiz, String id, String type, String text) {
        // ques_order copies the question id, so ordering follows the ids "1", "2", "3".
        seed(app, InfogeonDatabaseHandler.TABLE_QUIZ_QUESTIONS, "quiz_id", quiz, "ques_id", id, "ques_order", id,
                "ques_type", type, "ques_text", text, "ques_image", "");
    }

    private void option(String quiz, String ques, String id, String text, String correct, String desc, String points) {
        // op_answer "1" marks the correct option and op_ans_desc is the feedback text shown for
        // it. op_points may be "" where a quiz carries no points.
        seed(app, InfogeonDatabaseHandler.TABLE_QUIZ_OPTIONS, "quiz_id", quiz, "ques_id", ques, "option_id", id,
                "op_text", text, "op_answer", correct, "op_ans_desc", desc, "op_points", points);
    }

    /** Quiz 7: two questions with a message item between them, no points; question 1's image is cached. */
    private void safetyQuiz(String feedback, String limit) throws Exception {
        quiz("7", feedback, limit);
        question("7", "1", "Radio", "Stop sign colour?");
        String image = "https://portal.example/files/stop-sign.png";
        // The image URL is written after the seed call, as a bound argument.
        db.getWritableDatabase().execSQL("UPDATE " + InfogeonDatabaseHandler.TABLE_QUIZ_QUESTIONS
                + " SET ques_image = ? WHERE quiz_id = '7' AND ques_id = '1'", new Object[] {image});
        File images = new File(app.getExternalFilesDir("Garmevo"), "Images");
        images.mkdirs();
        // The cached file is named by the URL's String.hashCode() under Images in external files,
        // so the question screen finds it without a download; the test then asserts the image view
        // is visible.
        Files.copy(Paths.get("stubs/portal/store/files/channel.png"),
                new File(images, String.valueOf(image.hashCode())).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A "Message" row sits between the two questions and is shown as an interstitial, not as a
        // numbered question.
        question("7", "2", "Message", "Halfway there");
        question("7", "3", "Radio", "Speed limit in town?");
        option("7", "1", "11", "Red", "1", "Right: red", "0");
        option("7", "1", "12", "Blue", "0", "No: red", "0");
        option("7", "3", "31", "50", "1", "Yes, 50", "0");
        option("7", "3", "32", "80", "0", "No, 50", "0");
    }

    /** Opens the quiz as the module does: the start screen with its extras, then Start. */
    private ActivityController<QuizQuestionsActivity> open(String quizId) {
        // The same three extras the module screen would pass. quiz_title is checked on the start
        // screen at the line below.
        Intent in = new Intent(app, QuizStartOverviewActivity.class).putExtra("quiz_id", quizId)
                .putExtra("mid", "3").putExtra("quiz_title", "Safety");
        QuizStartOverviewActivity start = Robolectric.buildActivity(QuizStartOverviewActivity.class, in).setup().get();
        assertEquals("Safety", text(start, R.id.quiz_start_title));
        start.findViewById(R.id.quiz_start_button).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(QuizQuestionsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is reused as-is, so QuizQuestionsActivity receives whatever extras
        // the start screen put on it.
        return Robolectric.buildActivity(QuizQuestionsActivity.class, next).setup();
    }

    private static void answer(QuizQuestionsActivity q, int option) {
        ((RadioGroup) q.findViewById(R.id.radiogroup)).check(option * 2);
        q.findViewById(R.id.nextButton).performClick();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that keeps only visible TextViews, so hidden labels such as an unused
     * "Correct Answer" line do not count.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private JSONObject pendingResult() throws Exception {
        List<HashMap<String, String>> rows = db.getAllContentPendingJson();
        assertEquals(1, rows.size());
        assertEquals("3", rows.get(0).get("type"));
        return new JSONObject(rows.get(0).get("json"));
    }

    @Test
    public void takingAQuizScoresItQueuesTheResultAndOpensTheResultScreen() throws Exception {
        // Feedback mode "2" shows the chosen option's description and needs an extra Next click.
        // The limit "60" starts a 60-second timer.
        safetyQuiz("2", "60");
        ActivityController<QuizQuestionsActivity> c = open("7");
        QuizQuestionsActivity q = c.get();

        assertEquals("1. Stop sign colour?", text(q, R.id.questionTitle));
        assertEquals(View.VISIBLE, q.findViewById(R.id.questionImage).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.questionTitle).getVisibility());
        // The denominator is 2 because the Message row is not counted among the questions.
        assertEquals("1/2", text(q, R.id.questionSummary));
        assertEquals(2, ((RadioGroup) q.findViewById(R.id.radiogroup)).getChildCount());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        // 60 s minus the 5 s advanced leaves 55. The pattern accepts 50 to 59 so rounding of the
        // elapsed time does not matter, and the actual text is used as the failure message.
        assertTrue(text(q, R.id.timerSeconds), text(q, R.id.timerSeconds).matches("Time Left:5\\d Sec"));

        answer(q, 1);
        // In feedback mode "2", the first click only reveals the description and relabels the
        // button "Next". The click at 200 moves on.
        assertEquals("Right: red", text(q, R.id.feedbackMessage));
        assertEquals(View.VISIBLE, q.findViewById(R.id.feedbackMessage).getVisibility());
        assertEquals("Next", text(q, R.id.nextButton));
        q.findViewById(R.id.nextButton).performClick();
        // The Message item has its own view with a continue button. It must be dismissed before
        // question 3 appears.
        assertEquals(View.VISIBLE, q.findViewById(R.id.quizMessageView).getVisibility());
        assertEquals("Halfway there", text(q, R.id.quizMessage));
        q.findViewById(R.id.quizContinueButton).performClick();
        assertEquals("2. Speed limit in town?", text(q, R.id.questionTitle));
        assertEquals(View.VISIBLE, q.findViewById(R.id.questionTitle).getVisibility());
        assertEquals("2/2", text(q, R.id.questionSummary));
        // Option 2 of question 3 is "80", the wrong answer, so the feedback is that option's own
        // description.
        answer(q, 2);
        assertEquals("No, 50", text(q, R.id.feedbackMessage));
        q.findViewById(R.id.nextButton).performClick();

        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(QuizResultOverviewActivity.class.getName(), result.getComponent().getClassName());
        HashMap<String, String> expected = new HashMap<>();
        expected.put("1", "11");
        expected.put("3", "32");
        // qAnswers maps question id to chosen option id. The Message row "2" has no entry.
        assertEquals(expected, result.getSerializableExtra("qAnswers"));
        assertTrue(q.isFinishing());
        // The score row and the queued JSON are read only after pause(); they are expected to
        // exist by then.
        c.pause();

        // One of two answers is right and the quiz has no points, so the percent is 1/2 × 100 =
        // 50.0.
        assertEquals("50.0", db.getHTMLTrainingPointsById(String.valueOf(QuizQuestionsActivity.scoreInsetId)).getPercent());
        JSONObject sent = pendingResult();
        assertEquals("7", sent.getJSONObject("header").getString("quiz_id"));
        assertEquals("3", sent.getJSONObject("header").getString("mid"));
        JSONArray values = sent.getJSONArray("values");
        assertEquals(2, values.length());
        // values holds one entry per answered question in order, so index 1 is question 3 with
        // option 32.
        assertEquals("32", values.getJSONObject(1).getString("option_id"));
    }

    @Test
    public void resultScreenShowsTheScoreAndTheSummaryShowsChosenAndCorrectAnswers() throws Exception {
        // Feedback mode "1" and limit "0": no description step and no timer.
        safetyQuiz("1", "0");
        // The result and summary screens read these statics, which the quiz flow would normally
        // have set, so they are assigned by hand here.
        QuizStartOverviewActivity.quiz_id = "7";
        QuizStartOverviewActivity.mid = "3";
        QuizStartOverviewActivity.quizTitleStr = "Safety";
        QuizQuestionsActivity.allQuestionsList = new ArrayList<>();
        HTMLScoreInfoDataBean score = new HTMLScoreInfoDataBean();
        score.setDocid("7");
        score.setScore("15.0");
        score.setPercent("75.0");
        // The returned row id goes into scoreInsetId, which is how the result screen finds the
        // score and percent it shows.
        QuizQuestionsActivity.scoreInsetId = db.insertHTMLTrainingPointsWithPercent(Collections.singletonList(score));
        HashMap<String, String> answers = new HashMap<>();
        answers.put("1", "11");
        answers.put("3", "32");

        QuizResultOverviewActivity r = Robolectric.buildActivity(QuizResultOverviewActivity.class,
                new Intent(app, QuizResultOverviewActivity.class).putExtra("qAnswers", answers)).setup().get();
        assertEquals("Score: 15.0", text(r, R.id.quiz_result_score));
        // The stored percent string is shown with a "%" suffix, and the score with a "Score: "
        // prefix.
        assertEquals("75.0%", text(r, R.id.quiz_result_percent));
        r.findViewById(R.id.quiz_result_summary_button).performClick();
        Intent summary = shadowOf(r).getNextStartedActivity();
        assertEquals(QuizSummaryListActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(answers, summary.getSerializableExtra("qAnswers"));

        QuizSummaryListActivity s = Robolectric.buildActivity(QuizSummaryListActivity.class, summary).setup().get();
        // Runs work posted to the main looper so the list rows exist before the window's text is
        // collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        texts(s.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Safety") && shown.contains("Stop sign colour?"));
        // A right answer shows no "Correct Answer" line. A wrong one shows it with the correct
        // option's description ("Yes, 50"). Question numbers are positional, so ques_id "3"
        // appears as "Question 2:".
        assertTrue(shown.toString(), shown.contains("Question 1:") && shown.contains("Your Answer: Red")
                && !shown.contains("Correct Answer: Red"));
        assertTrue(shown.toString(), shown.contains("Question 2:") && shown.contains("Your Answer: 80")
                && shown.contains("Correct Answer: 50") && shown.contains("Yes, 50"));
    }

    /** Points when the quiz has a non-zero points total, else the percent of correct answers. */
    @Test
    public void scoreIsByPointsWhenTheQuizHasPointsElseByPercentCorrect() throws Exception {
        quiz("8", "1", "0");
        question("8", "1", "Radio", "P1");
        question("8", "2", "Radio", "P2");
        // Correct options carry 10 points each, so the total is 20. The wrong options are worth 0
        // and 5.
        option("8", "1", "81", "a", "1", "", "10");
        option("8", "1", "82", "b", "0", "", "0");
        option("8", "2", "83", "c", "1", "", "10");
        option("8", "2", "84", "d", "0", "", "5");
        ActivityController<QuizQuestionsActivity> c = open("8");
        // Feedback mode "1" needs one click per question, so two calls answer both questions:
        // options b (0 points) and d (5 points).
        answer(c.get(), 2);
        answer(c.get(), 2);
        assertTrue(c.get().isFinishing());
        c.pause();
        HTMLScoreInfoDataBean stored = db.getHTMLTrainingPointsById(String.valueOf(QuizQuestionsActivity.scoreInsetId));
        assertEquals("5.0", stored.getScore());
        // 5 of 20 points gives 25.0, even though both answers are wrong.
        assertEquals("25.0", stored.getPercent());
        // The header score is the whole-number form of the 5.0 points.
        assertEquals("5", pendingResult().getJSONObject("header").getString("score"));
        // Clears the queued quiz-8 row so pendingResult's single-row check holds for quiz 9.
        db.deleteContentPendingJson(db.getAllContentPendingJson().get(0).get("id"));

        // No points: no points total, so 2 of 3 correct gives 66 (whole-number division).
        quiz("9", "1", "0");
        for (String qid : new String[] {"1", "2", "3"}) {
            question("9", qid, "Radio", "Q" + qid);
            // Empty op_points leave the quiz with no points total. The option id ending in "1" is
            // always the correct one.
            option("9", qid, qid + "1", "yes", "1", "", "");
            option("9", qid, qid + "2", "no", "0", "", "");
        }
        c = open("9");
        // Answers 1, 2, 1 get questions 1 and 3 right and question 2 wrong.
        answer(c.get(), 1);
        answer(c.get(), 2);
        answer(c.get(), 1);
        c.pause();
        stored = db.getHTMLTrainingPointsById(String.valueOf(QuizQuestionsActivity.scoreInsetId));
        assertEquals("0.0", stored.getScore());
        assertEquals("66.0", stored.getPercent());
        // One value per question answered, all three.
        assertEquals(3, pendingResult().getJSONArray("values").length());
    }

    @Test
    public void timeRunningOutEndsTheQuizAndNoLimitHidesTheTimer() throws Exception {
        // A 10-second limit. Advancing 11 seconds on the shadow clock passes it.
        safetyQuiz("1", "10");
        ActivityController<QuizQuestionsActivity> c = open("7");
        QuizQuestionsActivity q = c.get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Time's up!", text(q, R.id.timerSeconds));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The time-up dialog stays shown after the activity goes to the background and returns.
        c.pause().stop().restart().start().resume();      // to the background and back
        assertTrue(d.isShowing());
        // The positive button is the only path used to leave. Idling runs any posted work before
        // the next intent is read.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuizResultOverviewActivity.class.getName(),
                shadowOf(q).getNextStartedActivity().getComponent().getClassName());

        // Limit "0" hides both the countdown text and its progress bar. The question needs no
        // options for this check.
        quiz("5", "1", "0");
        question("5", "1", "Radio", "Untimed");
        QuizQuestionsActivity untimed = open("5").get();
        assertEquals(View.GONE, untimed.findViewById(R.id.timerSeconds).getVisibility());
        assertEquals(View.GONE, untimed.findViewById(R.id.timerProgress).getVisibility());
    }
}
