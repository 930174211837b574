/*
 * Runs a timed multiple-choice quiz screen. Questions for the quiz id held in
 * QuizStartOverviewActivity are loaded from the local database, optionally shuffled, and shown one
 * at a time, either as radio options or as plain message pages. Each chosen option is recorded in
 * questionAnswers, keyed by question id. An optional countdown is paused while answer feedback or
 * a message page is on screen, and the next button press resumes it. A score row is inserted on
 * create; each onPause recomputes points and percentage, updates that row, and inserts or rewrites
 * one pending JSON upload record. Each exit path opens QuizResultOverviewActivity with the answer
 * map and finishes.
 */
package garmevo.infogeonlib.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import garmevo.infogeonlib.CustomFonts.CountDownTimerResume;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.ImageDownload.ImageLoader;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.InfogeonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class that functions as the activity for questions which accepts answers from the user, displays and performs
 * operations regarding the questions and options.
 */
public class QuizQuestionsActivity extends AppCompatActivity{
    /**
     * Items of the current quiz in display order, replaced in onCreate. quizPosition indexes it,
     * and setPointsScored walks it to score every non-message item.
     */
    public static ArrayList<QuizQuestionListBean> allQuestionsList = new ArrayList<>();

    ImageView questionImage;

    /**
     * nextButton's text also acts as state. The click handler reads "Next" as "feedback is
     * showing, so advance", and any other text as "evaluate the checked option".
     */
    CustomFontTextView questionTitle,questionNumber,timerSeconds,nextButton,quizMessage,quizTitle,quizContinue,
    feedbackMessage,endQuizButton,questionSummary;;

    RadioGroup radioGroup;

    /**
     * Default only. setTimerValue replaces it with the quiz limit in milliseconds, and both timers
     * use it as the base for their color thresholds.
     */
    private long startTime = 50000;
    /**
     * The timer ticks once per second, so the label and progress bar update each second.
     */
    private final long interval = 1 * 1000;

    LinearLayout.LayoutParams params ;

    /**
     * Options of the question on screen, in display order. Entry i-1 belongs to the radio button
     * with id 2*i.
     */
    ArrayList<QuizOptionListBean> allOptionsList = new ArrayList<>();


    InfogeonDatabaseHandler infogeonDatabaseHandler;

    /**
     * Counts only the answerable questions shown so far; message pages do not advance it. It
     * supplies the "3. " title prefix and the "3/10" summary numerator.
     */
    private int questionPos = 0;
    /**
     * Index into allQuestionsList of the item on screen. Every step forward (Next, Submit,
     * Continue) increments it.
     */
    private int quizPosition = 0;

    /**
     * Map from quiz id to its question count, as a string. It is the summary denominator and the
     * divisor for the non-points percentage.
     */
    LinkedHashMap<String,String> quizQuestionsCount = new LinkedHashMap<>();

    ProgressBar timerProgress;

    RelativeLayout questionView,messageView;


    /**
     * May be null. Most reads check it first, and when it is null the timer, feedback and question
     * shuffling are skipped.
     */
    QuizHeaderListBean quizBean = null;

    /**
     * True once feedback has been shown for the last item, so the next press on that item goes to
     * results instead of evaluating again.
     */
    private boolean nextClikced = false;



    /**
     * Row ids returned by the database inserts. scoreInsetId keys later score updates; pendingId
     * is 0 until the first pending JSON row exists, then keys its updates.
     */
    public static long scoreInsetId = 0,pendingId = 0;
    /**
     * New per onCreate. It is sent as device_key in the result and metrics JSON.
     */
    public static String guid = "";

    /**
     * Question id mapped to chosen option id. It is passed to the results screen as "qAnswers" and
     * stringified into the stored score row.
     */
    HashMap<String,String> questionAnswers = new HashMap<>();

