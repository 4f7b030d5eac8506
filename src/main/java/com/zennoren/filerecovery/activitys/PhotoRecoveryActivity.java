/*
 * Shows photos found by a background scan, grouped by key and newest key first, and saves the ones
 * the user picks as JPEG copies. Three spinners set the album, size and date filters. Once all
 * three have values, each change clears the list and the selection and queues a ScanTask on a
 * single-thread executor. The task is given messageHandler, which handles progress (3000),
 * completion (4000) and the grouped result map (2000) on the main thread. Single-image selections
 * arrive as ImageData events over EventBus while the screen is started, and select-all edits the
 * same objects directly. The recover button saves at once when AppConfig.unlocked is set;
 * otherwise one or two images go through the reward-video dialog and larger batches go to the
 * purchase dialog.
 */
package com.zennoren.filerecovery.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.bean.ImageGroup;
import com.google.android.gms.ads.AdView;

import com.zennoren.filerecovery.adapter.PhotoAdapter;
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

public class PhotoRecoveryActivity extends Activity implements View.OnClickListener{

    /**
     * Used as both x and y for findChildViewUnder, so the point probed for the header date is the
     * top-left corner of the list.
     */
    public static final int NO_OFFSET = 0;
    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    public AppCompatImageView backButton;//返回键，用于退出本页面。
    public Button recoverButton;//恢复选中的图片按钮。
    public TextView groupDateText;//显示当前可见组别日期。
    public TextView selectAllText;//全选文本。
    public TextView selectedCountText;//显示已选中图片数量。
    public Spinner albumSpinner;
    public Spinner sizeSpinner;
    public Spinner dateSpinner;
    public String selectedAlbum;//选中的相册名称。
    public String selectedSize;//选中的图片大小参数。
    public String selectedDate;//选中的图片日期参数。
    public AdView adView;//广告条。
    public f_2 adRequest;//广告请求。
    public String logTag = "ALEX_" + PhotoRecoveryActivity.class.getSimpleName();
    public LoadingDialog progressDialog;//加载对话框。
    /**
     * Holds only the most recently started task; this class never cancels earlier tasks when a new
     * one is queued.
     */
    public ScanTask scanTask;//扫描图片线程任务。
    /**
     * A single worker thread, so scans run one at a time in the order startScan submitted them.
     */
    public ExecutorService executor;
    public MessageDialog upgradeDialog;//升级弹出框。
    public MessageDialog buyDialog;//购买弹出框。
    public MessageDialog watchDialog;//观看视频进行图片恢复弹出框。
    public b rewardedAd;//激励广告。
    /**
     * Set true by the load callback and false by the other callback in loadRewardAd, but not
     * cleared when a shown ad goes away, so every readiness check also tests rewardedAd for null.
     */
    public boolean rewardReady = false;//激励广告准备好标志。
    /**
     * Holds the same ImageData objects the adapter shows. It is filled by onSelectEvent or
     * select-all and emptied on each new scan and after saving.
     */
    public List<ImageData> selectedImages = new ArrayList<>();//选中图片结合。
    /**
     * Flipped on each select-all tap only; single selections through onSelectEvent do not update
     * it.
     */
    public boolean allSelected = false;//全选标志。
    public int selectedCount = 0;//选中图片数量。

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) { //绑定主线程Looper，handleMessage在主线程执行。
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The three codes are tested with separate ifs, so each message acts only on its own
            // code.
            if (msg.what == 3000) {//显示进度消息。
                String scanSize = "" + msg.arg1;
                // Dividing as double avoids integer division. For example, arg1 = 50 and arg2 =
                // 200 give 0.25 * 100 = 25, whereas int division would give 0.
                int progress = (int)((double) msg.arg1 / msg.arg2 * 100);
                progressDialog.updateProgress(progress, progress+"%", scanSize);
            }
            if (msg.what == 4000){//进度为100%了，就关闭进度对话框。
                // The dialog was shown by onCreate or startScan. The banner is requested again
                // once the scan is done.
                progressDialog.dismiss();
                //显示广告。
                loadBanner();
            }
            if (msg.what == 2000) {
                try {
                    // If obj is not this map type, the cast throws, the catch below logs it, and
                    // the list stays as it was.
                    ConcurrentHashMap<String, List<ImageData>> imageDataMap = (ConcurrentHashMap<String, List<ImageData>>)msg.obj;
                    ArrayList<ImageGroup> imageGroups = new ArrayList<>();//用于显示图片，按日期分组。
                    //先转换集合，以便进行日期排序，然后赋值给ImageGroup集合。
                    for (Map.Entry<String, List<ImageData>> entry : imageDataMap.entrySet()) {
                        ImageGroup imageGroup = new ImageGroup();
                        imageGroup.setKey(entry.getKey());
                        imageGroup.setImageDataList(entry.getValue());
                        imageGroups.add(imageGroup);
                    }
                    //对集合进行添加时间排序。
                    Collections.sort(imageGroups, new Comparator<ImageGroup>() {
                        @Override
                        public int compare(ImageGroup o1, ImageGroup o2) {
                            // Keys are compared as strings in reverse, so key "b" sorts before
                            // "a".
                            return o2.getKey().compareTo(o1.getKey());//逆序排列。
                        }
                    });
                    //加入分组集合。
                    if (!imageDataMap.isEmpty()) {
                        //清空以前的数据。
                        photoAdapter.groups.clear();
                        // Runs only for a non-empty map. An empty result leaves the list as empty
                        // as startScan left it.
                        photoAdapter.addGroups(imageGroups);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前页面的屏幕方向：竖屏。
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置页面UI。
        setContentView(R.layout.activity_photo_recovery);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.activity_title_2));
        groupDateText = findViewById(R.id.tvGroupDate);
        albumSpinner = findViewById(R.id.spinner1);
        sizeSpinner = findViewById(R.id.spinner2);
        dateSpinner = findViewById(R.id.spinner3);
        //加载下拉列表。
        String[] albums = (AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums));
        // Each filter array is also kept in a static AppConfig field. The listeners below index
        // these same local arrays by spinner position, so a position always maps to the label
        // shown.
        String[] sizes = (AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes));
        String[] dates = (AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates));
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.filter_text_item, albums);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.filter_text_item, sizes);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.filter_text_item, dates);
        //设置相册列表。
        adapter1.setDropDownViewResource(R.layout.filter_text_item_select);
        adapter2.setDropDownViewResource(R.layout.filter_text_item_select);
        adapter3.setDropDownViewResource(R.layout.filter_text_item_select);
        albumSpinner.setAdapter(adapter1);
        sizeSpinner.setAdapter(adapter2);
        dateSpinner.setAdapter(adapter3);
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // startScan returns early until size and date have also been set, so the first
                // scan waits for all three spinners to report.
                selectedAlbum = albums[position];
                //相册切换，扫描启动。
                startScan(PhotoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //设置尺寸列表。
        sizeSpinner.setSelection(2);
        // setSelection(2) above needs the size array to hold at least three entries.
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSize = sizes[position];
                //尺寸选择切换，扫描启动。
                startScan(PhotoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //设置时间列表。
        dateSpinner.setSelection(2);
        // As with the size spinner, index 2 needs at least three date entries.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDate = dates[position];
                //时间选择切换，扫描启动。
                startScan(PhotoRecoveryActivity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //初始化广告，加载广告条广告横幅。
        f.g.b.a.a.b.l(this, new f.g.b.c.a.x.c() {
            @Override
            public void a(f.g.b.c.a.x.b status) {
            }
        });
        adView = findViewById(R.id.adView);
        // The banner is requested now and again when a scan reports completion (4000).
        loadBanner();
        //加载激励广告。
        loadRewardAd();
        //初始化按钮。
        backButton = findViewById(R.id.btn_back);
        recoverButton = findViewById(R.id.btn_recover);
        selectAllText = findViewById(R.id.tv_select_all);
        selectedCountText = findViewById(R.id.tv_selected_count);
        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        //加载loading提示框。
        progressDialog = new LoadingDialog(PhotoRecoveryActivity.this);
        // The loading dialog is stretched to the full display width in pixels.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        //设置宽度
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        layoutParams.width = displayWidth;
        progressDialog.getWindow().setAttributes(layoutParams);
        // Cannot be dismissed by the user. In this class only the 4000 message closes it, so it
        // stays up until a scan finishes.
        progressDialog.setCancelable(false);
        progressDialog.show();
        //初始化升级提示框。
        upgradeDialog = new MessageDialog(this);
        upgradeDialog.message = getString(R.string.info_2);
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
        //初始化购买提示框。
        buyDialog = new MessageDialog(this);
        buyDialog.message = getString(R.string.info_6);
        buyDialog.confirmText = getString(R.string.buy);
        buyDialog.confirmListener = new MessageDialog.ConfirmListener() {
            @Override
            public void onClick() {
                //跳转到购买页面。
                Intent intent = new Intent(PhotoRecoveryActivity.this, GooglePayActivity.class);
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
        //初始化观看视频恢复弹出框。
        watchDialog = new MessageDialog(this);
        watchDialog.message = getString(R.string.info_4);
        watchDialog.confirmText = getString(R.string.cancel);
        // The buttons are crossed over here: the confirm slot is labelled cancel and only closes
        // the dialog, while the cancel slot is labelled watch and plays the reward video.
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
                // If no ad is loaded, tapping watch only closes the dialog and nothing is saved.
                if (rewardReady && rewardedAd != null) {
                    //开始视频播放。
                    rewardedAd.c(PhotoRecoveryActivity.this, new o() {
                        // When the reward is granted, this saves whatever is in selectedImages at
                        // that moment.
                        @Override
                        public void c(@NonNull f.g.b.c.a.d0.a reward) {
                            //看完视频了，可以恢复图片了。
                            f.a.a.a.n(reward);
                            //读取奖励信息。
                            w60 rewardItem = (w60) reward;
                            rewardItem.a();
                            rewardItem.b();
                            //恢复图片。
                            saveSelectedImages();
                        }
                    });
                }
            }
        };
        //初始化图片扫描线程。
        executor = Executors.newSingleThreadExecutor();
        //初始化图片适配器。
        photoAdapter = new PhotoAdapter(this, null);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(photoAdapter);
        // On every scroll, the header text is refreshed from the child at the top-left corner.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //根据坐标取得组日期并显示到文本。
                getGroupDate(recyclerView);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so selection events are only received while
        // the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // executor.shutdown below refuses new scans but lets the running and queued ones finish;
        // it does not interrupt them.
        super.onDestroy();
        // The scan thread ends with the screen.
        executor.shutdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(ImageData data) {
        // Each ImageData event carries its new state: selected adds it to the list, unselected
        // removes it by equals.
        if (data.isSelected()) {
            selectedImages.add(data);
        } else {
            selectedImages.remove(data);
        }
        //已选图片数量显示为0时，就是清空显示。
        if (selectedImages.size() == 0) {
            // An empty selection shows no count text at all rather than "0".
            selectedCountText.setText("");
        } else {
            selectedCountText.setText(selectedImages.size() + " " + getString(R.string.selected));
        }
    }

    /**
     * 由RecyclerView调用，在视图滚动时。
     * 获取可见视图中，某个坐标位置的子视图，根据其ContentDescription得到组日期
     * @param recyclerView RecyclerView
     */
    private void getGroupDate(@NonNull RecyclerView recyclerView) {
        //根据坐标找子视图，如果找到显示其ContentDescription日期文本，找不到，显示空。
        View childView = recyclerView.findChildViewUnder(NO_OFFSET, NO_OFFSET);
        // No child sits at the corner (for example, an empty list), so the header is blanked.
        if (childView == null) {
            groupDateText.setText("");
        } else {
            if (childView.getContentDescription() != null && groupDateText.getText() != null) {
                // The date is read from the child's content description and copied into the
                // header.
                if (childView.getContentDescription() != groupDateText.getText()) {
                    groupDateText.setText(childView.getContentDescription());
                }
            }
        }
    }

    /**
     * 按选中的相册、尺寸和日期条件启动后台扫描，并显示进度提示框。
     * @param activity Activity
     */
    public static void startScan(PhotoRecoveryActivity activity) {
        // Each of the three filters must be set. The spinner callbacks fill them one by one, and
        // scanning is skipped until the last one arrives.
        if (activity.selectedAlbum == null) {
            return;
        }
        if (activity.selectedSize == null) {
            return;
        }
        if (activity.selectedDate == null) {
            return;
        }
        //清除已加载。
        activity.photoAdapter.groups.clear();
        // The old groups are removed before the new scan, so results from the previous filters do
        // not stay on screen.
        activity.photoAdapter.notifyDataSetChanged();
        //清除已选择。
        activity.selectedImages.clear();
        // The selection is dropped because the images it refers to are no longer listed.
        activity.selectedCountText.setText("");
        //启动后台任务。
        activity.scanTask = new ScanTask(activity.selectedAlbum, activity.selectedSize, activity.selectedDate, activity, activity.messageHandler);
        // The task is queued behind any scan still running on the single thread; the handler
        // receives its messages on the main thread.
        activity.executor.execute(activity.scanTask);//执行任务。
        activity.progressDialog.show();//显示进度提示框。
    }

    /**
     * 加载广告条幅广告。
     */
    public void loadBanner() {
        // When unlocked, the banner is hidden and no request is made; this also applies to the
        // reload after each scan.
        if (AppConfig.unlocked) {
            adView.setVisibility(View.GONE);
            return;
        }
        // Create an ad request.
        adRequest = new f_2(new f_2.a());
        // Start loading the ad in the background.
        adView.a(adRequest);
    }

    /**
     * 加载激励广告。
     */
    public void loadRewardAd() {
        if (AppConfig.unlocked) {
            return;
        }
        // Skipped entirely when unlocked, because the unlocked recover path saves without a video.
        String adUnitId = getString(R.string.reward_01);
        f_2 adRequest = new f_2(new f_2.a());
        b.a(this, adUnitId, adRequest, new f.g.b.c.a.d0.c() {
            @Override
            public void a(@NonNull l loadAdError) {
                // This callback marks the ad as not ready. A later tap on recover calls
                // loadRewardAd again.
                rewardReady = false;
            }

            @Override
            public void b(@NonNull b ad) {
                rewardedAd = ad;
                rewardReady = true;
                // Attaching adCallback makes the ad, once it goes away, null out rewardedAd and
                // start loading the next one.
                ad.b(adCallback);
            }
        });
    }

    /**
     *
     * 将选中的图片另存为JPG：Android 11及以上保存到应用私有目录，以下保存到外部存储的recovery_photo目录，并通知媒体库扫描。
     *
     */
    public final void saveSelectedImages() {
        // Becomes true if any image fails, while the loop still goes on through the remaining
        // images.
        boolean failed = false;
        Iterator<ImageData> iterator = selectedImages.iterator();
        while (iterator.hasNext()) {
            ImageData imageData = iterator.next();
            // A file that cannot be decoded yields null, which makes compress throw inside the try
            // below and counts as a failure.
            Bitmap bitmap = BitmapFactory.decodeFile(imageData.getPath());
            // Android 11 and up write into the app's files directory; older versions write into a
            // folder on external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android 11及以上：保存到应用私有目录。
                long millis = System.currentTimeMillis();
                // Photos saved within one millisecond take the next free millisecond name.
                while (new File(getFilesDir(), millis + ".jpg").exists()) millis++;
                // The name is the current millisecond, moved forward past any taken name. For
                // example, if 1000.jpg exists, the loop settles on 1001.jpg.
                String fileName = millis + ".jpg";
                File file = new File(getFilesDir(), fileName);
                // openFileOutput with MODE_PRIVATE writes into the same getFilesDir() folder that
                // the file object above points at.
                try (FileOutputStream os = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                    //保存成功
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The media scanner is asked to index the new file through a file URI.
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            } else {
                String savePath;
                File fileFolder;
                // The folder is named recovery_photo and sits directly under the external storage
                // root.
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "recovery_photo";
                fileFolder = new File(savePath);
                if (!fileFolder.exists()) {//如果目录不存在, 则创建一个目录
                    // mkdir makes only this one level. If it fails, opening the stream below
                    // throws and the image counts as failed.
                    fileFolder.mkdir();
                }
                long millis = System.currentTimeMillis();
                while (new File(fileFolder, millis + ".jpg").exists()) millis++;
                String fileName = millis + ".jpg";
                File file = new File(fileFolder, fileName);
                try (FileOutputStream os = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                    //保存成功
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any I/O or encode error for this image is logged and only sets the failure
                    // flag.
                    failed = true;
                }
            }
            //取消选中。标记List集合里面的数据是源头，外面使用的数据只是对它的引用而已，所以取消标记不用通知PhotoAdapter数据修改了，遍历时一次性数据。
            imageData.setSelected(false);
        }
        //刷新数据。
        photoAdapter.notifyDataSetChanged();
        //清空选中图片。
        selectedImages.clear();
        // After the loop, every image has been unselected and the list cleared, whether it saved
        // or not, so a retry means selecting again.
        selectedCountText.setText("");
        //Toast
        Toast.makeText(PhotoRecoveryActivity.this, getString(failed ? R.string.recover_failed : R.string.toast_1), Toast.LENGTH_LONG).show();
    }

    /**
     * Registered on each loaded reward ad. Method a drops the used ad and loads a new one.
     */
    public k_2 adCallback = new k_2(){
        @Override
        public void a() {
            //播放消失了，设置为null，要重新加载。
            rewardedAd = null;
            //加载下一个。
            loadRewardAd();
        }

        @Override
        public void c() {
            //播放出现了。
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //返回，关闭页面。
                finish();
                break;
            case R.id.tv_select_all:
                // Each tap flips between selecting every listed image and unselecting every one.
                allSelected = !allSelected;
                // The count and list are rebuilt from the adapter's groups on every tap, so they
                // match the images shown.
                selectedCount = 0;
                selectedImages.clear();
                //数据修改：总体加加状态切换，单体修改状态，单体视图自动刷新。
                for (ImageGroup imageGroup : photoAdapter.groups) {
                    for (ImageData imageData : imageGroup.getImageDataList()) {
                        imageData.setSelected(allSelected);
                        // Only in the select state are images counted and added. For example, two
                        // groups of 3 and 4 images give 7 selected.
                        if (allSelected) {
                            selectedCount++;
                            selectedImages.add(imageData);
                        }
                    }
                }
                //当用户又一次点击全选时，将选中的已勾选视图改变成未勾选状态。
                if (allSelected == false) {
                    // Unselecting clears the list and the count text together.
                    selectedImages.clear();
                    selectedCountText.setText("");
                } else {
                    selectedCountText.setText(selectedCount + " " + getString(R.string.selected));
                }
                //图片视图改变必须用这个通知刷新函数，否则不刷新图片显示。
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_recover:
                //选中的，移动到公共相册目录里面。
                //先判断选中照片数量不能小于等于零。
                if (selectedImages.size() > 0) {
                    // One or two images count as the free path. For example, 2 images with no
                    // unlock show the watch dialog, and 3 images show the buy dialog.
                    if (selectedImages.size() <= 2) {//免费恢复
                        //已升级，直接拷贝图片。
                        if (AppConfig.unlocked) {
                            saveSelectedImages();
                        } else {//恢复图片需要观看激励视频，请准备好流量。
                            // A load is retried here, but the dialog opens at once anyway. If the
                            // ad is still not ready when watch is tapped, nothing is saved.
                            if (rewardReady == false || rewardedAd == null) {
                                //激励广告未就绪，重新加载。
                                loadRewardAd();
                            }
                            //提示要观看视频后才能恢复图片。
                            watchDialog.show();
                        }
                    } else {//购买
                        //已升级，直接拷贝图片。
                        if (AppConfig.unlocked) {
                            saveSelectedImages();
                        } else {//提示用户购买会员。
                            // More than two images while locked only offer the purchase screen;
                            // nothing is saved.
                            buyDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
