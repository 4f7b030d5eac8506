package com.zennoren.filerecovery.task;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;

import com.zennoren.filerecovery.activitys.PhotoRecoveryActivity;
import com.zennoren.filerecovery.activitys.VideoRecoveryActivity;
import com.zennoren.filerecovery.bean.AudioData;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.bean.MediaData;
import com.zennoren.filerecovery.bean.VideoData;
import com.zennoren.filerecovery.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scans external storage, hidden folders included, for the files of the kind the starting screen
 * recovers, and keeps those that pass the album, size and date filters. Posts 3000 after each file
 * of the kind is checked (arg1 checked so far, arg2 found), then 2000 with the files that pass
 * grouped by the day they were last modified (yyyy-MM-dd), then 4000.
 */
public class ScanTask implements Runnable {

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "m4a", "aac", "amr", "ogg", "flac");
    /** A file must be larger than this for each position of filter_sizes. */
    private static final long[] MIN_SIZES = {-1, 10 * 1024, 100 * 1024, 1024 * 1024};
    /** A file must be modified within this many days for each position of filter_dates; 0 is any date. */
    private static final int[] DAYS = {0, 7, 30, 365};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String album;
    private final String size;
    private final String date;
    private final Activity activity;
    private final Handler handler;

    public ScanTask(String album, String size, String date, Activity activity, Handler handler) {
        this.album = album;
        this.size = size;
        this.date = date;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        List<File> found = new ArrayList<>();
        collect(root, types(), found);
        int albumIndex = Arrays.asList(AppConfig.albumFilters).indexOf(album);
        long minSize = MIN_SIZES[Arrays.asList(AppConfig.sizeFilters).indexOf(size)];
        int days = DAYS[Arrays.asList(AppConfig.dateFilters).indexOf(date)];
        long now = System.currentTimeMillis();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ConcurrentHashMap<String, List<MediaData>> result = new ConcurrentHashMap<>();
        for (int i = 0; i < found.size(); i++) {
            File file = found.get(i);
            // Album position 0 is every file, 1 only files in hidden folders, 2 only the others.
            boolean albumPasses = albumIndex == 0 || (albumIndex == 1) == isHidden(root, file);
            boolean datePasses = days == 0 || file.lastModified() >= now - days * DAY_MILLIS;
            if (albumPasses && file.length() > minSize && datePasses) {
                String day = dayFormat.format(new Date(file.lastModified()));
                List<MediaData> files = result.get(day);
                if (files == null) {
                    files = new ArrayList<>();
                    result.put(day, files);
                }
                files.add(newData(file.getPath()));
            }
            handler.obtainMessage(3000, i + 1, found.size()).sendToTarget();
        }
        handler.obtainMessage(2000, result).sendToTarget();
        handler.sendEmptyMessage(4000);
    }

    /** Adds the files with these extensions in folder and every folder below it; one that can't be listed is skipped. */
    private static void collect(File folder, List<String> types, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            int dot = name.lastIndexOf('.');
            if (child.isDirectory()) {
                collect(child, types, found);
            } else if (dot >= 0 && types.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                found.add(child);
            }
        }
    }

    /** Whether a folder between root and the file has a name starting with a dot. */
    private static boolean isHidden(File root, File file) {
        for (File folder = file.getParentFile(); folder != null && !folder.equals(root); folder = folder.getParentFile()) {
            if (folder.getName().startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    private List<String> types() {
        if (activity instanceof PhotoRecoveryActivity) {
            return IMAGE_TYPES;
        }
        return activity instanceof VideoRecoveryActivity ? VIDEO_TYPES : AUDIO_TYPES;
    }

    private MediaData newData(String path) {
        if (activity instanceof PhotoRecoveryActivity) {
            return new ImageData(path, false);
        }
        return activity instanceof VideoRecoveryActivity ? new VideoData(path, false) : new AudioData(path, false);
    }
}
