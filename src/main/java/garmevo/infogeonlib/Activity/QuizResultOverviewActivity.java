/*
 * Shows the result of the quiz just taken and links to its answer summary. The score row is found
 * by the id that QuizQuestionsActivity keeps in its static scoreInsetId. The "qAnswers" extra is
 * passed on unchanged to QuizSummaryListActivity.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.R;

import java.io.Serializable;

/**
 * Result screen of a quiz: shows the score stored in row QuizQuestionsActivity.scoreInsetId and
 * opens QuizSummaryListActivity with the same "qAnswers" extra.
 */
public class QuizResultOverviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result_overview_screen);

        TextView scoreText = (TextView) findViewById(R.id.quiz_result_score);
        TextView percentText = (TextView) findViewById(R.id.quiz_result_percent);
        InfogeonDatabaseHandler infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        // The id comes from a static field of another screen, so the result shown is whatever row
        // that field points to when this screen is created.
        HTMLScoreInfoDataBean score = infogeonDatabaseHandler.getHTMLTrainingPointsById(String.valueOf(QuizQuestionsActivity.scoreInsetId));
        // If no row is found, the two text views keep the text from the layout.
        if (score != null) {
            scoreText.setText("Score: " + score.getScore());
            percentText.setText(score.getPercent() + "%");
        }

        // Read once and held in a final variable so the click listener can pass the same object
        // on. A missing extra is passed on as null.
        final Serializable answers = getIntent().getSerializableExtra("qAnswers");
        Button summary = (Button) findViewById(R.id.quiz_result_summary_button);
        summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuizResultOverviewActivity.this, QuizSummaryListActivity.class);
                intent.putExtra("qAnswers", answers);
                startActivity(intent);
            }
        });
    }
}
