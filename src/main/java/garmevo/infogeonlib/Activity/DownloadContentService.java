/*
 * Runs a background sync job that pulls channels, modules, documents, quizzes, scores, ratings and
 * chat from web services and a Firebase Realtime Database into the local database. The Intent's
 * boolean extras choose which pulls run, and onHandleWork runs them in order on one worker thread
 * that it joins. Each web pull sends the last pull time kept in the "infogeon" preferences and
 * stores the parsed rows through InfogeonDatabaseHandler. It saves a new time only when rows were
 * inserted. Results go out as broadcast Intents, and Firebase reads finish later in callbacks the
 * job does not wait for.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.JobIntentService;

import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.JSONUtil;
import garmevo.infogeonlib.WebServices.WebServiceUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * JobIntentService calls onHandleWork on its own background thread for one queued Intent at a
 * time, so the fields below are reset by each job and read by the pulls that job starts.
 */
public class DownloadContentService extends JobIntentService {

    private static final String TAG = "DownloadService";
    /**
     * One flag per Intent extra, set at the start of each job. A missing extra reads as false, so
     * an Intent with no extras runs only the chat profile and ratings pulls.
     */
    private boolean channel_flag,module_flag,docs_flag,quiz_flag,html5_flag,quiz_score_flag,firebase_flag,doc_metrics_flag;
    /**
     * The "infogeon" preferences file. Each last_*_pulled_time key holds the time sent to its web
     * service, defaulting to "0" when absent. That "0" also selects the bulk insert in the channel
     * and module pulls.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Shared by all pulls. commit writes synchronously, so a pull that runs twice in one job sees
     * the time its first run saved.
     */
    SharedPreferences.Editor editSharedPreferences;
    Context dContext;
    /**
     * Created anew in each job and used both by the worker thread and by Firebase callbacks that
     * may fire after onHandleWork has returned.
     */
    InfogeonDatabaseHandler infogeonDatabaseHandler;

    /**
     * Identifies this work to JobIntentService when enqueueWork is called.
     */
    private static final int JOB_ID = 4;

