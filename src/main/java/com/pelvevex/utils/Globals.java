/*
 * Keeps app-wide state in static fields and a lazily created singleton: the image loader and its
 * display options, the local database, one item list per library page, the current item and an
 * interstitial ad. initData must run first, because the database and every page list stay null
 * until it does. getItems, setItems and getType share one page index from 0 to 5, which matches
 * the order of KeyUtils.tabTitles. showInterstitial only shows an ad that loadInterstitial has
 * already loaded, and only after mIsChangePage has been set.
 */
package com.pelvevex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvevex.data.Database;
import com.pelvevex.dialog.ViewDialog;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

public class Globals {

    /**
     * Display options for list thumbnails; built once by initData along with sImageLoader.
     */
    public static DisplayImageOptions optionsNormal;
    public static ArrayList<String> sItemPaths;
    /**
     * mIsChangePage gates showInterstitial and is cleared each time an ad is actually shown.
     */
    public static boolean sIsPickup = false, sIsReset = false, mIsChangePage;
    public static ViewDialog sVD = null;
    public static AdRequest sAds = null;
    public static int sColor;
    public static ImageLoader sImageLoader;
    /**
     * Layout mode read from preferences in initData, falling back to KeyUtils.DETAIL when nothing
     * is saved.
     */
    static String sView;
    /**
     * The singleton outlives activities but holds an Activity reference in sPickActivity, so the
     * lint warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static Globals mInstance = null;
    private static InterstitialAd interstitial;
    public Database mDatabase;
    public ArrayList<ItemModel> mData;
    public ArrayList<ItemModel> mRecentData;
    public ArrayList<ItemModel> mCurSongs;
    public ItemModel mCurrentItem;
    public Activity sPickActivity;
    private ArrayList<ItemModel> mPlaylistData;
    private ArrayList<ItemModel> mFolderData;
    private ArrayList<ItemModel> mMomentData;
    private ArrayList<ItemModel> mHide;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized Globals getInstance() {
        if (null == mInstance) {
            mInstance = new Globals();
        }
        return mInstance;
    }

    /**
     * Each of the three blocks is guarded by a null check, so repeated calls only build what is
     * still missing.
     */
    public static void initData(Context context) {
        if (sImageLoader == null) {
            // Thumbnails are scaled to half the screen width; for example, a 1080-pixel screen
            // gives size 540.
            final int size = Resources.getSystem().getDisplayMetrics().widthPixels / 2;

            sImageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            sImageLoader.init(config);
            optionsNormal = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_file)
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_file)// resource or drawable
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            try {
                                // Keeps the aspect ratio: a 400x300 bitmap gives scale 0.75 and
                                // becomes 540x405 when size is 540. On any exception the unscaled
                                // bitmap is returned.
                                float scale = (float) bmp.getHeight() / bmp.getWidth();
                                bmp = Bitmap.createScaledBitmap(bmp, size, (int) (size * scale), false);
                            } catch (Exception ignored) {
                            }
                            return bmp;
                        }
                    })
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            sItemPaths = new ArrayList<>();
        }

        // The database is opened and its table created once, before any page data is read from it.
        if (getInstance().mDatabase == null) {
            getInstance().mDatabase = new Database();
            getInstance().mDatabase.openOrCreateLocalDatabase(context);
            getInstance().mDatabase.createTable();
        }

        // mData acts as the marker for whether the lists exist, so all the page lists are created
        // together.
        if (getInstance().mData == null) {
            getInstance().mData = new ArrayList<>();
            getInstance().mPlaylistData = new ArrayList<>();
            getInstance().mRecentData = new ArrayList<>();
            getInstance().mFolderData = new ArrayList<>();
            getInstance().mMomentData = new ArrayList<>();
            getInstance().mCurSongs = new ArrayList<>();
            getInstance().mHide = new ArrayList<>();
            // Starts with an empty item whose mDir is an empty string, so that readers of
            // mCurrentItem never see null before a real item is chosen.
            getInstance().mCurrentItem = new ItemModel();
            getInstance().mCurrentItem.mDir = "";

            sView = Utils.getStringPreferences(context, KeyUtils.VIEW);
            if (sView.equals("")) {
                sView = KeyUtils.DETAIL;
            }

            sItemPaths = new ArrayList<>();
        }
    }

    /**
     * Maps a page index to its live list, not a copy, so changes through the result change the
     * stored data. An index outside 0 to 5 gets a fresh empty list that is not kept.
     */
    public ArrayList<ItemModel> getItems(int mPage) {
        ArrayList<ItemModel> mItems;
        switch (mPage) {
            case 0:
                mItems = mPlaylistData;
                break;
            case 1:
                mItems = mData;
                break;
            case 2:
                mItems = mFolderData;
                break;
            case 3:
                mItems = mMomentData;
                break;
            case 4:
                mItems = mRecentData;
                break;
            case 5:
                mItems = mHide;
                break;
            default:
                mItems = new ArrayList<>();
                break;
        }
        return mItems;
    }

    /**
     * Gives the KeyUtils type key for the same page index used by getItems, or an empty string
     * when the index is out of range.
     */
    public String getType(int mPage) {
        String mType;
        switch (mPage) {
            case 0:
                mType = KeyUtils.PLAYLISTS;
                break;
            case 1:
                mType = KeyUtils.PLAY_SONG;
                break;
            case 2:
                mType = KeyUtils.FOLDER;
                break;
            case 3:
                mType = KeyUtils.MOMENT;
                break;
            case 4:
                mType = KeyUtils.RECENTS;
                break;
            case 5:
                mType = KeyUtils.HIDE;
                break;
            default:
                mType = "";
                break;
        }
        return mType;
    }


    /**
     * Replaces the list stored for a page; an index outside 0 to 5 is ignored.
     */
    public void setItems(int mPage, ArrayList<ItemModel> fItems) {
        switch (mPage) {
            case 0:
                mPlaylistData = fItems;
                break;
            case 1:
                mData = fItems;
                break;
            case 2:
                mFolderData = fItems;
                break;
            case 3:
                mMomentData = fItems;
                break;
            case 4:
                mRecentData = fItems;
                break;
            case 5:
                mHide = fItems;
                break;
            default:
                break;
        }
    }

    /**
     * ArrayList.equals compares elements in order, so the reference is kept when the new list has
     * the same contents, and replaced otherwise.
     */
    public void setCurSongs(ArrayList<ItemModel> fItems) {
        if (!mCurSongs.equals(fItems)) {
            mCurSongs = fItems;
        }
    }

    /**
     * Creates the ad object once, then requests an ad only if none is loaded yet, so repeated
     * calls do not reload a ready ad.
     */
    public static void loadInterstitial(Context context) {
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        }
        if (!interstitial.isLoaded()) {
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            interstitial.loadAd(adRequest.build());
        }
    }

    public static void showInterstitial() {
        if (mIsChangePage && interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            mIsChangePage = false;
        }
    }

}
