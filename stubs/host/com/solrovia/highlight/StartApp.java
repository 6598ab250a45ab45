// The start command's host (not a test): starts the app under Robolectric against the local photo-store replacement.
package com.solrovia.highlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import photostore.PhotoStoreServer;

/**
 * Launches the manifest's launcher activity, does the host's part of starting each activity the
 * app starts, and for each screen prints its texts and writes target/screen-N-Name.png. Taps are
 * given as view id names, texts, or top_left / top_right (the top bar's buttons), and typing as
 * id=text: -Dtaps=btn_join_the_gallery,edt_username=ben,...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        PhotoStoreServer server = PhotoStoreServer.start(Integer.getInteger("port", 8765));
        System.setProperty("highlight.server", server.origin());
        Robolectric.setupContentProvider(PicassoProvider.class);
        PhoneSmsService.register();
        ArrayDeque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = null;
        ActivityController<? extends Activity> controller = null;
        // The screens below the top one, as Android's back stack keeps them.
        ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        // At most 20 screens are shown, however many taps remain.
        for (int screen = 1; next != null && screen <= 20; screen++) {
            // An intent with no component is not resolved to another app as Android would; the run
            // stops there.
            if (next.getComponent() == null) {
                System.out.println("leaves the app: " + next);
                break;
            }
            // An intent for the class already on top reuses that activity while it isn't
            // finishing, where Android's standard launch mode makes a new instance.
            if (activity == null || !next.getComponent().getClassName().equals(activity.getClass().getName()) || activity.isFinishing()) {
                if (activity != null && !activity.isFinishing()) below.push(controller.pause().stop());
                // Only FLAG_ACTIVITY_CLEAR_TASK is honoured; other launch flags, such as clearing
                // the top, are ignored here.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) below.clear();
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
            }
            next = settle(activity);
            if (next != null && activity.isFinishing()) continue;
            show(activity, screen);
            while (next == null && !taps.isEmpty()) {
                String[] tap = taps.poll().split("=", 2);
                View view = find(activity, tap[0]);
                System.out.println("tap " + String.join("=", tap));
                if (tap.length > 1) {
                    ((TextView) view).setText(tap[1]);
                    continue;
                }
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                next = settle(activity);
                if (next == null && activity.isFinishing() && !below.isEmpty()) {
                    controller = below.pop();
                    activity = controller.restart().resume().get();
                }
                // A finished activity with nothing below it is built again from its own intent,
                // where Android would close the task.
                if (next == null) next = new Intent(activity.getIntent());
            }
        }
        server.stop();
    }

    /** Runs the main looper and the network tasks for a while; returns the next started activity. */
    static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    /** A view by id name, by its text, or the top bar's top_left / top_right button; a shown dialog first. */
    static View find(Activity activity, String name) {
        if (name.startsWith("top_")) {
            return ((ViewGroup) activity.findViewById(R.id.top_nav_bar)).getChildAt(name.equals("top_left") ? 1 : 2);
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View root : new View[]{dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, activity.getWindow().getDecorView()}) {
            View view = root == null ? null : id != 0 ? root.findViewById(id) : byText(root, name);
            if (view != null) return view;
        }
        throw new IllegalArgumentException("no view " + name);
    }

    static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
