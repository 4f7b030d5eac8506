/*
 * Opens each of the eight screens reachable from the main screen's buttons and checks that each
 * screen's back button finishes it. Then it checks that starting the main screen asks for the read
 * and write external-storage permissions, in that order. The open and start helpers are inherited
 * from AppTest.
 */
package com.zennoren.filerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.zennoren.filerecovery.activitys.AudioAlbumActivity;
import com.zennoren.filerecovery.activitys.AudioRecoveryActivity;
import com.zennoren.filerecovery.activitys.MainActivity;
import com.zennoren.filerecovery.activitys.PhotoAlbumActivity;
import com.zennoren.filerecovery.activitys.PhotoRecoveryActivity;
import com.zennoren.filerecovery.activitys.VideoAlbumActivity;
import com.zennoren.filerecovery.activitys.VideoRecoveryActivity;
import com.zennoren.filerecovery.activitys.WebViewActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreenAndBackClosesIt() {
        // Each row pairs a button id with the screen class it should start. Privacy and terms both
        // lead to WebViewActivity, so those two rows differ only in the button.
        Object[][] screens = {
                {R.id.btn_photo_recovery, PhotoRecoveryActivity.class}, {R.id.btn_video_recovery, VideoRecoveryActivity.class},
                {R.id.btn_audio_recovery, AudioRecoveryActivity.class}, {R.id.btn_photo_album, PhotoAlbumActivity.class},
                {R.id.btn_video_album, VideoAlbumActivity.class}, {R.id.btn_audio_album, AudioAlbumActivity.class},
                {R.id.btn_privacy, WebViewActivity.class}, {R.id.btn_terms, WebViewActivity.class}};
        for (Object[] screen : screens) {
            // The rows are Object arrays, so the class needs an unchecked cast to Class<Activity>.
            @SuppressWarnings("unchecked")
            Activity opened = open((Integer) screen[0], (Class<Activity>) screen[1]);
            opened.findViewById(R.id.btn_back).performClick();
            // isFinishing turns true once the back button has finished the screen.
            assertTrue(opened.isFinishing());
        }
        MainActivity main = start(MainActivity.class, null);
        // assertArrayEquals compares in order, so read must be requested before write.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
