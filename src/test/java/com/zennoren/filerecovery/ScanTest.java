/*
 * Checks that a photo scan keeps only image files that pass the album, size and date filters,
 * grouped under their modification day as yyyy-MM-dd. One test goes through PhotoRecoveryActivity
 * and reads its adapter's groups. The other runs ScanTask directly for each filter position and
 * reads the messages it posts to a Handler on the main looper.
 */
package com.zennoren.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoren.filerecovery.activitys.PhotoRecoveryActivity;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.bean.ImageGroup;
import com.zennoren.filerecovery.bean.MediaData;
import com.zennoren.filerecovery.config.AppConfig;
import com.zennoren.filerecovery.task.ScanTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScanTest extends AppTest {

    @Test
    public void photoScanListsTheMatchingImagesByDay() throws Exception {
        // Of these six files, the assertion below expects only today.jpg and the file under the
        // dot folder .trash. Each of the others differs from them by a smaller size, a larger last
        // argument, or a video or audio type.
        File today = storageFile("DCIM/today.jpg", 200 * 1024, 0);
        File hidden = storageFile(".trash/older.png", 200 * 1024, 3);
        storageFile("DCIM/small.jpg", 50 * 1024, 0);
        storageFile("DCIM/old.jpg", 200 * 1024, 60);
        storageFile("Movies/clip.mp4", 200 * 1024, 0);
        storageFile("Music/song.mp3", 200 * 1024, 0);

        PhotoRecoveryActivity photo = scanned(R.id.btn_photo_recovery, PhotoRecoveryActivity.class);

        List<String> groups = new ArrayList<>();
        for (ImageGroup group : photo.photoAdapter.groups) {
            for (ImageData image : group.getImageDataList()) {
                groups.add(group.getKey() + " " + image.getPath());
            }
        }
        // Groups come newest first, so today's key precedes hidden's, and each entry joins its
        // group key to its path.
        assertEquals(List.of(day(today) + " " + today.getPath(), day(hidden) + " " + hidden.getPath()), groups);
        // The progress dialog is gone once results arrive, and the first group header shows
        // today's date.
        assertFalse(photo.progressDialog.isShowing());
        assertEquals(day(today), text(photo, R.id.tvGroupDate));
    }

    @Test
    public void eachFilterPositionLetsThroughExactlyItsFiles() throws Exception {
        storageFile("DCIM/tiny.jpg", 5 * 1024, 1);
        storageFile("DCIM/small.JPG", 50 * 1024, 10);
        storageFile(".trash/cache/medium.png", 500 * 1024, 100);
        storageFile("Pictures/big.webp", 2 * 1024 * 1024, 400);
        storageFile("DCIM/clip.mp4", 2 * 1024 * 1024, 1);
        storageFile("DCIM/notes.txt", 2 * 1024 * 1024, 1);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // scan indexes these static arrays, so they are filled from the resources before any call.
        AppConfig.albumFilters = resources.getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = resources.getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = resources.getStringArray(R.array.filter_dates);

        // Position 0 in every filter passes all four images, uppercase .JPG and .webp included.
        // The last three messages are progress 3000 with arg1 and arg2 both 4, then 2000 with the
        // results, then 4000.
        assertEquals("[big.webp, medium.png, small.JPG, tiny.jpg] 3000:4/4 2000 4000", scan(0, 0, 0));
        // Album position 1 keeps only the file under .trash and position 2 keeps the rest. The
        // split drops the message part.
        assertEquals("[medium.png]", scan(1, 0, 0).split(" 3000")[0]);
        assertEquals("[big.webp, small.JPG, tiny.jpg]", scan(2, 0, 0).split(" 3000")[0]);
        // Size positions 1 to 3 drop first the 5 KB file, then the 50 KB one, then the 500 KB one.
        assertEquals("[big.webp, medium.png, small.JPG]", scan(0, 1, 0).split(" 3000")[0]);
        assertEquals("[big.webp, medium.png]", scan(0, 2, 0).split(" 3000")[0]);
        assertEquals("[big.webp]", scan(0, 3, 0).split(" 3000")[0]);
        // Date positions 1 to 3 admit the file with last argument 1, then also 10, then also 100,
        // but never 400.
        assertEquals("[tiny.jpg]", scan(0, 0, 1).split(" 3000")[0]);
        assertEquals("[small.JPG, tiny.jpg]", scan(0, 0, 2).split(" 3000")[0]);
        assertEquals("[medium.png, small.JPG, tiny.jpg]", scan(0, 0, 3).split(" 3000")[0]);
    }

    /** Runs a photo scan with the filters at these positions: the file names that pass, then the last three messages. */
    @SuppressWarnings("unchecked")
    private static String scan(int album, int size, int date) {
        List<String> names = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        // The handler runs only when the main looper is idled, so messages queue until then.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Progress messages keep both arguments so their counts can be compared; other
                // messages keep only their code.
                messages.add(msg.what == 3000 ? "3000:" + msg.arg1 + "/" + msg.arg2 : "" + msg.what);
                if (msg.what == 2000) {
                    // msg.obj maps day keys to files, and this unchecked cast is why the method
                    // suppresses warnings.
                    for (Map.Entry<String, List<MediaData>> entry : ((Map<String, List<MediaData>>) msg.obj).entrySet()) {
                        for (MediaData file : entry.getValue()) {
                            assertEquals(day(new File(file.getPath())), entry.getKey());
                            names.add(new File(file.getPath()).getName());
                        }
                    }
                }
            }
        };
        // get returns the activity without running its lifecycle callbacks.
        PhotoRecoveryActivity photo = Robolectric.buildActivity(PhotoRecoveryActivity.class).get();
        // run is called directly, so the whole scan finishes on the test thread before the looper
        // is idled.
        new ScanTask(AppConfig.albumFilters[album], AppConfig.sizeFilters[size], AppConfig.dateFilters[date], photo, handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        Collections.sort(names);
        // subList needs at least three messages, otherwise it throws.
        return names + " " + String.join(" ", messages.subList(messages.size() - 3, messages.size()));
    }

    private static String day(File file) {
        // Uses the same pattern as the group keys, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified()));
    }
}
