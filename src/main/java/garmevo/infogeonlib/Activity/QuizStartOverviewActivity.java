package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.R;

/**
 * Start screen of a quiz: shows its title and a Start button that opens QuizQuestionsActivity.
 * The statics hold the quiz being taken; QuizQuestionsActivity and QuizSummaryListActivity read them.
 */
public class QuizStartOverviewActivity extends AppCompatActivity {

    public static String quiz_id, mid, quizTitleStr;
    // Unix seconds at which the quiz screen was last shown; "0" when not timing.
    public static String startTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_start_overview_screen);

        Intent intent = getIntent();
        if (intent.getStringExtra("quiz_id") != null) {
            quiz_id = intent.getStringExtra("quiz_id");
        }
        if (intent.getStringExtra("mid") != null) {
            mid = intent.getStringExtra("mid");
        }
        if (intent.getStringExtra("quiz_title") != null) {
            quizTitleStr = intent.getStringExtra("quiz_title");
        }

        TextView title = (TextView) findViewById(R.id.quiz_start_title);
        title.setText(quizTitleStr);
        Button start = (Button) findViewById(R.id.quiz_start_button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QuizStartOverviewActivity.this, QuizQuestionsActivity.class));
            }
        });
    }
}
