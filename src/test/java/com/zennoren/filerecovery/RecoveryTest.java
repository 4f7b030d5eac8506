/*
 * Drives the recovery screens from selection to saved copy, using helpers inherited from AppTest
 * to create storage files and open scanned screens. Two selected photos go through the watch
 * dialog and are written into the app's files directory under digit-only JPEG names. Three
 * selected photos get the buy dialog instead. Video and audio go through the buy dialog and
 * GooglePayActivity, where PlayBilling's static paid flag decides whether AppConfig.unlocked is
 * set. A failed write or a deleted source ends with the recover_failed toast.
 */
package com.zennoren.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.android.billingclient.PlayBilling;
import com.zennoren.filerecovery.activitys.AudioRecoveryActivity;
import com.zennoren.filerecovery.activitys.GooglePayActivity;
import com.zennoren.filerecovery.activitys.PhotoRecoveryActivity;
import com.zennoren.filerecovery.activitys.VideoRecoveryActivity;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.bean.ImageGroup;
import com.zennoren.filerecovery.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public class RecoveryTest extends AppTest {

    @Test
    public void twoTappedPhotosAreSavedAsJpegsAfterTheRewardedAd() throws Exception {
        // Each saved copy is decoded with ImageIO further down, so both sources are made as JPEGs.
        storageJpeg("DCIM/a.jpg");
        storageJpeg("DCIM/b.jpg");
        PhotoRecoveryActivity photo = scanned(R.id.btn_photo_recovery, PhotoRecoveryActivity.class);
        List<View> cells = cells(photo);
        cells.get(0).performClick();
        cells.get(1).performClick();
        // The counter reads the selection size, a space, then the selected string.
        assertEquals("2 " + photo.getString(R.string.selected), text(photo, R.id.tv_selected_count));

        photo.findViewById(R.id.btn_recover).performClick();
        // With two photos selected, recover shows the watch dialog rather than the buy dialog that
        // three locked photos get.
        assertTrue(photo.watchDialog.isShowing());
        // The dialog's btn_cancel is the button labelled watch, and clicking it is what leads on
        // to the saving.
        View watch = photo.watchDialog.findViewById(R.id.btn_cancel);
        assertEquals(photo.getString(R.string.watch), ((android.widget.TextView) watch).getText().toString());
        watch.performClick();

        File[] saved = photo.getFilesDir().listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            // A copy gets a digit-only name with the .jpg extension rather than its source's name,
            // and it must still decode as an image.
            assertTrue(file.getName().matches("\\d+\\.jpg"));
            assertNotNull(ImageIO.read(file));
        }
        // An empty counter shows the selection was cleared after saving.
        assertEquals("", text(photo, R.id.tv_selected_count));
        assertEquals(photo.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());

        // When the files folder cannot be written, the toast says the photo was not saved.
        File files = photo.getFilesDir();
        // File.delete fails on a non-empty directory, so the two copies go first.
        for (File file : saved) {
            assertTrue(file.delete());
        }
        // Swapping the directory for a plain file of the same name makes writing a copy into it
        // fail. The && skips createNewFile if the delete fails, and either failure fails the test.
        assertTrue(files.delete() && files.createNewFile());
        // Saving cleared the selection, so one photo is selected again to reach the watch dialog.
        cells.get(0).performClick();
        photo.findViewById(R.id.btn_recover).performClick();
        photo.watchDialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(photo.getString(R.string.recover_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllTogglesAndThreeLockedPhotosNeedTheUpgrade() throws Exception {
        for (String name : new String[]{"a", "b", "c"}) {
            storageFile("DCIM/" + name + ".jpg", 200 * 1024, 0);
        }
        PhotoRecoveryActivity photo = scanned(R.id.btn_photo_recovery, PhotoRecoveryActivity.class);
        // Tapping one cell first shows that select all then selects all three, rather than
        // toggling that one off.
        cells(photo).get(0).performClick();
        photo.findViewById(R.id.tv_select_all).performClick();
        assertEquals("3 " + photo.getString(R.string.selected), text(photo, R.id.tv_selected_count));
        assertEquals(3, photo.selectedImages.size());

        photo.findViewById(R.id.btn_recover).performClick();
        // Three locked photos get the buy dialog, and the watch dialog stays hidden.
        assertTrue(photo.buyDialog.isShowing());
        assertFalse(photo.watchDialog.isShowing());
        photo.buyDialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming the buy dialog starts GooglePayActivity, and nothing has been copied.
        startNext(photo, GooglePayActivity.class);
        assertEquals(0, photo.getFilesDir().list().length);

        // With every photo already selected, select all clears the selection: empty counter, empty
        // set and no ImageData left marked.
        photo.findViewById(R.id.tv_select_all).performClick();
        assertEquals("", text(photo, R.id.tv_selected_count));
        assertTrue(photo.selectedImages.isEmpty());
        for (ImageGroup group : photo.photoAdapter.groups) {
            for (ImageData image : group.getImageDataList()) {
                assertFalse(image.isSelected());
            }
        }
    }

    @Test
    public void videoIsCopiedOnlyOnceTheUpgradeIsPaid() throws Exception {
        recoverAfterBuying(R.id.btn_video_recovery, VideoRecoveryActivity.class, "Movies/clip", "mp4");
    }

    @Test
    public void audioIsCopiedOnlyOnceTheUpgradeIsPaid() throws Exception {
        recoverAfterBuying(R.id.btn_audio_recovery, AudioRecoveryActivity.class, "Music/song", "mp3");
    }

    /**
     * Locked, recover shows the buy dialog and copies nothing; unpaid, buying leaves it locked; paid, recover
     * copies every file, though all are copied within a millisecond or two; a source deleted since the scan
     * makes the toast say the recovery failed.
     */
    private void recoverAfterBuying(int button, Class<? extends Activity> type, String path, String extension) throws Exception {
        List<File> sources = new ArrayList<>();
        Set<String> contents = new HashSet<>();
        // The five sources have distinct contents, because copies are renamed and can only be
        // matched by what they hold.
        for (int i = 0; i < 5; i++) {
            File source = storageFile(path + i + "." + extension, 0, 0);
            Files.write(source.toPath(), ("recorded bytes " + i).getBytes());
            sources.add(source);
            contents.add("recorded bytes " + i);
        }
        Activity screen = scanned(button, type);
        screen.findViewById(R.id.tv_select_all).performClick();
        screen.findViewById(R.id.btn_recover).performClick();
        // The screen is typed only as Activity, so the buy dialog is taken as the latest dialog
        // shown.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(0, screen.getFilesDir().list().length);

        buy.findViewById(R.id.btn_confirm).performClick();
        GooglePayActivity pay = startNext(screen, GooglePayActivity.class);
        // PlayBilling's paid flag is still false here, so the first buy leaves the app locked and
        // toasts pay_failed.
        pay.findViewById(R.id.btn_buy).performClick();
        assertFalse(AppConfig.unlocked);
        assertEquals(pay.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        PlayBilling.setPaidForTest(true);
        pay.findViewById(R.id.btn_buy).performClick();
        assertTrue(AppConfig.unlocked);
        assertTrue(pay.isFinishing());

        // Now that the app is unlocked, recover copies straight away using the selection kept from
        // select all, with no dialog to click.
        screen.findViewById(R.id.btn_recover).performClick();
        Set<String> copied = new HashSet<>();
        for (File copy : screen.getFilesDir().listFiles()) {
            assertTrue(copy.getName().matches("\\d+\\." + extension));
            copied.add(new String(Files.readAllBytes(copy.toPath())));
        }
        // The five contents are distinct, so set equality fails if any copy overwrote another
        // under the same digit name.
        assertEquals(contents, copied);
        assertEquals(screen.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());

        // Deleting the sources after the scan leaves the screen listing files that no longer
        // exist.
        for (File source : sources) {
            assertTrue(source.delete());
        }
        cells(screen).get(0).performClick();
        screen.findViewById(R.id.btn_recover).performClick();
        assertEquals(screen.getString(R.string.recover_failed), ShadowToast.getTextOfLatestToast());
    }
}
