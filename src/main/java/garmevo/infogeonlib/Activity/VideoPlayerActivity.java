/*
 * Plays a media file from an intent path in a video view with a media controller and measures
 * viewing time with a stopwatch that is paused and resumed with playback and with the activity
 * lifecycle. Outside form mode, it reads a minimum viewing time from the intent. Back navigation
 * compares the stopwatch with that minimum and either marks the document completed or asks for
 * confirmation. onStop re-checks completion and queues a metrics JSON record in the local
 * database. startTime is then set to "0", so each onCreate queues at most one record.
 */
package garmevo.infogeonlib.Activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.CustomFonts.CustomVideoView;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.StopWatch;

import java.util.Calendar;

import org.json.JSONObject;

public class VideoPlayerActivity extends AppCompatActivity {

    String TAG = "com.ebookfrenzy.videoplayer";
    private static String token, cookie, nid;
    static int pendingTime;
    /**
     * Created with the activity, so the delayed hide runnables posted from the touch listener run
     * on the thread that owns the views.
     */
    Handler h = new Handler();
    ProgressDialog progress;
    ImageView imag1;
    TextView title1;
    RelativeLayout container;
    RelativeLayout relativeTop;
    Intent intent;
    ActionBar actionBar;
    String filetype, mid, file_fid, mdid;
    CustomVideoView videoView;
    String url;
    int position;
    String fid, guid, month, year, week, fileName, updated;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editsharedPreferences;
    ImageView myMP3Image;
    StopWatch sw;
    AlertDialog adDocEnd;
    int pos;
    String viewingTime, minTime;
    /**
     * Zero means no minimum applies, and isDocCompleted then always returns true.
     */
    long minimunTime = 0;
    /**
     * When true, no viewing time is enforced, and neither completion nor metrics are recorded.
     */
    private boolean flag_form = false;
    String startTime, toatleTime, endFilTtime;
    String fileType, nodeType, uid;
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minTime = "";

        setContentView(R.layout.activity_video_player);

        intent = getIntent();
        infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
        container = (RelativeLayout) findViewById(R.id.container);
        relativeTop = (RelativeLayout) findViewById(R.id.relativeTop);
        imag1 = (ImageView) findViewById(R.id.imageView1);
        title1 = (TextView) findViewById(R.id.title_text);

        myMP3Image = (ImageView) findViewById(R.id.my_mp3_bg);
        // Epoch seconds as a string. onStop subtracts this from endFilTtime to get time_spent.
        startTime = String.valueOf(System.currentTimeMillis() / 1000);

        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // The dialog cannot be cancelled by the user and stays up until onPrepared or the error
        // listener (or onDestroy) dismisses it.
        progress.show();

