/*
 * Stand-in for the video service SDK's AppConfig (the SDK is not served): keeps the app id and the
 * channel the app registers with.
 */
package shared.local.data;

import android.content.Context;

public class AppConfig {
    private static AppConfig current;

    public final String appId;
    public final String channel;
    public final String channelName;

    private AppConfig(String appId, String channel, String channelName) {
        this.appId = appId;
        this.channel = channel;
        this.channelName = channelName;
    }

    public static synchronized AppConfig instance(Context context, String appId, String channel, String channelName) {
        current = new AppConfig(appId, channel, channelName);
        return current;
    }

    public static synchronized AppConfig get() {
        return current;
    }
}
