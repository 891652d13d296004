/*
 * Hosts the main screen, which holds a genre grid, a song result list with a progress bar, a
 * toolbar search field, a sliding player drawer, and banners and interstitials from two ad
 * libraries. startSearch tags each request to the shared XmlRequester with searchId. handleResult
 * accepts start, result and error signals only when their task id matches the current searchId.
 * Listener classes in this package read and write the activity's package-private fields directly,
 * so those fields are shared state. Results are stored in JamApplication.songs, which
 * SongClickListener reads as the playlist.
 */
package com.almero.downloader;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.SongAdapter;
import com.download.Song;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.goodmusic.downloader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.player.PlayerStopTask;
import com.player.PlayerView;
import com.search.XmlRequester;

import java.util.ArrayList;

public class JamActivity extends AppCompatActivity {

    Toolbar toolbar;
    XmlRequester searchLoader;
    ListView songList;
    ProgressBar progressBar;
    JamApplication app;
    /**
     * Starts empty and is replaced by handleResult; a null result keeps the previous list, so this
     * field is never null.
     */
    private ArrayList<Song> songs = new ArrayList<Song>();
    private BaseAdapter songAdapter;
    AdView facebookBanner;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.AdView adMobBanner;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private RelativeLayout mainLayout;
    RelativeLayout bannerHolder;
    /**
     * searchId is bumped on every search and on the return to genres, so late replies to older
     * requests fail the task-id check in handleResult. searchCount counts the searches started and
     * sets how often an interstitial is tried.
     */
    int searchId, searchCount;
    RelativeLayout genresLayout;
    /**
     * SongClickListener sets this to the application's current song list on each tap; the empty
     * list made in onCreate only serves until the first tap.
     */
    ArrayList<Song> playlist;
    private SlidingDrawer playerDrawer;
    ImageView playerArrow;
    /**
     * Shared view from PlayerView.getInstance; onBackPressed sets it to null, and
     * SongClickListener fetches it again if a song is tapped afterwards.
     */
    PlayerView player;

