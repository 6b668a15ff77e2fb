/*
 * Shows a play-rules menu of eleven rows and opens RegisterProtocalActivity for whichever row is
 * tapped, passing an int extra under the key football_win whose value identifies the tapped row.
 * onCreate sets the layout first, then the header, then looks up the rows and registers the
 * activity itself as their click listener; the lookups in initWidget need the layout already set.
 * onClick maps each row's id to a number from 1 to 11.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

/**
 * 玩法介绍
 */
public class GameIntroActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The eleven rows are kept only so initWidget can register this activity as their click
     * listener; the football rows come first, then the act_game_mixture row, then the basketball
     * rows.
     */
    private LinearLayout act_game_football_win;
    private LinearLayout act_game_football_concede;
    private LinearLayout act_game_football_point;
    private LinearLayout act_game_football_goals;
    private LinearLayout act_game_football_half;
    private LinearLayout act_game_mixture;
    private LinearLayout act_game_basketball_win;
    private LinearLayout act_game_basketball_spread;
    private LinearLayout act_game_basketball_big;
    private LinearLayout act_game_basketball_different;
    private LinearLayout act_game_basketball_mixture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_game_intro);

        initHeader();

        initWidget();
    }

    /**
     * The left button carries no text and simply finishes the activity, so it acts as the way back
     * out; the title is fixed.
     */
    private void initHeader() {
        showLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameIntroActivity.this.finish();
            }
        });
        setHeaderTitle("玩法介绍");
    }

    /**
     * Each lookup is cast to LinearLayout, so the matching ids in act_game_intro must be
     * LinearLayouts or the cast throws ClassCastException.
     */
    private void initWidget() {
        act_game_football_win = (LinearLayout) findViewById(R.id.act_game_football_win);
        act_game_football_concede = (LinearLayout) findViewById(R.id.act_game_football_concede);
        act_game_football_point = (LinearLayout) findViewById(R.id.act_game_football_point);
        act_game_football_goals = (LinearLayout) findViewById(R.id.act_game_football_goals);
        act_game_football_half = (LinearLayout) findViewById(R.id.act_game_football_half);
        act_game_mixture = (LinearLayout) findViewById(R.id.act_game_mixture);
        act_game_basketball_win = (LinearLayout) findViewById(R.id.act_game_basketball_win);
        act_game_basketball_spread = (LinearLayout) findViewById(R.id.act_game_basketball_spread);
        act_game_basketball_big = (LinearLayout) findViewById(R.id.act_game_basketball_big);
        act_game_basketball_different = (LinearLayout) findViewById(R.id.act_game_basketball_different);
        act_game_basketball_mixture = (LinearLayout) findViewById(R.id.act_game_basketball_mixture);

        // All eleven rows share this one listener, so onClick must tell them apart by view id.
        act_game_football_win.setOnClickListener(this);
        act_game_football_concede.setOnClickListener(this);
        act_game_football_point.setOnClickListener(this);
        act_game_football_goals.setOnClickListener(this);
        act_game_football_half.setOnClickListener(this);
        act_game_mixture.setOnClickListener(this);
        act_game_basketball_win.setOnClickListener(this);
        act_game_basketball_spread.setOnClickListener(this);
        act_game_basketball_big.setOnClickListener(this);
        act_game_basketball_different.setOnClickListener(this);
        act_game_basketball_mixture.setOnClickListener(this);
    }

    /**
     * Switches on the tapped view's id; the case labels need the R.id values to be compile-time
     * constants. An id that matches none of the cases does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Football rows send 1 to 5 in layout order: win 1, concede 2, point 3, goals 4, half
            // 5.
            case R.id.act_game_football_win:
                Intent intent_1 = new Intent(this, RegisterProtocalActivity.class);
                intent_1.putExtra("football_win", 1);
                startActivity(intent_1);
                break;
            case R.id.act_game_football_concede:
                Intent intent_2 = new Intent(this, RegisterProtocalActivity.class);
                intent_2.putExtra("football_win", 2);
                startActivity(intent_2);
                break;
            case R.id.act_game_football_point:
                Intent intent_3 = new Intent(this, RegisterProtocalActivity.class);
                intent_3.putExtra("football_win", 3);
                startActivity(intent_3);
                break;
            case R.id.act_game_football_goals:
                Intent intent_4 = new Intent(this, RegisterProtocalActivity.class);
                intent_4.putExtra("football_win", 4);
                startActivity(intent_4);
                break;
            case R.id.act_game_football_half:
                Intent intent_5 = new Intent(this, RegisterProtocalActivity.class);
                intent_5.putExtra("football_win", 5);
                startActivity(intent_5);
                break;
            // The act_game_mixture row sends 6, sitting between the football and basketball
            // numbers.
            case R.id.act_game_mixture:
                Intent intent_6 = new Intent(this, RegisterProtocalActivity.class);
                intent_6.putExtra("football_win", 6);
                startActivity(intent_6);
                break;
            // Basketball rows reuse the same football_win key and continue the numbering: win 7,
            // spread 8, big 9, different 10, mixture 11, so the sport is told apart by the value
            // alone, not by the key.
            case R.id.act_game_basketball_win:
                Intent intent_7 = new Intent(this, RegisterProtocalActivity.class);
                intent_7.putExtra("football_win", 7);
                startActivity(intent_7);
                break;
            case R.id.act_game_basketball_spread:
                Intent intent_8 = new Intent(this, RegisterProtocalActivity.class);
                intent_8.putExtra("football_win", 8);
                startActivity(intent_8);
                break;
            case R.id.act_game_basketball_big:
                Intent intent_9 = new Intent(this, RegisterProtocalActivity.class);
                intent_9.putExtra("football_win", 9);
                startActivity(intent_9);
                break;
            case R.id.act_game_basketball_different:
                Intent intent_10 = new Intent(this, RegisterProtocalActivity.class);
                intent_10.putExtra("football_win", 10);
                startActivity(intent_10);
                break;
            case R.id.act_game_basketball_mixture:
                Intent intent_11 = new Intent(this, RegisterProtocalActivity.class);
                intent_11.putExtra("football_win", 11);
                startActivity(intent_11);
                break;
        }
    }
}
