/*
 * Turns each stage of a patch run into one analytics event in the "hotfix" category. Plain steps
 * send only an action name; failures send a detail as the label (the throwable's text, an error
 * code or a file type) with a value of 1, so counts add up per label.
 */
package com.lorvevia.ergedd.util.tinker;

import com.lorvevia.ergedd.util.AnalyticsTracker;

/**
 * Reports each step of applying a patch as a "hotfix" analytics event.
 */
public class PatchEventReporter {

    public static void onTryApply(boolean success) {
        AnalyticsTracker.trackEvent("hotfix", success ? "try.apply.success" : "try.apply.fail");
    }

    public static void onApplyPatchServiceStart() {
        AnalyticsTracker.trackEvent("hotfix", "apply.service.start");
    }

    public static void onApplyDexOptFail(Throwable t) {
        // String.valueOf turns a null throwable into the label "null" instead of throwing.
        AnalyticsTracker.trackEventWithValue("hotfix", "apply.dexopt.fail", String.valueOf(t), 1L);
    }

    public static void onApplyCrash(Throwable t) {
        AnalyticsTracker.trackEventWithValue("hotfix", "apply.crash", String.valueOf(t), 1L);
    }

    public static void onApplyInfoCorrupted() {
        AnalyticsTracker.trackEvent("hotfix", "apply.info.corrupted");
    }

    public static void onApplyPackageCheckFail(int errorCode) {
        AnalyticsTracker.trackEventWithValue("hotfix", "apply.package.check.fail", String.valueOf(errorCode), 1L);
    }

    /**
     * cost is the time the patch took, in milliseconds.
     */
    public static void onApplied(long cost, boolean success) {
        // The label is the fixed word "cost" and the value is the duration, so durations can be
        // summed or averaged, unlike the counts of 1 above.
        AnalyticsTracker.trackEventWithValue("hotfix", success ? "apply.success" : "apply.fail", "cost", cost);
    }

    public static void onApplyExtractFail(int fileType) {
        AnalyticsTracker.trackEventWithValue("hotfix", "apply.extract.fail", String.valueOf(fileType), 1L);
    }

    public static void onApplyVersionCheckFail() {
        AnalyticsTracker.trackEvent("hotfix", "apply.version.check.fail");
    }
}
