package com.zennoren.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.PlayBilling;
import com.zennoren.filerecovery.activitys.MainActivity;
import com.zennoren.filerecovery.config.AppConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Starts screens the way the app does, from MainActivity, and ends them after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final long DAY = 24L * 60 * 60 * 1000;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void endScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        AppConfig.unlocked = false;
        PlayBilling.setPaidForTest(false);
    }

    /** Taps a button on the start screen and starts the screen it opens, which must be of type. */
    protected <T extends Activity> T open(int button, Class<T> type) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(button).performClick();
        return startNext(main, type);
    }

    /** Starts the screen that from has just opened, which must be of type. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens a recovery screen from the start and waits until its first scan has finished. */
    protected <T extends Activity> T scanned(int button, Class<T> type) throws InterruptedException {
        T screen = open(button, type);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** The file cells of a recovery screen's list, in order. */
    protected static List<View> cells(Activity screen) {
        List<View> cells = new ArrayList<>();
        for (View grid : findAll(screen.findViewById(R.id.recyclerView), R.id.cells)) {
            for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
                cells.add(((ViewGroup) grid).getChildAt(i));
            }
        }
        return cells;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the scan thread run until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A file of the given size and age under external storage. */
    protected static File storageFile(String path, int bytes, int daysOld) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        file.setLastModified(System.currentTimeMillis() - daysOld * DAY);
        return file;
    }

    /** A real JPEG of random pixels (well over 100 KB) under external storage, modified now. */
    protected static File storageJpeg(String path) throws IOException {
        File file = storageFile(path, 0, 0);
        BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(path.hashCode());
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 500; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Every view with the id below root. */
    protected static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
