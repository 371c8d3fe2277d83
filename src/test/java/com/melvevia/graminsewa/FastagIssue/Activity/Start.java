/*
 * Runs the app once outside the rules tests: starts StubServer on a free port, stores the session
 * through ScreenTestBase.storeLogin, launches the manifest's launcher activity, waits for the
 * balance list to fill and draws the whole window into a 1080 by 1920 PNG under target. The server
 * is stopped in finally, even when launching or drawing fails.
 */
package com.melvevia.graminsewa.FastagIssue.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.graminsewa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The start (mvn -q test -Dtest=Start): runs the stub server, stores the stand-in login, opens the
 * manifest's launcher activity under Robolectric and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0, Paths.get("stubs/seed.json"));
        try {
            ScreenTestBase.storeLogin(RuntimeEnvironment.getApplication(), server.port());
            Activity activity = ScreenTestBase.launch(RuntimeEnvironment.getApplication(), new Intent()).setup().get();
            RecyclerView balances = activity.findViewById(R.id.balanceRecyclerView);
            // Items in the balance list mean the balance reply has arrived and been bound, so the
            // picture shows loaded data; the wait fails after ten seconds.
            ScreenTestBase.waitUntil(() -> balances.getAdapter().getItemCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // No real window sizes the decor view here, so it is measured and laid out at the
            // bitmap's size before drawing; the native graphics mode is what makes the drawing
            // produce real pixels.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist, or opening the stream throws.
            File file = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Stub server ran on " + server.port() + "; picture of the screen: " + file);
        } finally {
            server.stop();
        }
    }
}
