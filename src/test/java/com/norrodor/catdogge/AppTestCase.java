/*
 * Base for Robolectric tests of the app. Before each test it starts an ImageService serving the
 * files in stubs/imageservice/images as the JVM's HTTP proxy; after each test it stops that
 * service and any answer server. Tests redirect all HTTP traffic by changing the http.proxyPort
 * system property. They can point it at a local server that gives one fixed answer and records
 * each URL, or at a port where nothing listens.
 */
package com.norrodor.catdogge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import imageservice.ImageService;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric with the image service of stubs/ behind the JVM's http proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ImageService imageService;
    private HttpServer answerServer;
    /**
     * Filled from the HTTP server's threads, under a lock on the list itself.
     */
    protected final List<String> requested = new ArrayList<>();

    @Before
    public void startImageService() throws Exception {
        imageService = new ImageService(new File("stubs/imageservice/images"));
        imageService.useAsHttpProxy();
    }

    @After
    public void stopServers() {
        imageService.stop();
        if (answerServer != null) {
            answerServer.stop(0);
        }
    }

    /** Every request gets this body, and its URL is kept in requested. */
    protected void answer(int status, byte[] body) throws Exception {
        // Only one answer server runs at a time; a second call replaces the first one and its
        // port.
        if (answerServer != null) {
            answerServer.stop(0);
        }
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        answerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answerServer.createContext("/", exchange -> {
            synchronized (requested) {
                requested.add(exchange.getRequestURI().toString());
            }
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        answerServer.start();
        // Only the port changes, so the proxy host stays as startImageService set it.
        System.setProperty("http.proxyPort", String.valueOf(answerServer.getAddress().getPort()));
    }

    protected void answer(String json) throws Exception {
        answer(200, json.getBytes("UTF-8"));
    }

    /** Makes every request fail to connect. */
    protected void refuseConnections() throws Exception {
        // The socket is bound only to obtain a free port, then closed by try-with-resources, so
        // connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /**
     * Alternates running 20 ms of main-looper time with sleeping 20 ms, so callbacks posted from
     * other threads, such as HTTP ones, get handled. 500 rounds give the 10-second limit named in
     * the error.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    protected static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static Fragment shown(MainActivity activity) {
        // Runs pending main-looper work, such as a fragment transaction, before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(activity.currentContainer);
    }

    /** The floating menu's label views, opening the menu first. */
    protected static List<TextView> openMenu(MainActivity activity) {
        activity.rfaBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> labels = new ArrayList<>();
        collect(activity.rfaLayout, labels);
        return labels;
    }

    private static void collect(View view, List<TextView> labels) {
        // Collects views with the library's label id without descending into them, and recurses
        // through every other ViewGroup.
        if (view.getId() == com.wangjie.rapidfloatingactionbutton.R.id.rfab__content_label_list_label_tv) {
            labels.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    protected static Fragment clickMenu(MainActivity activity, int position) {
        openMenu(activity).get(position).performClick();
        return shown(activity);
    }

    /**
     * A one-finger drag over view from (x, y) by (dx, dy), in ten steps. The main looper is not
     * idled after it.
     */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        // All events share the drag's start as their down time, moves are 10 ms apart, and the up
        // comes at 200 ms. For dx 100 the moves land at x+10, x+20 and so on up to x+100.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
