package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.bean.VideoData;
import com.zennoren.filerecovery.bean.VideoGroup;
import com.google.android.gms.ads.AdView;

import com.zennoren.filerecovery.adapter.VideoAdapter;
import com.zennoren.filerecovery.config.AppConfig;
import com.zennoren.filerecovery.dialog.LoadingDialog;
import com.zennoren.filerecovery.dialog.MessageDialog;
import com.zennoren.filerecovery.task.ScanTask;
import f.g.b.c.a.d0.b;
import f.g.b.c.a.f_2;
import f.g.b.c.a.k_2;
import f.g.b.c.a.l;
import f.g.b.c.a.o;
import f.g.b.c.e.a.w60;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video file recovery page
 */
public class VideoRecoveryActivity extends Activity implements View.OnClickListener{

    public String logTag = "FRED_"+VideoRecoveryActivity.class.getSimpleName();
    public AppCompatImageView backButton;  //back button
    public Button recoverButton; //recover button
    public TextView selectAllText; //select all text
    public LoadingDialog loadingDialog; //loading dialog
    public ScanTask scanTask; //scan task thread
    public ExecutorService executor;
    public VideoAdapter videoAdapter;
    public RecyclerView recyclerView; //video list
    public List<VideoData> selectedVideos = new ArrayList<>(); //selected videos
    public TextView dateHeader; //the date of hanging at the top
    public MessageDialog upgradeDialog; //upgrade tip dialog box
    public MessageDialog buyDialog; //buy tip dialog box
    public MessageDialog watchDialog; //watch video tip dialog box
    //------------------------view filters-----------------------
    public Spinner albumSpinner;   //album spinner view
    public String selectedAlbum;   //selected album
    public Spinner sizeSpinner;    //size spinner view
    public String selectedSize;    //selected file size
    public Spinner dateSpinner;    //date spinner view
    public String selectedDate;    //selected date of modification
    //--------------------------ad views-------------------------
    public AdView adView;                      //admob banner ad
    public boolean rewardLoaded = false;       //has the reward ad been loaded
    public f_2 adRequest;
    public b rewardedAd;               //reward ad object
    //------------------ selection recovery state--------------
    public int selectedCount = 0;  // number of selections
    public boolean allSelected = false; //whether all is selected
    public TextView selectedCountText; //the text of number of selections

