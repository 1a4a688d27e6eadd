/*
 * Resolves the launcher activity from the package's launch intent instead of naming it, and waits
 * until there are cards and the loading view is hidden. Only then does it print and save the
 * screen, before and after opening the menu. NATIVE graphics mode makes draw produce real pixels
 * for the screenshots.
 */
package com.norrodor.catdogge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, in Robolectric, with the image service of stubs/ behind the
 * http proxy; prints what the screen shows and saves it to target/start.png and
 * target/start-menu.png. Run: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is declared as launcher, and the
        // next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast assumes the launcher activity is MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        SwipeFlingAdapterView cards = (SwipeFlingAdapterView) activity.findViewById(R.id.frame);
        waitFor(() -> cards.getAdapter().getCount() > 0 && activity.findViewById(R.id.loadView).getVisibility() == View.GONE);
        // The sleep and the always-true waitFor give pending work time before the first
        // screenshot.
        Thread.sleep(1000);
        waitFor(() -> true);
        System.out.println("application: " + app.getClass().getName() + ", activity: " + launcher.getName());
        System.out.println("shown in R.id.container: " + shown(activity).getClass().getSimpleName()
                + " holding " + cards.getAdapter().getCount() + " cards, the top one " + cards.getAdapter().getItem(0));
        save(activity, "target/start.png");
        StringBuilder menu = new StringBuilder("menu:");
        for (TextView label : openMenu(activity)) {
            menu.append(' ').append(label.getText());
        }
        System.out.println(menu);
        // Lets the menu settle before the second screenshot.
        waitFor(() -> true);
        save(activity, "target/start-menu.png");
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its size and writes it as PNG. PNG ignores
     * the quality of 100. FileOutputStream fails if the target folder does not exist.
     */
    private static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
