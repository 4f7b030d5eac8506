/*
 * Lets the user pick recovered audio to restore, scanning in the background according to three
 * spinner filters and showing the results grouped by key. Each spinner selection stores its filter
 * and calls startScan, which clears the list and selection and queues a ScanTask on a
 * single-thread executor. The task is given progressHandler, which runs on the main looper: what
 * 3000 updates the progress dialog, 4000 dismisses it, and 2000 delivers a map that becomes sorted
 * AudioGroups in AudioGroupAdapter. Selections arrive as AudioData events over EventBus between
 * onStart and onStop, or come from select-all, and are kept in selectedAudios. The recover button
 * calls recoverSelectedAudios when AppConfig.unlocked is set and otherwise shows the buy dialog.
 */
package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.zennoren.filerecovery.adapter.AudioGroupAdapter;
import com.zennoren.filerecovery.bean.AudioData;
import com.zennoren.filerecovery.bean.AudioGroup;
import com.zennoren.filerecovery.config.AppConfig;
import com.zennoren.filerecovery.dialog.LoadingDialog;
import com.zennoren.filerecovery.dialog.MessageDialog;
import com.zennoren.filerecovery.task.ScanTask;
import com.google.android.gms.ads.AdView;

import f.g.b.c.a.d0.b;
import f.g.b.c.a.d0.c;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecoveryActivity extends Activity implements View.OnClickListener {

    public String logTag = "FRED_AudioRecoveryActivity";

    public TextView dateHeader;//日期

    /**
     * Each of the three filters starts null and is set only by its spinner's listener; startScan
     * does nothing until all three are set.
     */
    public String selectedAlbumFilter;// 当前下拉列表值
    public String selectedSizeFilter;// 当前下拉列表值
    public String selectedDateFilter;// 当前下拉列表值


    /* 控件 */
    public AppCompatImageView backButton;//返回按钮
    public Button recoverButton;//恢复按钮
    public TextView selectAllText;//全选按钮
    public TextView selectedCountText;//选定文件数量
    public RecyclerView recyclerView;//音频列表组件

    public Spinner spinnerAlbum;//下拉组件
    public Spinner spinnerSize;//下拉组件
    public Spinner spinnerDate;//下拉组件

    public LoadingDialog progressDialog;//进度条
    public MessageDialog upgradeDialog;//升级弹窗
    public MessageDialog buyDialog;//购买弹窗
    public MessageDialog watchDialog;//观看弹窗

    public AdView adView;
    public f_2 adRequest;

    /**
     * Set in loadRewardedAd's success callback and set back to null by rewardCallback's a
     * override.
     */
    public b rewardedAd;

    /* 本地数据 */
    public ExecutorService executor;//后台执行线程池
    /**
     * True once a rewarded ad has loaded and false after a load error.
     */
    public boolean rewardLoaded = false; // 标志奖励广告是否已加载
    public AudioGroupAdapter audioAdapter;
    /**
     * Filled by onSelectEvent, rebuilt by select-all, and emptied by startScan and
     * recoverSelectedAudios; while it is empty the recover button does nothing.
     */
    public List<AudioData> selectedAudios = new ArrayList<>();// 记录选中的audio列表，方便恢复
    /**
     * Flipped by each select-all tap and kept across scans and recoveries, so the next tap follows
     * the previous toggle state.
     */
    public boolean allSelected = false;
    /**
     * Counted only by select-all; onSelectEvent shows selectedAudios.size() instead.
     */
    public int selectedCount = 0;


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 返回
        if(id == R.id.btn_back){
            AudioRecoveryActivity.this.finish();
        }
        // 恢复
        else if (id == R.id.btn_recover) {
            // An empty selection ignores the tap entirely, with no dialog and no toast.
            if (selectedAudios.size() > 0) {
                // 判断当前会员状态
                if(AppConfig.unlocked){
                    recoverSelectedAudios();
                }else{
                    buyDialog.show();//弹出购买弹窗
                }

            }
        }
        //全选
        else if (id == R.id.tv_select_all) {
            // The first tap marks every AudioData in every group selected and collects it; the
            // next tap clears every flag. Example: groups of 2 and 3 items give selectedCount 5
            // and the label "5 " followed by the selected string.
            allSelected = !allSelected;
            selectedCount = 0;
            selectedAudios.clear();
            for (AudioGroup group : audioAdapter.groups) {
                for (AudioData audio : group.getAudioDataList()) {
                    audio.setSelected(allSelected);
                    if (allSelected) {
                        selectedAudios.add(audio);
                        selectedCount = selectedCount + 1;
                    }
                }
            }
            if (!allSelected) {
                selectedAudios.clear();// 取消全选
                selectedCountText.setText("");
            }
            else{
                selectedCountText.setText(selectedCount + " " + getString(R.string.selected));
            }
            // Rows are redrawn from the flags just set on each AudioData.
            audioAdapter.notifyDataSetChanged();// 刷新UI

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止横向显示
        setContentView(R.layout.activity_audio_recovery);

        TextView title = findViewById(R.id.title);//页面标题
        title.setText(getString(R.string.activity_title_7));

        dateHeader = findViewById(R.id.tvGroupDate);//日期

        spinnerAlbum = findViewById(R.id.spinner1);//下拉组件
        spinnerSize = findViewById(R.id.spinner2);//下拉组件
        spinnerDate = findViewById(R.id.spinner3);//下拉组件

        //语言资源
        AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates);

        // Spinner positions index these same arrays, so each stored filter is the label text the
        // user sees.
        String[] albums = AppConfig.albumFilters;
        String[] sizes = AppConfig.sizeFilters;
        String[] dates = AppConfig.dateFilters;

        ArrayAdapter<String> adapterAlbum = new ArrayAdapter<String>(this, R.layout.filter_text_item, albums);
        ArrayAdapter<String> adapterSize = new ArrayAdapter<String>(this, R.layout.filter_text_item, sizes);
        ArrayAdapter<String> adapterDate = new ArrayAdapter<String>(this, R.layout.filter_text_item, dates);

        adapterAlbum.setDropDownViewResource(R.layout.filter_text_item_select);//下拉文本
        adapterSize.setDropDownViewResource(R.layout.filter_text_item_select);//下拉文本
        adapterDate.setDropDownViewResource(R.layout.filter_text_item_select);//下拉文本


        spinnerAlbum.setAdapter(adapterAlbum);//下拉组件
        spinnerSize.setAdapter(adapterSize);//下拉组件
        spinnerDate.setAdapter(adapterDate);//下拉组件

        // Spinners report their initial selection after layout, so all three listeners fire at
        // startup. startScan proceeds only once the last of them has set its filter, and each
        // later change starts a new scan.
        spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(logTag, "OnItemSelectedListener");
                selectedAlbumFilter = albums[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 当没有项目被选中时调用
            }
        });

        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(logTag, "OnItemSelectedListener");
                selectedSizeFilter = sizes[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 当没有项目被选中时调用
            }
        });
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(logTag, "OnItemSelectedListener");
                selectedDateFilter = dates[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 当没有项目被选中时调用
            }
        });


        // The callback body is empty, so nothing below depends on its result.
        f.g.b.a.a.b.l(this, new f.g.b.c.a.x.c() {
            @Override
            public void a(f.g.b.c.a.x.b initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);//控制组件

        // The banner is requested here and again when a scan finishes (what 4000). loadRewardedAd
        // prepares the first ad unless AppConfig.unlocked is set.
        loadBannerAd();
        loadRewardedAd();//加载首次奖励广告

        backButton = findViewById(R.id.btn_back);
        recoverButton = findViewById(R.id.btn_recover);
        selectAllText = findViewById(R.id.tv_select_all);
        selectedCountText = findViewById(R.id.tv_selected_count);

        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        // The dialog window is stretched to the full screen width by editing its attributes and
        // writing them back. It cannot be cancelled by the user and stays up until progressHandler
        // gets what 4000. It is shown here before any scan is queued, and startScan shows it
        // again.
        progressDialog = new LoadingDialog(this);
        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        layoutParams.width = width;
        progressDialog.getWindow().setAttributes(layoutParams);
        progressDialog.setCancelable(false);
        progressDialog.show();



        // 升级弹窗
        upgradeDialog = new MessageDialog(this);
        upgradeDialog.message = getString(R.string.info_2);
        upgradeDialog.confirmText = getString(R.string.upgrade);
        // The upgrade confirm listener only logs; it leaves the dialog open.
        upgradeDialog.confirmListener = new MessageDialog.ConfirmListener() {

            @Override
            public void onClick() {
                Log.i(logTag, "upgradeDialog getConfirmListener");
            }
        };
        upgradeDialog.cancelText = getString(R.string.cancel);
        upgradeDialog.cancelListener = new MessageDialog.CancelListener() {


            @Override
            public void onClick() {
                Log.i(logTag, "upgradeDialog getCancelListener");
                upgradeDialog.dismiss();//隐藏提示框
            }
        };

        // 购买弹窗
        buyDialog = new MessageDialog(this);
        buyDialog.message = getString(R.string.info_6);
        buyDialog.confirmText = getString(R.string.buy);
        buyDialog.confirmListener = new MessageDialog.ConfirmListener() {

            @Override
            public void onClick() {
                Log.i(logTag, "buyDialog getConfirmListener");
                // 购买
                Intent intent = new Intent(AudioRecoveryActivity.this, GooglePayActivity.class);
                // The purchase screen is opened and the dialog is closed, but the current
                // selection is kept.
                AudioRecoveryActivity.this.startActivity(intent);
                buyDialog.dismiss();//隐藏提示框
            }
        };
        buyDialog.cancelText = getString(R.string.cancel);
        buyDialog.cancelListener = new MessageDialog.CancelListener() {


            @Override
            public void onClick() {
                Log.i(logTag, "buyDialog getCancelListener");
                buyDialog.dismiss();//隐藏提示框
            }
        };

        // 观看弹窗：确认位显示“取消”，取消位显示“观看”
        watchDialog = new MessageDialog(this);
        watchDialog.message = getString(R.string.info_4);
        watchDialog.confirmText = getString(R.string.cancel);
        watchDialog.confirmListener = new MessageDialog.ConfirmListener() {

            @Override
            public void onClick() {
                Log.i(logTag, "watchDialog getCancelListener");
                watchDialog.dismiss();
            }
        };
        watchDialog.cancelText = getString(R.string.watch);
        // Watching is wired to the cancel slot. If no ad has loaded, or rewardedAd is null, the
        // tap only closes the dialog.
        watchDialog.cancelListener = new MessageDialog.CancelListener() {

            @Override
            public void onClick() {
                Log.i(logTag, "watchDialog getConfirmListener");
                watchDialog.dismiss();
                // 开始观看广告
                if (rewardLoaded) {
                    // rewardLoaded stays true after rewardCallback clears rewardedAd and while the
                    // next ad loads, so this check covers that gap.
                    if (rewardedAd != null) {
                        // recoverSelectedAudios is called only from this override c. An ad closed
                        // without reaching c recovers nothing.
                        rewardedAd.c(AudioRecoveryActivity.this, new o() {
                            @Override
                            public void c(f.g.b.c.a.d0.a rewardItem) {
                                // 处理观看完成后的奖励
                                Log.i(logTag, "get admob point");
                                f.a.a.a.n(rewardItem);
                                // The item is cast to w60 before a() and b() are called on it. Any
                                // other item type throws ClassCastException here, and recovery
                                // does not run.
                                w60 admobAdReward = (w60) rewardItem;
                                admobAdReward.a();
                                admobAdReward.b();


                                // 恢复 Audio
                                recoverSelectedAudios();
                            }
                        });
                    }
                }
            }
        };

        // 初始化线程池
        executor = Executors.newSingleThreadExecutor();

        // The adapter starts with no groups; progressHandler fills it through setGroups.
        audioAdapter = new AudioGroupAdapter(this, null);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(audioAdapter);

        //更新 日期 文本
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                // The child at the list's top-left corner supplies the header text through its
                // content description. When no child is there, as with an empty list, the header
                // is blanked.
                View v = recyclerView.findChildViewUnder(0, 0);
                if (v == null) {
                    dateHeader.setText("");
                } else {
                    // 设置头标题
                    if (v.getContentDescription() != null && dateHeader.getText() != null) {
                        if (v.getContentDescription() != dateHeader.getText())
                            dateHeader.setText(v.getContentDescription());
                    }
                }

            }
        });

    }




    /* 加载广告 */
    public void loadBannerAd() {
        //是否开启了免广告
        if (AppConfig.unlocked) {
            adView.setVisibility(View.GONE);//隐藏广告
        }else{
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }
    }



    // 加载首次奖励广告
    public void loadRewardedAd() {
        // 是否开启了免广告
        if (AppConfig.unlocked) {
            // With ads removed no rewarded ad is loaded, so rewardedAd stays null and rewardLoaded
            // stays false.
            return;
        }

        // On success the ad is kept in rewardedAd, rewardLoaded becomes true and rewardCallback is
        // passed to rewardedAd.b. On error only rewardLoaded is cleared, and no retry is scheduled
        // from here.
        String adUnitId = getString(R.string.reward_01);
        b.a(this, adUnitId, new f_2(new f_2.a()), new c() {
            @Override
            public void b(b ad) {
                rewardedAd = ad;
                rewardLoaded = true; // 设置标志，表示广告加载成功
                rewardedAd.b(rewardCallback);//监听广告生命周期
                Log.i(logTag, "Reward Ad Success");
            }

            @Override
            public void a(l error) {
                Log.e(logTag, "Reward Ad Error: ");
                rewardLoaded = false; // 设置标志，表示广告加载失败
            }
        });
    }

    /**
     * One instance is shared by every loaded ad. Its a override drops the current ad and requests
     * the next one, and its c override only logs.
     */
    public k_2 rewardCallback = new k_2() {
        @Override
        public void c() {
            Log.i(logTag, "get Ad on start");
        }
        @Override
        public void a() {
            Log.i(logTag, "get Ad on stop");
            rewardedAd = null;//置空
            // Loads the next ad so another watch is possible; rewardLoaded is not reset here.
            loadRewardedAd();//重新加载广告以进行下一次观看
        }
    };


    /**
     * Bound to the main looper, so the dialog and adapter updates below run on the UI thread
     * whatever thread posts the messages.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = msg.what;

            if(state == 3000){
                String scanned = msg.arg1 + "";
                // Truncated percentage of arg1 over arg2: arg1 25 of arg2 200 gives 12.5, shown as
                // 12%. With arg2 0 the double division gives NaN or infinity, which the int cast
                // turns into 0 or Integer.MAX_VALUE.
                int percent = (int) ((double) msg.arg1 / msg.arg2 * 100);
                progressDialog.updateProgress(percent, percent + "%", scanned);
            }
            if(state == 4000){
                progressDialog.dismiss();
                // Each finished scan reloads the banner, which builds a new request unless
                // AppConfig.unlocked is set.
                loadBannerAd();//加载横幅广告
            }
            if (state == 2000) {
                try {
                    // msg.obj must be a ConcurrentHashMap from group key to its audio list.
                    // Anything else throws ClassCastException, which the catch below logs, and the
                    // list is left unchanged.
                    Map<String, List<AudioData>> audioDataMap = (ConcurrentHashMap<String, List<AudioData>>) msg.obj;
                    List<AudioGroup> audioGroups = new ArrayList<>();
                    Iterator<Map.Entry<String, List<AudioData>>> iterator = audioDataMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<AudioData>> entry = iterator.next();
                        AudioGroup group = new AudioGroup();
                        group.setKey(entry.getKey());
                        group.setAudioDataList(entry.getValue());
                        audioGroups.add(group);
                    }
                    // Groups are ordered by key in descending string order, so keys b, c, a become
                    // c, b, a.
                    Collections.sort(audioGroups, new Comparator<AudioGroup>() {
                        @Override
                        public int compare(final AudioGroup object1, final AudioGroup object2) {
                            return object2.getKey().compareTo(object1.getKey());
                        }

                    });
                    // An empty map leaves the adapter as it is, which is already empty because
                    // startScan cleared it before queueing the scan.
                    if (!audioDataMap.isEmpty()) {
                        audioAdapter.groups.clear();
                        audioAdapter.setGroups(audioGroups);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(logTag, String.valueOf(ex.getMessage()));
                }
            }
        }
    };


    public ScanTask scanTask;




    /**
     * Static, but it works on the given activity's fields and is called on the main thread by the
     * spinner listeners.
     */
    public static void startScan(AudioRecoveryActivity activity) {
        String selectedAlbumFilter = activity.selectedAlbumFilter;// 当前下拉列表值
        String selectedSizeFilter = activity.selectedSizeFilter;// 当前下拉列表值
        String selectedDateFilter = activity.selectedDateFilter;// 当前下拉列表值

        if (selectedAlbumFilter == null || selectedSizeFilter == null || selectedDateFilter == null) {//初始时为 null
            return;
        }

        // Old results and the old selection are dropped before the new task is queued, so
        // selectedAudios never holds rows from a previous scan. ScanTask reads the filters from
        // the activity again, with the same values checked above.
        activity.audioAdapter.groups.clear();
        activity.audioAdapter.notifyDataSetChanged();
        activity.selectedAudios.clear();
        activity.selectedCountText.setText("");


        activity.scanTask = new ScanTask(activity.selectedAlbumFilter, activity.selectedSizeFilter, activity.selectedDateFilter, activity, activity.progressHandler);
        // A scan that is already running is not stopped; the single executor thread runs the new
        // one after it, never in parallel.
        activity.executor.execute(activity.scanTask);
        activity.progressDialog.show();
    }


    /**
     * EventBus calls this on the main thread for each posted AudioData while the activity is
     * registered. The event's own selected flag decides whether it is added or removed. The label
     * shows the list size, so 3 items give "3 " followed by the selected string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(AudioData selectEvent) {
        if (selectEvent.isSelected()) {
            selectedAudios.add(selectEvent);
        } else {
            selectedAudios.remove(selectEvent);
        }
        if (selectedAudios.size() == 0) {
            selectedCountText.setText("");
        } else {
            selectedCountText.setText(selectedAudios.size() + " " + getString(R.string.selected));
        }
    }

    //初始的第一项位置
    public static final int initialPosition = 0;


    @Override
    public void onStart() {
        super.onStart();
        // Registering is paired with unregistering in onStop, so the activity is registered at
        // most once, which matters because EventBus throws if a subscriber registers twice.
        // Selection events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // shutdown lets a running or queued scan finish but accepts no new tasks; a startScan call
        // after this would throw RejectedExecutionException.
        super.onDestroy();
        // The scan thread ends with the screen.
        executor.shutdown();
    }


    /**
     * Handles each selected item in turn on the calling thread. A failure on one item sets failed
     * and moves on to the next one instead of stopping.
     */
    public final void recoverSelectedAudios() {
        boolean failed = false;
        for (AudioData audioData : selectedAudios) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The name is the current time in milliseconds, increased until no file of that
                // name exists. If 1000.mp3 exists and 1001.mp3 does not, the copy becomes
                // 1001.mp3. AudioAlbumActivity lists these files on the same Android versions.
                long millis = System.currentTimeMillis();
                while (new File(getFilesDir(), millis + ".mp3").exists()) millis++;
                String fileName=millis+".mp3";

                File destFile = new File(getFilesDir(),fileName);//输出文件的样子
                // openFileOutput writes into getFilesDir, so destFile names the file being
                // written. MODE_PRIVATE would replace an existing file, which the name loop above
                // avoids.
                try (FileOutputStream outputStream = openFileOutput(fileName,Context.MODE_PRIVATE)) {
                    Files.copy(new File(audioData.getPath()).toPath(), outputStream);

                    Uri audioUri = Uri.fromFile(destFile);
                    // 使图库刷新
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, audioUri);
                    // The source is copied, not moved, so it stays where it was.
                    sendBroadcast(mediaScanIntent);

                }catch (Exception e){
                    e.printStackTrace();
                    failed = true;
                }


            }else{
                // Older versions move files into the recovery_audio folder at the root of external
                // storage, which AudioAlbumActivity's MediaStore query matches by path.
                String destDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "recovery_audio";

                File destDir = new File(destDirPath);
                if (!destDir.exists()) {
                    // If the folder still does not exist after this, renameTo below fails and the
                    // item counts as failed.
                    destDir.mkdir();
                }
                long millis = System.currentTimeMillis();
                while (new File(destDir, millis + ".mp3").exists()) millis++;
                String fileName = millis + ".mp3";
                File destFile = new File(destDir, fileName);

                File sourceFile = new File(audioData.getPath());
                try {
                    // This moves rather than copies, so after a successful rename the source path
                    // no longer exists. A failed move is thrown, so no media scan is sent for it.
                    if (!sourceFile.renameTo(destFile)) throw new IOException("Cannot move " + sourceFile);// 修改名称或移动所处文件夹

                    // 实时刷新目录
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(destFile);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    failed = true;
                }
            }
            audioData.getGroupIndex();
            // Each item is unselected whether or not its recovery succeeded.
            audioData.setSelected(false);// 取消选中
        }
        // 取消全选
        audioAdapter.notifyDataSetChanged();// 刷新UI
        // The list is cleared only after the loop, because changing it while the for-each is
        // iterating would throw.
        selectedAudios.clear();
        selectedCountText.setText("");
        // Shown after every run; it says whether any file failed.
        Toast.makeText(this, getString(failed ? R.string.recover_failed : R.string.toast_1), Toast.LENGTH_LONG).show();
    }
}