    /**
     * Queues the Intent. Its boolean extras channel, module, module_docs, Quiz, HTML, QuizScore,
     * firebase and doc_metrics choose the pulls.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, DownloadContentService.class, JOB_ID, intent);
    }

    /**
     * Static, so all instances share them. onHandleWork overwrites both from
     * InfogeonUtil.getCookieToken before any pull uses them.
     */
    private static String cookie,token;
    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(TAG, "Service Content Started!");
        System.out.println("Service Content Started!");
        System.out.println("Service Content Started!");
        System.out.println("Service  Content Started!");
        try {
            // Gets data from the incoming Intent
            dContext = this;
            // The pull methods use these preferences and the editor, so both must be set before
            // the worker thread starts.
            sharedPreferences = getSharedPreferences("infogeon", Context.MODE_PRIVATE);
            editSharedPreferences = sharedPreferences.edit();
            infogeonDatabaseHandler = new InfogeonDatabaseHandler(this);
            // Fetched once per job. Every web call below sends this cookie and token.
            HashMap<String, String> cookieToken = InfogeonUtil.getCookieToken(this);
            cookie = cookieToken.get("Cookie");
            token = cookieToken.get("token");
            channel_flag = intent.getBooleanExtra("channel",false);
            module_flag = intent.getBooleanExtra("module",false);
            docs_flag = intent.getBooleanExtra("module_docs",false);
            quiz_flag = intent.getBooleanExtra("Quiz",false);
            html5_flag = intent.getBooleanExtra("HTML",false);
            quiz_score_flag = intent.getBooleanExtra("QuizScore",false);
            firebase_flag = intent.getBooleanExtra("firebase",false);
            doc_metrics_flag = intent.getBooleanExtra("doc_metrics",false);
            // When offline, no pull runs and every stored pull time stays as it was, so the next
            // online job asks for the same range.
            if (InfogeonUtil.isOnline(this)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs first so its Firebase listeners are registered early. Their data
                        // arrives later through callbacks that the join below does not cover.
                        if(firebase_flag)
                        getAllFirebaseChatList();
                        if(channel_flag)
                        getAllChannlesData();
                        if(doc_metrics_flag)
                        getAllModulesDocumentMetricsData();
                        // The flag groups overlap. With module and Quiz both set, the three quiz
                        // pulls run twice, and the second run sends whatever time the first run
                        // saved, so it asks only for later changes.
                        if(docs_flag) {
                            getAllModulesDocumentsData();
                            getAllQuizHeaderData();
                            getAllQuizQuestionData();
                            getAllQuizOptionsData();
                            // Runs again after the documents pull, which may already have pulled
                            // metrics if its stored time was "0".
                            getAllModulesDocumentMetricsData();
                        }
                        if(module_flag) {
                            getAllQuizHeaderData();
                            getAllQuizQuestionData();
                            getAllQuizOptionsData();
                            // Quiz data is pulled before modules here. A successful module pull
                            // then prunes pins and broadcasts.
                            getAllModulesData();
                        }
                        if (quiz_flag) {
                            getAllQuizHeaderData();
                            getAllQuizQuestionData();
                            getAllQuizOptionsData();
                        }
                        // These two run on every online job, whatever the flags.
                        getChatProfileUserData();
                            getAllModulesRatingsData();
                            if(html5_flag)
                            getAllModulesHTMLScoreData();
                            if(quiz_score_flag)
                            getAllModulesQuizScoreData();
                    }});
                // The downloads run on this separate thread, and onHandleWork waits for it, so the
                // job stays open until they end and the next job starts after them. Everything
                // above runs in sequence on this one thread.
                thread.start();
                // An InterruptedException from join lands in the catch below, and the method
                // carries on to the stop log.
                thread.join();
            }

        }catch (Exception e){ }
        Log.d(TAG, "Service Content Stopping!");
        this.stopSelf();
    }

    /**
     * Pulls channel contents changed since last_contents_pulled_time and reports through
     * channelNotificationAction. It sends 1 only when the call returns "200", the body is over 50
     * characters and at least one row is inserted. It sends 0 in every other case, except an
     * exception, which sends nothing.
     */
    public void getAllChannlesData() {
        try {
            final String last_contents_pulled_time = sharedPreferences.getString("last_contents_pulled_time", "0");
            String jsonResponse = WebServiceUtil.callWebServiceContentList(cookie, token, last_contents_pulled_time);
            // The status is the static field WebServiceUtil holds after the call, compared with
            // "200" ignoring case.
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                // Bodies of 50 characters or fewer count as having no data. A 40-character reply
                // sends 0 and keeps the stored time.
                if(jsonResponse.length()>50) {
                    List<ContentListDataBean> contentListDataBeen = JSONUtil.parseJSONContentList(jsonResponse);
                    long insertItem = 0L;
                    if (contentListDataBeen.size() > 0) {
                        // While the stored time is still the default "0", the whole list goes
                        // through the bulk insert. Later pulls go through the incremental insert.
                        if (last_contents_pulled_time.equals("0")) {
                            insertItem = infogeonDatabaseHandler.insertContentsBulkData(contentListDataBeen);
                        } else {
                            insertItem = infogeonDatabaseHandler.insertContentsData(contentListDataBeen);
                        }
                        System.out.println("content list inserted" + insertItem);
                    }

                    // The new time is saved only after rows were inserted. An empty result leaves
                    // the old time, so the next pull asks for the same range again.
                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_contents_pulled_time", InfogeonUtil.getUnixTime()).commit();
                        channelNotificationAction(1);
                    } else {
                        channelNotificationAction(0);
                    }
                }else {
                    channelNotificationAction(0);
                }
            }else{
                channelNotificationAction(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the channel pull, for modules. Success broadcasts both channel 1 and module 1,
     * while any failure broadcasts only module 0.
     */
    public void getAllModulesData() {
        try {
            final String lastModulesPulledTime = sharedPreferences.getString("last_modules_pulled_time","0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModuleList(cookie, token, lastModulesPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 50) {
                    List<ModulesDataBean> moduleDataBeen = JSONUtil.parseJSONModulesList(jsonResponse);
                    System.out.println("modules list json inserted" + moduleDataBeen.size());

                    long insertItem = 0L;
                    if (moduleDataBeen.size() > 0) {
                        if (lastModulesPulledTime.equals("0")) {
                            insertItem = infogeonDatabaseHandler.insertModulesBulkData(moduleDataBeen);
                        } else {
                            insertItem = infogeonDatabaseHandler.insertModulesData(moduleDataBeen);
                        }
                        System.out.println("modules list inserted" + insertItem);
                    }
                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_modules_pulled_time", InfogeonUtil.getUnixTime()).commit();
                        channelNotificationAction(1);
                        // moduleNotificationAction(1) prunes pins before it broadcasts.
                        moduleNotificationAction(1);
                    } else {
                        moduleNotificationAction(0);
                    }
                }else{
                    moduleNotificationAction(0);
                }
            }else{
                moduleNotificationAction(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs chat for each stored module whose Firebase id is neither empty nor the text "null".
     * For each one it starts the reply, delete and like reads, then reads channels/<id>/messages.
     * With no stored messages for that id the whole node is read, otherwise only keys from the
     * last stored key on. Every read is a single-value listener, so data arrives asynchronously
     * and is written from its callback.
     */
    private void getAllFirebaseChatList() {
        try {
            ArrayList<ModulesDataBean> modulesDataBeans = infogeonDatabaseHandler.getAllModulesListByChid("");
            for (int i = 0; i < modulesDataBeans.size(); i++) {
                if (!modulesDataBeans.get(i).getFirebaseId().isEmpty()&&!modulesDataBeans.get(i).getFirebaseId().equals("null")) {
                    ArrayList<ModuleChatDataBean> moduleChatDataBeanByFirebaseId  = infogeonDatabaseHandler.getAllChatListByFirebaseId(modulesDataBeans.get(i).getFirebaseId(),0);
                    // Copied into a final local so the anonymous listeners below can use it after
                    // the loop moves on.
                    final String firebaseId = modulesDataBeans.get(i).getFirebaseId();
                    DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReference();
                    DatabaseReference chatRefrence = firebaseRef.child("channels").child(modulesDataBeans.get(i).getFirebaseId()).child("messages");
                    setReplyFirebaseListener(modulesDataBeans.get(i).getFirebaseId(),firebaseRef);
                    setDeleteFirebaseListener(modulesDataBeans.get(i).getFirebaseId(),firebaseRef);
                    setLikesFirebaseListener(modulesDataBeans.get(i).getFirebaseId(),firebaseRef);
                    // Nothing stored yet for this id, so the whole messages node is fetched.
                    if (moduleChatDataBeanByFirebaseId .size() == 0) {
                        chatRefrence.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Each message gets isLike, isReply and status set to "0", plus
                                // its Firebase key and channel id. The stored key is what the next
                                // sync resumes from.
                                final List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                                    moduleChatDataBean.setIsLike("0");
                                    moduleChatDataBean.setIsReply("0");
                                    moduleChatDataBean.setStatus("0");
                                    moduleChatDataBean.setKeyId(postSnapshot.getKey());
                                    moduleChatDataBean.setFirebaseId(firebaseId);
                                    moduleChatArrayList.add(moduleChatDataBean);
                                }
                                // This first-time insert runs on a new thread. The incremental
                                // path below inserts directly in its callback.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                                    }});
                                thread.start();

                            }

                            // Left empty, so a cancelled read stores nothing and the next sync
                            // starts from the same point.
                            @Override
                            public void onCancelled(DatabaseError firebaseError) {
                            }
                        });
                    }else{
                        // Key of the last element in the stored list. orderByKey().startAt is
                        // inclusive, so that message comes back together with every newer one.
                        String keyId = moduleChatDataBeanByFirebaseId .get(moduleChatDataBeanByFirebaseId .size()-1).getKeyId();
                        chatRefrence.orderByKey().startAt(keyId).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                                    moduleChatDataBean.setIsLike("0");
                                    moduleChatDataBean.setIsReply("0");
                                    moduleChatDataBean.setStatus("0");
                                    moduleChatDataBean.setKeyId(postSnapshot.getKey());
                                    moduleChatDataBean.setFirebaseId(firebaseId);
                                    moduleChatArrayList.add(moduleChatDataBean);
                                }
                                infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads channels/<id>/deletes. For each entry it records the entry's key through
     * insertModuleChatKeyTimestampData and deletes the stored message whose id matches the entry's
     * messageId. When the key from getModuleChatDeleteKeyByFirebaseID is null or empty, every
     * entry is read; otherwise reading starts at that key, inclusive.
     */
    private void setDeleteFirebaseListener( final String firebaseId, DatabaseReference firebaseRef) {
            final String key_id_timestamp = infogeonDatabaseHandler.getModuleChatDeleteKeyByFirebaseID(firebaseId);
            DatabaseReference replyRefrence = firebaseRef.child("channels").child(firebaseId).child("deletes");
            if (key_id_timestamp==null||key_id_timestamp.isEmpty()) {
                replyRefrence.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Entries are read as ModuleChatDataBean only to get their messageId.
                            ModuleChatDataBean chatData = postSnapshot.getValue(ModuleChatDataBean.class);
                            infogeonDatabaseHandler.insertModuleChatKeyTimestampData(firebaseId,postSnapshot.getKey(),"");
                            infogeonDatabaseHandler.deleteModuleChatData(firebaseId,chatData.getMessageId());
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }else{
                    replyRefrence.orderByKey().startAt(key_id_timestamp).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                ModuleChatDataBean chatData = postSnapshot.getValue(ModuleChatDataBean.class);
                                infogeonDatabaseHandler.insertModuleChatKeyTimestampData(firebaseId,postSnapshot.getKey(),"");
                                infogeonDatabaseHandler.deleteModuleChatData(firebaseId,chatData.getMessageId());
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError firebaseError) {
                        }
                    });

            }

    }
    /**
     * Syncs channels/<id>/replies the same way messages are synced, but sets isReply to "1". It
     * resumes from the last entry of getAllChatListByFirebaseId(id, 1) and reads everything when
     * that list is empty.
     */
    private void setReplyFirebaseListener( final String firebaseId, DatabaseReference firebaseRef) {
            DatabaseReference replyRefrence = firebaseRef.child("channels").child(firebaseId).child("replies");
            ArrayList<ModuleChatDataBean> moduleChatDataBeanByFirebaseId  = infogeonDatabaseHandler.getAllChatListByFirebaseId(firebaseId,1);
            if (moduleChatDataBeanByFirebaseId .size() == 0) {
                replyRefrence.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                            moduleChatDataBean.setIsLike("0");
                            moduleChatDataBean.setIsReply("1");
                            moduleChatDataBean.setStatus("0");
                            moduleChatDataBean.setKeyId(postSnapshot.getKey());
                            moduleChatDataBean.setFirebaseId(firebaseId);
                            moduleChatArrayList.add(moduleChatDataBean);
                        }
                        infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                    }
                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }else{
                String keyId = moduleChatDataBeanByFirebaseId .get(moduleChatDataBeanByFirebaseId .size()-1).getKeyId();
                replyRefrence.orderByKey().startAt(keyId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                            moduleChatDataBean.setIsLike("0");
                            moduleChatDataBean.setIsReply("1");
                            moduleChatDataBean.setStatus("0");
                            moduleChatDataBean.setKeyId(postSnapshot.getKey());
                            moduleChatDataBean.setFirebaseId(firebaseId);
                            moduleChatArrayList.add(moduleChatDataBean);
                        }
                        infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                    }
                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }
    }
    /**
     * Same as the reply sync, for channels/<id>/likes. It sets isLike to "1" and resumes from the
     * last entry of getAllChatListByFirebaseId(id, 2).
     */
    private void setLikesFirebaseListener( final String firebaseId, DatabaseReference firebaseRef) {
            DatabaseReference likesRefrence = firebaseRef.child("channels").child(firebaseId).child("likes");
            ArrayList<ModuleChatDataBean> moduleChatDataBeanByFirebaseId  = infogeonDatabaseHandler.getAllChatListByFirebaseId(firebaseId,2);
            if (moduleChatDataBeanByFirebaseId .size() == 0) {
                likesRefrence.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                            moduleChatDataBean.setIsLike("1");
                            moduleChatDataBean.setIsReply("0");
                            moduleChatDataBean.setStatus("0");
                            moduleChatDataBean.setKeyId(postSnapshot.getKey());
                            moduleChatDataBean.setFirebaseId(firebaseId);
                            moduleChatArrayList.add(moduleChatDataBean);
                        }
                        infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                    }
                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }else{
                String keyId = moduleChatDataBeanByFirebaseId .get(moduleChatDataBeanByFirebaseId .size()-1).getKeyId();
                likesRefrence.orderByKey().startAt(keyId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<ModuleChatDataBean> moduleChatArrayList = new ArrayList<>();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ModuleChatDataBean moduleChatDataBean = postSnapshot.getValue(ModuleChatDataBean.class);
                            moduleChatDataBean.setIsLike("1");
                            moduleChatDataBean.setIsReply("0");
                            moduleChatDataBean.setStatus("0");
                            moduleChatDataBean.setKeyId(postSnapshot.getKey());
                            moduleChatDataBean.setFirebaseId(firebaseId);
                            moduleChatArrayList.add(moduleChatDataBean);
                        }
                        infogeonDatabaseHandler.insertModuleChatData(moduleChatArrayList);
                    }
                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }

    }
    /**
     * Pulls module documents changed since last_documents_pulled_time and sends no broadcast. The
     * incremental insert also receives the stored file-name map, read before inserting; the
     * first-pull bulk insert does not. The time is saved only when rows were inserted.
     */
    public void getAllModulesDocumentsData() {
        try {
            final String lastDocumentsPulledTime = sharedPreferences.getString("last_documents_pulled_time","0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModuleDocumentsList(cookie, token, lastDocumentsPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 50) {
                    List<ModuleDocumentsDataBean> moduleDataBeen = JSONUtil.parseJSONModuleDocumentsList(jsonResponse);
                    System.out.println("module documents list size" + moduleDataBeen.size());
                    long insertItem = 0L;
                    if (moduleDataBeen.size() > 0) {
                        HashMap<String, String> modulesDocumentsFileNameList = infogeonDatabaseHandler.getAllModulesDocumentsFileNameList();
                        if (lastDocumentsPulledTime.equals("0")) {
                            insertItem = infogeonDatabaseHandler.insertModulesDocumentsBulkData(moduleDataBeen);
                        } else {
                            insertItem = infogeonDatabaseHandler.insertModulesDocumentsData(moduleDataBeen, modulesDocumentsFileNameList);
                        }
                        System.out.println("module documents list inserted" + insertItem);
                    }


                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_documents_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }

            // This sits outside the status checks. So if the stored time was "0" when the pull
            // began, metrics are pulled even after a failed or short response.
            if(lastDocumentsPulledTime.equals("0"))  getAllModulesDocumentMetricsData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls module ratings with the same time rule. Here bodies of 10 characters or fewer count as
     * empty, and no broadcast is sent.
     */
    public void getAllModulesRatingsData() {
        try {
            final String lastModulesRatingPulledTime = sharedPreferences.getString("last_modules_rating_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModulesRatingList(cookie, token, lastModulesRatingPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 10) {
                    List<ModulesDataBean> moduleDataBeen = JSONUtil.parseJSONModulesRatingList(jsonResponse);
                    long insertItem = 0L;
                    if (moduleDataBeen.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertModuleRating(moduleDataBeen);
                        System.out.println("modules rating list inserted" + insertItem);
                    }
                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_modules_rating_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores HTML scores through insertHTMLTrainingPointsWithPercent. It sends the training
     * broadcast whenever the parsed list is non-empty, even if no row went in, but saves the time
     * only when rows were inserted.
     */
    public void getAllModulesHTMLScoreData() {
        try {
            final String lastModuleshtmlScorePulledTime = sharedPreferences.getString("last_modules_html_score_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModulesHTMLScoreList(cookie, token, lastModuleshtmlScorePulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 10) {
                    List<HTMLScoreInfoDataBean> htmlScoreInfoDataBeens = JSONUtil.parseJSONModulesHTMLScoreList(jsonResponse);
                    long insertItem = 0L;
                    if (htmlScoreInfoDataBeens.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertHTMLTrainingPointsWithPercent(htmlScoreInfoDataBeens);
                        System.out.println("modules html score list inserted" + insertItem);
                        if (!jsonResponse.equals("") && insertItem > 0) {
                            editSharedPreferences.putString("last_modules_html_score_pulled_time", InfogeonUtil.getUnixTime()).commit();
                        }
                        trainingNotificationAction();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls quiz headers since last_quiz_header_pulled_time. Same status, length and time rules as
     * the content pulls, with no broadcast.
     */
    public void getAllQuizHeaderData() {
        try {
            final String lastQuizHeaderPulledTime = sharedPreferences.getString("last_quiz_header_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceQuizHeaderList(cookie, token, lastQuizHeaderPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 50) {
                    List<QuizHeaderListBean> quizHeaderListBeen = JSONUtil.parseJSONQuizHeaderList(jsonResponse);
                    long insertItem = 0L;
                    if (quizHeaderListBeen.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertQuizHeaderData(quizHeaderListBeen);
                        System.out.println("quiz header list inserted" + insertItem);
                    }


                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_quiz_header_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls quiz questions, then queues DownloadImageService with the distinct non-empty image
     * names in the parsed list. The list comes from the parsed list, not from what was inserted,
     * so images are queued even when insertItem is 0.
     */
    public void getAllQuizQuestionData() {
        try {
            final String lastQuizQuestionPulledTime = sharedPreferences.getString("last_quiz_questions_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceQuizQuestionsList(cookie, token, lastQuizQuestionPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 50) {
                    List<QuizQuestionListBean> quizQuestionListBeen = JSONUtil.parseJSONQuizQuestionList(jsonResponse);
                    long insertItem = 0L;
                    if (quizQuestionListBeen.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertQuizQuestionData(quizQuestionListBeen);
                        System.out.println("quiz question list inserted" + insertItem);
                    }


                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_quiz_questions_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }

                    ArrayList<String> quizImagesList = new ArrayList<>();
                    for (int i = 0; i < quizQuestionListBeen.size(); i++) {
                        // contains keeps each name once. Questions naming a.png, a.png and b.png
                        // give the list [a.png, b.png].
                        if (!quizQuestionListBeen.get(i).getQues_image().equals("") && !quizImagesList.contains(quizQuestionListBeen.get(i).getQues_image())) {
                            quizImagesList.add(quizQuestionListBeen.get(i).getQues_image());
                        }
                    }
                    // No image work is queued when no question names an image.
                    if (quizImagesList.size() > 0) {
                        Intent quizImageIntent = new Intent(this, DownloadImageService.class);
                        quizImageIntent.putStringArrayListExtra("quizImages", quizImagesList);
                        DownloadImageService.enqueueWork(this, quizImageIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls quiz options keyed by last_quiz_answers_pulled_time, with the same checks and time
     * rule as the header pull.
     */
    public void getAllQuizOptionsData() {
        try {
            final String lastQuizAnswersPulledTime = sharedPreferences.getString("last_quiz_answers_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceQuizOptionsList(cookie, token, lastQuizAnswersPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 50) {
                    List<QuizOptionListBean> quizOptionsListBeen = JSONUtil.parseJSONQuizOptionList(jsonResponse);
                    long insertItem = 0L;
                    if (quizOptionsListBeen.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertQuizOptionsData(quizOptionsListBeen);
                        System.out.println("quiz options list inserted" + insertItem);
                    }

                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_quiz_answers_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts DATA_PROCESS_CHANNEL_RESPONSE with the int extra Success set to 1 or 0.
     * sendBroadcast returns at once, so the pull does not wait for receivers.
     */
    public void channelNotificationAction(int response) {
        System.out.println("all channel data downsss>>>" + response);
        Intent mIntent = new Intent();
        mIntent.setAction("garmevo.infogeon.intent.action.DATA_PROCESS_CHANNEL_RESPONSE");
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mIntent.putExtra("Success", response);
        sendBroadcast(mIntent);
    }

    /**
     * On 1 it first prunes stored pins against the fresh data and then broadcasts
     * DATA_PROCESS_MODULE_RESPONSE, so receivers see the pins as they are after pruning.
     */
    public void moduleNotificationAction(int response) {
        System.out.println("all module data downsss>>>" + response);
        if (response == 1) getOfflineMyPinsData();
        Intent mIntent = new Intent();
        mIntent.setAction("garmevo.infogeon.intent.action.DATA_PROCESS_MODULE_RESPONSE");
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mIntent.putExtra("Success", response);
        sendBroadcast(mIntent);
    }

    /**
     * Deletes stored pins that fail their type's check. A channel counts when
     * getChannelsModulesCount has an entry for its chid, and active module ids come from
     * getAllActvieModulesList for those channels. An exception ends the pass with nothing logged.
     */
    private void getOfflineMyPinsData() {
        try {

            List<MyPinsDataBean> getAllAfterOfflineList = infogeonDatabaseHandler.getAllPinData("");
            ArrayList<String> matchingChannelIdsList = new ArrayList<>();

            ArrayList<ContentListDataBean> mAllCheckChannelList = infogeonDatabaseHandler.getAllChannelList("","");
            final LinkedHashMap<String, String> channelModuleCountMap = infogeonDatabaseHandler.getChannelsModulesCount();

            for (int i = 0; i < mAllCheckChannelList.size(); i++) {
                // Only channels with an entry in the count map are passed to the active-module
                // lookup.
                if (channelModuleCountMap.get(mAllCheckChannelList.get(i).getChid()) != null) {
                    matchingChannelIdsList.add(mAllCheckChannelList.get(i).getChid());
                }
            }

            //get All matching modules
            ArrayList<String> matchingModuleIdsList = infogeonDatabaseHandler.getAllActvieModulesList("",matchingChannelIdsList);

            for (int i = 0; i < getAllAfterOfflineList.size(); i++) {

                // Types "2", "3" and "4" are always kept. A type "0" pin is kept when its chid has
                // a count entry, and a type "1" pin when its chid is an active module id.
                // Everything else, such as a type "1" pin whose chid is missing from
                // matchingModuleIdsList, reaches the else and is deleted.
                if (getAllAfterOfflineList.get(i).getPin_type().equals("0") && (channelModuleCountMap.get(getAllAfterOfflineList.get(i).getChid()) != null)) {
                } else if (getAllAfterOfflineList.get(i).getPin_type().equals("1") && matchingModuleIdsList.contains(getAllAfterOfflineList.get(i).getChid())) {
                } else if(getAllAfterOfflineList.get(i).getPin_type().equals("2")) {
                } else if(getAllAfterOfflineList.get(i).getPin_type().equals("3") || getAllAfterOfflineList.get(i).getPin_type().equals("4")) {
                }else {
                    // A form_guid of "0" deletes by chid and type; any other value also matches on
                    // form_guid.
                    if (getAllAfterOfflineList.get(i).getForm_guid().equals("0")) {
                        infogeonDatabaseHandler.deleteMyPinsData(getAllAfterOfflineList.get(i).getChid(), getAllAfterOfflineList.get(i).getPin_type());
                    } else {
                        infogeonDatabaseHandler.deleteMyPinsAccountFormData(getAllAfterOfflineList.get(i).getChid(), getAllAfterOfflineList.get(i).getPin_type(), getAllAfterOfflineList.get(i).getForm_guid());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pulls quiz scores, parsed into HTMLScoreInfoDataBean like the HTML pull but stored with
     * insertHTMLTrainingPoints. It sends no broadcast and saves the time only when rows were
     * inserted.
     */
    public void getAllModulesQuizScoreData() {
        try {
            final String lastModulesQuizScorePulledTime = sharedPreferences.getString("last_modules_quiz_score_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModulesQuizScoreList(cookie, token, lastModulesQuizScorePulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 10) {
                    List<HTMLScoreInfoDataBean> htmlScoreInfoDataBeens = JSONUtil.parseJSONModulesQuizScoreList(jsonResponse);
                    long insertItem = 0L;
                    if (htmlScoreInfoDataBeens.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertHTMLTrainingPoints(htmlScoreInfoDataBeens);
                        System.out.println("modules quiz score list inserted" + insertItem);
                    }
                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_modules_quiz_score_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls document metrics since last_modules_doc_metrics_pulled_time, with a 10-character bar
     * on the body. It can run up to three times in one job: once for the doc_metrics flag, once
     * inside a first documents pull and once for the docs flag. Each later run sends the time an
     * earlier run saved.
     */
    public void getAllModulesDocumentMetricsData() {
        try {
            final String lastModulesDocMetricsPulledTime = sharedPreferences.getString("last_modules_doc_metrics_pulled_time", "0");
            String jsonResponse = WebServiceUtil
                    .callWebServiceModulesDocMetricsData(cookie, token, lastModulesDocMetricsPulledTime);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (jsonResponse.length() > 10) {
                    List<ModuleDocumentsDataBean> moduleDataBeen = JSONUtil.parseJSONModulesDocMetricsList(jsonResponse);
                    long insertItem = 0L;
                    if (moduleDataBeen.size() > 0) {
                        insertItem = infogeonDatabaseHandler.insertModulesDocumentsMetricsData(moduleDataBeen);
                        System.out.println("modules doc metrics list inserted" + insertItem);
                    }
                    if (!jsonResponse.equals("") && insertItem > 0) {
                        editSharedPreferences.putString("last_modules_doc_metrics_pulled_time", InfogeonUtil.getUnixTime()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw chat profile reply under chat_profile when the call returns "200" and the
     * body exceeds 50 characters; otherwise the old value stays. No pull time is used, so the
     * whole profile is fetched on every online job.
     */
    private void getChatProfileUserData() {
        try {
            String response = WebServiceUtil.callWebServicesChatUserProfile(cookie, token);
            if(WebServiceUtil.responseMessageCode
                    .equalsIgnoreCase("200")) {
                if (response.length() > 50) {
                    editSharedPreferences.putString("chat_profile", response);
                    editSharedPreferences.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts DATA_PROCESS_TRAINING_RESPONSE with no Success extra. Only the HTML score pull
     * sends it.
     */
    public void trainingNotificationAction() {
        Intent mIntent = new Intent();
        mIntent.setAction("garmevo.infogeon.intent.action.DATA_PROCESS_TRAINING_RESPONSE");
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(mIntent);
    }
}
