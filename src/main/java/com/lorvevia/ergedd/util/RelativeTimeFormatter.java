/*
 * Turns a past timestamp in seconds into a Chinese age string of years and months, using 30-day
 * months and 365-day years.
 */
package com.lorvevia.ergedd.util;

public class RelativeTimeFormatter {
    public static String formatRelativeTime(long timestampSecond) {
        // The input is in seconds; multiplying by 1000 puts it on the same scale as
        // currentTimeMillis.
        long timestampMillisecond = timestampSecond * 1000;

        final long MILLIS_PER_MONTH = 30L * 24 * 60 * 60 * 1000;
        final long MILLIS_PER_YEAR = 365L * 24 * 60 * 60 * 1000;

        // 现在时间(毫秒) - 出生时间(毫秒)
        long millis = System.currentTimeMillis() - timestampMillisecond;

        String age = "";
        // Future timestamps and anything under 30 days both give "0个月".
        if (millis < 0) {
            age = "0个月";
        } else if (millis < MILLIS_PER_MONTH) {
            age = "0个月";
        } else if (millis < MILLIS_PER_YEAR) {
            // From 360 to 364 days this division gives 12, so the text reads "12个月" rather than
            // one year.
            int months = (int) (millis / MILLIS_PER_MONTH);
            age = months + "个月";
        } else {
            // For 400 days: 1 year with 35 days left, which is 1 month, giving "1岁1个月". An exact
            // year leaves 0 months and gives just "1岁".
            int years = (int) (millis / MILLIS_PER_YEAR);
            int months = (int) ((millis % MILLIS_PER_YEAR) / MILLIS_PER_MONTH);

            age += years + "岁";
            if (months > 0) {
                age += months + "个月";
            }
        }

        return age;
    }
}
