/*
 * Exercises the intro screen's music switch and the home screen: the five bottom tabs and the back
 * key, the offline banner and recovery, paging through the feed, and a featured item's screen with
 * its images, likes, comments and buy button. homeWithFeed waits until the first feed picture has
 * really loaded. openFeatured taps a picture, takes the screen started from the Application, and
 * waits until its counts arrive. The stub shop supplies the feed, comments and likes the tests
 * seed and check.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.entrance.view.impl.AppIntroduceActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeAnimActivity;
import com.melrodex.sneakerhead.buisness.information.SeeCommentActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The intro's music switch, the five bottom tabs, the home feed and a featured item's screen. */
public class HomeTabsTest extends HomeShop {

    /**
     * The test application's audio service, whose music stream volume the intro's switch changes.
     */
    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The home screen with the seed's feed shown (the first item's picture in place of the placeholder). */
    private static HomeActivity homeWithFeed() {
        HomeActivity home = openHome();
        ImageView image = home.findViewById(R.id.image1);
        // Comparing the class name tells the loaded Picasso picture apart from the placeholder
        // drawable shown first.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        return home;
    }

    /** Taps the featured picture shown and opens the screen its route leads to. */
    private static HomeAnimActivity openFeatured(HomeActivity home, int imageId) {
        home.findViewById(imageId).performClick();
        // The featured screen is started without a context, so it is taken from the Application's
        // started intents.
        HomeAnimActivity anim = started(HomeAnimActivity.class);
        // The like count reads "0" until the item's details arrive, so any other value marks the
        // screen as loaded.
        waitFor(() -> !"0".equals(text(anim, R.id.tv_collection_number)));
        return anim;
    }

    @Test
    public void introMusicSwitchMutesAndRestoresTheMusic() {
        // Volume 7 is the level the switch must bring back later.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ActivityController<AppIntroduceActivity> c = Robolectric.buildActivity(AppIntroduceActivity.class).setup();
        click(c.get().findViewById(R.id.btnMusic));
        // Muting drops the music stream to 0 and stores the sound preference as off.
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(AppSharedPreferences.getInstance().getIsSound());
        c.pause().stop().destroy();

        // the choice holds on the next start, and the switch brings the volume back
        AppIntroduceActivity again = Robolectric.buildActivity(AppIntroduceActivity.class).setup().get();
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        click(again.findViewById(R.id.btnMusic));
        // The second tap restores exactly the 7 the stream had before muting and stores sound as
        // on.
        assertEquals(7, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(AppSharedPreferences.getInstance().getIsSound());
    }

    @Test
    public void bottomTabsSwitchAndBackTwiceLeaves() {
        HomeActivity home = openHome();
        // Tabs are visited from the second to the fifth and then back to the first, each paired
        // with the fragment tag it shows under.
        int[] tabs = {R.id.cl2, R.id.cl3, R.id.cl4, R.id.cl5, R.id.cl1};
        String[] tags = {"tab2", "tab3", "tab4", "tab5", "tab1"};
        for (int i = 0; i < tabs.length; i++) {
            click(home.findViewById(tabs[i]));
            waitFor(() -> true);
            for (String tag : tags) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
                // After each click, only the chosen tag's fragment may be visible; every other tag
                // must be absent or hidden.
                assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
            }
            if (tags[i].equals("tab5")) {
                // Nobody is signed in, so tab5 shows the quick-login text.
                assertTrue(texts(home.getWindow().getDecorView()).contains(string(R.string.login_quickly)));
            }
        }

        // The first back press only shows the on_return toast; the second finishes the home
        // screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.on_return), toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheBannerAndLoadsWhenBackOnline() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The network is removed before the activity is built, so its first load already sees no
        // connection.
        shadowOf(net).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_net_error).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewNull).getVisibility());

        shadowOf(net).setActiveNetworkInfo(online);
        // After the network is restored, the connectivity broadcast is sent, and the feed picture
        // then loading shows that the screen reloaded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ImageView image = home.findViewById(R.id.image1);
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_net_error).getVisibility());
        assertTrue(home.findViewById(R.id.viewNull).getVisibility() != View.VISIBLE);
    }

    @Test
    public void feedPagesThroughTheFeaturedItems() {
        HomeActivity home = homeWithFeed();
        View page1 = home.findViewById(R.id.view1);
        View page2 = home.findViewById(R.id.view2);

        // nothing before the first picture
        ((PullToRefreshScrollView) home.findViewById(R.id.scroll1)).getRefreshableView().scrollTo(0, 0);
        drag(home.findViewById(R.id.scroll1), 400);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, page1.getVisibility());

        // pulling up (at the picture's end) turns to the second item, which a tap then opens
        PullToRefreshScrollView scroll = home.findViewById(R.id.scroll1);
        // Scrolled to the very end, the upward drag of 400 turns to the next item.
        scroll.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
        drag(scroll, -400);
        waitFor(() -> {
            // Nothing draws frames here, so both page animations are run to their end on each poll
            // before visibility is checked.
            endAnimation(page1);
            endAnimation(page2);
            return page1.getVisibility() != View.VISIBLE && page2.getVisibility() == View.VISIBLE;
        });
        home.findViewById(R.id.image2).performClick();
        HomeAnimActivity anim = started(HomeAnimActivity.class);
        assertEquals("StreetRun 疾风 为速度而生", text(anim, R.id.textCommonTitle));
    }

    @Test
    public void featuredItemShowsItsImagesAndCounts() {
        // One comment on home item 1 by customer 1 is seeded before the screen opens, so the count
        // reads 1.
        server.shop().addComment("home", 1, server.shop().customer(1), "配色好看", null, null, 0);
        HomeAnimActivity anim = openFeatured(homeWithFeed(), R.id.image1);
        assertEquals("AirPeak 飞跃1代 全新配色", text(anim, R.id.textCommonTitle));
        // Item 1 shows three images, the seed's 128 likes and the one comment.
        assertEquals(3, ((ViewPager) anim.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("128", text(anim, R.id.tv_collection_number));
        assertEquals("1", text(anim, R.id.tv_comment_number));
    }

    @Test
    public void likeAndUnlikeAFeaturedItem() {
        signIn();
        HomeAnimActivity anim = openFeatured(homeWithFeed(), R.id.image1);
        View like = anim.findViewById(R.id.ll_collection);

        like.performClick();
        // A signed-in like raises the count from 128 to 129 and records customer 1 as a follower
        // on the server.
        waitFor(() -> "129".equals(text(anim, R.id.tv_collection_number)));
        assertEquals(string(R.string.liked_success), toast());
        assertTrue(server.shop().followers("home", 1).contains(1L));

        like.performClick();
        waitFor(() -> "128".equals(text(anim, R.id.tv_collection_number)));
        // Liking again undoes it: the count returns to 128 and the follower is removed.
        assertEquals("取消点赞", toast());
        assertTrue(server.shop().followers("home", 1).isEmpty());
    }

    @Test
    public void likeWhileLoggedOutOpensLogin() {
        HomeAnimActivity anim = openFeatured(homeWithFeed(), R.id.image1);
        anim.findViewById(R.id.ll_collection).performClick();
        // Logged out, the like tap starts LoginActivity and changes nothing on the server.
        assertEquals(LoginActivity.class.getName(), startedFrom(anim));
        assertTrue(server.shop().followers("home", 1).isEmpty());
    }

    @Test
    public void featuredItemOpensItsComments() {
        server.shop().addComment("home", 1, server.shop().customer(1), "配色好看", null, null, 0);
        HomeAnimActivity anim = openFeatured(homeWithFeed(), R.id.image1);
        anim.findViewById(R.id.ll_comment).performClick();
        SeeCommentActivity comments = follow(anim, SeeCommentActivity.class);
        // The seeded comment's text appearing on the comments screen shows they were fetched.
        waitFor(() -> texts(comments.getWindow().getDecorView()).contains("配色好看"));
    }

    @Test
    public void buyOpensTheFeaturedProduct() {
        HomeAnimActivity anim = openFeatured(homeWithFeed(), R.id.image1);
        click(anim.findViewById(R.id.btnBuy));
        ProductDescActivity desc = follow(anim, ProductDescActivity.class);
        // Buy opens the product screen for the featured product, recognised by its headline.
        productShown(desc, "经典高帮 缓震回弹");
    }
}
