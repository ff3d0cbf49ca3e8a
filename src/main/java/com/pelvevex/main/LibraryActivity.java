/*
 * Shows the media library as a tabbed pager and carries out the user's actions on it. The
 * AsyncTasks load each page's items off the UI thread into Globals' per-page lists, and swapData
 * then pushes one page's list into its fragment and rewrites its tab title. Multi-select actions
 * go through Globals.sItemPaths: the checked paths with an action key appended last, which
 * resetSelect pops and dispatches. Menu and dialog replies come back through eventCompleted as
 * string arrays, with the action at [0], a position at [1], a page at [2] and any typed text at
 * [3].
 */
package com.pelvevex.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.pelvevex.adapter.PageFragment;
import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.dialog.ViewDialog;
import com.pelvevex.libs.custom.CustomDialog;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;
import com.pelvevex.utils.OpenFileUtils;
import com.pelvevex.utils.ReplaceTo;
import com.pelvevex.view.LibraryView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LibraryActivity extends AppCompatActivity implements
        InterfaceUtils.EventListener,
        View.OnClickListener {
    private LibraryView mView;
    private CountDownTimer countDownTimer;
    private boolean isResetData;
    /**
     * Holds the reply that started a single-item "add to playlist", so the later PLAYLISTS2 reply
     * can still find that item's position and page.
     */
    private String[] mResults;
    private CustomDialog mCustomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// finish() only schedules the activity to close, so the rest of onCreate still runs after
		// it.
		if (!getPackageName().equals("com.pelvevex.memedefense")) finish();

        Globals.initData(getApplicationContext());
        // Another app asking for a picture gets the tapped file back (MainAdapter's pick path).
        Globals.sIsPickup = Intent.ACTION_GET_CONTENT.equals(getIntent().getAction()) || Intent.ACTION_PICK.equals(getIntent().getAction());
        // The activity itself is stored only while in pick mode, so the pick path has an activity
        // to return the file to; otherwise the field is cleared.
        Globals.getInstance().sPickActivity = Globals.sIsPickup ? this : null;
        mView = new LibraryView(this);

        // init Event Listener
        mView.imgSelect.setOnClickListener(this);
        mView.imgAddToPlaylist.setOnClickListener(this);
        mView.imgAddToFavorite.setOnClickListener(this);
        mView.imgDelete.setOnClickListener(this);
        mView.imgShare.setOnClickListener(this);
        mView.imgSelectAll.setOnClickListener(this);
        mView.imgMenu.setOnClickListener(this);
        mView.imgHide.setOnClickListener(this);
        mView.imgRefresh.setOnClickListener(this);

        TouchEffectUtils.attach(mView.imgSelectAll);
        TouchEffectUtils.attach(mView.imgSelect);
        TouchEffectUtils.attach(mView.imgAddToPlaylist);
        TouchEffectUtils.attach(mView.imgAddToFavorite);
        TouchEffectUtils.attach(mView.imgDelete);
        TouchEffectUtils.attach(mView.imgShare);

        initList();

        isResetData = false;
        // Total time 1000 ms with a 1 ms tick: each keystroke restarts it, so the page reloads
        // once, one second after the last change.
        countDownTimer = new SearchCountDownTimer(1000, 1);
        mCustomDialog = new CustomDialog();
        Globals.sVD = new ViewDialog();
        mCustomDialog.setListener(this);
        overridePendingTransition(0, 0);

        // mData starts empty and is the fallback list for mCurSongs when the current page is empty
        // or holds group rows.
        Globals.getInstance().mData = new ArrayList<>();

        // Create new task and execute
        new TaskItem().execute();

        // Event when change data
        search();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mView.ads != null) mView.ads.destroy();
        Globals.sImageLoader.clearMemoryCache();
    }

    @Override
    public void onResume() {
        // The view dialog and InterfaceUtils are pointed back at this activity on every resume, so
        // replies reach eventCompleted even after another screen has taken them over.
        Globals.sVD.setListener(this);
        Globals.showInterstitial();
        InterfaceUtils.mListener = this;

        // Check reset data
        if (Globals.sIsReset) {
            Globals.sIsReset = false;
            new TaskItem().execute();
        }

        Utils.alertRating(this, "Rating app", getString(R.string.if_you_like));

        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("DefaultLocale")
    public void search() {
        // Event for search bar
        mView.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancel then start gives a debounce: typing "abc" quickly starts the timer three
                // times, and only the last run reaches onFinish.
                if (countDownTimer != null) countDownTimer.cancel();
                assert countDownTimer != null;
                countDownTimer.start();
            }
        });

        // Event when change tab
        mView.tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // CUR_PAGE in preferences is the page that every selection action and addItemPaths
                // reads, so it must follow the visible tab.
                Utils.setIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on every scroll-state change, so swiping tabs closes selection mode and
                // clears any search text before the new tab is used.
                refreshSetting();
            }
        });
    }

    @Override
    public void onClick(View v) {
        clickSelect(v);
    }

    /**
     * isHide closes the selection bar; isResetData, which hides the field of the same name,
     * unchecks every item of the current page when true and checks them all when false. When
     * sItemPaths holds paths plus a trailing action key (more than one entry), the key is popped
     * and the action run.
     */
    private void resetSelect(boolean isHide, boolean isResetData) {
        if (isHide) {
            mView.imgSelect.setImageResource(R.drawable.ic_check_all);
            mView.llSelect.setVisibility(View.GONE);
            mView.imgSelectAll.setVisibility(View.GONE);
        }

        int curPage = Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE);
        ArrayList<ItemModel> fItems = Globals.getInstance().getItems(curPage);

        for (int i = 0; i < fItems.size(); i++) {
            fItems.get(i).mIsCheck = !isResetData;
        }
        swapData(curPage);

        ArrayList<ItemModel> fItems1 = new ArrayList<>();
        // Example: two checked songs and Share give [a, b, SHARE]; the size is 3, so SHARE is
        // popped and [a, b] is shared.
        if (Globals.sItemPaths.size() > 1) {
            String fKey = Globals.sItemPaths.get(Globals.sItemPaths.size() - 1);
            Globals.sItemPaths.remove(Globals.sItemPaths.size() - 1);
            String save_page = Utils.getStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + curPage);
            String type = Globals.getInstance().getType(curPage);
            // A top-level page of groups (no opened sub-page, type not song, recent or hidden)
            // holds group keys rather than files, so each key is expanded through the database
            // into its songs.
            if (save_page.equals("") && !type.equals(KeyUtils.PLAY_SONG) && !type.equals(KeyUtils.RECENTS) && !type.equals(KeyUtils.HIDE)) {
                for (int i = 0; i < Globals.sItemPaths.size(); i++) {
                    // For DELETE the group keys are wrapped as type-1 items rather than expanded,
                    // because deleteItem expands groups itself and also removes the group row.
                    if (fKey.equals(KeyUtils.DELETE)) {
                        ItemModel fItem = new ItemModel();
                        fItem.mDir = Globals.sItemPaths.get(i);
                        fItem.mDisplayName = Globals.sItemPaths.get(i);
                        fItem.mName = Globals.sItemPaths.get(i);
                        fItem.mMusicType = 1;
                        fItems1.add(fItem);
                    } else {
                        if (type.equals(KeyUtils.PLAYLISTS))
                            fItems1.addAll(Globals.getInstance().mDatabase.getPlaylist(Globals.sItemPaths.get(i), ""));
                        else
                            fItems1.addAll(Globals.getInstance().mDatabase.getItemFromType(type, Globals.sItemPaths.get(i), ""));
                    }
                }
                // After expansion sItemPaths holds song paths, which the Share branch and a later
                // PLAYLISTS2 reply read.
                Globals.sItemPaths = new ArrayList<>();
                for (int i = 0; i < fItems1.size(); i++) {
                    Globals.sItemPaths.add(fItems1.get(i).mDir);
                }
            } else {
                // Pages that already list files look each path up as a single song record.
                for (int i = 0; i < Globals.sItemPaths.size(); i++) {
                    fItems1.add(Globals.getInstance().mDatabase.getMusic(Globals.sItemPaths.get(i)));
                }
            }

            if (fKey.equals(KeyUtils.FAVOURITE)) {
                for (int i = 0; i < fItems1.size(); i++) {
                    addToPlaylist("Favorite", fItems1.get(i).mDir, curPage, fItems1.get(i).mMusicType);
                }
                new ChangePageTask(0).execute();
            } else if (fKey.equals(KeyUtils.PLAYLISTS)) {
                // The list dialog's reply comes back as PLAYLISTS2 in eventCompleted, which adds
                // every path still held in sItemPaths.
                Globals.sVD.showListDialog(LibraryActivity.this);

            } else if (fKey.equals(KeyUtils.DELETE)) {
                // Cleared before deleteItem, which refills it only for non-playlist pages and
                // hands the copy to OptionTask.
                Globals.sItemPaths = new ArrayList<>();
                deleteItem(fItems1, curPage);
            } else if (fKey.equals(KeyUtils.HIDE)) {
                Globals.sItemPaths = new ArrayList<>();
                hide(fItems1);
            } else if (fKey.equals(KeyUtils.SHARE))
                IntentUtils.shareMulti(getApplicationContext(), Globals.sItemPaths, "audio/*");
        }
    }

    private void clickSelect(View v) {
        if (v == mView.imgSelect) {
            if (mView.llSelect.getVisibility() == View.GONE) {
                // Selection mode opens on page 5 only when the HIDE preference is true, the same
                // flag the password replies set.
                if (mView.viewPager.getCurrentItem() != 5 || Utils.getBooleanPreferences(getApplicationContext(), KeyUtils.HIDE)) {
                    mView.imgSelect.setImageResource(R.drawable.ic_clear);
                    mView.llSelect.setVisibility(View.VISIBLE);
                    mView.imgSelectAll.setVisibility(View.VISIBLE);

                    // Selection starts empty and select-all starts in "check all" mode.
                    Globals.sItemPaths = new ArrayList<>();
                    isResetData = false;
                    swapData(Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE));
                }
            } else resetSelect(true, true);
        } else if (v == mView.imgSelectAll) {
            // The field is passed first and toggled after, so presses alternate: first checks all,
            // second unchecks all.
            resetSelect(false, isResetData);
            isResetData = !isResetData;
        } else if (v == mView.imgMenu) {
            // change list menu
            if (Utils.getIntPreferences(getApplicationContext(), KeyUtils.SAVE_LIST) == 0)
                Utils.setIntPreferences(getApplicationContext(), KeyUtils.SAVE_LIST, 1);
            else Utils.setIntPreferences(getApplicationContext(), KeyUtils.SAVE_LIST, 0);
            initList();
            ReplaceTo.libraryPage(this);
            finish();
        } else if (v == mView.imgRefresh) {
            new TaskItem().execute();
        } else if (v == mView.imgAddToFavorite) {
            // Favourite and playlist actions are ignored on page 0, the page built from playlists.
            if (Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE) != 0) {
                if (addItemPaths()) {
                    Globals.sItemPaths.add(KeyUtils.FAVOURITE);
                    resetSelect(true, true);
                }
            }
        } else if (v == mView.imgAddToPlaylist) {
            if (Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE) != 0)
                if (addItemPaths()) {
                    Globals.sItemPaths.add(KeyUtils.PLAYLISTS);
                    resetSelect(true, true);
                }
        } else if (v == mView.imgDelete) {
            if (addItemPaths()) {
                Globals.sItemPaths.add(KeyUtils.DELETE);
                resetSelect(true, true);
            }
        } else if (v == mView.imgShare) {
            if (addItemPaths()) {
                Globals.sItemPaths.add(KeyUtils.SHARE);
                resetSelect(true, true);
            }
        } else if (v == mView.imgHide) {
            if (addItemPaths()) {
                Globals.sItemPaths.add(KeyUtils.HIDE);
                resetSelect(true, true);
            }
        }
    }

    /**
     * Collects the paths of the checked items on the current page into a fresh sItemPaths and
     * returns whether any was checked, so an action with nothing checked does nothing.
     */
    private boolean addItemPaths() {
        Globals.sItemPaths = new ArrayList<>();
        ArrayList<ItemModel> fItems = Globals.getInstance().getItems(Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE));
        for (ItemModel fItem : fItems) {
            if (fItem.mIsCheck) Globals.sItemPaths.add(fItem.mDir);
        }
        return Globals.sItemPaths.size() > 0;
    }

    /**
     * Finds the registered fragment showing this page, redraws it in or out of selection mode, and
     * sets its tab title to the default title, or for an opened sub-page to the default title
     * joined by "_" to the sub-page name.
     */
    private void swapData(int page) {
        String title = Utils.getStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + page);

        for (int i = 0; i < mView.mFragmentAdapter.getRegisteredFragmentCount(); i++) {
            PageFragment fPage = mView.mFragmentAdapter.getRegisteredFragment(i);
            if (fPage.mPage == page) {
                if (mView.llSelect.getVisibility() == View.VISIBLE) fPage.swapData(true);
                else fPage.swapData(false);
                break;
            }
        }

        // Init title
        if (title.equals("")) title = KeyUtils.tabTitles[page];
        else {
            if (Globals.getInstance().getType(page).equals(KeyUtils.FOLDER))
                title = new File(title).getName();
            title = KeyUtils.tabTitles[page] + "_" + title;
            // Example: a 30-character joined title keeps its first 25 characters plus "...", and "
            // (12)" is then added for 12 items.
            if (title.length() > 25) title = title.substring(0, 25) + "...";
        }
        SampleFragmentPagerAdapter.tabTitles[page] = title + " (" + Globals.getInstance().getItems(page).size() + ")";

        // Both the adapter and the tab strip are notified, so the changed title array is drawn.
        mView.mFragmentAdapter.notifyDataSetChanged();
        mView.tabsStrip.notifyDataSetChanged();
    }

    @Override
    public void eventCompleted(Object result) {
        // The array layout depends on the sender; password replies carry the password at [2],
        // other replies carry position and page.
        String[] fResult = (String[]) result;
        ItemModel fItem = new ItemModel();
        int pos = 0;
        int page = 0;

        if (fResult != null) {
            if (fResult[0].equals(KeyUtils.NEW_PASSWORD) || fResult[0].equals(KeyUtils.PASSWORD) || fResult[0].equals(KeyUtils.CHANGE_PASSWORD)) {
                // Any of the three password replies unlocks hidden items by setting HIDE and
                // storing the password, then reloads every page.
                Utils.setBooleanPreferences(getApplicationContext(), KeyUtils.HIDE, true);
                Utils.setStringPreferences(getApplicationContext(), KeyUtils.PASSWORD, fResult[2]);
                new TaskItem().execute();
            } else {
                // pos stays 0 when [1] is not numeric. If the page or item lookup fails, the
                // chosen action is dropped.
                if (Utils.isNumber(fResult[1])) pos = Integer.parseInt(fResult[1]);
                // PLAY and PLAYLISTS2 replies do not name a listed item, so for them fItem stays a
                // blank ItemModel and page stays 0.
                if (!fResult[0].equals(KeyUtils.PLAY) && !fResult[0].equals(KeyUtils.PLAYLISTS2) && fResult.length > 2) {
                    try {
                        page = Integer.parseInt(fResult[2]);
                        fItem = Globals.getInstance().getItems(page).get(pos);
                    } catch (Exception e) {
						Toast.makeText(getApplicationContext(),"Error!",Toast.LENGTH_LONG).show();
						return;
                    }
                }

                if (fResult[0].equals(KeyUtils.DELETE)) {
                    Globals.sItemPaths = new ArrayList<>();
                    ArrayList<ItemModel> fItems = new ArrayList<>();
                    fItems.add(fItem);
                    deleteItem(fItems, page);

                } else if (fResult[0].equals(KeyUtils.OPEN_WITH)) {
                    OpenFileUtils.openWith(this, fItem.mDir);

                } else if (fResult[0].equals(KeyUtils.PROPERTIES)) {
                    Globals.sVD.showPropertiesDialog(this, fItem);

                } else if (fResult[0].equals(KeyUtils.RENAME)) {
                    Globals.sItemPaths = new ArrayList<>();
                    // Files (types 0 and 2) are renamed by path; groups by name, using mName on
                    // folder pages and mDisplayName elsewhere. The RENAME key is appended last,
                    // which is why rename stops one entry short.
                    if (fItem.mMusicType == 0 || fItem.mMusicType == 2) Globals.sItemPaths.add(fItem.mDir);
                    else {
                        String name = fItem.mDisplayName;
                        if (Globals.getInstance().getType(page).equals(KeyUtils.FOLDER))
                            name = fItem.mName;
                        Globals.sItemPaths.add(name);
                    }
                    Globals.sItemPaths.add(fResult[0]);
                    // The edit dialog replies with RENAME2 and the typed name at [3], which lands
                    // in the next branch.
                    mCustomDialog.showEditTextDialog(this, KeyUtils.RENAME2, "Rename", fItem.mDisplayName, pos, page);
                } else if (fResult[0].equals(KeyUtils.RENAME2)) {
                    // For a file only its database display name changes; for a group the page type
                    // is passed as key, so on a folder page the directory is renamed on disk as
                    // well.
                    if (fItem.mMusicType == 0 || fItem.mMusicType == 2)
                        rename(KeyUtils.ID, KeyUtils.DISPLAY_NAME, fResult[3], page);
                    else
                        rename(Globals.getInstance().getType(page), Globals.getInstance().getType(page), fResult[3], page);

                } else if (fResult[0].equals(KeyUtils.SHARE)) {
                    // A group row (type 1) is shared as all of its songs, found with getItems.
                    if (fItem.mMusicType == 1) {
                        ArrayList<String> fItemS = new ArrayList<>();
                        ArrayList<ItemModel> fItems = getItems(page, fItem.mDir);
                        for (int i = 0; i < fItems.size(); i++) {
                            fItemS.add(fItems.get(i).mDir);
                        }
                        IntentUtils.shareMulti(getApplicationContext(), fItemS, "audio/*");
                    } else IntentUtils.share(getApplicationContext(), fItem.mDir, "audio/*");

                } else if (fResult[0].equals(KeyUtils.HIDE)) {
                    ArrayList<ItemModel> fItems = new ArrayList<>();
                    fItems.add(fItem);
                    hide(fItems);

                } else if (fResult[0].equals(KeyUtils.PLAY_SONG)) {
                    // Page 5 stays locked until a password is given: with none stored a
                    // create-password dialog opens, otherwise the enter-password dialog.
                    if (page == 5 && !Utils.getBooleanPreferences(getApplicationContext(), KeyUtils.HIDE)) {
						if (Utils.getStringPreferences(getApplicationContext(), KeyUtils.PASSWORD).equals(""))
                            Globals.sVD.showPasswordDialog(this, KeyUtils.NEW_PASSWORD, "Create new password");
                        else
                            Globals.sVD.showPasswordDialog(this);

				 		Toast.makeText(getApplicationContext(), getString(R.string.please_enter_password),
						  Toast.LENGTH_LONG).show();
                } else {
					// pos indexes mCurSongs, which getPageData sets to the current page's items
					// when they are songs rather than groups.
					Globals.getInstance().mCurrentItem = Globals.getInstance().mCurSongs.get(pos);
                    refreshRecent();

                    // Image state 1 opens the viewer at the position; state 2 opens the video page
                    // with the file path.
                    if (fItem.mMusicImageState == 1) {
                        ReplaceTo.viewPage(getApplicationContext(), pos);
                    } else if (fItem.mMusicImageState == 2) {
                        ReplaceTo.videoPage(getApplicationContext(), fItem.mDir);
                    }
                }

			} else if (fResult[0].equals(KeyUtils.FOLDER)) {
                    // Folder navigation uses the visible tab rather than [2]. pos -1 clears the
                    // saved sub-page, going back to the top level; any other pos saves the chosen
                    // item's name as that page's sub-page key before reloading it.
                    int fPage = mView.viewPager.getCurrentItem();
                    if (pos == -1)
                        Utils.setStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + fPage, "");
                    else {
                        try {
                            fItem = Globals.getInstance().getItems(mView.viewPager.getCurrentItem()).get(pos);
                            if (Globals.getInstance().getType(fPage).equals(KeyUtils.FOLDER))
                                Utils.setStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + fPage, fItem.mName);
                            else
                                Utils.setStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + fPage, fItem.mDisplayName);
                        } catch (Exception e) {
						Toast.makeText(getApplicationContext(),"error!",Toast.LENGTH_LONG).show();
                        }
                    }
                    new ChangePageTask(fPage).execute();
                } else if (fResult[0].equals(KeyUtils.ADD_TO_FAVORITE)) {
                    addToPlaylist("Favorite", fItem.mDir, page, fItem.mMusicType);
                    new ChangePageTask(0).execute();

                } else if (fResult[0].equals(KeyUtils.PLAYLISTS)) {
                    // sItemPaths is cleared, so the PLAYLISTS2 reply takes its single-item branch
                    // and reads this saved array.
                    mResults = fResult;
                    Globals.sItemPaths = new ArrayList<>();
                    Globals.sVD.showListDialog(LibraryActivity.this);

                } else if (fResult[0].equals(KeyUtils.PLAYLISTS2)) {
                    if (fResult[1].equals("Addddddddddd")) {
                        // The marker in [1] asks for a new playlist; the name dialog replies again
                        // as PLAYLISTS2, now with the typed name at [3].
                        Globals.sVD.mDialog.dismiss();
                        mCustomDialog.showEditTextDialog(LibraryActivity.this, KeyUtils.PLAYLISTS2, "New Favorite", "New Favorite", pos, page);
                    } else {
                        String name = fResult[1];
                        // A reply longer than three entries comes from the name dialog, so its
                        // typed text wins over [1].
                        if (fResult.length > 3) name = fResult[3];
                        Globals.sVD.mDialog.dismiss();
                        if (Globals.sItemPaths.size() > 0) {
                            for (int i = 0; i < Globals.sItemPaths.size(); i++) {
                                // Type 0 is passed because these paths were already expanded to
                                // songs in resetSelect.
                                addToPlaylist(name, Globals.sItemPaths.get(i), Utils.getIntPreferences(getApplicationContext(), KeyUtils.CUR_PAGE), 0);
                            }
                            Globals.sItemPaths = new ArrayList<>();
                        } else {
                            // Single-item case: position and page come from the reply saved by the
                            // PLAYLISTS branch.
                            pos = Integer.parseInt(mResults[1]);
                            page = Integer.parseInt(mResults[2]);

                            ItemModel fItem1 = Globals.getInstance().getItems(page).get(pos);
                            addToPlaylist(name, fItem1.mDir, page, fItem1.mMusicType);
                        }
                        new ChangePageTask(0).execute();
                    }
                }
				else {
					Toast.makeText(getApplicationContext(), "Cannot use this function", Toast.LENGTH_LONG).show();
				}
            }
        }
	}
	
	/**
	 * Toggles a ".hide" suffix: a path ending in it (any case) loses its last five characters, any
	 * other gains it. Example: "a.mp3" becomes "a.mp3.hide" and back. Group rows rename every song
	 * in the group, looked up on the visible tab, and all pages reload afterwards.
	 */
	private void hide(ArrayList<ItemModel> fItems) {
		for (int i = 0; i < fItems.size(); i++) {
			if (!fItems.get(i).mDir.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
				if (fItems.get(i).mMusicType == 0 || fItems.get(i).mMusicType == 2)
					FileUtils.renameFile(new File(fItems.get(i).mDir), new File(fItems.get(i).mDir + ".hide"));
				else {
					ArrayList<ItemModel> _fItems = getItems(mView.viewPager.getCurrentItem(), fItems.get(i).mDir);
					for (int j = 0; j < _fItems.size(); j++) {
						FileUtils.renameFile(new File(_fItems.get(j).mDir),
								new File(_fItems.get(j).mDir + ".hide"));
					}
				}
			} else {
				FileUtils.renameFile(new File(fItems.get(i).mDir),
						new File(fItems.get(i).mDir.substring(0, fItems.get(i).mDir.length() - 5)));
			}
		}
		new TaskItem().execute();
	}

	/**
	 * Inserts one path into the named playlist, or for a group row (type 1) every song of that
	 * group.
	 */
	private void addToPlaylist(String key, String dir, int page, int type) {
		if (type != 1) Globals.getInstance().mDatabase.insertPlaylist(key, dir);
		else {
			ArrayList<ItemModel> fItems = getItems(page, dir);
			for (int i = 0; i < fItems.size(); i++) {
				Globals.getInstance().mDatabase.insertPlaylist(key, fItems.get(i).mDir);
			}
		}
	}

	/**
	 * The first item's type decides how the whole list is treated. On page 0 only playlist rows
	 * are removed: a song from the playlist open on that page, or a whole playlist with "ALL". On
	 * other pages song paths are gathered, groups expanded and their group rows deleted, and
	 * OptionTask deletes the files and records.
	 */
	private void deleteItem(ArrayList<ItemModel> fItem, int page) {
		if (page != 0) {
			Globals.sItemPaths = new ArrayList<>();
			if (fItem.get(0).mMusicType == 0 || fItem.get(0).mMusicType == 2) {
				for (int i = 0; i < fItem.size(); i++) {
					Globals.sItemPaths.add(fItem.get(i).mDir);
				}
			} else {
				for (int j = 0; j < fItem.size(); j++) {
					String key = fItem.get(j).mDisplayName;
					// Page 2 groups are keyed by mName, the others by mDisplayName, matching how
					// getPageData keys sub-pages.
					if (page == 2) key = fItem.get(j).mName;
					ArrayList<ItemModel> _fItems = Globals.getInstance().mDatabase.getItemFromType(Globals.getInstance().getType(page), key, "");
					Globals.getInstance().mDatabase.deleteStyle(Globals.getInstance().getType(page), key);
					for (int i = 0; i < _fItems.size(); i++) {
						Globals.sItemPaths.add(_fItems.get(i).mDir);
					}
				}
			}
			new OptionTask().execute();
		} else {
			for (int i = 0; i < fItem.size(); i++) {
				if (fItem.get(i).mMusicType == 0 || fItem.get(i).mMusicType == 2) {
					Globals.getInstance().mDatabase.deletePlaylist(Utils.getStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + page), fItem.get(i).mDir);
				} else
					Globals.getInstance().mDatabase.deletePlaylist(fItem.get(i).mDisplayName, "ALL");
			}
		}
		new ChangePageTask(page).execute();
	}

	private void rename(String key, String type, String name, int page) {
		// The last entry of sItemPaths is the RENAME key, so it is skipped.
		for (int i = 0; i < Globals.sItemPaths.size() - 1; i++) {
			if (key.equals(KeyUtils.FOLDER)) {
				// Keeps the parent folder and swaps the last path part: "/x/old" with name "new"
				// gives "/x/new".
				name = Globals.sItemPaths.get(i).substring(0,
						Globals.sItemPaths.get(i).lastIndexOf("/")) + "/" + name;
				FileUtils.renameFile(new File(Globals.sItemPaths.get(i)), new File(name));
			}
			if (key.equals(KeyUtils.PLAYLISTS))
				Globals.getInstance().mDatabase.updateRenamePlaylist(Globals.sItemPaths.get(i), name);
			else
				Globals.getInstance().mDatabase.updateRename(key, Globals.sItemPaths.get(i), type, name);
		}
		new ChangePageTask(page).execute();
	}

	/**
	 * Returns the songs inside a group row: playlist pages read the playlist table, all other page
	 * types the type table.
	 */
	private ArrayList<ItemModel> getItems(int page, String dir) {
		ArrayList<ItemModel> fItems;
		if (Globals.getInstance().getType(page).equals(KeyUtils.FOLDER))
			fItems = Globals.getInstance().mDatabase.getItemFromType(Globals.getInstance().getType(page), dir, "");
		else if (Globals.getInstance().getType(page).equals(KeyUtils.PLAYLISTS)) {
			fItems = Globals.getInstance().mDatabase.getPlaylist(dir, "");
		} else
			fItems = Globals.getInstance().mDatabase.getItemFromType(Globals.getInstance().getType(page), dir, "");
		return fItems;
	}

	boolean doubleBackToExitPressedOnce;

	@Override
	public void onBackPressed() {
		// Back first closes selection mode or clears the search; only when neither applied does it
		// count toward leaving.
		if (!refreshSetting()) {
			if (doubleBackToExitPressedOnce) {
				// Leaving resets the saved explorer path to the SD card root; a second press
				// within 2000 ms finishes the whole task on API 16 and above.
				Utils.setStringPreferences(getApplicationContext(), KeyUtils.HISTORY_PATH, KeyUtils.SDCARD_PATH);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					finishAffinity();
				else super.onBackPressed();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.please_click_back), Toast.LENGTH_SHORT).show();
			}
			// The flag is set on the first press and cleared by the delayed runnable 2000 ms
			// later.
			doubleBackToExitPressedOnce = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}


	/**
	 * Returns true when it closed selection mode or cleared a search, telling the caller that back
	 * was used up.
	 */
	private boolean refreshSetting() {
		boolean isRefresh = false;

		if (mView.llSelect.getVisibility() != View.GONE) {
			resetSelect(true, true);
			isRefresh = true;
		}
		if (!mView.etName.getText().toString().equals("")) {
			mView.etName.setText("");
			// Clearing the text also reloads the visible page without its filter.
			new ChangePageTask(mView.viewPager.getCurrentItem()).execute();
			isRefresh = true;
		}
		return isRefresh;
	}

	/**
	 * Records the current song with the present time, reloads recents under the search text, and
	 * keeps the list at 15: with 16 rows the one at index 15 is deleted from the database and the
	 * list. Page 4 is then redrawn.
	 */
	private void refreshRecent() {
		Globals.getInstance().mDatabase.insertRecent(Globals.getInstance().mCurrentItem.mDir, Calendar.getInstance().getTimeInMillis());
		Globals.getInstance().mRecentData = Globals.getInstance().mDatabase.getRecents(mView.etName.getText().toString());
		if (Globals.getInstance().mRecentData.size() > 15) {
			Globals.getInstance().mDatabase.deleteTable(KeyUtils.RECENTS, Globals.getInstance().mRecentData.get(15).mDir);
			Globals.getInstance().mRecentData.remove(15);
		}
		swapData(4);
	}

	/**
	 * Fills one page's list in Globals from the database or the file scan, filtered by the search
	 * text. With no saved sub-page each page index has its own source; with one, page 0 reads that
	 * playlist and the rest read the page type's items under that key.
	 */
	private void getPageData(int mPage, boolean isbackground) {
		String key = Utils.getStringPreferences(getApplicationContext(), KeyUtils.SAVE_PAGE + mPage);
		ArrayList<ItemModel> fItems = new ArrayList<>();

		if (key.equals("")) {
			switch (mPage) {
				case 0:
					fItems = Globals.getInstance().mDatabase.getPlaylists(mView.etName.getText().toString());
					break;
				case 1:
					// isbackground picks the second scan, used by TaskBackgroundItem after the
					// first load.
					if (isbackground) fItems = ExplorerUtils.getMusic2(mView.etName.getText().toString());
					else fItems = ExplorerUtils.getMusic(this, mView.etName.getText().toString());
					break;
				case 2:
					fItems = Globals.getInstance().mDatabase.getMusicTypes(KeyUtils.FOLDER, mView.etName.getText().toString());
					break;
				case 3:
					fItems = Globals.getInstance().mDatabase.getMusicTypes(KeyUtils.MOMENT, mView.etName.getText().toString());
					break;
				case 4:
					fItems = Globals.getInstance().mDatabase.getRecents(mView.etName.getText().toString());
					break;
				case 5:
					fItems = Globals.getInstance().mDatabase.getMusics(mView.etName.getText().toString(), true);
					break;
			}
		} else {
			if (mPage == 0) {
				fItems = Globals.getInstance().mDatabase.getPlaylist(key, mView.etName.getText().toString());
			} else {
				fItems = Globals.getInstance().mDatabase.getItemFromType(Globals.getInstance().getType(mPage), key, mView.etName.getText().toString());
			}
		}

		Globals.getInstance().setItems(mPage, fItems);
		// Only the visible page sets mCurSongs; a list that is empty or starts with a group row
		// (type 1) leaves playback on mData.
		if (mView.viewPager.getCurrentItem() == mPage) {
			if (fItems.size() > 0 && fItems.get(0).mMusicType != 1)
				Globals.getInstance().setCurSongs(fItems);
			else
				Globals.getInstance().setCurSongs(Globals.getInstance().mData);
		}
	}

	private void initList() {
		mView.imgMenu.setImageResource(R.drawable.ic_list);
	}

	/**
	 * Waits one second after the last search edit, then reloads the visible page under the new
	 * text.
	 */
	public class SearchCountDownTimer extends CountDownTimer {
		SearchCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			new ChangePageTask(mView.viewPager.getCurrentItem()).execute();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

    @SuppressLint("StaticFieldLeak")
    private class ChangePageTask extends AsyncTask<Void, Void, Void> {
        int mPage;

        ChangePageTask(int page) {
            mPage = page;
        }

        @Override
        protected void onPreExecute() {
            // The menu icon is swapped for an animated drawable while loading; initList in
            // onPostExecute puts the list icon back.
            mView.imgMenu.setImageResource(R.anim.progress_bg);
            AnimationDrawable animation = (AnimationDrawable) mView.imgMenu.getDrawable();
            animation.start();  // start the animation
        }

        @Override
        protected Void doInBackground(Void... params) {
            getPageData(mPage, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            initList();
            swapData(mPage);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class OptionTask extends AsyncTask<Void, Void, Void> {
        // Taken on the UI thread, so that a new selection made meanwhile is not deleted.
        ArrayList<String> mPaths = new ArrayList<>(Globals.sItemPaths);

        @Override
        protected void onPreExecute() {
            mView.imgMenu.setImageResource(R.anim.progress_bg);
            AnimationDrawable animation = (AnimationDrawable) mView.imgMenu.getDrawable();
            animation.start();  // start the animation
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each path is deleted from storage and from the MUSIC table; afterwards all pages
            // reload through TaskItem.
            for (int i = 0; i < mPaths.size(); i++) {
                FileUtils.deleteFiles(new File(mPaths.get(i)));
                Globals.getInstance().mDatabase.deleteTable(KeyUtils.MUSIC, mPaths.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            initList();
            new TaskItem().execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskBackgroundItem extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs after TaskItem and reloads every tab with the second scan.
            for (int i = 0; i < SampleFragmentPagerAdapter.tabTitles.length; i++) {
                getPageData(i, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The walk finds files that the first pass cannot, hidden ones among them, so every tab
            // is redrawn.
            for (int i = 0; i < SampleFragmentPagerAdapter.tabTitles.length; i++) {
                swapData(i);
            }
        }
    }

	@SuppressLint("StaticFieldLeak")
	private class TaskItem extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mView.imgMenu.setImageResource(R.anim.progress_bg);
			AnimationDrawable animation = (AnimationDrawable) mView.imgMenu.getDrawable();
			animation.start();  // start the animation
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Loads every tab in order, then restores the icon and redraws every tab.
			for (int i = 0; i < SampleFragmentPagerAdapter.tabTitles.length; i++) {
				getPageData(i, false);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			initList();
			for (int i = 0; i < SampleFragmentPagerAdapter.tabTitles.length; i++) {
				swapData(i);
			}
			// mCurSongs is pointed at mData when no page supplied songs, so later playback lookups
			// use a list.
			if (Globals.getInstance().mCurSongs.size() == 0)
				Globals.getInstance().setCurSongs(Globals.getInstance().mData);

			// Start Task background get all audio
			new TaskBackgroundItem().execute();
		}
	}
}
