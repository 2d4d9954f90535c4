package app.channel.meta.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zallara.ff.base.app.AppContext;

/**
 * The distribution channel, read from the manifest meta-data UMENG_CHANNEL; "default" when the
 * manifest names none.
 */
public class ChannelReader {

    private static String channel;

    public static synchronized String getChannel() {
        if (channel == null) {
            channel = "default";
            try {
                Context context = AppContext.getAppContext();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // keeps "default"
            }
        }
        return channel;
    }
}
