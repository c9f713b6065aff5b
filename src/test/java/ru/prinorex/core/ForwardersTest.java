/*
 * Robolectric tests for the classes that forward platform callbacks to listener interfaces: the
 * proxy interfaces that call the Delphi library by method name, the thread and UI timers, a
 * broadcast receiver, network callbacks, and camera device, session and capture callbacks. Each
 * listener is a Calls.record proxy that writes to one synchronized list. Forwarders built without
 * a listener are registered next to the recording ones to show that they add nothing and do not
 * fail.
 */
package ru.prinorex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prinorex.Calls.record;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTotalCaptureResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.prinorex.Calls;
import ru.prinorex.core.broadcast.FGXBroadcastReceiver;
import ru.prinorex.core.broadcast.OnBroadcastReceiverListener;
import ru.prinorex.core.camera.CameraCaptureSessionCaptureCallback;
import ru.prinorex.core.camera.CameraCaptureSessionStateCallback;
import ru.prinorex.core.camera.CameraCaptureSessionStateListener;
import ru.prinorex.core.camera.CameraStateCallback;
import ru.prinorex.core.camera.CameraStateListener;
import ru.prinorex.core.camera.OnCameraCaptureSessionCaptureListener;
import ru.prinorex.core.net.NativeNetworkCallback;
import ru.prinorex.core.net.NetworkListener;
import ru.prinorex.core.service.FGXProxyInterface1;
import ru.prinorex.core.service.FGXProxyInterface2;
import ru.prinorex.core.service.FGXProxyInterface3;
import ru.prinorex.core.service.FGXProxyInterface4;
import ru.prinorex.core.service.FGXProxyInterface5;
import ru.prinorex.core.timer.thread.FGXThreadTimer;
import ru.prinorex.core.timer.ui.FGXUiTimer;
import stubs.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class ForwardersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * A one-method interface for the proxies to implement. Its Object return type carries back
     * whatever the library answers.
     */
    public interface Greeter {
        Object greet(String name);
    }

    @Test
    public void proxiesDispatchToTheDelphiLibraryByMethodName() {
        AppLauncher.installNativeLibraries(context);
        // The activity is started first, so the proxies have a loaded library to call into.
        Robolectric.buildActivity(FGXActivity.class).setup();
        // Each expected value joins the method name to the id given to CreateProxyClass, so greet
        // with id 1 gives greet@1.
        assertEquals("greet@1", ((Greeter) new FGXProxyInterface1().CreateProxyClass(Greeter.class, 1)).greet("x"));
        assertEquals("greet@2", ((Greeter) new FGXProxyInterface2().CreateProxyClass(Greeter.class, 2)).greet("x"));
        assertEquals("greet@3", ((Greeter) new FGXProxyInterface3().CreateProxyClass(Greeter.class, 3)).greet("x"));
        assertEquals("greet@4", ((Greeter) new FGXProxyInterface4().CreateProxyClass(Greeter.class, 4)).greet("x"));
        assertEquals("greet@5", ((Greeter) new FGXProxyInterface5().CreateProxyClass(Greeter.class, 5)).greet("x"));
    }

    @Test
    public void threadTimerRepeatsOnItsOwnThreadUntilStopped() throws Exception {
        CountDownLatch ticks = new CountDownLatch(3);
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        FGXThreadTimer timer = new FGXThreadTimer(0, 0, () -> {
            threads.add(Thread.currentThread());
            ticks.countDown();
        });
        // The test waits up to five seconds for three ticks.
        assertTrue(ticks.await(5, TimeUnit.SECONDS));
        timer.stop();
        // A 20 ms pause lets any tick already under way finish before the count is taken.
        Thread.sleep(20);
        int count = threads.size();
        // Another 50 ms passes with no new entries, which shows no tick started after stop.
        Thread.sleep(50);
        assertEquals(count, threads.size());
        // The ticks ran on a thread other than the test's own.
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void uiTimerRunsOnTheMainLooperUntilTheListenerStopsIt() {
        FGXUiTimer[] timer = new FGXUiTimer[1];
        timer[0] = new FGXUiTimer(100, 50, () -> {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
            // The listener stops the timer on its own second tick, so the 500 ms that follow add
            // nothing.
            if (calls.size() == 2) timer[0].stop();
        });
        // The first tick falls due at 100 ms: there is none after 99 ms, and one after the next
        // millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both ticks ran on the main looper.
        assertEquals(Arrays.asList("main", "main"), calls);
    }

    @Test
    public void broadcastsReachTheListenerWhenThereIsOne() {
        // A receiver with no listener gets the same broadcast and records nothing.
        context.registerReceiver(new FGXBroadcastReceiver(), new IntentFilter("ping"), Context.RECEIVER_EXPORTED);
        context.registerReceiver(new FGXBroadcastReceiver(record(OnBroadcastReceiverListener.class, calls)),
                new IntentFilter("ping"), Context.RECEIVER_EXPORTED);
        context.sendBroadcast(new Intent("ping"));
        shadowOf(Looper.getMainLooper()).idle();
        // There is one call, because only the receiver that has a listener reported.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains("act=ping"));
    }

    @Test
    public void networkCallbacksReachTheListener() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A callback with a null listener is registered too. Its events must be dropped without
        // throwing.
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new NativeNetworkCallback(null));
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new NativeNetworkCallback(record(NetworkListener.class, calls)));
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Each registered callback is fed every event by hand, and only the recording one adds
        // entries.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onPreCheck(network);
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
            callback.onBlockedStatusChanged(network, true);
            callback.onNetworkSuspended(network);
            callback.onNetworkResumed(network);
            callback.onLost(network);
            callback.onUnavailable();
        }
        // The network prints as its id, 7, which was set by newInstance.
        assertEquals(Arrays.asList("onPreCheck[7]", "onAvailable[7]", "onCapabilitiesChanged[7, " + capabilities + "]",
                "onBlockedStatusChanged[7, true]", "onNetworkSuspended[7]", "onNetworkResumed[7]", "onLost[7]", "onUnavailable"), calls);
    }

    @Test
    public void cameraCallbacksReachTheirListeners() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        CameraManager manager = context.getSystemService(CameraManager.class);
        // A camera with id 0 and default characteristics is added to the manager.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraStateCallback stateCallback = new CameraStateCallback();
        stateCallback.setListener(record(CameraStateListener.class, calls));
        manager.openCamera("0", stateCallback, handler);
        // Idling delivers onOpened, whose recorded argument is the opened CameraDevice.
        shadowOf(Looper.getMainLooper()).idle();
        // lastArgs holds the arguments of the latest recorded call, which here is onOpened with
        // its camera.
        CameraDevice camera = (CameraDevice) Calls.lastArgs[0];

        CameraCaptureSessionStateCallback sessionCallback = new CameraCaptureSessionStateCallback();
        sessionCallback.setListener(record(CameraCaptureSessionStateListener.class, calls));
        // A Surface backed by a new SurfaceTexture serves as the session's only output.
        Surface surface = new Surface(new SurfaceTexture(false));
        camera.createCaptureSession(Collections.singletonList(surface), sessionCallback, handler);
        shadowOf(Looper.getMainLooper()).idle();

        CameraCaptureSessionCaptureCallback captureCallback = new CameraCaptureSessionCaptureCallback();
        captureCallback.setListener(record(OnCameraCaptureSessionCaptureListener.class, calls));
        CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        request.addTarget(surface);
        // The latest recorded call is onConfigured, so its first argument is the configured
        // session.
        CameraCaptureSession session = (CameraCaptureSession) Calls.lastArgs[0];
        CaptureRequest captureRequest = request.build();
        session.capture(captureRequest, captureCallback, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's camera delivers no capture callbacks: the test does, as the device would
        TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
        captureCallback.onCaptureStarted(session, captureRequest, 10, 1);
        captureCallback.onCaptureProgressed(session, captureRequest, result);
        captureCallback.onCaptureCompleted(session, captureRequest, result);
        // A null CaptureFailure is recorded as null.
        captureCallback.onCaptureFailed(session, captureRequest, null);
        // The session closes before the camera, so the two onClosed entries come in that order.
        session.close();
        camera.close();
        shadowOf(Looper.getMainLooper()).idle();
        // The text that every capture entry shares: the session, then the request.
        String at = "[" + session + ", " + captureRequest;
        assertEquals(Arrays.asList("onOpened[" + camera + "]", "onConfigured[" + session + "]", "onCaptureStarted" + at + ", 10, 1]",
                "onCaptureProgressed" + at + ", " + result + "]", "onCaptureCompleted" + at + ", " + result + "]",
                "onCaptureFailed" + at + ", null]", "onClosed[" + session + "]", "onClosed[" + camera + "]"), calls);
    }
}
