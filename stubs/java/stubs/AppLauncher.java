package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the device's launcher (not a test): in Robolectric it starts the manifest's
 * MAIN/LAUNCHER activity as Android launches an app, drives it to resumed, then stops and
 * destroys it, printing what it saw. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** As a device's installer does, points the app at the folder that holds its native libraries. */
    public static void installNativeLibraries(Context context) {
        // Points at the JVM's java.library.path, not at a lib folder unpacked from an installed
        // package as on a device.
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installNativeLibraries(context);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo info = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA).get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        System.out.println("Library loaded: " + System.mapLibraryName(info.metaData.getString("android.app.lib_name"))
                + " from " + context.getApplicationInfo().nativeLibraryDir);
        System.out.println("Content view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        System.out.println(info.name + ": " + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        controller.pause().stop().destroy();
        System.out.println(info.name + ": " + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
    }
}