    //progress callbacks for progress bars
    public final Handler progressHandler = new Handler(Looper.getMainLooper()){
        // Runs on the main looper, so ScanTask can post from the executor thread while every view
        // update here stays on the UI thread. Codes: 3000 is progress with arg1 current and arg2
        // total, 4000 means the scan finished, 2000 carries the result map in obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 3000){
                //update progress
                String current = ""+msg.arg1;
                // The division is done in double, so arg1 25 and arg2 200 give 0.125 * 100 = 12.5,
                // cast to 12. Integer division would give 0 until the scan completes.
                int progress = (int) (((double) msg.arg1 / msg.arg2) * 100);
                loadingDialog.updateProgress(progress, progress+"%", current);
            }
            if(msg.what == 4000){
                //scanning file is finished
                loadingDialog.dismiss();
                //load ad
                loadBannerAd();
            }
            if(msg.what == 2000){
                //get the query results after scanning
                try {
                    // This is an unchecked cast. An obj of any other type throws
                    // ClassCastException, which the catch below only logs, and the list is left as
                    // it was.
                    ConcurrentHashMap<String, List<VideoData>> dataMap = (ConcurrentHashMap<String, List<VideoData>>) msg.obj;
                    List<VideoGroup> groups = new ArrayList<>();
                    for (Map.Entry<String, List<VideoData>> entry : dataMap.entrySet()) {
                        VideoGroup vg = new VideoGroup();
                        vg.setKey(entry.getKey());
                        vg.setVideoDataList(entry.getValue());
                        groups.add(vg);
                    }
                    // Groups are ordered by key, descending and lexical. For example "b" comes
                    // before "a", and "9" comes before "10".
                    Collections.sort(groups, new Comparator<VideoGroup>() {
                        @Override
                        public int compare(VideoGroup o1, VideoGroup o2) {
                            return o2.getKey().compareTo( o1.getKey() );
                        }
                    });
                    // An empty result map leaves the groups untouched. Since startScan has already
                    // cleared them, an empty scan shows an empty list.
                    if(!dataMap.isEmpty()){
                        videoAdapter.groups.clear();
                        videoAdapter.setGroups(groups);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //reward ad callback
    public k_2 rewardCallback = new k_2() {
        // Once the ad is closed, the used ad object is dropped and a new one is requested.
        // rewardLoaded stays true during that reload, which is why the watch handler also checks
        // rewardedAd for null.
        @Override
        public void a() {
            //called when ad closed
            rewardedAd = null;
            //reload ad
            loadRewardAd();
        }

        @Override
        public void c() {
        }
    };

    /**
     * This is paired with the unregister in onStop, so onSelectEvent only receives events while
     * the page is visible. Keep the two calls balanced, because registering the same subscriber
     * twice makes EventBus throw.
     */
    @Override
    public void onStart() {
        super.onStart();
        //register the event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //un register the event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scan thread ends with the screen.
        executor.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_recovery);
        TextView title = findViewById(R.id.title); //title
        title.setText( getString(R.string.activity_title_6) );

        //init the filter view
        dateHeader = findViewById(R.id.tvGroupDate); //the date hanging at the top
        albumSpinner = findViewById(R.id.spinner1); //album spinner
        sizeSpinner = findViewById(R.id.spinner2); //size spinner
        dateSpinner = findViewById(R.id.spinner3); //date spinner

        // The filter labels are stored in shared static AppConfig fields. The spinner listeners
        // index the local copies below, which are the same arrays the adapters were given, so
        // position is always in range.
        AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates);

        String[] albumNames = AppConfig.albumFilters;
        String[] sizeNames = AppConfig.sizeFilters;
        String[] dateNames = AppConfig.dateFilters;

        //create a ArrayAdapter
        ArrayAdapter<String> albumAdapter = new ArrayAdapter<String>(this, R.layout.filter_text_item, albumNames);
        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this, R.layout.filter_text_item, sizeNames);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this, R.layout.filter_text_item, dateNames);
        // set drop-down view style
        albumAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        sizeAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        dateAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        //set adapter to the spinners
        albumSpinner.setAdapter(albumAdapter);
        sizeSpinner.setAdapter(sizeAdapter);
        dateSpinner.setAdapter(dateAdapter);

