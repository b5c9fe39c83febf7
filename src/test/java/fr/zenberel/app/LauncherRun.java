package fr.zenberel.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import fr.zenberel.stub.backend.StubBackend;

/**
 * The start command (see README): starts the stub backend and, under Robolectric, the launcher activity
 * of the manifest; taps the menu row named by -Dlauncher.open (no value: opens the drawer menu; a name
 * that no row has, e.g. "home": stays on the home), then prints the
 * screen's view tree and writes target/ui/launcher.png. Not part of the tests (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherRun {

    @Test
    public void run() throws Exception {
        StubBackend.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                (Class<MainActivity>) launcher, launch).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        String open = System.getProperty("launcher.open", "");
        View row = open.isEmpty() ? null : findText(activity.findViewById(R.id.menu), open);
        if (row != null) {
            fr.zenberel.modules.login.AppDriver.tapMenu(activity, open);
        } else if (open.isEmpty()) {
            drawer.openDrawer(GravityCompat.START, false);
        }
        // Lets the screen load from the stub backend, drawing a frame now and then as a display would
        // (views such as the map image load what they show when they are drawn).
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(frame));
            Thread.sleep(100);
        }
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println(tree);
        File out = new File("target/ui");
        out.mkdirs();
        root.draw(new Canvas(frame));
        try (OutputStream stream = new FileOutputStream(new File(out, "launcher.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screenshot: " + new File(out, "launcher.png").getAbsolutePath());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
