/*
 * Holds the per-match option flags of a betting screen and turns them into a BetOrder. initOptions
 * builds, for each position in the match list, a MatchOptions whose SparseArray maps a lottery id
 * to one boolean flag per option. OptionsBinder2 instances, created lazily per position, bind
 * those flags to views, and changes flow back through doOnOptionSelectChanged or a buffered copy
 * so that selectMatches and the listener stay in step. fillSelectOptions reads flags, odds and
 * option texts to build SelectMatch entries, and for ids 19, 28 or the static selectspfall flag it
 * also lays them into fixed slot grids, sums odds per slot and sorts them. initOptions must run
 * before the other methods, since each lookup goes through allOptions and matches.
 */
package cn.jc258.android.ui.helper;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.jc258.android.AppCfg;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.entity.sys.OddsLotteryMap;
import cn.jc258.android.ui.activity.newversion.JCBetActivity2;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.Lg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Invariant kept by initOptions: the keys of allOptions are exactly 0..matches.size()-1, so a key
 * is both a map key and a list position for getMatchByIndex.
 */
public class OptionsDataHolder2 {

    /**
     * Match list handed to initOptions; positions in it are the indices used by every other
     * method.
     */
    private List<MatchData> matches = null;

    /**
     * Option flags per match position; the boolean arrays inside are edited in place by the
     * binders, setItemSelectState and clearStatesOnIndex.
     */
    private Map<Integer, MatchOptions> allOptions = new HashMap<Integer, MatchOptions>();
    /**
     * Cache of binders per position, filled by getOptionsBinder and emptied on each initOptions
     * call so that binders never point at MatchOptions of an older list.
     */
    private Map<Integer, OptionsBinder2> allBinders = new HashMap<Integer, OptionsBinder2>();

    /**
     * Working copy of one match's options used by the buffered binding flow; null when no buffered
     * edit is open.
     */
    private MatchOptions optionsBuffer = null;
    /**
     * Position whose options are held in optionsBuffer, or -1 when none;
     * bindOptionsViewsWithBuffer compares against it to decide whether to take a new copy.
     */
    private int bufferIndex = -1;

    /**
     * Positions that currently have at least one flag set, in the order they were added; it holds
     * Integer objects, so removal goes through removeMatch, which removes by value.
     */
    private List<Integer> selectMatches = new ArrayList<Integer>();

    /**
     * Receives the live selectMatches list after each add or removal; may be null, and each notify
     * site checks for that.
     */
    private OnSelectMatchChangedListener mListener = null;

    /**
     * Id fixed at construction; it decides which grid branch fillSelectOptions takes and is passed
     * to every new OptionsBinder2. The lotteryId parameter of initOptions does not change it.
     */
    private int lotteryId;

    /**
     * Only stores the id; nothing is usable until initOptions has been called.
     */
    public OptionsDataHolder2(int lotteryId){
        this.lotteryId = lotteryId;
    }

    /**
     * Resets all state and builds one MatchOptions per match, sizing the arrays for ids 18 and 20
     * by danGuan (1 gives three flags, anything else six). Previous selections, binders and the
     * selected-position list are discarded, so views bound earlier must be rebound.
     */
    public void initOptions(List<MatchData> matches, int lotteryId, int danGuan){
        this.matches = matches;
        // Clearing binders here matters because each cached binder holds the MatchOptions object
        // of the old list.
        this.allOptions.clear();
        this.allBinders.clear();
        this.selectMatches.clear();

        // The loop index becomes the map key, which keeps allOptions keys equal to positions in
        // matches.
        final int size = matches.size();
        for (int i = 0; i < size; i++) {
            MatchData match = matches.get(i);
            SparseArray<boolean[]> options = initMatchOptionsMap(match, lotteryId, danGuan);
            this.allOptions.put(i, new MatchOptions(options));
        }
    }

    /**
     * Same reset as the danGuan variant, but ids 18 and 20 always get six flags.
     */
    public void initOptions(List<MatchData> matches, int lotteryId){
        this.matches = matches;
        this.allOptions.clear();
        this.allBinders.clear();
        this.selectMatches.clear();

        final int size = matches.size();
        for (int i = 0; i < size; i++) {
            MatchData match = matches.get(i);
            SparseArray<boolean[]> options = initMatchOptionsMap(match, lotteryId);
            this.allOptions.put(i, new MatchOptions(options));
        }
    }

    /**
     * Returns the live list itself, so callers see later changes and any change they make alters
     * this holder's state.
     */
    public List<Integer> getSelectIndexes(){
        return selectMatches;
    }

    //求胆码数
    public int getDanCount(){
        // Counts selected matches marked isTrusted; positions not in selectMatches are never
        // counted even if isTrusted is still set on them.
        int count = 0;
        for(int i:selectMatches){
            if(allOptions.get(i).isTrusted)count++;
        }
        return count;
    }

    //拼接选中项文本
    public String getSelectTexts(int m){
        // Joins the texts of all set flags of one match, in SparseArray key order (ascending id)
        // and option order, each followed by a comma; an unknown position or no set flag yields an
        // empty string.
        StringBuffer result = new StringBuffer();
        MatchOptions mos = allOptions.get(m);
        if(mos != null){
            SparseArray<boolean[]> odatas = mos.getOptionsArray();
            for(int i = 0, size = odatas.size(); i < size; i++){
                int lotteryId = odatas.keyAt(i);
                boolean[] os = odatas.get(lotteryId);
                // getOptionTexts returns null for ids without a text table, so a set flag under
                // such an id cannot be turned into text.
                String[] texts = getOptionTexts(lotteryId);
                for(int k = 0; k < os.length; k++){
                    if(os[k]){
                        // Example: flags set at positions 0 and 2 with texts A, B, C give "A,C,"
                        // with the trailing comma kept.
                        result.append(texts[k]).append(",");
                    }
                }
            }
        }
        return result.toString();
    }

    //获取选中的场次Indexs集合
    public List<Integer> getSelectMatchIndexs(){
        // Builds the selected positions by scanning the flags themselves rather than reading
        // selectMatches, so the result is in ascending position order and reflects flags changed
        // without going through the listener paths.
        List<Integer> tempList = new ArrayList<Integer>();
        // Walking 0..size-1 relies on the key invariant set by initOptions.
        for(int index = 0; index < allOptions.size(); index++){
            boolean isSelect = false;
            StringBuffer result = new StringBuffer();
            MatchOptions mos = allOptions.get(index);
            if(mos != null){
                SparseArray<boolean[]> odatas = mos.getOptionsArray();
                for(int i = 0, size = odatas.size(); i < size; i++){
                    int lotteryId = odatas.keyAt(i);
                    boolean[] os = odatas.get(lotteryId);
                    for(int k = 0; k < os.length; k++){
                        if(os[k]){
                            isSelect = true;
                            break;
                        }
                    }
                    // Once one id of this match has a set flag the match is recorded and the
                    // remaining ids are skipped, so each position appears at most once.
                    if(isSelect){
                        tempList.add(index);
                        break;
                    }
                }
            }
        }
        return tempList;
    }

    //设置选择状态
    public void setItemSelectState(int m,int index,boolean state){
        // Maps a combined six-slot index onto two arrays: 0-2 address id 18 directly, 3-5 address
        // id 20 after subtracting 3. Example: index 4 sets flag 1 of id 20. It does not update
        // selectMatches or notify the listener.
        int lotteryId_temp;
        if(index>2){
            lotteryId_temp=20;
        }else {
            lotteryId_temp=18;
        }
        // The shift has to come after choosing the id, because the id choice tests the unshifted
        // index.
        if(index>2){
            index-=3;
        }

        Lg.d("test","====lotteryId_temp===="+lotteryId_temp+",=======index====>"+index);
        MatchOptions mos = allOptions.get(m);
        if(mos != null){
            SparseArray<boolean[]> odatas = mos.getOptionsArray();
            // The match must have an array under the chosen id for the loop below to run.
            boolean[] os = odatas.get(lotteryId_temp);
            Lg.d("test","====lotteryId_temp===="+lotteryId_temp+",=======index====>"+index+",====os.length===>"+os.length);
            // Setting only when k equals index means an index at or beyond the array length
            // changes nothing.
            for(int k = 0; k < os.length; k++){
                if(index == k) {
                    os[k] = state;
                    break;
                }
            };
        }
    }


    //求效始化ITEM状态
    public boolean [] getSelectIndex(int m){
        // Reverse of setItemSelectState: returns six flags where 0-2 come from id 18 and 3-5 from
        // id 20; missing arrays leave their slots false, and an unknown position gives all false.
        boolean [] selectStates = new boolean[6];
        MatchOptions mos = allOptions.get(m);
        if(mos != null){
            SparseArray<boolean[]> odatas = mos.getOptionsArray();
            // CheckUtil.isEmpty guards the copy, so a match without id 18 simply leaves slots 0-2
            // false.
            boolean[] os = odatas.get(18);
            if(!CheckUtil.isEmpty(os)){
                for(int k = 0; k < os.length; k++){
                    selectStates[k] = os[k];
                }
            }

            // Id 20 flags are written from slot 3 on, matching the +3 offset used by
            // setItemSelectState.
            boolean[] os2 = odatas.get(20);
            if(!CheckUtil.isEmpty(os2)){
                for(int k = 0; k < os2.length; k++){
                    selectStates[3+k] = os2[k];
                }
            }
        }
        return selectStates;
    }


