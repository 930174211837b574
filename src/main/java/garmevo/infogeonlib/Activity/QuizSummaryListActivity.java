/*
 * Shows a read-only review of a finished quiz as a swipeable carousel, one page per question, with
 * the option the user picked and the correct option marked. onCreate loads the quiz header, styles
 * the carousel and reads the user's answers from the launching intent. It then calls
 * setCarouselView, which builds the question list and gives the carousel its page builder and page
 * count. The carousel calls viewListener for each page, which loads that question's options from
 * the database and fills in the answer and explanation texts. The quiz id, title and mid come from
 * static fields of QuizStartOverviewActivity, so those must be set before this screen opens.
 */
package garmevo.infogeonlib.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.ImageDownload.ImageLoader;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.R;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h>QuizSummaryListActivity</h>
 * It's To Show Quiz Summary. To Show Answer and Explanation of Questions.
 */

public class QuizSummaryListActivity extends AppCompatActivity {


    CarouselView carouselView;
    CustomFontTextView questionTitle, quizFinishButton;
    InfogeonDatabaseHandler infogeonDatabaseHandler;
    LinearLayout.LayoutParams params;
    /**
     * Questions shown in the carousel, with "Message" entries left out; carousel position N shows
     * element N of this list.
     */
    ArrayList<QuizQuestionListBean> allQuestionsListNew = new ArrayList<>();
    /**
     * Maps a question id to the option id the user chose; a question with no entry counts as not
     * answered.
     */
    HashMap<String, String> questionAnswers;
    ImageView im_back_button;
    QuizHeaderListBean quizBean = null;


