/*
 * Opens each album screen from the start screen, as AppTest does, and reads the file names its
 * adapter holds. Every album must start empty. After one jpg, one mp4, one mp3 and a txt are
 * written to the app's files directory, each album must list exactly its own file. Finally, with
 * the app unlocked, the photo album's ad banner must be gone.
 */
package com.zennoren.filerecovery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.activitys.AudioAlbumActivity;
import com.zennoren.filerecovery.activitys.PhotoAlbumActivity;
import com.zennoren.filerecovery.activitys.VideoAlbumActivity;
import com.zennoren.filerecovery.adapter.AlbumAdapter;
import com.zennoren.filerecovery.bean.MediaData;
import com.zennoren.filerecovery.config.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AlbumTest extends AppTest {

    /**
     * Each row holds the start-screen button, the screen that button must open, and the one file
     * name that screen must list.
     */
    private static final Object[][] ALBUMS = {
            {R.id.btn_photo_album, PhotoAlbumActivity.class, "1700000000001.jpg"},
            {R.id.btn_video_album, VideoAlbumActivity.class, "1700000000002.mp4"},
            {R.id.btn_audio_album, AudioAlbumActivity.class, "1700000000003.mp3"}};

    @Test
    public void eachAlbumListsOnlyItsOwnRecoveredFiles() throws Exception {
        for (Object[] album : ALBUMS) {
            assertEquals(List.of(), names(album));
        }
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Copied from a real JPEG made by storageJpeg, so the photo cell has a picture it can
        // decode.
        Files.copy(storageJpeg("DCIM/a.jpg").toPath(), new File(files, "1700000000001.jpg").toPath());
        // The other files are only named, with 100 zero bytes each. notes.txt matches no album, so
        // it must appear in none.
        for (String name : new String[]{"1700000000002.mp4", "1700000000003.mp3", "notes.txt"}) {
            Files.write(new File(files, name).toPath(), new byte[100]);
        }
        for (Object[] album : ALBUMS) {
            assertEquals(List.of(album[2]), names(album));
        }
        // Set only after the listing checks, so the earlier screens still build their banners.
        // AppTest resets the flag after each test.
        AppConfig.unlocked = true;
        assertEquals(View.GONE, open(R.id.btn_photo_album, PhotoAlbumActivity.class).findViewById(R.id.adView).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private List<String> names(Object[] album) {
        // Each call starts a fresh MainActivity and album screen, so the list reflects the files
        // on disk at that moment.
        Activity screen = open((Integer) album[0], (Class<Activity>) album[1]);
        AlbumAdapter adapter = (AlbumAdapter) ((RecyclerView) screen.findViewById(R.id.gv)).getAdapter();
        List<String> names = new ArrayList<>();
        // Only the file names are compared, so the directory part of each path does not matter.
        for (MediaData file : adapter.files) {
            names.add(new File(file.getPath()).getName());
        }
        return names;
    }
}
