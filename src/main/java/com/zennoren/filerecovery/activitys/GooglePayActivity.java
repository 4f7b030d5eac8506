/*
 * Shows the upgrade screen with a back and a buy button. Buying asks PlayBilling.isPaid(). On a
 * paid answer it sets the shared AppConfig.unlocked flag, shows a success toast and closes;
 * otherwise it shows a failure toast and stays open.
 */
package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.PlayBilling;
import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.config.AppConfig;

/**
 * The buy screen: asks Google Play billing whether the upgrade is paid, and unlocks the app when
 * it is.
 */
public class GooglePayActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.upgrade));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_buy:
                // Only reads the paid state that PlayBilling reports. No purchase flow is started
                // here, so an unpaid answer just shows the failure toast and leaves the screen
                // open for another try.
                if (PlayBilling.isPaid()) {
                    // PhotoAlbumActivity reads this static flag in onCreate and hides its ad
                    // banner when it is set.
                    AppConfig.unlocked = true;
                    Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
