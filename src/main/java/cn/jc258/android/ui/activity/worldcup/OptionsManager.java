/*
 * Builds the option setup for one play type, chosen by the page value: how many options there are,
 * their display titles and request values, plus the odds entry for that type. The constructor
 * picks arrays by page and then takes the odds entry from the match whose LotteryId equals page.
 */
package cn.jc258.android.ui.activity.worldcup;

import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.entity.worldcup.OddEntity;

import java.util.Arrays;

public class OptionsManager {
    /**
     * oStates, TXT_TITLE and BET_REQ share one length, one slot per option.
     */
    public boolean[] oStates;
    public OddEntity oddEntity;
    public String[] BET_REQ;
    public String[] TXT_TITLE;
    /**
     * Leaves every field null.
     */
    public OptionsManager(){

    }
    public OptionsManager(int page,NbaMatch nbaMatch){
        switch (page){
            case 25:
                oStates = new boolean[2];
                TXT_TITLE = new String[]{"主胜","客胜"};
                BET_REQ = new String[]{"主胜","主负"};
                break;
            case 26:
                // Slots 0 to 5 are home bands and 6 to 11 away bands; TXT_TITLE repeats the
                // labels, while BET_REQ tells them apart by prefix.
                oStates = new boolean[12];
                TXT_TITLE = new String[]{"赢1-5","赢6-10","赢11-15","赢16-20","赢21-25","赢26+"
                        ,"赢1-5","赢6-10","赢11-15","赢16-20","赢21-25","赢26+"};
                BET_REQ = new String[]{"主胜1-5","主胜6-10","主胜11-15","主胜16-20", "主胜21-25"
                        , "主胜26+", "客胜1-5", "客胜6-10","客胜11-15", "客胜16-20"
                        , "客胜21-25","客胜26+"};
                break;
            case 27:
                oStates = new boolean[2];
                TXT_TITLE = new String[]{"小分","大分"};
                BET_REQ = new String[]{"小","大"};
                break;
            // Same shape as 25, but the second request value is "客胜" instead of "主负".
            default:
                oStates = new boolean[2];
                BET_REQ = new String[]{"主胜","客胜"};
                TXT_TITLE = new String[]{"主胜","客胜"};
                break;
        }
        setOddEntity(page,nbaMatch);
    }
    private void setOddEntity(int page,NbaMatch nbaMatch){
        // The first entry with a matching LotteryId wins; for page 27 with entries of LotteryId 25
        // and 27, index 1 is chosen. If none matches, oddEntity stays null.
        for(int i=0;i<nbaMatch.Odds.length;i++){
            OddEntity oddEntity = nbaMatch.Odds[i];
            if(oddEntity.LotteryId==page){
                this.oddEntity = oddEntity;
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "OptionsManager{" +
                "oStates=" + Arrays.toString(oStates) +
                ", oddEntity="+oddEntity+
                ", BET_REQ=" + Arrays.toString(BET_REQ) +
                '}';
    }
}
