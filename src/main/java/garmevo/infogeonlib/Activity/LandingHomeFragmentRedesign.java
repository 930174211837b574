/*
 * Builds the home tab of the main screen from the local database: a greeting and banner image, a
 * pager of content, form and lead pages, channel, module, form and lead summary lists, the user's
 * pins, and a search over local content. Three stored flags (content, reporting and leads) are
 * compared with "0" and "1" to decide which sections and pager pages appear and which pins or
 * search rows are kept. onCreateView binds the views and then loads each section in a fixed order,
 * so the channel module counts and the active module list exist before pins are filtered. Pins and
 * search results are built on background threads and handed back through a main-looper Handler. A
 * broadcast receiver and onResume refresh the leaderboard rank.
 */
package garmevo.infogeonlib.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.DatabaseHandler.InfogeonDatabaseHandler;
import garmevo.infogeonlib.ImageDownload.ImageLoader;
import garmevo.infogeonlib.POJO.Channels;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import garmevo.infogeonlib.Util.InfogeonUtil;
import garmevo.infogeonlib.Util.JSONUtil;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class LandingHomeFragmentRedesign extends Fragment {
    /**
     * Static, so every instance shares the last cookie and token pair read from
     * InfogeonUtil.getCookieToken in onCreateView.
     */
    private static String token;
    private static String cookie;
    /**
     * Static copy of the search box text, written on every change and cleared by the back button.
     * setHomeImage and setMenuVisibility put it back in the box and reopen the search bar, so a
     * pending search is restored whenever those run.
     */
    public static String homeSearchStr = "";
    public String gName = "All";
    ImageView im_back, im_search;
    EditText inputSearch;
    ActionBar actionBar;
    Toolbar toolbar;
    ImageView drawer_icon;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    AppCompatActivity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    CardView channel_cardView, form_cardView, pin_cardView;
    static boolean accountClicked;
    /**
     * Set to true by openFormFromNid just before it starts HomePageActivity for a customer form;
     * nothing in this class sets it back.
     */
    static boolean channelIsFromHome;
    String content = "";
    String form = "";
    String leads = "";
    String isFitbit;


    /**
     * Every channel from the database, while channelsList holds only the channels that have a
     * module count; getChannelData rebuilds both.
     */
    List<Channels> channelsGlobal = new ArrayList<Channels>();
    List<Modules> modulesGlobal = new ArrayList<Modules>();

    /**
     * Handler on the main looper. Background loaders post their view updates here, and
     * onCreateView posts setHomeImage through it.
     */
    Handler refresh = new Handler(Looper.getMainLooper());

    /**
     * Module id to title map from getAllChannelModuleName(1), used to label module rows in both
     * pins and search; setMenuVisibility reloads it.
     */
    HashMap<String, String> channelModTitels;

    /**
     * Loaded with argument 2 on every search and looked up by a row's form GUID to give document
     * rows their subtitle.
     */
    HashMap<String, String> channelModDocTitels;

    HashMap<String, Integer> unreadCommentValue = new HashMap<>();

    HashMap<String, ModulesDataBean> myChatModulesList = new HashMap<>();

    /**
     * Channel id to module count as text. getChannelData fills it and the pins adapter rereads it;
     * its keys decide which channel pins are kept and which channels count as having modules in
     * setActiveModules and in the search.
     */
    LinkedHashMap<String, String> channlesModCount = new LinkedHashMap<>();

    /**
     * Per module id, the total document count as text and the viewed document count as a number;
     * getTopModules sets both and the pins adapter reads them to compute module completion.
     */
    LinkedHashMap<String, String> modulesDocumentCount = new LinkedHashMap<>();
    LinkedHashMap<String, Integer> ModulesViewedDocumentCount = new LinkedHashMap<>();

    /**
     * Pins that passed the flag filter in getOfflineMyPinsData; cleared and refilled on every
     * load.
     */
    List<MyPinsDataBean> myPins = new ArrayList<MyPinsDataBean>();
    ArrayList<String> modules_data = new ArrayList<>();

    List<ReportListBean> reportListDB = new ArrayList<>();

    RecyclerViewEmptySupport mypins_listview;
    RecyclerViewEmptySupport home_list_view;
    CustomFontTextView home_clear;

    RelativeLayout emptyRelative, overView;
    RelativeLayout latest_form_more, latest_mod_more;
    NestedScrollView home_overallView;
    TextView latestFormMore, latestModMore;

    HomePageActivity homePageActivity = null;

    MyPinsListAdapter my_pins_adapter;
    MyHomeSearchAdapter homeSearchAdapter = null;

    /**
     * Account id to GUID, and GUID to account name. Both are loaded with the pins. A GUID missing
     * from accountsNames hides form pins for that account and leaves the plain "Form" label. An id
     * missing from accountsGuids makes an account row open nothing.
     */
    LinkedHashMap<String, String> accountsGuids = new LinkedHashMap<>();
    LinkedHashMap<String, String> accountsNames = new LinkedHashMap<>();

    int comPerc = 0;
    int channelCountValue = 0;
    CustomFontTextView moduleCount, moduleCompletion, channelCount;
    CustomFontTextView channels_see_more, forms_see_more, pins_see_more;
    LinearLayout channel_count_linear, channel_dashboardLL, module_count_linear, module_completion_linear, leaderboardLL, discussionLL;
    LinearLayout formsub_parent_lin_layout, carousalLL, channels_linearLayout, latestMod_linearLayout, forms_linearLayout, myPins_linearLayout;
    private LinearLayout leads_more_lin_layout;
    LinearLayout instant_alertLL, dataLL, hotLeads_linearLayout, outboxLL;
    TextView alert_count, leadsSeeMore;
    View seperation1, seperation2, seperation3, seperation4;

    /**
     * Ids of active modules in the channels that have a module count, set by setActiveModules or
     * by a search; a module pin is kept only when its id is in this list.
     */
    ArrayList<String> moduleActiveList = new ArrayList<>();

    InfogeonDatabaseHandler infogeonDatabaseHandler;
    TextView notification_count, outbox_count, position_count;
    ImageView notification_icon, notification_countinfo, alert_red_dot;
    ImageView homeImageView, userRankIV;
    CustomFontTextView welcomeMsg, newMsgClear, newModuleText, rank_position;
    int getFormListCount;
    CustomFontTextView userRankTv, unreadComm_count;
    CardView newMsgCardview, discussion_cardview, leaderboard_cardview, homeImageCardview, cardSearchTop, noti_cardview, chat_cardview;
    RelativeLayout noti_count_rl;

    ArrayList<MyPinsDataBean> myHomeSearch = null;

    AppBarLayout appBar;

    private RecyclerView modulesRecyclerView, channelRecyclerView;
    private RecyclerView formListRecyclerView, leadsRecyclerView;
    private ModulesAdapter modulesAdapter;
    private ChannelsAdapter channelsAdapter;
    private FormsAdapter formsAdapter;
    private FormsList formsListData;
    private LeadsBean leadsBean;
    private LeadsAdapter leadsAdapter;

    String userRank, userScore, strPosition;
    HashMap<Integer, String> userGroupDB;

    /**
     * Day bounds from InfogeonUtil, read once in onCreateView and reused by setHomeMessageView and
     * setWelcomeMessage on every later visit.
     */
    long morningStart, moringEnd, afternoonEnd, nextDayMorningStart;

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView.
     */
    LeaderboardRequestReceiver receiver;

    /**
     * Reused by the swipe drawing in initSwipe for both the red background and the delete icon.
     */
    private Paint p = new Paint();
    private Channels channel;
    private List<Channels> channelsList = new ArrayList<Channels>();
    private List<Modules> modulesList = new ArrayList<Modules>();
    private List<ReportListBean> formsList = new ArrayList<ReportListBean>();
    private List<LeadsBean> leadsBeans = new ArrayList<LeadsBean>();
    int outboxCount = 0;

    Tracker tracker;

    /**
     * Inflates the layout, ties the toolbar to the activity's drawer, binds every view, reads the
     * three section flags and then loads each section. The loaders run in a fixed order:
     * getChannelData fills channlesModCount and, through setActiveModules, moduleActiveList, and
     * setUpLocalMyPinsData needs both for its filter. The host must be a HomePageActivity, because
     * the unchecked cast throws ClassCastException for any other activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.landing_home_fragment_layout_redesign, container, false);

        drawer_icon = (ImageView) rootView.findViewById(R.id.drawer_icon);
        toolbar = (Toolbar) rootView.findViewById(R.id.tabanim_toolbar);

        toolbar.setTitle("Home");

        toolbar.setTitleTextColor(getResources().getColor(R.color.testColor));
        actionBar = ((HomePageActivity) getActivity()).getSupportActionBar();

        homePageActivity = (HomePageActivity) getActivity();
        activity = (AppCompatActivity) getActivity();
        // The fragment's toolbar becomes the activity's action bar, with the drawer image as the
        // up indicator; tapping it opens the drawer at the start edge.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.drawer_shadow_new);

        // Read only here, so later greeting and card checks compare against the bounds taken when
        // this view was created.
        morningStart = InfogeonUtil.getMorningStartUnixTime();
        moringEnd = InfogeonUtil.getMorningUnixTime();
        afternoonEnd = InfogeonUtil.getAfternoonUnixTime();
        nextDayMorningStart = InfogeonUtil.getMorningNextDayStartUnixTime();

        leaderboardLL = (LinearLayout) rootView.findViewById(R.id.leaderboardLL);
        discussionLL = (LinearLayout) rootView.findViewById(R.id.discussionLL);
        channel_count_linear = (LinearLayout) rootView.findViewById(R.id.channel_count_linear);
        channel_dashboardLL = (LinearLayout) rootView.findViewById(R.id.channel_dashboardLL);
        module_count_linear = (LinearLayout) rootView.findViewById(R.id.module_count_linear);
        module_completion_linear = (LinearLayout) rootView.findViewById(R.id.module_completion_linear);

        homeImageCardview = (CardView) rootView.findViewById(R.id.home_image_cardview);
        newMsgCardview = (CardView) rootView.findViewById(R.id.new_mod_cardview);
        discussion_cardview = (CardView) rootView.findViewById(R.id.discussion_cardview);
        leaderboard_cardview = (CardView) rootView.findViewById(R.id.leaderboard_cardview);
        homeImageView = (ImageView) rootView.findViewById(R.id.home_image);
        userRankIV = (ImageView) rootView.findViewById(R.id.userRankIV);
        userRankTv = (CustomFontTextView) rootView.findViewById(R.id.userRankTv);
        noti_cardview = (CardView) rootView.findViewById(R.id.noti_cardview);
        chat_cardview = (CardView) rootView.findViewById(R.id.chat_cardview);

        inputSearch = (EditText) rootView.findViewById(R.id.ed_account_search);
        im_back = (ImageView) rootView.findViewById(R.id.im_back_button);
        im_search = (ImageView) rootView.findViewById(R.id.search_button);
        notification_icon = (ImageView) rootView.findViewById(R.id.notification_icon);
        notification_countinfo = (ImageView) rootView.findViewById(R.id.notification_countinfo);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);

        home_overallView = (NestedScrollView) rootView.findViewById(R.id.home_overallView);
        home_list_view = (RecyclerViewEmptySupport) rootView.findViewById(R.id.home_list_view);

        formsub_parent_lin_layout = (LinearLayout) rootView.findViewById(R.id.formsub_parent_lin_layout);

        emptyRelative = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        // The empty view shows only while the search list has no rows.
        home_list_view.setEmptyView(emptyRelative);

        home_list_view.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        final DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView) getActivity().findViewById(R.id.left_drawer);

        // Passes the drawer, its list and the static HomePageActivity.bottom_pos to the activity's
        // navigationDrawer.
        homePageActivity.navigationDrawer(mDrawerLayout, mDrawerList, HomePageActivity.bottom_pos);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout != null)
                    mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        latest_mod_more = (RelativeLayout) rootView.findViewById(R.id.latest_mod_more);
        latest_form_more = (RelativeLayout) rootView.findViewById(R.id.latest_form_more);

        latestModMore = (TextView) rootView.findViewById(R.id.latestModMore);
        latestFormMore = (TextView) rootView.findViewById(R.id.latestFormMore);

        channels_linearLayout = (LinearLayout) rootView.findViewById(R.id.channels_linearLayout);
        latestMod_linearLayout = (LinearLayout) rootView.findViewById(R.id.latestMod_linearLayout);
        forms_linearLayout = (LinearLayout) rootView.findViewById(R.id.forms_linearLayout);
        hotLeads_linearLayout = (LinearLayout) rootView.findViewById(R.id.hotLeads_linearLayout);
        leads_more_lin_layout = (LinearLayout) rootView.findViewById(R.id.leads_more_lin_layout);
        leadsSeeMore = (TextView) rootView.findViewById(R.id.leadsSeeMore);
        myPins_linearLayout = (LinearLayout) rootView.findViewById(R.id.myPins_linearLayout);
        carousalLL = (LinearLayout) rootView.findViewById(R.id.carousalLL);

        channel_cardView = (CardView) rootView.findViewById(R.id.channles_cardview);
        modulesRecyclerView = (RecyclerView) rootView.findViewById(R.id.modules_recView);
        channelRecyclerView = (RecyclerView) rootView.findViewById(R.id.channels_recView);
        formListRecyclerView = (RecyclerView) rootView.findViewById(R.id.forms_recView);
        leadsRecyclerView = (RecyclerView) rootView.findViewById(R.id.leads_recView);

        home_clear = (CustomFontTextView) rootView.findViewById(R.id.msg_clear);

        unreadComm_count = (CustomFontTextView) rootView.findViewById(R.id.unreadComm_count);

        infogeonDatabaseHandler = new InfogeonDatabaseHandler(getActivity());

        // Module titles keyed by module id. They must be loaded before any pin or search row
        // binds, because both adapters look them up.
        channelModTitels = infogeonDatabaseHandler.getAllChannelModuleName(1);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout != null)
                    mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        welcomeMsg = (CustomFontTextView) rootView.findViewById(R.id.welcome_msg);
        tracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(
                GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        sharedPreferences = getActivity().getSharedPreferences("infogeon", Context.MODE_PRIVATE);
        editSharedPreferences = sharedPreferences.edit();

        // The cookie and token are copied into the static fields.
        HashMap<String, String> cookie_token = InfogeonUtil.getCookieToken(getActivity());
        cookie = cookie_token.get("Cookie");
        token = cookie_token.get("token");

        cardSearchTop = (CardView) rootView.findViewById(R.id.account_top_view);
        pin_cardView = (CardView) rootView.findViewById(R.id.pins_cardview);

        instant_alertLL = (LinearLayout) rootView.findViewById(R.id.instant_alertLL);
        dataLL = (LinearLayout) rootView.findViewById(R.id.dataLL);


        mypins_listview = (RecyclerViewEmptySupport) rootView.findViewById(R.id.mypins_listview);
        mypins_listview.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The pins list sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the outer view does the scrolling.
        mypins_listview.setNestedScrollingEnabled(false);

        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);

        seperation1 = rootView.findViewById(R.id.seperation1);
        seperation2 = rootView.findViewById(R.id.seperation2);
        seperation3 = rootView.findViewById(R.id.seperation3);
        seperation4 = rootView.findViewById(R.id.seperation4);

        alert_red_dot = (ImageView) rootView.findViewById(R.id.alert_red_dot);
        outbox_count = (TextView) rootView.findViewById(R.id.outbox_count);
        alert_count = (TextView) rootView.findViewById(R.id.alert_count);
        outboxLL = (LinearLayout) rootView.findViewById(R.id.outboxLL);


        // Each flag is compared with "0" to hide a section and with "1" to add a pager page or
        // keep pins. The "" default matches neither check.
        content = sharedPreferences.getString("content", "");
        form = sharedPreferences.getString("reporting","");
        leads = sharedPreferences.getString("leads","");

        // Storing the clear time hides the banner now. setHomeMessageView later compares that time
        // with the day bounds to decide when the banner comes back.
        home_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSharedPreferences.putLong("home_image_clear_timestamp", InfogeonUtil.getLongUnixTime()).commit();
                homeImageCardview.setVisibility(View.GONE);
                homeImageView.setVisibility(View.GONE);
            }
        });
        // Leaves search mode. It clears the static text and empties the box, which fires the text
        // watcher with an empty string. It then restores the home content and the app bar, and
        // hides the keyboard after closeKeyBoard's 200 ms delay.
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    homeSearchStr = "";
                    home_overallView.setVisibility(View.VISIBLE);
                    home_list_view.setVisibility(View.GONE);
                    emptyRelative.setVisibility(View.GONE);
                    inputSearch.setText("");

                    closeKeyBoard();
                    cardSearchTop.setVisibility(View.GONE);

                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Enters search mode by swapping the app bar for the search card. openKeyBoard requests
        // the keyboard 200 ms later.
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    inputSearch.requestFocus();
                    appBar.setVisibility(View.GONE);
                    cardSearchTop.setVisibility(View.VISIBLE);
                    openKeyBoard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int start, int count) {

            }

            // Repeats the visibility switch from onTextChanged once the edit has been applied.
            @Override
            public void afterTextChanged(Editable sequence) {
                if (sequence.toString().isEmpty()) {
                    home_overallView.setVisibility(View.VISIBLE);
                    home_list_view.setVisibility(View.GONE);
                    emptyRelative.setVisibility(View.GONE);
                } else {
                    home_overallView.setVisibility(View.GONE);
                    home_list_view.setVisibility(View.VISIBLE);
                }
            }

            // Every non-empty change starts a new background search thread, and that search reads
            // the box itself rather than this sequence. Any exception here is swallowed, so typing
            // still works if starting the search fails.
            @Override
            public void onTextChanged(CharSequence sequence, int i, int start, int count) {
                try {
                    homeSearchStr = sequence.toString();
                    if (sequence.toString().isEmpty()) {
                        home_overallView.setVisibility(View.VISIBLE);
                        home_list_view.setVisibility(View.GONE);
                        emptyRelative.setVisibility(View.GONE);
                    } else {
                        if (sequence.length() >= 1) {

                            setUpLocalHomeSearchData();

                        }
                        home_overallView.setVisibility(View.GONE);
                        home_list_view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Posted to the main looper, so setHomeImage runs only after onCreateView has returned.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                setHomeImage();
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabDots);

        leaderboardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ProfileActivityTab.class);
                startActivity(i);
            }
        });

        discussionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PendingChatModuleListActivity.class);
                startActivity(intent);
            }
        });

        // When all three flags are "0", the carousel and every content section are hidden
        // together. Each loader below can still hide its own section on its own checks.
        if (content.equals("0") && form.equals("0") && leads.equals("0")) {
            carousalLL.setVisibility(View.GONE);
            channels_linearLayout.setVisibility(View.GONE);
            latestMod_linearLayout.setVisibility(View.GONE);
            forms_linearLayout.setVisibility(View.GONE);
            hotLeads_linearLayout.setVisibility(View.GONE);
        }

        instant_alertLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), InstantAlertsActivity.class);
                getActivity().startActivity(i);
            }
        });

        dataLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), GarmevoAnalyticsActivity.class);
                getActivity().startActivity(i);
            }
        });

        outboxLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), OutBoxListActivity.class);
                startActivity(i);
            }
        });

        // The outbox count is always shown, and a count of zero switches it to the green colour.
        outboxCount = infogeonDatabaseHandler.getOutboxDataCount();
        outbox_count.setText(String.valueOf(outboxCount));
        if (outboxCount==0){
            outbox_count.setTextColor(getResources().getColor(R.color.greenUnblock));
        }

        // The alert badge is hidden when there are no unread alerts.
        int alertCount = infogeonDatabaseHandler.getUnreadAlertCount("");
        alert_count.setText(String.valueOf(alertCount));
        if (alertCount==0){
            alert_count.setVisibility(View.GONE);
        }

        // Adds one pager page for each enabled flag; the dots layout then follows the pager's
        // pages.
        setupViewPager();

        tabLayout.setupWithViewPager(viewPager);

        setUpNotificationView();

        // The order matters: getChannelData fills channlesModCount and moduleActiveList, which
        // setUpLocalMyPinsData reads from its thread.
        getChannelData();
        getTopModules();
        getFormsList();
        getLeads();
        setUpLocalMyPinsData();


        // Listens for leaderboard responses so the rank badge can update while this view exists.
        receiver = new LeaderboardRequestReceiver();
        IntentFilter filter = new IntentFilter(LeaderboardRequestReceiver.PROCESS_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(receiver, filter);

        // When the content flag is "0", the leaderboard and discussion rows and their separators
        // are hidden.
        if (content.equals("0")) {
            leaderboardLL.setVisibility(View.GONE);
            seperation1.setVisibility(View.GONE);
            discussionLL.setVisibility(View.GONE);
            seperation2.setVisibility(View.GONE);
        }

        // The data row shows only when the stored int is exactly 1; the default is 0.
        int insights = sharedPreferences.getInt("garmevo_insights", 0);
        if (insights == 1) {
            dataLL.setVisibility(View.VISIBLE);
            seperation4.setVisibility(View.VISIBLE);
        } else {
            dataLL.setVisibility(View.GONE);
            seperation4.setVisibility(View.GONE);
        }

        // The alerts row is hidden when getAllInstantAlerts returns an empty list.
        if (infogeonDatabaseHandler.getAllInstantAlerts("").size() == 0) {
            instant_alertLL.setVisibility(View.GONE);
            seperation3.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Fills the horizontal channel list. Only channels with an entry in channlesModCount are
     * listed, each with its module count and completion percent, while channelsGlobal keeps every
     * channel. The section is hidden when no channel qualifies or the content flag is "0". This
     * method also sets the unread discussion badge and, through setActiveModules, the active
     * module list.
     */
    private void getChannelData() {
        channelsAdapter = new ChannelsAdapter(channelsList, getActivity());
        channelRecyclerView.setHasFixedSize(true);
        channlesModCount = infogeonDatabaseHandler.getChannelsModulesCount();

        // The unread discussion badge is hidden when the overall unread count is zero.
        int totalchatkUnread = 0;
        totalchatkUnread = infogeonDatabaseHandler.getModuleChatUnreadOverallCount();
        unreadComm_count.setText(String.valueOf(totalchatkUnread));
        if (totalchatkUnread == 0) {
            unreadComm_count.setVisibility(View.GONE);
        }

        setActiveModules();


        List<ContentListDataBean> chidList =  infogeonDatabaseHandler.getAllChannelList("","");
        channelsGlobal.clear();
        channelsList.clear();
        for (int i = 0; i < chidList.size(); i++) {
            Channels channel = new Channels();
            ContentListDataBean contentBean = chidList.get(i);
            channel.setChannel_image(contentBean.getChannel_image());
            channel.setChannel_name(contentBean.getChannel_name());
            channel.setChid(contentBean.getChid());
            channel.setCh_desc(contentBean.getChannel_desc());

            String mod_count = channlesModCount.get(contentBean.getChid());

            // The percent uses integer division, so 3 completed out of 8 modules gives 300 / 8 =
            // 37.
            if (mod_count != null) {
                int modCount = infogeonDatabaseHandler.getChannelCompletedModulesCount(contentBean.getChid());
                int chn_per = (modCount * 100) / Integer.parseInt(mod_count);
                channel.setChannel_modules(mod_count);
                channel.setChannel_percent(String.valueOf(chn_per));
                channelsList.add(channel);

            }
            // Every channel goes into channelsGlobal, with or without a module count.
            channelsGlobal.add(channel);
        }
        if(channelsList.size() == 0){
            channels_linearLayout.setVisibility(View.GONE);
        }


        if (content.equals("0")) {
            channels_linearLayout.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        channelRecyclerView.setLayoutManager(layoutManager);
        channelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        channelRecyclerView.setAdapter(channelsAdapter);
    }

    /**
     * Counts the channels that have a module count into channelCountValue, then asks the database
     * for the active modules of only those channels. It reads the counts from the database itself,
     * not from the field.
     */
    private void setActiveModules() {
        ArrayList<ContentListDataBean> chidList =  infogeonDatabaseHandler.getAllChannelList("","");
        LinkedHashMap<String, String> channelsModulesCount = infogeonDatabaseHandler.getChannelsModulesCount();
        ArrayList<String> chidListDB = new ArrayList<>();
        channelCountValue = 0;
        for (int j = 0; j < chidList.size(); j++) {
            String mod_count = channelsModulesCount.get(chidList.get(j).getChid());
            if (mod_count != null) {
                channelCountValue++;
                chidListDB.add(chidList.get(j).getChid());
            }
        }
        moduleActiveList = infogeonDatabaseHandler.getAllActvieModulesList("",chidListDB);
    }

    /**
     * Shows at most the first three modules returned by getLast60DaysModulesData, each with its
     * document completion. A "+N More" link to the full list appears when there are more: 7
     * modules gives three rows and "+4 More". Completion is viewed documents times 100 over total
     * documents, using integer division, so 2 of 3 viewed gives 66.
     */
    private void getTopModules() {
        List<Modules> modulesDB = infogeonDatabaseHandler.getLast60DaysModulesData();
        modulesDocumentCount = infogeonDatabaseHandler.getModulesDocumentsCount();
        ModulesViewedDocumentCount = infogeonDatabaseHandler.getModulesDocumentsViewedCount();
        modulesGlobal.clear();
        modulesList.clear();
        int size = modulesDB.size();
        Modules modules;
        // Caps the rows at three; the full size is still used below for the "More" label.
        if(size>3) size = 3;
        for (int i = 0; i < size; i++) {
            modules = modulesDB.get(i);
            // The total stays "" when the module has no document entry. A stored total of "0"
            // leaves the percent at 0.
            String doc_count = "";
            int viewedDocCount = 0;
            String mid = modules.getMid();
            if (modulesDocumentCount.containsKey(mid)) {
                doc_count = modulesDocumentCount.get(mid);
            }

            if (ModulesViewedDocumentCount.containsKey(mid)) {
                viewedDocCount = ModulesViewedDocumentCount.get(mid);
            }

            int modPercent = 0;
            if(!doc_count.equals("0"))
                modPercent = (viewedDocCount * 100) / (Integer.parseInt(doc_count));
            modules.setPercent_completed(String.valueOf(modPercent));
            modulesList.add(modules);
            modulesGlobal.add(modules);
        }

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        modulesRecyclerView.setLayoutManager(layoutManager1);
        modulesAdapter = new ModulesAdapter(modulesList, getActivity());
        modulesRecyclerView.setHasFixedSize(true);
        modulesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        modulesRecyclerView.setAdapter(modulesAdapter);

        int moduleCount = modulesDB.size();
        if(moduleCount<=3) latest_mod_more.setVisibility(View.GONE);
        else {
            latestModMore.setText("+"+String.valueOf(moduleCount-3)+" More");
        }

        // With no modules the whole section is hidden, even when the content flag would show it.
        if(moduleCount==0){
            latestMod_linearLayout.setVisibility(View.GONE);
        }

        latest_mod_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ModuleTopListActivity.class);
                startActivity(i);
            }
        });

        // The content flag "0" hides the section whatever the module count is.
        if(content.equals("0")){
            latestMod_linearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the three most recent reports from getRecentThreeReportList. It adds "+N More" when
     * getReportListCount is above three, so a count of 5 gives "+2 More". The count is also kept
     * in getFormListCount. The section is hidden when the recent list is empty or the reporting
     * flag is "0".
     */
    private void getFormsList(){
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        formsList = infogeonDatabaseHandler.getRecentThreeReportList();
        formListRecyclerView.setLayoutManager(layoutManager2);
        formsAdapter = new FormsAdapter(formsList, getActivity());
        formListRecyclerView.setHasFixedSize(true);
        formListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        formListRecyclerView.setAdapter(formsAdapter);
        final int formCount = infogeonDatabaseHandler.getReportListCount("0","","","");
        getFormListCount = formCount;
        if(formCount<=3) latest_form_more.setVisibility(View.GONE);
        else {
            latestFormMore.setText("+"+String.valueOf(formCount-3)+" More");
        }

        if(formsList.size()==0){
            forms_linearLayout.setVisibility(View.GONE);
        }

        latest_form_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FormFullListActivity.class);
                startActivity(i);
            }
        });

        if(form.equals("0")){
            forms_linearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the hot leads list from getFilteredDFWLeads. When the leads flag is "0", the section
     * is hidden and the count is never read. Otherwise the section shows only for a non-zero
     * getDFWLeadsCount, with "+N more" above three, so 5 leads gives "+2 more".
     */
    private void getLeads(){
        LinearLayoutManager leadsManager = new LinearLayoutManager(getActivity());
        leadsBeans = infogeonDatabaseHandler.getFilteredDFWLeads("0","3","");
        leadsRecyclerView.setLayoutManager(leadsManager);
        leadsAdapter = new LeadsAdapter(leadsBeans, getActivity());
        leadsRecyclerView.setHasFixedSize(true);
        leadsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        leadsRecyclerView.setAdapter(leadsAdapter);

        if(leads.equals("0")){
            hotLeads_linearLayout.setVisibility(View.GONE);
        } else{
            int leadsCount =  infogeonDatabaseHandler.getDFWLeadsCount();

            if (leadsCount == 0) {
                hotLeads_linearLayout.setVisibility(View.GONE);
            } else {
                hotLeads_linearLayout.setVisibility(View.VISIBLE);

                if (leadsCount > 3) {
                    leadsSeeMore.setText("+" + (leadsCount - 3) + " more");
                    leads_more_lin_layout.setVisibility(View.VISIBLE);
                } else {
                    leads_more_lin_layout.setVisibility(View.GONE);
                }
            }

            // The more link opens MoreLeadsActivity with filter "hotleads". It is wired only when
            // the leads flag is not "0".
            leads_more_lin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), MoreLeadsActivity.class);
                    i.putExtra("filter","hotleads");
                    startActivity(i);
                }
            });

        }
    }

    /**
     * Pager adapter backed by two parallel lists filled by addFragment: page i is the i-th
     * fragment, and its title is the i-th title. setupViewPager adds every page before it sets the
     * adapter on the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Runs getOfflineMyPinsData on a new thread. That method is synchronized, so loads started
     * here, from onResume and from setUserVisibleHint run one at a time.
     */
    private void setUpLocalMyPinsData() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                getOfflineMyPinsData();
            }
        });
        thread.start();
    }

    /**
     * Loads every pin and keeps those the flags and the current data allow. Type "0" needs an
     * entry in channlesModCount and content "1". Type "1" needs its id in moduleActiveList and
     * content "1". Type "2" needs reporting or leads set to "1". Type "3" needs reporting "1" and
     * either a "0" GUID or a known account. Type "4" needs leads "1". A pin that meets none of the
     * first conditions of these branches reaches the last branch and is deleted from the database.
     * This includes type "0" and "1" pins that fail their count or active check.
     */
    private synchronized void getOfflineMyPinsData() {

        try {
            List<MyPinsDataBean> pinList = infogeonDatabaseHandler.getAllPinData("");
            infogeonDatabaseHandler.getAllPinDataCount();

            if (pinList.size() > 0) {
                myPins_linearLayout.setVisibility(View.VISIBLE);
            } else {
                myPins_linearLayout.setVisibility(View.GONE);
            }
            System.out.println("my pins Count>>>" + pinList.size());

            // Reloaded before the filter runs, because form pins are checked against
            // accountsNames.
            accountsGuids = infogeonDatabaseHandler.getAllAccountsIDsGuids();
            accountsNames = infogeonDatabaseHandler.getAllAccountsGuidsNames();

            if (pinList.size() == 0) {
                myPins_linearLayout.setVisibility(View.GONE);
            }


            // Cleared here, under the method's lock, and refilled by the loop below.
            myPins.clear();

            for (int i = 0; i < pinList.size(); i++) {
                if (pinList.get(i).getPin_type().equals("0") && channlesModCount.get(pinList.get(i).getChid()) != null) {
                    if(content.equals("1"))
                        myPins.add(pinList.get(i));
                } else if (pinList.get(i).getPin_type().equals("1") && moduleActiveList.contains(pinList.get(i).getChid())) {
                    if(content.equals("1"))
                        myPins.add(pinList.get(i));
                } else if (pinList.get(i).getPin_type().equals("2")) {
                    if(form.equals("1")||leads.equals("1"))
                    myPins.add(pinList.get(i));
                } else if (pinList.get(i).getPin_type().equals("3")) {
                    if (form.equals("1")){
                        if (pinList.get(i).getForm_guid().equals("0"))
                            myPins.add(pinList.get(i));
                        else if (accountsNames.get(pinList.get(i).getForm_guid()) != null) {
                            myPins.add(pinList.get(i));
                        }
                    }
                } else if (pinList.get(i).getPin_type().equals("4")){
                    if(leads.equals("1"))
                        myPins.add(pinList.get(i));
                } else {
                    // Pins with GUID "0" are deleted by id and type alone; all others are deleted
                    // by id, type and GUID.
                    if (pinList.get(i).getForm_guid().equals("0")) {
                        infogeonDatabaseHandler.deleteMyPinsData(pinList.get(i).getChid(), pinList.get(i).getPin_type());
                    } else {
                        infogeonDatabaseHandler.deleteMyPinsAccountFormData(pinList.get(i).getChid(), pinList.get(i).getPin_type(), pinList.get(i).getForm_guid());
                    }
                }
            }

            // View updates are posted to the main looper because this method also runs on a
            // background thread. The adapter is rebuilt over a copy of myPins each time, so a later
            // load refilling myPins never changes the list on screen, and the card is hidden when
            // no pin passed the filter.
            final List<MyPinsDataBean> shownPins = new ArrayList<>(myPins);
            refresh.post(new Runnable() {
                @Override
                public void run() {
                    if (myPins != null) {
                        // getActivity() returns null once the fragment is detached, so the adapter
                        // is rebuilt only while the fragment is attached; the card visibility
                        // below still updates either way.
                        if (getActivity() != null) {
                            my_pins_adapter = new MyPinsListAdapter(getActivity(), R.layout.channel_list_overview_single_layout, shownPins);
                            mypins_listview.setAdapter(my_pins_adapter);
                            my_pins_adapter.notifyDataSetChanged();
                            initSwipe();
                        }
                    }

                    if (shownPins.size() > 0) {
                        pin_cardView.setVisibility(View.VISIBLE);
                    } else {
                        pin_cardView.setVisibility(View.GONE);
                    }

                    if (my_pins_adapter != null) {
                        myPins.size();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders pin rows. filteredData is the list passed in, and it drives the count, binding,
     * clicks and removal; items is a separate copy that removeItem keeps in step. The work depends
     * on the pin type: channel and module rows get an image and a completion bar, lead rows get
     * contact details and a due badge, and form and account rows get the initials circle.
     */
    public class MyPinsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MyPinsDataBean> items = new ArrayList<>();
        private List<MyPinsDataBean> filteredData;
        Context context;
        int resourceId;
        String channelModules;
        int percentCompletedMod = 0;
        int percentCompletedchn = 0;
        /**
         * Bar sizes measured from the first laid-out row and reused for every later row, one pair
         * for channel bars and one for module bars; 0 means not measured yet.
         */
        int heightCHPercent = 0, widthChPercent = 0, heightModPercent = 0, widthModPercent = 0;

        public MyPinsListAdapter(Context context, int resource, List<MyPinsDataBean> objects) {
            items.addAll(objects);
            filteredData = objects;
            this.context = context;
            resourceId = resource;
        }

        @Override
        public int getItemCount() {
            return filteredData.size();
        }

        /**
         * Inflates with a null parent, so the row root's layout_ attributes from the XML are not
         * applied and the RecyclerView gives the row default layout params.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_home_list_single_layout, null);
            ListHeaderViewHolder listHeaderViewHolder = new ListHeaderViewHolder(vi);
            return listHeaderViewHolder;
        }



        /**
         * Binds one pin row: the separator, the name, the initials and the type label come first,
         * then the image, progress bar or lead details for that type. The bar widths are set in
         * posted runnables, so they use sizes measured after layout.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            final ListHeaderViewHolder holder = (ListHeaderViewHolder) holder1;
            final MyPinsDataBean pinsData = filteredData.get(position);

            // The last row's separator is painted white and every other row's is light grey.
            if(position == filteredData.size()-1){
                holder.pinsoutlineView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.pinsoutlineView.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }

            try {
                String channelName = pinsData.getChannel_name();
                holder.myPinName.setText(channelName);

            } catch (Exception e) {

            }
            try {
                // The initials colour follows the position: 1, 4, 7 and so on get testColor, and
                // 2, 5, 8 and so on get the red; positions 0, 3, 6 and so on are not recoloured
                // here.
                if ((position % 3) == 1) {
                    holder.pins_name_initial.setTextColor(getResources().getColor(R.color.testColor));
                } else if ((position % 3) == 2) {
                    holder.pins_name_initial.setTextColor(Color.parseColor("#EE4035"));
                }
                String name = pinsData.getChannel_name();
                // The initials are the first letters of the first two words, so "North Zone Sales"
                // gives "NZ", and a single word "Sales" gives " S" with a leading space. An empty
                // or null name throws inside the try and leaves the initials unset.
                String[] s = name.split(" ");
                if (s.length == 1) {
                    holder.pins_name_initial.setText(" " + s[0].substring(0, 1).toUpperCase());
                } else {
                    holder.pins_name_initial.setText(s[0].substring(0, 1).toUpperCase() + s[1].substring(0, 1).toUpperCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A recycled row may have shown a channel or module pin before.
            holder.module_per_view.setVisibility(View.GONE);
            holder.pin_mod_category.setVisibility(View.GONE);
            if (pinsData.getPin_type().equals("0")) {
                holder.pinDetails.setText("Channel");
                holder.module_per_view.setVisibility(View.VISIBLE);
            } else if (pinsData.getPin_type().equals("2")) {
                holder.pinDetails.setText("Account");
            } else if (pinsData.getPin_type().equals("1")) {
                holder.pinDetails.setText("Module");
                holder.module_per_view.setVisibility(View.VISIBLE);
            } else if (pinsData.getPin_type().equals("4")) {
                holder.pinDetails.setText("Lead");
            } else {
                // Any other type is labelled as a form. A GUID other than "0" adds the account
                // name when accountsNames knows it, giving "Form - " followed by the name.
                if (pinsData.getForm_guid().equals("0")) {
                    holder.pinDetails.setText("Form");
                } else {
                    if (accountsNames.get(pinsData.getForm_guid()) != null) {
                        holder.pinDetails.setText("Form - " + accountsNames.get(pinsData.getForm_guid()));
                    } else {
                        holder.pinDetails.setText("Form");
                    }

                }
            }

            //handle module completion

            int viewDocCount = 0;

            String docCount = "";
            String chid = pinsData.getChid();

            if (pinsData.getPin_type().equals("0") || pinsData.getPin_type().equals("1")) {

                // The image box is a third of the screen width, and its height is the width
                // divided by 1.77777778, so a 1080-pixel screen gives 360 by 202.
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int logoWidth = metrics.widthPixels / 3;
                double tempheight = logoWidth / 1.77777778;
                int imageheight = (int) tempheight;
                holder.pins_account_image.requestLayout();
                holder.pins_account_image.getLayoutParams().width = logoWidth;
                holder.pins_account_image.getLayoutParams().height = imageheight;

                holder.pins_account_image.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader(context, true);
                String imageUrl = pinsData.getChannel_image();
                imageLoader.DisplayContentImage(imageUrl, holder.pins_account_image, 200, holder.pins_name_initial);

                if (pinsData.getPin_type().equals("0")) {
                    holder.module_partial_View.setVisibility(View.VISIBLE);
                    // The channel counts are reread from the database at bind time and again
                    // inside the runnable, so the bar shows counts as of this bind rather than as
                    // of the list load.
                    channlesModCount = infogeonDatabaseHandler.getChannelsModulesCount();
                    channelModules = channlesModCount.get(pinsData.getChid());

                    final CustomFontTextView percentageCompleted = holder.percent_completed;

                    // Posted, so it runs after layout, when module_full_View has a measured width.
                    // The partial bar is then set to the completion share of that width, so 600 px
                    // at 37 percent gives 222 px.
                    holder.module_partial_View.post(new Runnable() {
                        @Override
                        public void run() {

                            channlesModCount = infogeonDatabaseHandler.getChannelsModulesCount();
                            channelModules = channlesModCount.get(pinsData.getChid());

                            if (heightCHPercent == 0) {
                                widthChPercent = holder.module_full_View.getMeasuredWidth();
                                heightCHPercent = holder.module_full_View.getMeasuredHeight();
                            }

                            if (channelModules == null) {
                                channelModules = "0";
                            }

                            if (channelModules != null) {
                                int modCount = infogeonDatabaseHandler.getChannelCompletedModulesCount(pinsData.getChid());
                                percentCompletedchn = (modCount * 100) / Integer.parseInt(channelModules);
                                percentageCompleted.setText(String.valueOf(percentCompletedchn) + " % Done");
                            }
                            int newWidth = (widthChPercent * percentCompletedchn) / 100;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, heightCHPercent);
                            holder.module_partial_View.setLayoutParams(params);

                        }
                    });

                }

                // Module pins keep the module id in chid, which keys the title, the document total
                // and the viewed count; OnRecycleClickMyPins sends the same chid as "mid".
                if (pinsData.getPin_type().equals("1")) {
                    holder.pin_mod_category.setVisibility(View.VISIBLE);

                    String modTitle = channelModTitels.get(chid);
                    holder.channel_name.setText(modTitle);

                    if (modulesDocumentCount.containsKey(chid)) {
                        docCount = modulesDocumentCount.get(chid);
                    }

                    if (ModulesViewedDocumentCount.containsKey(chid)) {
                        viewDocCount = ModulesViewedDocumentCount.get(chid);
                    }

                    // Reset for each row. Completion is viewed times 100 over total, using integer
                    // division, so 3 of 4 viewed gives 75; a stored total of "0" leaves it at 0.
                    percentCompletedMod = 0;
                    if (!docCount.equals("0"))
                        percentCompletedMod = (viewDocCount * 100) / (Integer.parseInt(docCount));

                    final CustomFontTextView percentageCompleted = holder.percent_completed;
                    final int rowPercentCompleted = percentCompletedMod;

                    // scale the partial bar against the full bar width
                    holder.module_partial_View.post(new Runnable() {
                        @Override
                        public void run() {

                            if (heightModPercent == 0) {
                                widthModPercent = holder.module_full_View.getMeasuredWidth();
                                heightModPercent = holder.module_full_View.getMeasuredHeight();
                            }

                            // This row's percentage, kept when posted, as the adapter field is
                            // overwritten by the rows bound after it.
                            int newWidth = (widthModPercent * rowPercentCompleted) / 100;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, heightModPercent);
                            holder.module_partial_View.setLayoutParams(params);
                        }
                    });

                    // The percent text is set now, while the bar width waits for the posted
                    // runnable.
                    percentageCompleted.setText(String.valueOf(percentCompletedMod) + " % Done");

                }
            } else if (pinsData.getPin_type().equals("4")) {
                holder.pins_account_image.setVisibility(View.GONE);
                holder.pins_name_initial.setVisibility(View.VISIBLE);
                holder.pins_circle_view.setVisibility(View.VISIBLE);
                holder.leadAssignLL.setVisibility(View.VISIBLE);
                holder.due_workRL.setVisibility(View.VISIBLE);
                holder.leadDetails.setVisibility(View.VISIBLE);

                String leadDetails = "";
                // The details read "email, mobile", or just whichever of the two exists; when both
                // are empty, the line is hidden.
                if (pinsData.getLeadEmail().equals("")) {
                    if (!pinsData.getLeadMobile().equals("")) {
                        leadDetails = pinsData.getLeadMobile();
                    }
                } else {
                    leadDetails = leadDetails + pinsData.getLeadEmail();
                    if (!pinsData.getLeadMobile().equals("")) {
                        leadDetails = leadDetails + ", " + pinsData.getLeadMobile();
                    }
                }

                holder.leadDetails.setText(leadDetails);
                if (leadDetails.equals("")){
                    holder.leadDetails.setVisibility(View.GONE);
                }

                // The due time is read as Unix seconds, and null or the text "null" becomes 0,
                // which is always in the past.
                String edcTime = pinsData.getLead_edc();
                if(edcTime==null||edcTime.equals("null")){
                    edcTime = "0";
                }

                // A past due time hides the badge. A due time within 86400 seconds (one day) turns
                // the badge orange with "Due for the Day". Later due times leave the badge's
                // background and text unchanged here.
                long currentTime = System.currentTimeMillis()/1000;
                if(Long.parseLong(edcTime) < currentTime){
                    holder.due_workRL.setVisibility(View.GONE);
                } else if((Long.parseLong(edcTime) - currentTime) < (60*60*24L)){
                    holder.due_workRL.setBackground(context.getResources().getDrawable(R.drawable.round_corners_orange));
                    holder.due_work.setText("Due for the Day");
                }

            } else if (pinsData.getPin_type().equals("3")) {
                holder.pins_account_image.setVisibility(View.GONE);
                holder.pins_name_initial.setVisibility(View.VISIBLE);
                holder.pins_circle_view.setVisibility(View.VISIBLE);
                holder.due_workRL.setVisibility(View.GONE);
            } else if (pinsData.getPin_type().equals("2")) {
                holder.pins_account_image.setVisibility(View.GONE);
                holder.pins_name_initial.setVisibility(View.VISIBLE);
                holder.pins_circle_view.setVisibility(View.VISIBLE);
                holder.due_workRL.setVisibility(View.GONE);
            }

        }

        /**
         * Deletes from the database first, then from both lists. filteredData is the same list
         * object as the copy of myPins the adapter was given, so that copy shrinks too. The
         * range-changed call rebinds the rows after the removed one, whose positions moved by one.
         */
        public void removeItem(int position) {
            deleteMyPinsDataFromDB(filteredData.get(position));
            filteredData.remove(position);
            items.remove(position);
            // notify the item removed by position
            // to perform recycler view delete animations
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, filteredData.size());

            // Hides the pins card once the last pin has been swiped away.
            if (filteredData.size() == 0) {
                pin_cardView.setVisibility(View.GONE);
            }
        }

        /**
         * Holds one pin row's views; a tap opens the pin through OnRecycleClickMyPins, using the
         * row's current position in filteredData.
         */
        private class ListHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public CustomFontTextView myPinName, pinDetails, assignedby, leadDetails, due_work, leadAssignedBy;
            public ImageView pins_circle_view, pins_account_image;
            public CustomFontTextView pins_name_initial, channel_name, percent_completed;
            RelativeLayout due_workRL, pin_mod_category;
            public View pinsoutlineView, module_partial_View, module_full_View;
            LinearLayout leadAssignLL, pins_parent_lin_layout, module_per_view;
            RelativeLayout pins_rel_layout;

            public ListHeaderViewHolder(View v) {
                super(v);
                myPinName = (CustomFontTextView) v.findViewById(R.id.myPinName);
                pinDetails = (CustomFontTextView) v.findViewById(R.id.pinDetails);
                assignedby = (CustomFontTextView) v.findViewById(R.id.assignedby);
                leadDetails = (CustomFontTextView) v.findViewById(R.id.leadDetails);
                due_work = (CustomFontTextView) v.findViewById(R.id.due_work);
                leadAssignedBy = (CustomFontTextView) v.findViewById(R.id.leadAssignedBy);
                percent_completed = (CustomFontTextView) v.findViewById(R.id.percent_completed);
                channel_name = (CustomFontTextView) v.findViewById(R.id.channel_name);

                pins_name_initial = (CustomFontTextView) v.findViewById(R.id.pins_name_initial);
                pins_circle_view = (ImageView) v.findViewById(R.id.pins_circle_view);
                pins_account_image = (ImageView) v.findViewById(R.id.pins_accounts_image);
                pinsoutlineView = v.findViewById(R.id.pinsoutlineView);
                leadAssignLL = (LinearLayout) v.findViewById(R.id.leadAssignLL);
                pins_parent_lin_layout = (LinearLayout) v.findViewById(R.id.pins_parent_lin_layout);
                module_partial_View = v.findViewById(R.id.module_partial_View);
                module_full_View = v.findViewById(R.id.module_full_View);
                pins_rel_layout = (RelativeLayout) v.findViewById(R.id.pins_rel_layout);
                pin_mod_category = (RelativeLayout) v.findViewById(R.id.pin_mod_category);
                due_workRL = (RelativeLayout) v.findViewById(R.id.due_workRL);
                module_per_view = (LinearLayout) v.findViewById(R.id.module_per_view);

                v.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                MyPinsDataBean pinsData = filteredData.get(getPosition());
                OnRecycleClickMyPins(pinsData);
            }
        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        public boolean isEnabled(int position) {
            return true;
        }
    }

    /**
     * Removes one pin from the database: form pins with a GUID other than "0" by id, type and
     * GUID, and all other pins by id and type. For a channel pin that ChannelListFragment's static
     * channlesPinInfo still lists, it sets homeChannelsPinRemoved and drops that entry. Exceptions
     * are swallowed, so removeItem still takes the row off the list when the delete fails.
     */
    private void deleteMyPinsDataFromDB(MyPinsDataBean pinsDB) {
        try {

            if (pinsDB.getPin_type().equals("3") && !pinsDB.getForm_guid().equals("0")) {

                infogeonDatabaseHandler.deleteMyPinsAccountFormData(pinsDB.getChid(), pinsDB.getPin_type(), pinsDB.getForm_guid());
            } else {
                infogeonDatabaseHandler.deleteMyPinsData(pinsDB.getChid(), pinsDB.getPin_type());
            }


            if (pinsDB.getPin_type().equals("0")) {
                if (ChannelListFragment.channlesPinInfo.get(pinsDB.getChid()) != null) {
                    ChannelListFragment.homeChannelsPinRemoved = true;
                    ChannelListFragment.channlesPinInfo.remove(pinsDB.getChid());
                }

            }

        } catch (Exception e) {
        }


    }

    /**
     * Opens the screen for a tapped pin, by type. A channel opens its details by chid, and a
     * module opens its documents with chid as "mid". An account opens its details with the GUID
     * mapped from chid, and nothing happens when no GUID is known. A lead opens its details with
     * chid as "leadId", and a form opens through openFormFromNid with fromPins true.
     */
    private void OnRecycleClickMyPins(MyPinsDataBean pinsData) {

        if (pinsData.getPin_type().equals("0")) {//channel pin

            Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
            intent.putExtra("chid", pinsData.getChid());
            startActivity(intent);

        } else if (pinsData.getPin_type().equals("1")) {

            Intent intent = new Intent(getActivity(), ModuleDocumentsDetailsActivity.class);
            intent.putExtra("mid", pinsData.getChid());
            startActivity(intent);

        } else if (pinsData.getPin_type().equals("2")) {

            if (accountsGuids.get(pinsData.getChid()) != null) {
                final Intent intent = new Intent(getActivity(), AccountDetailsActivityParallaxView.class);
                intent.putExtra("guid", accountsGuids.get(pinsData.getChid()));
                startActivity(intent);
            }
        } else if (pinsData.getPin_type().equals("4")) {

            Intent intent = new Intent(getActivity(), LeadDetailsActivity.class);
            intent.putExtra("leadId", ""+pinsData.getChid());
            getActivity().startActivity(intent);

        } else if (pinsData.getPin_type().equals("3")) {

            openFormFromNid(pinsData.getChid(), pinsData.getForm_guid(), true);
        }
    }

    /**
     * Restores search mode when a static search string is pending, then loads the stored banner
     * path with Glide. It sets the banner height to the screen width divided by 1.77777778, so a
     * 1080-pixel-wide screen gives 607 px. An empty path leaves the image view as it was. Any
     * failure is printed and ignored.
     */
    private void setHomeImage() {

        try {
            if(!homeSearchStr.equals("")){
                inputSearch.setText(homeSearchStr);
                inputSearch.requestFocus();
                appBar.setVisibility(View.GONE);
                cardSearchTop.setVisibility(View.VISIBLE);

            }
            String imagePath = sharedPreferences.getString("home_image", "");

            System.out.println("home image>>>"+String.valueOf(imagePath.hashCode()));

            System.out.println("home image hash>>>" + imagePath.hashCode());

            if (!imagePath.equals("")) {
                Glide.with(getActivity()).load(imagePath).into(homeImageView);
            }


            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int logoWidth = metrics.widthPixels;
            double tempheight = logoWidth / 1.77777778;
            int imageheight = (int) tempheight;

            homeImageView.requestLayout();
            homeImageView.getLayoutParams().height = imageheight;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides whether the banner shows, using its stored clear time and the day bounds. A time of
     * 0 (never cleared) shows it. It shows again when it was cleared inside the morning window and
     * that window is now over, or inside the afternoon window and that window is now over. A clear
     * between the afternoon end and the next morning start, once that start has passed, leaves
     * visibility alone. A clear before today's morning start shows it once the local hour is past
     * 5. Any other case, such as a clear earlier in the current window, hides it.
     */
    private void setHomeMessageView() {

        setWelcomeMessage();

        long homeClearTime = sharedPreferences.getLong("home_image_clear_timestamp", 0);
        long newMessageClearTime = sharedPreferences.getLong("new_message_clear_timestamp", 0);

        System.out.println("home clear>>>" + homeClearTime);
        System.out.println("new mod clear>>>" + newMessageClearTime);

        Date date = new Date();


        if (homeClearTime == 0) {
            homeImageCardview.setVisibility(View.VISIBLE);
            homeImageView.setVisibility(View.VISIBLE);
        } else if (morningStart < homeClearTime && moringEnd > homeClearTime && moringEnd < InfogeonUtil.getLongUnixTime()) {
            homeImageCardview.setVisibility(View.VISIBLE);
            homeImageView.setVisibility(View.VISIBLE);
        } else if (moringEnd < homeClearTime && afternoonEnd > homeClearTime && afternoonEnd < InfogeonUtil.getLongUnixTime()) {
            homeImageCardview.setVisibility(View.VISIBLE);
            homeImageView.setVisibility(View.VISIBLE);
        } else if (afternoonEnd < homeClearTime && nextDayMorningStart > homeClearTime && nextDayMorningStart < InfogeonUtil.getLongUnixTime()) {
            // visibility stays unchanged
        } else if (morningStart > homeClearTime && date.getHours() > 5) {
            // Date.getHours gives the local hour from 0 to 23, so this branch applies from 06:00
            // onward.
            homeImageCardview.setVisibility(View.VISIBLE);
            homeImageView.setVisibility(View.VISIBLE);
        } else {
            homeImageCardview.setVisibility(View.GONE);
            homeImageView.setVisibility(View.GONE);
        }


        // The same rule for the new-module card, using its own clear timestamp.
        if (newMessageClearTime == 0) {
            newMsgCardview.setVisibility(View.VISIBLE);
        } else if (morningStart < newMessageClearTime && moringEnd > newMessageClearTime && moringEnd < InfogeonUtil.getLongUnixTime()) {
            newMsgCardview.setVisibility(View.VISIBLE);
        } else if (moringEnd < newMessageClearTime && afternoonEnd > newMessageClearTime && afternoonEnd < InfogeonUtil.getLongUnixTime()) {
            newMsgCardview.setVisibility(View.VISIBLE);
        } else if (afternoonEnd < newMessageClearTime && nextDayMorningStart > newMessageClearTime && nextDayMorningStart < InfogeonUtil.getLongUnixTime()) {
            // visibility stays unchanged
        } else if (morningStart > newMessageClearTime && date.getHours() > 5) {
            newMsgCardview.setVisibility(View.VISIBLE);
        } else {
            newMsgCardview.setVisibility(View.GONE);
        }


    }

    /**
     * Picks a greeting with the stored first name. While app_installed_view is true (its default),
     * it shows the welcome line and then stores false with commit, so that line appears only once.
     * After that the greeting depends on the current time: one for inside the morning window, one
     * for inside the afternoon window, and a fallback for any other time.
     */
    private void setWelcomeMessage() {
        System.out.println("morning start>>>" + morningStart);
        System.out.println("morning end>>>" + moringEnd);
        System.out.println("afternoon end>>>" + afternoonEnd);

        if (sharedPreferences.getBoolean("app_installed_view", true)) {
            welcomeMsg.setText("Hi " + sharedPreferences.getString("first_name", "") + ", glad you're here.");
            editSharedPreferences.putBoolean("app_installed_view", false).commit();
        } else if (morningStart < InfogeonUtil.getLongUnixTime() && moringEnd > InfogeonUtil.getLongUnixTime()) {
            welcomeMsg.setText("Hello " + sharedPreferences.getString("first_name", "") + ", let's get things done.");
        } else if (moringEnd < InfogeonUtil.getLongUnixTime() && afternoonEnd > InfogeonUtil.getLongUnixTime()) {
            welcomeMsg.setText("Hi " + sharedPreferences.getString("first_name", "") + ", what's next?");
        } else {
            welcomeMsg.setText("Hello " + sharedPreferences.getString("first_name", "") + ", glad you're back.");
        }

    }

    /**
     * Runs when the pager shows or hides this page. infogeonDatabaseHandler is null until
     * onCreateView has run, so nothing is refreshed before the view exists. When the page becomes
     * visible, it restores a pending search. Only when there is no search does it post the
     * greeting, card visibility and banner refresh. The module titles are reloaded in both cases.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (infogeonDatabaseHandler != null) {
                System.out.println("on menu visibilty called");
                try {
                    if(!homeSearchStr.equals("")){
                        inputSearch.setText(homeSearchStr);
                        inputSearch.requestFocus();
                        appBar.setVisibility(View.GONE);
                        cardSearchTop.setVisibility(View.VISIBLE);
                    }
                    refresh.post(new Runnable() {
                        @Override
                        public void run() {
                            if (homeSearchStr.equals("")) {

                                setHomeMessageView();
                                setHomeImage();
                            }
                        }
                    });

                    channelModTitels = infogeonDatabaseHandler.getAllChannelModuleName(1);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Asks the input method to show the keyboard for the search box 200 ms after posting.
     */
    private void openKeyBoard() {
        try {
            inputSearch.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(inputSearch, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the input method to hide the keyboard from the search box's window 200 ms after
     * posting.
     */
    private void closeKeyBoard() {
        try {
            inputSearch.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one thread per call; the synchronized search method makes overlapping threads wait
     * their turn.
     */
    private void setUpLocalHomeSearchData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                getOfflineHomeSearchData();

            }
        });
        thread.start();
    }

    /**
     * Runs on a background thread for each keystroke, one search at a time, so the last to run,
     * which read the box last, posts last. The first word of the box queries the database, and
     * each row is kept or dropped by type. Rows with no pin type are always kept. Types 0, 1 and 5
     * need content "1", type 4 needs leads "1", and type 2 is always kept. Type 3 needs form "1"
     * plus either a "0" GUID or a known account. Other types are dropped. Each later word then
     * keeps only the rows whose name contains it.
     */
    private synchronized void getOfflineHomeSearchData() {

        try {

            // Recomputes the active module list from channlesModCount at the time of this search,
            // so search results use the same channel check as the pins.
            List<ContentListDataBean> chidList =  infogeonDatabaseHandler.getAllChannelList("","");
            channelModDocTitels = infogeonDatabaseHandler.getAllChannelModuleName(2);
            ArrayList<String> chidListDB = new ArrayList<>();
            channelCountValue = 0;
            for (int j = 0; j < chidList.size(); j++) {
                String mod_count = channlesModCount.get(chidList.get(j).getChid());
                if (mod_count != null) {
                    channelCountValue++;
                    chidListDB.add(chidList.get(j).getChid());
                }
            }
            moduleActiveList = infogeonDatabaseHandler.getAllActvieModulesList("",chidListDB);

            // The words come from splitting the trimmed box on single spaces. "north  sales" with
            // two spaces yields an empty middle word, and since every name contains the empty
            // string, that word keeps every row.
            String origValue = inputSearch.getText().toString().trim();
            String[] finder = origValue.split(" ");

            ArrayList<MyPinsDataBean> common = new ArrayList<>();
            for (int i = 0; i < finder.length; i++) {
                if (i == 0) {//query the database
                    // myHomeSearch is replaced by the database result for the first word, then
                    // reused as scratch space by each later word.
                    myHomeSearch = infogeonDatabaseHandler.getAllContentSearch(finder[i],channlesModCount,moduleActiveList);
                    for (int k = 0; k < myHomeSearch.size(); k++) {
                        MyPinsDataBean data = myHomeSearch.get(k);
                        String pinType = data.getPin_type();
                        if(pinType == null){
                            common.add(myHomeSearch.get(k));
                        } else {
                            boolean toBeShown = false;
                        if (pinType.equals("0") || pinType.equals("1") || pinType.equals("5")) {
                            toBeShown = (content.equals("1"));
                        } else if (pinType.equals("4")) {
                            toBeShown = (leads.equals("1"));
                        } else if(pinType.equals("3")){
                            boolean isNotHiddenAccount = accountsNames.get(myHomeSearch.get(k).getForm_guid()) != null;
                            boolean hasFormGuid = !myHomeSearch.get(k).getForm_guid().equals("0");
                            toBeShown = (form.equals("1") && (!hasFormGuid || isNotHiddenAccount));
                        } else if(pinType.equals("2")){
                            toBeShown = true;
                        }

                        if (toBeShown) {
                            common.add(myHomeSearch.get(k));
                        }
                    }
                    }
                } else {//filter locally
                    myHomeSearch.clear();
                    int chnlSize = common.size();
                    for (int j = 0; j < chnlSize; j++) {
                        // Matching ignores case, so "Sales" keeps a row named "North sales team".
                        String chnlName = common.get(j).getChannel_name().toLowerCase();
                        if (chnlName.contains(finder[i].toLowerCase()))
                            myHomeSearch.add(common.get(j));
                    }
                    common = new ArrayList<>(myHomeSearch);
                }

            }

            ArrayList<MyPinsDataBean> commonCopy = (ArrayList) common.clone();
            refresh.post(new Runnable() {
                @Override
                public void run() {

                    // The box is checked again on the main thread, so a search that finishes after
                    // the box was emptied leaves the home content showing.
                    if (inputSearch.getText().toString().equals("")) {

                        home_overallView.setVisibility(View.VISIBLE);
                        home_list_view.setVisibility(View.GONE);
                        emptyRelative.setVisibility(View.GONE);

                    } else {
                        home_overallView.setVisibility(View.GONE);
                        home_list_view.setVisibility(View.VISIBLE);
                        homeSearchAdapter = new MyHomeSearchAdapter(getActivity(), R.layout.channel_list_overview_single_layout,commonCopy);
                        home_list_view.setAdapter(homeSearchAdapter);
                        homeSearchAdapter.notifyDataSetChanged();
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders search rows. A row whose chid is "0" is a section header: it shows its name and
     * ignores taps. Every other row shows its name with the search words highlighted, a type
     * label, an optional module or document title, and an image or initial chosen by type.
     */
    public class MyHomeSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MyPinsDataBean> items = new ArrayList<>();
        private List<MyPinsDataBean> filteredData;
        Context context;
        int resourceId;

        public MyHomeSearchAdapter(Context context, int resource, List<MyPinsDataBean> objects) {
            items.addAll(objects);
            filteredData = objects;
            this.context = context;
            resourceId = resource;
        }

        @Override
        public int getItemCount() {
            return filteredData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_home_list_single_layout, null);
            ListHeaderViewHolder listHeaderViewHolder = new ListHeaderViewHolder(vi);
            return listHeaderViewHolder;
        }

        public MyPinsDataBean getSelectedItem(int position) {
            return filteredData.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            final ListHeaderViewHolder holder = (ListHeaderViewHolder) holder1;

            // Header rows hide the normal row layout and its divider and show only the header
            // text.
            if (filteredData.get(position).getChid().equals("0")) {
                //it is a header row
                holder.overAllRelative.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.GONE);
                holder.homeHeader.setVisibility(View.VISIBLE);
                holder.homeHeader.setText(filteredData.get(position).getChannel_name());
            } else {
                holder.overAllRelative.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.homeHeader.setVisibility(View.GONE);
                // The highlight uses the box's current text, so a rebound row reflects the latest
                // words.
                String valueToBeSearch = inputSearch.getText().toString().trim();
                String valueInDb = filteredData.get(position).getChannel_name();
                final CharSequence highlight = highlight(valueToBeSearch, valueInDb);
                holder.channel_name.setText(highlight);

                if (filteredData.get(position).getPin_type().equals("0")) {
                    holder.channel_desc.setText("Channel");
                } else if (filteredData.get(position).getPin_type().equals("2")) {
                    holder.channel_desc.setText("Account");
                } else if (filteredData.get(position).getPin_type().equals("5")) {
                    holder.channel_desc.setText("Document");
                } else if (filteredData.get(position).getPin_type().equals("1")) {
                    holder.channel_desc.setText("Module");
                } else if (filteredData.get(position).getPin_type().equals("4")) {
                    holder.channel_desc.setText("Leads");
                } else {
                    // Other types are labelled by isCustomerForm: "0" gives "Form", and any other
                    // value gives "Account - Form".
                    if (filteredData.get(position).getIsCustomerForm().equals("0")) {
                        holder.channel_desc.setText("Form");
                    } else {
                        holder.channel_desc.setText("Account - Form");
                    }
                }


                // The subtitle shows only for module and document rows. Module rows take it from
                // channelModTitels by chid, and other rows from channelModDocTitels by form GUID.
                if (filteredData.get(position).getPin_type().equals("1") || filteredData.get(position).getPin_type().equals("5")) {
                    holder.channel_modules.setVisibility(View.VISIBLE);
                } else {
                    holder.channel_modules.setVisibility(View.GONE);
                }
                if (filteredData.get(position).getPin_type().equals("1")) {
                    String mod_title = channelModTitels.get(filteredData.get(position).getChid());
                    if (mod_title != null) {
                        holder.channel_modules.setText(mod_title);
                    } else {
                        holder.channel_modules.setText("");
                    }
                } else {

                    String chnlDocTitle = channelModDocTitels.get(filteredData.get(position).getForm_guid());
                    if (chnlDocTitle != null) {
                        holder.channel_modules.setText(chnlDocTitle);
                    } else {
                        holder.channel_modules.setText("");
                    }



                }


                if (filteredData.get(position).getPin_type().equals("5")) {

                    holder.accountLogo.setVisibility(View.VISIBLE);
                    holder.acc_logo_text.setVisibility(View.GONE);
                    // The document icon is picked by doc_type. The later checks read items, which
                    // holds the same rows in the same order because neither list changes after
                    // construction. Any type not listed gets the quiz icon.
                    if (filteredData.get(position).getDoc_type().equals("mp3")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_audio_icon);
                    } else if (items.get(position).getDoc_type().equals("mp4")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_video_icon);
                    } else if (items.get(position).getDoc_type().equals("word")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_word_icon);
                    } else if (items.get(position).getDoc_type().equals("powerpoint")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_ppt_icon);
                    } else if (items.get(position).getDoc_type().equals("link")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_link_icon);
                    } else if (items.get(position).getDoc_type().equals("pdf")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_pdf_icon);
                    } else if (items.get(position).getDoc_type().equals("html5")) {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_html_icon);
                    } else {
                        holder.accountLogo.setImageResource(R.drawable.ic_doc_quiz_icon);
                    }

                    // Document icons are the screen width divided by 4.2, with the height derived
                    // from that, so a 1080-pixel screen gives 257 by 144.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int logoWidth = metrics.widthPixels;
                    logoWidth = (int) (logoWidth / 4.2);
                    double tempheight = logoWidth / 1.77777778;
                    int imageheight = (int) tempheight;
                    holder.accountLogo.requestLayout();
                    holder.accountLogo.getLayoutParams().width = logoWidth;
                    holder.accountLogo.getLayoutParams().height = imageheight;


                } else if (filteredData.get(position).getPin_type().equals("0") || filteredData.get(position).getPin_type().equals("1")) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int logoWidth = metrics.widthPixels / 3;
                    double tempheight = logoWidth / 1.77777778;
                    int imageheight = (int) tempheight;
                    holder.accountLogo.requestLayout();
                    holder.accountLogo.getLayoutParams().width = logoWidth;
                    holder.accountLogo.getLayoutParams().height = imageheight;

                    holder.accountLogo.setVisibility(View.VISIBLE);
                    holder.acc_logo_text.setVisibility(View.GONE);
                    ImageLoader imageLoader = new ImageLoader(context, true);
                    String imageUrl = filteredData.get(position).getChannel_image();
                    imageLoader.DisplayContentImage(imageUrl, holder.accountLogo, 200, holder.acc_logo_text);

                } else if (filteredData.get(position).getPin_type().equals("2")) {
                    // Account and lead rows show the name's first letter in place of an image;
                    // other types fall to the last branch and show neither.
                    holder.accountLogo.setVisibility(View.GONE);
                    holder.acc_logo_text.setVisibility(View.VISIBLE);
                    holder.acc_logo_text.setText(filteredData.get(position).getChannel_name().substring(0, 1).toUpperCase());
                } else if (filteredData.get(position).getPin_type().equals("4")) {
                    holder.accountLogo.setVisibility(View.GONE);
                    holder.acc_logo_text.setVisibility(View.VISIBLE);
                    holder.acc_logo_text.setText(filteredData.get(position).getChannel_name().substring(0, 1).toUpperCase());
                } else {
                    holder.accountLogo.setVisibility(View.GONE);
                    holder.acc_logo_text.setVisibility(View.GONE);
                    holder.acc_logo_text.setText(filteredData.get(position).getChannel_name().substring(0, 1).toUpperCase());
                }


            }

        }

        private class ListHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView channel_name, channel_desc, channel_modules, acc_logo_text, homeHeader;
            public ImageView accountLogo;
            RelativeLayout overAllRelative;
            View bottomView;


            public ListHeaderViewHolder(View v) {
                super(v);
                channel_name = (TextView) v.findViewById(R.id.channelName);
                channel_desc = (TextView) v.findViewById(R.id.channelDesc);
                channel_modules = (TextView) v.findViewById(R.id.channelModules);
                accountLogo = (ImageView) v.findViewById(R.id.accountImage);
                acc_logo_text = (TextView) v.findViewById(R.id.accountImageText);
                homeHeader = (TextView) v.findViewById(R.id.homeHeaderText);
                overAllRelative = (RelativeLayout) v.findViewById(R.id.overAllRelative);
                bottomView = v.findViewById(R.id.bottomView);
                v.setOnClickListener(this);
            }

            /**
             * Taps on header rows are ignored.
             */
            @Override
            public void onClick(View v) {
                if (!filteredData.get(getPosition()).getChid().equals("0")) {
                    OnRecycleClickMyHome(filteredData.get(getPosition()));
                }
            }


        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        public boolean isEnabled(int position) {
            return true;
        }
    }

    /**
     * Hides the keyboard and opens the tapped result. A channel, a module or an account opens as
     * it does from the pins, with the account needing a known GUID. A form opens through
     * openFormFromNid with GUID "0" and fromPins false. A document row opens with its document id
     * in chid and its module id in the form GUID.
     */
    private void OnRecycleClickMyHome(MyPinsDataBean pinsData) {

        closeKeyBoard();

        Intent intent = null;
        if (pinsData.getPin_type().equals("0")) {//channel pin

            intent = new Intent(getActivity(), ChannelDetailsActivity.class);
            intent.putExtra("chid", pinsData.getChid());
            startActivity(intent);
        } else if (pinsData.getPin_type().equals("1")) {

            intent = new Intent(getActivity(), ModuleDocumentsDetailsActivity.class);
            intent.putExtra("mid", pinsData.getChid());
            startActivity(intent);
        } else if (pinsData.getPin_type().equals("2")) {
            if (accountsGuids.get(pinsData.getChid()) != null) {
                intent = new Intent(getActivity(), AccountDetailsActivityParallaxView.class);
                intent.putExtra("guid", accountsGuids.get(pinsData.getChid()));
                startActivity(intent);
            }
        } else if (pinsData.getPin_type().equals("3")) {

            openFormFromNid(pinsData.getChid(), "0", false);
        }
        else if (pinsData.getPin_type().equals("5")) {

            intent = new Intent(getActivity(), ModuleDocumentsDetailsActivity.class);
            intent.putExtra("docFile", pinsData.getChid());
            intent.putExtra("mid", pinsData.getForm_guid());
            startActivity(intent);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adds swipe-to-delete to the pins list. A completed left swipe removes the row through
     * removeItem, which also deletes the pin from the database. Rows cannot be dragged, because
     * onMove always returns false.
     */
    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT && my_pins_adapter != null) {
                    my_pins_adapter.removeItem(position);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon box's sides are a third of the row height. For a 90 px row, the
                    // icon fills a 30 px square starting 60 px from the right edge and 30 px from
                    // the top.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    System.out.println("dx>>>" + dX);

                    // red background with a delete icon while swiping to the left
                    if (dX != 0 && !(dX > 0)) {
                        p.setColor(Color.parseColor("#D32F2F"));
                        // The red area grows from the right edge by the swipe distance, so it
                        // covers exactly the space the row has uncovered.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // The default drawing still runs after the background, and that is what moves the
                // row itself.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mypins_listview);
    }

    /**
     * Shows the notification dot when getAllNotificationByTimestamp returns any rows for the
     * stored noti_timestamp (default 0), and wires the bell to the notification list. Errors are
     * swallowed, which leaves the dot as the layout set it.
     */
    private void setUpNotificationView() {
        try {
            infogeonDatabaseHandler.getAllNotificationByType("");

            if (infogeonDatabaseHandler.getAllNotificationByTimestamp(sharedPreferences.getLong("noti_timestamp", 0)).size() > 0) {
                notification_countinfo.setVisibility(View.VISIBLE);
            } else {
                notification_countinfo.setVisibility(View.GONE);
            }

            notification_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), NotificationListActivity.class);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Adds one page for each flag equal to "1", in the order content, reports, leads, all with
     * empty titles. The dots are hidden only when there is exactly one page.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        int tabCount=0;

        if (content.equals("1")){
            adapter.addFragment(new ContentFragment(),"");
            tabCount+=1;
        }

        if(form.equals("1")){
            adapter.addFragment(new ReportsFragment(),"");
            tabCount+=1;
        }

        if(leads.equals("1")) {
            adapter.addFragment(new LeadsFragment(), "");
            tabCount+=1;
        }

        if(tabCount==1){
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Unregisters the receiver from onCreateView. Each new view registers a new receiver, so this
     * keeps one registration per view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) getActivity().unregisterReceiver(receiver);
    }

    /**
     * Refreshes the rank and reloads the pins. This pins load runs on the main thread and waits on
     * the same lock as the background loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        parseJSON();
        getOfflineMyPinsData();
    }

    /**
     * Shows "NA" as text, ranks 1, 2 and 3 as badges, and any other number as text. A value that
     * is neither "NA" nor a number throws NumberFormatException to the caller.
     */
    public void setUserRank(String rank) {
        if (rank.equals("NA")) {
            userRankTv.setVisibility(View.VISIBLE);
            userRankTv.setText("NA");
            userRankIV.setVisibility(View.GONE);
        } else if (Integer.parseInt(rank) == 1) {
            userRankTv.setVisibility(View.GONE);
            userRankIV.setVisibility(View.VISIBLE);
            userRankIV.setImageDrawable(getResources().getDrawable(R.drawable.badge_first));
        } else if (Integer.parseInt(rank) == 2) {
            userRankTv.setVisibility(View.GONE);
            userRankIV.setVisibility(View.VISIBLE);
            userRankIV.setImageDrawable(getResources().getDrawable(R.drawable.badge_second));
        } else if (Integer.parseInt(rank) == 3) {
            userRankTv.setVisibility(View.GONE);
            userRankIV.setVisibility(View.VISIBLE);
            userRankIV.setImageDrawable(getResources().getDrawable(R.drawable.badge_third));
        } else {
            userRankTv.setVisibility(View.VISIBLE);
            userRankTv.setText(rank);
            userRankIV.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user's leaderboard entry for the group named "All", ignoring case. When several
     * groups match, the last one wins, and no match leaves the id as "". JSONUtil narrows the
     * stored JSON to the "leaderboard" value and then to its "1" value, and "score" and "rank" are
     * read from that. Any failure, including a missing key, is printed and leaves the rank view
     * unchanged.
     */
    public void parseJSON() {
        try {

            String groupId = "";
            String jsonString, userJSONString;
            List<UserGroupBean> data = infogeonDatabaseHandler.getUserGroupData(-1);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getGroupName().equalsIgnoreCase("All")) {
                    groupId = data.get(i).getGid() + "";
                }
            }

            jsonString = infogeonDatabaseHandler.getLeaderboardData(groupId);
            userJSONString = JSONUtil.parseJSONResponse(jsonString, "leaderboard");
            userJSONString = JSONUtil.parseJSONResponse(userJSONString, "1");
            JSONObject json = new JSONObject(userJSONString);
            userScore = String.valueOf(json.get("score"));
            userRank = json.get("rank") + "";
            setUserRank(userRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the rank when a broadcast with this action carries Success 1; a missing extra counts
     * as 0 and is ignored.
     */
    public class LeaderboardRequestReceiver extends BroadcastReceiver {
        public static final String PROCESS_RESPONSE = "garmevo.infogeon.intent.action.DATA_PROCESS_LEADERBBOARD_RESPONSE";

        @Override
        public void onReceive(Context context, Intent intent) {
            int Success = intent.getIntExtra("Success", 0);
            if (Success == 1) {
                parseJSON();
            }
        }

    }

    /**
     * Once the view exists and the page becomes visible, the pins are loaded on the calling thread
     * and then again on a background thread.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            if(infogeonDatabaseHandler!=null) {
                getOfflineMyPinsData();
                setUpLocalMyPinsData();
            }

        }
    }

    /**
     * Opens the first report for nid. A customer form (is_customer_form "1") opened from outside
     * the pins instead sets channelIsFromHome and opens HomePageActivity at bottom position 3.
     * Otherwise the activity is chosen by code and by whether the rules contain "branching". Code
     * "0" gives the on-demand screens, and code "1" or any other code gives the sales capture
     * screens; only codes "0" and "1" have branching variants. When there is no report, or an
     * extra fails to parse, nothing opens.
     */
    private void openFormFromNid(String nid, String cust_guid,boolean fromPins) {
        try {
            List<ReportListBean> reportListDB = infogeonDatabaseHandler.getReportListFromNid(nid);

            if(reportListDB.size() > 0) {

                final ReportListBean reports = reportListDB.get(0);

                if (reports.getIs_customer_form().equals("1") && !fromPins) {
                    channelIsFromHome = true;
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    intent.putExtra("bottom_pos", 3);
                    startActivity(intent);

                } else {
                    final Intent intent;
                    if (reports.getCode().equals("0")) {
                        if (reports.getRules().contains("branching")) {
                            intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                        } else {
                            intent = new Intent(getActivity(), OnDemandFromActivity.class);
                        }
                    } else if (reports.getCode().equals("1")) {
                        if (reports.getRules().contains("branching")) {
                            intent = new Intent(getActivity(), SalesCaptureBranchFormActivity.class);
                        } else {
                            intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                        }
                    } else {
                        intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                    }

                    intent.putExtra("nid", String.valueOf(reports.getNid()));
                    intent.putExtra("rid", String.valueOf(reports.getRid()));
                    intent.putExtra("rdid", String.valueOf(reports.getRdid()));
                    intent.putExtra("title", String.valueOf(reports.getTitle()));
                    intent.putExtra("gps", String.valueOf(reports.getGps()));
                    // The due date passed to the form is the current Unix time.
                    intent.putExtra("duedate", InfogeonUtil.getUnixTime());
                    intent.putExtra("cust_guid", cust_guid);
                    intent.putExtra("code", Integer.parseInt(reports.getCode()));
                    intent.putExtra("volume", Float.parseFloat(reports.getVolume()));
                    intent.putExtra("revenue", Integer.parseInt(reports.getRevenue()));
                    intent.putExtra("comment", Integer.parseInt(reports.getComment()));
                    intent.putExtra("discount", Float.parseFloat(reports.getDiscount()));
                    intent.putExtra("occurrence_type", 1);
                    intent.putExtra("account_name", "");
                    intent.putExtra("barcode", Integer.parseInt(reports.getBarcode()));

                    startActivity(intent);
                }
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Returns the text with every occurrence of each search word coloured black, matched without
     * regard to case or accents. The text is decomposed and stripped of combining marks, so "cafe"
     * marks "Café". Positions found in the stripped text are applied to the original and clamped
     * to its length. A word with no match sets the result back to the plain original text. Empty
     * words from double spaces are skipped.
     */
    public CharSequence highlight(String search, String originalText) {
        // ignore case accents
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        String[] wordMatchs = search.split(" ");

        CharSequence cs = originalText;

        for (int i = 0; i < wordMatchs.length; i++) {
            String matcher = wordMatchs[i];
            if (matcher.isEmpty()) {
                continue;
            }
            int start = normalizedText.indexOf(matcher.toLowerCase());
            if (start < 0) {
                // not found, fall back to the original text
                cs = originalText;
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                Spannable spannable = new SpannableString(cs);
                while (start >= 0) {
                    int spanStart = Math.min(start, cs.length());
                    int spanEnd = Math.min(start + matcher.length(), cs.length());
                    StyleSpan bi = new StyleSpan(Typeface.BOLD);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
                        spannable.setSpan(foregroundColorSpan, spanStart, spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes at the end of the previous match, so overlapping matches
                    // are not marked twice.
                    start = normalizedText.indexOf(matcher.toLowerCase(), spanEnd);
                }
                // replace original with new spanned
                cs = spannable;
            }
        }


        return cs;
    }


}