    public QuizQuestionsActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_question_layout);

        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        // These fields are static, so they keep values from any earlier quiz run. Resetting them
        // makes this run insert fresh score and pending rows and start unpaused.
        pendingId = 0;
        scoreInsetId = 0;
        pauseClikced = false;
        guid = InfogeonUtil.getGUID();

        timerSeconds = (CustomFontTextView) findViewById(R.id.timerSeconds);

        questionNumber = (CustomFontTextView) findViewById(R.id.questionNumber);
        questionTitle = (CustomFontTextView) findViewById(R.id.questionTitle);

        questionSummary = (CustomFontTextView) findViewById(R.id.questionSummary);

        nextButton = (CustomFontTextView) findViewById(R.id.nextButton);

        questionView = (RelativeLayout) findViewById(R.id.questionView);
        messageView = (RelativeLayout) findViewById(R.id.quizMessageView);

        questionImage = (ImageView)findViewById(R.id.questionImage);

        quizTitle = (CustomFontTextView) findViewById(R.id.quizTitle);
        quizMessage = (CustomFontTextView) findViewById(R.id.quizMessage);
        quizContinue = (CustomFontTextView) findViewById(R.id.quizContinueButton);

        feedbackMessage = (CustomFontTextView) findViewById(R.id.feedbackMessage);

        endQuizButton = (CustomFontTextView) findViewById(R.id.quizEnd);
        timerProgress = (ProgressBar) findViewById(R.id.timerProgress);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 10, 4, 10);
        infogeonDatabaseHandler = new InfogeonDatabaseHandler(QuizQuestionsActivity.this);

        // Must come after the handler is created above. It inserts the placeholder score row whose
        // id later onPause updates target; questionAnswers is still empty here, so "{}" is stored
        // as score data.
        saveQuizResultOffline();


        quizBean = infogeonDatabaseHandler.getQuizDetailsById(QuizStartOverviewActivity.quiz_id,QuizStartOverviewActivity.mid);

        quizQuestionsCount = infogeonDatabaseHandler.getQuizQuestionsCount();

        // Shuffling is chosen by the quiz header's shuffle_ques flag being "1". That branch loads
        // through the "WithoutMessage" query.
        if(quizBean != null && quizBean.getShuffle_ques().equals("1")){

            allQuestionsList = infogeonDatabaseHandler.getQuizQuestionsWithoutMessageById(QuizStartOverviewActivity.quiz_id);

            // Shuffled twice, the second time with a nanoTime-seeded Random. The final order is
            // the second shuffle's.
            Collections.shuffle(allQuestionsList);
            long seed = System.nanoTime();
            Collections.shuffle(allQuestionsList, new Random(seed));

        }else{
            allQuestionsList = infogeonDatabaseHandler.getQuizQuestionsById(QuizStartOverviewActivity.quiz_id);
        }


        // The timer is built before the first item is rendered. If item 0 is a message page,
        // setQuestionAnsOptions can then pause an existing timer instead of seeing null.
        setTimerValue();

        // questionPos is still 0 here, equal to quizPosition, so the first item rendered is index
        // 0.
        setQuestionAnsOptions(questionPos);




            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resumes a timer that was paused for feedback. Clearing the flag first lets
                    // onResume resume it again after a later trip to the background.
                    if (countDownTimer != null && pauseClikced == true) {
                        pauseClikced = false;
                        countDownTimer.resume();
                    }

                    // True when the item on screen is the last one. Example: 5 items, quizPosition
                    // 4.
                    if (allQuestionsList.size() == quizPosition + 1) {

                        // On the last item, a press after feedback has been shown (nextClikced)
                        // ends the quiz; otherwise the press evaluates the answer.
                        if(nextClikced == true){
                            nextClikced = false;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            Intent intent = new Intent(QuizQuestionsActivity.this,QuizResultOverviewActivity.class);
                            intent.putExtra("qAnswers", questionAnswers);
                            startActivity(intent);
                            finish();
                        }else {
                            processQuestionNextButtonEvent();
                        }
                    } else {
                        // "Next" means feedback for this item is already showing. The button goes
                        // back to "Submit" for the fresh question, and setQuestionAnsOptions may
                        // set "Submit" again if that question is the last.
                        if (nextButton.getText().equals("Next")) {
                            nextButton.setText("Submit");
                            nextClikced = false;
                            quizPosition = quizPosition + 1;
                            setQuestionAnsOptions(quizPosition);
                        } else {
                            processQuestionNextButtonEvent();
                        }
                    }
                }
            });

        // Continue button of a message page. Message pages paused the timer, so it is resumed,
        // then the quiz either ends or moves to the next item.
        quizContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null && pauseClikced == true) {
                    pauseClikced = false;
                    countDownTimer.resume();
                }

                if (allQuestionsList.size() == quizPosition + 1) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    Intent intent = new Intent(QuizQuestionsActivity.this, QuizResultOverviewActivity.class);
                    intent.putExtra("qAnswers", questionAnswers);
                    startActivity(intent);
                    finish();
                } else {
                    quizPosition = quizPosition + 1;
                    setQuestionAnsOptions(quizPosition);
                }
            }
        });




        // Ending early asks for confirmation first.
        endQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmQuizEndPopup();
            }
        });


    }//OnCreate end.

    /**
     * Holds whichever dialog was shown last, either the end-quiz confirmation or the time-up
     * popup, so onDestroy can dismiss it.
     */
    AlertDialog adQuizEnd;
    private void showConfirmQuizEndPopup(){
        try{
            AlertDialog.Builder adb= new
                    AlertDialog.Builder(QuizQuestionsActivity.this);
            // Builder setters keep the last value, so the dialog shows the title "End quiz?" and
            // can be cancelled.
            adb.setIcon(R.drawable.appicon)
                    .setCancelable(false)
                    .setTitle("Delete")
                    .setMessage("Should you end this quiz you would have lost an attempt to complete it. ")

                    .setTitle("End quiz?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        // Confirming stops the timer and leaves with the answers gathered so far.
                        // onPause then persists the score for them.
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            Intent intent = new Intent(QuizQuestionsActivity.this,QuizResultOverviewActivity.class);
                            intent.putExtra("qAnswers", questionAnswers);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // No extra action; the button's default behaviour dismisses the dialog and
                        // the quiz continues.
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });
            adQuizEnd = adb.show();
        }catch(Exception e){

        }
    }


    /**
     * Evaluates the checked option of the current question. It records the answer, tints the
     * option, and then either shows feedback and waits for a second press, or advances straight
     * away.
     */
    private void processQuestionNextButtonEvent(){
        try{
            // -1 means no option is checked. The whole method then does nothing, so pressing
            // Submit without a choice leaves the question on screen.
            int selectedId = radioGroup.getCheckedRadioButtonId();

            boolean isCorrectAnswer = false;

            // find the radiobutton by returned id
            if (selectedId != -1) {
                // Radio ids are 2, 4, 6 …, so dividing by 2 gives the 1-based option index.
                // Example: id 6 gives option 3, which is allOptionsList entry 2.
                int selectedOption = selectedId / 2 ;
                // get selected radio button from radioGroup
                AppCompatRadioButton radioButton = (AppCompatRadioButton) radioGroup.findViewById(selectedId);


                questionAnswers.put(allQuestionsList.get(quizPosition).getQues_id(),allOptionsList.get(selectedOption - 1).getOption_id());

                // An op_answer of "1" marks the correct option. It gets a green tint; any other
                // option gets red.
                if(allOptionsList.get(selectedOption - 1).getOp_answer().equals("1")){
                    radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(this,R.color.darkgreen));
                    // Feedback modes "2" and "3" show the option's description and pause the timer
                    // while the user reads it.
                    if(quizBean != null && quizBean.getQuiz_feedback() != null && (quizBean.getQuiz_feedback().equals("2") || quizBean.getQuiz_feedback().equals("3"))){
                        feedbackMessage.setVisibility(View.VISIBLE);
                        feedbackMessage.setText(allOptionsList.get(selectedOption - 1).getOp_ans_desc());
                        feedbackMessage.setTextColor(Color.parseColor("#669900"));
                        if (countDownTimer != null ) {
                            pauseClikced = true;
                            countDownTimer.pause();
                        }
                        isCorrectAnswer = true;
                    }
                }else{
                    radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(this,R.color.lightred));
                    isCorrectAnswer = false;
                    if(quizBean != null && quizBean.getQuiz_feedback() != null && (quizBean.getQuiz_feedback().equals("2") || quizBean.getQuiz_feedback().equals("3"))){
                        feedbackMessage.setVisibility(View.VISIBLE);
                        feedbackMessage.setText(allOptionsList.get(selectedOption - 1).getOp_ans_desc());
                        feedbackMessage.setTextColor(Color.parseColor("#FF4444"));
                        if (countDownTimer != null ) {
                            pauseClikced = true;
                            countDownTimer.pause();
                        }
                        // isCorrectAnswer ends up true whenever feedback was shown, for wrong
                        // answers too. It selects the two-press "Next" flow rather than reporting
                        // correctness.
                        isCorrectAnswer = true;
                    }
                }

                // Options are disabled so the recorded answer cannot change while feedback is
                // visible.
                for(int i=0; i<radioGroup.getChildCount();i++) {
                    radioGroup.getChildAt(i).setEnabled(false);
                }

                // With feedback showing, the button waits for a second press labelled "Next";
                // without it the code goes on at once.
                if(isCorrectAnswer ){
                    nextClikced = true;
                    nextButton.setText("Next");
                }else{
                    nextButton.setText("Submit");
                    System.out.println("all ques Size>>" + allQuestionsList.size());
                    System.out.println("all ques pos>>" + quizPosition);
                    // Without feedback, the last answer ends the quiz immediately; otherwise the
                    // next item is rendered.
                    if (allQuestionsList.size() == quizPosition + 1) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        Intent intent = new Intent(QuizQuestionsActivity.this,QuizResultOverviewActivity.class);
                        intent.putExtra("qAnswers", questionAnswers);
                        startActivity(intent);
                        finish();
                    }else{
                        quizPosition = quizPosition + 1;
                        setQuestionAnsOptions(quizPosition);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders the item at position. A message page shows the message view and pauses the timer; a
     * question shows its image, number, summary and freshly built radio options.
     */
    private void setQuestionAnsOptions(int position) {

        try{
            // A message page pauses the timer; pauseClikced keeps onResume from restarting it
            // until Continue is pressed.
            if(allQuestionsList.get(position).getQues_type().equals("Message")){
                if (countDownTimer != null ) {
                    pauseClikced = true;
                    countDownTimer.pause();
                }
                questionView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                quizTitle.setText(QuizStartOverviewActivity.quizTitleStr);
                quizMessage.setText(allQuestionsList.get(position).getQues_text());

                // Uses quizPosition, which equals position in every call shown. On the last item
                // Continue reads "Submit".
                if(allQuestionsList.size() == quizPosition + 1){
                    quizContinue.setText("Submit");
                }

                // Returning here skips the questionPos increment, so message pages take no
                // question number.
                return;
            }else{
                // An empty image string hides the image view.
                if( allQuestionsList.get(position).getQues_image().equals("")){
                    questionImage.setVisibility(View.GONE);
                }else {
                    ImageLoader imgLoader = new ImageLoader(QuizQuestionsActivity.this, true);
                    imgLoader.DisplayContentImage(allQuestionsList.get(position).getQues_image(), questionImage, 200, questionTitle);
                    questionImage.setVisibility(View.VISIBLE);
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width  = displaymetrics.widthPixels;

                    // The image is two thirds of the screen width. Example: 1080 px wide gives
                    // 720.
                    int screenWidth = (int) (width / 1.5);

                    try {
                        questionImage.requestLayout();
                        questionImage.getLayoutParams().width = screenWidth;
                        // Height follows a 16:9 ratio: 720 / 1.77777778 is just under 405, which
                        // the int cast turns into 404.
                        questionImage.getLayoutParams().height = (int)(screenWidth / 1.77777778) ;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }

            questionView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            if(allQuestionsList.size() == quizPosition + 1){
                nextButton.setText("Submit");
            }

            // Incremented before the title and summary below, so the first question shows as "1."
            // and "1/N".
            questionPos ++;

            // Clears the previous question's buttons, because ids 2, 4, 6 … are reused for every
            // question.
            radioGroup.removeAllViews();
            radioGroup.clearCheck();
            feedbackMessage.setVisibility(View.GONE);

            // Example: third question of a quiz counted as 10 reads "3/10".
            questionSummary.setText(String.valueOf(questionPos) + "/" + String.valueOf(quizQuestionsCount.get(QuizStartOverviewActivity.quiz_id)));

            questionTitle.setText(String.valueOf(questionPos) + ". "+ allQuestionsList.get(position).getQues_text());

            // Options are fetched per question by quiz id and question id.
            allOptionsList = infogeonDatabaseHandler.getQuizOptionsById(QuizStartOverviewActivity.quiz_id,allQuestionsList.get(position).getQues_id());

            if(quizBean.getShuffle_ans().equals("1")){

                Collections.shuffle(allOptionsList);
                long seed = System.nanoTime();
                Collections.shuffle(allOptionsList, new Random(seed));

            }

            // The loop is 1-based so each button's id is twice its option number;
            // processQuestionNextButtonEvent divides by 2 to undo this.
            for(int i = 1 ; i <= allOptionsList.size(); i++){



                System.out.println("option id>>>" + allOptionsList.get(i - 1).getOption_id());

                AppCompatRadioButton radioButton  = new AppCompatRadioButton(QuizQuestionsActivity.this);
                radioButton.setId((i * 2));
                radioButton.setBackgroundResource(R.drawable.rectangle_dark_grey_bg);
                RadioGroup.LayoutParams layoutParams= new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10,10,10,10);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setText(allOptionsList.get(i - 1).getOp_text());
                radioGroup.addView(radioButton);
            }

            // Highlights only the checked option's background. A cleared check (-1) changes
            // nothing.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if( checkedId != -1){
                        AppCompatRadioButton selected_bt;

                        for (int i = 1; i <= allOptionsList.size(); i++) {
                            selected_bt = (AppCompatRadioButton) radioGroup.findViewById((i * 2));
                            if ( (i * 2) == checkedId ){
                                selected_bt.setBackgroundResource(R.drawable.rectangle_dark_light_bg);
                            }else{
                                selected_bt.setBackgroundResource(R.drawable.rectangle_dark_grey_bg);
                            }
                        }
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stays null when the quiz has no time limit. Every use is null-checked, so timer calls are
     * then skipped.
     */
    private CountDownTimerResume countDownTimer;
    /**
     * Static; written each tick and only printed in onPause and onResume.
     */
    private static long millisRemaining=0L;

    /**
     * True while the timer is paused for feedback or a message page. Static, so onCreate resets
     * it.
     */
    private static boolean pauseClikced = false;
    /**
     * Shown when the timer finishes. It cannot be cancelled, so OK, which opens the results
     * screen, is the only way on.
     */
    private void showQuizEndTimerPopup(){
        try{
            AlertDialog.Builder adb= new
                    AlertDialog.Builder(QuizQuestionsActivity.this);
            adb.setIcon(R.drawable.appicon)
                    .setCancelable(false)
                    .setMessage("Your time is up.")
                    .setCancelable(false)

                    .setTitle("Quiz")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(QuizQuestionsActivity.this,QuizResultOverviewActivity.class);
                            intent.putExtra("qAnswers", questionAnswers);
                            startActivity(intent);
                            finish();
                        }
                    });
            adQuizEnd = adb.show();
        }catch(Exception e){

        }
    }

    /**
     * Builds and starts the countdown from the quiz limit in seconds. A null quizBean or a limit
     * of "0" hides the timer widgets and leaves countDownTimer null.
     */
    private void setTimerValue(){
        try{
            if(quizBean != null && !quizBean.getQuiz_limit().equals("0")) {
                // Example: a limit of "300" gives 300000 ms.
                startTime = Long.valueOf(quizBean.getQuiz_limit()) * 1000;

                // The bar's max is the full time in ms and progress is set to the remaining ms
                // each tick, so the bar empties as time runs out.
                timerProgress.setMax((Integer.parseInt(quizBean.getQuiz_limit()) * 1000));
                timerProgress.setScaleY(1.5f);

                countDownTimer = new CountDownTimerResume(Long.valueOf(quizBean.getQuiz_limit()) * 1000,interval){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        millisRemaining = millisUntilFinished;
                        timerSeconds.setText("Time Left:" + getMinuteAndSecondsFromTime(millisUntilFinished));

                        timerProgress.setProgress((int) millisUntilFinished);
                        LayerDrawable progress = (LayerDrawable) timerProgress.getProgressDrawable();
                        // With 300000 ms total: red below 60000, orange below 150000, green
                        // otherwise.
                        if (millisUntilFinished < startTime / 5) {

                            timerProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg_red));
                        } else if (millisUntilFinished < startTime / 2) {
                            timerProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg_orange));
                        } else {
                            timerProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg_green));
                        }

                     }

                    @Override
                    public void onFinish() {
                        // Clears the bar and label, then hands over to the time-up popup.
                        timerProgress.setProgress(0);
                        timerSeconds.setText("Time's up!");
                        showQuizEndTimerPopup();
                    }

                      };

                // Started immediately, so time counts from screen creation, including any opening
                // message page until it pauses the timer.
                countDownTimer.start();
               countDownTimer.pause();
                countDownTimer.resume();
            }else{
                timerProgress.setVisibility(View.GONE);
                timerSeconds.setVisibility(View.GONE);

            }

        }catch(Exception e){

        }
    }


    /**
     * Whole seconds from milliseconds. Example: 45000 gives "45 Sec", and 125000 gives 125 s,
     * shown as "2 Min 5 Sec".
     */
    public String getMinuteAndSecondsFromTime(long millisUntilFinished){
        String finalTimerString = "";

        try{
            long selectedSec = millisUntilFinished/1000;
            if(selectedSec < 60){
                finalTimerString = String.valueOf(selectedSec) + " Sec";
            }else{
                long minute = selectedSec / 60;
                long seconds = selectedSec % 60;
                // remaining seconds.
                finalTimerString = String.valueOf(minute) + " Min " + String.valueOf(seconds) + " Sec";
            }
        }catch(Exception e){

        }
        return finalTimerString;
    }

    /**
     * Runs each time the screen leaves the foreground, including after finish() when the results
     * screen opens. The score and pending upload record are therefore rewritten with the latest
     * answers each time.
     */
    protected void onPause() {
        super.onPause();
        System.out.println("millisRemaining on onpaused>>>" + millisRemaining);
        if (countDownTimer != null ) {

            countDownTimer.pause();
        }
        setPointsScored();

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("millisRemaining on resumeee>>>" + millisRemaining);
        // While feedback or a message is shown the timer stays paused until the next press.
        if (countDownTimer != null && !pauseClikced) {
            countDownTimer.resume();
        }

        // Marks the start of this foreground stretch; uploadDocumentMetricsDataToServer subtracts
        // it from the current time.
        QuizStartOverviewActivity.startTime = InfogeonUtil.getUnixTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving the activity's window, while a
        // trip to the background leaves it up.
        if(adQuizEnd != null){
            adQuizEnd.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the quiz is running.
    }

    /**
     * Inserts the initial score row: score "0", type "1", status "0", taken now. Its id goes to
     * scoreInsetId for later updates.
     */
    private void saveQuizResultOffline(){
        try{
            ArrayList<HTMLScoreInfoDataBean> htmlScoreInfoDataBeanArrayList = new ArrayList<>();
            HTMLScoreInfoDataBean htmlScoreInfoDataBean = new HTMLScoreInfoDataBean();
            htmlScoreInfoDataBean.setDocid(QuizStartOverviewActivity.quiz_id);
            htmlScoreInfoDataBean.setMid(QuizStartOverviewActivity.mid);
            htmlScoreInfoDataBean.setScore("0");
            htmlScoreInfoDataBean.setTaken_date(InfogeonUtil.getUnixTime());
            htmlScoreInfoDataBean.setDocType("1");
            htmlScoreInfoDataBean.setDocStatus("0");
            htmlScoreInfoDataBean.setDocScoreData(questionAnswers.toString());
            htmlScoreInfoDataBeanArrayList.add(htmlScoreInfoDataBean);

            scoreInsetId = infogeonDatabaseHandler.insertHTMLTrainingPoints(htmlScoreInfoDataBeanArrayList);
            System.out.println("modules quiz score list inserted" + scoreInsetId);
        }catch(Exception e){

        }
    }

    /**
     * Scores every answered, non-message question from the stored option points. It builds one
     * JSON entry per answer and derives a percentage, then passes both on for saving.
     */
    private void setPointsScored(){
        JSONArray jsonArray = new JSONArray();
        float pointsScored = 0;
        int correctAns = 0;
        boolean scoreBased = false;
        float totalScore = 0;

        try {

            // Map of question id to its correct option id, compared with the chosen option to
            // count correct answers.
            HashMap<String,String> quizAnspoints = infogeonDatabaseHandler.getQuizAllAnswerPointsOptionsById(QuizStartOverviewActivity.quiz_id);

            for(int j = 0 ; j < allQuestionsList.size(); j++){
                if(allQuestionsList.get(j).getQues_type().equals("Message")){
                    continue;
                }
                // This question's option id mapped to that option's points.
                HashMap<String,String> listMap = infogeonDatabaseHandler.getQuizAllAnswerPointsOptionsById(QuizStartOverviewActivity.quiz_id,allQuestionsList.get(j).getQues_id());
                // Unanswered questions add nothing and get no JSON entry.
                if(questionAnswers.get(allQuestionsList.get(j).getQues_id()) != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("question_id",allQuestionsList.get(j).getQues_id());
                    jsonObject.put("option_id", questionAnswers.get(allQuestionsList.get(j).getQues_id()));
                    // A chosen option missing from the points map scores "0" and is not counted as
                    // correct.
                    if(listMap.get(questionAnswers.get(allQuestionsList.get(j).getQues_id())) != null) {
                        jsonObject.put("option_score", listMap.get(questionAnswers.get(allQuestionsList.get(j).getQues_id())));
                        pointsScored = pointsScored + Float.parseFloat(listMap.get(questionAnswers.get(allQuestionsList.get(j).getQues_id()) ));
                        if(quizAnspoints.get(allQuestionsList.get(j).getQues_id()).equals(questionAnswers.get(allQuestionsList.get(j).getQues_id()))){
                            correctAns = correctAns + 1;
                        }
                    }else{
                        jsonObject.put("option_score","0");
                    }
                    jsonArray.put(jsonObject);
                }
            }
        }catch(Exception e){
            // An exception stops the loop, but the points, count and entries gathered so far are
            // still used below.
            e.printStackTrace();
        }

        try {
            LinkedHashMap<String,String> quizPointsCount = infogeonDatabaseHandler.getQuizPointsCount();

                // Points-based percentage when the quiz has a non-zero points total. Example: 15
                // of 20 points gives 75.
                if(quizPointsCount.get(QuizStartOverviewActivity.quiz_id) !=null && !quizPointsCount.get(QuizStartOverviewActivity.quiz_id).equals("0")) {
                    totalScore = (pointsScored * 100) / Float.parseFloat(quizPointsCount.get(QuizStartOverviewActivity.quiz_id));
                    scoreBased = true;
                }
            if(quizQuestionsCount.get(QuizStartOverviewActivity.quiz_id) != null){
                if(!scoreBased) {
                   // Otherwise correct answers over question count, in integer division. Example:
                   // 2 of 3 gives 200/3 = 66, then 66.0.
                   totalScore = (float) ((correctAns * 100)/ Integer.parseInt(quizQuestionsCount.get(QuizStartOverviewActivity.quiz_id)));
                }
            }
        }catch(Exception e){

        }

        setUpDataToSendQuizResutls(pointsScored, jsonArray, totalScore);
    }



    /**
     * Wraps the header (device key, mid, quiz id, score, time) and the answer entries into one
     * JSON object. It then updates the score row and stores the JSON as a pending upload.
     */
    private void setUpDataToSendQuizResutls(float pointsScored, JSONArray jsonArray, float totalScore) {

        try{
            String deviceType = "0";

            // At most two decimals. Example: 3.456 gives "3.46", and 7.5 stays "7.5".
            DecimalFormat df = new DecimalFormat("#.##");




            JSONObject valuesObject = new JSONObject();

            JSONObject headerObject = new JSONObject();
            headerObject.put("device_key", guid);
            headerObject.put("device_type", deviceType);
            headerObject.put("mid", QuizStartOverviewActivity.mid);
            headerObject.put("quiz_id", QuizStartOverviewActivity.quiz_id);
            headerObject.put("score", String.valueOf(df.format(pointsScored)));
            headerObject.put("taken_time", InfogeonUtil.getUnixTime());

            valuesObject.put("header", headerObject);
            valuesObject.put("values", jsonArray);

            saveQuizResultOffline(pointsScored,totalScore);

            // The first call inserts a pending row of type "3" and keeps its id; later calls in
            // the same run overwrite that row, so one run leaves one pending result record.
            if(pendingId == 0) {
                pendingId = infogeonDatabaseHandler.insertContentPendingJson(QuizStartOverviewActivity.quiz_id,"3",valuesObject.toString());
            }else{
                infogeonDatabaseHandler.updateContentPendingJson(String.valueOf(pendingId),valuesObject.toString());
            }
            System.out.println("quiz result json" + valuesObject.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates the row inserted in onCreate with points, the answer map's string form and the
     * percentage.
     */
    private void saveQuizResultOffline(float pointsScored, float totalScore){
        try{

            long updateCount = infogeonDatabaseHandler.updateHTMLTrainingPoints(String.valueOf(scoreInsetId),String.valueOf(pointsScored),questionAnswers.toString(),String.valueOf(totalScore));

            System.out.println("modules quiz score list inserted" + updateCount);
        }catch(Exception e){

        }
    }

    /**
     * Queues a quiz time-spent metrics record keyed by mid. It runs only when a positive start
     * time was recorded and the elapsed time is positive, and it always resets the start time to
     * "0".
     */
    private void uploadDocumentMetricsDataToServer(){
        try{

            // Round-tripping through seconds truncates the current time to a whole second before
            // the month, year and week are taken.
            String openDocument = String.valueOf(System.currentTimeMillis() / 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(openDocument) * 1000);
            String month = (String) DateFormat.format("MM", cal.getTime());
            String year = String.valueOf(cal.get(Calendar.YEAR));
            String week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
            String endTime = InfogeonUtil.getUnixTime();
            // Both times are Unix seconds stored as strings. Example: start 1000, end 1090 gives
            // 90.
            int spentTimeSec = Integer.valueOf(endTime) - Integer.valueOf(QuizStartOverviewActivity.startTime);
            if(spentTimeSec > 0 && Integer.valueOf(QuizStartOverviewActivity.startTime) > 0) {
                JSONObject dMetricsObject = new JSONObject();

                dMetricsObject.put("device_key", guid);
                dMetricsObject.put("entity_type", "quiz");
                dMetricsObject.put("entity_id", QuizStartOverviewActivity.quiz_id);
                dMetricsObject.put("mid", QuizStartOverviewActivity.mid);
                dMetricsObject.put("capture_date", InfogeonUtil.getUnixTime());
                dMetricsObject.put("user_attempts", "1");
                dMetricsObject.put("time_spent", spentTimeSec);
                dMetricsObject.put("start_time", QuizStartOverviewActivity.startTime);
                dMetricsObject.put("end_time", endTime);
                dMetricsObject.put("year", year);
                dMetricsObject.put("month", month);
                dMetricsObject.put("week", week);
                dMetricsObject.put("device_type", "0");
                dMetricsObject.put("device_info", InfogeonUtil.getDeviceInfo(this));

               // Pending type "2" marks a metrics record, keyed by mid rather than quiz id.
               infogeonDatabaseHandler.insertContentPendingJson(QuizStartOverviewActivity.mid,"2",dMetricsObject.toString());

                System.out.println("module doc metrics json" + dMetricsObject.toString());

            }
            QuizStartOverviewActivity.startTime = "0";
        }catch(Exception e){
            e.printStackTrace();
            QuizStartOverviewActivity.startTime = "0";
        }
    }

    /**
     * Countdown variant that tints the existing progress drawable instead of swapping drawables,
     * and leaves for results straight from onFinish with a toast.
     */
    public class QuizCountDownTimer extends CountDownTimer {
        public QuizCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Cancels the activity's resumable timer, not this instance.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            timerSeconds.setText("Time's up!");

            InfogeonUtil.showToast(QuizQuestionsActivity.this, "You're time is up. ");
            Intent intent = new Intent(QuizQuestionsActivity.this,QuizResultOverviewActivity.class);
            intent.putExtra("qAnswers", questionAnswers);
            startActivity(intent);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerSeconds.setText("Time Left:" + getMinuteAndSecondsFromTime(millisUntilFinished));

            timerProgress.setProgress((int)millisUntilFinished);
            LayerDrawable progress = (LayerDrawable)timerProgress.getProgressDrawable();
            Drawable d = timerProgress.getProgressDrawable();
            // Same thresholds as the resumable timer, on startTime: below a fifth, below a half,
            // otherwise. Each color is applied as a SRC_IN filter.
            if(millisUntilFinished < startTime /5){
                d.setColorFilter(ContextCompat.getColor(QuizQuestionsActivity.this, R.color.progress1), PorterDuff.Mode.SRC_IN);
            }else if(millisUntilFinished < startTime /2){
                d.setColorFilter(ContextCompat.getColor(QuizQuestionsActivity.this, R.color.progress2), PorterDuff.Mode.SRC_IN);
            }else{
                d.setColorFilter(ContextCompat.getColor(QuizQuestionsActivity.this, R.color.progress3), PorterDuff.Mode.SRC_IN);

            }

            timerProgress.setProgressDrawable(d);
        }
    }
}
