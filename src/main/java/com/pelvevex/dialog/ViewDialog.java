/*
 * Builds and shows the app's modal dialogs: a two-column playlist grid, a password prompt, a
 * three-field password form, a per-item action menu and a properties sheet with EXIF details. A
 * user's choice leaves a dialog as a String array passed to the inherited sendEvent. The first
 * element is a KeyUtils key; item actions follow it with position and page, and password actions
 * with current, new and confirmed passwords. The password prompt checks input against the PASSWORD
 * string preference and can hand off to the three-field form in CHANGE_PASSWORD mode. Only
 * showListDialog keeps its dialog in a field; the other methods hold theirs in a local captured by
 * their click listeners.
 */
package com.pelvevex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.ExifInterface;
import android.support.design.widget.FloatingActionButton;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevex.adapter.MainAdapter;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ViewDialog extends InterfaceUtils {
    /**
     * Set only by showListDialog, so it is null until that method runs. Each later call replaces
     * it, so it always refers to the most recent list dialog.
     */
    public Dialog mDialog;

    /**
     * Appends a synthetic "More Favorite" entry after the database query, so it is always the last
     * grid cell and appears even when no playlists come back. Nothing here handles taps; behaviour
     * is left to MainAdapter.
     */
    public void showListDialog(final Activity activity) {
        ArrayList<ItemModel> fItems = Globals.getInstance().mDatabase.getPlaylists("");
        ItemModel fMoreItem = new ItemModel();
        fMoreItem.mDisplayName = "More Favorite";
        fMoreItem.mName = "More Favorite";
        fMoreItem.mSize = "0";
        // Music type 1 is the value that showOptionDialog checks to hide its properties and
        // open-with rows.
        fMoreItem.mMusicType = 1;
        fMoreItem.mImageLink = "";
        fMoreItem.mImageId = R.drawable.ic_playlist;
        fItems.add(fMoreItem);
        mDialog = new Dialog(activity, R.style.CustomThemeDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.group_gridview);
        mDialog.setCanceledOnTouchOutside(true);
        GridView gridView = mDialog.findViewById(R.id.gridView);
        gridView.setNumColumns(2);
        MainAdapter fAdapter = new MainAdapter(activity, fItems, 100);
        gridView.setAdapter(fAdapter);
        FloatingActionButton imgBack = mDialog.findViewById(R.id.imgBack);
        // The back button is hidden, and the dialog closes by touching outside, as enabled above.
        imgBack.setVisibility(View.GONE);
        mDialog.show();
    }

    /**
     * Asks for the stored password. An empty entry or a mismatch shows a toast and keeps the
     * dialog open. A match sends {PASSWORD, entered, entered, entered}, filling the same four-slot
     * shape the change form sends, and then closes. The "change" link opens the three-field form
     * in CHANGE_PASSWORD mode.
     */
    @SuppressLint("SetTextI18n")
    public void showPasswordDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_dialog);
        // Outside touches don't cancel this prompt; the back key still can, because setCancelable
        // is left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        TextView tvClick = dialog.findViewById(R.id.tvClick);
        final EditText etContent = dialog.findViewById(R.id.etContent);
        RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCCDOK);
        RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(btnCCDCancel);
        etContent.setHint("Password");
        tvContent.setText("Enter password");
        // Moves the cursor to the end of any text the layout supplies; with an empty field the
        // offset is 0.
        etContent.setSelection(etContent.getText().length());
        // Combining the text class with the password variation makes the field mask typed
        // characters.
        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvClick.setVisibility(View.VISIBLE);
        TouchEffectUtils.attach(tvClick);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new form is shown before this dialog is dismissed; both use the same
                // activity.
                showPasswordDialog(activity, KeyUtils.CHANGE_PASSWORD, "Change password");
                dialog.dismiss();
            }
        });
        btnCCDCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCCDOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fContent = etContent.getText().toString();
                if (fContent.equals("")) {
                    Toast.makeText(activity.getApplicationContext(), "Please enter password!", Toast.LENGTH_LONG).show();
                } else {
                    // Exact, case-sensitive comparison with the PASSWORD string preference. A
                    // wrong entry leaves the field as typed so the user can correct it.
                    if (!fContent.equals(Utils.getStringPreferences(activity.getApplicationContext(), KeyUtils.PASSWORD))) {
                        Toast.makeText(activity.getApplicationContext(), "wrong password please enter the password again", Toast.LENGTH_LONG).show();
                    } else {
                        // The three copies stand in the current, new and confirmation slots that
                        // the change form fills separately.
                        String[] fData = new String[]{KeyUtils.PASSWORD, fContent, fContent, fContent};
                        sendEvent(fData);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the action menu for one item. Every action sends {key, pos, page}, with pos and page
     * as decimal strings, and then dismisses. The receiver must resolve pos against the list shown
     * on that page. Row visibility depends on mMusicType and page, while the listeners are set on
     * all rows regardless.
     */
    public void showOptionDialog(Context context, final ItemModel item, final int pos, final int page) {
        final Dialog dialog = new Dialog(context, R.style.CustomThemeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_option_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView tvOpenWith = dialog.findViewById(R.id.tvOpenWith);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);
        TextView tvRename = dialog.findViewById(R.id.tvRename);
        TextView tvAddToFavorite = dialog.findViewById(R.id.tvAddToFavorite);
        TextView tvShare = dialog.findViewById(R.id.tvShare);
        TextView tvProperties = dialog.findViewById(R.id.tvProperties);
        TextView tvAddToPlaylist = dialog.findViewById(R.id.tvAddToPlaylist);
        RelativeLayout rlOpenWith = dialog.findViewById(R.id.rlOpenWith);
        RelativeLayout rlAddToFavorite = dialog.findViewById(R.id.rlAddToFavorite);
        RelativeLayout rlAddToPlaylist = dialog.findViewById(R.id.rlAddToPlaylist);
        TextView tvHide = dialog.findViewById(R.id.tvHide);

        // A path ending in ".hide", in any letter case, relabels Hide as Show. The HIDE key sent
        // is the same either way, so the receiver decides the direction. Locale.ROOT keeps the
        // uppercasing independent of the device locale.
        if (item.mDir.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
            tvHide.setText(context.getString(R.string.show));
        }
        tvTitle.setText(item.mName);
        setIcon(imgDialog, item);
        // Worked case: an item with music type 1 on page 0 hides properties, open-with, add to
        // playlist and add to favorite. That leaves only delete, rename, share and hide.
        if (item.mMusicType == 1) {
            tvProperties.setVisibility(View.GONE);
            // Open-with is hidden through its row container, while properties is hidden through
            // its text view directly.
            rlOpenWith.setVisibility(View.GONE);
        }
        if (page == 0) {
            rlAddToPlaylist.setVisibility(View.GONE);
            rlAddToFavorite.setVisibility(View.GONE);
            // Only the label changes here; the click still sends the DELETE key.
            if (item.mMusicType == 0) {
                tvDelete.setText(context.getString(R.string.remove_from_list));
            }
        }
        tvOpenWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, pos 3 on page 1 sends {OPEN_WITH, "3", "1"}.
                String[] fData = new String[]{KeyUtils.OPEN_WITH, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.DELETE, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.RENAME, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }

        });
        tvAddToFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.ADD_TO_FAVORITE, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }

        });
        tvProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.PROPERTIES, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.SHARE, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        tvAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.PLAYLISTS, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] fData = new String[]{KeyUtils.HIDE, "" + pos, "" + page};
                sendEvent(fData);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the header from the item's name, path, size and date. The detail block starts with a
     * Size line and then appends camera EXIF lines read from the file at item.mDir.
     */
    @SuppressLint("SetTextI18n")
    public void showPropertiesDialog(Context context, ItemModel item) {
        final Dialog dialog = new Dialog(context, R.style.CustomThemeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_properties_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvPath = dialog.findViewById(R.id.tvPath);
        TextView tvSize = dialog.findViewById(R.id.tvSize);
        TextView tvCreated = dialog.findViewById(R.id.tvCreated);
        TextView tvOK = dialog.findViewById(R.id.tvOK);
        TextView tvDetailTitle = dialog.findViewById(R.id.tvDetailTitle);
        TextView tvDetail = dialog.findViewById(R.id.tvDetail);

        tvTitle.setText(item.mName);
        tvDetailTitle.setText("Detail:");
        String details = "Size: " + item.mArtist;
        try {
            // If the file can't be read, the constructor throws IOException before any EXIF line
            // is appended, so the detail text stays at the Size line alone.
            ExifInterface exif = new ExifInterface(new File(item.mDir).getPath());
            // A missing tag makes getAttribute return null, which string concatenation renders as
            // the text "null".
            details = details + "\nModel: " + exif.getAttribute(ExifInterface.TAG_MODEL);
            details = details + "\nISO speed: " + exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            details = details + "\nF-stop: f" + exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            // getAttributeDouble returns the default 0 when the tag is absent or unparsable. The
            // value is passed to Utils.toFractionPos for display.
            details = details + "\nExposure time: " + Utils.toFractionPos(exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0)) + " sec.";
            details = details + "\nFocal Length: " + exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) + " mm";
            details = details + "\nFlash: " + exif.getAttribute(ExifInterface.TAG_FLASH);
        } catch (IOException e) {
            // unreadable EXIF data: keep whatever details were collected
        }
        // Set after the try block, so the dialog gets details whether or not the EXIF read
        // succeeded.
        tvDetail.setText(details);
        tvPath.setText(item.mDir);
        tvSize.setText(item.mSize);
        tvCreated.setText(item.mDate);
        setIcon(imgDialog, item);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses only the drawable resource id; mImageLink is not consulted, so every item shows its
     * resource icon.
     */
    private void setIcon(ImageView imageView, ItemModel item){
        imageView.setImageResource(item.mImageId);
    }

    /**
     * Lets code outside this class send an arbitrary event array through the same inherited
     * sendEvent channel the dialogs use.
     */
    public void sendData(String[] fData) {
        sendEvent(fData);
    }

    /**
     * Three-field form. In NEW_PASSWORD mode the current-password field and its check are skipped;
     * otherwise it must be non-empty and match the stored preference. The new password must then
     * be non-empty and equal its confirmation. On success it sends {type, current, new, confirm}
     * and closes, so the receiver branches on the type.
     */
    public void showPasswordDialog(final Activity activity, final String type, String content) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_password_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        final EditText etPassWord = dialog.findViewById(R.id.etPassWord);
        final EditText etNewPassWord = dialog.findViewById(R.id.etNewPassWord);
        final EditText etConfirmNewPassWord = dialog.findViewById(R.id.etConfirmNewPassWord);
        RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCCDOK);
        RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(btnCCDCancel);

        tvContent.setText(content);
        if (type.equals(KeyUtils.NEW_PASSWORD)) {
            // INVISIBLE rather than GONE keeps the field's space, so the layout doesn't shift. The
            // field's text, normally empty, is still read into the sent array.
            etPassWord.setVisibility(View.INVISIBLE);
        }
        btnCCDCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCCDOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = etPassWord.getText().toString();
                String newPass = etNewPassWord.getText().toString();
                String confirmNewPass = etConfirmNewPassWord.getText().toString();
                // Each early return leaves the dialog open with the entered values intact for
                // another try.
                if (!type.equals(KeyUtils.NEW_PASSWORD)) {
                    if (pass.equals("")) {
                        Toast.makeText(activity.getApplicationContext(), "Please enter password!", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (!pass.equals(Utils.getStringPreferences(activity.getApplicationContext(), KeyUtils.PASSWORD))) {
                            Toast.makeText(activity.getApplicationContext(), "wrong password please enter the password again", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                if (newPass.equals("")) {
                    Toast.makeText(activity.getApplicationContext(), "Please enter new password!", Toast.LENGTH_LONG).show();
                } else {
                    // For example, a new password "abc" with confirmation "abd" shows the mismatch
                    // toast. "abc" with "abc" sends the event and dismisses the dialog.
                    if (!newPass.equals(confirmNewPass)) {
                        Toast.makeText(activity.getApplicationContext(), "new password and confirm password not match", Toast.LENGTH_LONG).show();
                    } else {
                        String[] fData = new String[]{type, pass, newPass, confirmNewPass};
                        sendEvent(fData);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }
}
