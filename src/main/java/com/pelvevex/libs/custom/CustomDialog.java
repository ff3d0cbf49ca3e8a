/*
 * Builds four modal, title-less dialogs from layout resources and wires their buttons: a
 * one-button warning, an OK/Cancel confirm, a text prompt and an exit prompt. The confirm and text
 * dialogs report OK by passing a string array to InterfaceUtils.sendEvent and then dismiss, while
 * Cancel only dismisses. The exit dialog opens the home screen instead of sending an event. Every
 * dialog turns off cancel-on-outside-touch, so the buttons are the intended way to close it.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.ninexgenlibs.R;

/**
 * showWarningDialog and showExitDialog are static, while showConfirmDialog and showEditTextDialog
 * need an instance to be called.
 */
public class CustomDialog extends InterfaceUtils {
    public static void showWarningDialog(final Activity activity, String title, String content) {
        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, because the platform
        // rejects window features added after content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_warning_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCWDTiTle = dialog.findViewById(R.id.tvTitle);
        TextView tvCWDContent = dialog.findViewById(R.id.tvContent);
        RelativeLayout btnCWDTryAgain = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCWDTryAgain);

        tvCWDTiTle.setText(title);
        tvCWDContent.setText(content);

        btnCWDTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the title and content with OK and Cancel. On OK the event carries type and result
     * unchanged, so type "delete" with result "a.txt" sends {"delete", "a.txt"}.
     */
    public void showConfirmDialog(final Activity activity, String type, String result, String title, String content) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirm_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCCDTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvCCDContent = dialog.findViewById(R.id.tvContent);
        RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCCDOK);
        RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(btnCCDCancel);

        tvCCDTitle.setText(title);
        tvCCDContent.setText(content);

        btnCCDCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCCDOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Element 0 is always type and element 1 is always result.
                String[] fData = {type, result};
                InterfaceUtils.sendEvent(fData);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Prefills the field with fileName and also sets it as the hint, so that an emptied field can
     * fall back to it. content is the prompt shown above the field, and pos and page travel to the
     * event as strings.
     */
    public void showEditTextDialog(final Activity activity, String type, String content, String fileName, int pos, int page) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvContent = dialog.findViewById(R.id.tvContent);
        EditText etContent = dialog.findViewById(R.id.etContent);
        RelativeLayout btnCCDOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCCDOK);
        RelativeLayout btnCCDCancel = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(btnCCDCancel);

        etContent.setHint(fileName);
        etContent.setText(fileName);
        tvContent.setText(content);
        // Moves the cursor to the end of the prefilled name so typing appends to it. This call has
        // to follow setText, because it reads the current text length.
        etContent.setSelection(etContent.getText().length());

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
                // Fall back to the original name when the field is left empty
                if (fContent.equals("")) {
                    fContent = etContent.getHint().toString();
                }
                // String concatenation converts the numbers, so pos 3, page 1 and input "notes"
                // send {type, "3", "1", "notes"}.
                String[] fData = {type, pos + "", page + "", fContent};
                InterfaceUtils.sendEvent(fData);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the confirm layout. OK leaves for the home screen instead of finishing the activity,
     * so the activity stays in its task.
     */
    public static void showExitDialog(final Activity activity, String title, String content) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirm_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCEDTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvCEDContent = dialog.findViewById(R.id.tvContent);
        RelativeLayout btnCEDOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(btnCEDOK);
        RelativeLayout btnCEDCancel = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(btnCEDCancel);

        tvCEDTitle.setText(title);
        tvCEDContent.setText(content);

        btnCEDCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCEDOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the user to the home screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK lets the launcher start in its own task rather than on
                // this activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // The dismiss still runs, because startActivity returns without waiting for the
                // home screen to appear.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
