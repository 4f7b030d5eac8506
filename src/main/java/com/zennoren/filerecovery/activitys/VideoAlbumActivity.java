/*
 * Lists saved MP4 videos in a three-column grid, with a banner ad unless AppConfig.unlocked is
 * set. On Android 11 and up it takes .mp4 files from the app's private files directory in the
 * order fileList returns them. On older versions it asks MediaStore for videos whose path contains
 * "recovery_video", sorted by display name in reverse. In both cases only entries that are
 * existing regular files are kept.
 */
package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.bean.VideoData;
import com.google.android.gms.ads.AdView;

import com.zennoren.filerecovery.adapter.VideoAlbumAdapter;
import com.zennoren.filerecovery.config.AppConfig;
import f.g.b.c.a.f_2;
import f.g.b.c.a.x.b;
import f.g.b.c.a.x.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAlbumActivity extends Activity implements View.OnClickListener{

    public RecyclerView recyclerView;
    public List<VideoData> videos;
    public VideoAlbumAdapter videoAdapter;

    public AdView adView;//广告条。
    public f_2 adRequest;//广告请求。
    public String logTag = "ALEX_" + VideoAlbumActivity.class.getSimpleName();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();//关闭页面。
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.activity_title_4));
        findViewById(R.id.btn_back).setOnClickListener(this);
        //初始化广告，加载广告条广告横幅。
        f.g.b.a.a.b.l(this, new c() {
            @Override
            public void a(b status) {
            }
        });
        adView = findViewById(R.id.adView);
        // When unlocked, the banner is hidden and no ad request is made.
        if (AppConfig.unlocked) {
            adView.setVisibility(View.GONE);
        } else {
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }
        // Filled once in onCreate and handed to the adapter below; it is not refreshed while the
        // screen stays open.
        videos = new ArrayList<>();
        //android 10版本后，外部存储目录分区存储，每个app只能访问自己的目录。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the app's own files directory is read here; no sort is applied.
            String[] fileNames = fileList();
            for (String fileName : fileNames) {
                //后缀限定只找mp4。
                if (fileName.endsWith(".mp4")) {
                    // The name is matched by suffix only, so "a.MP4" in upper case is skipped.
                    File file = new File(getFilesDir(), fileName);
                    if (file.isFile() && file.exists()) {
                        VideoData videoData = new VideoData(file.getPath(), false);
                        videos.add(videoData);
                    }
                }
            }
        } else {
            // 定义要返回的列
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE
            };

            // 定义查询条件
            String selection = MediaStore.Video.Media.DATA + " like ?";
            // The % on both sides lets LIKE match "recovery_video" anywhere in the stored path.
            String[] selectionArgs = {"%recovery_video%"};

            // 按文件名倒序排序
            String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";

            // 查询视频
            try (Cursor cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                    )) {

                // 获取列索引
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                // getColumnIndexOrThrow throws if a projected column is missing, rather than
                // returning -1.
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                // 遍历查询结果
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String name = cursor.getString(nameColumn);
                    int size = cursor.getInt(sizeColumn);
                    // The stored file path is what VideoData receives; the id, name and size read
                    // around it do not reach the list.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    // 获取视频URI
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    File file = new File(path);
                    // MediaStore rows whose file no longer exists on disk are dropped.
                    if (file.isFile() && file.exists()) {
                        VideoData videoData = new VideoData(path, false);
                        videos.add(videoData);
                    }
                }
            }
        }
        //设置Recycler适配器。
        videoAdapter = new VideoAlbumAdapter(this, videos);
        recyclerView = findViewById(R.id.gv);
        // The grid shows three videos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(videoAdapter);
    }
}