    private Button genreButton;
    private Button genreButton1;
    private Button genreButton2;
    private Button genreButton3;
    private Button genreButton4;
    private Button genreButton5;
    private Button genreButton6;
    private Button genreButton7;
    private Button genreButton8;
    private Button genreButton9;
    private Button genreButton10;
    private Button genreButton11;
    private Button genreButton12;
    private Button genreButton13;
    private Button genreButton14;
    private Button genreButton15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vk);
        // Starts at 1, so the first startSearch raises it to 2 before tagging that request.
        searchId = 1;
        searchCount = 0;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        songAdapter = new SongAdapter(this);
        songList = (ListView) findViewById(R.id.list_view);
        songList.setAdapter(songAdapter);
        songList.setOnItemClickListener(songClickListener);
        songList.setVisibility(View.VISIBLE);
        playlist = new ArrayList<Song>();
        searchLoader = XmlRequester.getInstance(this);
        app = JamApplication.getInstance();
        genresLayout = (RelativeLayout) findViewById(R.id.genres_layout);
        bannerHolder = (RelativeLayout) findViewById(R.id.banner_holder);
        // Stays hidden until FacebookBannerListener puts one banner in it and makes it visible.
        bannerHolder.setVisibility(View.GONE);

        genreButton = (Button) findViewById(R.id.button);
        genreButton.setOnClickListener(genreClickListener);
        genreButton1 = (Button) findViewById(R.id.button1);
        genreButton1.setOnClickListener(genreClickListener);
        genreButton2 = (Button) findViewById(R.id.button2);
        genreButton2.setOnClickListener(genreClickListener);
        genreButton3 = (Button) findViewById(R.id.button3);
        genreButton3.setOnClickListener(genreClickListener);
        genreButton4 = (Button) findViewById(R.id.button4);
        genreButton4.setOnClickListener(genreClickListener);
        genreButton5 = (Button) findViewById(R.id.button5);
        genreButton5.setOnClickListener(genreClickListener);
        genreButton6 = (Button) findViewById(R.id.button6);
        genreButton6.setOnClickListener(genreClickListener);
        genreButton7 = (Button) findViewById(R.id.button7);
        genreButton7.setOnClickListener(genreClickListener);
        genreButton8 = (Button) findViewById(R.id.button8);
        genreButton8.setOnClickListener(genreClickListener);
        genreButton9 = (Button) findViewById(R.id.button9);
        genreButton9.setOnClickListener(genreClickListener);
        genreButton10 = (Button) findViewById(R.id.button10);
        genreButton10.setOnClickListener(genreClickListener);
        genreButton11 = (Button) findViewById(R.id.button11);
        genreButton11.setOnClickListener(genreClickListener);
        genreButton12 = (Button) findViewById(R.id.button12);
        genreButton12.setOnClickListener(genreClickListener);
        genreButton13 = (Button) findViewById(R.id.button13);
        genreButton13.setOnClickListener(genreClickListener);
        genreButton14 = (Button) findViewById(R.id.button14);
        genreButton14.setOnClickListener(genreClickListener);
        genreButton15 = (Button) findViewById(R.id.button15);
        genreButton15.setOnClickListener(genreClickListener);
        // The AdMob banner is built and loaded here, but it only enters the layout when the
        // Facebook banner reports an error.
        adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
        adMobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adMobBanner.setAdSize(AdSize.SMART_BANNER);
        // One request object serves both the banner load and the interstitial load.
        AdRequest adMobRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adMobRequest);
        adMobBanner.setAdListener(new AdMobLogListener(this));
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        adMobInterstitial.loadAd(adMobRequest);
        facebookBanner = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookBanner.loadAd();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        facebookBanner.setAdListener(new FacebookBannerListener(this));
        facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(new FacebookInterstitialLogListener(this));
        facebookInterstitial.loadAd();
        player = PlayerView.getInstance(this);
        // mediaPlayer is a static field of PlayerView, so an earlier launch may already have
        // created it; it is only created when missing.
        if (PlayerView.mediaPlayer == null) player.createPlayer();
        // The player's controls are inflated and wired only when it has no layout yet. Inflating
        // with the player as root attaches the layout under the player view itself; refresh runs
        // in both cases.
        if (null == player.layout) {
            player.layout = (RelativeLayout) LayoutInflater.from(player.context).inflate(R.layout.player, player);
            player.playButton = (ImageView) player.layout.findViewById(R.id.play_button);
            player.playButton.setEnabled(true);
            player.playButton.setOnClickListener(player.playClickListener);
            player.progressBar = (ProgressBar) player.layout.findViewById(R.id.audio_progressbar);
            player.progressBar.setMax(100);
            player.progressBar.setOnTouchListener(player.progressTouchListener);
            player.positionText = (TextView) player.layout.findViewById(R.id.audio_position);
            player.durationText = (TextView) player.layout.findViewById(R.id.audio_duration);
            player.songNameText = (TextView) player.layout.findViewById(R.id.song_name);
        }
        player.refresh();
        // Full width, with the player's bottom aligned to the list view's bottom; alignWithParent
        // makes the parent the anchor if the list view can't be found.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_view);
        lp.alignWithParent = true;
        // addView throws IllegalStateException if the shared player view still has a parent, for
        // example a layout from an earlier activity. The user is then asked to restart instead of
        // the app crashing.
        try {
            mainLayout.addView(player, lp);
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), R.string.restart_application, Toast.LENGTH_LONG).show();
        }
        playerDrawer = (SlidingDrawer) findViewById(R.id.player_drawer);
        playerDrawer.setOnDrawerOpenListener(new DrawerOpenHandler(this));
        playerDrawer.setOnDrawerCloseListener(new DrawerCloseHandler(this));
        playerArrow = (ImageView) findViewById(R.id.player_text);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }


    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * already exists when the genre buttons are wired.
     */
    private View.OnClickListener genreClickListener = new GenreClickListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's search item expands into a SearchView; SearchQueryListener starts a text
        // search when a query is submitted.
        getMenuInflater().inflate(R.menu.vk, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView search = (SearchView) MenuItemCompat.getActionView(searchItem);
        search.setOnSearchClickListener(new SearchClickListener(this));
        search.setOnQueryTextListener(new SearchQueryListener(this, searchItem));
        return true;
    }

    // Runs a text search (genreName == null) or a genre search; every second search shows an interstitial
    static void startSearch(JamActivity activity, String search, String genreName) {
        // Shows the up arrow, whose tap goes to NavigationClickListener and back to the genre
        // grid.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Bumped before the request is sent so this request gets a fresh tag, and replies to any
        // earlier request no longer match in handleResult.
        activity.searchId++;
        activity.searchCount++;
        Log.e("JamActivity", "search = " + search + ",  genreName = " + genreName);
        if (genreName == null) {
            activity.toolbar.setTitle("Search : " + search);
            activity.searchLoader.search(search, null, activity.searchId);
        } else {
            activity.toolbar.setTitle(genreName);
            activity.searchLoader.search(null, genreName, activity.searchId);
        }
        // With searchCount 1, 2, 3, 4, an interstitial is tried on the 2nd and 4th search.
        // Facebook is preferred and AdMob is the fallback; if neither has loaded, nothing is
        // shown.
        if (activity.searchCount != 0 && activity.searchCount % 2 == 0) {
            if (activity.facebookInterstitial.isAdLoaded()) {
                activity.facebookInterstitial.show();
            } else {
                if (activity.adMobInterstitial.isLoaded()) activity.adMobInterstitial.show();
            }
        }
    }


    /**
     * Created at construction, like the genre listener, before onCreate attaches it to the song
     * list.
     */
    private AdapterView.OnItemClickListener songClickListener = new SongClickListener(this);

    // 12301: results ready, 12302: request failed, 12303: request started
    public final void handleResult(int actionKind, int taskId, Object resultData) {
        // Every branch requires taskId to equal the current searchId. For example, after searches
        // tagged 2 and 3, a late result for 2 is dropped.
        if (actionKind == 12301 && searchId == taskId) {
            // The list is also stored in JamApplication.songs, where SongClickListener looks up
            // tapped positions.
            if (resultData != null) songs = (ArrayList<Song>) resultData;
            Log.e("App", "setResults");
            app.songs = songs;
            songAdapter.notifyDataSetChanged();
            // An empty result still shows the empty list and hides the genres; the toast only
            // explains why nothing appears.
            if (songs.size() == 0)
                Toast.makeText(getApplicationContext(), R.string.nodata, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            genresLayout.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
        }
        if (actionKind == 12302 && searchId == taskId) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), R.string.request_error, Toast.LENGTH_LONG).show();
        }
        if (actionKind == 12303 && searchId == taskId) {
            genresLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback on a separate thread, calls PlayerView.release and detaches the view so a
        // later layout can add it again. Setting player to null also makes onDestroy skip removing
        // it.
        if (player != null) {
            new Thread(new PlayerStopTask(player)).start();
            PlayerView.release();
            mainLayout.removeView(player);
            player = null;
        }
        if (searchLoader != null) XmlRequester.reset();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // If back was not pressed, the player view is still attached; removing it lets the next
        // activity's onCreate add it without hitting the IllegalStateException path.
        if (player != null) {
            mainLayout.removeView(player);
        }
        if (searchLoader != null) XmlRequester.reset();
        if (bannerHolder != null) bannerHolder.removeAllViews();
        if (facebookBanner != null) facebookBanner.destroy();
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
