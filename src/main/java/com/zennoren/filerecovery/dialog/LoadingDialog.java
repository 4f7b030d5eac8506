/*
 * A dialog without a title that shows a scan's progress bar, a percentage and a scanned count. The
 * views are looked up once in the constructor and then updated through updateProgress.
 */
package com.zennoren.filerecovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoren.filerecovery.R;

/**
 * Shows the progress of a scan.
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView percentText;
    private final TextView scannedText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        progressBar = findViewById(R.id.progress);
        percentText = findViewById(R.id.tv_percent);
        scannedText = findViewById(R.id.tv_scanned);
    }

    /**
     * Touches views, so it must run on the main thread. Callers pass texts that are already
     * formatted. For example, 42, "42%" and "120" show the bar at 42, then "42%", then "120"
     * followed by a space and the scanned string.
     */
    public void updateProgress(int progress, String percentText, String scannedCount) {
        progressBar.setProgress(progress);
        this.percentText.setText(percentText);
        scannedText.setText(scannedCount + " " + getContext().getString(R.string.scanned));
    }
}
