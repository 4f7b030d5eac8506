/*
 * The start screen opens one screen per button: three recovery screens, three album screens, and
 * two web pages for the privacy policy and the terms. onCreate wires every button to onClick,
 * which maps each id to its target. Web pages go through openPage, which passes the page address
 * and title to WebViewActivity as extras.
 */
package com.zennoren.filerecovery.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zennoren.filerecovery.R;

/**
 * The start: one button per screen. Asks for the storage permissions when it opens.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every id here needs a matching case in onClick, or its button does nothing. Each must
        // also exist in activity_main, or findViewById returns null and setOnClickListener throws.
        int[] buttons = {R.id.btn_photo_recovery, R.id.btn_video_recovery, R.id.btn_audio_recovery,
                R.id.btn_photo_album, R.id.btn_video_album, R.id.btn_audio_album, R.id.btn_privacy, R.id.btn_terms};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
        // Runtime permission requests exist only from API 23 (M). Below that no request is made
        // here. The result for request code 1 is not handled in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo_recovery:
                startActivity(new Intent(this, PhotoRecoveryActivity.class));
                break;
            case R.id.btn_video_recovery:
                startActivity(new Intent(this, VideoRecoveryActivity.class));
                break;
            case R.id.btn_audio_recovery:
                startActivity(new Intent(this, AudioRecoveryActivity.class));
                break;
            case R.id.btn_photo_album:
                startActivity(new Intent(this, PhotoAlbumActivity.class));
                break;
            case R.id.btn_video_album:
                startActivity(new Intent(this, VideoAlbumActivity.class));
                break;
            case R.id.btn_audio_album:
                startActivity(new Intent(this, AudioAlbumActivity.class));
                break;
            case R.id.btn_privacy:
                openPage(R.string.privacy_url, R.string.privacy_policy);
                break;
            case R.id.btn_terms:
                openPage(R.string.terms_url, R.string.terms_of_use);
                break;
            default:
                break;
        }
    }

    /**
     * The resource ids are resolved to text here, so the next screen gets plain strings under the
     * keys url and title. For example, the privacy button passes the privacy_url and
     * privacy_policy strings.
     */
    private void openPage(int url, int title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", getString(url));
        intent.putExtra("title", getString(title));
        startActivity(intent);
    }
}
