/*
 * Robolectric tests of the shared dialogs: each test opens one on a plain AppCompatActivity, reads
 * its title and content views by id, presses OK or Cancel, and checks what was shown or what
 * reached InterfaceUtils. The test class itself is the registered listener, so whatever a dialog
 * sends lands in sent.
 */
package com.pelvevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.libs.custom.CustomDialog;
import com.pelvevex.libs.custom.LoadingDialog;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.ninexgenlibs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest implements InterfaceUtils.EventListener {
    private Activity activity;
    /**
     * Each test runs on a new instance, so this starts null and stays null until some dialog sends
     * an event.
     */
    private String[] sent;

    @Override
    public void eventCompleted(Object result) {
        // The cast holds because every dialog tested here sends a String array.
        sent = (String[]) result;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // InterfaceUtils keeps a single static listener, so this replaces whatever the previous
        // test left there.
        InterfaceUtils.setListener(this);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void warningShowsItsTitleAndTextAndOkCloses() {
        CustomDialog.showWarningDialog(activity, "Storage", "No card");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Storage", text(dialog, R.id.tvTitle));
        assertEquals("No card", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.rlOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmSendsTypeAndResultOnOkOnly() {
        // The first two arguments come back as the event on OK, "[Delete, 3]"; the last two are
        // shown as the title and the content.
        new CustomDialog().showConfirmDialog(activity, "Delete", "3", "Delete?", "a.jpg");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", text(dialog, R.id.tvTitle));
        assertEquals("a.jpg", text(dialog, R.id.tvContent));
        // Cancel closes the dialog without sending, so sent must still be null.
        dialog.findViewById(R.id.rlCancel).performClick();
        assertNull(sent);
        // A second dialog is needed because Cancel closed the first.
        new CustomDialog().showConfirmDialog(activity, "Delete", "3", "Delete?", "a.jpg");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlOK).performClick();
        assertEquals("[Delete, 3]", Arrays.toString(sent));
    }

    @Test
    public void editSendsTheTextAndFallsBackToTheNameWhenEmptied() {
        new CustomDialog().showEditTextDialog(activity, "Rename", "New name", "a.jpg", 3, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New name", text(dialog, R.id.tvContent));
        EditText field = dialog.findViewById(R.id.etContent);
        assertEquals("a.jpg", field.getText().toString());
        // With the field emptied, OK sends the original name a.jpg after the type and the two
        // numbers passed in, giving [Rename, 3, 1, a.jpg].
        field.setText("");
        dialog.findViewById(R.id.rlOK).performClick();
        assertEquals("[Rename, 3, 1, a.jpg]", Arrays.toString(sent));
    }

    @Test
    public void exitGoesHome() {
        CustomDialog.showExitDialog(activity, "Exit", "Leave?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave?", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.rlOK).performClick();
        // OK starts an intent with the home category; the test reads it from the next activity
        // this activity started.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void loadingShowsItsMessageUntilCancelled() {
        LoadingDialog loading = new LoadingDialog(activity, "Loading...");
        loading.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", text(dialog, R.id.tv_content_mess));
        // cancelDialog must close the same dialog that showDialog opened.
        loading.cancelDialog();
        assertFalse(dialog.isShowing());
    }
}
