/*
 * Keeps the selection state of bet options for a list of matches and turns it into a bet order.
 * initOptions gives each match position a MatchOptions, which is a SparseArray from lottery id to
 * one boolean flag per odds entry. OptionsBinder objects, made lazily per position, tie those
 * flags to views and report toggles back, and the holder keeps selectMatches (the positions with
 * at least one chosen option) in step and notifies an OnSelectMatchChangedListener. A buffered
 * path edits a copy of one match's options until flushOptionsViewsBuffer commits it or
 * clearOptionsBuffer drops it. fillSelectOptions copies the chosen options, with their odds and
 * texts, into SelectMatch entries of a BetOrder, and for lottId 28 and 19 it also builds
 * combination slots ranked by summed odds.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptionsDataHolder {

	/**
	 * Match list passed to initOptions; positions in it are the integer keys used by allOptions,
	 * allBinders, selectMatches and bufferIndex. It stays null until initOptions runs, so position
	 * lookups before that fail.
	 */
	private List<MatchData> matches = null;
	/**
	 * Selection flags per match position, replaced as a whole by initOptions and per entry by
	 * flushOptionsViewsBuffer.
	 */
	private Map<Integer, MatchOptions> allOptions = new HashMap<Integer, MatchOptions>();
	/**
	 * Binder cache filled by getOptionsBinder; a binder keeps using whatever MatchOptions was last
	 * set on it, which is why the buffer methods re-point it.
	 */
	private Map<Integer, OptionsBinder> allBinders = new HashMap<Integer, OptionsBinder>();
	//赔率投注项缓存
	private MatchOptions optionsBuffer = null;
	/**
	 * Position whose options were copied into optionsBuffer; -1 means no buffer is open.
	 */
	private int bufferIndex = -1;
	//被选比赛
	private List<Integer> selectMatches = new ArrayList<Integer>();
	/**
	 * Receives the holder's own selectMatches list, not a copy, each time a position enters or
	 * leaves it.
	 */
	private OnSelectMatchChangedListener mListener = null;
	
	//彩种
	private int lottId;
	
	/**
	 * lottId is read only by fillSelectOptions, for the handicap lookup and the slot building of
	 * ids 19 and 28; initOptions takes its own lottery id.
	 */
	public OptionsDataHolder(int lotteryId){
		lottId = lotteryId;
	}
	
	/**
	 * Rebuilds all state for a new match list. Options are keyed by list position, old binders are
	 * dropped so views rebind to fresh flags, and the selection is emptied. optionsBuffer and
	 * bufferIndex are not reset here.
	 */
	public void initOptions(List<MatchData> matches, int lotteryId){
		this.matches = matches;
		allOptions.clear();
		allBinders.clear();
		
		// The listener is not told about this reset.
		selectMatches.clear();
		
		int size = matches.size();
		for(int i = 0; i < size; i++){
			MatchData match = matches.get(i);
			// Flags are sized from the match's odds arrays, so a later odds[k] lookup for a true
			// flag k stays inside the array.
			SparseArray<boolean[]> options = initMatchOptionsMap(match, lotteryId);
			allOptions.put(i, new MatchOptions(options));
		}
	}

	/**
	 * Plain position lookup into the list given to initOptions; a position out of range makes
	 * List.get throw.
	 */
	private MatchData getMatchByIndex(int index){
		return matches.get(index);
	}
	/**
	 * Linear scan that returns the first match with an equal GameId, or null if none has it.
	 */
	private MatchData getMatchById(long gameId){
		for(MatchData data : matches){
			if(data.GameId == gameId){
				return data;
			}
		}
		return null;
	}
	
	/**
	 * Returns the internal list itself, in the order positions were selected, so the caller sees
	 * later changes and its own edits change the holder.
	 */
	public List<Integer> getSelectIndexes(){
		return selectMatches;
	}
	
	/**
	 * Counts the selected positions whose MatchOptions has isTrusted set, the flag that
	 * clearAllDan and doOnOptionSelectChanged reset as the dan mark.
	 */
	public int getDanCount(){
		int count = 0;
		for(int index : selectMatches){
			if(allOptions.get(index).isTrusted){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Joins the display texts of every true flag across all lottery ids of one match, each text
	 * followed by a comma. With texts A,B,C and flags 0 and 2 set, the result is "A,C,". An
	 * unknown position or a match with nothing chosen gives an empty string.
	 */
	public String getSelectTexts(int matchIndex){
		StringBuffer result = new StringBuffer();
		MatchOptions mos = allOptions.get(matchIndex);
		if(mos != null){
			SparseArray<boolean[]> odatas = mos.getOptionsArray();
			int size = odatas.size();
			for(int i=0; i<size; i++){
				// SparseArray keys come back in ascending order, so the texts of lower lottery ids
				// come first.
				int lotteryId = odatas.keyAt(i);
				boolean[] os = odatas.get(lotteryId);
				String[] texts = getOptionTexts(lotteryId);
				for(int k=0; k<os.length; k++){
					if(os[k]){
						result.append(texts[k]).append(",");
					}
				}
			}
		}
		return result.toString();
	}
	
	/**
	 * A single-play match carries one odds array in pureOdds, which is returned for whatever id is
	 * asked. Otherwise the mixOdds entry with the same lottery id is used, and null comes back if
	 * no entry has it.
	 */
	private String[] getOdds(MatchData match, int lotteryId){
		if(match.pureOdds == null){
			for(OddsLotteryMap map : match.mixOdds){
				if(map.LotteryId == lotteryId){
					return map.Odds;
				}
			}
			return null;
		}else{
			return match.pureOdds;
		}
	}
	/**
	 * Maps lottery ids 18 and 20 to 27 to their AppCfg text arrays; any other id, including 19 and
	 * 28, gives null.
	 */
	private String[] getOptionTexts(int lotteryId){
		String[] texts = null;
		switch (lotteryId) {
		case 18:
            texts = AppCfg.L18_TEXTS;
			break;
		case 20:
			texts = AppCfg.L20_TEXTS;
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
		default:
			break;
		}
		return texts;
	}
	/**
	 * Stops at the first set flag; an empty array gives false.
	 */
	private boolean hasTrue(boolean[] flags){
		boolean flag = false;
		for(boolean b : flags){
			if(b){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Gathers the lottery ids that have at least one chosen option in any selected match. The
	 * HashSet holds each id once, in no fixed order.
	 */
	public Set<Integer> getSelectLotteryIds(){
		Set<Integer> result = new HashSet<Integer>();
		for(int index : selectMatches){
			MatchOptions mOptions = allOptions.get(index);
			SparseArray<boolean[]> oArray = mOptions.getOptionsArray();
			int size = oArray.size();
			for(int i=0; i<size; i++){
				int lotteryId = oArray.keyAt(i);
				boolean[] options = oArray.get(lotteryId);
				if(hasTrue(options)){
					result.add(lotteryId);
				}
			}
		}
		return result;
	}
	
	/**
	 * Appends one SelectMatch per match that has any true flag to order.selectMatches, creating
	 * that list when it is null, and returns the same order object. Every position in allOptions
	 * is scanned, not only those in selectMatches, and matches are appended in HashMap iteration
	 * order. For lottId 28 and 19 it then builds each match's list of combination slots, sums the
	 * odds in each slot, sorts the slots by that sum from high to low, and strips the placeholder
	 * and sum entries.
	 */
	public BetOrder fillSelectOptions(BetOrder order){
		Set<Integer> keys = allOptions.keySet();
		for(int index : keys){
			MatchOptions mOptions = allOptions.get(index);
			SelectMatch sMatch = null;
			MatchData match = null;
			
			SparseArray<boolean[]> oArray = mOptions.getOptionsArray();
			int size = oArray.size();
			for(int i=0; i<size; i++){
				int lotteryId = oArray.keyAt(i);
				boolean[] options = oArray.get(lotteryId);
				
				if(hasTrue(options)){
					// The SelectMatch is made on the first lottery id that has a choice, so a
					// match with nothing chosen adds no entry.
					if(sMatch == null){
						sMatch = new SelectMatch();
						match = getMatchByIndex(index);
						sMatch.GameId = match.GameId;
						sMatch.GameIds = match.GameIds;
						sMatch.Handicaps = match.Handicaps;
						sMatch.GameNo = match.GameNo;
						sMatch.isTrusted = mOptions.isTrusted;
						sMatch.selectItems = new HashMap<Integer, List<SelectItem>>();
						// For the two mixed ids the match keeps one Handicap: the one from the
						// handicap entry of lottery id 20 when lottId is 19, or of id 25 when it
						// is 28. If several entries share that id the last one wins. If none has
						// it, Handicap keeps the value SelectMatch starts with.
						if(lottId == 19 && match.Handicaps != null){
							for(int j = 0;j<match.Handicaps.size();j++){
								if(match.Handicaps.get(j).LotteryId == 20){
									sMatch.Handicap = match.Handicaps.get(j).Handicap;
								}
							}
						}else if(lottId == 28 && match.Handicaps != null){
							for(int j = 0;j<match.Handicaps.size();j++){
								if(match.Handicaps.get(j).LotteryId == 25){
									sMatch.Handicap = match.Handicaps.get(j).Handicap;
								}
							}
						}
					}
					// One list per lottery id, holding only the chosen options with their index,
					// odd and text.
					List<SelectItem> sItems = new ArrayList<SelectItem>();
					// odds is indexed with the same k as the flags, which stays in range because
					// initMatchOptionsMap sized the flags from these same arrays.
					String[] odds = getOdds(match, lotteryId);
					String[] texts = getOptionTexts(lotteryId);
					for(int k=0; k<options.length; k++){
						if(options[k]){
							SelectItem si = new SelectItem();
							si.index = k;
							si.odd = odds[k];
							si.text = texts[k];
							sItems.add(si);
						}
					}
					//按赔率升序排列
					Collections.sort(sItems, new Comparator<SelectItem>() {
						// Sorts ascending by parsed odd, counting a null or empty odd as 0. The
						// difference is scaled by 1000 before the int cast, so odds 1.85 and 2.30
						// give -450 rather than 0; differences below 0.001 still compare as equal.
						@Override
						public int compare(SelectItem lhs, SelectItem rhs) {
							double oddL = 0d;
							if(lhs.odd != null && lhs.odd.length() > 0){
								oddL = Double.parseDouble(lhs.odd);
							}
							double oddR = 0d;
							if(rhs.odd != null && rhs.odd.length() > 0){
								oddR = Double.parseDouble(rhs.odd);
							}
							return (int)((oddL - oddR) * 1000);
						}
					});
					//最高赔率
					for (int j = 0; j < sItems.size(); j++) {
						// After the ascending sort the last item holds the highest odd, and every
						// pass marks that same item. With no items the body never runs, so get(-1)
						// is never reached.
						SelectItem hItem = sItems.get(sItems.size() - 1);
						hItem.isHighest = true;
					}
					sMatch.selectItems.put(lotteryId, sItems);
				}
			}
			// Matches with no chosen option are left out of the order.
			if(sMatch != null){
				if(order.selectMatches == null){
					order.selectMatches = new ArrayList<SelectMatch>();
				}
				order.selectMatches.add(sMatch);
			}
		}
		/**足彩混合投注排序*/
		if(lottId == 28 && order.selectMatches != null){
//			selectitemmap<玩法id,各项>
			for (int i = 0; i < order.selectMatches.size(); i++) {
				// Fresh slot list for this match. Each slot is a map from lottery id to a one-item
				// list, and slot positions 0 to 11 are fixed by the index of the lottery id 26
				// options below.
				order.selectMatches.get(i).list = new ArrayList<Map<Integer,List<SelectItem>>>();
				Map<Integer,List<SelectItem>> selectItemMap = order.selectMatches.get(i).selectItems;
				// Entries are copied into a list so they can be sorted by how many options each
				// lottery id has, most first. The LinkedHashMap built below keeps that order when
				// it replaces selectItems.
				List<Map.Entry<Integer,List<SelectItem>>> sortList = new ArrayList<>(selectItemMap.entrySet());
				Collections.sort(sortList, new Comparator<Map.Entry<Integer, List<SelectItem>>>() {

					// Compares list sizes, larger first: lhs with 3 items against rhs with 1 gives
					// (1-3)*1000 = -2000, so lhs comes first. An empty list counts as 0.
					@Override
					public int compare(Map.Entry<Integer, List<SelectItem>> lhs,
							Map.Entry<Integer, List<SelectItem>> rhs) {
						double oddL = 0d;
						if(lhs.getValue().toString() != null && lhs.getValue().size() > 0){
							oddL = lhs.getValue().size();
						}
						double oddR = 0d;
						if(rhs.getValue().toString() != null && rhs.getValue().size() > 0){
							oddR = rhs.getValue().size();
						}
						return (int)((oddR - oddL) * 1000);
					}
				});
//				选中项数从大到小排序
				Map<Integer,List<SelectItem>> newselectMap = new LinkedHashMap<>();
				Iterator<Map.Entry<Integer,List<SelectItem>>> iter = sortList.iterator();  
		           
			    while(iter.hasNext()){  
			        Map.Entry<Integer,List<SelectItem>> tmpEntry = iter.next();  
			        newselectMap.put(tmpEntry.getKey(),tmpEntry.getValue());
			    }
			    order.selectMatches.get(i).selectItems = newselectMap;

			    // Each lidNN variable ends up holding its own id when that id has choices and 0
			    // otherwise, so 0 means "absent" in the blocks below.
			    Set<Integer> lids = newselectMap.keySet();
//			    选中的彩种
			    int lid24 = 0,lid25 = 0,lid26 = 0,lid27 = 0;
			    for (int lotterid : lids) {
					switch (lotterid) {
					case 24:
						lid24 = lotterid;
						break;
					case 25:
						lid25 = lotterid;
						break;
					case 26:
						lid26 = lotterid;
						break;
					case 27:
						lid27 = lotterid;
						break;
					default:
						break;
					}
				}
//			    预置占位项
			    Map<Integer, List<SelectItem>> selectItems;
			    List<SelectItem> li;
			    SelectItem s ;
			    
			    // Twelve slots are made, each seeded with a placeholder SelectItem under key lid26
			    // (key 0 when id 26 has no choice). Placeholders keep every slot list non-empty
			    // for the get(0) reads later, and are removed at the end when their odd is null.
			    for (int j = 0; j < 12; j++) {
			    	selectItems = new HashMap();
				    li = new ArrayList<>();
				    s = new SelectItem();
				    li.add(s);
				    selectItems.put(lid26, li);
				    order.selectMatches.get(i).list.add(selectItems);
				}
			    
			    if(lid26 != 0){//胜平负
			    	// Each chosen lottery id 26 option replaces the placeholder in the slot equal
			    	// to its index, so option k lands in slot k; indexes outside 0 to 11 are
			    	// ignored.
			    	for (SelectItem select : newselectMap.get(lid26)) {
			    		li = new ArrayList<>();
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
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Option 0 is written into slots 0 to 5 and option 1 into slots 6 to 11, with one
			    // list object shared by those six slots.
			    if(lid24 != 0){//热门让球
			    	for (SelectItem select : newselectMap.get(lid24)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			for (int j = 0; j < 6; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid24, li);
			    			}
			    			break;
						case 1:
							li.add(select);
			    			for (int j = 6; j < 12; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid24, li);
			    			}
			    			break;
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Lottery id 25 options are added slot by slot by comparing a fixed threshold per
			    // slot with the negated Handicap. With Handicap -7 the negated value is 7: option
			    // 0 goes only into slots 2 to 5 (thresholds 11, 16, 21 and 26 exceed 7), and
			    // option 1 goes into slot 0 (5 < 7) and slots 6 to 11 (all negative thresholds are
			    // below 7). If both options land in one slot, the later item in the ascending-odd
			    // list stays.
			    if(lid25 != 0){//热门大小
			    	for (SelectItem select : newselectMap.get(lid25)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			for (int j = 0; j < 12; j++) {
			    				switch (j) {
			    				case 0:
			    					if(1.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
			    					break;
								case 1:
									if(6.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 2:
									if(11.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 3:
									if(16.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 4:
									if(21.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 5:
									if(26.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 6:
									if(-5.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 7:
									if(-10.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 8:
									if(-15.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 9:
									if(-20.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 10:
									if(-25.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 11:
									// Slot 11 takes option 0 only when Handicap is above 9999.
									if(-9999.0f > 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;

								default:
									break;
								}
							}
				    		break;
							
				    	
						case 1:
							li.add(select);
			    			for (int j = 0; j < 12; j++) {
			    				switch (j) {
			    				case 0:
			    					if(5.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
			    					break;
								case 1:
									if(10.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 2:
									if(15.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 3:
									if(20.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 4:
									if(25.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 5:
									// Slot 5 takes option 1 only when Handicap is below -9999.
									if(9999.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 6:
									if(-1.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 7:
									if(-6.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 8:
									if(-11.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 9:
									if(-16.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 10:
									if(-21.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;
								case 11:
									if(-26.0f < 0.0f - order.selectMatches.get(i).Handicap){
			    						order.selectMatches.get(i).list.get(j).put(lid25, li);
			    					}
									break;

								default:
									break;
								}
							}
			    			break;
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Every chosen lottery id 27 option is written into all twelve slots, each one
			    // overwriting the previous. Because the items are in ascending odd order, the
			    // highest-odd option is what remains in every slot.
			    if(lid27 != 0){//热门总进球
			    	for (SelectItem select : newselectMap.get(lid27)) {
			    		li = new ArrayList<>();
						li.add(select);
			    		for (int j = 0; j < 12; j++) {
							order.selectMatches.get(i).list.get(j).put(lid27, li);
						}
			    	}
			    }
			}
		}
		
		/**篮彩混合投注排序********************************************************************/
		if(lottId == 19 && order.selectMatches != null){
//			selectitemmap<玩法id,各项>
			for (int i = 0; i < order.selectMatches.size(); i++) {
				// Same shape as the lottId 28 block but with 31 slots, whose positions follow the
				// index of the chosen lottery id 21 options.
				order.selectMatches.get(i).list = new ArrayList<Map<Integer,List<SelectItem>>>();
				Map<Integer,List<SelectItem>> selectItemMap = order.selectMatches.get(i).selectItems;
				List<Map.Entry<Integer,List<SelectItem>>> sortList = new ArrayList<>(selectItemMap.entrySet());
				Collections.sort(sortList, new Comparator<Map.Entry<Integer, List<SelectItem>>>() {

					@Override
					public int compare(Map.Entry<Integer, List<SelectItem>> lhs,
							Map.Entry<Integer, List<SelectItem>> rhs) {
						double oddL = 0d;
						if(lhs.getValue().toString() != null && lhs.getValue().size() > 0){
							oddL = lhs.getValue().size();
						}
						double oddR = 0d;
						if(rhs.getValue().toString() != null && rhs.getValue().size() > 0){
							oddR = rhs.getValue().size();
						}
						return (int)((oddR - oddL) * 1000);
					}
				});
//				选中项数从大到小排序
				Map<Integer,List<SelectItem>> newselectMap = new LinkedHashMap<>();
				Iterator<Map.Entry<Integer,List<SelectItem>>> iter = sortList.iterator();  
		           
			    while(iter.hasNext()){  
			        Map.Entry<Integer,List<SelectItem>> tmpEntry = iter.next();  
			        newselectMap.put(tmpEntry.getKey(),tmpEntry.getValue());
			    }
			    order.selectMatches.get(i).selectItems = newselectMap;
			    Set<Integer> lids = newselectMap.keySet();
//			    选中的彩种
			    int lid21 = 0,lid18 = 0,lid20 = 0,lid22 = 0,lid23 = 0;
			    for (int lotterid : lids) {
					switch (lotterid) {
					case 18:
						lid18 = lotterid;
						break;
					case 20:
						lid20 = lotterid;
						break;
					case 21:
						lid21 = lotterid;
						break;
					case 22:
						lid22 = lotterid;
						break;
					case 23:
						lid23 = lotterid;
						break;
					default:
						break;
					}
				}
//			    预置占位项
			    Map<Integer, List<SelectItem>> selectItems;
			    List<SelectItem> li;
			    SelectItem s ;
			    
			    // 31 slots seeded with placeholders under key lid21, which is 0 when id 21 has no
			    // choice.
			    for (int j = 0; j < 31; j++) {
			    	selectItems = new HashMap();
				    li = new ArrayList<>();
				    s = new SelectItem();
				    li.add(s);
				    selectItems.put(lid21, li);
				    order.selectMatches.get(i).list.add(selectItems);
				}
			    
			    if(lid21 != 0){//胜分差
			    	// Option k of lottery id 21 replaces the placeholder in slot k, for k from 0
			    	// to 30.
			    	for (SelectItem select : newselectMap.get(lid21)) {
			    		li = new ArrayList<>();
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
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Options 0, 1 and 2 cover slots 0 to 12, 13 to 17 and 18 to 30: three disjoint
			    // ranges that together take all 31 slots.
			    if(lid18 != 0){//胜负
			    	for (SelectItem select : newselectMap.get(lid18)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			for (int j = 0; j < 13; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid18, li);
			    			}
			    			break;
						case 1:
							li.add(select);
			    			for (int j = 13; j < 18; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid18, li);
			    			}
			    			break;
						case 2:
							li.add(select);
			    			for (int j = 18; j < 31; j++) {
								order.selectMatches.get(i).list.get(j).put(lid18, li);
							}
			    			break;
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Lottery id 20 options are placed by the exact Handicap value picked at the start
			    // of this method. Options 0, 1 and 2 each have their own slot set for Handicap -1
			    // to -5, the values below, 1 to 5, and the values above. A Handicap that matches
			    // none of these tests, such as 0, adds no id 20 option to any slot.
			    if(lid20 != 0){//胜负过关
			    	for (SelectItem select : newselectMap.get(lid20)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			if(order.selectMatches.get(i).Handicap == -1){
			    				// With Handicap -1, option 0 goes into slot 1 and slots 3 to 12.
			    				for (int j = 0; j < 13; j++) {
			    					if(j != 0 && j!=2){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -2){
			    				 order.selectMatches.get(i).list.get(3).put(lid20, li);
			    				 order.selectMatches.get(i).list.get(6).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(7).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(9).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(10).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(11).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if (order.selectMatches.get(i).Handicap == -3) {
			    				 order.selectMatches.get(i).list.get(6).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(9).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(10).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if (order.selectMatches.get(i).Handicap == -4) {
			    				 order.selectMatches.get(i).list.get(9).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap<=-5){
	    						 order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == 1){
			    				 // With Handicap 1, option 0 goes into every slot from 0 to 17.
			    				 for (int j = 0; j < 18; j++) {
			    					 order.selectMatches.get(i).list.get(j).put(lid20, li);
								}
			    			}else if(order.selectMatches.get(i).Handicap == 2){
			    				 for (int j = 0; j < 19; j++) {
			    					 order.selectMatches.get(i).list.get(j).put(lid20, li);
								}
								 order.selectMatches.get(i).list.get(20).put(lid20, li);
			    				 order.selectMatches.get(i).list.get(23).put(lid20, li);
			    				 order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == 3){
			    				 for (int j = 0; j < 21; j++) {
			    					 order.selectMatches.get(i).list.get(j).put(lid20, li);
								}
								 order.selectMatches.get(i).list.get(22).put(lid20, li);
			    				 order.selectMatches.get(i).list.get(23).put(lid20, li);
			    				 order.selectMatches.get(i).list.get(26).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}else if (order.selectMatches.get(i).Handicap == 4) {
			    				 for (int j = 0; j < 23; j++) {
			    					 order.selectMatches.get(i).list.get(j).put(lid20, li);
									
								}
	    						 order.selectMatches.get(i).list.get(25).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(26).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(29).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(30).put(lid20, li);
							}else if(order.selectMatches.get(i).Handicap == 5){
								for (int j = 0; j < 31; j++) {
									if(j != 27){
										order.selectMatches.get(i).list.get(j).put(lid20, li);
									}
								}
							}else if(order.selectMatches.get(i).Handicap> 5){
								for (int j = 0; j < 31; j++) {
									order.selectMatches.get(i).list.get(j).put(lid20, li);
								}
							}
			    			
			    			
			    			break;
						case 1:
							li.add(select);
			    			if(order.selectMatches.get(i).Handicap == -1){
				    			for (int j = 0; j < 13; j++) {
			    					if(j == 0 ||j == 2||j == 5 ||j == 12){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -2){
				    			for (int j = 0; j < 13; j++) {
			    					if(j == 1 || j == 4 || j == 8 ||j == 12){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -3){
				    			for (int j = 0; j < 13; j++) {
			    					if(j == 3 || j == 7 || j == 11 ||j == 12){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -4){
			    				order.selectMatches.get(i).list.get(6).put(lid20, li);
	    						order.selectMatches.get(i).list.get(10).put(lid20, li);
	    						order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == -5){
			    				order.selectMatches.get(i).list.get(9).put(lid20, li);
	    						order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap< -5){
	    						order.selectMatches.get(i).list.get(12).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == 1){
				    			// The loop only narrows the scan; the four listed positions are
				    			// the slots that get filled.
				    			for (int j = 18; j < 31; j++) {
			    					if(j == 18 || j == 20||j == 23 ||j == 30){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == 2){
				    			for (int j = 18; j < 31; j++) {
			    					if(j == 19 || j == 22 || j == 26 ||j == 30){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == 3){
				    			for (int j = 18; j < 31; j++) {
			    					if(j == 21 || j == 25 || j == 29 ||j == 30){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == 4){
			    				 order.selectMatches.get(i).list.get(24).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(28).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap ==5){
			    				 order.selectMatches.get(i).list.get(27).put(lid20, li);
	    						 order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap > 5){
	    						 order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}
			    			
			    			break;
						case 2:
							li.add(select);
			    			if(order.selectMatches.get(i).Handicap == -1){
			    				for (int j = 13; j < 31; j++) {
			    					order.selectMatches.get(i).list.get(j).put(lid20, li);
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -2){
			    				for (int j = 11; j < 31; j++) {
			    					order.selectMatches.get(i).list.get(j).put(lid20, li);
			    				}
			    				order.selectMatches.get(i).list.get(0).put(lid20, li);
			    				order.selectMatches.get(i).list.get(2).put(lid20, li);
			    				order.selectMatches.get(i).list.get(5).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == -3){
			    				for (int j = 11; j < 31; j++) {
			    					order.selectMatches.get(i).list.get(j).put(lid20, li);
			    				}
			    				order.selectMatches.get(i).list.get(0).put(lid20, li);
			    				order.selectMatches.get(i).list.get(1).put(lid20, li);
			    				order.selectMatches.get(i).list.get(2).put(lid20, li);
			    				order.selectMatches.get(i).list.get(4).put(lid20, li);
			    				order.selectMatches.get(i).list.get(5).put(lid20, li);
			    				order.selectMatches.get(i).list.get(6).put(lid20, li);
			    			}else if(order.selectMatches.get(i).Handicap == -4){
				    			for (int j = 0; j < 31; j++) {
			    					if(j != 5 && j != 8 && j != 9 ){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == -5){
				    			for (int j = 0; j < 31; j++) {
			    					if(j != 8){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    			}else if(order.selectMatches.get(i).Handicap < -5){
				    			for (int j = 0; j < 31; j++) {
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == 1){
				    			for (int j = 18; j < 31; j++) {
			    					if(j != 18 && j != 20 && j != 23 ){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    				
			    			}else if(order.selectMatches.get(i).Handicap == 2){
				    			for (int j = 18; j < 31; j++) {
			    					if(j == 21 || j == 24 || j == 25 || j == 27 || j == 28 || j == 29 || j== 30){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    				}
			    				
			    			}else if(order.selectMatches.get(i).Handicap == 3){
				    			for (int j = 18; j < 31; j++) {
			    					if(j == 24 || j == 27 || j == 28 || j == 30){
			    						order.selectMatches.get(i).list.get(j).put(lid20, li);
			    					}
			    					
			    				}
			    			}else if(order.selectMatches.get(i).Handicap == 4){
			    				order.selectMatches.get(i).list.get(27).put(lid20, li);
			    				order.selectMatches.get(i).list.get(30).put(lid20, li);
			    				
			    			}else if(order.selectMatches.get(i).Handicap >= 5){
			    				order.selectMatches.get(i).list.get(30).put(lid20, li);
			    			}
			    			
			    			break;
						default:
			    			break;
					}
			    	}
			    }
			    
			    // Each lottery id 22 option index maps to a fixed group of slots, for example
			    // option 3 to slots 2, 3, 20 and 21. The groups for options 0 to 7 do not overlap
			    // and together cover all 31 slots.
			    if(lid22 != 0){//热门胜分差
			    	for (SelectItem select : newselectMap.get(lid22)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			order.selectMatches.get(i).list.get(13).put(lid22, li);
			    			break;
						case 1:
							li.add(select);
			    			order.selectMatches.get(i).list.get(0).put(lid22, li);
			    			order.selectMatches.get(i).list.get(18).put(lid22, li);
			    			break;
						case 2:
							li.add(select);
			    			order.selectMatches.get(i).list.get(1).put(lid22, li);
			    			order.selectMatches.get(i).list.get(14).put(lid22, li);
			    			order.selectMatches.get(i).list.get(19).put(lid22, li);
			    			break;
						case 3:
							li.add(select);
			    			order.selectMatches.get(i).list.get(2).put(lid22, li);
			    			order.selectMatches.get(i).list.get(3).put(lid22, li);
			    			order.selectMatches.get(i).list.get(20).put(lid22, li);
			    			order.selectMatches.get(i).list.get(21).put(lid22, li);
			    			break;
						case 4:
							li.add(select);
			    			order.selectMatches.get(i).list.get(4).put(lid22, li);
			    			order.selectMatches.get(i).list.get(6).put(lid22, li);
			    			order.selectMatches.get(i).list.get(15).put(lid22, li);
			    			order.selectMatches.get(i).list.get(22).put(lid22, li);
			    			order.selectMatches.get(i).list.get(24).put(lid22, li);
			    			break;
						case 5:
							li.add(select);
			    			order.selectMatches.get(i).list.get(5).put(lid22, li);
			    			order.selectMatches.get(i).list.get(7).put(lid22, li);
			    			order.selectMatches.get(i).list.get(9).put(lid22, li);
			    			order.selectMatches.get(i).list.get(23).put(lid22, li);
			    			order.selectMatches.get(i).list.get(25).put(lid22, li);
			    			order.selectMatches.get(i).list.get(27).put(lid22, li);
			    			break;
						case 6:
							li.add(select);
			    			order.selectMatches.get(i).list.get(8).put(lid22, li);
			    			order.selectMatches.get(i).list.get(10).put(lid22, li);
			    			order.selectMatches.get(i).list.get(16).put(lid22, li);
			    			order.selectMatches.get(i).list.get(26).put(lid22, li);
			    			order.selectMatches.get(i).list.get(28).put(lid22, li);
			    			break;
						case 7:
							li.add(select);
			    			order.selectMatches.get(i).list.get(11).put(lid22, li);
			    			order.selectMatches.get(i).list.get(12).put(lid22, li);
			    			order.selectMatches.get(i).list.get(17).put(lid22, li);
			    			order.selectMatches.get(i).list.get(29).put(lid22, li);
			    			order.selectMatches.get(i).list.get(30).put(lid22, li);
			    			break;

						default:
			    			break;
					}
			    	}
			    }
			    
			    // Lottery id 23 options come in three groups. Options 0, 3 and 6 target slots 0 to
			    // 12, options 1, 4 and 7 target 13 to 17, and options 2, 5 and 8 target 18 to 30,
			    // with some options skipping listed slots (option 1 skips slot 13). When two
			    // chosen options hit one slot, the later one in the ascending-odd list stays.
			    if(lid23 != 0){//热门大小分
			    	for (SelectItem select : newselectMap.get(lid23)) {
			    		li = new ArrayList<>();
						switch (select.index) {
						case 0:
							li.add(select);
			    			for (int j = 0; j < 13; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid23, li);
			    			}
			    			break;
						case 1:
							li.add(select);
			    			for (int j = 13; j < 18; j++) {
			    				if(j != 13){
			    					order.selectMatches.get(i).list.get(j).put(lid23, li);
			    				}
			    			}
			    			break;
						case 2:
							li.add(select);
			    			for (int j = 18; j < 31; j++) {
			    				if(j != 18 && j != 19 && j != 21 && j != 24 && j != 27){
			    					order.selectMatches.get(i).list.get(j).put(lid23, li);
			    				}
							}
			    			break;
						case 3:
							li.add(select);
			    			for (int j = 0; j < 13; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid23, li);
			    			}
			    			break;
						case 4:
							li.add(select);
			    			for (int j = 13; j < 18; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid23, li);
			    			}
			    			break;
						case 5:
							li.add(select);
			    			for (int j = 18; j < 31; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid23, li);
			    			}
			    			break;
						case 6:
							li.add(select);
			    			for (int j = 0; j < 13; j++) {
			    				if(j != 0 && j != 1 && j != 3 && j != 6 && j != 9){
			    					order.selectMatches.get(i).list.get(j).put(lid23, li);
			    				}
			    			}
			    			break;
						case 7:
							li.add(select);
			    			for (int j = 13; j < 18; j++) {
			    				if(j != 13){
			    					order.selectMatches.get(i).list.get(j).put(lid23, li);
			    				}
			    			}
			    			break;
						case 8:
							li.add(select);
			    			for (int j = 18; j < 31; j++) {
			    				order.selectMatches.get(i).list.get(j).put(lid23, li);
			    			}
			    			break;
						default:
			    			break;
					}
			    	}
			    }
			}
		}
		/**混合投注挑选最优**********************************************************/
		if((lottId == 19 || lottId == 28) && order.selectMatches != null){
			// For each match, every slot gets a summary entry under key 4 holding the sum of the
			// first item's odd of each entry; placeholders with a null odd add nothing. A slot
			// holding options with odds 1.50 and 3.20 gets a sum of 4.70.
			for (int i = 0; i < order.selectMatches.size(); i++) {
				for (int j = 0; j < order.selectMatches.get(i).list.size(); j++) {
					Set<Integer> lids = order.selectMatches.get(i).list.get(j).keySet();
					List<SelectItem> sItemList;
					double oto = 0d,oo;
					for (int lid : lids) {
						sItemList = order.selectMatches.get(i).list.get(j).get(lid);
						//赔率之和
						if(sItemList.get(0).odd != null){
							oo = Double.parseDouble(sItemList.get(0).odd);
							oto += oo ;
						}
					}
					// Slot lists built above have 12 or 31 entries, so every slot gets the key 4
					// entry that the comparator below reads.
					if(order.selectMatches.get(i).list.size()>1){
						List<SelectItem> li = new ArrayList<>();
	    				SelectItem select = new SelectItem();
	    				select.odd = String.valueOf(oto);
	    				li.add(select);
	    				
						order.selectMatches.get(i).list.get(j).put(4, li);
					}
				}
//				根据赔率之和由大到小排序
				Collections.sort(order.selectMatches.get(i).list, new Comparator<Map<Integer, List<SelectItem>>>() {

					// Sorts descending by summed odd, scaled by 1000 before the int cast. Sums
					// 4.70 and 3.25 give (3.25-4.70)*1000 = -1450, so the 4.70 slot comes first.
					@Override
					public int compare(Map<Integer, List<SelectItem>> lhs,Map<Integer, List<SelectItem>> rhs) {
						double oddL = Double.parseDouble(lhs.get(4).get(0).odd);
						double oddR = Double.parseDouble(rhs.get(4).get(0).odd);
						
						return (int)((oddR - oddL) * 1000);
					}
				});
			}
			
			// Second pass: strips each slot down to the chosen options now that the sort is done.
			for (int i = 0; i < order.selectMatches.size(); i++) {
				for (int j = 0; j < order.selectMatches.get(i).list.size(); j++) {
					Set<Integer> lids = order.selectMatches.get(i).list.get(j).keySet();
					List<SelectItem> sItemList;
//					去除赔率为空的占位项
					for (int lid : lids) {
						sItemList = order.selectMatches.get(i).list.get(j).get(lid);
						// Removing from the map while iterating its keySet is followed at once by
						// break, so iteration never resumes on the changed map. Each slot loses at
						// most one null-odd entry here.
						if(sItemList.get(0).odd == null){
							order.selectMatches.get(i).list.get(j).remove(Integer.valueOf(lid));
							break;
						}
					}
//					去除综合玩法的选项
					for (int lid : lids) {
						// Key 4 is the summary entry added above. It is removed only after the
						// sort, which needed it.
						if(lid == 4){
							order.selectMatches.get(i).list.get(j).remove(Integer.valueOf(lid));
							break;
						}
					}
				}
			}
		}
		// The same order object passed in is returned, now holding the appended matches.
		return order;
	}
	
	/**
	 * Debug dump: one log line per match position with its flags for the given lottery id, under
	 * the tag "tg".
	 */
	public void testSelectStateAndLog(int lotteryId){
		Set<Integer> keys = allOptions.keySet();
		for(int key : keys){
			MatchOptions mos = allOptions.get(key);
			boolean[] states = mos.getOptions(lotteryId);
			StringBuffer sb = new StringBuffer(key + "->");
			for(boolean s : states){
				sb.append(s + "-");
			}
			Log.d("tg", "OptionsDataHolder/testSelectStateAndLog/" + sb.toString());
		}
	}
	
	/**
	 * 绑定比赛选择项同时监听变化<br/>
	 * @param parent 比赛视图
	 * @param index 比赛索引
	 * @param lotteryId 彩种id
	 * @param oViews 选项视图
	 * */
	public void bindOptiosViews(View parent, int index, int lotteryId
			, View[] oViews, OptionsBinder.OnOptionSelectChangedListener listener){
		// Wrapper that keeps selectMatches current through doOnOptionSelectChanged before
		// forwarding each option change to the caller's listener.
		OptionsBinder.OnOptionSelectChangedListener ooscListener = new OptionsBinder.OnOptionSelectChangedListener() {
			@Override
			public int[] getOptionTextUnselectColor(
					int lotteryId, int position) {
				// Without a caller listener, both unselected text colors are black.
				return (listener != null) ? listener.getOptionTextUnselectColor(lotteryId, position): new int[]{Color.BLACK,Color.BLACK};
			}
			
			@Override
			public void onOptionSelectChanged(View view, int matchIndex,
					boolean isSelected) {
				// Holder state is updated first, so the caller's listener already sees the new
				// selectMatches.
				doOnOptionSelectChanged(matchIndex, isSelected);
				if(listener != null){
					listener.onOptionSelectChanged(view, matchIndex, isSelected);
				}
			}
			
			@Override
			public void onDanSelectChanged(View view, int matchIndex,
					boolean isSelected) {
				if(listener != null){
					listener.onDanSelectChanged(view, matchIndex, isSelected);
				}
			}
			
			@Override
			public boolean beforeSelectChanged(View view, int matchIndex,
					boolean isSelected) {
				// Both before-change hooks answer false when no listener was given; what the
				// binder does with that answer is up to OptionsBinder.
				boolean can = false;
				if(listener != null){
					can = listener.beforeSelectChanged( view,matchIndex, isSelected);
				}
				return can;
			}

			@Override
			public boolean beforeDanSelectChanged(View view, int matchIndex,
					boolean isSelected) {
				boolean can = false;
				if(listener != null){
					can = listener.beforeDanSelectChanged( view,matchIndex, isSelected);
				}
				return can;
			}
		}; 
		// The binder for this position is created on first use and then reused, so later calls
		// replace its listener and add views for more lottery ids.
		OptionsBinder binder = getOptionsBinder(index);
		binder.setOnOptionSelectChangedListener(ooscListener);
		binder.addOptionViews(lotteryId, oViews);
	}
	/**
	 * 绑定比赛选择项（使用缓存）<br/>
	 * 与flushOptionsViewsBuffer()、clearOptionsBuffer()配合使用<br/>
	 * @param parent 比赛视图
	 * @param index 比赛索引
	 * @param lotteryId 彩种id
	 * @param oViews 选项视图
	 * */
	public void bindOptionsViewsWithBuffer(View parent, int index, int lotteryId, View[] oViews, 
			final OptionsBinder.OnOptionSelectChangedListener listener){
		// Buffered variant: the binder edits a copy of the stored options, and selectMatches is
		// not touched until flushOptionsViewsBuffer, because the caller's listener is set directly
		// without the holder's wrapper.
		OptionsBinder bufferBinder = getOptionsBinder(index);
		// A copy is taken only when a new position starts buffering; repeated calls for the same
		// position, such as one per lottery id, share one buffer and keep the first listener.
		if(bufferIndex != index){
			optionsBuffer = allOptions.get(index).copyInstance();
			bufferIndex = index;
			bufferBinder.setMatchOptions(optionsBuffer);
			bufferBinder.setOnOptionSelectChangedListener(listener);
		}
		bufferBinder.addOptionViews(lotteryId, oViews);
	}
	
	/**绑定胆布局*/
	public void bindDanView(int matchIndex, View view){
		// The dan view is attached to the same cached binder that holds the option views.
		OptionsBinder binder = getOptionsBinder(matchIndex);
		binder.setDanView(view);
	}
	
	/**
	 * 将选择项缓存数据刷新到已选数据列表中<br/>
	 * 与bindOptionsViewsWithBuffer()、clearOptionsBuffer()配合使用<br/>
	 * */
	public void flushOptionsViewsBuffer(){
		// Does nothing unless a buffered bind is open.
		if(optionsBuffer != null){
			// Comparing the counts before and after decides membership. Going from 0 to 3 chosen
			// options adds the position, 2 to 0 removes it, and 1 to 2 changes nothing in
			// selectMatches.
			int oCount = allOptions.get(bufferIndex).getSelectCount();
			int nCount = optionsBuffer.getSelectCount();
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
			// The buffer becomes the stored options, and clearOptionsBuffer then points the binder
			// at it.
			allOptions.put(bufferIndex, optionsBuffer);
			clearOptionsBuffer();
		}
	}
	/**
	 * 将选择项数据缓存清空<br/>
	 * 与bindOptionsViewsWithBuffer()、flushOptionsViewsBuffer()配合使用<br/>
	 * */
	public void clearOptionsBuffer(){
		// The binder goes back to the stored options, which drops unsaved buffer edits.
		// bufferIndex must still name the buffered position here, so this runs before the fields
		// are reset.
		getOptionsBinder(bufferIndex).setMatchOptions(allOptions.get(bufferIndex));
		optionsBuffer = null;
		bufferIndex = -1;
	}
	
	public void setOnSelectMatchChangedListener(OnSelectMatchChangedListener listener){
		mListener = listener;
	}

	/**
	 * Clears every flag of one match in place and drops it from the selection. The listener fires
	 * even when the match was not selected.
	 */
	public void clearStatesOnIndex(int matchIndex){
		MatchOptions mos = allOptions.get(matchIndex);
		if(mos != null){
			SparseArray<boolean[]> odatas = mos.getOptionsArray();
			int size = odatas.size();
			for(int i=0; i<size; i++){
				boolean[] os = odatas.get(odatas.keyAt(i));
				for(int k=0; k<os.length; k++){
					os[k] = false;
				}
			}
		}
		removeMatch(matchIndex);
		if(mListener != null){
			mListener.onSelectMatchChangedListener(selectMatches);
		}
	}

	/**
	 * Runs after the binder has changed a flag. The first chosen option (count becomes 1) adds the
	 * position; removing the last one (count 0) drops it and clears its dan mark. Other changes,
	 * such as 2 to 3, leave selectMatches alone, so a position is never added twice this way.
	 */
	private void doOnOptionSelectChanged(int matchIndex, boolean isSelected){
		int count = hasSelectedOnIndex(matchIndex);
		if(isSelected && count == 1){
			selectMatches.add(matchIndex);
			if(mListener != null){
				mListener.onSelectMatchChangedListener(selectMatches);
			}
		}else if(!isSelected && count == 0){
			removeMatch(matchIndex);
			if(mListener != null){
				mListener.onSelectMatchChangedListener(selectMatches);
			}
			allOptions.get(matchIndex).isTrusted = false;
		}
	}
	
	private void removeMatch(int matchIndex){
		// Boxing makes this List.remove(Object), which removes the value rather than the element
		// at that position; a value not in the list is left as a no-op.
		selectMatches.remove(new Integer(matchIndex));
		
		// If every remaining selected match is a dan, all dan marks are cleared. With 3 selected
		// and 2 dans, removing the non-dan leaves 2 and 2, so both are unmarked. With nothing left
		// both counts are 0 and clearAllDan has nothing to loop over.
		if(selectMatches.size() == getDanCount()){
			clearAllDan();
		}
	}
	/**取消所有胆
	 * */
	public void clearAllDan(){
		// Only positions currently in selectMatches are unmarked.
		for(int index : selectMatches){
			allOptions.get(index).isTrusted = false;
		}
	}
	
	/**
	 * Returns the number of chosen options of that match, or 0 when the position is unknown.
	 */
	private int hasSelectedOnIndex(int matchIndex){
		int count = 0;
		MatchOptions mos = allOptions.get(matchIndex);
		if(mos != null){
			count = mos.getSelectCount();
		}
		return count;
	}
	/**
	 * Linear membership test on the selection list.
	 */
	public boolean hasSelect(int matchIndex){
		for(int i : selectMatches){
			if(i == matchIndex){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Creates one binder per position on first use, bound to that position's current stored
	 * options, and caches it until initOptions clears the cache.
	 */
	private OptionsBinder getOptionsBinder(int matchIndex){
		OptionsBinder result = allBinders.get(matchIndex);
		if(result == null){
			result = new OptionsBinder(matchIndex);
			result.setMatchOptions(allOptions.get(matchIndex));
			allBinders.put(matchIndex, result);
		}
		return result;
	}
	
	/**
	 * Single-play ids get one flag array, sized by pureOdds, under the given id. Ids 19 and 28 get
	 * one array per mixOdds entry, sized by its Odds and stored under that entry's LotteryId. Any
	 * other id gives an empty map, so such a match can never have a choice.
	 */
	private SparseArray<boolean[]> initMatchOptionsMap(MatchData match, int lotteryId){
		SparseArray<boolean[]> optionsMap = new SparseArray<boolean[]>();
		switch (lotteryId) {
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
            {
                int count = match.pureOdds.length;
                boolean[] options = new boolean[count];
                optionsMap.put(lotteryId, options);
            }
        break;
		// 19 falls through to 28 and shares its handling.
		case 19:
			//竞彩篮球混合投注
		case 28:
			//竞彩足球混合投注
			List<OddsLotteryMap> mixOdds = match.mixOdds;
            for(OddsLotteryMap map : mixOdds){
                int oCount = map.Odds.length;
                boolean[] oOptions = new boolean[oCount];
                optionsMap.put(map.LotteryId, oOptions);
            }
			break;
		default:
			break;
		}
		return optionsMap;
	}
	
	/**
	 * Receives the live selection list whenever a position is added to or removed from it.
	 */
	public interface OnSelectMatchChangedListener{
		/**
		 * 比賽選擇狀態改變
		 * @param indexes 已選比賽索引
		 * */
		void onSelectMatchChangedListener(List<Integer> indexes);
	}
}