        //set callback for selecting album
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner also reports its initial selection once it is laid out. startScan
                // does nothing until all three filters are non-null, so the first scan starts only
                // after the last spinner reports. Every later change starts a fresh scan.
                selectedAlbum = albumNames[position]; //albumNames[]
                //start scan
                startScan(VideoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //set callback for selecting a size filter
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSize = sizeNames[position]; //sizeNames[]
                //start scan
                startScan(VideoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //set callback for selecting a date filter
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDate = dateNames[position]; //dateNames[]
                //start scan
                startScan(VideoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //---------------------------init ads--------------------------------
        //google admob init ad
        f.g.b.a.a.b.l(this, new f.g.b.c.a.x.c() {
            @Override
            public void a(f.g.b.c.a.x.b initializationStatus) {
                //complete init
            }
        });
        //init banner ad
        adView = findViewById(R.id.adView);
        // This request is repeated each time a scan finishes (message 4000). When
        // AppConfig.unlocked is set, both ad loaders return without requesting anything.
        loadBannerAd();
        //load reward ad
        loadRewardAd();

        backButton = findViewById(R.id.btn_back); //back button
        recoverButton = findViewById(R.id.btn_recover);    //recover select files button
        selectAllText = findViewById(R.id.tv_select_all); //select all text button
        selectedCountText = findViewById(R.id.tv_selected_count); //the count of selected files

        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        //------------------------------init loading dialog--------------------------------------
        loadingDialog = new LoadingDialog(this); //init loading dialog
        int width = getResources().getDisplayMetrics().widthPixels; //width of android screen
        WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
        layoutParams.width = width;
        loadingDialog.getWindow().setAttributes(layoutParams); //set width to dialog
        // The dialog cannot be dismissed by the user, so it stays up until message 4000 arrives.
        loadingDialog.setCancelable(false); //set can not cancel dialog by click on the mask layout
        // The dialog is shown before any scan is queued, because the spinners' initial selections
        // will trigger the first scan right after this.
        loadingDialog.show(); //show dialog
        //-----------------------------------init upgrade dialog---------------------------------
        upgradeDialog = new MessageDialog(this);
        upgradeDialog.message = getString(R.string.info_2); //set message
        //set click listener for upgrade and cancel
        upgradeDialog.confirmText = getString(R.string.upgrade);
        upgradeDialog.confirmListener = new MessageDialog.ConfirmListener() {
            @Override
            public void onClick() {
            }
        };
        upgradeDialog.cancelText = getString(R.string.cancel);
        upgradeDialog.cancelListener = new MessageDialog.CancelListener() {
            @Override
            public void onClick() {
                upgradeDialog.dismiss();
            }
        };
        //-----------------------------------init upgrade dialog end--------------------------------

        //-------------------------------------init buy dialog--------------------------------------
        buyDialog = new MessageDialog(this);
        buyDialog.message = getString(R.string.info_6); //set message
        //set click listener for buy and cancel
        buyDialog.confirmText = getString(R.string.buy);
        buyDialog.confirmListener = new MessageDialog.ConfirmListener() {
            @Override
            public void onClick() {
                //start buy activity
                Intent intent = new Intent(VideoRecoveryActivity.this, GooglePayActivity.class);
                startActivity(intent);
                buyDialog.dismiss();
            }
        };
        buyDialog.cancelText = getString(R.string.cancel);
        buyDialog.cancelListener = new MessageDialog.CancelListener() {
            @Override
            public void onClick() {
                buyDialog.dismiss();
            }
        };
        //-----------------------------------init buy dialog end--------------------------------

        //-------------------------------------init watch ad video dialog--------------------------------------
        watchDialog = new MessageDialog(this);
        watchDialog.message = getString(R.string.info_4); //set message
        //set click listener for cancel and watch
        watchDialog.confirmText = getString(R.string.cancel);
        // The button labels are crossed with the listeners. The confirm button reads "cancel" and
        // only dismisses; the cancel button reads "watch" and plays the ad.
        watchDialog.confirmListener = new MessageDialog.ConfirmListener() {
            @Override
            public void onClick() {
                watchDialog.dismiss();
            }
        };
        watchDialog.cancelText = getString(R.string.watch);
        watchDialog.cancelListener = new MessageDialog.CancelListener() {
            @Override
            public void onClick() {
                watchDialog.dismiss();
                // If no ad is loaded, or the previous one was just consumed, the dialog simply
                // closes and nothing is recovered.
                if(rewardLoaded){
                    //play video ad
                    if(rewardedAd != null){
                        // Recovery runs only from the earned-reward callback. Closing the ad
                        // without a reward leaves the selection untouched.
                        rewardedAd.c(VideoRecoveryActivity.this, new o() {
                            @Override
                            public void c(f.g.b.c.a.d0.a rewardItem) {
                                // Handle the reward.
                                f.a.a.a.n(rewardItem);
                                w60 rw = (w60) rewardItem;
                                rw.a();
                                rw.b();

                                //recovery file
                                recoverSelectedVideos();
                            }
                        });
                    }
                }

            }
        };
        //-----------------------------------init watch ad video dialog end--------------------------------
        //create thread pool and thread
        executor = Executors.newSingleThreadExecutor();

        videoAdapter = new VideoAdapter(this, null); //init adapter
        recyclerView = findViewById(R.id.recyclerView); //bind recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoAdapter);

        // On every scroll, the header shows the content description of the row currently under the
        // list's top-left corner. When no row is there, the header is blanked.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View view = recyclerView.findChildViewUnder(0, 0);//获取顶部View
                if(view == null){
                    //避免出现空指针
                    dateHeader.setText( "" );
                }else{
                    if(view.getContentDescription() != null && dateHeader.getText() != null &&
                            view.getContentDescription() != dateHeader.getText()){
                        dateHeader.setText( view.getContentDescription() );
                    }
                }
            }
        });
    }

    //start scan
    public static void startScan(VideoRecoveryActivity videoRecoveryActivity) {
        // This is a no-op until all three filters have a value. The list and the selection are
        // cleared before scanning, so items from an earlier result cannot be recovered.
        if(videoRecoveryActivity.selectedAlbum != null && videoRecoveryActivity.selectedSize != null
                && videoRecoveryActivity.selectedDate != null){
            videoRecoveryActivity.videoAdapter.groups.clear(); //clear group data
            videoRecoveryActivity.videoAdapter.notifyDataSetChanged();
            videoRecoveryActivity.selectedVideos.clear(); //reset selected files state
            videoRecoveryActivity.selectedCountText.setText(""); //init the text

            videoRecoveryActivity.scanTask = new ScanTask(videoRecoveryActivity.selectedAlbum,
                    videoRecoveryActivity.selectedSize, videoRecoveryActivity.selectedDate,
                    videoRecoveryActivity, videoRecoveryActivity.progressHandler); //create new scan thread
            // The executor is single-threaded. A scan started while another is running is queued
            // behind it and runs afterwards; the two never run in parallel.
            videoRecoveryActivity.executor.execute(videoRecoveryActivity.scanTask); //执行扫描线程
            videoRecoveryActivity.loadingDialog.show(); //显示加载图
        }
    }

    /**
     * load banner ad resource
     * */
    public void loadBannerAd() {
        // When unlocked, the banner is hidden and no request is made.
        if(AppConfig.unlocked){
            adView.setVisibility(View.GONE); //hide the ad
            return;
        }
        f_2.a builder = new f_2.a();
        adRequest = new f_2(builder); //build ad request
        adView.a(adRequest); //load ad resource
    }

    /**
     * load reward ad
     * */
    public void loadRewardAd(){
        if(AppConfig.unlocked){
            return; //do not need load ad
        }
        //load reward ad
        f_2.a builder = new f_2.a();
        b.a(
                this, getString(R.string.reward_01),
                new f_2(builder), //load reward ad
                new f.g.b.c.a.d0.c(){ //callback
            @Override
            public void a(l loadAdError) {
                // Handle the error.
                rewardLoaded = false;
            }
            @Override
            public void b(b ad) {
                // The full-screen callback is attached only to an ad that loaded successfully. On
                // a load failure, rewardedAd keeps its previous value.
                rewardedAd = ad;
                rewardLoaded = true;
                rewardedAd.b(rewardCallback); //set full screen callback
            }
        });
    }

    //recover slected videos
    public final void recoverSelectedVideos() {
        boolean failed = false;
        //recovery
        for (VideoData item : selectedVideos) {

            // On API 30 (R) and later, each file is copied into the app's private files directory
            // and the source is left in place. On earlier versions, it is moved with renameTo into
            // a recovery_video folder at the external storage root.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                //app file path /data/user/0/A/files
                //您需要将外部存储中的照片复制到您应用的文件目录中，然后扫描应用的文件目录。
                long millis = System.currentTimeMillis();
                while (new File(getFilesDir(), millis+".mp4").exists()) millis++;
                String fileName = millis+".mp4"; //设置文件新地址
                // The name is the current time in milliseconds, or the next one that no earlier
                // copy has taken. MODE_PRIVATE makes the file readable only by this app.
                try (FileOutputStream fileOutputStream = openFileOutput(fileName, MODE_PRIVATE)) {

                    //将数据写入本地文件
                    Files.copy(new File(item.getPath()).toPath(), fileOutputStream);
                    File destFile = new File(getFilesDir(), fileName);
                    Uri uri = Uri.fromFile(destFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }else{
                String destPath = Environment.getExternalStorageDirectory().getAbsolutePath()+
                        File.separator+"recovery_video";
                File destFilePath = new File(destPath);
                if(!destFilePath.exists()){
                    // mkdir creates only the last path segment. This is enough here because its
                    // parent is the external storage root.
                    destFilePath.mkdir();
                }

                //新文件名
                long millis = System.currentTimeMillis();
                while (new File(destFilePath, millis+".mp4").exists()) millis++;
                File destFile = new File(destFilePath, millis+".mp4");
                // renameTo reports failure through its return value, not an exception, so a
                // failed move is thrown here and no media scan is broadcast for it.
                File sourceFile = new File(item.getPath());
                try{

                    //move the file
                    if(!sourceFile.renameTo(destFile)) throw new IOException("Cannot move " + sourceFile);
                    Uri uri = Uri.fromFile(destFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    failed = true;
                }
            }
            // Every item is deselected whether or not its copy or move succeeded. The toast below
            // says whether any of them failed.
            item.setSelected(false);

        }
        videoAdapter.notifyDataSetChanged();
        // The list is cleared after the loop, not inside it. Removing items during the for-each
        // would throw ConcurrentModificationException.
        selectedVideos.clear();
        selectedCountText.setText( "" );

        //---------------------after successfully recovery -------------------------
        //success to recovery tip
        Toast.makeText(VideoRecoveryActivity.this, getString(failed ? R.string.recover_failed : R.string.toast_1), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_recover:
                // Nothing happens with an empty selection. When the app is locked, the buy dialog
                // is shown instead of recovering.
                if(selectedVideos.size() > 0){
                    if(AppConfig.unlocked){
                        recoverSelectedVideos();
                    }else{
                        //show buy this app tip
                        buyDialog.show();
                    }
                }
                break;
            case R.id.tv_select_all:
                // Tapping toggles between selecting every loaded video and deselecting all of
                // them. The list is emptied before re-adding, so repeated taps never duplicate
                // entries. With 2 groups of 3 videos, the text becomes "6 " plus the selected
                // label.
                allSelected = !allSelected;
                selectedCount = 0;
                if(allSelected){
                    //avoid adding videos that were already selected twice
                    selectedVideos.clear();
                }
                //遍历所有数据：
                for (VideoGroup videoGroup : videoAdapter.groups) {
                    for (VideoData item : videoGroup.getVideoDataList()){
                        item.setSelected( allSelected );
                        //add to selected list
                        if(allSelected){
                            selectedVideos.add(item);
                            selectedCount++;
                        }
                    }
                }
                if(!allSelected){
                    selectedVideos.clear();
                    selectedCountText.setText( "" );
                }else{
                    selectedCountText.setText( selectedCount+" "+ getString(R.string.selected));
                }
                videoAdapter.notifyDataSetChanged(); //视频列表刷新
                break;
        }
    }

    /**
     * 选中事件
     * @param videoData
     *
     * 相当于 Handler 的 handleMessage
     * 接收参数类型为发送参数类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(VideoData videoData){
        // Delivered on the main thread, so the count text can be set directly. remove drops the
        // first element equal to the event's VideoData, and does nothing if it is absent.
        if(videoData.isSelected()){
            selectedVideos.add(videoData); //添加到选择文件列表
        }else{
            selectedVideos.remove(videoData); //移除文件
        }
        // Zero selections show empty text rather than "0 selected".
        if(selectedVideos.size() == 0){
            selectedCountText.setText( "" );
        }else{
            selectedCountText.setText( selectedVideos.size()+" "+ getString(R.string.selected));
        }
    }

}
