/*
 * Checks the opening screen: the toolbar is the action bar titled Genres, all sixteen genre
 * buttons show their labels, and the loading bar is hidden. The player bar sits in the main layout
 * with its views bound. It also checks that the banner holder keeps exactly one banner, switching
 * to the Facebook banner when it loads and back to AdMob on an error.
 */
package com.almero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.goodmusic.downloader.R;

import org.junit.Test;

public class StartTest extends JamTest {

    @Test
    public void startShowsGenresAndBindsThePlayer() {
        assertSame(activity.toolbar, activity.findViewById(R.id.tool_bar));
        assertEquals("Genres", activity.getSupportActionBar().getTitle().toString());
        // ids and names pair by index, so both arrays must keep the same order.
        int[] ids = {R.id.button, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
                R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15};
        int[] names = {R.string.button, R.string.button1, R.string.button2, R.string.button3, R.string.button4, R.string.button5, R.string.button6, R.string.button7,
                R.string.button8, R.string.button9, R.string.button10, R.string.button11, R.string.button12, R.string.button13, R.string.button14, R.string.button15};
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertEquals(activity.getString(names[i]), button.getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        assertEquals(View.VISIBLE, activity.genresLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertSame(activity.findViewById(R.id.main_layout), activity.player.getParent());
        assertSame(activity.player.songNameText, activity.player.findViewById(R.id.song_name));
        // The handle starts with the closed-drawer arrow.
        assertEquals(R.drawable.playerbutton, shadowOf(activity.playerArrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerHolderShowsOneBannerAtATime() {
        // the Facebook stand-in reported no fill during the start: the AdMob banner stands in
        assertEquals(View.VISIBLE, activity.bannerHolder.getVisibility());
        assertEquals(1, activity.bannerHolder.getChildCount());
        assertSame(activity.adMobBanner, activity.bannerHolder.getChildAt(0));
        // Any listener built on the activity swaps banners in that activity's holder.
        FacebookBannerListener listener = new FacebookBannerListener(activity);
        listener.onAdLoaded(activity.facebookBanner);
        assertEquals(1, activity.bannerHolder.getChildCount());
        assertSame(activity.facebookBanner, activity.bannerHolder.getChildAt(0));
        // NO_FILL after a load puts the AdMob banner back as the only child.
        listener.onError(activity.facebookBanner, com.facebook.ads.AdError.NO_FILL);
        assertEquals(1, activity.bannerHolder.getChildCount());
        assertSame(activity.adMobBanner, activity.bannerHolder.getChildAt(0));
    }
}
