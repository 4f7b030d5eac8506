/*
 * Lists recovered MP3 files in a three-column grid and offers only a back button. On Android R and
 * later it reads the app's private files directory, where AudioRecoveryActivity copies recovered
 * audio. On older versions it asks MediaStore for audio whose path contains recovery_audio, the
 * external folder that same screen moves files into. Either way each match that is an existing
 * regular file becomes an AudioData with selected false. The finished list is handed to
 * AlbumAdapter once in onCreate, so the grid only changes when the activity is created again.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.adapter.AlbumAdapter;
import com.zennoren.filerecovery.bean.AudioData;
import com.zennoren.filerecovery.config.AppConfig;
import com.google.android.gms.ads.AdView;

import f.g.b.c.a.f_2;
import f.g.b.c.a.x.b;
import f.g.b.c.a.x.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频 相册
 */
public class AudioAlbumActivity extends Activity implements View.OnClickListener {

    public String logTag = "FRED_AudioAlbumActivity";

    public List<AudioData> audioList;
    public RecyclerView gridView;
    public AlbumAdapter adapter;

    /* 控件 */
    public AdView adView;
    public f_2 adRequest;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_album);

        TextView title = findViewById(R.id.title);//页面标题
        title.setText(getString(R.string.activity_title_5));
        ImageView back = findViewById(R.id.btn_back);//返回按钮
        back.setOnClickListener(this);


        f.g.b.a.a.b.l(this, new c() {
            @Override
            public void a(b initializationStatus) {
            }
        });

        /********************************************************** 广告 **/
        adView = findViewById(R.id.adView);
        // When AppConfig.unlocked is set the banner view is hidden; otherwise a request built from
        // f_2.a is passed to adView.a, the same branch AudioRecoveryActivity uses in loadBannerAd.
        if(AppConfig.unlocked){
            adView.setVisibility(View.GONE);
        }else{
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }


        audioList = new ArrayList<>();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            File filesDir = this.getFilesDir();

            for(String fileName : this.fileList()){
                // The suffix test is case-sensitive, so a name such as clip.MP3 is skipped.
                if(!fileName.endsWith(".mp3")){
                    continue;//只要mp3，其它格式跳过
                }

                File file = new File(filesDir, fileName);
                // Only names that resolve to an existing regular file in the files directory are
                // added; directories listed by fileList are left out.
                if(file != null && file.isFile() && file.exists()){
                    audioList.add(new AudioData(file.getPath(), false));
                }
            }
        }else{
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE};
            // The LIKE pattern %recovery_audio% matches any DATA path that contains that folder
            // name anywhere, not just at one fixed location.
            String selection = MediaStore.Audio.Media.DATA + " like ?";
            String[] selectionArgs = {"%recovery_audio%"};

            // Sorting by display name descending carries straight into the grid; with the
            // millisecond names the recovery screen writes, 1001.mp3 comes before 1000.mp3, so
            // newer recoveries appear first.
            String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " DESC";

            Cursor cursor = this.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            try (cursor) {
                // 获取列的索引
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

                while (cursor.moveToNext()) {
                    // 遍历音频文件，获取更多信息
                    long id = cursor.getLong(idColumn);
                    String name = cursor.getString(nameColumn);
                    int size = cursor.getInt(sizeColumn);
                    // The row alone does not show that the file is still on disk, so the path is
                    // checked below before it is added.
                    final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                    // 构建音频文件的URI
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                    File audio = new File(path);
                    if(audio != null && audio.isFile() && audio.exists()){
                        audioList.add(new AudioData(path, false));
                    }
                }
            }
        }

        // The adapter gets the list only after it is fully built, so no notify call is needed.
        adapter = new AlbumAdapter(this, audioList);
        gridView = findViewById(R.id.gv);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(adapter);
    }
}