    /**
     * Builds one SelectMatch per match that has any set flag, then, depending on the field
     * lotteryId and selectspfall, rebuilds each SelectMatch into a slot grid, sums the odds in
     * every slot, sorts slots by that sum and strips helper entries. danGuan only affects which
     * odds getOdds2 returns. The order object is modified and returned; selectMatches is created
     * on it only when some match has a selection.
     */
    public BetOrder fillSelectOptions(BetOrder order, final int danGuan){

        //填充选中数据
        Set<Integer> keys = allOptions.keySet();
        // Iterates allOptions in its key-set order, not in selectMatches order, so matches marked
        // through setItemSelectState are included too.
        for(int index:keys){
            MatchOptions mOptions = allOptions.get(index);
            SelectMatch sMatch = null;
            MatchData  match = null;
            SparseArray<boolean[]> oArray = mOptions.getOptionsArray();
            int size = oArray.size();
            for(int i = 0; i < size; i++){
                int lotteryId_temp = oArray.keyAt(i);
                boolean[] options = oArray.get(lotteryId_temp);
                // Ids with no set flag add nothing; a match with no set flag at all never creates
                // a SelectMatch.
                if(!hasTrue(options))continue;

                Lg.d("test","======fillSelectOptions.index=====>"+index);
                // The SelectMatch and its MatchData are created on the first id with a selection
                // and reused for the other ids of the same match.
                if(sMatch == null){
                    sMatch = new SelectMatch();
                    match = getMatchByIndex(index);

                    sMatch.HostName = match.HostName;
                    sMatch.AwayName = match.AwayName;
                    sMatch.GameId = match.GameId;
                    sMatch.GameIds = match.GameIds;
                    sMatch.Handicaps=match.Handicaps;
                    sMatch.GameNo = match.GameNo;
                    sMatch.isTrusted = mOptions.isTrusted;
                    sMatch.selectItems = new HashMap<Integer, List<SelectItem>>();

                    // For field ids 18, 19 or selectspfall the handicap comes from the Handicaps
                    // entry with LotteryId 20; for id 28 it comes from the one with LotteryId 25.
                    // When several entries match, the last one in the list wins; with no match
                    // Handicap keeps the SelectMatch default.
                    if(lotteryId==19||lotteryId==18||JCBetActivity2.selectspfall) {
                        if (match.Handicaps != null) {
                            for (int j = 0; j < match.Handicaps.size(); j++) {
                                if(match.Handicaps.get(j).LotteryId==20)
                                sMatch.Handicap=match.Handicaps.get(j).Handicap;
                            }
                        }
                    }else if(lotteryId==28) {
                        // Same scan as above, keyed on LotteryId 25 for the id 28 path.
                        if (match.Handicaps != null) {
                            for (int j = 0; j < match.Handicaps.size(); j++) {
                                if(match.Handicaps.get(j).LotteryId==25)
                                    sMatch.Handicap=match.Handicaps.get(j).Handicap;
                            }
                        }
                    }


                }

                // One item per set flag; item index is the option position, which the grid stages
                // below use to pick slots.
                List<SelectItem> sItems = new ArrayList<SelectItem>();
                String[] odds;
                // Ids 19 and 28 read odds with getOdds; the rest use getOdds2 so that ids 18 and
                // 20 can share a six-slot odds array when danGuan is 0.
                if(lotteryId==19||lotteryId==28){
                     odds = getOdds(match, lotteryId_temp);
                }else{
                     odds = getOdds2(match, lotteryId_temp,danGuan);
                }

                // odds and texts are indexed by the same k as the flags, so both arrays must be at
                // least as long as the flag array.
                String[] texts = getOptionTexts(lotteryId_temp);
                for(int k = 0; k < options.length; k++){
                    if(options[k]){
                        SelectItem si = new SelectItem();
                        si.index = k;
                        si.odd = odds[k];
                        si.text = texts[k];
                        sItems.add(si);
                    }
                }
                //按照赔率排序
                Collections.sort(sItems,new Comparator<SelectItem>() {
                    @Override
                    public int compare(SelectItem lhs, SelectItem rhs) {
                        double oddl = 0.0d;
                        if(lhs.odd!=null&&lhs.odd.length()>0)
                            oddl=Double.parseDouble(lhs.odd);
                        double oddr = 0.0d;
                        if(rhs.odd!=null&&rhs.odd.length()>0)
                            oddr=Double.parseDouble(rhs.odd);
                        // Sorts ascending by odds; empty or null odds count as 0. Example: 2.15
                        // against 1.80 gives (0.35*1000) cast to int = 350, so the 2.15 item goes
                        // after; differences under 0.001 truncate to 0 and count as equal.
                        return (int) ((oddl -oddr)*1000);
                    }
                });

                //找出赔率最高项
                for(int j = 0; j < sItems.size(); j++) {
                    // After the ascending sort the last item has the largest odds and is flagged
                    // isHighest; with an empty list the loop body never runs.
                    SelectItem hItem =  sItems.get(sItems.size()-1);
                    hItem.isHighest = true;
                }

                // Items are stored per id on the match, which is the input for the grid stages
                // that follow.
                sMatch.selectItems.put(lotteryId_temp, sItems);
            }
            // Only matches that produced a SelectMatch are appended; the list on the order is
            // created on first use.
            if(sMatch != null){
                if(order.selectMatches == null)
                    order.selectMatches = new ArrayList<SelectMatch>();
                order.selectMatches.add(sMatch);
            }

        }
        //半全场 数据转成list
        if(lotteryId==28&&order.selectMatches!=null){
            // Grid stage for field id 28: each SelectMatch gets a 12-slot list, each slot a map
            // from id to a one-item list. Ids 24-27 are placed into slots by option index and, for
            // id 25, by Handicap.
            for(int i = 0; i <order.selectMatches.size(); i++){
                order.selectMatches.get(i).list=new ArrayList<Map<Integer, List<SelectItem>>>();
                Map<Integer, List<SelectItem>> selectItemMap=order.selectMatches.get(i).selectItems;
                // Entries are copied into a list so they can be sorted and then reinserted in the
                // new order.
                List<Entry<Integer, List<SelectItem>>> sortList=new ArrayList<Entry<Integer, List<SelectItem>>>(selectItemMap.entrySet());
                //按照数量排序
                Collections.sort(sortList,new Comparator<Entry<Integer, List<SelectItem>>>() {
                    @Override
                    public int compare(Entry<Integer, List<SelectItem>> lhs, Entry<Integer, List<SelectItem>> rhs) {
                        double oddl = 0.0d;
                        if(lhs.getValue().toString()!=null&&lhs.getValue().size()>0)
                            oddl=lhs.getValue().size();
                        double oddr = 0.0d;
                        if(rhs.getValue().toString()!=null&&rhs.getValue().size()>0)
                            oddr=rhs.getValue().size();
                        // Orders ids by how many items they hold, largest first. Example: sizes 3
                        // and 1 give (1-3)*1000 = -2000, so the three-item id comes first; equal
                        // sizes return 0 and the stable sort keeps their previous order.
                        return (int) ((oddr -oddl)*1000);
                    }
                });
                // A LinkedHashMap keeps the size order for later readers of selectItems.
                Map<Integer, List<SelectItem>> newselectMap=new LinkedHashMap<Integer, List<SelectItem>>();
                Iterator<Entry<Integer, List<SelectItem>>> iter = sortList.iterator();
                while (iter.hasNext()) {
                    Entry<Integer, List<SelectItem>> tmpEntry = iter.next();
                    newselectMap.put(tmpEntry.getKey(), tmpEntry.getValue());
                }
                order.selectMatches.get(i).selectItems=newselectMap;



                // Each of ids 24-27 that has a selection ends up in its own variable; absent ids
                // stay 0, and the blocks below are skipped for them.
                Set<Integer> lids = newselectMap.keySet();
                // These hold the id value itself, so a non-zero value both flags presence and
                // serves as the map key.
                int lid24=0,lid25=0,lid26=0,lid27=0;
                for(int lotterid:lids){
                    switch (lotterid){
                        case 24:lid24=lotterid;break;
                        case 25:lid25=lotterid;break;
                        case 26:lid26=lotterid;break;
                        case 27:lid27=lotterid;break;
                    }
                }
                //初始化HashMap 大小
                for(int j=0;j<12;j++){
                    // Every one of the 12 slots starts with a placeholder item under the id 26 key
                    // (key 0 when id 26 has no selection); the final filter drops entries whose
                    // first item has a null odd.
                    Map<Integer, List<SelectItem>> selectItems = new HashMap<Integer, List<SelectItem>>();
                    List<SelectItem> li=new ArrayList<SelectItem>();
                    SelectItem s=new SelectItem();
                    li.add(s);
                    selectItems.put(lid26, li);
                    order.selectMatches.get(i).list.add(selectItems);
                }

                // Id 26 option index k replaces the placeholder of slot k, for k from 0 to 11;
                // other indexes are ignored.
                if(lid26!=0) {
                    for (SelectItem select : newselectMap.get(lid26)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        //先添加单
                        switch (select.index) {
                            case 0:
                                li.add(select);
                                order.selectMatches.get(i).list.get(0).put(lid26, li);
                                break;
                            case 1:
                                li.add(select);
                                order.selectMatches.get(i).list.get(1).put(lid26, li);
                                break;
                            case 2:
                                li.add(select);
                                order.selectMatches.get(i).list.get(2).put(lid26, li);
                                break;
                            case 3:
                                li.add(select);
                                order.selectMatches.get(i).list.get(3).put(lid26, li);
                                break;
                            case 4:
                                li.add(select);
                                order.selectMatches.get(i).list.get(4).put(lid26, li);
                                break;
                            case 5:
                                li.add(select);
                                order.selectMatches.get(i).list.get(5).put(lid26, li);
                                break;
                            case 6:
                                li.add(select);
                                order.selectMatches.get(i).list.get(6).put(lid26, li);
                                break;
                            case 7:
                                li.add(select);
                                order.selectMatches.get(i).list.get(7).put(lid26, li);
                                break;
                            case 8:
                                li.add(select);
                                order.selectMatches.get(i).list.get(8).put(lid26, li);
                                break;
                            case 9:
                                li.add(select);
                                order.selectMatches.get(i).list.get(9).put(lid26, li);
                                break;
                            case 10:
                                li.add(select);
                                order.selectMatches.get(i).list.get(10).put(lid26, li);
                                break;
                            case 11:
                                li.add(select);
                                order.selectMatches.get(i).list.get(11).put(lid26, li);
                                break;
                        }

                    }

                }


                //去重rg
                 if(lid24!=0){
                     // Id 24 option 0 is written into slots 0-5 and option 1 into slots 6-11, the
                     // same one-item list object shared by all those slots.
                     for (SelectItem select : newselectMap.get(lid24)) {
                         List<SelectItem> li = new ArrayList<SelectItem>();

                    switch (select.index){
                        case 0:
                        li.add(select);
                        for(int j=0;j<6;j++){
                        order.selectMatches.get(i).list.get(j).put(lid24, li);
                        }
                        break;
                        case 1:
                        li.add(select);
                        for(int j=6;j<12;j++){
                        order.selectMatches.get(i).list.get(j).put(lid24, li);
                        }
                        break;
                        }
                    }
                 }

                //去重双
                if(lid25!=0){
                    // Id 25 placement depends on 0 minus Handicap compared against a fixed
                    // threshold per slot; option 0 uses greater-than tests and option 1 less-than
                    // tests.
                    for (SelectItem select :newselectMap.get(lid25)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        switch (select.index){
                            case 0:
                            li.add(select);
                            for(int j=0;j<12;j++){
                                switch (j){
                                // Example for option 0 with Handicap -3: 0-(-3) = 3, so slots 1-5
                                // (thresholds 6 to 26) get the item, while slot 0 (threshold 1)
                                // and slots 6-11 (negative thresholds) do not.
                                case 0:if(1>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 1:if(6>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 2:if(11>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 3:if(16>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 4:if(21>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 5:if(26>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 6:if(-5>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 7:if(-10>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 8:if(-15>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 9:if(-20>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 10:if(-25>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                 case 11:if(-9999>0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                }

                            }
                            break;
                            case 1:
                            li.add(select);
                            for(int j=0;j<12;j++){
                                switch (j){
                                // Example for option 1 with Handicap -3: 0-(-3) = 3, so slots 6-11
                                // (thresholds -1 to -26) get the item and slots 0-5 (thresholds 5
                                // to 9999) do not.
                                case 0:if(5<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 1:if(10<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 2:if(15<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 3:if(20<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 4:if(25<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 5:if(9999<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 6:if(-1<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 7:if(-6<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 8:if(-11<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 9:if(-16<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 10:if(-21<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                case 11:if(-26<0-order.selectMatches.get(i).Handicap){order.selectMatches.get(i).list.get(j).put(lid25, li);};break;
                                }
                            }

                            break;
                        }
                    }
                }
                //去重 大小球
                if(lid27!=0){
                    // Every id 27 item goes into all 12 slots; with several id 27 items each later
                    // one overwrites the earlier one in every slot, since the key is the same.
                    for (SelectItem select : newselectMap.get(lid27)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();
                        li.add(select);
                        for(int j=0;j<12;j++){
                            order.selectMatches.get(i).list.get(j).put(lid27, li);
                        }

                    }
                }
            }

        }

        //入球赔率
        if(lotteryId==19&&order.selectMatches!=null){
            // Grid stage for field id 19: same reorder by item count, then a 31-slot list filled
            // from ids 21, 18, 20, 22 and 23.
            for(int i = 0; i <order.selectMatches.size(); i++){
                order.selectMatches.get(i).list=new ArrayList<Map<Integer, List<SelectItem>>>();
                Map<Integer, List<SelectItem>> selectItemMap=order.selectMatches.get(i).selectItems;
                List<Entry<Integer, List<SelectItem>>> sortList=new ArrayList<Entry<Integer, List<SelectItem>>>(selectItemMap.entrySet());
                //按照数量排序
                Collections.sort(sortList,new Comparator<Entry<Integer, List<SelectItem>>>() {
                    @Override
                    public int compare(Entry<Integer, List<SelectItem>> lhs, Entry<Integer, List<SelectItem>> rhs) {
                        double oddl = 0.0d;
                        if(lhs.getValue().toString()!=null&&lhs.getValue().size()>0)
                            oddl=lhs.getValue().size();
                        double oddr = 0.0d;
                        if(rhs.getValue().toString()!=null&&rhs.getValue().size()>0)
                            oddr=rhs.getValue().size();
                        return (int) ((oddr -oddl)*1000);
                    }
                });
                // Same rebuild as the id 28 path: sorted entries go into a LinkedHashMap that
                // replaces selectItems.
                Map<Integer, List<SelectItem>> newselectMap=new LinkedHashMap<Integer, List<SelectItem>>();
                Iterator<Entry<Integer, List<SelectItem>>> iter = sortList.iterator();
                while (iter.hasNext()) {
                    Entry<Integer, List<SelectItem>> tmpEntry = iter.next();
                    newselectMap.put(tmpEntry.getKey(), tmpEntry.getValue());
                }
                order.selectMatches.get(i).selectItems=newselectMap;



                // Picks out ids 18 and 20-23 into their own variables; any other id in selectItems
                // is not placed in the grid.
                Set<Integer> lids = newselectMap.keySet();
                int lid21=0,lid18=0,lid20=0,lid22=0,lid23=0;
                for(int lotterid:lids){
                    switch (lotterid){
                        case 18:lid18=lotterid;break;
                        case 20:lid20=lotterid;break;
                        case 21:lid21=lotterid;break;
                        case 22:lid22=lotterid;break;
                        case 23:lid23=lotterid;break;
                    }
                }
                //初始化HashMap 大小
                for(int j=0;j<31;j++){
                    // All 31 slots start with a placeholder item under the id 21 key (key 0 when
                    // id 21 is absent), later removed by the null-odd filter.
                    Map<Integer, List<SelectItem>> selectItems = new HashMap<Integer, List<SelectItem>>();
                    List<SelectItem> li=new ArrayList<SelectItem>();
                    SelectItem s=new SelectItem();
                    li.add(s);
                    selectItems.put(lid21, li);
                    order.selectMatches.get(i).list.add(selectItems);
                }

                // Id 21 option index k lands in slot k for k from 0 to 30, one option per slot.
                if(lid21!=0) {
                    for (SelectItem select : newselectMap.get(lid21)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        //先添加单
                        switch (select.index) {
                            case 0:
                                li.add(select);
                                order.selectMatches.get(i).list.get(0).put(lid21, li);
                                break;
                            case 1:
                                li.add(select);
                                order.selectMatches.get(i).list.get(1).put(lid21, li);
                                break;
                            case 2:
                                li.add(select);
                                order.selectMatches.get(i).list.get(2).put(lid21, li);
                                break;
                            case 3:
                                li.add(select);
                                order.selectMatches.get(i).list.get(3).put(lid21, li);
                                break;
                            case 4:
                                li.add(select);
                                order.selectMatches.get(i).list.get(4).put(lid21, li);
                                break;
                            case 5:
                                li.add(select);
                                order.selectMatches.get(i).list.get(5).put(lid21, li);
                                break;
                            case 6:
                                li.add(select);
                                order.selectMatches.get(i).list.get(6).put(lid21, li);
                                break;
                            case 7:
                                li.add(select);
                                order.selectMatches.get(i).list.get(7).put(lid21, li);
                                break;
                            case 8:
                                li.add(select);
                                order.selectMatches.get(i).list.get(8).put(lid21, li);
                                break;
                            case 9:
                                li.add(select);
                                order.selectMatches.get(i).list.get(9).put(lid21, li);
                                break;
                            case 10:
                                li.add(select);
                                order.selectMatches.get(i).list.get(10).put(lid21, li);
                                break;
                            case 11:
                                li.add(select);
                                order.selectMatches.get(i).list.get(11).put(lid21, li);
                                break;
                            case 12:
                                li.add(select);
                                order.selectMatches.get(i).list.get(12).put(lid21, li);
                                break;
                            case 13:
                                li.add(select);
                                order.selectMatches.get(i).list.get(13).put(lid21, li);
                                break;
                            case 14:
                                li.add(select);
                                order.selectMatches.get(i).list.get(14).put(lid21, li);
                                break;
                            case 15:
                                li.add(select);
                                order.selectMatches.get(i).list.get(15).put(lid21, li);
                                break;
                            case 16:
                                li.add(select);
                                order.selectMatches.get(i).list.get(16).put(lid21, li);
                                break;
                            case 17:
                                li.add(select);
                                order.selectMatches.get(i).list.get(17).put(lid21, li);
                                break;
                            case 18:
                                li.add(select);
                                order.selectMatches.get(i).list.get(18).put(lid21, li);
                                break;
                            case 19:
                                li.add(select);
                                order.selectMatches.get(i).list.get(19).put(lid21, li);
                                break;
                            case 20:
                                li.add(select);
                                order.selectMatches.get(i).list.get(20).put(lid21, li);
                                break;
                            case 21:
                                li.add(select);
                                order.selectMatches.get(i).list.get(21).put(lid21, li);
                                break;
                            case 22:
                                li.add(select);
                                order.selectMatches.get(i).list.get(22).put(lid21, li);
                                break;
                            case 23:
                                li.add(select);
                                order.selectMatches.get(i).list.get(23).put(lid21, li);
                                break;
                            case 24:
                                li.add(select);
                                order.selectMatches.get(i).list.get(24).put(lid21, li);
                                break;
                            case 25:
                                li.add(select);
                                order.selectMatches.get(i).list.get(25).put(lid21, li);
                                break;
                            case 26:
                                li.add(select);
                                order.selectMatches.get(i).list.get(26).put(lid21, li);
                                break;
                            case 27:
                                li.add(select);
                                order.selectMatches.get(i).list.get(27).put(lid21, li);
                                break;
                            case 28:
                                li.add(select);
                                order.selectMatches.get(i).list.get(28).put(lid21, li);
                                break;
                            case 29:
                                li.add(select);
                                order.selectMatches.get(i).list.get(29).put(lid21, li);
                                break;
                            case 30:
                                li.add(select);
                                order.selectMatches.get(i).list.get(30).put(lid21, li);
                                break;
                        }

                    }

                }


                //去重rg
                if(lid18!=0){
                    // Id 18 option 0 fills slots 0-12, option 1 slots 13-17 and option 2 slots
                    // 18-30, so the three options cover all 31 slots without overlap.
                    for (SelectItem select : newselectMap.get(lid18)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        switch (select.index){
                            case 0:
                                li.add(select);
                                for(int j=0;j<13;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid18, li);
                                }
                                break;
                            case 1:
                                li.add(select);
                                for(int j=13;j<18;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid18, li);
                                }
                                break;
                            case 2:
                                li.add(select);
                                for(int j=18;j<31;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid18, li);
                                }
                                break;
                        }
                    }
                }

                //去重双
                if(lid20!=0){
                    // Id 20 placement is a fixed table per option and Handicap value; a Handicap
                    // of 0 matches no branch in any option, so nothing under id 20 is stored then.
                    for (SelectItem select : newselectMap.get(lid20)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        switch (select.index){
                            // Option 0 examples: Handicap -1 fills slots 1 and 3-12; Handicap 2
                            // fills 0-18 plus 20, 23 and 30; below -5 only slot 12; above 5 all 31
                            // slots.
                            case 0:
                                li.add(select);
                                // Empty if-branches are the slots that are left out for this
                                // Handicap.
                                if(order.selectMatches.get(i).Handicap ==-1){
                                    for(int j=0;j<13;j++){
                                        if(j==0||j==2)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-2){
                                    order.selectMatches.get(i).list.get(3).put(lid20, li);
                                    order.selectMatches.get(i).list.get(6).put(lid20, li);
                                    order.selectMatches.get(i).list.get(7).put(lid20, li);
                                    order.selectMatches.get(i).list.get(9).put(lid20, li);
                                    order.selectMatches.get(i).list.get(10).put(lid20, li);
                                    order.selectMatches.get(i).list.get(11).put(lid20, li);
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);

                                }else if(order.selectMatches.get(i).Handicap ==-3){
                                    order.selectMatches.get(i).list.get(6).put(lid20, li);
                                    order.selectMatches.get(i).list.get(9).put(lid20, li);
                                    order.selectMatches.get(i).list.get(10).put(lid20, li);
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);

                                }else if(order.selectMatches.get(i).Handicap ==-4){
                                    order.selectMatches.get(i).list.get(9).put(lid20, li);
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);

                                }else if(order.selectMatches.get(i).Handicap ==-5){
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap<-5){
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==1){
                                    // Handicap 1 fills slots 0-17 for option 0.
                                    for(int j=0;j<18;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==2){
                                    for(int j=0;j<19;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                    order.selectMatches.get(i).list.get(20).put(lid20, li);
                                    order.selectMatches.get(i).list.get(23).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);

                                }else if(order.selectMatches.get(i).Handicap ==3){
                                    for(int j=0;j<21;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                    order.selectMatches.get(i).list.get(22).put(lid20, li);
                                    order.selectMatches.get(i).list.get(23).put(lid20, li);
                                    order.selectMatches.get(i).list.get(26).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==4){
                                    for(int j=0;j<23;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                    order.selectMatches.get(i).list.get(25).put(lid20, li);
                                    order.selectMatches.get(i).list.get(26).put(lid20, li);
                                    order.selectMatches.get(i).list.get(29).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==5){
                                    for(int j=0;j<31;j++){
                                        if(j==27)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap>5){
                                    for(int j=0;j<31;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                }

                                break;
                            // Option 1 fills a handful of slots per Handicap: for -1 these are 0,
                            // 2, 5 and 12; for 1 they are 18, 20, 23 and 30; above 5 only slot 30.
                            case 1:
                                li.add(select);
                                if(order.selectMatches.get(i).Handicap ==-1){
                                    for(int j=0;j<13;j++){
                                        if(j==0||j==2||j==5||j==12)
                                        {
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{

                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-2){

                                    for(int j=0;j<13;j++){
                                        if(j==1||j==4||j==8||j==12)
                                        {
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{

                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-3){
                                    for(int j=0;j<13;j++){
                                        if(j==3||j==7||j==11||j==12)
                                        {
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{

                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-4){
                                    order.selectMatches.get(i).list.get(6).put(lid20, li);
                                    order.selectMatches.get(i).list.get(10).put(lid20, li);
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==-5){
                                    order.selectMatches.get(i).list.get(9).put(lid20, li);
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap<-5){
                                    order.selectMatches.get(i).list.get(12).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==1){
                                    for(int j=18;j<31;j++){
                                        if(j==18||j==20||j==23||j==30)
                                        {
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==2){
                                    for(int j=18;j<31;j++){
                                        if(j==19||j==22||j==26||j==30)
                                        {
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==3){
                                    for(int j=18;j<31;j++){
                                        if(j==21||j==25||j==29||j==30)
                                        {
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==4){
                                    order.selectMatches.get(i).list.get(24).put(lid20, li);
                                    order.selectMatches.get(i).list.get(28).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==5){
                                    order.selectMatches.get(i).list.get(27).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap>5){
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }
                                break;
                            // Option 2 examples: Handicap -1 fills 13-30; Handicap -4 fills every
                            // slot except 5, 8 and 9; Handicap 5 or more fills only slot 30.
                            case 2:
                                li.add(select);
                                if(order.selectMatches.get(i).Handicap ==-1){
                                    for(int j=13;j<31;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-2){
                                    for(int j=11;j<31;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                    order.selectMatches.get(i).list.get(0).put(lid20, li);
                                    order.selectMatches.get(i).list.get(2).put(lid20, li);
                                    order.selectMatches.get(i).list.get(5).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==-3){
                                    for(int j=11;j<31;j++){
                                        order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                    order.selectMatches.get(i).list.get(0).put(lid20, li);
                                    order.selectMatches.get(i).list.get(1).put(lid20, li);
                                    order.selectMatches.get(i).list.get(2).put(lid20, li);
                                    order.selectMatches.get(i).list.get(4).put(lid20, li);
                                    order.selectMatches.get(i).list.get(5).put(lid20, li);
                                    order.selectMatches.get(i).list.get(6).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap ==-4){
                                    for(int j=0;j<31;j++){
                                        if(j==5||j==8||j==9)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==-5){
                                    for(int j=0;j<31;j++){
                                        if(j==8)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap<-5){
                                    for(int j=0;j<31;j++){
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==1){
                                    for(int j=18;j<31;j++){
                                        if(j==18||j==20||j==23)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==2){
                                    for(int j=18;j<31;j++){
                                        if(j==21||j==24||j==25||j==27||j==28||j==29||j==30)
                                        {
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==3){
                                    for(int j=18;j<31;j++){
                                        if(j==24||j==27||j==28||j==30)
                                        {
                                            order.selectMatches.get(i).list.get(j).put(lid20, li);
                                        }else{
                                        }
                                    }
                                }else if(order.selectMatches.get(i).Handicap ==4){
                                    order.selectMatches.get(i).list.get(27).put(lid20, li);
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }else if(order.selectMatches.get(i).Handicap>=5){
                                    order.selectMatches.get(i).list.get(30).put(lid20, li);
                                }

                                break;
                        }
                    }
                }
                //去重 大小球
                if(lid22!=0){
                    // Id 22 option index picks a fixed set of slots; for example index 1 goes to
                    // slots 0 and 18, index 7 to slots 11, 12, 17, 29 and 30.
                    for (SelectItem select : newselectMap.get(lid22)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();
                        switch (select.index){
                            case 0://0球
                                li.add(select);
                                order.selectMatches.get(i).list.get(13).put(lid22, li);
                                break;
                            case 1://1球
                                 li.add(select);
                                   order.selectMatches.get(i).list.get(0).put(lid22, li);
                                   order.selectMatches.get(i).list.get(18).put(lid22, li);
                                break;
                            case 2://2球
                                 li.add(select);
                                   order.selectMatches.get(i).list.get(1).put(lid22, li);
                                   order.selectMatches.get(i).list.get(14).put(lid22, li);
                                   order.selectMatches.get(i).list.get(19).put(lid22, li);
                                break;
                            case 3://3球
                                  li.add(select);
                                  order.selectMatches.get(i).list.get(2).put(lid22, li);
                                  order.selectMatches.get(i).list.get(3).put(lid22, li);
                                  order.selectMatches.get(i).list.get(20).put(lid22, li);
                                  order.selectMatches.get(i).list.get(21).put(lid22, li);
                                break;
                            case 4://4球
                                  li.add(select);
                                  order.selectMatches.get(i).list.get(4).put(lid22, li);
                                  order.selectMatches.get(i).list.get(6).put(lid22, li);
                                  order.selectMatches.get(i).list.get(15).put(lid22, li);
                                  order.selectMatches.get(i).list.get(22).put(lid22, li);
                                  order.selectMatches.get(i).list.get(24).put(lid22, li);
                                break;
                            case 5://5球
                                  li.add(select);
                                  order.selectMatches.get(i).list.get(5).put(lid22, li);
                                  order.selectMatches.get(i).list.get(7).put(lid22, li);
                                  order.selectMatches.get(i).list.get(9).put(lid22, li);
                                  order.selectMatches.get(i).list.get(23).put(lid22, li);
                                  order.selectMatches.get(i).list.get(25).put(lid22, li);
                                  order.selectMatches.get(i).list.get(27).put(lid22, li);
                                break;
                            case 6://6球
                                  li.add(select);
                                  order.selectMatches.get(i).list.get(8).put(lid22, li);
                                  order.selectMatches.get(i).list.get(10).put(lid22, li);
                                  order.selectMatches.get(i).list.get(16).put(lid22, li);
                                  order.selectMatches.get(i).list.get(26).put(lid22, li);
                                  order.selectMatches.get(i).list.get(28).put(lid22, li);
                                break;
                            case 7://7+球
                                  li.add(select);
                                  order.selectMatches.get(i).list.get(11).put(lid22, li);
                                  order.selectMatches.get(i).list.get(12).put(lid22, li);
                                  order.selectMatches.get(i).list.get(17).put(lid22, li);
                                  order.selectMatches.get(i).list.get(29).put(lid22, li);
                                  order.selectMatches.get(i).list.get(30).put(lid22, li);
                                break;
                        }
                    }
                }

                //半全场
                if(lid23!=0){
                    // Id 23 options come in three groups of three; each option fills part of one
                    // slot range (0-12, 13-17 or 18-30), with some slots skipped, for example
                    // option 6 skips 0, 1, 3, 6 and 9.
                    for (SelectItem select :newselectMap.get(lid23)) {
                        List<SelectItem> li = new ArrayList<SelectItem>();

                        switch (select.index){
                            case 0:
                                li.add(select);
                                for(int j=0;j<13;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid23, li);
                                }
                                break;
                            case 1:
                                li.add(select);
                                for(int j=13;j<18;j++){
                                    if(j==13)
                                        {

                                        }else{
                                            order.selectMatches.get(i).list.get(j).put(lid23, li);
                                        }
                                }
                                break;
                            case 2:
                                li.add(select);
                                for(int j=18;j<31;j++){
                                    if(j==18||j==19||j==21||j==24||j==27)
                                    {

                                    }else{
                                        order.selectMatches.get(i).list.get(j).put(lid23, li);
                                    }
                                }
                                break;
                            //以下平局
                            case 3:
                                // Option 3 fills all of 0-12, whereas option 0 for the same range
                                // fills those slots too; a later item overwrites an earlier one
                                // under the same key.
                                li.add(select);
                                for(int j=0;j<13;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid23, li);
                                }
                                break;
                            case 4:
                                li.add(select);
                                for(int j=13;j<18;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid23, li);
                                }
                                break;
                            case 5:
                                li.add(select);
                                for(int j=18;j<31;j++){
                                    order.selectMatches.get(i).list.get(j).put(lid23, li);
                                }
                                break;
                            //以下负
                            case 6:
                                // Option 6 uses the 0-12 range but leaves out slots 0, 1, 3, 6 and
                                // 9.
                                li.add(select);
                                for(int j=0;j<13;j++){
                                    if(j==0||j==1||j==3||j==6||j==9)
                                    {

                                    }else{
                                        order.selectMatches.get(i).list.get(j).put(lid23, li);
                                    }
                                }
                                break;
                            case 7:
                                li.add(select);
                                for(int j=13;j<18;j++){
                                    if(j==13)
                                    {

                                    }else{
                                        order.selectMatches.get(i).list.get(j).put(lid23, li);
                                    }
                                }
                                break;
                            case 8:
                                li.add(select);
                                for(int j=18;j<31;j++){

                                        order.selectMatches.get(i).list.get(j).put(lid23, li);

                                }
                                break;
                        }
                    }
                }
            }
        }
        //胜负平单关 填充数据
        if(JCBetActivity2.selectspfall&&order.selectMatches!=null){
            // Grid stage driven by the static selectspfall flag: one 31-slot list per SelectMatch,
            // with option indexes 0-2 written under key 18 and 3-5 under key 20, whatever id they
            // were selected under.
            for(int i = 0; i <order.selectMatches.size(); i++){

                order.selectMatches.get(i).list=new ArrayList<Map<Integer, List<SelectItem>>>();
                Map<Integer, List<SelectItem>> selectItemMap=order.selectMatches.get(i).selectItems;

                // Only one id's items are placed: the last key met while iterating the key set.
                Set<Integer> lids = selectItemMap.keySet();
                //初始化HashMap 大小
                int lid=0;
                for(int lotterid:lids){
                    lid=lotterid;
                }
                // Placeholders go under key 21 here, so the null-odd filter later removes them.
                for(int j=0;j<31;j++){
                    Map<Integer, List<SelectItem>> selectItems = new HashMap<Integer, List<SelectItem>>();
                    List<SelectItem> li=new ArrayList<SelectItem>();
                    SelectItem s=new SelectItem();
                    li.add(s);
                    selectItems.put(21, li);
                    order.selectMatches.get(i).list.add(selectItems);
                }

                // The items of the chosen id drive all placement; option index alone decides key
                // and slots.
                for(SelectItem select : selectItemMap.get(lid)){
                    List<SelectItem> li = new ArrayList<SelectItem>();

                    switch (select.index){
                        // Options 0-2 split the slots the same way id 18 does in the id 19 path:
                        // 0-12, 13-17 and 18-30.
                        case 0://胜
                            li.add(select);
                            for(int j=0;j<13;j++){
                                order.selectMatches.get(i).list.get(j).put(18, li);
                            }
                            break;
                        case 1://平
                            li.add(select);
                            for(int j=13;j<18;j++){
                                order.selectMatches.get(i).list.get(j).put(18, li);
                            }
                            break;
                        case 2://负
                            li.add(select);
                            for(int j=18;j<31;j++){
                                order.selectMatches.get(i).list.get(j).put(18, li);
                            }
                            break;
                        //大以下胜负平
                        case 3://大胜
                            // Options 3-5 reuse the id 20 tables of the id 19 path for Handicap -3
                            // to 3 only; any other Handicap, 0 included, stores nothing for them.
                            li.add(select);
                            if(order.selectMatches.get(i).Handicap ==-1){
                                for(int j=0;j<13;j++){
                                    if(j==0||j==2)
                                    {

                                    }else{
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==-2){
                                order.selectMatches.get(i).list.get(3).put(20, li);
                                order.selectMatches.get(i).list.get(6).put(20, li);
                                order.selectMatches.get(i).list.get(7).put(20, li);
                                order.selectMatches.get(i).list.get(9).put(20, li);
                                order.selectMatches.get(i).list.get(10).put(20, li);
                                order.selectMatches.get(i).list.get(11).put(20, li);
                                order.selectMatches.get(i).list.get(12).put(20, li);

                            }else if(order.selectMatches.get(i).Handicap ==-3){
                                order.selectMatches.get(i).list.get(6).put(20, li);
                                order.selectMatches.get(i).list.get(9).put(20, li);
                                order.selectMatches.get(i).list.get(10).put(20, li);
                                order.selectMatches.get(i).list.get(12).put(20, li);

                            }else if(order.selectMatches.get(i).Handicap ==1){
                                for(int j=0;j<18;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                            }else if(order.selectMatches.get(i).Handicap ==2){
                                for(int j=0;j<19;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                                order.selectMatches.get(i).list.get(20).put(20, li);
                                order.selectMatches.get(i).list.get(23).put(20, li);
                                order.selectMatches.get(i).list.get(30).put(20, li);

                            }else if(order.selectMatches.get(i).Handicap ==3){
                                for(int j=0;j<21;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                                order.selectMatches.get(i).list.get(22).put(20, li);
                                order.selectMatches.get(i).list.get(23).put(20, li);
                                order.selectMatches.get(i).list.get(26).put(20, li);
                                order.selectMatches.get(i).list.get(30).put(20, li);
                            }

                            break;
                        case 4://大平
                            li.add(select);
                            // Option 4 with Handicap -2 fills slots 1, 4, 8 and 12.
                            if(order.selectMatches.get(i).Handicap ==-1){
                                for(int j=0;j<13;j++){
                                    if(j==0||j==2||j==5||j==12)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{

                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==-2){

                                for(int j=0;j<13;j++){
                                    if(j==1||j==4||j==8||j==12)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{

                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==-3){
                                for(int j=0;j<13;j++){
                                    if(j==3||j==7||j==11||j==12)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{

                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==1){
                                for(int j=18;j<31;j++){
                                    if(j==18||j==20||j==23||j==30)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{
                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==2){
                                for(int j=18;j<31;j++){
                                    if(j==19||j==22||j==26||j==30)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{
                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==3){
                                for(int j=18;j<31;j++){
                                    if(j==21||j==25||j==29||j==30)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{
                                    }
                                }
                            }

                            break;
                        case 5://大负
                            // Option 5 with Handicap -1 fills slots 13-30.
                            li.add(select);
                            if(order.selectMatches.get(i).Handicap ==-1){
                                for(int j=13;j<31;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                            }else if(order.selectMatches.get(i).Handicap ==-2){
                                for(int j=12;j<31;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                                order.selectMatches.get(i).list.get(0).put(20, li);
                                order.selectMatches.get(i).list.get(2).put(20, li);
                                order.selectMatches.get(i).list.get(5).put(20, li);
                            }else if(order.selectMatches.get(i).Handicap ==-3){
                                for(int j=12;j<31;j++){
                                    order.selectMatches.get(i).list.get(j).put(20, li);
                                }
                                order.selectMatches.get(i).list.get(0).put(20, li);
                                order.selectMatches.get(i).list.get(1).put(20, li);
                                order.selectMatches.get(i).list.get(2).put(20, li);
                                order.selectMatches.get(i).list.get(4).put(20, li);
                                order.selectMatches.get(i).list.get(5).put(20, li);
                                order.selectMatches.get(i).list.get(6).put(20, li);
                            }else if(order.selectMatches.get(i).Handicap ==1){
                                for(int j=18;j<31;j++){
                                    if(j==18||j==20||j==23)
                                    {

                                    }else{
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==2){
                                for(int j=18;j<31;j++){
                                    if(j==21||j==24||j==25||j==27||j==28||j==29||j==30)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{
                                    }
                                }
                            }else if(order.selectMatches.get(i).Handicap ==3){
                                for(int j=18;j<31;j++){
                                    if(j==24||j==27||j==28||j==30)
                                    {
                                        order.selectMatches.get(i).list.get(j).put(20, li);
                                    }else{
                                    }
                                }
                            }

                            break;

                    }

                }

            }

        }
        //非线胜负平和单关 进行组合
        if((JCBetActivity2.selectspfall||lotteryId==19||lotteryId==28)&&order.selectMatches!=null){
            // Combination stage for the three grid paths: sums the first item odds of every key in
            // each slot, stores the sum under the helper key 4, sorts slots by that sum from high
            // to low and then strips the helper and placeholder entries.
            for(int i = 0; i <order.selectMatches.size(); i++){
              for(int j=0;j<order.selectMatches.get(i).list.size();j++){
                  Set<Integer> lids = order.selectMatches.get(i).list.get(j).keySet();
                  // Example: a slot holding odds 8.00 under id 21, 1.90 under id 18 and 3.20 under
                  // id 22 sums to about 13.1; a slot holding only its placeholder sums to 0.0.
                  double oto=0.0d;
                for(int lid:lids){
                    List<SelectItem> sItemList=order.selectMatches.get(i).list.get(j).get(lid);
                    // Entries with a null first odd, such as placeholders, add nothing to the sum.
                    if(sItemList.get(0).odd!=null) {
                        double oo = Double.parseDouble(sItemList.get(0).odd);
                        oto += oo;
                    }
                }
                // Key 4 is only written when there are at least two slots; the sort below reads
                // key 4 from every slot, and with one slot the sort has nothing to compare.
                if(order.selectMatches.get(i).list.size()>1) {
                    List<SelectItem> li = new ArrayList<SelectItem>();
                    SelectItem select = new SelectItem();
                    select.odd = String.valueOf(oto);
                    li.add(select);
                    order.selectMatches.get(i).list.get(j).put(4, li);
                }
              }
                //从大到小进行排序
                Collections.sort(order.selectMatches.get(i).list,new Comparator<Map<Integer, List<SelectItem>>>(){
                    @Override
                    public int compare(Map<Integer, List<SelectItem>> lhs,
                                       Map<Integer, List<SelectItem>> rhs) {
                        // Descending by summed odds; the sums were stored with String.valueOf, so
                        // they parse back without loss of form.
                        double oddl = Double.parseDouble(lhs.get(4).get(0).odd);
                        double oddr = Double.parseDouble(rhs.get(4).get(0).odd);
                        return (int) ((oddr - oddl)*1000);

                    }
                });
            }

            //过滤掉不存在的投注
            for(int i = 0; i <order.selectMatches.size(); i++){
                // Removes, per slot, the first key whose first item has a null odd, then the
                // helper key 4.
                for(int j=0;j<order.selectMatches.get(i).list.size();j++) {
                    Set<Integer> lids = order.selectMatches.get(i).list.get(j).keySet();

                    // Removing and then breaking out avoids iterating a key set that was just
                    // changed, so at most one such key is dropped per slot.
                    for(int lid:lids){
                        List<SelectItem> sItemList=order.selectMatches.get(i).list.get(j).get(lid);
                        if(sItemList.get(0).odd==null) {
                            // Removing a key from the map also removes it from the lids view,
                            // since the key set is backed by the map.
                            order.selectMatches.get(i).list.get(j).remove(lid);
                            break;
                        }
                    }
                    // The helper key 4 is removed last because the sort above has already used it;
                    // ids used in this file run from 18 to 28, so 4 cannot clash with them.
                    for(int lid:lids){
                        if(lid==4) {
                            order.selectMatches.get(i).list.get(j).remove(lid);
                            break;
                        }
                    }
                }
            }

        }


        // Returns the same order object it was given, now filled.
        return order;
    }


    /**
     * Simpler variant without grids: one SelectMatch per match with any set flag, taking Handicap
     * straight from the match, items sorted by odds from high to low and the first marked
     * isHighest. HostName and AwayName are not copied here.
     */
    public BetOrder fillSelectOptions(BetOrder order){
        //填充选中数据
        Set<Integer> keys = allOptions.keySet();
        Lg.d("test","======fillSelectOptions.allOptions.size()=====>"+allOptions.size());
        for(int index:keys){
            MatchOptions mOptions = allOptions.get(index);
            SelectMatch sMatch = null;
            MatchData  match = null;
            SparseArray<boolean[]> oArray = mOptions.getOptionsArray();
            int size = oArray.size();
            for(int i = 0; i < size; i++){
                int lotteryId = oArray.keyAt(i);
                boolean[] options = oArray.get(lotteryId);
                if(!hasTrue(options))continue;

                Lg.d("test","======fillSelectOptions.index=====>"+index);
                if(sMatch == null){
                    sMatch = new SelectMatch();
                    match = getMatchByIndex(index);
                    sMatch.GameId = match.GameId;
                    sMatch.GameIds = match.GameIds;
                    sMatch.Handicaps=match.Handicaps;
                    sMatch.GameNo = match.GameNo;
                    // Here the handicap is the match's own Handicap field, not one picked from the
                    // Handicaps list.
                    sMatch.Handicap = match.Handicap;
                    sMatch.isTrusted = mOptions.isTrusted;
                    sMatch.selectItems = new HashMap<Integer, List<SelectItem>>();
                }

                List<SelectItem> sItems = new ArrayList<SelectItem>();

                // getOdds2 without danGuan always builds the six-slot array for ids 18 and 20.
                String[] odds = getOdds2(match, lotteryId);
                String[] texts = getOptionTexts(lotteryId);
                for(int k = 0; k < options.length; k++){
                    if(options[k]){
                        SelectItem si = new SelectItem();
                        si.index = k;
                        si.odd = odds[k];
                        si.text = texts[k];
                        sItems.add(si);
                    }
                }
                //按照赔率排序
                Collections.sort(sItems,new Comparator<SelectItem>() {
                    @Override
                    public int compare(SelectItem lhs, SelectItem rhs) {
                        double oddl = 0.0d;
                        if(lhs.odd!=null&&lhs.odd.length()>0)
                            oddl=Double.parseDouble(lhs.odd);
                        double oddr = 0.0d;
                        if(rhs.odd!=null&&rhs.odd.length()>0)
                            oddr=Double.parseDouble(rhs.odd);
                        // Descending by odds, the reverse of the danGuan variant: 2.15 against
                        // 1.80 gives (1.80-2.15)*1000 = -350, so 2.15 comes first.
                        return (int) ((oddr -oddl)*1000);
                    }
                });
                //找出赔率最高项
                 SelectItem hItem =  sItems.get(0);
                // The first item after the descending sort has the largest odds; an id only
                // reaches this point when hasTrue found a set flag, so the list has at least one
                // item.
                hItem.isHighest = true;

                // Stored under the id read from the options array, which may differ from the field
                // lotteryId.
                sMatch.selectItems.put(lotteryId, sItems);
            }
            if(sMatch != null){
                if(order.selectMatches == null)
                    order.selectMatches = new ArrayList<SelectMatch>();
                order.selectMatches.add(sMatch);
            }

        }
        return order;
    }

    /**
     * Collects every id with a set flag across matches in selectMatches; positions with flags but
     * missing from that list are ignored.
     */
    public Set<Integer> getSelectLotteryIds(){
        Set<Integer> result = new HashSet<Integer>();
        for(int index:selectMatches){
            MatchOptions mOptions = allOptions.get(index);
            SparseArray<boolean[]> oArray = mOptions.getOptionsArray();
            int size = oArray.size();
            for(int i = 0; i < size; i++){
                int lotteryId = oArray.keyAt(i);
                boolean[] options = oArray.get(lotteryId);
                if(!hasTrue(options))continue;
                result.add(lotteryId);
            }
        }
        return result;
    }

    /**
     * Writes one log line per match with the flags of the given id, formatted as
     * "position->true-false-...".
     */
    public void testSelectStateAndLog(int lotteryId){
        Set<Integer> keys = allOptions.keySet();
        for(int key:keys){
            MatchOptions mos = allOptions.get(key);
            boolean[] states = mos.getOptions(lotteryId);
            StringBuffer sb = new StringBuffer(key + "->");
            for(boolean s:states){
                sb.append(s + "-");
            }
            Log.d("tg", "OptionsDataHolder/testSelectStateAndLog/" + sb.toString());
        }
    }

    /**
     * Binds option views of one match directly to its stored MatchOptions, so each tap changes
     * allOptions at once. The wrapper updates selectMatches before forwarding each change to the
     * caller's listener; the view parent is not used.
     */
    public void bindOptiosViews(View parent, final int index, int lotteryId, View[] oViews, final OptionsBinder2.OnOptionSelectChangedListener listener, boolean isDialog){
        OptionsBinder2.OnOptionSelectChangedListener ooscListener = new OptionsBinder2.OnOptionSelectChangedListener(){
            @Override
            public void onOptionSelectChanged(View itemv,int index, boolean newSelected) {
                // Selection bookkeeping runs first, so by the time the caller's listener fires
                // selectMatches already includes or excludes this match.
                doOnOptionSelectChanged(index, newSelected);

                if(listener != null){
                    listener.onOptionSelectChanged(itemv,index, newSelected);
                }
            }

            @Override
            public void onDanSelectChanged(View itemv,int index, boolean newSelected) {
                if(listener != null){
                    listener.onDanSelectChanged(itemv,index, newSelected);
                }
            }

            @Override
            public boolean beforeSelectChanged(View itemv,int index, boolean newSelected) {
                // With no listener the before-checks return false.
                boolean can = false;
                if(listener != null){
                    can = listener.beforeSelectChanged(itemv,index, newSelected);
                }
                return can;
            }

            @Override
            public boolean beforeDanSelectChanged(View itemv,int index, boolean newSelected) {
                boolean can = false;
                if(listener != null){
                    can = listener.beforeDanSelectChanged(itemv,index, newSelected);
                }
                return can;
            }

			@Override
			public int[] getOptionTextUnselectColor(int lotteryId, int position) {
				// Without a listener both unselected text colors default to black.
				return listener != null ? listener.getOptionTextUnselectColor(lotteryId, position) : new int[] {Color.BLACK, Color.BLACK};
			}
        };
        // The binder is reused per position, so a later call replaces the listener on the same
        // binder and adds more views to it.
        OptionsBinder2 binder = getOptionsBinder(index);
        binder.setOnOptionSelectChangedListener(ooscListener);
        binder.addOptionViews(lotteryId, oViews, isDialog);
    }

    /**
     * Starts or continues a buffered edit: the first call for a new position copies its
     * MatchOptions and binds the binder to the copy, so edits stay out of allOptions until
     * flushOptionsViewsBuffer. The listener is passed as is, so selectMatches is not updated
     * during the edit.
     */
    public void bindOptionsViewsWithBuffer(View parent, int index, int lotteryId, View[] oViews, OptionsBinder2.OnOptionSelectChangedListener listener, boolean isDialog){
        OptionsBinder2 bufferBinder = getOptionsBinder(index);
        // Repeated calls for the same position only add views; switching to another position
        // discards the previous copy without flushing it.
        if(bufferIndex != index){
            optionsBuffer = allOptions.get(index).copyInstance();
            bufferIndex = index;
            bufferBinder.setMatchOptions(optionsBuffer);
            bufferBinder.setOnOptionSelectChangedListener(listener);
        }
        // Views are added in both cases, so several id groups of one match can share one buffer.
        bufferBinder.addOptionViews(lotteryId, oViews, isDialog);
    }

    /**
     * Gives the position's binder the view used for the isTrusted toggle.
     */
    public void bindDanView(int index, View view){
        OptionsBinder2 binder = getOptionsBinder(index);
        binder.setDanView(view);
    }

    /**
     * Commits the buffered edit: compares set-flag counts before and after, adds or removes the
     * position in selectMatches with a notify, replaces the stored MatchOptions by the copy and
     * closes the buffer. Example: 0 flags before and 2 after adds the position; 2 before and 0
     * after removes it; 2 and 3 change only the flags.
     */
    public void flushOptionsViewsBuffer(){
        if(optionsBuffer != null){
            int oCount = allOptions.get(bufferIndex).getSelectCount();
            int nCount = optionsBuffer.getSelectCount();
            Lg.d("test","=====flushOptionsViewsBuffer.oCount====>"+oCount+"====="+",nCount===="+nCount);
            // Only a change between zero and non-zero matters for selectMatches; the listener is
            // not called otherwise.
            if(oCount == 0 && nCount > 0){
                selectMatches.add(bufferIndex);
                if(mListener != null){
                    mListener.onSelectMatchChangedListener(selectMatches);
                }
            }else if(oCount > 0 && nCount == 0){
                removeMatch(bufferIndex);
                if(mListener != null){
                    mListener.onSelectMatchChangedListener(selectMatches);
                }
            }
            // The copy must be stored before clearOptionsBuffer, which rebinds the binder to
            // whatever allOptions holds at that moment.
            allOptions.put(bufferIndex, optionsBuffer);
            clearOptionsBuffer();
        }
    }

    /**
     * Closes the buffer without keeping edits: the binder goes back to the stored MatchOptions and
     * bufferIndex returns to -1, so the next buffered bind takes a fresh copy.
     */
    public void clearOptionsBuffer(){
        OptionsBinder2 bufferBinder = getOptionsBinder(bufferIndex);
        bufferBinder.setMatchOptions(allOptions.get(bufferIndex));
        optionsBuffer = null;
        bufferIndex = -1;
    }

    /**
     * Replaces any previous listener; null disables notifications.
     */
    public void setOnSelectMatchChangedListener(OnSelectMatchChangedListener listener){
        this.mListener = listener;
    }

    /**
     * Clears every flag of one match in place, takes it out of selectMatches and notifies; bound
     * views are not refreshed here.
     */
    public void clearStatesOnIndex(int index){
        MatchOptions mos = allOptions.get(index);
        if(mos != null){
            SparseArray<boolean[]> odatas = mos.getOptionsArray();
            for(int i = 0, size = odatas.size(); i < size; i++){
                boolean[] os = odatas.get(odatas.keyAt(i));
                for(int k = 0; k < os.length; k++){
                    os[k] = false;
                }
            }
        }
        // removeMatch may also clear every isTrusted mark when the remaining selections are all
        // marked.
        removeMatch(index);
        if(mListener != null){
            mListener.onSelectMatchChangedListener(selectMatches);
        }
    }

    /**
     * Keeps selectMatches in step with direct (unbuffered) taps: a select that brings the count to
     * exactly 1 adds the position, a deselect that brings it to 0 removes it and drops its
     * isTrusted mark.
     */
    private void doOnOptionSelectChanged(int index, boolean isSelected){
        // The count is taken after the binder has changed the flag, so 1 means this tap made the
        // first selection of the match.
        int count = hasSelectedOnIndex(index);
        if(isSelected && count == 1){
            selectMatches.add(index);
            if(mListener != null){
                mListener.onSelectMatchChangedListener(selectMatches);
            }
        }else if(!isSelected && count == 0){
            removeMatch(index);
            if(mListener != null){
                mListener.onSelectMatchChangedListener(selectMatches);
            }
            // The mark is reset after the listener has been told, so the listener still sees the
            // old isTrusted value.
            allOptions.get(index).isTrusted = false;
        }
    }

    /**
     * Removes a position from selectMatches and, if every remaining selected match is marked
     * isTrusted, clears all marks. Example: three selected, two marked; removing the unmarked one
     * leaves 2 selected and 2 marked, so both marks are cleared.
     */
    private void removeMatch(int index){
        // Boxing the index makes this remove(Object) by value; a plain int would call remove(int)
        // and delete by list position.
        selectMatches.remove(new Integer(index));
        // With an empty list both sides are 0, and clearAllDan then has nothing to clear.
        if(selectMatches.size() == getDanCount()){
            clearAllDan();
        }
    }

    /**
     * Resets isTrusted only on positions in selectMatches; marks on other positions stay as they
     * are.
     */
    public void clearAllDan(){
        for(int i:selectMatches){
            allOptions.get(i).isTrusted = false;
        }
    }

    /**
     * Returns the number of set flags, not a boolean; an unknown position gives 0.
     */
    private int hasSelectedOnIndex(int index){
        int count = 0;
        MatchOptions mos = allOptions.get(index);
        if(mos != null){
            count = mos.getSelectCount();
        }
        return count;
    }

    /**
     * Lazily creates and caches one binder per position, bound at creation to the MatchOptions
     * stored for it then; later replacements in allOptions need setMatchOptions to reach the
     * binder.
     */
    private OptionsBinder2 getOptionsBinder(int index){
        OptionsBinder2 result = allBinders.get(index);
        if(result == null){
            result = new OptionsBinder2(index,lotteryId);
            result.setMatchOptions(allOptions.get(index));
            allBinders.put(index, result);
        }
        return result;
    }

    /**
     * Sizes the flag arrays per id: ids 19 and 28 get one array per mixOdds entry keyed by that
     * entry's LotteryId; ids 18 and 20 get three flags when danGuan is 1, otherwise six; ids 21-27
     * get one flag per pureOdds value. Any other id yields an empty map, so that match cannot hold
     * selections.
     */
    private SparseArray<boolean[]> initMatchOptionsMap(MatchData match,int lotteryId, int danGuan){
        SparseArray<boolean[]> optionsMap = new SparseArray<boolean[]>();
        switch(lotteryId){
            case 28:
            case 19:
                // Each mixOdds entry's Odds length sets its flag count, so flags and odds line up
                // by position.
                List<OddsLotteryMap> mixOdds = match.mixOdds;
                for(OddsLotteryMap map:mixOdds){
                    int oCount = map.Odds.length;
                    boolean[] oOptions = new boolean[oCount];
                    optionsMap.put(map.LotteryId, oOptions);
                }
                break;
            case 18:

                boolean[] options2;
                // Six flags let positions 3-5 mirror the id 20 odds that getOdds2 packs into the
                // same array.
                if(danGuan == 1){
                    options2 = new boolean[3];
                }else{
                    options2 = new boolean[6];
                }
                optionsMap.put(lotteryId, options2);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                // pureOdds must be non-null for these ids; the single array is keyed by the
                // requested id.
                int count = match.pureOdds.length;
                boolean[] options = new boolean[count];
                optionsMap.put(lotteryId, options);
                break;
            case 20://亚盘让球按照赔率类型赋值
                boolean[] options3;
                if(danGuan == 1){
                    options3 = new boolean[3];
                }else{
                        options3 = new boolean[6];
                }
                optionsMap.put(lotteryId, options3);
                break;
        }
        return optionsMap;

    }

    /**
     * Same as the danGuan variant but ids 18 and 20 always get six flags.
     */
    private SparseArray<boolean[]> initMatchOptionsMap(MatchData match,int lotteryId){
        SparseArray<boolean[]> optionsMap = new SparseArray<boolean[]>();
        switch(lotteryId){
            case 28:
            case 19:
                List<OddsLotteryMap> mixOdds = match.mixOdds;
                for(OddsLotteryMap map:mixOdds){
                    int oCount = map.Odds.length;
                    boolean[] oOptions = new boolean[oCount];
                    optionsMap.put(map.LotteryId, oOptions);
                }
                break;
            case 18:

                boolean[] options2;
                    options2 = new boolean[6];
                optionsMap.put(lotteryId, options2);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                int count = match.pureOdds.length;
                boolean[] options = new boolean[count];
                optionsMap.put(lotteryId, options);
                break;
            case 20://亚盘让球按照赔率类型赋值
                boolean[] options3;
                    // Without danGuan, id 20 gets six flags, like id 18. Callers that loop over
                    // every key (hasTrue, getSelectTexts, clearStatesOnIndex) need a non-null
                    // array for every key present.
                    options3 = new boolean[6];
                optionsMap.put(lotteryId, options3);
                break;
        }
        return optionsMap;

    }


    /**
     * True as soon as one flag is set; an empty array gives false.
     */
    private boolean hasTrue(boolean[] bArr){
        boolean flag = false;
        for(boolean b:bArr){
            if(b){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Linear search of selectMatches; true only for positions currently recorded there, not for
     * positions whose flags were set by setItemSelectState alone.
     */
    public boolean hasSelect(int index){
        boolean z;
        for(int i:selectMatches){
            if(i == index){
                z = true;
                    return z;
            }
        }
        z = false;
        return z;
    }


    /**
     * Position lookup; valid because allOptions keys are list positions.
     */
    private MatchData getMatchByIndex(int index){
        return matches.get(index);
    }

    /**
     * Returns the first match with the given GameId, or null when none matches.
     */
    private MatchData getMatchById(long gameId){
        Iterator iterator = matches.iterator();
        MatchData data;
        while (iterator.hasNext()){
            data = (MatchData)iterator.next();
            if(data.GameId == gameId){
                return data;
            }
        }
        data = null;
        return data;
    }

    /**
     * Returns pureOdds when present; otherwise the Odds of the first mixOdds entry with the given
     * id, or null when no entry has it.
     */
    private String[] getOdds(MatchData match,int lotteryId){
        String[] odds;
        if(match.pureOdds == null){
            Iterator iterator = match.mixOdds.iterator();
            OddsLotteryMap map;
            do{
                if(!iterator.hasNext())
                    return null;
                map = (OddsLotteryMap)iterator.next();
            }while(map.LotteryId != lotteryId);
            odds = map.Odds;
            return odds;
        }
        odds = match.pureOdds;
        return odds;
    }

    /**
     * For ids 18 and 20 with danGuan 0 returns a six-slot array: 0-2 from the id 18 entry, 3-5
     * from the id 20 entry. Other cases fall back to pureOdds or a mixOdds lookup.
     */
    private String[] getOdds2(MatchData match,int lotteryId_temp, int danGuan){
        String[] odds;
        // Only the first three odds of each entry are copied; slots stay null when the match has
        // no entry for that id.
        if((lotteryId_temp == 18 || lotteryId_temp == 20) && danGuan == 0){
            odds = new String[6];
            for(OddsLotteryMap olm:match.mixOdds){
                if(olm.LotteryId == 18){
                    odds[0] = olm.Odds[0];
                    odds[1] = olm.Odds[1];
                    odds[2] = olm.Odds[2];
                }else
                if(olm.LotteryId == 20){
                    odds[3] = olm.Odds[0];
                    odds[4] = olm.Odds[1];
                    odds[5] = olm.Odds[2];
                }
            }
            // When CheckUtil.isEmpty reports all of slots 0-2 empty, the id 20 odds are copied
            // into them as well.
            if(CheckUtil.isEmpty(odds[0]) && CheckUtil.isEmpty(odds[1]) && CheckUtil.isEmpty(odds[2])){
                odds[0] = odds[3];
                odds[1] = odds[4];
                odds[2] = odds[5];
            }
        }else {
            // pureOdds wins when present; the mixOdds search returns null when no entry matches.
            if(match.pureOdds == null){
                Iterator iterator = match.mixOdds.iterator();
                OddsLotteryMap map;
                do{
                    if(!iterator.hasNext())
                        return null;
                    map = (OddsLotteryMap)iterator.next();
                }while(map.LotteryId != lotteryId);
                odds = map.Odds;
                return odds;
            }
            odds = match.pureOdds;
        }
        return odds;
    }

    /**
     * Like the three-argument version with danGuan fixed at 0, except that slots 0-2 are not
     * filled from 3-5 when id 18 odds are missing.
     */
    private String[] getOdds2(MatchData match,int lotteryId){
        String[] odds;
        if(lotteryId == 18 || lotteryId == 20){
            odds = new String[6];
            for(OddsLotteryMap olm:match.mixOdds){
                if(olm.LotteryId == 18){
                    odds[0] = olm.Odds[0];
                    odds[1] = olm.Odds[1];
                    odds[2] = olm.Odds[2];
                }else
                if(olm.LotteryId == 20){
                    odds[3] = olm.Odds[0];
                    odds[4] = olm.Odds[1];
                    odds[5] = olm.Odds[2];
                }
            }
        }else {
            if(match.pureOdds == null){
                Iterator iterator = match.mixOdds.iterator();
                OddsLotteryMap map;
                do{
                    if(!iterator.hasNext())
                        return null;
                    map = (OddsLotteryMap)iterator.next();
                }while(map.LotteryId != lotteryId);
                odds = map.Odds;
                return odds;
            }
            odds = match.pureOdds;
        }
        return odds;
    }

    /**
     * Maps an id to its AppCfg text table; ids 19, 28 and any unlisted id give null, so callers
     * only index it for ids listed here.
     */
    private String[] getOptionTexts(int lotteryId){
        String[] texts = null;
        switch (lotteryId) {
            case 18:
                texts = AppCfg.L18_TEXTS2;
                break;
            case 21:
                texts = AppCfg.L21_TEXTS;
                break;
            case 22:
                texts = AppCfg.L22_TEXTS;
                break;
            case 23:
                texts = AppCfg.L23_TEXTS;
                break;
            case 24:
                texts = AppCfg.L24_TEXTS;
                break;
            case 25:
                texts = AppCfg.L25_TEXTS;
                break;
            case 26:
                texts = AppCfg.L26_TEXTS;
                break;
            case 27:
                texts = AppCfg.L27_TEXTS;
                break;
            case 20:
                // Id 20 uses its own texts when either static flag single_pass or selectmix is
                // set, otherwise the id 18 texts, read at call time.
                if(JCBetActivity2.single_pass){
                    texts = AppCfg.L20_TEXTS;
                }else if(JCBetActivity2.selectmix) {
                    texts = AppCfg.L20_TEXTS;
                }else{
                    texts = AppCfg.L18_TEXTS2;
                }
                break;
            // No table for other ids; null is returned.
            default:
                break;
        }

        return texts;
    }

    /**
     * Called with the holder's own selectMatches list, not a copy, after each add or removal.
     */
    public interface OnSelectMatchChangedListener{
        void onSelectMatchChangedListener(List<Integer> selectedMatches);
    }

}
