/*
 * Fetches an image over HTTP from a fixed URL, decodes it into a Drawable and logs its level; IO
 * failures only print a stack trace.
 */
package test;

import android.graphics.drawable.Drawable;

import cn.jc258.android.util.Lg;

import java.io.IOException;
import java.net.URL;

public class testACache {
    public static void main(String[] args) {
        String name = "http://assets.betapp.example/assets/res/activity/world_cup/16.png";

        try {
            URL url = new URL(name);
            Drawable drawable = Drawable.createFromStream(url.openStream(), "img");
            Lg.d(testACache.class, "drawable/" + drawable.getLevel());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
