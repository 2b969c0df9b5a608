/*
 * Static helpers around the package manager: look up an installed package, report its version or
 * whether it is ready for broadcasts, launch it, or open its store page. All three query methods
 * go through getPackageInfo, which turns a missing package into null rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppInstaller {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic record only, which already carries versionCode and
            // applicationInfo.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getInstalledVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // -1 stands for not installed, so a missing package compares below any real minimum
        // version.
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** A package in the stopped state (never started, or force-stopped) gets no implicit broadcast. */
    public static boolean isAppReady(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A package that is not installed counts as not ready as well.
        return info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0;
    }

    public static void launch(String packageName, Context context) {
        // Null when the package has no launcher activity, and then nothing is started and no error
        // is raised.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openStore(Context context, String id) {
        // The id is appended unescaped, so query parameters passed along with it, such as a
        // referrer, end up in the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
