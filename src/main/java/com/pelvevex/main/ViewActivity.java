/*
 * Shows the shared list Globals.getInstance().mCurSongs as a full-screen swipeable pager, starting
 * at the "POS" intent extra, with floating buttons that act on the item of the visible page.
 * onClick handles delete, hide and scale-type changes directly. Save, wallpaper, rotate and
 * contact photo run as a TaskSetting background task whose mState picks the action; contact photo
 * first passes through a contact picker and onActivityResult. eventCompleted receives tap toggles
 * (null) and list-dialog choices through InterfaceUtils.mListener and CustomDialog. Actions that
 * change files set Globals.sIsReset, which onDestroy reads to clear the image memory cache;
 * delete, hide and scale reopen the viewer through ReplaceTo.viewPage and finish this instance.
 */
package com.pelvevex.main;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelvevex.adapter.ViewFragment;
import com.pelvevex.adapter.ViewFragmentPagerAdapter;
import com.pelvevex.dialog.ViewDialog;
import com.pelvevex.libs.custom.CustomDialog;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;
import com.pelvevex.utils.ReplaceTo;
import com.pelvevex.view.HackyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ViewActivity extends AppCompatActivity implements InterfaceUtils.EventListener, View.OnClickListener {
    /**
     * Item on the visible page; set in onCreate and again in onPageSelected, and read by every
     * action, so actions always target what is on screen.
     */
    private ItemModel mItem;
    private CustomDialog mCustomDialog;
    private LinearLayout llBottom, llRight;
    private RelativeLayout rlTop;
    private FloatingActionButton imgSetAsWallpaper, imgSlideshow, imgSave, imgBack, imgAddToFav, imgDelete, imgEdit, imgShare, imgDetails, imgHide, imgSetAsContactPhoto, imgRotateLeft, imgRotateRight, imgScale;

    private HackyViewPager viewpager;
    private TextView tvName, tvHide;
    /**
     * Created by slideShow; cancelled by SlideshowTask once the controls are visible again, and in
     * onDestroy.
     */
    Timer timer;
    private ViewFragmentPagerAdapter mAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_view);
        // The ViewDialog lives in a static field, so it is created once and reused by later
        // instances of this activity.
        if (Globals.sVD == null) {
            Globals.sVD = new ViewDialog();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewpager = findViewById(R.id.viewpager);

        llBottom = findViewById(R.id.llBottom);
        llRight = findViewById(R.id.llRight);
        rlTop = findViewById(R.id.rlTop);
        tvName = findViewById(R.id.tvName);

        imgBack = findViewById(R.id.imgBack);
        imgAddToFav = findViewById(R.id.imgAddToFav);
        imgDelete = findViewById(R.id.imgDelete);
        imgEdit = findViewById(R.id.imgEdit);
        imgShare = findViewById(R.id.imgShare);
        imgDetails = findViewById(R.id.imgDetails);
        imgSetAsContactPhoto = findViewById(R.id.imgSetAsContactPhoto);
        imgSetAsWallpaper = findViewById(R.id.imgSetAsWallpaper);
        imgHide = findViewById(R.id.imgHide);
        imgSlideshow = findViewById(R.id.imgSlideshow);
        imgSave = findViewById(R.id.imgSave);
        imgRotateLeft = findViewById(R.id.imgRotateLeft);
        imgRotateRight = findViewById(R.id.imgRotateRight);
        imgScale = findViewById(R.id.imgScale);
        tvHide = findViewById(R.id.tvHide);
        TextView tvScale = findViewById(R.id.tvScale);
        imgScale.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgAddToFav.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgDetails.setOnClickListener(this);
        imgSetAsContactPhoto.setOnClickListener(this);
        imgSetAsWallpaper.setOnClickListener(this);
        imgHide.setOnClickListener(this);
        imgSlideshow.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgRotateLeft.setOnClickListener(this);
        imgRotateRight.setOnClickListener(this);

        // A data URI means a single file was opened directly, so the shared list is replaced by a
        // one-item list: the file's details are inserted first, then read back from the database
        // by its path.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Globals.initData(this.getApplicationContext());
            Globals.getInstance().mCurSongs = new ArrayList<>();
            ExplorerUtils.insertAudioDetails(new File(uri.getPath()));
            Globals.getInstance().mCurSongs.add(Globals.getInstance().mDatabase.getMusic(uri.getPath()));
        }
        mAdapter = new ViewFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);

        // Must follow setAdapter so the pager has pages to move to; without the extra it starts at
        // the first item.
        viewpager.setCurrentItem(getIntent().getIntExtra("POS", 0));

        // Registers this activity as the static listener, so results reported through
        // InterfaceUtils arrive in eventCompleted.
        InterfaceUtils.mListener = this;

        // Without a list there is nothing to show, so the activity closes before any view state
        // depends on mItem.
        mItem = Globals.getInstance().mCurSongs == null ? null : Globals.getInstance().mCurSongs.get(viewpager.getCurrentItem());
        if (mItem == null || Globals.getInstance().mCurSongs == null) {
            finish();
            return;
        }
        // Caption layout, e.g. third of ten items: name, newline, "3/10", then artist and size
        // separated by three spaces; onPageSelected rebuilds it the same way.
        tvName.setText(mItem.mDisplayName + "\n" + (viewpager.getCurrentItem() + 1) + "/" + Globals.getInstance().mCurSongs.size() + "   " + mItem.mArtist + "   " + mItem.mSize);

        // A case-insensitive ".hide" suffix marks a hidden file; the label switches to the show
        // string because imgHide will then unhide it.
        if (mItem.mDir.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
            tvHide.setText(getString(R.string.show));
        }
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mItem = Globals.getInstance().mCurSongs.get(position);
                tvName.setText(mItem.mDisplayName + "\n" + (viewpager.getCurrentItem() + 1) + "/" + Globals.getInstance().mCurSongs.size() + "   " + mItem.mArtist + "   " + mItem.mSize);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        mCustomDialog = new CustomDialog();
        mCustomDialog.setListener(this);
        Globals.mIsChangePage = true;
        // ScaleType cycles 0 to 3 through imgScale; 0 and 2 show Center Inside, 1 and 3 Center
        // Crop, and any other value leaves the label as laid out.
        switch (Utils.getIntPreferences(this.getApplicationContext(), "ScaleType")) {
            case 0:
                tvScale.setText("Scale: Center Inside");
                break;
            case 1:
                tvScale.setText("Scale: Center Crop");
                break;
            case 2:
                tvScale.setText("Scale: Center Inside");
                break;
            case 3:
                tvScale.setText("Scale: Center Crop");
                break;
        }
        Globals.loadInterstitial(getApplicationContext());
    }

    @Override
    public void eventCompleted(Object result) {
        // A null result toggles all three control bars together; llBottom decides the new state,
        // and SlideshowTask also reads llBottom to decide whether to stop.
        if (result == null) {
            if (llBottom.getVisibility() == View.GONE) {
                llBottom.setVisibility(View.VISIBLE);
                llRight.setVisibility(View.VISIBLE);
                rlTop.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
                llRight.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
            }
        } else {
            // A non-null result must be a String[] whose first element names the source; only the
            // favourites list dialog is handled here.
            String[] fResult = (String[]) result;
            if (fResult[0].equals(KeyUtils.PLAYLISTS2)) {
                // A fixed marker in the second element means the user chose to create a new
                // favourite, so the list dialog closes and a name-entry dialog opens with "New
                // Favorite" as its default.
                if (fResult[1].equals("Addddddddddd")) {
                    Globals.sVD.mDialog.dismiss();
                    mCustomDialog.showEditTextDialog(this, KeyUtils.PLAYLISTS2, "New Favorite", "New Favorite", 0, 0);
                } else {
                    // Otherwise the favourite's name is the second element, or the fourth when
                    // more than three are given, and the current file path is added under that
                    // name.
                    String name = fResult[1];
                    if (fResult.length > 3) {
                        name = fResult[3];
                    }
                    Globals.sVD.mDialog.dismiss();
                    Globals.getInstance().mDatabase.insertPlaylist(name, mItem.mDir);
                    Globals.sIsReset = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        } else if (v == imgAddToFav) {
            Globals.sVD.showListDialog(this);
        } else if (v == imgDelete) {
            deleteItem();
        } else if (v == imgEdit) {
            IntentUtils.openEditPhoto(this.getApplicationContext(), mItem.mDir);
        } else if (v == imgShare) {
            IntentUtils.share(getApplicationContext(), mItem.mDir, "image/*");
        } else if (v == imgDetails) {
            Globals.sVD.showPropertiesDialog(this, mItem);
        } else if (v == imgSetAsContactPhoto) {
            // Request code 100 is matched in onActivityResult, which starts the contact-photo task
            // with the picked contact.
            Intent contactPickerIntent = new Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 100);
        } else if (v == imgSetAsWallpaper) {
            // TaskSetting states: 0 save, 1 wallpaper, 2 contact photo, 3 rotate left, 4 rotate
            // right; the string argument is only used by state 2, as the raw contact id.
            new TaskSetting("", 1).execute();
        } else if (v == imgHide) {
            Globals.sIsReset = true;
            // Hiding appends ".hide"; unhiding drops the last five characters, the length of that
            // suffix, e.g. "a.jpg" becomes "a.jpg.hide" and back.
            if (!mItem.mDir.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
                FileUtils.renameFile(new File(mItem.mDir), new File(mItem.mDir + ".hide"));
            } else {
                FileUtils.renameFile(new File(mItem.mDir), new File(mItem.mDir.substring(0, mItem.mDir.length() - 5)));
            }
            // The renamed item leaves the shared list; if items remain, the viewer reopens one
            // page earlier, clamped at 0, e.g. removing index 4 reopens at 3 and removing index 0
            // reopens at 0.
            Globals.getInstance().mCurSongs.remove(viewpager.getCurrentItem());
            if (Globals.getInstance().mCurSongs.size() == 0) {
                finish();
            } else {
                int pos = viewpager.getCurrentItem() - 1;
                if(pos < 0){
                    pos = 0;
                }
                ReplaceTo.viewPage(getApplicationContext(), pos);
                finish();
            }
        } else if (v == imgSlideshow) {
            slideShow();
        } else if (v == imgSave) {
            new TaskSetting("", 0).execute();
        } else if (v == imgRotateLeft) {
            new TaskSetting("", 3).execute();
        } else if (v == imgRotateRight) {
            new TaskSetting("", 4).execute();
        } else if (v == imgScale) {
            // Cycles 0, 1, 2, 3, then back to 0, stores the value, and reopens the viewer on the
            // same page before finishing this instance.
            int scale = Utils.getIntPreferences(this.getApplicationContext(), "ScaleType");
            scale++;
            if(scale > 3){
                scale = 0;
            }
            Utils.setIntPreferences(this.getApplicationContext(), "ScaleType", scale);
            ReplaceTo.viewPage(getApplicationContext(), viewpager.getCurrentItem());
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskSetting extends AsyncTask<Void, Void, Bitmap> {
        ViewFragment view;
        String mValue;
        int mState = 0;

        TaskSetting(String value, int state) {
            mValue = value;
            mState = state;
        }

        @Override
        protected void onPreExecute() {
            view = mAdapter.getRegisteredFragment(viewpager.getCurrentItem());
            if (view != null) {
                if (view.pb != null) {
                    view.pb.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... t) {
            // Rotation decodes the whole image so the full picture is rotated and written back;
            // the other states decode only the region currently visible on screen.
            Bitmap bm;
            if (view == null) {
                bm = null;
            } else if (mState == 3 || mState == 4) {
                bm = getBitmap(view.imgPicture, true);
            } else {
                bm = getBitmap(view.imgPicture, false);
            }
            if (view != null && view.imgPicture != null) {
                if (bm != null) {
                    switch (mState) {
                        case 2:
                            // The bitmap is stored as JPEG bytes at quality 90. An existing photo
                            // row for the raw contact is looked up: if one is found it is updated
                            // by _ID, otherwise a new row is inserted. Either way IS_SUPER_PRIMARY
                            // is set to 1.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                            byte[] bytes = stream.toByteArray();
                            ContentValues values = new ContentValues();
                            int photoRow = -1;
                            String where = ContactsContract.Data.RAW_CONTACT_ID + " == " + mValue + " AND " + ContactsContract.Data.MIMETYPE + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";

                            Cursor cursor = managedQuery(ContactsContract.Data.CONTENT_URI, null, where, null, null);
                            int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);

                            if (cursor.moveToFirst())
                            {
                                photoRow = cursor.getInt(idIdx);
                            }

                            values.put(ContactsContract.Data.RAW_CONTACT_ID, mValue);
                            values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
                            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
                            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

                            if (photoRow >= 0) {
                                getApplicationContext().getContentResolver().update(ContactsContract.Data.CONTENT_URI,
                                        values, ContactsContract.Data._ID + " = " + photoRow, null);
                            } else {
                                getApplicationContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                                        values);
                            }
                            break;
                        case 1:
                            try {
                                WallpaperManager wallManager = WallpaperManager.getInstance(getApplicationContext());
                                // The wallpaper is cleared before the new bitmap is set; an
                                // IOException sets bm to null, so onPostExecute reports an error.
                                wallManager.clear();
                                wallManager.setBitmap(bm);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bm = null;
                            }
                            break;
                        case 0:
                            FileUtils.savebitmap(bm, mItem.mDir, true);
                            Globals.sIsReset = true;
                            break;
                        case 3:
                            // rotate returns null when rotation fails, for example from running
                            // out of memory; the file is then left unwritten and the null result
                            // is reported as an error.
                            bm = rotate(true, bm);
                            if (bm != null) {
                                FileUtils.savebitmap(bm, mItem.mDir, false);
                            }
                            break;
                        case 4:
                            bm = rotate(false, bm);
                            if (bm != null) {
                                FileUtils.savebitmap(bm, mItem.mDir, false);
                            }
                            break;
                    }

                }
            }
            // The returned bitmap is the only outcome signal: null for a missing fragment, a
            // decode failure or a failed action, each of which shows the same error toast.
            return bm;
        }

        @Override
        protected void onPostExecute(final Bitmap bm) {
            if (view != null) {
                if (view.pb != null) {
                    view.pb.setVisibility(View.GONE);
                }
            }

            if (bm == null) {
                Toast.makeText(getApplicationContext(), "Error, picture size too large!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();

                // After a rotation the memory cache is cleared and the image reloaded from its
                // file so the rotated version appears; the progress bar is shown again while it
                // reloads.
                if (mState == 3 || mState == 4) {
                    Globals.sIsReset = true;
                    Globals.sImageLoader.clearMemoryCache();
                    view.imgPicture.setImage(ImageSource.uri(mItem.mDir));
                    if (view != null) {
                        if (view.pb != null) {
                            view.pb.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Left rotation uses 270 degrees and right uses 90; Matrix angles turn clockwise on screen, so
     * 270 equals a quarter turn counter-clockwise.
     */
    private Bitmap rotate(boolean mIsLeft, Bitmap bm) {
        if (bm != null) {
            if (mIsLeft) {
                bm = rotateBitmap(bm, 270);
            } else {
                bm = rotateBitmap(bm, 90);
            }
        }
        return bm;
    }

    /**
     * Width and height swap for quarter turns. The source centre is moved to the origin, rotated,
     * then moved to the new centre, e.g. a 400x300 bitmap at 90 degrees gives 300x400 with its
     * centre placed at (150, 200). Any exception or OutOfMemoryError yields null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        Bitmap rotatedBitmap;
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            int newW = w, newH = h;
            if (rotationAngleDegree == 90 || rotationAngleDegree == 270) {
                newW = h;
                newH = w;
            }
            rotatedBitmap = Bitmap.createBitmap(newW, newH, bitmap.getConfig());
            Canvas canvas = new Canvas(rotatedBitmap);

            Rect rect = new Rect(0, 0, newW, newH);
            Matrix matrix = new Matrix();
            float px = rect.exactCenterX();
            float py = rect.exactCenterY();
            matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(rotationAngleDegree);
            matrix.postTranslate(px, py);

            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
            matrix.reset();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            rotatedBitmap = null;
        }
        return rotatedBitmap;
    }

    /**
     * Item state 1 decodes from the file with BitmapRegionDecoder, state 2 loads through Glide at
     * the view's source size, and any other state or failure returns null. The Glide get() blocks,
     * which is why this runs inside doInBackground.
     */
    private Bitmap getBitmap(SubsamplingScaleImageView imgLayout, boolean isFull) {
        try {
            if (mItem.mMusicImageState == 1) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(mItem.mDir, false);
                // The visible area in source pixels is the view centre minus half the view size
                // divided by the scale, e.g. a 1080-wide view at scale 0.5 with centre x 1000
                // gives left 1000 - 1080 = -80, clamped to 0.
                int left = (int) (imgLayout.getCenter().x - imgLayout.getWidth() / (imgLayout.getScale() * 2));
                int top = (int) (imgLayout.getCenter().y - imgLayout.getHeight() / (imgLayout.getScale() * 2));
                if (top < 0) {
                    top = 0;
                }
                if (left < 0) {
                    left = 0;
                }
                // The right and bottom edges add the full visible span to the clamped left and
                // top, then clamp to the source size, e.g. 0 + 1080 / 0.5 = 2160, reduced to 2000
                // for a 2000-wide image.
                int right = left + (int) (imgLayout.getWidth() / imgLayout.getScale());
                int bottom = top + (int) (imgLayout.getHeight() / imgLayout.getScale());
                if (right >= imgLayout.getSWidth()) {
                    right = imgLayout.getSWidth();
                }
                if (bottom >= imgLayout.getSHeight()) {
                    bottom = imgLayout.getSHeight();
                }
                // A full decode overrides the visible region with the whole source rectangle.
                if (isFull) {
                    left = top = 0;
                    right = imgLayout.getSWidth();
                    bottom = imgLayout.getSHeight();
                }
                Rect r = new Rect(left, top, right, bottom);
                Bitmap region = decoder.decodeRegion(r, null);
                // The decoder serves a single region per call and is recycled at once to free its
                // native memory.
                decoder.recycle();
                return region;
            } else if (mItem.mMusicImageState == 2) {
                return Glide.with(getApplicationContext()).load(mItem.mDir).asBitmap().into(imgLayout.getSWidth(), imgLayout.getSHeight()).get();
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed pick is handled; the picked phone row's RAW_CONTACT_ID becomes the
        // contact id passed to TaskSetting state 2.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // retrieve a contact
                    String contactID;

                    // getData() method will have the content of the URI returned
                    Uri contactURI = data.getData();

                    // query the contact URI and get cursor that will point to the row selected
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID};

                    assert contactURI != null;
                    Cursor cursor = getContentResolver().query(contactURI, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        // get the contact's raw id
                        int contactIdColumn = cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
                        contactID = cursor.getString(contactIdColumn);

                        cursor.close();
                        new TaskSetting(contactID, 2).execute();
                    }
                    break;
            }
        }
    }

    /**
     * Deletes the file and its MUSIC table row, removes the item from the shared list, then
     * finishes or reopens one page earlier in the same way as hiding.
     */
    private void deleteItem() {
        Globals.sIsReset = true;
        FileUtils.deleteFiles(new File(mItem.mDir));
        Globals.getInstance().mDatabase.deleteTable(KeyUtils.MUSIC, mItem.mDir);
        Globals.getInstance().mCurSongs.remove(viewpager.getCurrentItem());
        if (Globals.getInstance().mCurSongs.size() == 0) {
            finish();
        } else {
            int pos = viewpager.getCurrentItem() - 1;
            if(pos < 0){
                pos = 0;
            }
            ReplaceTo.viewPage(getApplicationContext(), pos);
            finish();
        }
    }

    private void slideShow() {
        // The controls are hidden first. SlideshowTask cancels the timer as soon as the bottom bar is
        // visible again, so showing the controls stops the slideshow.
        eventCompleted(null);
        // The first tick runs at once and later ticks every 5000 ms, each advancing one page while
        // the controls stay hidden.
        timer = new Timer();
        timer.scheduleAtFixedRate(new SlideshowTask(), 0, 5000);
    }

    /**
     * Timer ticks run on the timer's own thread, so the view work is posted to the UI thread. Each
     * tick either stops the timer because llBottom is visible, or moves to the next page, wrapping
     * from the last page to 0.
     */
    class SlideshowTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (llBottom.getVisibility() == View.VISIBLE) {
                        timer.cancel();
                    } else {
                        int pos = viewpager.getCurrentItem();
                        pos++;
                        if (pos >= mAdapter.getCount()) {
                            pos = 0;
                        }
                        viewpager.setCurrentItem(pos);
                    }
                }
            });
        }
    }

    /**
     * The timer is cancelled so no tick touches views after destruction. The image memory cache is
     * cleared only when an action changed files, so other screens reload fresh images.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (Globals.sIsReset) {
            Globals.sImageLoader.clearMemoryCache();
        }
    }
}
