/*
 * Builds a home tab that shows an auto-scrolling pager of hot matches, a header whose left button
 * depends on the login state, and a grid of shortcut tiles that open betting, plan, live-score and
 * result screens. On activity creation it wires the views and sets the header from the cached
 * account. It then fetches the match list and either refreshes the account or tries an automatic
 * login from stored credentials. The pager fakes an endless loop by reporting a huge count and
 * folding positions back with modulo, and it recycles page views through a stack. A Handler task
 * advances the pager every five seconds and is paused whenever the user drags, the fragment pauses
 * or a reload starts.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.entity.worldcup.OddEntity;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.Login;
import cn.jc258.android.net.user.GetAccount;
import cn.jc258.android.net.worldcup.GetNbaMatchList;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.newversion.PlanShowActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreLiveActivity2;
import cn.jc258.android.ui.activity.newversion.ScoreResultActivity2;
import cn.jc258.android.ui.activity.tabversion.GreenMineActivity;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchActivity;
import cn.jc258.android.ui.activity.worldcup.GuessOneMatchListActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class GreenNbaHomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Static so it can reach the static header buttons without a fragment instance. It only works
     * after ininui has assigned those buttons, and it refreshes the header when an intent with the
     * "last_login_user" action arrives.
     */
    public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("last_login_user")) {
            	updateHeadView();
            }
        }
    };


    
    private Button app_header_right_button_act = null;
    private View app_header_right_act = null;
    private ViewPager main4_hot_match_viewpager = null;
    private ViewGroup main4_hot_match_point_linear = null;
    private View inc_home_main4_hot_area;
    private MatchPagerAdapter pagerAdapter;
    private List<NbaMatch> matches = new ArrayList<NbaMatch>();
   

    /**
     * Milliseconds between automatic page advances, and also the first wait after every startTimer
     * call.
     */
    private final static int PAGER_AUTO_SCROLL_DELAY = 5000;
    /**
     * Index into matches of the last selected page, found as the pager position modulo the list
     * size. It stays -1 until a page is first selected.
     */
    private int curMatchIndex = -1;
    /**
     * These buttons are static and shared by every instance of the fragment, so the most recent
     * ininui call decides which views updateHeadView toggles.
     */
    private static Button app_header_left_button_no = null;
    private static Button app_header_left_button_login = null;
    private String user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView and scale are inherited. The layout is inflated and scaled only the first time,
        // so later view recreations return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.green_nba_home_layout, null);
            RelayoutTool.relayoutViewHierarchy(rootView, scale);
        }
        // A reused rootView may still hang on the container from a previous view creation. A view
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Captured here because requests, intents and view creation below all use this context.
        context = this.getActivity();
        return rootView;
    }

    private SharedPreferences sharedPreferences = null;

    /**
     * ininui must run first, because updateHeadView and the request callbacks touch the views it
     * assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ininui();
        updateHeadView();
        reqNbaMatchData();

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(context);

        // Assigned before the else branch reads it. A non-empty cached account is refreshed from
        // the server; otherwise the stored user name is read and auto-login is tried.
        sharedPreferences = JC258.getSharedPreferences();
        Account account = CacheDao.getAccount();
        if (!CheckUtil.isEmpty(account)) {
            requestAccount();
        } else {
            // Falls back to "" when no user is stored, so autoLogin then reads the flag under the
            // bare key "auto_login".
            user = sharedPreferences.getString("last_login_user", "");
            autoLogin();
        }
    }


    /**
     * Looks up the header, the pager and the shortcut tiles, and routes every click to this
     * fragment's onClick. It must run before anything that touches these views.
     */
    private void ininui() {
        app_header_left_button_no = (Button) rootView.findViewById(R.id.app_header_left_button_no);
        app_header_left_button_login = (Button) rootView.findViewById(R.id.app_header_left_button_login);
        app_header_right_button_act = (Button) rootView.findViewById(R.id.app_header_right_button_act);
        app_header_right_act = rootView.findViewById(R.id.app_header_right_act);

        app_header_left_button_no.setOnClickListener(this);
        app_header_left_button_login.setOnClickListener(this);
        app_header_right_button_act.setOnClickListener(this);

        pagerAdapter = new MatchPagerAdapter();
        inc_home_main4_hot_area = rootView.findViewById(R.id.inc_home_main4_hot_area);
        main4_hot_match_viewpager = (ViewPager) rootView.findViewById(R.id.main4_hot_match_viewpager);
        main4_hot_match_point_linear = (ViewGroup) rootView.findViewById(R.id.main4_hot_match_point_linear);
        // Keeps one page on each side, so only a few page views are attached at once. Pages that
        // scroll further away are destroyed and pushed onto the adapter's reuse stack.
        main4_hot_match_viewpager.setOffscreenPageLimit(1);
        main4_hot_match_viewpager.setAdapter(pagerAdapter);
        // Asks the parent not to intercept touches, so horizontal drags stay with the pager when
        // it sits in a scrolling parent. Returning false lets the pager still handle the event
        // itself.
        main4_hot_match_viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                main4_hot_match_viewpager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        main4_hot_match_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                doOnPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager goes idle the timer restarts with a full delay. Dragging and
                // settling stop it, so automatic advances do not fight the user's swipe.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        startTimer();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        stopTimer();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        stopTimer();
                        break;

                    default:
                        break;
                }
            }
        });

        LinearLayout btn_sdgd = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_sdgd);
        LinearLayout btn_bfzb = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_score_live);
        LinearLayout btn_sgkj = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_result);
        btn_sdgd.setOnClickListener(this);
        btn_bfzb.setOnClickListener(this);
        btn_sgkj.setOnClickListener(this);

        // These fields are declared further down with the other tile fields.
        btn_basketball_singlepass = (LinearLayout) rootView.findViewById(R.id.green_nba_home_bask_singlepass);
        btn_football_singlepass = (LinearLayout) rootView.findViewById(R.id.green_nba_home_foot_singlepass);

        act_home_main4_llayout_cyc = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_cyc);
        act_home_main4_llayout_rfsf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_rfsf);
        act_home_main4_llayout_bhhgg = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_bhhgg);
        act_home_main4_llayout_sf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_sf);
        act_home_main4_llayout_dxf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_dxf);
        act_home_main4_llayout_sfc = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_sfc);
        act_home_main4_llayout_spf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_spf);
        act_home_main4_llayout_rqspf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_rqspf);
        act_home_main4_llayout_fhhgg = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_fhhgg);
        act_home_main4_llayout_zjq = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_zjq);
        act_home_main4_llayout_bf = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_bf);
        act_home_main4_llayout_bqc = (LinearLayout) rootView.findViewById(R.id.act_home_main4_llayout_bqc);

        btn_basketball_singlepass.setOnClickListener(this);
        btn_football_singlepass.setOnClickListener(this);

        act_home_main4_llayout_cyc.setOnClickListener(this);
        act_home_main4_llayout_rfsf.setOnClickListener(this);
        act_home_main4_llayout_bhhgg.setOnClickListener(this);
        act_home_main4_llayout_sf.setOnClickListener(this);
        act_home_main4_llayout_dxf.setOnClickListener(this);
        act_home_main4_llayout_sfc.setOnClickListener(this);
        act_home_main4_llayout_spf.setOnClickListener(this);
        act_home_main4_llayout_rqspf.setOnClickListener(this);
        act_home_main4_llayout_fhhgg.setOnClickListener(this);
        act_home_main4_llayout_zjq.setOnClickListener(this);
        act_home_main4_llayout_bf.setOnClickListener(this);
        act_home_main4_llayout_bqc.setOnClickListener(this);
    }

    /**
     * Exactly one of the two left header buttons is visible. The login-state button shows when a
     * cached account is not empty, and the other button shows otherwise.
     */
    private static void updateHeadView() {
        Account account = CacheDao.getAccount();
        if (!CheckUtil.isEmpty(account)) {
            app_header_left_button_no.setVisibility(View.GONE);
            app_header_left_button_login.setVisibility(View.VISIBLE);
        } else {
            app_header_left_button_login.setVisibility(View.GONE);
            app_header_left_button_no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the web screen with the key "banner_act" as its only extra.
     */
    private void toBannerActivity() {

        Intent i = new Intent(context, WebActivity.class);
        i.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "banner_act");
        startActivity(i);

    }

    /**
     * The callback is handed to the request proxy and reads the parsed match list. A null result
     * leaves the previous matches and pager untouched. An empty list clears the pager and its
     * dots, but it neither shows the area nor starts the timer.
     */
    private void reqNbaMatchData() {
        final GetNbaMatchList request = new GetNbaMatchList(context, 1);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                List<NbaMatch> result = request.getMatches();
                if (result != null) {
                    matches.clear();
                    matches.addAll(result);
                    pagerAdapter.notifyDataSetChanged();
                    // With data present the hot area is shown, the list is cached, dot 0 is
                    // highlighted and auto-scrolling begins.
                    if (matches.size() > 0) {
                        inc_home_main4_hot_area.setVisibility(View.VISIBLE);
                        CacheDao.cacheNbaMatches(matches);
                        doOnPageSelected(0);
                        startTimer();
                    }
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
        proxy.setProgressPrompt("正在请求赛事数据，请稍候...");

        // Stopped before the request so the pager does not advance while the list is being
        // replaced. The callback restarts it only when matches arrive.
        stopTimer();
        proxy.execute();
    }

    /**
     * Positions are virtual. Each page object is the Integer position, mapped to its view through
     * itemViewMap, and detached views are reused from the stack.
     */
    class MatchPagerAdapter extends PagerAdapter {
        /**
         * Maps a virtual position to the view shown there. Entries are overwritten on
         * re-instantiation rather than removed on destroy.
         */
        private Map<Integer, View> itemViewMap = new HashMap<Integer, View>();
        /**
         * Holds page views removed by destroyItem so getPagerItemView can rebind them instead of
         * inflating new ones.
         */
        private Stack<View> stack = new Stack<View>();
        /**
         * Indicator dots cached by list index and reused across data refreshes, so a refresh
         * re-adds existing views.
         */
        private List<View> pointsCache = new ArrayList<View>();

        /**
         * Example: with 3 matches the count is Integer.MAX_VALUE and position 7 shows match 7 % 3
         * = 1. With 1 or 0 matches the count equals the size, so there is nothing to swipe to.
         */
        @Override
        public int getCount() {
            // 多于一场比赛时无限循环翻页
            return matches.size() > 1 ? Integer.MAX_VALUE : matches.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so the pages rebind to the new match data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int size = matches.size();
            // Folds the virtual position into a list index; for example, with size 4, position 10
            // gives 2. That index becomes the bet button's tag.
            int i = size == 0 ? 0 : position % size;
            NbaMatch match = matches.get(i);
            View item = getPagerItemView(match, i);
            itemViewMap.put(position, item);
            container.addView(item);
            // Returns the position as the key object rather than the view. isViewFromObject
            // resolves it through itemViewMap.
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the view by its virtual position, detaches it and keeps it for reuse.
            View item = itemViewMap.get(position);
            container.removeView(item);
            stack.push(item);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object is the Integer key returned by instantiateItem.
            return view.equals(itemViewMap.get(object));
        }

        /**
         * Rebuilds the indicator row after every data change, so the number of dots always matches
         * the number of matches.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateViewpagerIndicators();
        }

        /**
         * Clears the row and adds one unselected dot per match. For 3 matches, dots 0 to 2 come
         * from pointsCache.
         */
        private void updateViewpagerIndicators() {
            main4_hot_match_point_linear.removeAllViews();
            int size = matches.size();
            for (int i = 0; i < size; i++) {
                main4_hot_match_point_linear.addView(getPoint(i));
            }

        }

        /**
         * Reuses the cached dot at this index or creates a 16x16 view with 3-pixel side margins,
         * scaled by the screen-width factor. The selector background draws the selected state.
         * Every returned dot starts unselected.
         */
        private View getPoint(int position) {
            View point = null;
            if (position < pointsCache.size()) {
                point = pointsCache.get(position);
            } else {
                point = new View(context);
                pointsCache.add(point);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                lp.setMargins(3, 0, 3, 0);
                point.setLayoutParams(lp);
                point.setBackgroundResource(R.drawable.selector_home_main4_point);
                RelayoutTool.relayoutViewHierarchy(point, JC258.screenWidthScale);
            }
            point.setSelected(false);
            return point;
        }

        /**
         * Highlights the dot at position modulo the match count and clears the rest. The row's
         * children are the first cached dots in order, so child index i matches pointsCache index
         * i.
         */
        private void doSelectPage(int position) {
            int mSize = matches.size();
            final int offset = mSize == 0 ? 0 : position % mSize;
            int size = main4_hot_match_point_linear.getChildCount();
            for (int i = 0; i < size; i++) {
                pointsCache.get(i).setSelected(i == offset);
            }
        }

        /**
         * Pops a recycled view when one is available, otherwise inflates and scales a new one.
         * Either way it is rebound to the given match.
         */
        private View getPagerItemView(NbaMatch match, int index) {
            View item = null;
            if (stack.empty()) {
                item = View.inflate(context, R.layout.item_viewpager_main4_hot_match, null);
                RelayoutTool.relayoutViewHierarchy(item, JC258.screenWidthScale);
            } else {
                item = stack.pop();
            }
            updatePagerShow(item, match, index);
            return item;
        }
    }

    /**
     * Records the real list index for the selected page and moves the dot highlight to it.
     */
    private void doOnPageSelected(int position) {
        int size = matches.size();
        curMatchIndex = size == 0 ? 0 : position % matches.size();
        pagerAdapter.doSelectPage(position);
    }

    /**
     * Created with no arguments, so it runs posted tasks on the looper of the thread that builds
     * the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Advances one page and reposts itself, so once started it repeats every
     * PAGER_AUTO_SCROLL_DELAY ms until removed. The looping count lets the index keep growing.
     */
    private Runnable pagerTask = new Runnable() {
        @Override
        public void run() {
            int curSelect = main4_hot_match_viewpager.getCurrentItem();
            main4_hot_match_viewpager.setCurrentItem(++curSelect);
            mHandler.postDelayed(this, PAGER_AUTO_SCROLL_DELAY);
        }
    };


    /**
     * Removing any pending run first keeps at most one pagerTask queued. It also resets the wait
     * to a full delay.
     */
    private void startTimer() {
        mHandler.removeCallbacks(pagerTask);
        mHandler.postDelayed(pagerTask, PAGER_AUTO_SCROLL_DELAY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scrolling resumes only when there is data to show.
        if (matches.size() > 0) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        // The timer is stopped before the superclass call, so no page advance is queued after the
        // fragment pauses.
        stopTimer();
        super.onPause();
    }

    private void stopTimer() {
        mHandler.removeCallbacks(pagerTask);
    }

    /**
     * Shortcut tiles assigned in ininui. Each tile routes its click through onClick by view id.
     */
    private LinearLayout btn_basketball_singlepass;
    private LinearLayout btn_football_singlepass;
    private LinearLayout act_home_main4_llayout_cyc;
    private LinearLayout act_home_main4_llayout_rfsf;
    private LinearLayout act_home_main4_llayout_bhhgg;
    private LinearLayout act_home_main4_llayout_sf;
    private LinearLayout act_home_main4_llayout_dxf;
    private LinearLayout act_home_main4_llayout_sfc;
    private LinearLayout act_home_main4_llayout_spf;
    private LinearLayout act_home_main4_llayout_rqspf;
    private LinearLayout act_home_main4_llayout_fhhgg;
    private LinearLayout act_home_main4_llayout_zjq;
    private LinearLayout act_home_main4_llayout_bf;
    private LinearLayout act_home_main4_llayout_bqc;

    /**
     * Dispatches on the clicked view's id. The tiles pass a fixed lottery id to the bet screen,
     * and the pager's bet button passes its match index through the view tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This header button is the one shown without a cached account, so it opens the login
            // screen. The next case is shown with an account and opens the personal screen.
            case R.id.app_header_left_button_no: {
                Intent i = new Intent(context, LoginActivity2.class);
                startActivity(i);
                break;
            }
            case R.id.app_header_left_button_login: {
                Intent i = new Intent(context, GreenMineActivity.class);
                startActivity(i);
                break;
            }
            case R.id.app_header_right_button_act: {
                toBannerActivity();
                break;
            }
            case R.id.act_home_main4_llayout_sdgd:
            {
                Intent intent = new Intent(context, PlanShowActivity2.class);
                startActivity(intent);
                break;
            }
            // Live scores and results both receive lottery_id 20 and differ only in the score_flag
            // extra.
            case R.id.act_home_main4_llayout_score_live: {
                Intent intent = new Intent(context, ScoreLiveActivity2.class);
                intent.putExtra("lottery_id", 20);
                intent.putExtra("score_flag", 200);
                startActivity(intent);
                break;
            }
            case R.id.act_home_main4_llayout_result: {
                Intent intent = new Intent(context, ScoreResultActivity2.class);
                intent.putExtra("lottery_id", 20);
                intent.putExtra("score_flag", 201);
                startActivity(intent);
                break;
            }
            case R.id.act_home_main4_llayout_cyc: {
                Intent i = new Intent(context, GuessOneMatchListActivity.class);
                startActivity(i);
                break;
            }

            // Each basketball tile sends its own fixed id through gotoBasketballMethod.
            case R.id.act_home_main4_llayout_rfsf: {
                gotoBasketballMethod(25);
                break;
            }

            case R.id.act_home_main4_llayout_bhhgg: {
                gotoBasketballMethod(28);
                break;
            }

            case R.id.act_home_main4_llayout_sf: {
                gotoBasketballMethod(24);
                break;
            }

            case R.id.act_home_main4_llayout_dxf: {
                gotoBasketballMethod(27);
                break;
            }

            case R.id.act_home_main4_llayout_sfc: {
                gotoBasketballMethod(26);
                break;
            }

            // Each football tile sends its own fixed id through gotoFootballMethod.
            case R.id.act_home_main4_llayout_spf: {
                gotoFootballMethod(18);
                break;
            }

            case R.id.act_home_main4_llayout_rqspf: {
                gotoFootballMethod(20);
                break;
            }

            case R.id.act_home_main4_llayout_fhhgg: {
                gotoFootballMethod(19);
                break;
            }

            case R.id.act_home_main4_llayout_zjq: {
                gotoFootballMethod(22);
                break;
            }

            case R.id.act_home_main4_llayout_bf: {
                gotoFootballMethod(21);
                break;
            }

            case R.id.act_home_main4_llayout_bqc: {//半全场
                gotoFootballMethod(23);
                break;
            }

            // Single-pass tiles open the bet screen with lottery_is_single_pass set to true.
            case R.id.green_nba_home_bask_singlepass: {//篮彩单关
                Intent intent = new Intent(context, JCBetActivity2.class);
                intent.putExtra("lottery_id", 25);
                intent.putExtra("lottery_is_single_pass", true);
                startActivity(intent);
                break;
            }
            case R.id.green_nba_home_foot_singlepass: {//足彩单关
                Intent intent = new Intent(context, JCBetActivity2.class);
                intent.putExtra("lottery_id", 20);
                intent.putExtra("lottery_is_single_pass", true);
                startActivity(intent);
                break;
            }

            // The tag is the list index set in updatePagerShow, not the virtual pager position.
            case R.id.main4_hot_match_to_bet: {
                goBet((Integer) v.getTag());
                break;
            }
            default:
                break;
        }

    }

    /**
     * The bounds check ignores a stale tag left by a list that has since shrunk. The match object
     * itself is sent under the extra key "match_index".
     */
    private void goBet(int index) {
        if (matches.size() > 0 && index >= 0 && index < matches.size()) {
            NbaMatch nbaMatch = matches.get(index);
            Intent intent = new Intent(context, GuessOneMatchActivity.class);
            intent.putExtra("match_index", nbaMatch);
            startActivity(intent);
        }
    }

    /**
     * The flag key is the stored user name followed by "auto_login", using the field set in
     * onActivityCreated. The local user read below shadows that field. Login is requested only
     * when both user and password are non-empty.
     */
    public void autoLogin() {
        boolean auto_login = JC258.getSharedPreferences().getBoolean(user + "auto_login", false);
        if (auto_login) {
            String user = JC258.getSharedPreferences().getString("last_login_user", null);
            String password = JC258.getSharedPreferences().getString("last_login_password", null);

            if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
                requestLogin(user, password);
            }
        }
    }

    /**
     * Only a successful login leads on to fetching the account. A failed login ends here without
     * further action in this fragment.
     */
    private void requestLogin(String user, String password) {
        final Login request = new Login(context, user, password);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = request.isSuccessed();
                if (isSuccess) {
                    requestAccount();
                }
            }
        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);

        proxy.execute();
    }

    /**
     * A non-null account is cached before updateHeadView runs, because updateHeadView reads the
     * cache. A null account leaves the header as it was.
     */
    private void requestAccount() {
        final GetAccount request = new GetAccount(context, true);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                Account account = request.getAccount();
                if (account != null) {
                    CacheDao.cacheAccount(account);
                    updateHeadView();
                }
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
        proxy.setProgressPrompt("正在请求账户信息，请稍候...");

        proxy.execute();
    }

    /**
     * Opens the bet screen with only the given lottery id. gotoBasketballMethod below does the
     * same.
     */
    private void gotoFootballMethod(int lotteryId) {
        Intent intent = new Intent(context, JCBetActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        startActivity(intent);
    }

    private void gotoBasketballMethod(int lotteryId) {
        Intent intent = new Intent(context, JCBetActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        startActivity(intent);
    }

    /**
     * Binds one match to a page view, new or recycled. The odds loop takes the first entry whose
     * LotteryId is 25, using Odds[0] for the win text and Odds[1] for the lose text.
     */
    private void updatePagerShow(View item, NbaMatch match, int index) {
        TextView match_host_name = (TextView) item.findViewById(R.id.match_host_name);
        TextView match_away_name = (TextView) item.findViewById(R.id.match_away_name);
        TextView match_odd_win = (TextView) item.findViewById(R.id.match_odd_win);
        TextView match_odd_lose = (TextView) item.findViewById(R.id.match_odd_lose);
        ImageView match_flag_host = (ImageView) item.findViewById(R.id.match_flag_host);
        ImageView match_flag_away = (ImageView) item.findViewById(R.id.match_flag_away);

        match_host_name.setText(match.HostName);
        match_away_name.setText(match.AwayName);
        //往 match_odd_win和match_odd_lose中塞胜赔率和负赔率
        if (match.Odds != null && match.Odds.length > 0) {
            for(int i = 0; i < match.Odds.length; i++) {
                OddEntity oddEntity = match.Odds[i];
                // Logs every odds entry up to the one that matches.
                Log.d("tg", "nba_match_list/ oddEntity.toString====>" + oddEntity.toString());
                if(oddEntity.LotteryId == 25) {
                    match_odd_win.setText(oddEntity.Odds[0]);
                    match_odd_lose.setText(oddEntity.Odds[1]);
                    break;
                }
            }
        }

        // Flags are loaded only when a picture is given. A reused view drops the previous
        // match's flag first, so a match without a picture shows none.
        match_flag_host.setImageDrawable(null);
        match_flag_away.setImageDrawable(null);
        if (match.HostPic != null) {
            ImageStuffer.getInstance(context).fillImage(match_flag_host, match.HostPic, true);
        }
        if (match.AwayPic != null) {
            ImageStuffer.getInstance(context).fillImage(match_flag_away, match.AwayPic, true);
        }

        TextView main4_hot_match_word = (TextView) item.findViewById(R.id.main4_hot_match_word);
        TextView main4_hot_match_type = (TextView) item.findViewById(R.id.main4_hot_match_type);
        TextView main2_hot_match_date = (TextView) item.findViewById(R.id.main4_hot_match_date);
        TextView main2_hot_match_time = (TextView) item.findViewById(R.id.main4_hot_match_time);
        // The tips text is cleared when extended data is absent, so a recycled page does not keep
        // the previous match's tips.
        if (match.SportteryExtend != null) {
            main4_hot_match_word.setText(match.SportteryExtend.Tips);
        } else {
            main4_hot_match_word.setText("");
        }

        main4_hot_match_type.setText(match.GameName);
        // EndTime must be at least 16 characters long. For the form "YYYY-MM-DD hh:mm:ss",
        // characters 5 to 9 give "MM-DD" and characters 11 to 15 give "hh:mm".
        main2_hot_match_date.setText(match.EndTime.substring(5, 10));
        main2_hot_match_time.setText(match.EndTime.substring(11, 16));

        // The fragment handles the click, and the tag carries the list index that onClick passes
        // to goBet.
        View main4_hot_match_to_bet = item.findViewById(R.id.main4_hot_match_to_bet);
        main4_hot_match_to_bet.setOnClickListener(this);
        main4_hot_match_to_bet.setTag(index);
    }

}
