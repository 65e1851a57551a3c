/*
 * Picks an animated monkey drawable resource from the device's local hour, with weekend variants
 * for the mid-morning and afternoon slots.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.R;

import java.util.Date;

public class MonkeyImageSelector {
    public static int getMonkeyImage() {
        Date date = new Date();
        int hour = date.getHours();

        int image;

        // Ranges include their start hour and exclude their end, so 9:00 falls in the 9–11 slot.
        // At 10:00 a Saturday gives the game animation and a Tuesday the walk animation; any hour
        // from 22 through 5 gives sleep.
        if (hour >= 6 && hour < 9) { //早上6-9点
            image = R.drawable.anim_monkey_ear_banana;
        } else if (hour >= 9 && hour < 11) {//早上9-11点
            if (isWeekend()) { //周末
                image = R.drawable.anim_monkey_game;
            } else {  //工作日
                image = R.drawable.anim_monkey_walk;
            }
        } else if (hour >= 11 && hour < 13) {//中午11-13点
            image = R.drawable.anim_monkey_run_after_banana;
        } else if (hour >= 13 && hour < 17) {//下午13-17点
            if (isWeekend()) { //周末
                image = R.drawable.anim_monkey_game;
            } else {  //工作日
                image = R.drawable.anim_monkey_sing;
            }
        } else if (hour >= 17 && hour < 19) {//下午17-19点
            image = R.drawable.anim_monkey_ear_banana;
        } else if (hour >= 19 && hour < 22) {//晚上19-22点
            image = R.drawable.anim_monkey_floor;
        } else {//晚上22-6点
            image = R.drawable.anim_monkey_sleep;
        }

        return image;
    }

    private static boolean isWeekend() {
        // Weekend means Saturday or Sunday in local time, using the deprecated Date.getDay.
        Date date = new Date();
        int weekDay = date.getDay();
        // getDay(): 0 为周日, 6 为周六
        return weekDay == 6 || weekDay == 0;
    }
}
