/*
 * Binds a list of ItemModel entries to grid cells for one page and reuses each inflated cell
 * through a GroupMainView holder stored as the cell's tag. getView inflates or reuses a cell.
 * getDetail then installs a long-click listener that opens the option dialog, and setIcon fills in
 * the thumbnail, caption and check mark and installs the click listener. The layout style comes
 * from the SAVE_LIST preference, read at construction and again on every swap. mIsSelect, set by
 * PageFragment before swap, decides whether clicks toggle item checks or send play, folder or pick
 * events. Check state is kept on the ItemModel objects themselves.
 */
package com.pelvevex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;
import com.pelvevex.view.GroupMainView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MainAdapter extends BaseAdapter {
    /**
     * Cell style from the SAVE_LIST preference; value 1 gives each newly inflated icon card a
     * fixed height of one and a half times width_height_medium.
     */
    private int mStyleList;
    private Activity mContext;
    private ArrayList<ItemModel> mData;
    /**
     * Page index this adapter serves; page 5 (the HIDE tab in SampleFragmentPagerAdapter) and page
     * 100 take their own branches when binding and clicking.
     */
    private int mPage;
    /**
     * Package-private so PageFragment can set it; it is read on every bind and every click, so
     * visible check marks only update after a rebind such as swap.
     */
    boolean mIsSelect;

    /**
     * Re-reads the style before notifying so the next bind sees it; cells already inflated keep
     * the card height they got when convertView was null.
     */
    void swap(ArrayList<ItemModel> data) {
        mStyleList = Utils.getIntPreferences(mContext.getApplicationContext(), KeyUtils.SAVE_LIST);
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the given list without copying, so items toggled here are the same objects the caller
     * holds.
     */
    public MainAdapter(Activity context, ArrayList<ItemModel> data, int page) {
        mContext = context;
        mStyleList = Utils.getIntPreferences(mContext.getApplicationContext(), KeyUtils.SAVE_LIST);
        mPage = page;
        mIsSelect = false;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ItemModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDetail(convertView, getItem(position), position);
    }

    @SuppressLint("InflateParams")
    private View getDetail(View convertView, final ItemModel fItem, final int pos) {
        GroupMainView fHolder;

        // Inflate only when the grid offers no recycled cell; the holder caches the child views so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            fHolder = new GroupMainView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_detail_main, null);

            fHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
            fHolder.imgCheck = convertView.findViewById(R.id.imgCheck);
            fHolder.imgVideoPlayer = convertView.findViewById(R.id.imgVideoPlayer);
            fHolder.tvDetail = convertView.findViewById(R.id.tvDetail);
            fHolder.cvIcon = convertView.findViewById(R.id.cvIcon);

            // Integer math on the dimension: e.g. 100 px gives 100*3/2 = 150 px, and 101 px gives
            // 151 px.
            if (mStyleList == 1) {
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.width_height_medium)*3/2);
                fHolder.cvIcon.setLayoutParams(parms);
            }

            convertView.setTag(fHolder);
        } else {
            fHolder = (GroupMainView) convertView.getTag();
        }
        // With a null item nothing is drawn, so a recycled cell keeps its previous content.
        if (fItem != null) {
            setIcon(fHolder, fItem, convertView, pos);
        }
        // Reset on every bind so the listener captures this position's item and index, not those
        // the recycled cell last showed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                assert fItem != null;
                // Paths ending in .HIDE (matched case-insensitively, so photo.hide counts) open
                // the dialog only while the HIDE preference is on; returning true consumes the
                // long press either way, so no click follows it.
                if (!fItem.mDir.toUpperCase(Locale.ROOT).endsWith(".HIDE") || Utils.getBooleanPreferences(mContext.getApplicationContext(), KeyUtils.HIDE)) {
                    Globals.sVD.showOptionDialog(mContext, fItem, pos, mPage);
                }

                return true;
            }
        });

        return convertView;
    }

    /**
     * Type 0 items are single files drawn from mDir; other types use mImageLink or the resource
     * mImageId plus a name-and-count caption. Then the check mark is drawn and the click listener
     * is replaced.
     */
    @SuppressLint("SetTextI18n")
    private void setIcon(final GroupMainView holder, final ItemModel item, View convertView, final int pos) {
        if (item.mMusicType == 0) {

            // On the HIDE tab with the HIDE preference off, the real thumbnail is masked by a
            // generic file icon and the hide caption.
            if (mPage == 5 && !Utils.getBooleanPreferences(mContext.getApplicationContext(), KeyUtils.HIDE)) {
                holder.imgIcon.setImageResource(R.drawable.ic_file);
                holder.tvDetail.setText(mContext.getResources().getString(R.string.hide));

            } else {
                String decodedUri = Uri.decode("file://" + item.mDir);

                // A state other than 1 or 2 sets neither the icon nor the play badge.
                if (item.mMusicImageState == 1) {//image
                    Globals.sImageLoader.displayImage(decodedUri, holder.imgIcon, Globals.optionsNormal);
                    holder.imgVideoPlayer.setVisibility(View.GONE);
                } else if (item.mMusicImageState == 2) {//video
                    // Glide builds the thumbnail from the video file itself, and the play badge is
                    // laid over it.
                    Glide.with(mContext.getApplicationContext()).load(new File(item.mDir)).crossFade().centerCrop().into(holder.imgIcon);
                    holder.imgVideoPlayer.setVisibility(View.VISIBLE);
                }

                holder.tvDetail.setText("");
            }

        } else {
            // This path leaves the play badge as the recycled cell had it.
            if (item.mImageLink.equals("")) {
                holder.imgIcon.setImageResource(item.mImageId);
            } else {
                // Any media type other than 1 goes through Glide and gets the play badge.
                if (ExplorerUtils.getMediaType(item.mImageLink) == 1) {//image
                    Globals.sImageLoader.displayImage(Uri.decode("file://" + item.mImageLink), holder.imgIcon, Globals.optionsNormal);
                    holder.imgVideoPlayer.setVisibility(View.GONE);
                } else {
                    Glide.with(mContext.getApplicationContext()).load(new File(item.mImageLink)).crossFade().centerCrop().into(holder.imgIcon);

                    holder.imgVideoPlayer.setVisibility(View.VISIBLE);
                }
            }

            // E.g. name Camera and mSize 12 give "Camera" on the first line and "12" plus the
            // items string on the second.
            holder.tvDetail.setText(item.mDisplayName + "\n" + item.mSize + " " + mContext.getResources().getString(R.string.items));
        }
        if (mIsSelect) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            if (item.mIsCheck) {
                holder.imgCheck.setImageResource(R.drawable.ic_check);
            } else {
                holder.imgCheck.setImageResource(R.drawable.ic_un_check);
            }
        } else {
            holder.imgCheck.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode flips mIsCheck and swaps the icon in place without a rebind;
                // mData.set stores the same object back at pos.
                if (mIsSelect) {
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    if (item.mIsCheck) {
                        holder.imgCheck.setImageResource(R.drawable.ic_un_check);
                        item.mIsCheck = false;
                    } else {
                        holder.imgCheck.setImageResource(R.drawable.ic_check);
                        item.mIsCheck = true;
                    }
                    mData.set(pos, item);
                } else {
                    if (!Globals.sIsPickup) {
                        // On page 100 the last entry's mDisplayName is overwritten with a fixed
                        // literal, and any other entry first dismisses Globals.sVD.mDialog. Both
                        // then send PLAYLISTS2 with that name and the page.
                        if (mPage == 100) {
                            if (pos == mData.size() - 1) {
                                item.mDisplayName = "Addddddddddd";
                            } else {
                                Globals.sVD.mDialog.dismiss();
                            }
                            String[] fData = {KeyUtils.PLAYLISTS2, item.mDisplayName, mPage + ""};
                            Globals.sVD.sendData(fData);
                        } else {
                            if (item.mMusicType == 0) {
                                // The whole list is published first so the index pos sent with
                                // PLAY_SONG refers into it.
                                Globals.getInstance().setCurSongs(mData);
                                String[] fData = {KeyUtils.PLAY_SONG, pos + "", mPage + ""};

                                Globals.sVD.sendData(fData);
                            } else if (item.mMusicType == 1) {
                                // Types other than 0 and 1 send nothing.
                                String[] fData = {KeyUtils.FOLDER, pos + "", mPage + ""};
                                Globals.sVD.sendData(fData);
                            }
                        }

                    } else {
                        // The pick flag is cleared before the result goes back. mDir is returned
                        // to the stored pick activity, then every activity in the task closes
                        // (finishAffinity needs API 16, JELLY_BEAN), or on older releases the
                        // process exits.
                        Globals.sIsPickup = false;
                        IntentUtils.backData(Globals.getInstance().sPickActivity, item.mDir);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mContext.finishAffinity();
                        } else {
                            System.exit(0);
                        }
                        Globals.getInstance().sPickActivity = null;
                    }
                }
            }
        });
    }

}
