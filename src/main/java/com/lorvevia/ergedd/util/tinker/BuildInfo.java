/*
 * Static build facts; TinkerPatchListener accepts a patch only when the patch's platform property
 * equals platform here.
 */
package com.lorvevia.ergedd.util.tinker;

public class BuildInfo {

    public static boolean debug = false;
    public static String versionName = "1.0.4.release";
    public static String gitHash = "44abc5b";
    public static String platform = "all";

    public static int tinkerLevel = 3;
    public static String message = "I am the base apk";
}
