/*
 * Device checks for the cross-promotion: whether a package is installed, whether the Play Store
 * is there, and whether external storage is mounted.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public final class PackageUtil {

	private static final String PLAY_STORE_PACKAGE = "com.android.vending";

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPlayStoreInstalled(Context context) {
		return isInstalled(context, PLAY_STORE_PACKAGE);
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
