/*
 * Starts the app the way Android does and checks where it lands: the application is an AcqApp
 * using the user_data prefs file, the package's launch intent leads to MainActivity, and the
 * hair-colour prompt shows. The launcher class is read from the manifest, not named in the test.
 * Native graphics mode lets the drawn screen be saved as a real PNG.
 */
package com.bridania.acquaintance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: Android starts AcqApp, then the manifest's launcher activity, on the profile screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnProfileScreenAndSavesItsPicture() throws Exception {
        AcqApp app = (AcqApp) RuntimeEnvironment.getApplication();
        assertEquals("user_data", AcqApp.Companion.getPrefs().getPREFS_FILENAME());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has a size by the time it is drawn below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        TextView hairColor = activity.findViewById(R.id.tv_hair_color);
        assertEquals(app.getString(R.string.hair_color), hairColor.getText().toString());

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; if the target folder does not exist, the
        // stream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
