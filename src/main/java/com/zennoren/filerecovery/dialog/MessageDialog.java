/*
 * A two-button confirmation dialog. The caller fills the public text fields and both listeners
 * before showing it. onStart copies the texts into the views, and the buttons forward taps to the
 * listeners.
 */
package com.zennoren.filerecovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennoren.filerecovery.R;

/**
 * A message with two buttons. The fields are set after construction and shown when the dialog
 * is shown; each button calls its listener, which dismisses the dialog itself.
 */
public class MessageDialog extends Dialog {

    public String message;
    public String confirmText;
    public String cancelText;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners must be set before the user can tap, or the call throws a
                // NullPointerException.
                confirmListener.onClick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick();
            }
        });
    }

    /**
     * The texts are applied each time the dialog starts. Changing the fields and showing it again
     * updates them; changes made while it is showing do not appear.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        ((TextView) findViewById(R.id.btn_confirm)).setText(confirmText);
        ((TextView) findViewById(R.id.btn_cancel)).setText(cancelText);
    }
}