        videoView = (CustomVideoView) findViewById(R.id.my_Video_View);
        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                System.out.println("Play!");
                sw.resume();
            }

            @Override
            public void onPause() {
                System.out.println("Pause!");
                sw.pause();
            }
        });
        sw = new StopWatch();
        sw.start();

        // Only path is read in form mode; every other extra is read only in the branch below.
        flag_form = intent.getBooleanExtra("form_flag", false);
        String path = intent.getStringExtra("path");
        if (!flag_form) {
            viewingTime = getIntent().getStringExtra("viewingTime");
            System.out.println("viw time >>" + viewingTime);
            url = getIntent().getStringExtra("url");
            filetype = getIntent().getStringExtra("type");
            file_fid = getIntent().getStringExtra("file_fid");
            mid = getIntent().getStringExtra("mid");
            mdid = getIntent().getStringExtra("mdid");
            // -1 means there is no list entry, and completion is then never written for this
            // document.
            position = getIntent().getIntExtra("position", -1);

            viewingTime = getIntent().getStringExtra("viewingTime");
            System.out.println("viw time >>" + viewingTime);
            mdid = getIntent().getStringExtra("mdid");
            position = getIntent().getIntExtra("position", -1);

            // A value of 1 means the document is already done, so no minimum is enforced again.
            int doc_completed = getIntent().getIntExtra("is_completed", 0);


            // Empty or "0" leaves minimunTime at 0. For example, "120" with is_completed 0 sets
            // minimunTime to 120, but only if the formatted minTime is non-empty.
            if (!viewingTime.isEmpty() && !viewingTime.equals("0")) {
                if (doc_completed != 1) {
                    minTime = InfogeonUtil.getDocumentViewingTime(Long.parseLong(viewingTime));
                    String msg = "This document requires a minimum viewing time of " + minTime + ". Make sure you have uninterpreted viewing time.";
                    System.out.println("viw time >>" + viewingTime);
                    // The minimum is enforced only when it could be formatted for the toast.
                    if (!minTime.equals("")) {
                        minimunTime = Long.parseLong(viewingTime);
                        InfogeonUtil.showCustomLongToast(this, msg, "Viewing Time");
                    }
                }
            }
            // Audio has no picture, so a placeholder image covers the video area.
            if (path.endsWith(".mp3")) {
                myMP3Image.setVisibility(View.VISIBLE);
                myMP3Image.setImageResource(R.drawable.channels_default_image);
            }

        }

        videoView.setVideoPath(path);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The controller is shown once the media is ready, and this also ends the spinner
                // from onCreate.
                mediaController.show();
                progress.dismiss();
            }


        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // false lets the video view tell the user that the file cannot be played
                progress.dismiss();
                return false;
            }
        });
        videoView.start();
        // Places the video surface above the window's other views.
        videoView.setZOrderOnTop(true);
        // The back icon and the title both act as back and go through the same completion check in
        // onBackPressed.
        imag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    // Below the minimum, back only asks, and "No" keeps the video playing.
                    if (videoView.isPlaying() && isDocCompleted()) {
                        videoView.stopPlayback();
                    }

                }
                onBackPressed();

            }
        });
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    // Below the minimum, back only asks, and "No" keeps the video playing.
                    if (videoView.isPlaying() && isDocCompleted()) {
                        videoView.stopPlayback();
                    }

                }
                onBackPressed();
            }
        });




        // Each touch posts its own hide runnable, so the bar hides 1000 ms after the first touch
        // of a burst: touches at 0 and 800 ms hide it at 1000 ms. Returning false leaves the event
        // unconsumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("Touch touch  top..");

                // Show the top bar briefly after a touch
                relativeTop.setVisibility(View.VISIBLE);
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relativeTop.setVisibility(View.GONE);
                    }
                }, 1000);
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Time spent in the background is not counted toward the minimum.
     */
    protected void onPause() {
        super.onPause();
        sw.pause();
    }


    protected void onResume() {
        super.onResume();
        videoView.resume();
        sw.resume();

    }

    /**
     * The completion flag is sent as the metrics "viewed" value. It is 1 only when the minimum was
     * met and a list position exists.
     */
    protected void onStop() {
        if (!flag_form) {
            int doccomp = 0;
            endFilTtime = String.valueOf(System.currentTimeMillis() / 1000);
            if (isDocCompleted()) {
                if (position != -1) {
                    doccomp = 1;
                    updateDocumentCompletedStatus(mdid, position);
                }
            }

            // After the first queued record, startTime is "0", so a later onStop queues nothing.
            if (!startTime.equals("0")) {
                uploadDocumentMetricsDataToServer(doccomp);
            }

        }
        super.onStop();
        // The confirmation dialog is closed so it does not outlive the visible activity.
        if (adDocEnd != null)
            adDocEnd.dismiss();

    }

    /**
     * Example: with a minimum of 300, a difference of 299 gives false and 300 gives true.
     */
    private boolean isDocCompleted() {
        long timeDifference = sw.getTimeDifference();
        if (minimunTime == 0 || timeDifference >= minimunTime) {
            return true;
        }
        return false;
    }

    /**
     * The stopwatch is paused while the dialog is up, and both buttons and cancelling resume it.
     * "Yes" finishes without marking completion, so onStop then re-checks the time on its own.
     */
    private void showConfirmDocEndPopup(final long timeDifference) {
        try {
            sw.pause();
            // The elapsed time is formatted the same way as minTime so the two lines of the
            // message can be compared.
            String timeDiff = InfogeonUtil.getDocumentViewingTime(timeDifference);
            String msg = "Minimum viewing time: " + minTime + "\n";
            msg += "You completed: " + timeDiff + "\n\n";
            msg += "Quitting now, will require you to begin again. ";

            // The later setCancelable(true) overrides the earlier false, so the dialog can be
            // cancelled, and the cancel listener then resumes the stopwatch.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPlayerActivity.this);
            // set dialog icon
            alertDialogBuilder.setIcon(R.drawable.appicon)
                    .setCancelable(false)
                    .setMessage(msg).setTitle("Are you sure you want to quit?").setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sw.resume();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resume tracking
                            sw.resume();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sw.resume();
                        }
                    });
            // The reference is kept so onStop can dismiss the dialog.
            adDocEnd = alertDialogBuilder.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving before onPrepared or the error listener has closed the spinner.
        if (progress != null) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // In form mode, back leaves at once with no viewing-time check.
        if (!flag_form) {
            if (isDocCompleted()) {
                if (position != -1) {
                    // Completion is written before super.onBackPressed finishes the activity.
                    // onStop later writes it again with the same value.
                    updateDocumentCompletedStatus(mdid, position);
                }
                super.onBackPressed();

            } else {
                showConfirmDocEndPopup(sw.getTimeDifference());
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes completion to the database row and to the shared in-memory list, so the list shows it
     * without a reload. The bounds check skips out-of-range positions: with 3 entries, pos 3 is
     * ignored.
     */
    private void updateDocumentCompletedStatus(String documentId, int pos) {
        long id = infogeonDatabaseHandler.updateModulesDocumentsCompleted(documentId, "1");
        System.out.println("moduele doc completed>>" + documentId + ">>>" + id + ">>>pos" + pos);
        if (ModuleDocumentsDetailsActivity.modulesDocList != null) {
            int documentCount = ModuleDocumentsDetailsActivity.modulesDocList.size();
            if (documentCount > 0 && pos < documentCount) {
                ModuleDocumentsDetailsActivity.modulesDocList.get(pos).setDoc_completed(1);
            }
        }
    }


    /**
     * The record is stored locally under mid rather than sent directly.
     */
    private void uploadDocumentMetricsDataToServer(int isCompleted) {
        try {

            String nowSeconds = String.valueOf(System.currentTimeMillis() / 1000);
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(nowSeconds) * 1000L);
            // Two-digit month from the current time, e.g. March gives "03"; week is the week of
            // the month from the default Calendar.
            String month = (String) DateFormat.format("MM", cal.getTime());
            year = String.valueOf(cal.get(Calendar.YEAR));
            week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
            // Wall-clock seconds from onCreate to onStop, paused time included, unlike the
            // stopwatch. Example: start 1000 and end 1090 give 90.
            int timeDifference = Integer.valueOf(endFilTtime) - Integer.valueOf(startTime);

            // A zero or negative span queues nothing, but startTime is still reset below.
            if (timeDifference > 0) {

                JSONObject json = new JSONObject();
                json.put("device_key", InfogeonUtil.getGUID());
                json.put("entity_type", filetype);
                json.put("entity_id", file_fid);
                json.put("mid", mid);
                json.put("capture_date", InfogeonUtil.getUnixTime());
                json.put("user_attempts", "1");
                json.put("time_spent", timeDifference);
                json.put("start_time", startTime);
                json.put("end_time", endFilTtime);
                json.put("year", year);
                json.put("month", month);
                json.put("week", week);
                json.put("device_type", "0");
                json.put("device_info", InfogeonUtil.getDeviceInfo(this));
                json.put("viewed", isCompleted);
                infogeonDatabaseHandler.insertContentPendingJson(mid, "2", json.toString());
                System.out.println("module doc metrics json" + json.toString());
            }
            // Reset in both paths, so a failed attempt is not retried by a later onStop.
            startTime = "0";
        } catch (Exception ex) {
            startTime = "0";
        }
    }


}
