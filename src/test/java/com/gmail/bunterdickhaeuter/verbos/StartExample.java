/*
 * Boots the app under Robolectric as a launcher would, prints what each screen shows, and saves a
 * picture of each. It resolves the manifest's launcher activity, brings it up, prints its visible
 * text and draws it to a PNG. It then waits for that screen to start another activity, builds the
 * one named by the recorded intent, and prints and saves it the same way. Native graphics mode
 * makes drawing fill the bitmaps with real pixels.
 */
package com.gmail.bunterdickhaeuter.verbos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as a user sees it: launches the manifest's launcher activity, lets its timer
 * open the next screen, and prints what each screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Gives the launcher intent declared in the manifest; with none declared it is null and
        // the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the view tree
        // exists before it is read.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName());
        printTexts(splash.getWindow().getDecorView());
        save(splash, "splash");

        // Waits on the real clock, then runs the main looper's due tasks; if no activity was
        // started by then, getNextStartedActivity gives null and the print below throws.
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("finished: " + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());
        // The cast is needed for getSupportActionBar.
        AppCompatActivity list = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + list.getClass().getSimpleName() + ": " + list.getSupportActionBar().getTitle());
        printTexts(list.getWindow().getDecorView());
        save(list, "dictionary");
    }

    private static void printTexts(View view) {
        // ListView is tested before ViewGroup because it is one; only its first eight adapter
        // items are printed, via toString, and its row views are not walked.
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            for (int i = 0; i < Math.min(8, listView.getAdapter().getCount()); i++) {
                System.out.println("  row " + i + ": " + listView.getAdapter().getItem(i));
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring at the window's current size with EXACTLY and laying out at the origin keeps
        // the shown layout; a zero width or height makes createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved target/" + name + ".png");
    }
}
