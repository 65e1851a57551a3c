/*
 * Holds static app settings: the survey link and the app id and key for the current build. The
 * survey link is fixed once in the static block, where a per-version entry replaces the default
 * and the English build replaces both.
 */
package com.lorvevia.ergedd.config;

import android.text.TextUtils;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.Device;

import java.util.HashMap;

public class AppConfig {
    public static final Long ZERO = 0L;

    public static String questionnaireUrl = "https://wj.qq.com/s/1314339/6337"; // 问卷网站调查

    private static HashMap<String, String> questionnaireUrlsByVersion = new HashMap<>();

    static {
        questionnaireUrlsByVersion.put("2.3.80",
                "https://wj.qq.com/s/1177555/0d36");
        questionnaireUrlsByVersion.put("2.3.82",
                "https://wj.qq.com/s/1177559/6196");
        questionnaireUrlsByVersion.put("2.3.84",
                "https://wj.qq.com/s/1177560/e1ba");
        questionnaireUrlsByVersion.put("2.3.86",
                "https://wj.qq.com/s/1177561/2124");
        questionnaireUrlsByVersion.put("2.3.88",
                "https://wj.qq.com/s/1177563/19d5");

        // Needs an exact version match; an unlisted version gives null, which TextUtils.isEmpty
        // treats as empty, so the default link stays.
        String url = questionnaireUrlsByVersion.get(Device.getAppVersion());
        if (!TextUtils.isEmpty(url)) {
            questionnaireUrl = url;
        }

        if (AppInfo.isEnglish()) {
            questionnaireUrl = "https://wj.qq.com/s/1179984/22ca";
        }
    }

    /**
     * Checks run in order, so a build for which both isErgedd and isGooglePlay hold gets the first
     * value; getAppKey uses the same order.
     */
    public static String getAppId() {
        if (AppInfo.isErgedd()) return "APP_ID_PLACEHOLDER_1";

        if (AppInfo.isGooglePlay()) return "APP_ID_PLACEHOLDER_2";

        return "APP_ID_PLACEHOLDER_3";
    }

    public static String getAppKey() {
        if (AppInfo.isErgedd()) return "APP_KEY_PLACEHOLDER_1";

        if (AppInfo.isGooglePlay()) return "APP_KEY_PLACEHOLDER_2";

        return "APP_KEY_PLACEHOLDER_3";
    }
}
