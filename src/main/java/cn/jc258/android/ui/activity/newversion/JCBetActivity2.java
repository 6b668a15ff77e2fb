/*
 * Runs the betting screen for one lottery id as a two-page ViewPager: page 0 lists the fetched
 * matches in date groups, and page 1 is the bet basket with pass methods, multiplier, show-plan
 * settings and submission. Matches arrive from GetMatchDataV2 into allMatches, and every index
 * used elsewhere points into that list: the filter, the groups, selectIndexes and view tags.
 * OptionsDataHolder2 holds the option, selection and dan state shared by both pages, and reports
 * changes through one OnSelectChangedListener. In the basket, doCalculate builds a BetOrder from
 * the holder and runs CalcuHelper in a CalculateTask; the result drives the displayed totals,
 * bonus optimization, the detail screen and commitBet. initMainWidget and initBasketView receive
 * the inflated pages and set the view fields that nearly every other method reads, so they must
 * run before any selection, calculation or reset.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.SpinnerInfo;
import cn.jc258.android.entity.sys.Analyse;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.sys.HandicapLotteryMap;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.entity.sys.OddsLotteryMap;
import cn.jc258.android.entity.sys.Recommend;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.PrizeCardInfo;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetMatchDataV2;
import cn.jc258.android.net.sys.GetMatchesAnalyse;
import cn.jc258.android.net.sys.ReqBet;
import cn.jc258.android.net.user.ApplyPrizeCard;
import cn.jc258.android.net.user.GetPrizeCards;
import cn.jc258.android.net.user.GetUserAccountBalance;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.bet.XiJianActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.activity.tabversion.JcBetBonusYouActivity;
import cn.jc258.android.ui.helper.OptionColorHelper;
import cn.jc258.android.ui.helper.OptionsBinder2;
import cn.jc258.android.ui.helper.OptionsDataHolder2;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.UIDialogUtil;
import cn.jc258.android.util.CalcuHelper;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.PopWindows;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.NumberUtil;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One activity serves both pages and acts as the click listener for header buttons, basket buttons
 * and the option dialog's OK and cancel buttons; onClick tells them apart by view id, and for some
 * ids also by currentView.
 */
