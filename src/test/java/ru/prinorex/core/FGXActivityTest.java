/*
 * Robolectric tests of FGXActivity. They check that starting it loads the Delphi library into a
 * NativeFormsLayout content view, and that lifecycle, key, menu, permission, result, intent,
 * configuration and window-inset events reach the matching listener interfaces. They also cover
 * setting the action bar, enqueuing job services by class name and waiting for a debugger only
 * when both the build and the intent ask for it. Listeners are Calls.record proxies that add
 * name[args] entries to the shared calls list, so most tests compare that list.
 */
package ru.prinorex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prinorex.Calls.names;
import static ru.prinorex.Calls.record;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.core.app.JobIntentService;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.prinorex.core.view.form.NativeFormsLayout;
import stubs.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class FGXActivityTest {

    /**
     * The listener calls in the order they were recorded. It starts empty for each test, because
     * JUnit creates a new instance for every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void installLibraries() {
        // Installs the native libraries before every test, ahead of any activity start.
        AppLauncher.installNativeLibraries(RuntimeEnvironment.getApplication());
    }

    private FGXActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the activity is returned
        // fully shown.
        return Robolectric.buildActivity(FGXActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheDelphiLibraryIntoTheFormsLayout() {
        FGXActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The forms layout is the first child of the window's content frame.
        assertTrue(content.getChildAt(0) instanceof NativeFormsLayout);
        assertSame(activity.getContentLayout(), content.getChildAt(0));
        assertNotNull(activity.getSoftKeyboard());
    }

    @Test
    public void startWithoutLibraryNameFails() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // An activity entry that specifies no Delphi library, registered under its own class name
        // so the intent below resolves to it.
        info.name = "ru.prinorex.fgxapp.NoLibrary";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        Intent intent = new Intent().setClassName(info.packageName, info.name);
        // Only create is run, because the failure comes while the activity is created.
        Exception e = assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(FGXActivity.class, intent).create());
        assertEquals("Delphi library is not specified in AndroidManifest.xml", e.getMessage());
    }

    @Test
    public void lifeCycleReachesTheStateListener() {
        ActivityController<FGXActivity> controller = Robolectric.buildActivity(FGXActivity.class).create();
        FGXActivity activity = controller.get();
        // Application callbacks go into the same list, which shows where the application hears
        // about the destroy compared with the state listener.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(record(Application.ActivityLifecycleCallbacks.class, calls));
        activity.setStateListener(record(OnActivityStateListener.class, calls));
        // Restoring state after start and saving state after pause drive the
        // onRestoreApplicationState and onSaveApplicationState hooks at those points.
        controller.start().restoreInstanceState(new Bundle()).resume().pause().saveInstanceState(new Bundle()).stop();
        activity.onLowMemory();
        controller.destroy();
        // super.onDestroy tells the application, after the listener
        List<String> names = names(calls);
        // All application callbacks except onActivityDestroyed are removed, which leaves that one
        // to fix the order at the end.
        names.removeIf(call -> call.startsWith("onActivity") && !call.equals("onActivityDestroyed"));
        assertEquals(Arrays.asList("onStart", "onRestoreApplicationState", "onResume", "onPause",
                "onSaveApplicationState", "onStop", "onLowMemory", "onDestroy", "onActivityDestroyed"), names);
    }

    @Test
    public void orientationChangeIsReportedOnceOnTheNextLayout() {
        ActivityController<FGXActivity> controller = Robolectric.buildActivity(FGXActivity.class).setup();
        FGXActivity activity = controller.get();
        activity.setStateListener(record(OnActivityStateListener.class, calls));
        // A copy of the current configuration with only the orientation changed to landscape.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        activity.getContentLayout().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // There is a second layout pass after the single change, and the expected single call
        // shows that the report is not repeated.
        activity.getContentLayout().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The new orientation, 2, is Configuration.ORIENTATION_LANDSCAPE.
        assertEquals(Arrays.asList("onScreenOrientationChanged[0, 2]"), calls);
    }

    @Test
    public void systemBarInsetsAreReportedWhenTheyChange() {
        // The activity is only created, so no insets have been applied yet.
        FGXActivity activity = Robolectric.buildActivity(FGXActivity.class).create().get();
        activity.setOnActivityWindowInsetsListener(record(OnActivityWindowInsetsListener.class, calls));
        assertFalse(activity.isWindowInsetsDefined());
        // System bar insets of left 1, top 2, right 3 and bottom 4.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        activity.getContentLayout().dispatchApplyWindowInsets(insets.toWindowInsets());
        assertTrue(activity.isWindowInsetsDefined());
        // The same insets are dispatched again, and the list below holds just one entry for them.
        activity.getContentLayout().dispatchApplyWindowInsets(insets.toWindowInsets());
        assertEquals(Arrays.asList("onChanged[1, 2, 3, 4]"), calls);
        // The stored insets are read back as a Rect in the same left, top, right, bottom order.
        assertEquals(new Rect(1, 2, 3, 4), activity.getWindowInsets());
    }

    @Test
    public void keysGoToTheListenerAndBackIsConsumedWithoutOne() {
        FGXActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no key listener set, Back is still reported as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // This listener answers false, and the activity passes that answer back from each key
        // hook.
        activity.setOnActivityKeyListener(record(OnActivityKeyListener.class, calls, false));
        KeyEvent a = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, a));
        assertFalse(activity.onKeyShortcut(KeyEvent.KEYCODE_A, a));
        // A listener that answers true takes the first one's place.
        activity.setOnActivityKeyListener(record(OnActivityKeyListener.class, calls, true));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, a));
        // There are three calls: up and shortcut from the first listener, and down from the
        // second. The earlier Back press had no listener to record it.
        assertEquals(3, calls.size());
        // 29 is KeyEvent.KEYCODE_A. The KeyEvent's own text follows it.
        assertTrue(calls.get(2).startsWith("onKeyDown[29, KeyEvent"));
    }

    @Test
    public void menuPermissionsResultsIntentsAndConfigurationReachTheirListeners() {
        ActivityController<FGXActivity> controller = Robolectric.buildActivity(FGXActivity.class).setup();
        FGXActivity activity = controller.get();
        activity.setOnActivityMenuListener(record(OnActivityMenuListener.class, calls));
        activity.setOnActivityPermissionsCheckResultListener(record(OnActivityPermissionsCheckResultListener.class, calls));
        activity.setOnActivityResultListener(record(OnActivityResultListener.class, calls));
        activity.setOnActivityConfigurationListener(record(OnActivityConfigurationListener.class, calls));
        // toString is overridden so that the recorded entries show the menu as the plain word
        // menu.
        RoboMenu menu = new RoboMenu() {
            @Override public String toString() { return "menu"; }
        };
        // A menu item with item id 7.
        RoboMenuItem item = new RoboMenuItem(7);
        // The recording listeners answer true, and each menu hook returns that answer.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onPrepareOptionsMenu(menu));
        assertTrue(activity.onMenuItemSelected(0, item));
        assertTrue(activity.onMenuOpened(0, menu));
        activity.onOptionsMenuClosed(menu);
        activity.onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent data = new Intent("data");
        activity.onActivityResult(6, 1, data);
        // The controller delivers the new intent as it would reach a running activity.
        controller.newIntent(new Intent("next"));
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // The first seven entries are compared in full. The intent and configuration entries come
        // from toString text, so the next lines match only part of them.
        assertEquals(Arrays.asList("onCreateOptionsMenu[menu]", "onPrepareOptionsMenu[menu]", "onMenuItemSelected[0, " + item + "]",
                "onMenuOpened[0, menu]", "onOptionsMenuClosed[menu]", "onRequestPermissionsResult[5, [android.permission.CAMERA], [0]]",
                "onActivityResult[6, 1, " + data + "]"), calls.subList(0, 7));
        assertTrue(calls.get(7).startsWith("onNewIntent[Intent { act=next"));
        // A landscape configuration prints the word land in its text.
        assertTrue(calls.get(8).contains(" land "));
    }

    @Test
    public void actionBarIsTheToolbarGiven() {
        FGXActivity activity = start();
        Toolbar toolbar = new Toolbar(activity);
        activity.setActionBar(toolbar);
        assertSame(toolbar, activity.getActionToolBar());
    }

    /**
     * A minimal job service that startJobIntentService can find by its class name.
     */
    public static class Worker extends JobIntentService {
        @Override protected void onHandleWork(Intent intent) { }
    }

    @Test
    public void startJobIntentServiceEnqueuesTheNamedService() {
        FGXActivity activity = start();
        activity.startJobIntentService(Worker.class.getName(), 42, new Intent("work"));
        // A class name that does not exist adds no job, and the call does not throw.
        activity.startJobIntentService("ru.prinorex.NoSuchService", 43, new Intent("work"));
        JobScheduler scheduler = activity.getSystemService(JobScheduler.class);
        assertEquals(Worker.class.getName(), scheduler.getPendingJob(42).getService().getClassName());
        // Only job 42 is pending, which shows the unknown name was skipped.
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }

    @Test
    public void debuggerIsAwaitedOnlyByADebuggableBuildAskedTo() {
        // An intent with the wait-for-debugger extra set.
        Intent ask = new Intent().putExtra(FGXDelphiDebugger.EXTRA_WAIT_FOR_DEBUGGER, true);
        // The app is not debuggable yet, so this start must not wait even though it asks to.
        Robolectric.buildActivity(FGXActivity.class, ask).setup();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The app is now debuggable, but this start does not carry the extra.
        start();
        // No log line means neither of the first two starts waited.
        assertTrue(ShadowLog.getLogsForTag("FGXDelphiDebugger").isEmpty());
        Robolectric.buildActivity(FGXActivity.class, ask).setup();
        // Only the start that is debuggable and has the extra writes the log line before it waits.
        assertEquals("Waiting for debugger", ShadowLog.getLogsForTag("FGXDelphiDebugger").get(0).msg);
    }
}
