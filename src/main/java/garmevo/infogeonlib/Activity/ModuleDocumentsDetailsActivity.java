/*
 * Shows the titles of one module's documents and opens a player or a quiz for the one tapped.
 * onCreate loads the documents for the "mid" extra into the shared static list and builds the
 * title adapter in the same order. It then scrolls to the document whose id matches "docFile". A
 * tap passes its position to openDocument, which looks the row up in that list, so the list and
 * the adapter must stay in the same order. Documents of other types do nothing when tapped.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the documents of the module named by the "mid" extra. A tap on an mp3/mp4 document plays
 * it in VideoPlayerActivity, a tap on a quiz document opens QuizStartOverviewActivity. The optional
 * "docFile" extra (a document id, mdid) scrolls the list to that document.
 */
public class ModuleDocumentsDetailsActivity extends AppCompatActivity {

    // Shared with VideoPlayerActivity, which marks the played row completed by its position.
    public static List<ModuleDocumentsDataBean> modulesDocList = new ArrayList<>();

    InfogeonDatabaseHandler infogeonDatabaseHandler;
    ListView documentsList;
    String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_documents_list);
        documentsList = (ListView) findViewById(R.id.module_documents_list);
        infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);

        mid = getIntent().getStringExtra("mid");
        String docFile = getIntent().getStringExtra("docFile");
        // The static list is replaced each time this screen is created; the position passed to
        // VideoPlayerActivity refers to this list.
        modulesDocList = infogeonDatabaseHandler.getModuleDocumentsByMid(mid);

        List<String> titles = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < modulesDocList.size(); i++) {
            ModuleDocumentsDataBean doc = modulesDocList.get(i);
            titles.add(doc.getDoc_title());
            // If several documents share the id, the last match wins; a null docFile selects
            // nothing.
            if (docFile != null && docFile.equals(doc.getMdid())) {
                selected = i;
            }
        }
        documentsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        // setSelection scrolls the list so the matched row is shown. A value of -1 means no match,
        // and the list stays at the top.
        if (selected >= 0) {
            documentsList.setSelection(selected);
        }

        documentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDocument(position);
            }
        });
    }

    private void openDocument(int position) {
        ModuleDocumentsDataBean doc = modulesDocList.get(position);
        String type = doc.getDoc_type();
        // Example: a doc_type of "mp4" goes to VideoPlayerActivity with its file path, viewing
        // time and row position, while "pdf" or any other value falls through and nothing happens.
        if ("mp3".equals(type) || "mp4".equals(type)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("form_flag", false);
            intent.putExtra("path", doc.getDoc_file());
            intent.putExtra("viewingTime", doc.getViewing_time());
            intent.putExtra("type", type);
            intent.putExtra("file_fid", doc.getFile_fid());
            intent.putExtra("mid", doc.getMid());
            intent.putExtra("mdid", doc.getMdid());
            intent.putExtra("position", position);
            intent.putExtra("is_completed", doc.getDoc_completed());
            startActivity(intent);
        } else if ("quiz".equals(type)) {
            // The quiz is set both in QuizStartOverviewActivity's statics and as extras; that
            // screen overwrites its statics only from extras that are not null.
            QuizStartOverviewActivity.quiz_id = doc.getQuiz_id();
            QuizStartOverviewActivity.mid = doc.getMid();
            QuizStartOverviewActivity.quizTitleStr = doc.getDoc_title();
            Intent intent = new Intent(this, QuizStartOverviewActivity.class);
            intent.putExtra("quiz_id", doc.getQuiz_id());
            intent.putExtra("mid", doc.getMid());
            intent.putExtra("quiz_title", doc.getDoc_title());
            startActivity(intent);
        }
    }
}
