/*
 * Builds the library screen for an activity: it inflates the layout, binds the views, loads the
 * banner ad, sets up the tabbed pager and picks the current song. Globals.initData must have run
 * first, because the constructor reads Globals.getInstance().mDatabase. A file link in the
 * launching intent is recorded as the saved song before the saved song is looked up, so an opened
 * file takes priority over the last one played.
 */
package com.pelvevex.view;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.KeyWordUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

import java.io.File;
import java.util.ArrayList;

public class LibraryView extends InterfaceUtils implements View.OnClickListener {
    private AppCompatActivity mActivity;

    public ViewPager viewPager;
    public PagerSlidingTabStrip tabsStrip;
    private FloatingActionButton imgCamera;
    public SampleFragmentPagerAdapter mFragmentAdapter;
    public EditText etName;
    public ImageView imgMenu;
    public AdView ads;
    public LinearLayout llSelect;
    public ImageView imgSelect;
    public FloatingActionButton imgAddToFavorite, imgAddToPlaylist,
            imgHide, imgDelete, imgShare, imgSelectAll, imgRefresh;

    public LibraryView(AppCompatActivity activity) {
        mActivity = activity;

        // The layout must be set before any findViewById call below, or each lookup returns null.
        activity.setContentView(R.layout.activity_library);
        etName = activity.findViewById(R.id.tvName);

        imgMenu = activity.findViewById(R.id.imgMenu);
        ads = activity.findViewById(R.id.ads);
        llSelect = activity.findViewById(R.id.llSelect);
        imgSelect = activity.findViewById(R.id.imgSelect);
        imgAddToFavorite = activity.findViewById(R.id.imgAddToFavorite);
        imgAddToPlaylist = activity.findViewById(R.id.imgAddToPlaylist);
        imgHide = activity.findViewById(R.id.imgHide);
        imgDelete = activity.findViewById(R.id.imgDelete);
        imgShare = activity.findViewById(R.id.imgShare);
        imgSelectAll = activity.findViewById(R.id.imgSelectAll);
        imgRefresh = activity.findViewById(R.id.imgRefresh);

        imgCamera = activity.findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);

        TouchEffectUtils.attach(imgSelect);
        TouchEffectUtils.attach(imgMenu);

        // The stored colour index defaults to "0" when unset; it is then parsed as an int, so a
        // stored value that is not a number would throw.
        String fColor = Utils.getStringPreferences(mActivity.getApplicationContext(), KeyWordUtils.COLOR);
        if (fColor.equals(""))
            fColor = "0";
        Globals.sColor = Integer.parseInt(fColor);

        // One ad request is built and kept in Globals, so later screens reuse it.
        if (Globals.sAds == null)
            Globals.sAds = new AdRequest.Builder().build();
        ads.loadAd(Globals.sAds);

        initTabHost();

        Intent intent = mActivity.getIntent();
        Uri fLink = intent.getData();

        // The path is saved even when the file does not exist; details are only inserted into the
        // database for a file that exists.
        if (fLink != null) {
            File fFile = new File(fLink.getPath());
            if (fFile.exists())
                ExplorerUtils.insertAudioDetails(fFile);

            Utils.setStringPreferences(mActivity.getApplicationContext(), KeyUtils.SAVE_SONG, fLink.getPath());
        }

        // Looks up the saved path in the database. When found, the item's own mDir is saved back;
        // when not found, the first item of getMusics("", false) is used. If that list is empty,
        // SAVE_SONG and mCurrentItem are left unchanged.
        ItemModel fItem = Globals.getInstance().mDatabase.getMusic(Utils.getStringPreferences(mActivity.getApplicationContext(), KeyUtils.SAVE_SONG));
        if (fItem != null) {
            Utils.setStringPreferences(mActivity.getApplicationContext(), KeyUtils.SAVE_SONG, fItem.mDir);
            Globals.getInstance().mCurrentItem = fItem;
        } else {
            ArrayList<ItemModel> fItems = Globals.getInstance().mDatabase.getMusics("", false);
            if (fItems.size() > 0) {
                fItem = fItems.get(0);
                Utils.setStringPreferences(mActivity.getApplicationContext(), KeyUtils.SAVE_SONG, fItem.mDir);
                Globals.getInstance().mCurrentItem = fItem;
            }
        }
    }

    /**
     * The adapter is set before the tab strip is attached, because the strip reads its tabs from
     * the pager's adapter.
     */
    private void initTabHost() {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = mActivity.findViewById(R.id.viewpager);
        mFragmentAdapter = new SampleFragmentPagerAdapter(mActivity.getSupportFragmentManager());
        viewPager.setAdapter(mFragmentAdapter);

        // Give the PagerSlidingTabStrip the ViewPager
        tabsStrip = mActivity.findViewById(R.id.tabs);
        // Attach the view pager to the tab strip
        tabsStrip.setViewPager(viewPager);

        // Reopens the page saved under CUR_PAGE.
        viewPager.setCurrentItem(Utils.getIntPreferences(mActivity.getApplicationContext(), KeyUtils.CUR_PAGE));
    }

    @Override
    public void onClick(View v) {
        // sIsReset is set before the camera opens, which tells other code that the library should
        // be reset after returning from the camera.
        if (v == imgCamera) {
            Globals.sIsReset = true;
            IntentUtils.openCamera(mActivity.getApplicationContext());
        }
    }
}
