package com.lorvevia.ergedd;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application named in the manifest. Tinker loads any installed patch first and then hands
 * every lifecycle call to com.lorvevia.ergedd.ApplicationLike.
 */
public class MainApplication extends TinkerApplication {

    public MainApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lorvevia.ergedd.ApplicationLike");
    }
}