public class JCBetActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Extra read in onCreate. A missing extra keeps the field default 18, and an id that initEnv
     * does not recognise is replaced by 18 there.
     */
    public static final String INTENT_KEY_LOTTERY_ID = "lottery_id";
    /**
     * Boolean extra copied into the static single_pass in onCreate. It is false when absent, so
     * callers only need to send it for single-pass modes.
     */
    public static final String INTENT_KEY_LOTTERY_SINGLE = "lottery_is_single_pass";
    /**
     * Request code for MatchFilterActivity2. onActivityResult applies the returned indexes only
     * when the result code is 222 and the list extra is non-null.
     */
    public static final int REQUEST_CODE_FILTER = 102;
    /**
     * 今日赛事视图是主视图，index==0
     */
    protected static final int MAIN_VIEW = 0;

    /**
     * 投注篮子视图，index==1
     */
    protected static final int BASKET_VIEW = 1;
    /**
     * 记录当前屏幕
     */
    protected int currentView = MAIN_VIEW;

    /**
     * 当前显示的View
     */
    protected ViewPager mViewPager = null;

    /**
     * Built in onCreate with the intent's lottery id before initEnv runs. initOptions
     * re-initialises it on every list reset. Both list adapters, the dialog binders and
     * doCalculate read selection, option and dan state from this one object.
     */
    protected OptionsDataHolder2 mOptionsDataHolder;

    /**
     * 当前玩法，默认为竞彩18
     */
    private int lotteryId = 18;

    /**
     * 比赛列表item的布局文件id
     */
    protected int lotteryMatchItemLayout = R.layout.item_list_match_l18_2;

    /**
     * 投注篮子列表item的布局文件id
     */
    protected int lotteryBasketItemLayout = R.layout.item_list_basket2_l18;

    /**
     * 竞彩选项弹出框布局文件ID
     */
    protected int lotteryDialogLayout = 0;

    /**
     * 是否采用弹出框的形式选择玩法。
     */
    protected boolean showOptionsWithDialog = false;

    /**
     * Every match index used in this class is a position in this list. Loads and refreshes clear
     * and refill it, and doResetMatchesList then rebuilds the filter, groups and holder states, so
     * old indexes are never reused against new data.
     */
    protected List<MatchData> allMatches = new ArrayList<MatchData>();

    /**
     * Sent to MatchFilterActivity2 as "lottery_boolean". The rq tabs set it to true, true or
     * false, and initMainWidget sets it to true for pass-mode id 20.
     */
    protected boolean boolIf = true;
    /**
     * Sent with boolIf as "lottery_float". The rq tabs set it to 3, 6 or 0, and initMainWidget
     * sets it to 6 for pass-mode id 20.
     */
    protected int intThe = 3;

    /**
     * Pull-down starts doRefreshOnPullDown. That method's callback turns the spinner off again.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Account strip on the basket page. initBasketView hides it when there is no session id, and
     * setUserInfo hides it whenever the cached account lacks a balance or a name.
     */
    protected View handerView;

    /*
     * hander上的账户余额
     */
    protected TextView act_bbh_txt_balance;
    /*
     * hander上的用户昵称
     */
    protected TextView act_bbh_txt_name;

    /**
     * 是否响应触摸事件
     */
    private boolean touchable = true;

    /**
     * 选项弹出框是否正在显示
     */
    private boolean isDialogVisible = false;

    /*
     * 投注篮子的弹出区域
     */
    protected LinearLayout act_bb2_llayout_dialog;
    protected ImageView act_bet_basket_dialog_down_img;
    protected View act_bb2_v_shadow;

    /**
     * Static, so it is shared by every instance. goNewPlayMethod finishes this activity and starts
     * a new one whose onCreate overwrites it from the intent.
     */
    public static boolean single_pass = false;

    /**
     * Set in onPageSelected by comparing the header title with "非让球/让球" (the rq_state 2 title).
     * When true, CalculateTask also runs calculateMixPass.
     */
    public static boolean selectspfall = false;
    /**
     * Set in onPageSelected when the header title equals "混合过关".
     */
    public static boolean selectmix = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEnv must run before initWidget and initData: it picks the item layouts the list
        // adapters inflate, may reset lotteryId to 18, and decides showOptionsWithDialog, which
        // fillMatchData and bindOptions branch on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jc_bet2);
        Intent intent = getIntent();
        // The current field value (18) is the fallback, so a missing extra behaves like lottery
        // 18.
        lotteryId = intent.getIntExtra(INTENT_KEY_LOTTERY_ID, lotteryId);
        Log.d("test", "====this.lotteryId=====" + lotteryId);
        single_pass = intent.getBooleanExtra(INTENT_KEY_LOTTERY_SINGLE, false);
        // The holder is built with the intent value. When initEnv later replaces an unknown id
        // with 18, the holder has already been constructed with the unknown one.
        mOptionsDataHolder = new OptionsDataHolder2(lotteryId);
        initEnv();
        initWidget();
        // initData only starts the network request. Its callback runs doResetMatchesList, which
        // uses mMatchAdapter and bet_match_list from initMainWidget.
        initData();
        touchable = true;

        // The gesture guide is shown until the user taps it once; the tap sets this same shared
        // flag.
        if (!SharedDao.getBoolean("has_show_guesture_to_bet")) {
            showGuesture();
        }
    }

    /**
     * 重写BACK
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // On the basket page, back swipes to the match list and returns false without calling
        // super, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentView != MAIN_VIEW) {
                mViewPager.setCurrentItem(MAIN_VIEW, true);
                return res;
            }
            // On the match list, back finishes the activity, and the key event is still handed to
            // super afterwards.
            finish();
        }
        res = super.onKeyDown(keyCode, event);
        return res;
    }

    /**
     * Inflates the full-screen guide, scales it by JC258.screenWidthScale, and closes it on any
     * tap while recording the shared flag, so onCreate skips it next time.
     */
    private void showGuesture() {
        View dView = View.inflate(this, R.layout.gesture_guide_bet_new, null);
        View guesture_guide_bet_view = dView.findViewById(R.id.guesture_guide_bet_view);

        if (isPlayingFootball()) {
            guesture_guide_bet_view.setBackgroundResource(R.drawable.gesture_new);
        } else {
            guesture_guide_bet_view.setBackgroundResource(R.drawable.gesture_new);
        }

        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
        final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);

        dView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                SharedDao.trueBoolean("has_show_guesture_to_bet");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event always reaches the view tree first. The return value only reports the event as
        // consumed while touchable is false, which is during a pull-down refresh or a silent
        // CalculateTask.
        super.dispatchTouchEvent(ev);
        return !touchable;
    }

    /**
     * Chooses the match and basket item layouts for the lottery id. Single-pass 18 and 20 share
     * the l20 layouts. Pass-mode 18 and 20 share the l18 layout, whose two rq sections
     * fillMatchData shows or hides by rq_state. 21, 22, 23, 26 and 28 share the closed-item
     * layout.
     */
    private void initEnv() {
        switch (lotteryId) {
            case 18:
                if (single_pass) {
                    lotteryMatchItemLayout = R.layout.item_list_match_l20_2;
                    lotteryBasketItemLayout = R.layout.item_list_basket_l20_2;
                } else {
                    lotteryMatchItemLayout = R.layout.item_list_match_l18_2;
                    lotteryBasketItemLayout = R.layout.item_list_basket2_l18;
                }
                break;
            case 19:
                lotteryMatchItemLayout = R.layout.item_list_match_l_close2;
                lotteryBasketItemLayout = R.layout.item_list_basket_l_close2;
                break;
            case 20:
                if (single_pass) {
                    lotteryMatchItemLayout = R.layout.item_list_match_l20_2;
                    lotteryBasketItemLayout = R.layout.item_list_basket_l20_2;
                } else {
                    lotteryMatchItemLayout = R.layout.item_list_match_l18_2;
                    lotteryBasketItemLayout = R.layout.item_list_basket2_l18;
                }
                break;
            case 21:
            case 22:
            case 23:
            case 26:
            case 28:
                lotteryMatchItemLayout = R.layout.item_list_match_l_close3;
                lotteryBasketItemLayout = R.layout.item_list_basket_l_close2;
                break;
            case 24:
                lotteryMatchItemLayout = R.layout.item_list_match_l24_2;
                lotteryBasketItemLayout = R.layout.item_list_basket_l24_2;
                break;
            case 25:
                lotteryMatchItemLayout = R.layout.item_list_match_l25_2;
                lotteryBasketItemLayout = R.layout.item_list_basket_l25_2;
                break;
            case 27:
                lotteryMatchItemLayout = R.layout.item_list_match_l27_2;
                lotteryBasketItemLayout = R.layout.item_list_basket_l27_2;
                break;
            default:
                // 当lotteryId非法，默认为竞足18
                lotteryId = 18;
                lotteryMatchItemLayout = R.layout.item_list_match_l18_2;
                lotteryBasketItemLayout = R.layout.item_list_basket2_l18;
                break;
        }
        // A non-zero dialog layout, for 19, 21, 22, 23, 26 or 28, switches the list to closed
        // items (fillClosedItem) and option taps to the buffered binder that the dialog's OK
        // button commits.
        lotteryDialogLayout = getLotteryDialogLayout(lotteryId);
        if (lotteryDialogLayout != 0) {
            showOptionsWithDialog = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 只有在BASKET_VIEW时才更新用户信息
        if (currentView == BASKET_VIEW) {
            setUserInfo();
        }

    }

    /**
     * Needs the basket page's views, so it returns while handerView is still null. With a cached
     * account that lacks a balance or a name, it hides the strip and fetches the balance; that
     * callback calls back in here. For example, a blank balance with a known name ends up visible
     * once the request returns a non-empty balance. An empty reply leaves the strip hidden and
     * does not retry.
     */
    private void setUserInfo() {
        if (CheckUtil.isEmpty(handerView)) {
            return;
        }
        final Account account = CacheDao.getAccount();
        if (CheckUtil.isEmpty(account)) {
            handerView.setVisibility(View.GONE);
        } else {
            if (CheckUtil.isEmpty(account.balance) || CheckUtil.isEmpty(account.user_name)) {
                handerView.setVisibility(View.GONE);
                reqUserBalance();
            } else {
                handerView.setVisibility(View.VISIBLE);
                act_bbh_txt_balance.setText("" + account.balance + "元");
                act_bbh_txt_name.setText("" + account.user_name);
            }

        }
    }

    /**
     * 请求账户余额
     */
    private void reqUserBalance() {
        // Does nothing without a cached account. The callback writes the returned balance into
        // that same Account object and re-runs setUserInfo, which reads the account through
        // CacheDao again.
        final Account account = CacheDao.getAccount();
        if (account != null) {
            final GetUserAccountBalance request = new GetUserAccountBalance(this);
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    String balance = request.getBalance();
                    if (!CheckUtil.isEmpty(balance)) {
                        account.balance = balance;
                        setUserInfo();
                    }
                }
            };
            JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
            proxy.execute();
        }
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // The pager adapter's pages feed initMainWidget and initBasketView, which fill the view
        // fields used by the rest of the class.
        mViewPager = (ViewPager) findViewById(R.id.jc_bet_views);
        mViewPager.setAdapter(new JCBetPagerAdapter3(this));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // currentView is updated before anything else runs. setUserInfo, showPassMethod,
                // fillClosedItem and the option listeners all branch on it, so they must see the
                // page just entered.
                currentView = pageIndex;
                switch (pageIndex) {
                    case MAIN_VIEW:
                        updateMainViewDataSetChanged();
                        break;
                    case BASKET_VIEW:
                        // The header title is the only record of which rq tab produced it.
                        // changeTitle2 writes "非让球/让球" for rq_state 2 and other titles for the
                        // other tabs.
                        TextView titleText = ((TextView) mainView.findViewById(R.id.app_header_title));
                        String str = titleText.getText().toString();
                        selectspfall = str.equals("非让球/让球") ? true : false;
                        selectmix = str.equals("混合过关") ? true : false;

                        if (currentView == BASKET_VIEW) {
                            setUserInfo();

                        }
                        // Rebuilds the pass checkboxes from the current selection and
                        // recalculates, so the basket totals reflect any options changed on the
                        // match list.
                        showPassMethod();
                        // Entering the basket page always opens the bottom drawer and its shadow.
                        // A tap on the shadow or the arrow closes them again.
                        act_bb2_llayout_dialog.setVisibility(View.VISIBLE);
                        act_bb2_v_shadow.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private boolean isPlayingFootball() {
        return isFootballLottery(lotteryId);
    }

    private boolean isFootballLottery(int lotteryId) {
        // Ids below 24 are treated as football and 24 and above as basketball. This choice selects
        // the AppCfg name, id and dan arrays and how handicaps are formatted.
        return lotteryId < 24;
    }

    protected void updateBallText(int count) {
        // Writes the "已选N场" counter with the number highlighted. For example, a count of 3 shows 3
        // in the highlight colour.
        act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">" + count + "</font>场"));
    }

    /**
     * 单击事件(返回按钮除外)，可直接判断视图类型
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basket_bt_add_edit:
                mViewPager.setCurrentItem(MAIN_VIEW, true);
                break;
            case R.id.select_pass_method:
                showPassSelectDialog();
                break;
            // Only rewrites the multiplier text. MultipleEditListener reacts to the new text and
            // updates the totals through onMultipleChanged.
            case R.id.basket_multiple_minus:
                doReduceMultiple(v);
                break;
            case R.id.basket_multiple_add:
                doAddMultiple(v);
                break;
            // Acts as a toggle: while is_bask is 0 it opens the show-plan dialog, otherwise
            // clearPlanShow turns sharing off and resets its ratio and privacy.
            case R.id.bet_show_plan:
                if (this.is_bask == 0) {
                    showPlanShowDialog();
                } else {
                    clearPlanShow();
                }
                break;
            case R.id.bet_prize_card:
                doApplayPrizeCard();
                break;
            case R.id.bet_basket_detail:
                goBetDetail();
                break;
            case R.id.match_bet_bt_submit:
                doBet();
                break;
            case R.id.match_bet_bt_youhua:
                // Bonus optimization is offered only with no dan marks. With one or more dans the
                // tap does nothing, matching the dark button drawable set when the drawer opens.
                int dan = mOptionsDataHolder.getDanCount();
                if (dan <= 0) {
                    goBonusYouHua();
                }
                break;
            // Toggles pages. When entering the basket it rebuilds the pass checkboxes, and the
            // page listener does the same again.
            case R.id.ball_image:
                if (currentView == MAIN_VIEW) {
                    mViewPager.setCurrentItem(BASKET_VIEW, true);
                    showPassMethod();

                } else {
                    mViewPager.setCurrentItem(MAIN_VIEW, true);
                }
                break;
            case R.id.app_header_title:
                showChangeMethodDialog();
                break;

            // The header left area finishes the activity on the match list and goes back to the
            // list from the basket, like the back key.
            case R.id.app_header_rlayout_left: {
                if (currentView == MAIN_VIEW) {
                    finish();
                } else {
                    mViewPager.setCurrentItem(MAIN_VIEW, true);
                }
                break;
            }
            case R.id.app_header_left_button: {
                if (currentView == MAIN_VIEW) {
                    finish();
                } else {
                    mViewPager.setCurrentItem(MAIN_VIEW, true);
                }
                break;
            }
            // The same right header control opens the menu popup on the match list and asks to
            // clear all selections in the basket.
            case R.id.app_header_right_button: {
                if (currentView == MAIN_VIEW) {
                    showMatchFilterPopu(v);
                } else {
                    doCleanAllSelectMatches();
                }
                break;
            }
            case R.id.app_header_rlayout_right: {
                if (currentView == MAIN_VIEW) {
                    showMatchFilterPopu(v);
                } else {
                    doCleanAllSelectMatches();
                }
                break;
            }

            case R.id.play_method_d_ok: {
                // fillMatchData4Dialog stores the dialog in the button's tag so this shared
                // handler can close it.
                Dialog dialog2 = (Dialog) v.getTag();

                // Commits the choices made inside the dialog into the holder. Cancel discards them
                // with clearOptionsBuffer instead.
                mOptionsDataHolder.flushOptionsViewsBuffer();
                if (currentView == BASKET_VIEW) {
                    // 调整胆码
                    if (!checkIfDanCountValid()) {
                        mSelectAdapter.notifyDataSetChanged();
                    }
                    updatePassMethodText();
                    doCalculate(false);
                }
                isDialogVisible = false;
                switch (currentView) {
                    case MAIN_VIEW:
                        updateMainViewDataSetChanged();

                        // On the match list only football refreshes the counter here, counting
                        // matches with any selected option.
                        if (isPlayingFootball()) {
                            act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">" + mOptionsDataHolder.getSelectMatchIndexs().size() + "</font>场"));
                        }
                        break;
                    case BASKET_VIEW:
                        doCalculate(true);
                        break;
                    default:
                        break;
                }
                // Closed last, after the state updates, so the dialog's views remain valid while
                // they are read.
                dialog2.cancel();
                break;
            }
            case R.id.play_method_d_cancel: {
                Dialog dialog1 = (Dialog) v.getTag();
                // Drops the pending dialog choices so the holder keeps its previous state.
                mOptionsDataHolder.clearOptionsBuffer();
                dialog1.cancel();
                isDialogVisible = false;
                break;
            }
        }
    }

    private void doCleanAllSelectMatches() {
        // Confirmation dialog whose first listener (the cancel action) does nothing. The second
        // clears every dan and selection, reinitialises the list and recalculates; with nothing
        // selected doCalculate sets mCalcuHelper to null and shows 0 bets and 0 yuan.
        UiHelper.buildCustomAffirmDialog(JCBetActivity2.this, "提示", "是否删除全部比赛？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOptionsDataHolder.clearAllDan();
                cleanSelectMatches();
                doCalculate(false);
                act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">0</font>场"));
                // Resets the optimization button to its enabled look, because no dans remain.
                match_bet_bt_youhua.setBackgroundResource(R.drawable.btn_youhua_green);
            }
        });
    }

    /**
     * Chosen by app_type each time the dialog opens.
     */
    private int changeMethodDialogLayout = 0;
    /**
     * Radio button ids in dialog order. A button's position in this array is the tag that
     * doChangeMethod decodes into a lottery id and a single-pass flag.
     */
    private int[] dialogMethodViews = null;
    /**
     * Kept so dialogOnClickListener can close it. It is set to null once closed.
     */
    private Dialog changeMethodDialog = null;

    /**
     * Builds the change-method dialog from the layout and id array for the current app_type, marks
     * the current mode and wires every option to dialogOnClickListener.
     */
    protected void showChangeMethodDialog() {
        changeMethodDialogLayout = getChangeMethodDialogLayout();
        dialogMethodViews = getChangeMethodDialogViews();

        View dView = View.inflate(this, changeMethodDialogLayout, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

        changeMethodDialog = UIDialogUtil.getInstance().buildDialog(this, dView, false);

        // 绑定关闭事件
        View cancel = dView.findViewById(R.id.change_method_cancel);
        cancel.setOnClickListener(dialogOnClickListener);

        final RadioButton change_play_radio_foot = (RadioButton) dView.findViewById(R.id.change_play_radio_foot);
        final RadioButton change_play_radio_basket = (RadioButton) dView.findViewById(R.id.change_play_radio_basket);

        // 足蓝混合APP
        if (JC258.app_type == 0 || JC258.app_type == 1 || JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
            RadioGroup change_play_radio_layout = (RadioGroup) dView.findViewById(R.id.change_play_radio_layout);
            final View footViews = dView.findViewById(R.id.change_play_foot_layout);
            final View basketViews = dView.findViewById(R.id.change_play_basket_layout);
            if (isPlayingFootball()) {
                change_play_radio_layout.check(R.id.change_play_radio_foot);
                footViews.setVisibility(View.VISIBLE);
                basketViews.setVisibility(View.GONE);
                change_play_radio_foot.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                change_play_radio_basket.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
            } else {
                change_play_radio_layout.check(R.id.change_play_radio_basket);
                basketViews.setVisibility(View.VISIBLE);
                footViews.setVisibility(View.GONE);
                change_play_radio_foot.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
                change_play_radio_basket.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
            }
            change_play_radio_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.change_play_radio_foot:
                            footViews.setVisibility(View.VISIBLE);
                            basketViews.setVisibility(View.GONE);
                            change_play_radio_foot.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            change_play_radio_basket.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
                            break;
                        case R.id.change_play_radio_basket:
                            basketViews.setVisibility(View.VISIBLE);
                            footViews.setVisibility(View.GONE);
                            change_play_radio_foot.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
                            change_play_radio_basket.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            break;
                    }
                }
            });
        }

        /*
         * 选中当前模式
         */
        int lIndex = getLotteryIndex(lotteryId);
        Log.d("test", "======lIndex=======" + lIndex);
        if (isPlayingFootball()) {
            if (single_pass) {
                // Football single-pass buttons sit 6 further on. For example, index 2 in
                // single-pass mode becomes button 8, while index 5 is left unchanged.
                if (lIndex != 5) {
                    lIndex = lIndex + 6;
                }
            }
        } else {
            // Basketball buttons follow the football ones (offset 11), and single-pass adds 5
            // more. For example, basketball index 1 becomes 12 for pass mode and 17 for
            // single-pass.
            lIndex = lIndex + 11;
            if (single_pass) {
                if (lIndex != 4) {
                    lIndex = lIndex + 5;
                }
            }
        }
        for (int i = 0; i < dialogMethodViews.length; i++) {
            RadioButton view = (RadioButton) dView.findViewById(dialogMethodViews[i]);
            view.setOnClickListener(dialogOnClickListener);
            // The tag is the button's position, which doChangeMethod receives as tag.
            view.setTag(i);
            if (i == lIndex) {
                // The selected state marks the current mode; dialogOnClickListener ignores taps on
                // a selected button.
                view.setSelected(true);
                view.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
            } else {
                view.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
            }
        }

    }

    private View.OnClickListener dialogOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is closed for every tap, including cancel and the current mode, before
            // anything else is decided.
            if (changeMethodDialog != null) {
                changeMethodDialog.cancel();
                changeMethodDialog = null;
            }
            // Tapping the mode already in use only closes the dialog.
            if (v.isSelected()) {
                return;
            }
            int id = v.getId();
            switch (id) {
                case R.id.change_method_cancel:
                    break;
                default:
                    // The tag set in showChangeMethodDialog, which is the button's position in
                    // dialogMethodViews.
                    int tag = Integer.parseInt(v.getTag().toString());
                    for (int btId : dialogMethodViews) {
                        RadioButton radioButton = (RadioButton) v;
                        if (btId == id) {
                            radioButton.setSelected(true);
                            radioButton.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));

                        } else {
                            radioButton.setSelected(false);
                            radioButton.setTextColor(getResources().getColor(R.color.dialog_play_change_title_s));
                        }
                    }
                    doChangeMethod(tag);
                    break;
            }
        }
    };

    /**
     * Decodes a button position into a sport, a position in AppCfg.FOOT_IDS2 or BASKET_IDS2, and a
     * single-pass flag. It switches at once when nothing is selected, and otherwise asks first
     * because the new screen starts empty.
     */
    private void doChangeMethod(int tag) {
        boolean isSingle;
        boolean selectFoot = true;
        if (JC258.app_type == 3) {
            // 竞蓝
            selectFoot = false;
        } else if (JC258.app_type == 0 || JC258.app_type == 1 || JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
            // In mixed apps, basketball buttons follow all football buttons, so a position at or
            // past the football count is shifted back into the basketball range.
            if (tag >= AppCfg.dialogMethodViews_football.length) {
                tag -= AppCfg.dialogMethodViews_football.length;
                // 竞蓝
                selectFoot = false;
            }
        }
        int lotteryIndex = tag;
        if (selectFoot) {
            // 竞足
            if (tag > 5) {
                isSingle = true;
            } else {
                isSingle = false;
            }
        } else {
            // 竞蓝
            if (tag > 4) {
                isSingle = true;
            } else {
                isSingle = false;
            }
        }
        Log.d("test", "======selectFoot=====" + selectFoot + ",=====tag=====" + tag + ",=====lotteryIndex====" + lotteryIndex + ",=====isSingle====" + isSingle);

        final int lotteryId = selectFoot ? AppCfg.FOOT_IDS2[lotteryIndex] : AppCfg.BASKET_IDS2[lotteryIndex];
        final boolean single_pass = isSingle;
        // With no selection there is nothing to lose, so the mode changes without a confirmation.
        if (mOptionsDataHolder.getSelectIndexes().isEmpty()) {
            goNewPlayMethod(lotteryId, single_pass);
        } else {
            UiHelper.buildCustomAffirmDialog(this, "提示", "更换玩法后，您的投注选项将不会被保存！", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goNewPlayMethod(lotteryId, single_pass);
                }
            });
        }
    }

    /**
     * Restarts this same activity class with the new id and mode and finishes the current one, so
     * all selections, pass methods and calculations are discarded.
     */
    private void goNewPlayMethod(int lotteryId, boolean single_pass) {
        Intent intent = new Intent(this, getClass());
        intent.putExtra(INTENT_KEY_LOTTERY_ID, lotteryId);
        intent.putExtra(INTENT_KEY_LOTTERY_SINGLE, single_pass);
        startActivity(intent);
        finish();
    }

    private void goBetRecord() {
        // Without a session id the user is sent to login (request 101) instead of the record
        // screen.
        if (JC258.sid == null) {
            goLogin();
        } else {
            Intent intent = new Intent(getApplicationContext(), BetRecordActivity2.class);
            intent.putExtra("record_type", 0);
            startActivity(intent);
        }
    }

    private void goShowFollowList() {
        Intent intent = new Intent(this, PlanShowActivity2.class);
        startActivity(intent);
    }

    private void goScoreLive() {
        Intent intent = new Intent(this, ScoreLiveActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        intent.putExtra("score_flag", 200);
        startActivity(intent);
    }

    private void goScoreResult() {
        Intent intent = new Intent(this, ScoreResultActivity2.class);
        intent.putExtra("lottery_id", lotteryId);
        intent.putExtra("score_flag", 201);
        startActivity(intent);
    }

    /**
     * The match list goes through CacheDao rather than the intent. The result comes back under
     * REQUEST_CODE_FILTER as a list of allMatches indexes.
     */
    private void goMatchSelectActivity() {
        Intent intent = new Intent(this, MatchFilterActivity2.class);
        CacheDao.cacheAllMatches(allMatches);
        intent.putExtra("lottery_type", getLotteryType());
        intent.putExtra("lottery_boolean", boolIf);
        intent.putExtra("lottery_float", intThe);

        startActivityForResult(intent, REQUEST_CODE_FILTER);
    }

    /*
     * 跳转到玩法介绍页
     */
    private void goIntroduceActivity(int lotteryd) {
        /*
         * 如果标题是非让球/让球，介绍19玩法
         */
        TextView title = ((TextView) mainView.findViewById(R.id.app_header_title));
        // The non-rq/rq title opens the introduction for id 19, whatever id was passed in.
        if (title.getText().toString().equals("非让球/让球")) {
            Intent intent = new Intent(this, IntroduceActivity.class);
            intent.putExtra("lottery_id", 19);
            intent.putExtra("show_join", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, IntroduceActivity.class);
            intent.putExtra("lottery_id", lotteryd);
            intent.putExtra("show_join", false);
            startActivity(intent);
        }
    }

    /*
     * 筛选弹窗的点击事件，用来跳转其他界面
     */
    private View.OnClickListener filterListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each popup item carries the popup as its tag, so it can close the popup before
            // navigating.
            PopupWindow popu = (PopupWindow) v.getTag();
            popu.dismiss();
            switch (id) {
                case R.id.filter_show_list:// 方案列表
                    goShowFollowList();
                    break;
                case R.id.filter_play_introduce:// 玩法介绍
                    goIntroduceActivity(lotteryId);
                    break;
                case R.id.filter_select_match:// 筛选比赛
                    goMatchSelectActivity();
                    break;
                case R.id.filter_score_live:// 比分直播
                    goScoreLive();
                    break;
                case R.id.filter_score_result:// 比分结果
                    goScoreResult();
                    break;
                case R.id.filter_bet_record:// 投注记录
                    goBetRecord();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 101 is the login screen. After returning, prize-card info is fetched
            // again, and that request only runs when a session id now exists.
            case 101:
                requestPrizeCardInfo();
                break;
            case REQUEST_CODE_FILTER:
                // Result code 222 carries the chosen match indexes. Other results keep the current
                // filter.
                if (resultCode == 222) {
                    List<Integer> selectIndexes = data.getIntegerArrayListExtra("select_match_indexes");
                    if (selectIndexes != null) {
                        Log.d("tg", "BaseJCActivity/onActivityResult/" + selectIndexes.size());
                        doFilterChanged(selectIndexes);
                    }
                }
                break;
            case 2002: {
                // Result code 2222 from bonus optimization resets the basket the same way
                // onBetSuccessed does, without its success dialog and button reset.
                if (resultCode == 2222) {
                    mOptionsDataHolder.clearAllDan();
                    reqUserBalance();
                    clearBetBasket();
                    clearPassMethod();
                    act_bb2_llayout_sd_content.setVisibility(View.GONE);
                    clearPlanShow();
                    mViewPager.setCurrentItem(MAIN_VIEW, true);
                }
                break;
            }
        }
    }

    private void showMatchFilterPopu(View anchor) {
        View dView = View.inflate(this, R.layout.popu_select_match2, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

        // 显示筛选弹窗
        PopupWindow popu = UiHelper.showPopup(this, anchor, dView, 0, (int) (-9 * JC258.screenWidthScale));
        View v1 = dView.findViewById(R.id.filter_show_list);
        View v2 = dView.findViewById(R.id.filter_select_match);
        View v3 = dView.findViewById(R.id.filter_score_live);
        View v4 = dView.findViewById(R.id.filter_score_result);
        View v5 = dView.findViewById(R.id.filter_bet_record);
        View v6 = dView.findViewById(R.id.filter_play_introduce);
        v1.setOnClickListener(filterListener);
        v2.setOnClickListener(filterListener);
        v3.setOnClickListener(filterListener);
        v4.setOnClickListener(filterListener);
        v5.setOnClickListener(filterListener);
        v6.setOnClickListener(filterListener);
        // Each item stores the popup so filterListener can dismiss it.
        v1.setTag(popu);
        v2.setTag(popu);
        v3.setTag(popu);
        v4.setTag(popu);
        v5.setTag(popu);
        v6.setTag(popu);
    }

    /**
     * Seven pass checkboxes. Position i stands for pass value i+2, which the text shows as
     * "(i+2)串1", so the values run from 2 to 8.
     */
    private int[] passRes = new int[]{R.id.select_pass_2, R.id.select_pass_3, R.id.select_pass_4, R.id.select_pass_5, R.id.select_pass_6, R.id.select_pass_7, R.id.select_pass_8};
    /**
     * Current pass values. It stays null until getPassMethods fills a default, and is then
     * replaced whenever the checked set changes or becomes invalid.
     */
    private int[] passMethod = null;
    private View.OnClickListener selectPassListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Dialog dialog = (Dialog) v.getTag();
            int id = v.getId();
            switch (id) {
                // Collects the checked values. For example, boxes 0 and 2 checked give {2, 4}.
                // With nothing checked it shows a toast and leaves the dialog open, because the
                // break skips the cancel below.
                case R.id.select_pass_ok:
                    List<Integer> checked = new ArrayList<Integer>();
                    for (int i = 0; i < passRes.length; i++) {
                        CheckBox cb = (CheckBox) dialog.findViewById(passRes[i]);
                        if (cb.isChecked()) {
                            checked.add(i + 2);
                        }
                    }
                    int size = checked.size();
                    if (size == 0) {
                        Log.d("test", "====过关方式====>222222");
                        UiHelper.toast(JCBetActivity2.this, "过关模式投注必须选择过关方式！");
                        break;
                    }
                    int[] tempPass = new int[size];
                    for (int i = 0; i < size; i++) {
                        tempPass[i] = checked.get(i);
                    }
                    // Only a changed set is stored and recalculated with a progress dialog. Then
                    // control falls through to the default case, which closes the dialog.
                    if (!isSame(tempPass, passMethod)) {
                        passMethod = tempPass;
                        updatePassMethodText();
                        doCalculate(true);
                    }
                default:
                    dialog.cancel();
                    break;
            }
        }
    };

    /**
     * 显示过关方式选择界面
     */
    private void showPassSelectDialog() {
        // Single-pass mode has only the fixed value 1, so there is nothing to choose.
        if (single_pass) {
            UiHelper.toast(this, "单关模式下不可选过关！");
            return;
        }
        int sCount = mOptionsDataHolder.getSelectIndexes().size();
        if (sCount < 2) {
            UiHelper.toast(this, "至少选两场比赛才能选择过关方式！");
            return;
        }

        View dView = View.inflate(this, R.layout.dialog_select_pass_method, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
        Dialog dialog = UiHelper.buildDialog(this, dView);

        View select_pass_cancel = dView.findViewById(R.id.select_pass_cancel);
        View select_pass_ok = dView.findViewById(R.id.select_pass_ok);
        select_pass_cancel.setOnClickListener(selectPassListener);
        select_pass_ok.setOnClickListener(selectPassListener);
        select_pass_cancel.setTag(dialog);
        select_pass_ok.setTag(dialog);

        // The largest pass value is the smaller of the dan cap plus one and the number of selected
        // matches. For example, cap 7 with 3 matches gives 3, so boxes for 2 and 3 are shown.
        int maxPass = getMaxDanCount() + 1;
        if (maxPass > sCount) {
            maxPass = sCount;
        }
        int[] tempPass = getPassMethods();
        for (int i = 0; i < maxPass - 1; i++) {
            CheckBox cb = (CheckBox) dView.findViewById(passRes[i]);
            cb.setVisibility(View.VISIBLE);
            if (inArray(tempPass, i + 2)) {
                cb.setChecked(true);
            }
            int dan = getDanCount();
            // Values no larger than the dan count are unchecked and disabled. For example, with 2
            // dans the box for value 2 (i=0) is off. getPassMethods rejects the same values.
            if (i < dan - 1) {
                cb.setChecked(false);
                cb.setClickable(false);
                cb.setEnabled(false);
            }
        }
    }

    /**
     * Linear membership test used for pass arrays of at most seven values.
     */
    private boolean inArray(int[] arr, int tar) {
        boolean res = false;
        for (int src : arr) {
            if (src == tar) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Compares two pass sets by length and membership, ignoring order. Arrays built from the
     * checkboxes come from distinct positions, so they hold no repeated values.
     */
    private boolean isSame(int[] arg1, int[] arg2) {
        boolean res = false;
        if (arg1.length == arg2.length) {
            res = true;
            for (int pass1 : arg1) {
                if (!inArray(arg2, pass1)) {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Returns {1} in single-pass mode. Otherwise it keeps the stored set only if every value lies
     * between 2 and maxPass and exceeds the dan count; any failure replaces the whole set with
     * {maxPass}. For example, a stored {2,3} after the selection drops to 2 matches becomes {2}.
     * With a single match the result is {1}, which the text builders skip.
     */
    protected int[] getPassMethods() {
        if (single_pass) {
            return new int[]{1};
        } else {
            int sCount = mOptionsDataHolder.getSelectIndexes().size();
            int dan = getDanCount();
            int maxPass = getMaxDanCount() + 1;
            if (maxPass > sCount) {
                maxPass = sCount;
            }
            if (passMethod != null) {
                boolean flag = false;
                for (int pass : passMethod) {
                    if (pass > maxPass) {
                        flag = true;
                        break;
                    }
                    if (pass < 2) {
                        flag = true;
                        break;
                    }
                    if (pass <= dan) {
                        flag = true;
                        break;
                    }
                }
                if (true == flag) {
                    passMethod = new int[]{maxPass};
                }
            } else {
                passMethod = new int[]{maxPass};
            }
            return passMethod;
        }
    }

    /**
     * Other selected lotteries can lower the dan cap. When the current dans exceed it, all dans
     * are cleared rather than trimmed, and false tells the caller to redraw the basket.
     */
    private boolean checkIfDanCountValid() {
        boolean res = true;
        int maxDan = getMaxDanCount();
        int dan = getDanCount();
        if (maxDan < dan) {
            mOptionsDataHolder.clearAllDan();
            res = false;
        }
        return res;
    }

    /**
     * 0 while sharing is off and 1 once enabled by the toggle or the dialog's OK. Copied into the
     * order in commitBet and sent to bonus optimization.
     */
    protected int is_bask = 0;
    /**
     * Commission percentage. commitBet overwrites it from the ratio button text for 19 and
     * pass-mode 18 and 20.
     */
    protected int comm_pct = 2;
    /**
     * 3 or 9. The type spinner maps "保密" to 3 and "公开" to 9, and the basket toggle gives 3 while
     * selected and 9 otherwise.
     */
    protected int privacy_type = 3;

    /**
     * comm_pct resets to 0 here; turning 晒单 on again sets it to the 2% the basket ratio button
     * shows, and each ratio picked sets it too.
     */
    private void clearPlanShow() {
        is_bask = 0;
        comm_pct = 0;
        privacy_type = 3;
        updatePlanView();
    }

    /**
     * Staged ratio that the show-plan dialog's OK copies into comm_pct.
     */
    private int temp_comm_pct = 0;
    /**
     * Staged privacy value kept between dialog openings and copied on OK.
     */
    private int temp_privacy_type = 3;

    /**
     * Every opening shows and stages 2%, so a ratio picked earlier in an unconfirmed dialog is not
     * carried over.
     */
    private void showPlanShowDialog() {
        View dView = View.inflate(this, R.layout.dialog_show_plan, null);
        RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);

        Dialog dialog = UiHelper.buildDialog(this, dView);
        Button show_plan_ratio = (Button) dView.findViewById(R.id.show_plan_ratio);
        View show_plan_type = dView.findViewById(R.id.show_plan_type);
        View show_plan_cancel = dView.findViewById(R.id.show_plan_cancel);
        View show_plan_ok = dView.findViewById(R.id.show_plan_ok);

        show_plan_ratio.setOnClickListener(showPlanListener);
        show_plan_type.setOnClickListener(showPlanListener);
        show_plan_cancel.setOnClickListener(showPlanListener);
        show_plan_ok.setOnClickListener(showPlanListener);

        show_plan_ratio.setTag(dialog);
        show_plan_type.setTag(dialog);
        show_plan_cancel.setTag(dialog);
        show_plan_ok.setTag(dialog);

        show_plan_ratio.setText("" + 2 + "%");
        temp_comm_pct = 2;

    }

    /*
     * 晒单相关的点击事件
     */
    private View.OnClickListener showPlanListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Dialog dialog = (Dialog) v.getTag();
            switch (id) {
                // Also attached to the basket's own ratio button, which carries no tag.
                // showRatioSpinner does not use the dialog argument, so that call still works.
                case R.id.show_plan_ratio:
                    showRatioSpinner(dialog, v);
                    break;
                case R.id.show_plan_type:
                    showTypeSpinner(dialog, v);
                    break;
                case R.id.show_plan_cancel:
                    dialog.cancel();
                    break;
                case R.id.show_plan_ok:
                    // Only OK turns sharing on and copies the staged ratio and privacy. Cancel
                    // leaves the committed values unchanged.
                    is_bask = 1;
                    comm_pct = temp_comm_pct;
                    privacy_type = temp_privacy_type;
                    updatePlanView();
                    dialog.cancel();
                    break;
            }
        }
    };

    /*
     * 显示提成百分比下拉选项
     */
    private void showRatioSpinner(Dialog dialog, View view) {
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                SpinnerInfo info = (SpinnerInfo) msg.obj;
                // Writes to the basket page's ratio button, not the dialog, and sets both the
                // committed and staged ratio at once. For example, picking "3%" sets comm_pct to
                // 3.
                Button button = (Button) basketView.findViewById(R.id.show_plan_ratio);
                button.setText(info.name);
                comm_pct = temp_comm_pct = info.arg1;
                return false;
            }
        };
        new PopWindows(this).showPopWindows(view, getRatioSpinnerInfo(), R.drawable.act_login_input_bg, 0, callback);

    }

    /*
     * 显示保密/公开下拉选项
     */
    private void showTypeSpinner(final Dialog dialog, View view) {
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                SpinnerInfo info = (SpinnerInfo) msg.obj;
                // Needs a real dialog, since the button is looked up inside it.
                Button button = (Button) dialog.findViewById(R.id.show_plan_type);
                button.setText(info.name);
                temp_privacy_type = info.arg1;
                return false;
            }
        };
        new PopWindows(this).showPopWindows(view, getTypeSpinnerInfo(), R.drawable.act_login_input_bg, 0, callback);
    }

    private List<SpinnerInfo> getRatioSpinnerInfo() {
        List<SpinnerInfo> infos = new ArrayList<SpinnerInfo>();
        // Six choices, 0% to 5%, each with arg1 equal to its percentage. They are single digits,
        // which commitBet's one-character parse relies on.
        for (int i = 0; i < 6; i++) {
            String name = i + "%";
            SpinnerInfo info = new SpinnerInfo(name, name);
            info.arg1 = i;
            infos.add(info);
        }
        return infos;
    }

    private List<SpinnerInfo> getTypeSpinnerInfo() {
        List<SpinnerInfo> infos = new ArrayList<SpinnerInfo>();
        String name = "保密";
        SpinnerInfo info = new SpinnerInfo(name, name);
        // The two privacy values the rest of the class uses: 3 for "保密" and 9 for "公开".
        info.arg1 = 3;
        infos.add(info);
        name = "公开";
        info = new SpinnerInfo(name, name);
        info.arg1 = 9;
        infos.add(info);
        return infos;
    }

    /*
     * 更新晒单布局控件状态
     */
    private void updatePlanView() {
        // Syncs the toggle, ratio text and content panel with is_bask and comm_pct. The off state
        // also re-selects the privacy toggle, which stands for value 3.
        if (is_bask == 1) {
            bet_show_plan.setSelected(true);
            show_plan_ratio.setText("" + comm_pct + "%");
            act_bb2_llayout_sd_content.setVisibility(View.VISIBLE);

        } else {
            bet_show_plan.setSelected(false);
            show_plan_ratio.setText("" + comm_pct + "%");
            show_plan_type.setSelected(true);
            act_bb2_llayout_sd_content.setVisibility(View.GONE);
        }
    }

    /**
     * Keyed by Analyse.GameNo. fillView and gotoXI look entries up with the parsed
     * MatchData.GameNum. Entries accumulate across loads and are never cleared.
     */
    private Map<Integer, Analyse> analyseMap = new HashMap<Integer, Analyse>();
    /**
     * Keyed by Recommend.MatchCode and looked up with MatchData.JCode.
     */
    private Map<String, Recommend> recommendMap = new HashMap<String, Recommend>();

	/*
     * 请求比赛的析/荐数据
	 */
    private void requestXiJianData() {
        // With no matches, no request is sent.
        if (allMatches.isEmpty()) {
            return;
        }
        // Sets drop duplicates, so each date (with its dashes removed) and each code is sent once.
        // Both lists keep a trailing comma. For example, two codes become "a,b,".
        Set<String> dateSet = new HashSet<String>();
        Set<String> jcodeSet = new HashSet<String>();
        for (MatchData match : allMatches) {
            dateSet.add(match.GameDate.replace("-", ""));
            jcodeSet.add(match.JCode);
        }
        StringBuffer dates = new StringBuffer();
        StringBuffer jcodes = new StringBuffer();
        for (String date : dateSet) {
            dates.append(date).append(",");
        }
        for (String jcode : jcodeSet) {
            jcodes.append(jcode).append(",");
        }

        final GetMatchesAnalyse request = new GetMatchesAnalyse(this, getLotteryType(), dates.toString(), jcodes.toString());
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                List<Analyse> analyseList = request.getAnalyses();
                if (analyseList != null && !analyseList.isEmpty()) {
                    for (Analyse ana : analyseList) {
                        analyseMap.put(ana.GameNo, ana);
                    }
                }
                List<Recommend> recommendList = request.getRecommends();
                if (recommendList != null && !recommendList.isEmpty()) {
                    for (Recommend rec : recommendList) {
                        recommendMap.put(rec.MatchCode, rec);
                    }
                }
                // Redraws the match list so the analysis and recommendation icons in fillView
                // appear for matches that now have entries.
                mMatchAdapter.notifyDataSetChanged();
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
        proxy.execute();
    }

    private void gotoXI(int matchIndex) {
        MatchData match = allMatches.get(matchIndex);
        // The game number string is parsed to an int to match the map key. Without an analysis
        // entry nothing opens.
        Analyse ana = analyseMap.get(Integer.parseInt(match.GameNum));
        if (ana != null) {
            // The page address is built from the analysis entry's Mid and Lid and handed to
            // XiJianActivity.
            String url = "http://m.lottery-info.example/info/analyse2?matchid=" + ana.Mid + "&lid=" + ana.Lid;
            Intent intent = new Intent(this, XiJianActivity.class);
            intent.putExtra("xi__jian_url", url);
            startActivity(intent);
        }

    }

    private void gotoJIAN(int matchIndex) {
        MatchData match = allMatches.get(matchIndex);
        Recommend rec = recommendMap.get(match.JCode);
        if (rec != null) {
            // Built from the recommendation's Id and MatchCode, in the same way as the analysis
            // link.
            String url = "http://m.lottery-info.example/News/EventRecommend2?id=" + rec.Id + "&match_code=" + rec.MatchCode;
            Intent intent = new Intent(this, XiJianActivity.class);
            intent.putExtra("xi__jian_url", url);
            startActivity(intent);
        }

    }

    /*
     * 初始化数据
     */
    private void initData() {
        requestMatchData();
    }

    protected String getLotteryType() {
        return isPlayingFootball() ? "football" : "basketball";
    }

    /**
     * 18和20过关时共用19的赛事数据，所以这里做特殊处理
     */
    private void requestMatchData() {
        // For example, id 20 in pass mode requests 19's data, while id 20 single-pass requests 20.
        int matchLotteryId = (lotteryId == 18 || lotteryId == 20) && !single_pass ? 19 : lotteryId;
        final GetMatchDataV2 request = new GetMatchDataV2(this, matchLotteryId, single_pass);
        Runnable callback = new Runnable() {

            @Override
            public void run() {
                // 成功获取赛事信息
                List<MatchData> matches = request.getMatches();
                // A null list leaves the current matches untouched. An empty list shows a toast
                // and still clears the screen.
                if (matches != null) {
                    Log.d("tg", "FootJCActivity/matches/count/" + matches.size());
                    if (matches.isEmpty()) {
                        UiHelper.toast(JCBetActivity2.this, "暂无赛事信息！");
                    }
                    allMatches.clear();
                    allMatches.addAll(matches);
                    // Analysis data is requested before the list is rebuilt, so the icons appear
                    // once the second request returns and notifies the adapter.
                    requestXiJianData();
                    doResetMatchesList();
                }
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /*
     * 玩法选择界面的处理
     */
    private void doOpenLotteryDialog(int matchIndex, boolean isAutoPump) {
        // Guards against opening a second dialog from a quick double tap. The flag is cleared by
        // OK, by cancel and by any key event on the dialog.
        if (!isDialogVisible) {
            isDialogVisible = true;
            View dView = View.inflate(this, this.lotteryDialogLayout, null);
            RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
            final Dialog dialog = UIDialogUtil.getInstance().buildDialog(this, dView, false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    isDialogVisible = false;
                    // Returning false lets the dialog handle the key normally, for example closing
                    // on back.
                    return false;
                }
            });
            fillMatchData4Dialog(dialog, dView, null, this.lotteryId, matchIndex, isAutoPump);
        }

    }

    /**
     * Ids with no case here return 0 and keep inline options.
     */
    private int getLotteryDialogLayout(int lotteryId) {
        int result = 0;
        switch (lotteryId) {
            case 19:
                result = R.layout.play_method_d_19_new;
                break;
            case 21:
                result = R.layout.play_method_d_21_new;
                break;
            case 22:
                result = R.layout.play_method_d_22_new;
                break;
            case 23:
                result = R.layout.play_method_d_23_new;
                break;
            case 26:
                result = R.layout.play_method_d_26_new;
                break;
            case 28:
                result = R.layout.play_method_d_28_new;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The array is chosen by the activity's current lotteryId, not the argument, and an id not
     * found there maps to 0.
     */
    public int getLotteryIndex(int lotteryId) {
        return isPlayingFootball() ? getIndexInArray(lotteryId, AppCfg.FOOT_IDS2) : getIndexInArray(lotteryId, AppCfg.BASKET_IDS2);
    }

    private int getIndexInArray(int tar, int[] src) {
        int res = 0;
        for (int i = 0; i < src.length; i++) {
            if (tar == src[i]) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Starts from 7 and lowers it to the smallest cap among the selected lotteries. For example,
     * selections under lotteries with caps 7 and 3 give 3, and no selection gives 7.
     */
    private int getMaxDanCount() {
        int maxDan = 7;
        Set<Integer> selectLotterys = mOptionsDataHolder.getSelectLotteryIds();
        int[] maxDanCount;
        if (isPlayingFootball()) {
            maxDanCount = AppCfg.FOOT_MAX_DAN_COUNT;
        } else {
            maxDanCount = AppCfg.BASKET_MAX_DAN_COUNT;
        }
        // 取所选玩法中最小的胆码上限
        for (int lottery : selectLotterys) {
            int lMax = maxDanCount[getLotteryIndex(lottery)];
            if (maxDan < lMax) {
                continue;
            }
            maxDan = lMax;
        }
        return maxDan;
    }

    // =======================================MAIN_VIEW==================================================================
    protected OnSelectChangedListener onSelectChangedListener = new OnSelectChangedListener();

    protected View mainView = null;

    protected LinearLayout act_jbm2_llayout_main;
    protected LinearLayout act_jbm2_llayout_bottom;
    protected LinearLayout act_jbm2_llayout_spf;

    protected ExpandableListView bet_match_list = null;
    protected MainMatchAdapter mMatchAdapter = null;
    protected List<MatchGroup> matchGroups = new ArrayList<MatchGroup>();
    protected List<Integer> matchIndexesFilter = new ArrayList<Integer>();

    protected LinearLayout act_jbm2_llayout_frq;
    protected LinearLayout act_jbm2_llayout_rq;
    protected LinearLayout act_jbm2_llayout_all;

    protected TextView act_jbm2_txt_frq;
    protected TextView act_jbm2_txt_rq;
    protected TextView act_jbm2_txt_all;
    protected View act_jbm2_v_line_frq;
    protected View act_jbm2_v_line_rq;
    protected View act_jbm2_v_line_all;
    /**
     * These three arrays are indexed by tab and rq_state: 0, 1 and 2.
     */
    protected LinearLayout[] llayouts = new LinearLayout[3];
    protected View[] views = new View[3];
    protected TextView[] txts = new TextView[3];

    protected TextView act_jbm2_txt_clear;
    protected TextView act_jbm2_txt_ok;
    protected TextView act_jbm2_txt_select_num;
    protected TextView act_jbm2_txt_select_info;

    /**
     * Active rq tab: 0 and 1 show one odds section and 2 shows both. It also sets basket item
     * height, the bonus extras and commitBet's lottery id (1 gives 20, 0 gives 18, anything else
     * 19).
     */
    public int rq_state = 0;

    private static final int RQSTATE_FRQ = 0;
    private static final int RQSTATE_RQ = 1;
    private static final int RQSTATE_ALL = 2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the message's toString() as the new title.
            changeTitle2(msg.toString());
        }
    };

    /*
     * 初始化主视图
     */
    void initMainWidget(View main) {
        mainView = main;
        initMainHeader();
        act_jbm2_llayout_main = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_main);
        act_jbm2_llayout_bottom = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_bottom);
        act_jbm2_llayout_spf = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_spf);
        // Only pass-mode 18 and 20 show the rq tab bar. All branches call initSpfView, because it
        // finds the selection counter and the clear and OK buttons.
        if ((lotteryId == 18 || lotteryId == 20) && !single_pass) {
            if (lotteryId == 20) {
                // Pass-mode 20 starts on the rq tab, so the filter extras start with the values
                // that tab's click would set.
                boolIf = true;
                intThe = 6;
            }
            act_jbm2_llayout_main.setBackgroundColor(getResources().getColor(R.color.act_jcb2_bg2));
            act_jbm2_llayout_bottom.setVisibility(View.VISIBLE);
            act_jbm2_llayout_spf.setVisibility(View.VISIBLE);
            initSpfView(main);
        } else {
            if (lotteryId == 19) {
                act_jbm2_llayout_main.setBackgroundColor(getResources().getColor(R.color.act_jcb2_bg2));
                act_jbm2_llayout_bottom.setVisibility(View.VISIBLE);
                act_jbm2_llayout_spf.setVisibility(View.GONE);
                initSpfView(main);
            } else {
                act_jbm2_llayout_main.setBackgroundColor(getResources().getColor(R.color.act_jcb2_bg2));
                act_jbm2_llayout_bottom.setVisibility(View.VISIBLE);
                act_jbm2_llayout_spf.setVisibility(View.GONE);
                initSpfView(main);
            }
        }

        swipeRefreshLayout = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorScheme(R.color.green_head_bar_bg, R.color.green_head_bar_bg, R.color.green_head_bar_bg, R.color.green_head_bar_bg);
        bet_match_list = (ExpandableListView) main.findViewById(R.id.bet_match_list);

        mMatchAdapter = new MainMatchAdapter();
        bet_match_list.setAdapter(mMatchAdapter);

        // Registered here, so counter updates begin only after the main page exists.
        mOptionsDataHolder.setOnSelectMatchChangedListener(onSelectChangedListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefreshOnPullDown();
            }
        });
    }

    private void initSpfView(View main) {
        // Filling the arrays and the named fields at once lets the tab handlers loop by position.
        llayouts[0] = act_jbm2_llayout_frq = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_frq);
        llayouts[1] = act_jbm2_llayout_rq = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_rq);
        llayouts[2] = act_jbm2_llayout_all = (LinearLayout) main.findViewById(R.id.act_jbm2_llayout_all);

        views[0] = act_jbm2_v_line_frq = main.findViewById(R.id.act_jbm2_v_line_frq);
        views[1] = act_jbm2_v_line_rq = main.findViewById(R.id.act_jbm2_v_line_rq);
        views[2] = act_jbm2_v_line_all = main.findViewById(R.id.act_jbm2_v_line_all);

        txts[0] = act_jbm2_txt_frq = (TextView) main.findViewById(R.id.act_jbm2_txt_frq);
        txts[1] = act_jbm2_txt_rq = (TextView) main.findViewById(R.id.act_jbm2_txt_rq);
        txts[2] = act_jbm2_txt_all = (TextView) main.findViewById(R.id.act_jbm2_txt_all);

        act_jbm2_txt_clear = (TextView) main.findViewById(R.id.act_jbm2_txt_clear);
        act_jbm2_txt_select_num = (TextView) main.findViewById(R.id.act_jbm2_txt_select_num);
        act_jbm2_txt_select_info = (TextView) main.findViewById(R.id.act_jbm2_txt_select_info);

        act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">0</font>场"));

        // Id 20 starts with tab 1 highlighted and rq_state 1, and id 18 with tab 0 and rq_state 0.
        // Other ids keep rq_state 0 and the layout's own colours.
        if (lotteryId == 20) {
            rq_state = 1;
            for (int j = 0; j < llayouts.length; j++) {
                if (j == 1) {
                    views[j].setVisibility(View.VISIBLE);
                    txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_s));
                } else {
                    views[j].setVisibility(View.INVISIBLE);
                    txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_d));
                }
            }
        } else if (lotteryId == 18) {
            rq_state = 0;
            for (int j = 0; j < llayouts.length; j++) {
                if (j == 0) {
                    views[j].setVisibility(View.VISIBLE);
                    txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_s));
                } else {
                    views[j].setVisibility(View.INVISIBLE);
                    txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_d));
                }
            }
        }
        // The hint asks for at least 1 match in single-pass mode and 2 otherwise, matching the
        // checks in doBet.
        if (single_pass) {
            act_jbm2_txt_select_info.setText(Html.fromHtml("至少选择<font color=\"#fffd5d\">1</font>场比赛"));
        } else {
            act_jbm2_txt_select_info.setText(Html.fromHtml("至少选择<font color=\"#fffd5d\">2</font>场比赛"));
        }
        act_jbm2_txt_ok = (TextView) main.findViewById(R.id.act_jbm2_txt_ok);
        act_jbm2_txt_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doClear();
            }
        });
        act_jbm2_txt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSelectOk();
            }
        });
        for (int i = 0; i < llayouts.length; i++) {
            final int finalI = i;
            llayouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tab sets the filter extras, then loops over all tabs: the clicked one
                    // goes through changePlay, the rest are dimmed. A click on the active tab
                    // returns when the loop reaches it.
                    if (finalI == 0) {
                        boolIf = true;
                        intThe = 3;
                        for (int j = 0; j < llayouts.length; j++) {
                            if (j == 0) {
                                if (rq_state == 0) {
                                    return;
                                }
                                // Tabs 0 and 1 switch lotteryId between 18 and 20. Tab 2 leaves
                                // the id as it was.
                                lotteryId = 18;
                                changePlay(views[j], txts[j], 0);

                            } else {
                                views[j].setVisibility(View.INVISIBLE);
                                txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_d));
                            }
                        }
                    } else if (finalI == 1) {
                        boolIf = true;
                        intThe = 6;
                        for (int j = 0; j < llayouts.length; j++) {
                            if (j == 1) {
                                if (rq_state == 1) {
                                    return;
                                }
                                lotteryId = 20;
                                changePlay(views[j], txts[j], 1);
                            } else {
                                views[j].setVisibility(View.INVISIBLE);
                                txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_d));
                            }
                        }
                    } else if (finalI == 2) {
                        boolIf = false;
                        intThe = 0;
                        for (int j = 0; j < llayouts.length; j++) {
                            if (j == 2) {
                                if (rq_state == 2) {
                                    return;
                                }
                                changePlay(views[j], txts[j], 2);
                            } else {
                                views[j].setVisibility(View.INVISIBLE);
                                txts[j].setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_d));
                            }
                        }
                    }
                }
            });
        }
    }

    private void changePlay(final View view, final TextView txt, final int rqState) {
        // With no selection the change applies at once. Otherwise the user confirms first, since
        // doResetMatchesList re-initialises every option state.
        if (mOptionsDataHolder.getSelectIndexes().isEmpty()) {
            act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">0</font>场"));
            doResetMatchesList();
            rq_state = rqState;
            view.setVisibility(View.VISIBLE);
            txt.setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_s));
            // Each rq_state has its own title; the title "非让球/让球" is what later sets selectspfall.
            switch (rqState) {
                case 0:
                    changeTitle2("胜负平/过关");
                    break;
                case 1:
                    changeTitle2("让球胜负平/过关");
                    break;
                case 2:
                    changeTitle2("非让球/让球");
                    break;
                default:
                    break;
            }
        } else {
            UiHelper.buildCustomAffirmDialog(JCBetActivity2.this, "提示", "更换玩法后，您的投注选项将不会被保存！", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    act_jbm2_txt_select_num.setText(Html.fromHtml("已选<font color=\"#fffd5d\">0</font>场"));
                    doResetMatchesList();
                    rq_state = rqState;
                    view.setVisibility(View.VISIBLE);
                    txt.setTextColor(getResources().getColor(R.color.act_jcb2_tab_txt_s));
                    switch (rqState) {
                        case 0:
                            changeTitle2("胜负平/过关");
                            break;
                        case 1:
                            changeTitle2("让球胜负平/过关");
                            break;
                        case 2:
                            changeTitle2("非让球/让球");
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    private void doClear() {
        // Counts selected matches; the confirmation is skipped when there are none.
        int count = mOptionsDataHolder.getSelectMatchIndexs().size();
        if (count != 0) {
            doCleanAllSelectMatches();
        }
    }

    private void doSelectOk() {
        if (currentView == MAIN_VIEW) {
            mViewPager.setCurrentItem(BASKET_VIEW, true);
            // Only 18, 19 and 20 rebuild the pass checkboxes here; entering the basket through the
            // pager does it for every id.
            if (lotteryId == 19 || lotteryId == 18 || lotteryId == 20) {
                showPassMethod();
            }
        } else {
            mViewPager.setCurrentItem(MAIN_VIEW, true);
        }
    }

    /*
     * 刷新
     */
    private void doRefreshOnPullDown() {

        // Pass-mode 18 and 20 refresh from id 19's data, as in requestMatchData.
        int lid = lotteryId;
        if (((lotteryId == 18 || lotteryId == 20) && !single_pass)) {
            lid = 19;
        }

        final GetMatchDataV2 request = new GetMatchDataV2(this, lid, single_pass);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // 成功获取赛事信息
                List<MatchData> matches = request.getMatches();
                if (matches != null) {
                    Log.d("tg", "FootJCActivity/matches/count/" + matches.size());
                    if (matches.isEmpty()) {
                        UiHelper.toast(JCBetActivity2.this, "暂无赛事信息！");
                    }
                    allMatches.clear();
                    allMatches.addAll(matches);
                    // The counter is zeroed because doResetMatchesList below re-initialises every
                    // selection.
                    updateBallText(0);
                    requestXiJianData();
                    doResetMatchesList();
                }
                // The spinner and touch handling are restored inside the callback, whether or not
                // a match list came back.
                swipeRefreshLayout.setRefreshing(false);
                touchable = true;
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
        // Touches are reported as consumed (see dispatchTouchEvent) until the callback sets
        // touchable back to true.
        touchable = false;
        proxy.execute();
    }

    /**
     * 初始化主视图的Header
     */
    private void initMainHeader() {
        initHeaderStyle(mainView);

        RelativeLayout app_header_rlayout_left = (RelativeLayout) mainView.findViewById(R.id.app_header_rlayout_left);
        app_header_rlayout_left.setVisibility(View.VISIBLE);
        app_header_rlayout_left.setOnClickListener(this);

        RelativeLayout app_header_rlayout_right = (RelativeLayout) mainView.findViewById(R.id.app_header_rlayout_right);
        app_header_rlayout_right.setVisibility(View.VISIBLE);
        app_header_rlayout_right.setOnClickListener(this);

        View app_header_v_img = (View) mainView.findViewById(R.id.app_header_v_img);
        app_header_v_img.setVisibility(View.VISIBLE);
        app_header_v_img.setBackgroundResource(R.drawable.app_header_right_img_list);

        TextView titleText = ((TextView) mainView.findViewById(R.id.app_header_title));
        // Sets the initial title from the current id's position in the AppCfg name arrays.
        changeTitle(getLotteryIndex(lotteryId));

        titleText.setGravity(Gravity.CENTER);
        // Tapping the title opens the change-method dialog through onClick.
        titleText.setOnClickListener(this);

        /**
         * 设置标题样式
         */
        int style = useStyle();
        // useStyle chooses one of three title looks; other values leave the layout's default.
        switch (style) {
            case 0:
                titleText.setBackgroundResource(R.drawable.selector_match_change_lottery);
                break;
            case 1:
                titleText.setBackgroundResource(R.drawable.icon_change_lottery_up_2);
                break;
            case 2:
                titleText.setTextColor(getResources().getColor(R.color.act_jcbet_title_font));
                titleText.setBackgroundResource(R.drawable.act_jcbet_title_center_up);
                break;
        }

    }

    private void changeTitle(int lotteryIndex) {
        StringBuffer title = new StringBuffer();
        // The name comes from the AppCfg array for the sport at the index given.
        if (isPlayingFootball()) {
            title.append(AppCfg.FOOT_NAMES[lotteryIndex]);
        } else {
            title.append(AppCfg.BASKET_NAMES[lotteryIndex]);
        }
        // 19和28不显示单关/过关
        if (lotteryId != 19 && lotteryId != 28) {
            // Ids 19 and 28 have no suffix; the others get "/单关" or "/过关" from single_pass.
            if (single_pass) {
                title.append("/单关");
            } else {
                title.append("/过关");
            }
        }
        TextView titleText = ((TextView) mainView.findViewById(R.id.app_header_title));
        titleText.setText(title.toString());
    }

    private void changeTitle2(String title) {
        TextView titleText = ((TextView) mainView.findViewById(R.id.app_header_title));
        titleText.setText(title);
    }

    private void doResetMatchesList() {
        int size = allMatches.size();
        // Shows every match again, so any earlier filter result is discarded.
        matchIndexesFilter.clear();
        for (int i = 0; i < size; i++) {
            matchIndexesFilter.add(i);
        }
        grouping();

        // danGuan is 1 only for single-pass 18 and 20, and the same value goes to
        // fillSelectOptions in doCalculate.
        int danGuan = ((lotteryId == 18 || lotteryId == 20) && single_pass) ? 1 : 0;
        // Re-initialises all option states for the current list, clearing existing selections.
        mOptionsDataHolder.initOptions(allMatches, lotteryId, danGuan);
        mMatchAdapter.notifyDataSetChanged();
        if (size > 0) {
            // Football opens only the first date group, while basketball opens every group.
            if (isPlayingFootball()) {
                bet_match_list.expandGroup(0);
            } else {
                for (int i = 0; i < mMatchAdapter.getGroupCount(); i++) {
                    bet_match_list.expandGroup(i);
                }
            }
        }
    }

    private void doFilterChanged(List<Integer> newFilter) {
        // A null list keeps the previous filter, but the groups are still rebuilt. Selections are
        // not touched.
        if (newFilter != null) {
            matchIndexesFilter.clear();
            matchIndexesFilter.addAll(newFilter);
        }
        grouping();
        mMatchAdapter.notifyDataSetChanged();
    }

    /**
     * 更新MainView的界面信息(您选择大小、让球等选项时，需要界面随时更新)
     */
    private void updateMainViewDataSetChanged() {
        mMatchAdapter.notifyDataSetChanged();
    }

    /**
     * 对比赛进行分组
     */
    private void grouping() {
        int size = allMatches.size();
        Map<String, MatchGroup> groupMap = new HashMap<String, MatchGroup>();
        List<String> keys = new ArrayList<String>();

        // Groups are keyed by the first 10 characters of JCode. The group title is built once per
        // key from the first match's GameNo character at position 1 and that key.
        for (int i = 0; i < size; i++) {
            if (matchIndexesFilter.contains(new Integer(i))) {
                MatchData match = allMatches.get(i);
                String date = match.JCode.substring(0, 10);
                MatchGroup mGroup = groupMap.get(date);
                if (mGroup == null) {
                    mGroup = new MatchGroup();
                    mGroup.title = "星期" + match.GameNo.substring(1, 2) + "，" + date;
                    groupMap.put(date, mGroup);
                    keys.add(date);
                }
                mGroup.matchIndexes.add(i);
            }
        }
        // Keys sort as strings, so groups appear in lexical key order.
        Collections.sort(keys);
        matchGroups.clear();
        int size2 = keys.size();
        for (int k = 0; k < size2; k++) {
            MatchGroup group = groupMap.get(keys.get(k));
            group.sort();
            // The count is appended after sorting. For example, three filtered matches sharing a
            // key give a title ending "，3场比赛可投注".
            group.title += "， " + group.matchIndexes.size() + "场比赛可投注";
            matchGroups.add(group);
        }
    }

    /*
     * 填充比赛界面的状态信息
     */
    private void fillMatchData(View mView, MatchData match, int lotteryId, int index) {
        // The basket adapter passes null, so the match is read from allMatches by index.
        if (match == null) {
            match = allMatches.get(index);
        }
        TextView match_host = (TextView) mView.findViewById(R.id.match_host);
        TextView match_away = (TextView) mView.findViewById(R.id.match_away);
        TextView match_handicap = (TextView) mView.findViewById(R.id.match_handicap);

        match_host.setText(match.HostName);
        match_away.setText(match.AwayName);

        // (足球)胜平负&让球胜平负&非让球胜平负 共用一个布局，通过下面两个LinearLayout的Visibility来区分是哪种玩法
        if ((lotteryId == 18 || lotteryId == 20) && !single_pass) {
            LinearLayout match_llayout_rq1 = ((LinearLayout) mView.findViewById(R.id.match_llayout_rq1));
            LinearLayout match_llayout_rq2 = ((LinearLayout) mView.findViewById(R.id.match_llayout_rq2));
            switch (rq_state) {
                case RQSTATE_FRQ:
                    match_llayout_rq1.setVisibility(View.VISIBLE);
                    match_llayout_rq2.setVisibility(View.GONE);
                    break;
                case RQSTATE_RQ:
                    match_llayout_rq1.setVisibility(View.GONE);
                    match_llayout_rq2.setVisibility(View.VISIBLE);
                    break;
                case RQSTATE_ALL:
                    match_llayout_rq1.setVisibility(View.VISIBLE);
                    match_llayout_rq2.setVisibility(View.VISIBLE);
                    break;
            }
        }

        String handStr = "0";
        if (isPlayingFootball()) {
            // For 19 and pass-mode 18 and 20, the handicap comes from the Handicaps entry with
            // LotteryId 20 when one exists, otherwise from match.Handicap, and is truncated to an
            // int. For example, -1.0 becomes "-1".
            if (((lotteryId == 18 || lotteryId == 20) && !single_pass) || lotteryId == 19) {
                if (CheckUtil.isEmpty(match.Handicaps)) {
                    handStr = (new StringBuilder("")).append((int) match.Handicap).toString();
                } else {
                    for (HandicapLotteryMap map : match.Handicaps) {
                        if (map.LotteryId == 20) {
                            handStr = (new StringBuilder("")).append((int) map.Handicap).toString();
                            break;
                        }
                    }
                }
            } else {
                handStr = (new StringBuilder("")).append((int) match.Handicap).toString();
            }
        } else {
            // Basketball keeps the fractional handicap. For example, 3.5 stays "3.5".
            handStr = (new StringBuilder("")).append(match.Handicap).toString();
        }
        if (match_handicap != null) {
            match_handicap.setText((new StringBuilder("")).append(handStr).toString());
            // Id 27 is always red. Other ids are green for a negative match.Handicap and red
            // otherwise.
            if (lotteryId == 27) {
                match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
            } else {
                if (match.Handicap < 0) {
                    match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green));
                } else {
                    match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
                }
            }
            if (lotteryId == 19) {
                TextView bet_option_rq_state = (TextView) mView.findViewById(R.id.bet_option_rq_state);
                bet_option_rq_state.setText((new StringBuilder("")).append(handStr).toString());
            }
        }

        if ((((lotteryId == 18 || lotteryId == 20) && !single_pass) || lotteryId == 19)) {
            TextView match_txt_rq2 = (TextView) mView.findViewById(R.id.match_txt_rq2);
            match_txt_rq2.setText((new StringBuilder("")).append(handStr).toString());
            // The handicap text is parsed back to an int to colour it, which works because these
            // ids always format an int above.
            int in = Integer.valueOf(handStr);
            if (in < 0) {
                match_txt_rq2.setTextColor(getResources().getColor(R.color.match_handicap_green));
            } else {
                match_txt_rq2.setTextColor(getResources().getColor(R.color.match_handicap_red));
            }
        }

        // Inline modes fill odds and bind option buttons. Dialog modes show a collapsed item that
        // opens the option dialog.
        if (!showOptionsWithDialog) {
            fillOdds(mView, match, this.lotteryId, index);
            bindOptions(mView, match, index, this.lotteryId, showOptionsWithDialog);
        } else {
            fillClosedItem(mView, match, this.lotteryId, index);
        }
    }

    /*
     * 填充玩法数据
     */
    private void fillMatchData4Dialog(Dialog dialog, View mView, MatchData match, int lotteryId, int index, boolean isAutoPump) {
        if (match == null) {
            match = allMatches.get(index);
        }
        TextView match_host = (TextView) mView.findViewById(R.id.match_host);
        TextView match_away = (TextView) mView.findViewById(R.id.match_away);
        match_host.setText(match.HostName);
        match_away.setText(match.AwayName);

        View play_method_d_cancel = mView.findViewById(R.id.play_method_d_cancel);
        // Both buttons go to the activity's onClick, carrying the dialog in their tags.
        play_method_d_cancel.setOnClickListener(this);
        play_method_d_cancel.setTag(dialog);
        View play_method_d_ok = mView.findViewById(R.id.play_method_d_ok);
        play_method_d_ok.setOnClickListener(this);
        play_method_d_ok.setTag(dialog);

        // pureOdds means a single-lottery match that fills the dialog directly. Otherwise each
        // mixOdds entry fills its own sub-view.
        if (match.pureOdds != null) {
            fillOdds(mView, match, this.lotteryId, index);
            bindOptions(mView, match, index, this.lotteryId, true);
        } else {
            fillMixMatchData4Dialog(mView, match, index, isAutoPump, dialog);
        }
    }

    /*
     * 获取混合过关中对应玩法的选项视图
     */
    protected View getMixItemViewByLotteryId(View parent, int lotteryId) {
        View result = null;
        // MIX_ITEM_IDS and MIX_ITEM_RES are parallel arrays. The found view is also made visible,
        // and null comes back when the id is absent.
        for (int i = 0; i < AppCfg.MIX_ITEM_IDS.length; i++) {
            if (AppCfg.MIX_ITEM_IDS[i] == lotteryId) {
                int res = AppCfg.MIX_ITEM_RES[i];
                result = parent.findViewById(res);
                result.setVisibility(View.VISIBLE);
                break;
            }
        }
        return result;
    }

    /*
     * 填充收起状态的比赛选项
     */
    private void fillClosedItem(View mView, MatchData match, int lotteryId, final int index) {
        View bet_option_open = mView.findViewById(R.id.bet_option_open);
        bet_option_open.setOnClickListener(itemElementsListener);
        // The index tag lets itemElementsListener open the dialog for this match.
        bet_option_open.setTag(index);

        TextView bet_options_text = ((TextView) mView.findViewById(R.id.bet_options_text));
        // Text of the match's chosen options, used below both to count selections and as the
        // summary.
        String text = mOptionsDataHolder.getSelectTexts(index);
        /**
         * lotteryId为19且在主视图时，直接在列表项中显示胜平负/让球胜平负选项
         */
        if (lotteryId == 19 && currentView == MAIN_VIEW) {
            View bet_option_open_llayout = mView.findViewById(R.id.bet_option_open_llayout);
            bet_option_open_llayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doOpenLotteryDialog(index, false);
                }
            });
            String[] odds = getOddsByLotteryId(match, lotteryId);
            int length = odds.length;
            Log.d("test", "======fillOdds.length====" + length);
            boolean[] selectStates = mOptionsDataHolder.getSelectIndex(index);
            /**
             * L18_TEXTS2是(胜负平)投注选项 请参看AppCfg.java
             */
            String[] txts = AppCfg.L18_TEXTS2;
            // getOddsByLotteryId leaves "-1" where an odds set is missing. When the first three
            // are all "-1", option 0 shows "暂未出售" across the full width, options 1 and 2 are
            // hidden, and 3 to 5 show their odds and selection colours.
            if ((odds[0].equals("-1") && odds[1].equals("-1") && odds[2].equals("-1"))) {
                View pm_v_line1 = mView.findViewById(R.id.pm_v_line1);
                View pm_v_line2 = mView.findViewById(R.id.pm_v_line2);
                if (!CheckUtil.isEmpty(pm_v_line1)) {
                    pm_v_line1.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(pm_v_line2)) {
                    pm_v_line2.setVisibility(View.GONE);
                }
                for (int i = 0; i < length; i++) {
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    if (i == 0) {
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        if (!CheckUtil.isEmpty(bet_option_llayout)) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                            layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
                            bet_option_llayout.setLayoutParams(layoutParams);
                        }
                        option.setVisibility(View.VISIBLE);
                        otv.setVisibility(View.GONE);
                        bet_option_text.setText("暂未出售");
                    } else {
                        bet_option_text.setText(txts[i]);
                        otv.setText((odds[i]));
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        if (!CheckUtil.isEmpty(bet_option_llayout)) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                            float w = 100 * JC258.screenWidthScale;
                            layoutParams.width = (int) w;
                            bet_option_llayout.setLayoutParams(layoutParams);
                        }
                        if (i < 3) {
                            otv.setVisibility(View.GONE);
                            option.setVisibility(View.GONE);
                        } else {
                            option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                            final TextView otv1 = ((TextView) option.findViewById(R.id.bet_option_odd));
                            TextView bet_option_text1 = ((TextView) option.findViewById(R.id.bet_option_text));
                            otv1.setText(odds[i]);
                            bet_option_text1.setText(txts[i]);
                            final int finalI = i;
                            option.setVisibility(View.VISIBLE);
                            otv1.setVisibility(View.VISIBLE);
                            otv1.setText(odds[i]);
                            if (selectStates[finalI]) {
                                option.setSelected(true);
                                otv1.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));
                                bet_option_text1.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));

                            } else {
                                option.setSelected(false);
                                otv1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                                bet_option_text1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            }

                            // An empty text shows "全部玩法". Otherwise split counts the entries:
                            // "a,b," gives 2, because split drops the trailing empty piece, and
                            // the label reads "已选2项".
                            if ((text == null) || text.equals("")) {
                                bet_options_text.setText("全部玩法");
                                bet_option_open.setBackgroundColor(getResources().getColor(R.color.play_md19_new_bg_d));
                                bet_options_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            } else {
                                String[] temp = text.split(",");
                                if (!CheckUtil.isEmpty(temp)) {
                                    bet_options_text.setText("已选" + temp.length + "项");
                                }
                                bet_option_open.setBackgroundColor(getResources().getColor(R.color.item_bet_option_bg_selected2));
                                bet_options_text.setTextColor(getResources().getColor(R.color.item_bet_option_bg_selected));
                            }
                        }
                    }
                }
            } else if ((odds[3].equals("-1") && odds[4].equals("-1") && odds[5].equals("-1"))) {
                View pm_v_line3 = mView.findViewById(R.id.pm_v_line3);
                View pm_v_line4 = mView.findViewById(R.id.pm_v_line4);
                if (!CheckUtil.isEmpty(pm_v_line3)) {
                    pm_v_line3.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(pm_v_line4)) {
                    pm_v_line4.setVisibility(View.GONE);
                }
                for (int i = 0; i < length; i++) {
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    final TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    if (i == 3) {
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        if (!CheckUtil.isEmpty(bet_option_llayout)) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                            layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
                            bet_option_llayout.setLayoutParams(layoutParams);
                        }
                        option.setVisibility(View.VISIBLE);
                        otv.setVisibility(View.GONE);
                        bet_option_text.setText("暂未出售");
                    } else {
                        bet_option_text.setText(txts[i]);
                        otv.setText((odds[i]));
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        if (!CheckUtil.isEmpty(bet_option_llayout)) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                            float w = 100 * JC258.screenWidthScale;
                            layoutParams.width = (int) w;
                            bet_option_llayout.setLayoutParams(layoutParams);
                        }
                        if (i > 3) {
                            otv.setVisibility(View.GONE);
                            option.setVisibility(View.GONE);
                        } else {
                            option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                            final TextView otv1 = ((TextView) option.findViewById(R.id.bet_option_odd));
                            TextView bet_option_text1 = ((TextView) option.findViewById(R.id.bet_option_text));
                            otv1.setText(odds[i]);
                            bet_option_text1.setText(txts[i]);
                            final int finalI = i;
                            option.setVisibility(View.VISIBLE);
                            otv1.setVisibility(View.VISIBLE);
                            otv1.setText(odds[i]);
                            if (selectStates[finalI]) {
                                option.setSelected(true);
                                otv1.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));
                                bet_option_text1.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));

                            } else {
                                option.setSelected(false);
                                otv1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                                bet_option_text1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            }
                            if ((text == null) || text.equals("")) {
                                bet_options_text.setText("全部玩法");
                                bet_option_open.setBackgroundColor(getResources().getColor(R.color.play_md19_new_bg_d));
                                bet_options_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            } else {
                                String[] temp = text.split(",");
                                if (!CheckUtil.isEmpty(temp)) {
                                    bet_options_text.setText("已选" + temp.length + "项");
                                }
                                bet_option_open.setBackgroundColor(getResources().getColor(R.color.item_bet_option_bg_selected2));
                                bet_options_text.setTextColor(getResources().getColor(R.color.item_bet_option_bg_selected));
                            }
                        }
                    }
                }
            } else {
                View pm_v_line1 = mView.findViewById(R.id.pm_v_line1);
                View pm_v_line2 = mView.findViewById(R.id.pm_v_line2);
                if (!CheckUtil.isEmpty(pm_v_line1)) {
                    pm_v_line1.setVisibility(View.VISIBLE);
                }
                if (!CheckUtil.isEmpty(pm_v_line2)) {
                    pm_v_line2.setVisibility(View.VISIBLE);
                }
                View pm_v_line3 = mView.findViewById(R.id.pm_v_line3);
                View pm_v_line4 = mView.findViewById(R.id.pm_v_line4);
                if (!CheckUtil.isEmpty(pm_v_line3)) {
                    pm_v_line3.setVisibility(View.VISIBLE);
                }
                if (!CheckUtil.isEmpty(pm_v_line4)) {
                    pm_v_line4.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < length; i++) {
                    Log.d("test", "=======i=======" + i);
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    final TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    otv.setText(odds[i]);
                    bet_option_text.setText(txts[i]);
                    final int finalI = i;
                    option.setVisibility(View.VISIBLE);
                    otv.setVisibility(View.VISIBLE);
                    LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                    if (!CheckUtil.isEmpty(bet_option_llayout)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                        float w = 100 * JC258.screenWidthScale;
                        layoutParams.width = (int) w;
                        bet_option_llayout.setLayoutParams(layoutParams);
                    }
                    otv.setText(odds[i]);
                    if (selectStates[finalI]) {
                        option.setSelected(true);
                        otv.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));
                        bet_option_text.setTextColor(getResources().getColor(R.color.play_md19_new_bg_s));

                    } else {
                        option.setSelected(false);
                        otv.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                        bet_option_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                    }
                    if ((text == null) || text.equals("")) {
                        bet_options_text.setText("全部玩法");
                        bet_option_open.setBackgroundColor(getResources().getColor(R.color.play_md19_new_bg_d));
                        bet_options_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                    } else {
                        String[] temp = text.split(",");
                        if (!CheckUtil.isEmpty(temp)) {
                            bet_options_text.setText("已选" + temp.length + "项");
                        }
                        bet_option_open.setBackgroundColor(getResources().getColor(R.color.item_bet_option_bg_selected2));
                        bet_options_text.setTextColor(getResources().getColor(R.color.item_bet_option_bg_selected));
                    }
                }
            }

        } else if (lotteryId == 19 && currentView == BASKET_VIEW) {
            bet_option_open.setBackgroundColor(getResources().getColor(R.color.item_bet_option_bg_selected2));
            bet_options_text.setTextColor(getResources().getColor(R.color.item_bet_option_bg_selected));
            if ((text == null) || text.equals("")) {
                bet_options_text.setText("展开投注选项");
            } else {
                bet_options_text.setText(text.substring(0, text.length() - 1));
            }
        } else {
            if ((text == null) || text.equals("")) {
                bet_options_text.setText("展开投注选项");
            } else {
                bet_options_text.setText(text.substring(0, text.length() - 1));
            }
        }
    }

    /**
     * Pass-mode 18 and 20 use the six merged odds with the same unavailable-half layout as
     * fillClosedItem, and also make unavailable options unclickable. Usable ones are reset to
     * unselected white before bindOptions hands them to the holder.
     */
    protected void fillOdds(View mView, MatchData match, int lotteryId, int matchIndex) {
        Log.d("test", "======fillOdds.lotteryId====" + lotteryId);

        if (((lotteryId == 18 || lotteryId == 20) && !single_pass)) {
            int id = lotteryId;
            String[] odds = getOddsByLotteryId(match, id);
            int length = odds.length;
            String[] txts = AppCfg.L18_TEXTS2;
            if ((odds[0].equals("-1") && odds[1].equals("-1") && odds[2].equals("-1"))) {
                for (int i = 0; i < length; i++) {
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    // 赔率
                    TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    // 投注选项
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    if (i == 0) {
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
                        bet_option_llayout.setLayoutParams(layoutParams);
                        option.setClickable(false);
                        option.setEnabled(false);
                        option.setVisibility(View.VISIBLE);
                        otv.setVisibility(View.GONE);
                        bet_option_text.setText("暂未出售");
                    } else {
                        bet_option_text.setText(txts[i]);
                        otv.setText((odds[i]));
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                        float w = 100 * JC258.screenWidthScale;
                        layoutParams.width = (int) w;
                        bet_option_llayout.setLayoutParams(layoutParams);

                        if (i < 3) {
                            option.setClickable(false);
                            option.setEnabled(false);
                            otv.setVisibility(View.GONE);
                            option.setVisibility(View.GONE);
                        } else {
                            option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                            TextView otv1 = ((TextView) option.findViewById(R.id.bet_option_odd));
                            TextView bet_option_text1 = ((TextView) option.findViewById(R.id.bet_option_text));
                            option.setSelected(false);
                            option.setClickable(true);
                            option.setEnabled(true);
                            otv1.setVisibility(View.VISIBLE);
                            option.setVisibility(View.VISIBLE);
                            otv1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            bet_option_text1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));

                        }
                    }
                }
            } else if ((odds[3].equals("-1") && odds[4].equals("-1") && odds[5].equals("-1"))) {
                for (int i = 0; i < length; i++) {
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    final TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    if (i == 3) {
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
                        bet_option_llayout.setLayoutParams(layoutParams);
                        option.setClickable(false);
                        option.setEnabled(false);
                        option.setVisibility(View.VISIBLE);
                        otv.setVisibility(View.GONE);
                        bet_option_text.setText("暂未出售");
                    } else {
                        bet_option_text.setText(txts[i]);
                        otv.setText((odds[i]));
                        LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                        float w = 100 * JC258.screenWidthScale;
                        layoutParams.width = (int) w;
                        bet_option_llayout.setLayoutParams(layoutParams);
                        if (i > 3) {
                            option.setClickable(false);
                            option.setEnabled(false);
                            otv.setVisibility(View.GONE);
                            option.setVisibility(View.GONE);
                        } else {
                            option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                            TextView otv1 = ((TextView) option.findViewById(R.id.bet_option_odd));
                            TextView bet_option_text1 = ((TextView) option.findViewById(R.id.bet_option_text));
                            option.setSelected(false);
                            option.setClickable(true);
                            option.setEnabled(true);
                            otv1.setVisibility(View.VISIBLE);
                            option.setVisibility(View.VISIBLE);
                            otv1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            bet_option_text1.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));

                        }
                    }
                }
            } else {
                for (int i = 0; i < length; i++) {
                    View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                    TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    bet_option_text.setText(txts[i]);
                    LinearLayout bet_option_llayout = ((LinearLayout) mView.findViewById(R.id.bet_option_llayout));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bet_option_llayout.getLayoutParams();
                    float w = 100 * JC258.screenWidthScale;
                    layoutParams.width = (int) w;
                    bet_option_llayout.setLayoutParams(layoutParams);
                    otv.setText((odds[i]));
                    option.setSelected(false);
                    option.setClickable(true);
                    option.setEnabled(true);
                    otv.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    otv.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                    bet_option_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                }
            }
        } else {
            // Other ids only set odds text. Id 20 (single-pass here) also takes its option labels
            // from AppCfg.L20_TEXTS.
            String[] odds = getOddsByLotteryId(match, lotteryId);
            int length = odds.length;
            for (int i = 0; i < length; i++) {
                View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
                TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
                otv.setText(odds[i]);
                if (lotteryId == 20) {
                    String[] txts = AppCfg.L20_TEXTS;
                    TextView bet_option_text = ((TextView) option.findViewById(R.id.bet_option_text));
                    bet_option_text.setText(txts[i]);
                }
            }
        }
    }

    /**
     * 填充混合过关中单个玩法的赔率
     */
    protected void fillOdds2(View mView, MatchData match, int lotteryId) {
        // Unlike fillOdds, the odds are never merged, so each mixed sub-view shows only its own
        // lottery's odds.
        String[] odds = getOddsByLotteryId2(match, lotteryId);
        int length = odds.length;
        for (int i = 0; i < length; i++) {
            View option = mView.findViewById(AppCfg.OPTIONS_RES[i]);
            TextView otv = ((TextView) option.findViewById(R.id.bet_option_odd));
            otv.setText(odds[i]);
        }
    }

    /**
     * 获取比赛对应玩法的赔率，18/20过关和19时合并为6项
     */
    private String[] getOddsByLotteryId(MatchData match, int lotteryId) {
        String[] odds;
        // pureOdds take precedence over the mixOdds list for the other ids.
        if ((lotteryId == 18 || lotteryId == 20) && !single_pass || lotteryId == 19) {
            odds = new String[]{"-1", "-1", "-1", "-1", "-1", "-1"};
            for (OddsLotteryMap map : match.mixOdds) {
                if (map.LotteryId == 18) {
                    odds[0] = map.Odds[0];
                    odds[1] = map.Odds[1];
                    odds[2] = map.Odds[2];
                } else if (map.LotteryId == 20) {
                    odds[3] = map.Odds[0];
                    odds[4] = map.Odds[1];
                    odds[5] = map.Odds[2];
                }
            }
        } else {
            odds = match.pureOdds;
            if (odds == null) {
                for (OddsLotteryMap map : match.mixOdds) {
                    if (map.LotteryId == lotteryId) {
                        odds = map.Odds;
                        break;
                    }
                }
            }
        }
        return odds;
    }

    /**
     * 获取比赛单个玩法的赔率
     */
    private String[] getOddsByLotteryId2(MatchData match, int lotteryId) {
        // Odds for exactly one lottery id, used by the mixed sub-views so 18 and 20 are not
        // combined.
        String[] odds = match.pureOdds;
        if (odds == null) {
            for (OddsLotteryMap map : match.mixOdds) {
                if (map.LotteryId == lotteryId) {
                    odds = map.Odds;
                    break;
                }
            }
        }
        return odds;
    }

    protected void bindOptions(View mView, MatchData match, final int mIndex, int lotteryId, boolean isDialog) {
        String[] odds = getOddsByLotteryId(match, lotteryId);
        // The number of option views bound matches the odds count, six in the merged case.
        int count = odds.length;
        View[] options = new View[count];
        for (int i = 0; i < count; i++) {
            int optionId = AppCfg.OPTIONS_RES[i];
            options[i] = mView.findViewById(optionId);
        }
        // In dialog mode the buffered binder is used. The dialog's OK calls
        // flushOptionsViewsBuffer and cancel calls clearOptionsBuffer.
        if (showOptionsWithDialog) {
            mOptionsDataHolder.bindOptionsViewsWithBuffer(mView, mIndex, lotteryId, options, onSelectChangedListener, isDialog);
        } else {
            mOptionsDataHolder.bindOptiosViews(mView, mIndex, lotteryId, options, onSelectChangedListener, isDialog);
        }
    }

    /*
     * 给选项绑数据
     */
    protected void bindOptions2(View mView, MatchData match, final int mIndex, int lotteryId, boolean isDialog, boolean isAutoPump, Dialog dialog) {
        Log.d("test", "====bindOptions.lotteryId=====>" + lotteryId);
        // 获取赔率
        String[] odds = getOddsByLotteryId2(match, lotteryId);
        int count = odds.length;
        // 获取投注选项
        View[] options = new View[count];
        for (int i = 0; i < count; i++) {
            int optionId = AppCfg.OPTIONS_RES[i];
            options[i] = mView.findViewById(optionId);
        }
        if (showOptionsWithDialog) {
            mOptionsDataHolder.bindOptionsViewsWithBuffer(mView, mIndex, lotteryId, options, onSelectChangedListener, isDialog);
        } else {
            mOptionsDataHolder.bindOptiosViews(mView, mIndex, lotteryId, options, onSelectChangedListener, isDialog);
        }
    }

    // =======================================MAIN_VIEW==================================================================
    // ========================================BASKET_VIEW===============================================================
    protected View basketView = null;
    protected ListView bet_select_list = null;
    protected View bet_basket_detail = null;
    protected TextView bet_basket_prize = null;
    protected TextView bet_basket_count = null;
    protected TextView bet_basket_money = null;
    protected TextView basket_pass_method_text = null;
    protected TextView bet_shaidan_ratio = null;
    protected TextView bet_shaidan_type = null;

    protected EditText basket_edit_multiple = null;
    protected View match_bet_bt_submit = null;
    protected View match_bet_bt_youhua = null;
    protected View bet_show_plan = null;
    protected Button show_plan_ratio;
    protected Button show_plan_type;
    protected LinearLayout act_bb2_llayout_sd_content;

    protected BetSelectAdapter mSelectAdapter = null;
    /**
     * Copy of the holder's selected indexes, refreshed in doCalculate through resetSelectData.
     * BetSelectAdapter and the bet checks read this copy.
     */
    protected List<Integer> selectIndexes = null;
    /**
     * Last calculation result. It is null when nothing is selected or pass mode has fewer than 2
     * matches. doBet, goBetDetail and goBonusYouHua do nothing while it is null.
     */
    protected CalcuHelper mCalcuHelper = null;

    protected ImageView bet_select_dialog_up = null;
    protected Dialog showDialog = null;

    private boolean isUserCheck = true;

    void initBasketView(View basket) {
        basketView = basket;
        initBasketHeader2();
        bet_select_list = (ListView) basket.findViewById(R.id.bet_select_list);
        handerView = basket.findViewById(R.id.handerView);
        act_bbh_txt_name = (TextView) basket.findViewById(R.id.act_bbh_txt_name);
        act_bbh_txt_balance = (TextView) basket.findViewById(R.id.act_bbh_txt_balance);
        // The account strip starts hidden without a session id; setUserInfo decides later
        // visibility.
        if (JC258.sid == null) {
            handerView.setVisibility(View.GONE);
        } else {
            handerView.setVisibility(View.VISIBLE);
        }
        bet_select_dialog_up = (ImageView) basket.findViewById(R.id.bet_select_dialog_up);
        act_bb2_v_shadow = basket.findViewById(R.id.act_bb2_v_shadow);

        act_bb2_v_shadow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the shadow closes both the drawer and the shadow.
                act_bb2_llayout_dialog.setVisibility(View.GONE);
                act_bb2_v_shadow.setVisibility(View.GONE);
            }
        });
        bet_select_dialog_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer and shadow toggle together. On opening, the optimization button shows
                // dark when dans exist, because onClick ignores optimization then, and the pass
                // boxes are rebuilt.
                act_bb2_llayout_dialog.setVisibility(act_bb2_llayout_dialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                act_bb2_v_shadow.setVisibility(act_bb2_v_shadow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (act_bb2_llayout_dialog.getVisibility() == View.VISIBLE) {
                    int dan = mOptionsDataHolder.getDanCount();
                    if (dan > 0) {
                        match_bet_bt_youhua.setBackgroundResource(R.drawable.btn_youhua_dark);
                    } else {
                        match_bet_bt_youhua.setBackgroundResource(R.drawable.btn_youhua_green);
                    }
                    showPassMethod();
                }
            }
        });
        act_bb2_llayout_dialog = (LinearLayout) basket.findViewById(R.id.act_bb2_llayout_dialog);
        // An empty click listener makes the drawer consume taps, so they do not reach the views
        // behind it.
        act_bb2_llayout_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        bet_basket_prize = (TextView) basket.findViewById(R.id.bet_basket_prize);
        bet_basket_prize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBetDetail();
            }
        });
        bet_basket_count = (TextView) basket.findViewById(R.id.bet_basket_count);
        bet_basket_money = (TextView) basket.findViewById(R.id.bet_basket_money);
        basket_pass_method_text = (TextView) basket.findViewById(R.id.basket_pass_method_text);

        bet_shaidan_ratio = (TextView) basket.findViewById(R.id.bet_shaidan_ratio);
        bet_shaidan_type = (TextView) basket.findViewById(R.id.bet_shaidan_type);

        basket_edit_multiple = (EditText) basket.findViewById(R.id.basket_edit_multiple);
        basket_edit_multiple.addTextChangedListener(new MultipleEditListener());
        match_bet_bt_submit = basket.findViewById(R.id.match_bet_bt_submit);
        match_bet_bt_submit.setOnClickListener(this);
        match_bet_bt_youhua = basket.findViewById(R.id.match_bet_bt_youhua);
        match_bet_bt_youhua.setOnClickListener(this);

        bet_show_plan = basket.findViewById(R.id.bet_show_plan);
        act_bb2_llayout_sd_content = (LinearLayout) basket.findViewById(R.id.act_bb2_llayout_sd_content);
        act_bb2_llayout_sd_content.setVisibility(View.GONE);
        bet_show_plan.setSelected(false);
        bet_show_plan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning sharing off resets through clearPlanShow. Turning it on stores is_bask 1
                // and a 2% ratio directly, without the dialog.
                if (bet_show_plan.isSelected()) {
                    bet_show_plan.setSelected(false);
                    act_bb2_llayout_sd_content.setVisibility(View.GONE);
                    clearPlanShow();
                } else {
                    bet_show_plan.setSelected(true);
                    act_bb2_llayout_sd_content.setVisibility(View.VISIBLE);
                    is_bask = 1;
                    show_plan_ratio.setText("" + 2 + "%");
                    comm_pct = temp_comm_pct = 2;
                }
            }
        });

        show_plan_ratio = (Button) basket.findViewById(R.id.show_plan_ratio);
        show_plan_ratio.setText("" + 2 + "%");
        temp_comm_pct = 2;
        show_plan_ratio.setOnClickListener(showPlanListener);
        show_plan_type = (Button) basket.findViewById(R.id.show_plan_type);
        show_plan_type.setSelected(true);
        show_plan_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show_plan_type.setSelected(!show_plan_type.isSelected());
                // The selected state stands for privacy 3, deselected for 9.
                privacy_type = show_plan_type.isSelected() ? 3 : 9;
            }
        });

        mSelectAdapter = new BetSelectAdapter();
        selectIndexes = new ArrayList<Integer>();
        bet_select_list.setAdapter(mSelectAdapter);
        initPrizeCardViews(basket);

        // Ids 24 to 28 have no bonus optimization button.
        if (lotteryId == 24 || lotteryId == 25 || lotteryId == 26 || lotteryId == 27 || lotteryId == 28) {
            match_bet_bt_youhua.setVisibility(View.GONE);
        }
    }

    /**
     * Single-pass hides the picker and only recalculates. Otherwise it resets all seven boxes,
     * shows maxPass-1 of them, checks the ones in getPassMethods and disables values not above the
     * dan count. For example, 4 matches with no dans show 2, 3 and 4, with 4 checked by default.
     */
    private void showPassMethod() {
        LinearLayout select_pass_method = (LinearLayout) basketView.findViewById(R.id.select_pass_method);
        TextView act_bb2_txt_pass_method_title = (TextView) basketView.findViewById(R.id.act_bb2_txt_pass_method_title);
        if (single_pass) {
            select_pass_method.setVisibility(View.GONE);
            act_bb2_txt_pass_method_title.setText("过关方式  " + "单关");
            doCalculate(false);
        } else {
            act_bb2_txt_pass_method_title.setText("过关方式");
            int sCount = mOptionsDataHolder.getSelectIndexes().size();
            select_pass_method.setVisibility(sCount > 1 ? View.VISIBLE : View.GONE);
            int maxPass = getMaxDanCount() + 1;
            if (maxPass > sCount) {
                maxPass = sCount;
            }

            int[] tempPass = getPassMethods();
            for (int i = 0; i < 7; i++) {
                CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                // Listeners attached by an earlier call are still present, so these unchecks fire
                // them too. Passes where no box is checked are ignored by their size != 0 test.
                cb.setChecked(false);
                cb.setVisibility(View.INVISIBLE);
            }
            Log.d("test", "=====sCount===" + sCount + ",maxPass===" + maxPass + ",tempPass.size====>" + tempPass.length);
            for (int i = 0; i < maxPass - 1; i++) {
                final CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                cb.setVisibility(View.VISIBLE);
                // Attached before the boxes are checked below, so the initial checks also run this
                // listener, storing the set and recalculating.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        List<Integer> checked = new ArrayList<Integer>();
                        for (int i = 0; i < passRes.length; i++) {
                            CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                            if (cb.isChecked()) {
                                checked.add(i + 2);
                            }
                        }
                        int size = checked.size();
                        Log.d("test", "=====onCheckedChanged.size====" + size);
                        if (size != 0) {
                            int[] tempPass = new int[size];
                            for (int k = 0; k < size; k++) {
                                tempPass[k] = checked.get(k);
                            }
                            // Only a changed set is stored. The text is updated and the totals
                            // recalculated without a progress dialog.
                            if (!isSame(tempPass, passMethod)) {
                                passMethod = tempPass;
                                updatePassMethodText();
                                doCalculate(false);
                            }
                        }
                    }
                });
                if (inArray(tempPass, i + 2)) {
                    cb.setChecked(true);
                }
                int dan = getDanCount();
                Log.d("test", "======dan=====>" + dan);
                if (i < dan - 1) {
                    cb.setChecked(false);
                    cb.setClickable(false);
                    cb.setEnabled(false);
                } else {
                    cb.setClickable(true);
                    cb.setEnabled(true);
                }
            }
            // One final silent calculation after the boxes are set, which also covers the case
            // where nothing changed.
            doCalculate(false);
        }
    }

    private void clearPassMethod() {
        LinearLayout select_pass_method = (LinearLayout) basketView.findViewById(R.id.select_pass_method);
        TextView act_bb2_txt_pass_method_title = (TextView) basketView.findViewById(R.id.act_bb2_txt_pass_method_title);
        if (single_pass) {
            select_pass_method.setVisibility(View.GONE);
            act_bb2_txt_pass_method_title.setText("过关方式  " + "单关");
        } else {
            act_bb2_txt_pass_method_title.setText("过关方式");
            int sCount = mOptionsDataHolder.getSelectIndexes().size();
            select_pass_method.setVisibility(sCount > 1 ? View.VISIBLE : View.GONE);
            // Unlike showPassMethod, no boxes are made visible, and the existing listeners see
            // each uncheck.
            for (int i = 0; i < 7; i++) {
                CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                cb.setVisibility(View.INVISIBLE);

                cb.setClickable(true);
                cb.setEnabled(true);
                cb.setChecked(false);

            }
        }
    }

    private void initBasketHeader2() {
        initHeaderStyle(basketView);

        RelativeLayout app_header_rlayout_left = (RelativeLayout) basketView.findViewById(R.id.app_header_rlayout_left);
        app_header_rlayout_left.setVisibility(View.VISIBLE);
        app_header_rlayout_left.setOnClickListener(this);

        ((TextView) basketView.findViewById(R.id.app_header_title)).setText("投注确认");
    }

    /**
     * Header variant with "返回" and "清空" buttons, which onClick routes to back and clear-all.
     */
    private void initBasketHeader() {
        initHeaderStyle(basketView);

        Button leftButton = (Button) basketView.findViewById(R.id.app_header_left_button);
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        Button rightButton = (Button) basketView.findViewById(R.id.app_header_right_button);
        rightButton.setText("清空");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        ((TextView) basketView.findViewById(R.id.app_header_title)).setText("竞彩投注确认");
    }

    /**
     * Syncs the basket's copy with the holder and redraws the basket list.
     */
    private void resetSelectData(List<Integer> data) {
        selectIndexes.clear();
        selectIndexes.addAll(data);
        mSelectAdapter.notifyDataSetChanged();
    }

    /**
     * 删除（竞彩篮子当中）一个选中的比赛
     *
     * @param matchIndex
     */
    private void deleteMatch(int matchIndex) {
        mOptionsDataHolder.clearStatesOnIndex(matchIndex);
        // The Integer object makes remove drop the value, not the element at that position.
        selectIndexes.remove(new Integer(matchIndex));
        mSelectAdapter.notifyDataSetChanged();

        // Only pass-mode 18 and 20 and lottery 19 rebuild the pass picker after a delete.
        if (!(((lotteryId == 18 || lotteryId == 20) && !single_pass) || lotteryId == 19)) {
            return;
        }
        if (single_pass) {
            return;
        }
        showPassMethod();

    }

    /**
     * 删除（竞彩篮子当中）所有选中的比赛
     */
    private void cleanSelectMatches() {
        for (int index : selectIndexes) {
            mOptionsDataHolder.clearStatesOnIndex(index);
        }
        selectIndexes.clear();
        mSelectAdapter.notifyDataSetChanged();
        /*
         * 取消全部选中比赛后需要填充未选中的比赛项
         */
        doResetMatchesList();

    }

    private void clearBetBasket() {
        int size = selectIndexes.size();
        for (int i = 0; i < size; i++) {
            int index = selectIndexes.get(i);
            mOptionsDataHolder.clearStatesOnIndex(index);
        }
        selectIndexes.clear();
        mSelectAdapter.notifyDataSetChanged();
        // Setting "1" triggers MultipleEditListener before the calculation below runs.
        basket_edit_multiple.setText("1");
        doCalculate(false);
    }

    private void goBonusYouHua() {
        // Pass mode needs 2 matches and a checked pass box, single-pass needs 1. Totals above 100
        // bets or 99998 yuan are refused, and a null mCalcuHelper skips the rest without a
        // message.
        if (!single_pass && selectIndexes.size() < 2) {
            UiHelper.toast(this, "过关奖金优化，请至少选择2场比赛！");
            return;
        } else if (single_pass && selectIndexes.size() < 1) {
            UiHelper.toast(this, "单关奖金优化，请至少选择1场比赛！");
            return;
        }

        int size = 0;
        if (!single_pass) {
            List<Integer> checked = new ArrayList<Integer>();
            for (int i = 0; i < passRes.length; i++) {
                CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                if (cb.isChecked()) {
                    checked.add(i + 2);
                }
            }
            size = checked.size();
            Log.d("test", "======doBet.size=====>" + size);
            if (size == 0) {
                UiHelper.toast(this, "过关模式奖金优化必须选择过关方式！");
                return;
            }
        }
        if (mCalcuHelper != null) {
            if (mCalcuHelper.getBetCount() > 100) {
                UiHelper.toast(this, "总投注数需在100以内才能进行优化");
                return;
            }
            if (mCalcuHelper.getBetMoney() > 99998) {
                UiHelper.toast(this, "总投注金额需在99998元以内才能进行优化");
                return;
            }
            final BetOrder computeOrder = mCalcuHelper.getBetOrder();
            // The order goes through CacheDao. The extras carry only the totals, the mode, the
            // show-plan settings and the pass count.
            CacheDao.cacheBetOrder(computeOrder);
            final int money = mCalcuHelper.getBetMoney();

            String strMul = basket_edit_multiple.getText().toString();
            if (strMul.equals("")) {
                basket_edit_multiple.setText("1");
                strMul = "1";
            }

            Intent intent = new Intent(this, JcBetBonusYouActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("bet_money", money);
            bundle.putInt("unit_share_amt", mCalcuHelper.getBetMoney());
            bundle.putDouble("est_prz", mCalcuHelper.getHighestPrize());
            bundle.putInt("lotteryId", lotteryId);
            bundle.putBoolean("single_pass", single_pass);
            bundle.putInt("is_bask", is_bask);
            bundle.putInt("privacy_type", privacy_type);
            bundle.putInt("comm_pct", comm_pct);
            bundle.putInt("rq_state", rq_state);
            bundle.putInt("RQSTATE_RQ", RQSTATE_RQ);
            bundle.putInt("RQSTATE_FRQ", RQSTATE_FRQ);
            bundle.putString("show_plan_ratio", show_plan_ratio.getText().toString().trim());
            bundle.putInt("passres", size);
            bundle.putString("mulibt", strMul);
            intent.putExtras(bundle);
            // Request code 2002. A 2222 result resets the basket in onActivityResult.
            startActivityForResult(intent, 2002);
        }
    }

    private void goBetDetail() {
        if (mCalcuHelper != null) {
            if (mCalcuHelper.getBetOrder() == null) {
                return;
            }
            CacheDao.cacheBetOrder(mCalcuHelper.getBetOrder());

            int count = selectIndexes.size();
            double prize = 0;
            if (mCalcuHelper != null) {
                prize = mCalcuHelper.getHighestPrize();
            }
            // Pass text: for example {2,3} gives "2串1，3串1", with its trailing comma removed below.
            // {1} in pass mode gives an empty string, and single-pass gives "单关".
            int[] pass = getPassMethods();

            StringBuffer sb = new StringBuffer("");
            if (single_pass) {
                sb.append("单关");
            } else {
                if (pass[0] > 1) {
                    for (int p : pass) {
                        sb.append(p).append("串1，");
                    }
                }
            }
            String passText = sb.toString();
            if (!CheckUtil.isEmpty(passText) && !single_pass) {
                passText = passText.substring(0, passText.length() - 1);
            }

            Intent intent = new Intent(this, BetDetailActivity2.class);
            intent.putExtra("detail_count", count);
            intent.putExtra("detail_pass", passText);
            intent.putExtra("detail_prize", prize);
            intent.putExtra("detail_prize_factor", getPrizeFactor());
            intent.putExtra("detail_lid", lotteryId);

            startActivity(intent);
        }
    }

    /**
     * Builds "过关方式：" followed by the pass values. For example {2,4} gives "过关方式：2串1，4串1". A
     * trailing "，" is dropped, and {1} in pass mode leaves only the prefix.
     */
    private void updatePassMethodText() {
        int[] pass = getPassMethods();

        StringBuffer sb = new StringBuffer("过关方式：");
        if (single_pass) {
            sb.append("单关");
        } else {
            if (pass[0] > 1) {
                for (int p : pass) {
                    sb.append(p).append("串1，");
                }
            }
        }
        if (sb.toString().endsWith("，")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        basket_pass_method_text.setText(sb.toString());
    }

    /**
     * 更新投注篮子里的注数、金额和最高奖金
     */
    private void updateCalculateData() {
        int count = 0;
        int money = 0;
        double prize = 0;

        // A null helper shows 0 bets, 0 yuan and a zero prize.
        if (mCalcuHelper != null) {
            count = mCalcuHelper.getBetCount();
            money = mCalcuHelper.getBetMoney();
            prize = mCalcuHelper.getHighestPrize();
            Log.d("tg", "JCBetActivity2/prize/" + prize);
        }
        bet_basket_prize.setText(Html.fromHtml("<u>" + NumberUtil.doubleToString(prize) + "元，明细</u>"));
        bet_basket_count.setText(count + "注");
        bet_basket_money.setText(money + "元");
    }

    /**
     * 计算包括
     * <ul>
     * <li>下注数目，</li>
     * <li>下注金额，</li>
     * <li>下注最大奖金</li>
     * </ul>
     *
     * @param showProgress 是否显示进度条
     */
    private void doCalculate(boolean showProgress) {
        Log.d("test", "=====doCalculate======111111111");
        // The order combines the holder's selections (danGuan 1 only for single-pass 18 and 20),
        // the validated pass set and the multiplier. An empty multiplier becomes "1".
        BetOrder order = new BetOrder();
        int danGuan = ((lotteryId == 18 || lotteryId == 20) && single_pass) ? 1 : 0;
        order = mOptionsDataHolder.fillSelectOptions(order, danGuan);
        Log.d("test", "=====doCalculate======22222222");
        order.passMethods = getPassMethods();
        Log.d("test", "=====doCalculate======3333333");
        String strMul = basket_edit_multiple.getText().toString();
        if (strMul.equals("")) {
            basket_edit_multiple.setText("1");
            strMul = "1";
        }
        order.multiple = Integer.parseInt(strMul);
        // The basket copy is synced before the size check, so the check and the adapter use the
        // same selection.
        resetSelectData(mOptionsDataHolder.getSelectIndexes());
        Log.d("test", "=====doCalculate======4444444.mOptionsDataHolder.getSelectIndexes().size===>" + mOptionsDataHolder.getSelectIndexes().size());
        // For example, pass mode with one match clears the helper and shows zeros without running
        // the task.
        if (order.selectMatches == null || order.selectMatches.isEmpty() || (selectIndexes.size() < 2 && !single_pass)) {
            Log.d("test", "=====doCalculate======55555.11111");
            mCalcuHelper = null;
            updateCalculateData();
        } else {
            Log.d("test", "=====doCalculate======555555.22222");
            CalculateTask task = new CalculateTask(showProgress);
            task.execute(new BetOrder[]{order});
        }
    }

    /**
     * 异步计算完成后更新结果
     *
     * @param helper
     */
    private void onCalculateFinished(CalcuHelper helper) {
        // The new helper replaces the old one only when the task returns a result; see
        // onPostExecute.
        this.mCalcuHelper = helper;
        updateCalculateData();
    }

    private int getDanCount() {
        return mOptionsDataHolder.getDanCount();
    }

    /**
     * 显示登录界面
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity2.class);
        // Request code 101 refreshes prize-card info on return.
        startActivityForResult(intent, 101);
    }

    /**
     * 投注请求入口
     */
    private void doBet() {
        // Checks mirror goBonusYouHua: match count, then a checked pass box read directly from the
        // basket's checkboxes. Login is requested only when a calculation exists.
        if (!single_pass && selectIndexes.size() < 2) {
            UiHelper.toast(this, "过关投注，请至少选择2场比赛！");
            return;
        } else if (single_pass && selectIndexes.size() < 1) {
            UiHelper.toast(this, "单关投注，请至少选择1场比赛！");
            return;
        }

        if (!single_pass) {
            List<Integer> checked = new ArrayList<Integer>();
            for (int i = 0; i < passRes.length; i++) {
                CheckBox cb = (CheckBox) basketView.findViewById(passRes[i]);
                if (cb.isChecked()) {
                    checked.add(i + 2);
                }
            }
            final int size = checked.size();
            Log.d("test", "======doBet.size=====>" + size);
            if (size == 0) {
                UiHelper.toast(this, "过关模式投注必须选择过关方式！");
                return;
            }
        }
        if (mCalcuHelper != null) {
            if (JC258.sid == null) {
                goLogin();
            } else {
                commitBet();
            }
        }
    }

    /**
     * 投注请求
     */
    private void commitBet() {
        // Sends the calculated order, not the live selection. Returns quietly when the order has
        // no matches.
        BetOrder order = mCalcuHelper.getBetOrder();
        if (order == null || order.selectMatches == null || order.selectMatches.isEmpty()) {
            return;
        }
        // Pass-mode 18 and 20 take the lottery id from the active tab: rq_state 1 gives 20, 0
        // gives 18, and 2 gives 19.
        if (((lotteryId == 18 || lotteryId == 20) && !single_pass)) {
            if (rq_state == 1) {
                order.lottery_id = 20;
            } else if (rq_state == 0) {
                order.lottery_id = 18;
            } else {
                order.lottery_id = 19;
            }
        } else {
            order.lottery_id = lotteryId;
        }
        order.project_type = 1;
        order.bet_mode = 1;
        order.reserve_flag = 0;
        order.reserve_share = 0;
        order.is_bask = is_bask;
        order.privacy_type = privacy_type;
        order.comm_pct = comm_pct;
        // 竞足也有动态提成
        if (lotteryId == 19 || ((lotteryId == 18 || lotteryId == 20) && !single_pass)) {
            // The percentage is taken as the first character of the ratio button text. For
            // example, "3%" gives 3, which fits the single-digit 0% to 5% choices.
            String pctStr = show_plan_ratio.getText().toString().trim();
            if (!CheckUtil.isEmpty(pctStr)) {
                order.comm_pct = Integer.parseInt(pctStr.substring(0, 1));
            }
        }
        // One share holding the whole amount, so total_amt equals unit_share_amt.
        order.share_cnt = 1;
        order.unit_share_amt = mCalcuHelper.getBetMoney();

        order.init_share = order.share_cnt;
        order.total_amt = order.unit_share_amt;
        order.est_prz = mCalcuHelper.getHighestPrize();
        // Restores "1" in the field; the order keeps its own multiple.
        if (basket_edit_multiple.getText().toString().equals("")) {
            basket_edit_multiple.setText("1");
        }
        // 18/20过关时标记为胜平负混合
        if (lotteryId == 18 || lotteryId == 20) {
            if (!single_pass) {
                order.isFootBallSpfAll = true;
            } else {
                order.isFootBallSpfAll = false;
            }
        } else {
            order.isFootBallSpfAll = false;
        }
        Log.d("test", "====commitBet====>" + order.toString());
        final ReqBet request = new ReqBet(this, order, single_pass);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (request.isSuccessed()) {
                    onBetSuccessed();
                } else {
                    UiHelper.toast(JCBetActivity2.this, request.getMsg());
                }
            }

        };
        // Success resets the basket in onBetSuccessed. Failure shows the server message.
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /**
     * 显示投注成功
     */
    private void onBetSuccessed() {
        // Same reset as result 2222, plus a success dialog and the optimization button reset,
        // since no dans remain.
        mOptionsDataHolder.clearAllDan();
        reqUserBalance();
        clearBetBasket();
        clearPassMethod();
        act_bb2_llayout_sd_content.setVisibility(View.GONE);
        clearPlanShow();
        mViewPager.setCurrentItem(MAIN_VIEW, true);
        UiHelper.buildCustomAffirmDialog(this, "提示", "恭喜您投注成功！");
        match_bet_bt_youhua.setBackgroundResource(R.drawable.btn_youhua_green);
    }

    private void onMultipleChanged(int multiple) {
        if (mCalcuHelper != null) {
            // Only values from 1 to 99999 are written into the cached order. The totals are then
            // redrawn from mCalcuHelper either way.
            if ((multiple > 0) && (multiple < 100000)) {
                mCalcuHelper.getBetOrder().multiple = multiple;
            }
        }
        updateCalculateData();
    }

    // ==============================加奖卡信息======================================
    private View bet_prize_card = null;
    private TextView bet_prize_card_text = null;

    private void initPrizeCardViews(View parent) {
        bet_prize_card = parent.findViewById(R.id.bet_prize_card);
        bet_prize_card_text = ((TextView) parent.findViewById(R.id.bet_prize_card_text));
        // Not clickable until requestPrizeCardInfo finds an unused card.
        bet_prize_card.setClickable(false);
        bet_prize_card.setOnClickListener(this);
        requestPrizeCardInfo();
    }

    private void requestPrizeCardInfo() {
        if (JC258.sid != null) {
            final GetPrizeCards request = new GetPrizeCards(this);
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    PrizeCardInfo info = request.getPrizeCardInfo();
                    if (info != null) {
                        // Three states: an applied card is shown selected with its expiry and
                        // can't be tapped, an unused card can be tapped, and no card hides the
                        // view.
                        if (info.HaveCard) {
                            bet_prize_card.setVisibility(View.VISIBLE);
                            if (info.IsApplyCard) {
                                /**
                                 * 已启用，不可操作
                                 */
                                bet_prize_card.setSelected(true);
                                bet_prize_card.setClickable(false);
                                bet_prize_card_text.setText("您启用的加奖卡" + info.DeadTime + "之前有效");
                                bet_prize_card_text.setTextColor(getResources().getColor(R.color.jjk_font_s));
                            } else {
                                /**
                                 * 有加奖卡，未启用，可操作
                                 */
                                bet_prize_card.setSelected(false);
                                bet_prize_card.setClickable(true);
                                bet_prize_card_text.setText("加奖卡");
                                bet_prize_card_text.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
                            }
                        } else {
                            /**
                             * 无加奖卡，不可操作
                             */
                            bet_prize_card.setSelected(false);
                            bet_prize_card.setClickable(false);
                            bet_prize_card.setVisibility(View.GONE);
                            bet_prize_card_text.setText("无加奖卡");
                            bet_prize_card_text.setTextColor(getResources().getColor(R.color.jjk_font_n));

                        }
                    }
                }
            };
            JcRequestProxy proxy = new JcRequestProxy(this, request, callback, false, false);
            proxy.execute();
        }
    }

    private void doApplayPrizeCard() {
        if (JC258.sid != null) {
            // Confirms before applying. The first listener is the cancel action and does nothing.
            UiHelper.buildCustomAffirmDialog(this, "启用加奖卡", "竞彩加奖卡开启后24小时内，所有个人代购订单中奖后都会被加奖，您确认现在开启吗？", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestApplayPrizeCard();
                }
            });
        }
    }

    private void requestApplayPrizeCard() {
        final ApplyPrizeCard request = new ApplyPrizeCard(this);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                boolean success = request.isApplySuccessed();
                if (success) {
                    bet_prize_card.setSelected(true);
                    bet_prize_card.setClickable(false);
                    UiHelper.buildCustomAffirmDialog(JCBetActivity2.this, "加奖卡启用成功", "您启用的加奖卡在24小时内有效。");
                    // Info is fetched again after success so the text shows the card's expiry.
                    requestPrizeCardInfo();
                } else {
                    bet_prize_card.setSelected(false);
                    UiHelper.toast(JCBetActivity2.this, "加奖卡启用失败！");
                }
            }

        };
        JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
        proxy.execute();
    }

    /*
     * 奖金因子
     */
    private int getPrizeFactor() {
        // 1 for single-pass 19 or 28 and 2 for everything else. The same value goes to CalcuHelper
        // and the detail screen.
        return (single_pass && (lotteryId == 19 || lotteryId == 28)) ? 1 : 2;
    }

    /**
     * Steps the multiplier down with a floor of 1. For example, "1" stays "1", and empty text
     * becomes "1".
     */
    public void doReduceMultiple(View v) {
        String str = basket_edit_multiple.getText().toString();
        if (str != null && !str.equals("")) {
            int mul = Integer.parseInt(str);
            int newMul = mul - 1;
            if (newMul < 1) {
                newMul = 1;
            }
            if (newMul > 99999) {
                newMul = 99999;
            }
            basket_edit_multiple.setText(String.valueOf(newMul));
        } else {
            basket_edit_multiple.setText("1");
        }
    }

    /**
     * The cap here is 99999, but the text watcher replaces values above 9999. For example, adding
     * to 9999 writes 10000, which the watcher turns back into 9999.
     */
    public void doAddMultiple(View v) {
        String str = basket_edit_multiple.getText().toString();
        if (str != null && !str.equals("")) {
            int mul = Integer.parseInt(str);
            int newMul = mul + 1;
            if (newMul < 1) {
                newMul = 1;
            }
            if (newMul > 99999) {
                newMul = 99999;
            }
            basket_edit_multiple.setText(String.valueOf(newMul));
        } else {
            basket_edit_multiple.setText("1");
        }
    }

    protected int getChangeMethodDialogLayout() {
        int layout;
        // App type 2 gets the football dialog, 3 the basketball dialog, and every other type the
        // mixed one. getChangeMethodDialogViews uses the same mapping, so the ids match the
        // layout.
        switch (JC258.app_type) {
            case 2:
                layout = R.layout.dialog_change_play_foot;
                break;
            case 3:
                layout = R.layout.dialog_change_play_basket;
                break;
            default:
                layout = R.layout.dialog_change_play_mix2;
                break;
        }
        return layout;
    }

    protected int[] getChangeMethodDialogViews() {
        int[] methodViews;
        switch (JC258.app_type) {
            case 2:
                methodViews = AppCfg.dialogMethodViews_football;
                break;
            case 3:
                methodViews = AppCfg.dialogMethodViews_basketball;
                break;
            default:
                methodViews = AppCfg.dialogMethodViews_mix2;
                break;
        }
        return methodViews;
    }

    protected void fillMixMatchData4Dialog(View mView, MatchData match, int index, boolean isAutoPump, Dialog dialog) {
        if (isPlayingFootball()) {
            fillMixMatchData4Dialog_football(mView, match, index, true, isAutoPump, dialog);
        } else {
            fillMixMatchData4Dialog_basket(mView, match, index, true);
        }
    }

    protected void fillMixMatchData4Dialog_football(View mView, MatchData match, int index, boolean isDialog, boolean isAutoPump, Dialog dialog) {
        // Each mixOdds entry fills its own sub-view. For 19 the dialog's handicap comes from
        // lottery 20's entry, truncated to an int, green when negative.
        List<OddsLotteryMap> mixOdds = match.mixOdds;
        if (mixOdds != null && !mixOdds.isEmpty()) {
            if (this.lotteryId == 19) {
                TextView match_handicap = (TextView) mView.findViewById(R.id.match_handicap);
                if (match_handicap != null) {
                    float handicap = match.getHandicap(20);
                    Log.d("test", "=======2222222lotteryId================" + this.lotteryId);
                    TextView bet_option_rq_state = (TextView) mView.findViewById(R.id.bet_option_rq_state);
                    bet_option_rq_state.setText("" + (int) handicap);
                    match_handicap.setText("" + (int) handicap);
                    if (handicap < 0) {
                        match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green_2));
                    } else {
                        match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red));
                    }
                }
            }
            for (OddsLotteryMap map : mixOdds) {
                int lotteryId = map.LotteryId;
                View cView = getMixItemViewByLotteryId(mView, lotteryId);
                fillOdds2(cView, match, lotteryId);
                bindOptions2(cView, match, index, lotteryId, isDialog, isAutoPump, dialog);
            }
        }
    }

    protected void fillMixMatchData4Dialog_basket(View mView, MatchData match, int index, boolean isDialog) {
        List<OddsLotteryMap> mixOdds = match.mixOdds;
        if (mixOdds != null && !mixOdds.isEmpty()) {
            for (OddsLotteryMap map : mixOdds) {
                int lotteryId = map.LotteryId;
                View cView = getMixItemViewByLotteryId(mView, lotteryId);
                // Only 25 and 27 show a handicap in their sub-view, formatted with its fraction.
                if (lotteryId == 25 || lotteryId == 27) {
                    TextView match_handicap = (TextView) cView.findViewById(R.id.match_handicap);
                    if (match_handicap != null) {
                        float handicap = match.getHandicap(lotteryId);
                        match_handicap.setText("" + handicap);
                        if (lotteryId != 27 && lotteryId != 25) {
                            if (handicap < 0) {
                                match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_red_2));
                            } else {
                                match_handicap.setTextColor(getResources().getColor(R.color.match_handicap_green_2));
                            }
                        }
                    }
                }
                // fillOdds is called with the sub-lottery id, which is never 18 or 20 here, so it
                // takes the plain per-option branch.
                fillOdds(cView, match, lotteryId, index);
                bindOptions(cView, match, index, lotteryId, isDialog);
            }
        }
    }

    // ==============================BetSelectAdapter和MainMatchAdapter======================================
    class BetSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectIndexes.size();
        }

        @Override
        public MatchData getItem(int position) {
            return allMatches.get(selectIndexes.get(position));
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).GameId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = selectIndexes.get(position);
            View result = convertView;
            if (result == null) {
                result = View.inflate(JCBetActivity2.this, lotteryBasketItemLayout, null);
                RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
            }
            // Rows for pass-mode 18 and 20 are 222 units tall when both odds sections show
            // (rq_state 2) and 162 otherwise, scaled by screen width.
            if (((lotteryId == 18 || lotteryId == 20) && !single_pass)) {
                LinearLayout item_lb2_l18_llayout = ((LinearLayout) result.findViewById(R.id.item_lb2_l18_llayout));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_lb2_l18_llayout.getLayoutParams();
                if (rq_state == RQSTATE_ALL) {
                    float h = 222 * JC258.screenWidthScale;
                    params.height = (int) h;
                } else {
                    float h = 162 * JC258.screenWidthScale;
                    params.height = (int) h;
                }
                item_lb2_l18_llayout.setLayoutParams(params);
            }

            View match_delete = result.findViewById(R.id.match_delete);
            match_delete.setOnClickListener(itemElementsListener);
            match_delete.setTag(index);
            View danView = result.findViewById(R.id.match_dan);
            // Dan marks have no meaning without pass combinations, so they are hidden in
            // single-pass mode.
            if (single_pass) {
                danView.setVisibility(View.GONE);
            }
            mOptionsDataHolder.bindDanView(index, danView);
            fillMatchData(result, null, lotteryId, index);
            return result;
        }

    }

    // ==============================BetSelectAdapter和MainMatchAdapter======================================
    class MainMatchAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return matchGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return matchGroups.get(groupPosition).matchIndexes.size();
        }

        @Override
        public MatchGroup getGroup(int groupPosition) {
            return matchGroups.get(groupPosition);
        }

        @Override
        public Integer getChild(int groupPosition, int childPosition) {
            int index = matchGroups.get(groupPosition).matchIndexes.get(childPosition);
            return index;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return allMatches.get(getChild(groupPosition, childPosition)).GameId;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View result = convertView;
            if (result == null) {
                result = View.inflate(JCBetActivity2.this, R.layout.item_list_match_date2, null);
                RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
            }

            View bet_main_group_icon = result.findViewById(R.id.bet_main_group_icon);
            View item_lmd2_v_line = result.findViewById(R.id.item_lmd2_v_line);
            View item_lmd2_v_line2 = result.findViewById(R.id.item_lmd2_v_line2);

            // The last group uses the second divider style.
            if (groupPosition == matchGroups.size() - 1) {
                item_lmd2_v_line.setVisibility(View.GONE);
                item_lmd2_v_line2.setVisibility(View.VISIBLE);
            } else {
                item_lmd2_v_line.setVisibility(View.VISIBLE);
                item_lmd2_v_line2.setVisibility(View.GONE);
            }
            if (isExpanded) {
                bet_main_group_icon.setBackgroundResource(R.drawable.act_jbm2_img_close);
            } else {
                bet_main_group_icon.setBackgroundResource(R.drawable.act_jbm2_img_open);
            }
            TextView dateTv = (TextView) result.findViewById(R.id.bet_main_group_date);
            dateTv.setText(getGroup(groupPosition).title);
            return result;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // 比赛item动态调用
            View result = convertView;

            if (result == null) {
                result = View.inflate(JCBetActivity2.this, lotteryMatchItemLayout, null);
                RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
            }

            fillView(result, groupPosition, childPosition);
            return result;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows themselves are not selectable. Taps reach only the option, analysis,
            // recommendation and open views inside them.
            return false;
        }

        private void fillView(View mView, int groupPosition, int childPosition) {
            final int index = getChild(groupPosition, childPosition);
            final MatchData match = allMatches.get(index);
            TextView match_index = (TextView) mView.findViewById(R.id.match_index);
            TextView match_time = (TextView) mView.findViewById(R.id.match_time);
            TextView match_name = (TextView) mView.findViewById(R.id.match_name);
            View match_jian = mView.findViewById(R.id.match_jian);
            View match_xi = mView.findViewById(R.id.match_xi);

            // Shows JCode from character 11 on and characters 11 to 15 of EndTime.
            match_index.setText(match.JCode.substring(11));
            match_time.setText(match.EndTime.subSequence(11, 16));
            match_name.setText(match.GameName);
            View match_hot_icon = mView.findViewById(R.id.match_hot_icon);
            // TheIndex below 999 shows the hot icon; MatchGroup.sort uses the same threshold to
            // put such matches first.
            if (match.TheIndex < 999) {
                match_hot_icon.setVisibility(View.VISIBLE);
            } else {
                match_hot_icon.setVisibility(View.INVISIBLE);
            }

            // The analysis and recommendation icons show only when the maps hold an entry, and
            // they carry the match index as their tag.
            Analyse ana = analyseMap.get(Integer.parseInt(match.GameNum));
            if (ana == null) {
                match_xi.setVisibility(View.INVISIBLE);
            } else {
                match_xi.setVisibility(View.VISIBLE);
                match_xi.setOnClickListener(itemElementsListener);
                match_xi.setTag(index);
            }

            Recommend rec = recommendMap.get(match.JCode);
            if (rec == null) {
                match_jian.setVisibility(View.INVISIBLE);
            } else {
                match_jian.setVisibility(View.VISIBLE);
                match_jian.setOnClickListener(itemElementsListener);
                match_jian.setTag(index);
            }

            fillMatchData(mView, match, lotteryId, index);
        }

    }

    private View.OnClickListener itemElementsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Every view using this listener stores an allMatches index as its tag.
            int index = (Integer) v.getTag();
            switch (id) {
                case R.id.match_delete:
                    Log.d("tg", "BaseJCActivity/click DELETE on index/" + index);
                    deleteMatch(index);
                    // Deleting recalculates with a progress dialog, and the basket page's OK calls
                    // calculate again.
                    doCalculate(true);
                    break;
                case R.id.match_xi:
                    Log.d("tg", "BaseJCActivity/click XI on index/" + index);
                    gotoXI(index);
                    break;
                case R.id.match_jian:
                    Log.d("tg", "BaseJCActivity/click JIAN on index/" + index);
                    gotoJIAN(index);
                    break;
                case R.id.bet_option_open:
                    Log.d("tg", "BaseJCActivity/click OPEN DIALOG on index/" + index);
                    doOpenLotteryDialog(index, false);
                    break;
            }

        }
    };

    class MatchGroup {
        String title = null;
        List<Integer> matchIndexes = new ArrayList<Integer>();

        /**
         * Matches with TheIndex below 999 come first, then GameNum is compared as a string. For
         * example, "10" sorts before "9".
         */
        public void sort() {
            Collections.sort(matchIndexes, new Comparator<Integer>() {

                @Override
                public int compare(Integer lhs, Integer rhs) {
                    MatchData ml = allMatches.get(lhs);
                    MatchData mr = allMatches.get(rhs);
                    if ((ml.TheIndex < 999) && (mr.TheIndex >= 999)) {
                        return -1;
                    }
                    if ((ml.TheIndex >= 999) && (mr.TheIndex < 999)) {
                        return 1;
                    }
                    return ml.GameNum.compareTo(mr.GameNum);
                }
            });
        }
    }

    private class MultipleEditListener implements TextWatcher, View.OnFocusChangeListener {
        int multiple = 1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable str) {
            // Empty text counts as 1 for the totals while the field stays empty.
            if (str.length() == 0) {
                multiple = 1;
                onMultipleChanged(multiple);
            } else {
                if (str.charAt(0) == '0') {
                    // Removing a leading zero re-enters this callback with the rest. For example,
                    // typing "05" leaves "5".
                    str.delete(0, 1);
                } else {
                    // Values above 9999 are replaced by "9999", which re-enters this callback with
                    // an accepted value.
                    if (str.length() > 4 || Integer.parseInt(str.toString()) > 9999) {
                        basket_edit_multiple.setText("9999");
                    } else {
                        multiple = Integer.parseInt(str.toString());
                        onMultipleChanged(multiple);
                    }
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                basket_edit_multiple.setHint("");
            } else {
                basket_edit_multiple.setHint("1");
            }
        }
    }

    /**
     * 奖金计算过程可能比较耗时，放在AsyncTask中异步执行
     */
    class CalculateTask extends AsyncTask<BetOrder, Void, CalcuHelper> {
        private Dialog dialog = null;
        private boolean showProgress = true;

        public CalculateTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A visible progress dialog is used when requested. Otherwise touches are reported as
            // consumed until onPostExecute.
            if (showProgress) {
                dialog = UiHelper.showCenterProgressDialog(JCBetActivity2.this, null, false);
            } else {
                touchable = false;
            }
        }

        @Override
        protected void onPostExecute(CalcuHelper result) {
            super.onPostExecute(result);
            // touchable is restored and any dialog closed before the result is applied, and a null
            // result leaves the previous helper.
            touchable = true;
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            if (result != null) {
                onCalculateFinished(result);
            }
        }

        @Override
        protected CalcuHelper doInBackground(BetOrder... params) {
            // Reads the prize factor and lotteryId from the activity on the background thread.
            // Mixed-pass combinations are added for 19, 28, or when selectspfall is set.
            CalcuHelper helper = new CalcuHelper(params[0], getPrizeFactor(), lotteryId);
            helper.calculate();
            if ((lotteryId == 19) || (lotteryId == 28) || selectspfall) {
                helper.calculateMixPass();
            }
            Log.d("test", "=======CalculateTask=======");
            return helper;
        }
    }

    class OnSelectChangedListener implements OptionsDataHolder2.OnSelectMatchChangedListener, OptionsBinder2.OnOptionSelectChangedListener {

        @Override
        public boolean beforeSelectChanged(View button, int matchIndex, boolean willCheck) {
            boolean canUpdate = true;
            if (willCheck) {
                // The cap is 12 matches for both sports. Once full, only options of already
                // selected matches can still be checked.
                int maxSelectCount = 12;
                if (isPlayingFootball()) {
                    // 足彩最多12场
                    maxSelectCount = 12;
                } else {
                    // 竞蓝最多12场
                    maxSelectCount = 12;
                }
                // 如果尚未选满maxSelectCount
                canUpdate = mOptionsDataHolder.getSelectIndexes().size() < maxSelectCount;
                // 或者maxSelectCount选满了，但是点击的是已选中的比赛
                canUpdate = canUpdate || mOptionsDataHolder.hasSelect(matchIndex);
                if (!canUpdate) {
                    UiHelper.toast(JCBetActivity2.this, "最多投注" + maxSelectCount + "场！");
                }
            }
            return canUpdate;
        }

        @Override
        public void onOptionSelectChanged(View button, int matchIndex, boolean selected) {
            // 只有在投注篮子视图且非弹出框模式时才重新计算
            if (currentView == BASKET_VIEW && !showOptionsWithDialog) {
                doCalculate(false);
            }
        }

        @Override
        public void onSelectMatchChangedListener(List<Integer> selectMatches) {
            if (currentView == BASKET_VIEW) {
                // The pass text is updated here only for ids other than 18, 19 and 20, whose pass
                // picker is refreshed elsewhere.
                if (lotteryId != 19 && lotteryId != 18 && lotteryId != 20) {
                    updatePassMethodText();
                }
            }
            // Id 19 counts from the holder's match list instead of the list passed in.
            if (lotteryId == 19) {
                updateBallText(mOptionsDataHolder.getSelectMatchIndexs().size());
            } else {
                updateBallText(selectMatches.size());
            }

            StringBuffer sb = new StringBuffer("BaseJCActivity/initMainWidget/selectMatches/");
            for (int index : selectMatches) {
                sb.append(index + "-");
            }
            Log.d("tg", sb.toString());

        }

        @Override
        public int[] getOptionTextUnselectColor(int lotteryId, int position) {
            // Colours depend on both the screen's lottery id and the option's own lottery id.
            return OptionColorHelper.getOptionUnselectColors(getResources(), JCBetActivity2.this.lotteryId, lotteryId, position);
        }

        @Override
        public boolean beforeDanSelectChanged(View v, int matchIndex, boolean targetStatus) {
            boolean res = false;
            if (targetStatus) {
                // Adding a dan must stay below the cap, and it may not make every selected match a
                // dan. For example, with 4 matches and 3 dans the 4th is refused. Removing a dan
                // is always allowed.
                int maxDan = getMaxDanCount();
                res = mOptionsDataHolder.getDanCount() < maxDan;
                if (!res) {
                    UiHelper.toast(JCBetActivity2.this, "胆码的个数最多为" + maxDan + "！");
                    return res;
                }
                res = mOptionsDataHolder.getDanCount() != mOptionsDataHolder.getSelectIndexes().size() - 1;
                if (!res) {
                    UiHelper.toast(JCBetActivity2.this, "胆码不能全选中！");
                    return res;
                }
            } else {
                res = true;
                return res;
            }
            return res;
        }

        @Override
        public void onDanSelectChanged(View v, int matchIndex, boolean targetStatus) {
            Log.d("test", "=====onDanSelectChanged======");
            // Dans change which pass values are allowed, so the basket rebuilds its checkboxes and
            // pass text.
            if (currentView == BASKET_VIEW) {
                showPassMethod();
                updatePassMethodText();
            }
        }

    }
}
