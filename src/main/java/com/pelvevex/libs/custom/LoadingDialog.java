/*
 * Wraps one ProgressDialog that shows a message beside an animated image. showDialog builds the
 * dialog on its first call and only re-shows it afterwards, so the constructor's message is bound
 * once. cancelDialog hides the dialog but keeps the instance for reuse. Exceptions while building
 * or showing are swallowed without notice.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.ninexgenlibs.R;

public class LoadingDialog {

    private Activity context;
    private String message;
    private ProgressDialog progressDialog;

    public LoadingDialog(Activity cxt, String mess) {
        context = cxt;
        message = mess;
    }

    public void showDialog() {
        try {
            if (progressDialog == null) {
                // ProgressDialog.show displays a default dialog at once, and the custom view
                // replaces its content below.
                progressDialog = ProgressDialog.show(context, null, null);
                View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
                TextView tvContextMess = view.findViewById(R.id.tv_content_mess);
                ImageView imageView = view.findViewById(R.id.imageView1);
                tvContextMess.setText(message);
                // The image's background must be an AnimationDrawable. Any other drawable throws
                // ClassCastException, which the outer catch swallows, and the default dialog then
                // stays as it was shown.
                AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                animation.start();

                try {
                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                }
                progressDialog.setContentView(view);
                // A touch outside this dialog cancels it, which the CustomDialog dialogs do not
                // allow.
                progressDialog.setCanceledOnTouchOutside(true);
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void cancelDialog() {

        // The isShowing check skips the cancel when the dialog was never built or is already
        // hidden.
        if (progressDialog != null && progressDialog.isShowing()) {

            try {
                progressDialog.cancel();
            } catch (Exception e) {
            }
        }
    }
}
