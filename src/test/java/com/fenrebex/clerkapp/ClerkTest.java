package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.clerkapp.Activity.Login;
import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Unilt.Connector;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Starts the shop server stand-in for each test, and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClerkTest {
    public static final String SELLER = "13800000001";
    public static final String PASSWORD = "123456";
    protected ShopServer server;
    private HttpServer busy;

    @Before
    public void startServer() throws Exception {
        // A fresh, seeded server on Connector.host's port for every test; the "media" provider
        // answers the gallery's content Uris.
        server = ShopServer.start(port());
        Robolectric.setupContentProvider(MediaScanner.class, "media");
    }

    /**
     * The device's media scanner, which Android asks to turn the camera's file:// output into a
     * content Uri for apps targeting SDK 29 or lower: it keeps the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The port of the server the app is pointed at. */
    static int port() {
        // Taken from Connector.host, so the app and the server always agree on the port.
        return URI.create(Connector.host).getPort();
    }

    @After
    public void stopServer() {
        // Only one of the two servers holds the port at a time.
        if (busy != null) {
            busy.stop(0);
        } else {
            server.stop();
        }
    }

    /** Puts an overloaded server in the shop's place: it reads each request and answers 503. */
    protected void serverBusy() throws IOException {
        // The shop must release the port before the busy server can bind it.
        server.stop();
        busy = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        busy.createContext("/", exchange -> {
            // The body is read in full before answering, so an upload is taken in whole before the
            // 503 goes back.
            exchange.getRequestBody().readAllBytes();
            // -1 means the answer has no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
    }

    /** Brings the shop back, seeded afresh. */
    protected void serverBack() throws IOException {
        busy.stop(0);
        busy = null;
        // Seeded afresh, so anything stored before serverBusy is gone.
        server = ShopServer.start(port());
    }

    /** The bytes the shop serves at a path below its root. */
    public static byte[] fetch(Object path) throws IOException {
        try (InputStream in = new URL(Connector.imageUrl + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper for the given real time, for answers that are not expected to change anything. */
    public static void pause(long millis) {
        // Ends through waitFor, so a pause over 15 seconds fails as a time-out.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // 15 seconds of real time before the test fails.
        long end = System.currentTimeMillis() + 15000;
        // Checked before the first round, so a condition already true returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round sleeps 20 ms of real time and advances the looper by the same 20 ms, so
            // background answers and posted delays keep step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen, checks which, and brings it up with the app's intent. */
    public static <T extends Activity> T next(Class<T> expected) {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] intent = new Intent[1];
        // Each call takes the started intent off the queue.
        waitFor(() -> (intent[0] = nextStarted()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, whether made with makeText or with a view of its own. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // Toasts with their own view carry their text on it; makeText toasts are read from the
        // shadow.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The colour a drawable shows at its centre. */
    public static int colorAtCentre(Drawable drawable) {
        // Drawn at 8×8 and read at (4, 4), the centre.
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(drawn));
        return drawn.getPixel(4, 4);
    }

    public static void touch(View view, int action, float y) {
        // x is fixed at 100; only the y position matters to the pull layout.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    public static void writePicture(File file, int width, boolean noisy) throws Exception {
        // Height is three quarters of the width: 1280 gives 1280×960, 1,228,800 pixels.
        int[] pixels = new int[width * width * 3 / 4];
        // Fixed seed, so the noisy picture is the same in every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Random ints fill all four channels, alpha included, so the PNG hardly compresses.
            pixels[i] = noisy ? random.nextInt() : Color.rgb(0, 137, 123);
        }
        Bitmap picture = Bitmap.createBitmap(pixels, width, width * 3 / 4, Bitmap.Config.ARGB_8888);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Fills a photo slot as a user would: the picture dialog, the gallery or the camera, then the crop app. */
    public static void photo(Activity screen, int slot, boolean camera, boolean noisy) throws Exception {
        click(screen, slot);
        // The slot opens the picture dialog; its camera or local-upload button starts the matching
        // request.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.take_picture : R.id.upload_from_local).performClick();
        develop(screen, camera, noisy);
    }

    /** The gallery or the camera answers the screen's request, then the crop app does. */
    public static void develop(Activity screen, boolean camera, boolean noisy) throws Exception {
        Intent pick = nextStarted();
        if (camera) {
            // The camera writes to the file EXTRA_OUTPUT names and answers with no data.
            writePicture(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1280, noisy);
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);
        } else {
            // The gallery answers with a content Uri under the media authority set up in
            // startServer.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        }
        Intent crop = nextStarted();
        // Either source is followed by the crop request, whose output file is written the same
        // way.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1280, noisy);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    public static ListView ordersOf(MainActivity main) {
        click(main, R.id.tab_orders);
        // Tab switches commit later, so the list appears only after the looper runs.
        waitFor(() -> main.findViewById(R.id.listView1) != null);
        return (ListView) main.findViewById(R.id.listView1);
    }

    public static MainActivity login(String account, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.loginNumber, account);
        type(login, R.id.loginPassword, password);
        click(login, R.id.Login);
        // Returns the main screen the login opens.
        return next(MainActivity.class);
    }
}