    /**
     * Builds the page for one carousel position from allQuestionsListNew, questionAnswers and the
     * options stored in the database for that question.
     */
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            View customView = null;
            try {
                customView = getLayoutInflater().inflate(R.layout.quiz_summary_single_layout, null);

                CustomFontTextView questionNumber = customView.findViewById(R.id.questionNumber);
                CustomFontTextView questionTitle = customView.findViewById(R.id.questionTitle);
                RadioGroup rg = customView.findViewById(R.id.radiogroup);
                ImageView questionImage = customView.findViewById(R.id.questionImage);
                CustomFontTextView tv_yourAnswer = customView.findViewById(R.id.yourAnswer);
                CustomFontTextView tv_correctAnswer = customView.findViewById(R.id.correctAnswer);
                CustomFontTextView tv_correctExp = customView.findViewById(R.id.correctExp);
                CustomFontTextView tv_yourExp = customView.findViewById(R.id.yourExp);
                NestedScrollView nestedScrollView = customView.findViewById(R.id.nestedScrollView);
                //To Keep Nested Scroll View To Keep Maximum Height.
                nestedScrollView.setFillViewport(true);

                // An empty image string hides the image view; any other value is loaded into it
                // and the view is resized to the screen.
                if (allQuestionsListNew.get(position).getQues_image().equals("")) {
                    questionImage.setVisibility(View.GONE);
                } else {
                    ImageLoader loader = new ImageLoader(QuizSummaryListActivity.this, true);
                    loader.DisplayContentImage(allQuestionsListNew.get(position).getQues_image(), questionImage, 200, QuizSummaryListActivity.this.questionTitle);
                    questionImage.setVisibility(View.VISIBLE);

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    QuizSummaryListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;

                    // Sizes the image to two thirds of the screen width at about 16:9, e.g. 1080
                    // px wide gives ivWidth 720 and ivHeight 404, because the divisor is slightly
                    // above 16/9 and the int cast truncates 404.99….
                    int ivWidth = (int) (width / 1.5);
                    int ivHeight = (int) (ivWidth / 1.77777778);
                    questionImage.requestLayout();
                    questionImage.getLayoutParams().width = ivWidth;
                    questionImage.getLayoutParams().height = ivHeight;

                }

                // Position is zero-based, so the first page reads "Question 1:".
                questionNumber.setText("Question " + String.valueOf(position + 1) + ":");
                questionTitle.setText(allQuestionsListNew.get(position).getQues_text());
                String your_Answer="";
                String correctAnswer="";
                String yourExp="";
                String correctExp="";
                // Options are read anew for each page, using the static quiz id and this
                // question's id.
                ArrayList<QuizOptionListBean> optionBeanList = infogeonDatabaseHandler.getQuizOptionsById(QuizStartOverviewActivity.quiz_id, allQuestionsListNew.get(position).getQues_id());
                // Runs i from 1 to size, so each option is read at index i - 1.
                for (int i = 1; i <= optionBeanList.size(); i++) {
                    AppCompatRadioButton rb = new AppCompatRadioButton(QuizSummaryListActivity.this); // dynamically creating RadioButton and adding to RadioGroup.
                    rb.setText(optionBeanList.get(i - 1).getOp_text());
                    rb.setBackgroundResource(R.drawable.rectangle_dark_grey_bg);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    rb.setLayoutParams(layoutParams);
                    // Disabled so the review cannot change a stored answer.
                    rb.setEnabled(false);
                    rb.setPadding(0, 5, 0, 5);

                    // The option the user picked is checked and tinted green when its op_answer is
                    // "1" and red otherwise, and its text and explanation are kept for the summary
                    // lines below.
                    if (questionAnswers.get(allQuestionsListNew.get(position).getQues_id())!=null && questionAnswers.get(allQuestionsListNew.get(position).getQues_id()).equals(optionBeanList.get(i - 1).getOption_id())){
                        rb.setChecked(true);
                        if (optionBeanList.get(i - 1).getOp_answer().equals("1")) {
                            rb.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, R.color.darkgreen));
                        } else {
                            rb.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, R.color.lightred));
                        }
                        your_Answer=optionBeanList.get(i - 1).getOp_text();
                        yourExp=optionBeanList.get(i - 1).getOp_ans_desc();
                    }
                    // Every option with op_answer "1" is checked and tinted green; if several are
                    // marked, the last one's text and explanation are the ones shown.
                    if (optionBeanList.get(i - 1).getOp_answer().equals("1")) {
                        rb.setChecked(true);
                        rb.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, R.color.darkgreen));
                        correctAnswer =optionBeanList.get(i - 1).getOp_text();
                        correctExp =optionBeanList.get(i - 1).getOp_ans_desc();
                    }
                    rg.addView(rb);

                }
                // Compares by option text, not by id. Unanswered gives your_Answer "", so the page
                // shows "Not Answered" together with the correct answer; matching text shows only
                // the user's answer and hides the correct-answer lines.
                if (!your_Answer.equals(correctAnswer)){
                    tv_correctAnswer.setText("Correct Answer: "+correctAnswer);
                    tv_correctExp.setText(correctExp);
                    if (!your_Answer.equals("")){
                        tv_yourAnswer.setText("Your Answer: "+your_Answer);
                    }else{
                        tv_yourAnswer.setText("Your Answer: Not Answered");
                    }
                    tv_yourExp.setText(yourExp);
                }else{
                    tv_yourAnswer.setText("Your Answer: "+your_Answer);
                    tv_yourExp.setText(yourExp);
                    tv_correctAnswer.setVisibility(View.GONE);
                    tv_correctExp.setVisibility(View.GONE);

                }



            } catch (Exception e) {
                // On failure the partly filled page is shown as it is.
            }
            return customView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_summary_layout);
        infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        questionTitle = findViewById(R.id.quizTitle);
        quizFinishButton = findViewById(R.id.quizFinishButton);
        im_back_button = findViewById(R.id.im_back_button);
        carouselView = findViewById(R.id.carouselView);


        // Loads the quiz header using the two static ids from the overview screen.
        quizBean = infogeonDatabaseHandler.getQuizDetailsById(QuizStartOverviewActivity.quiz_id, QuizStartOverviewActivity.mid);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 10, 4, 10);
        // Snapping is turned off and auto-advance is stopped, so pages only change when the user
        // swipes.
        carouselView.setSnap(false);
        carouselView.stopCarousel();
        // Indicator dots use an opaque grey stroke and fill on a fully transparent page colour.
        carouselView.setStrokeColor(Color.parseColor("#FF777777"));
        carouselView.setPageColor(Color.parseColor("#00000000"));
        carouselView.setFillColor(Color.parseColor("#FF777777"));

        // Must be read before setCarouselView, since every page built afterwards looks up answers
        // in this map; the cast is unchecked and the result is null when the extra is absent.
        questionAnswers = (HashMap<String, String>) getIntent().getSerializableExtra("qAnswers");
        setCarouselView();



        // The finish button and the back arrow both just close the screen.
        quizFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        im_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back button pressed
                finish();
            }
        });

    }


    private void setCarouselView() {
        try {
            // Copies questions from the static list in their order, skipping those whose type is
            // "Message".
            for (int i = 0; i < QuizQuestionsActivity.allQuestionsList.size(); i++) {
                if (!QuizQuestionsActivity.allQuestionsList.get(i).getQues_type().equals("Message")) {
                    allQuestionsListNew.add(QuizQuestionsActivity.allQuestionsList.get(i));
                }
            }

            // Fetch questions from db when none are held in memory.
            if (QuizQuestionsActivity.allQuestionsList.size() == 0) {
                // Replaces the filtered list with the database's question list, which also leaves
                // out message entries.
                allQuestionsListNew = infogeonDatabaseHandler.getQuizQuestionsWithoutMessageById(QuizStartOverviewActivity.quiz_id);
            }

            questionTitle.setText(QuizStartOverviewActivity.quizTitleStr);
            // The listener is set before the page count so that the pages requested for the count
            // can be built.
            carouselView.setViewListener(viewListener);
            carouselView.setPageCount(allQuestionsListNew.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The toolbar's home arrow closes the screen, the same as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
