/*
 * Works out when scheduled firing entries next start, and formats countdowns and day labels as
 * Chinese text, all measured against the device's current Calendar time. getNextDay turns a
 * weekday list (Monday 1 to Sunday 7) plus an hour and minute into a day offset. getSecondsUntil
 * and getDifferTime turn such an offset into seconds or a "天/小时/分钟" string. getNextTimeStart keeps
 * entries whose switch flag is "1", ranks them by seconds until their next start, and labels the
 * earliest. LongToTime and TimeToLong convert between milliseconds and day/hour/minute parts.
 */
package com.mh.library.utils;

import com.mh.library.bean.BespokeFiring;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimeUtil {

    /**
     * Countdown from now to the next chosen weekday at hour:minute, with the day offset taken from
     * getNextDay; the caller's list is sorted and may gain today's index as a side effect.
     */
    public static String getListTodayDiff(List<Integer> choose_weeks,int hour,int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, getNextDay(choose_weeks,hour,minute));
        // Only the date, hour and minute are replaced, so seconds and milliseconds carry over from
        // the moment of the call.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),hour,minute);
        StringBuffer diffTime = new StringBuffer();
        long diff = (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
        // Integer division splits the gap in seconds; a gap of 47 h 30 min gives day 1, hour2 23,
        // min 30, printed as "1天23小时30分钟".
        long day = diff / (24 * 60 * 60);
        long hour2 = (diff % (24 * 60 * 60)) / (60 * 60);
        long min = (diff % (60 * 60)) / 60;
        // Zero days and zero hours are left out, but minutes are always appended, so a gap under
        // one minute prints "0分钟".
        if (day != 0) {
            diffTime.append(day + "天");

        }
        if (hour2 != 0) {
            diffTime.append(hour2 + "小时");
        }
        diffTime.append(min + "分钟");
        return diffTime.toString();
    }

    /**
     * Returns how many days ahead the next firing is. Weekdays use Monday = 1 through Sunday = 7,
     * like todayIndex. Sorts the given list in place and may add today's index to it. A time
     * equal to the current hour and minute counts as not yet passed.
     */
    public static int getNextDay(List<Integer> choose_weeks,int hour,int minute){
        int daysAhead = 1;
        // With no weekdays the entry fires once a day, so the offset is 0 while hour:minute has
        // not passed today and 1 once it has.
        if (ListUtils.isEmpty(choose_weeks)){
            Calendar nowCalendar = Calendar.getInstance();
            if (hour<nowCalendar.get(Calendar.HOUR_OF_DAY))
                daysAhead = 1;
            else if(hour>nowCalendar.get(Calendar.HOUR_OF_DAY)){
                daysAhead = 0;
            }else {
                if (minute<nowCalendar.get(Calendar.MINUTE)){
                    daysAhead = 1;
                }else {
                    daysAhead = 0;
                }
            }
        }else {
            Calendar c = Calendar.getInstance();
            // Calendar.DAY_OF_WEEK runs Sunday 1 to Saturday 7; (x+5)%7+1 maps Sunday 1 to 7,
            // Monday 2 to 1 and Saturday 7 to 6.
            int todayIndex = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            Collections.sort(choose_weeks);
            // When today is not a chosen day, today is inserted so that its neighbour in sorted
            // order is the next chosen day; the time of day plays no part here.
            if (choose_weeks.indexOf(todayIndex) < 0) {
                choose_weeks.add(todayIndex);
                Collections.sort(choose_weeks);
                // Today sorts last, so the offset wraps into next week: today Saturday 6 with
                // [2,4] gives 7-6+2 = 3, landing on Tuesday.
                if (choose_weeks.indexOf(todayIndex) + 1 == choose_weeks.size()) {
                    daysAhead = 7 - todayIndex + choose_weeks.get(0);
                } else {
                    // Example: today Monday 1 with [3,5] becomes [1,3,5], giving 3-1 = 2.
                    daysAhead = choose_weeks.get(choose_weeks.indexOf(todayIndex) + 1) - todayIndex;
                }
            } else {
                // Today is chosen and a later chosen day exists this week, so a passed time moves
                // the offset to that day. indexOf finds the first copy, so with a repeated weekday
                // such as [3,3] the next element is today itself and a passed time yields 0.
                if (choose_weeks.indexOf(todayIndex) + 1 < choose_weeks.size()) {
                    if (hour < c.get(Calendar.HOUR_OF_DAY)) {
                        daysAhead = choose_weeks.get(choose_weeks.indexOf(todayIndex) + 1) - todayIndex;
                    } else if (hour > c.get(Calendar.HOUR_OF_DAY)) {
                        daysAhead = 0;
                    } else //时相等
                    {
                        if (minute < c.get(Calendar.MINUTE)) {
                            daysAhead = choose_weeks.get(choose_weeks.indexOf(todayIndex) + 1) - todayIndex;
                        } else {
                            daysAhead = 0;
                        }
                    }
                } else {
                    // Today is the last chosen day, so a passed time wraps to the first chosen
                    // day; if only today is chosen, as in [3] on Wednesday, this gives 7-3+3 = 7.
                    if (hour < c.get(Calendar.HOUR_OF_DAY)) {
                        daysAhead = 7 - todayIndex + choose_weeks.get(0);
                    } else if (hour > c.get(Calendar.HOUR_OF_DAY)) {
                        daysAhead = 0;
                    } else //时相等
                    {
                        if (minute < c.get(Calendar.MINUTE)) {
                            daysAhead = 7 - todayIndex + choose_weeks.get(0);
                        } else {
                            daysAhead = 0;
                        }
                    }
                }
            }
        }
        return daysAhead;
    }

    /**
     * Returns "" when no entry has its switch flag set to "1"; otherwise it returns a label for
     * the soonest enabled entry.
     */
    public static String getNextTimeStart(List<BespokeFiring> bespokeFiringList){
        String timeStr = "";
        List<BespokeFiring> onBespoke = new ArrayList<>();
        List<Long> list = new ArrayList<>();
        List<Long> sortList= new ArrayList<>();
        for (BespokeFiring bespokeFiring:bespokeFiringList){
            if (StringUtils.isEquals(bespokeFiring.getSwitchFlag(),"1")){
                onBespoke.add(bespokeFiring);
            }
        }
        if (ListUtils.isEmpty(onBespoke)){
            return timeStr;
        }
        for (BespokeFiring bespokeFiring:onBespoke){
            List<Integer> choose_week = new ArrayList<>();
            // startTime is read as "HH:mm" and weeks as comma-separated integers; a malformed
            // number makes parseInt throw NumberFormatException.
            String time[] = bespokeFiring.getStartTime().split(":");
            if (!StringUtils.isEmpty(bespokeFiring.getWeeks())) {
                String[] splitMark = bespokeFiring.getWeeks().split(",");
                for (int i = 0; i < splitMark.length; i++) {
                    choose_week.add(Integer.parseInt(splitMark[i]));
                }
            }
            int next_day =  getNextDay(choose_week, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            long waitSeconds = getSecondsUntil(next_day,Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            // Exactly one wait is added per enabled entry, so list positions line up with
            // onBespoke positions.
            list.add(waitSeconds);
        }
        if (ListUtils.isEmpty(list)){
            return timeStr;
        }
        sortList.addAll(list);
        Collections.sort(sortList);
        // indexOf returns the first match of the smallest wait, so a tie goes to the entry that
        // comes earlier in the input.
        int position  = list.indexOf(sortList.get(0));
        BespokeFiring bespokeFiring = onBespoke.get(position);
        List<Integer> choose_week = new ArrayList<>();
        String time[] = bespokeFiring.getStartTime().split(":");
        // With no weeks, the entry fires once, on the day fixed by its createTime in epoch
        // milliseconds. Created at 22:00 with start 07:30, dayOffset is 1, so the entry fires at
        // 07:30 the next morning.
        if (StringUtils.isEmpty(bespokeFiring.getWeeks())){
            int dayOffset = 1;
            Calendar targetTime = Calendar.getInstance();
            String createTime = bespokeFiring.getCreateTime();
            Long long_time = Long.parseLong(createTime);
            targetTime.setTimeInMillis(long_time);
            if (targetTime.get(Calendar.HOUR_OF_DAY)> Integer.parseInt(time[0])){
                dayOffset = 1;
            }else if(targetTime.get(Calendar.HOUR_OF_DAY)<Integer.parseInt(time[0])){
                dayOffset = 0;
            }else {
                if (targetTime.get(Calendar.MINUTE)<Integer.parseInt(time[1])){
                    dayOffset = 0;
                }else {
                    dayOffset = 1;
                }
            }
            targetTime.add(Calendar.DATE,dayOffset);
            targetTime.set(targetTime.get(Calendar.YEAR), targetTime.get(Calendar.MONTH), targetTime.get(Calendar.DAY_OF_MONTH), Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            // That single firing is already over, so the other entries are ranked again. With none
            // left, "" is returned.
            if (targetTime.getTimeInMillis()< Calendar.getInstance().getTimeInMillis()){
                // Only the local filtered list shrinks, so the caller's list is untouched; each
                // recursion removes one entry, so it ends.
                onBespoke.remove(position);
                return getNextTimeStart(onBespoke);
            }
        }else {
            String[] splitMark = bespokeFiring.getWeeks().split(",");
            for (int i = 0; i < splitMark.length; i++) {
                choose_week.add(Integer.parseInt(splitMark[i]));
            }
        }
        time = bespokeFiring.getStartTime().split(":");
        // For a one-time entry choose_week is empty, so the offset is 0 or 1 from today's clock.
        int next_day =  getNextDay(choose_week, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        // An offset of 0 gives a "today" label, 1 gives "tomorrow" and 2 gives "the day after
        // tomorrow"; a larger offset prints the number followed by "天后".
        switch (next_day){
            case 0:
                timeStr = "今天"+bespokeFiring.getStartTime()+" 启动";
                break;
            case 1:
                timeStr = "明天"+bespokeFiring.getStartTime()+" 启动";
                break;
            case 2:
                timeStr = "后天"+bespokeFiring.getStartTime()+" 启动";
                break;
            default:
                timeStr = next_day+"天后"+bespokeFiring.getStartTime() +" 启动";
        }
        return timeStr;
    }


    /**
     * The caller gives the day offset. Only an offset of 0 is checked against the clock, and it
     * becomes 1 if hour:minute has already passed today. Formatting follows getListTodayDiff.
     */
    public static String getDifferTime(int next_day, int hours, int minute) {
        Calendar calendar = Calendar.getInstance();
        if (next_day == 0) {
            if (hours < calendar.get(Calendar.HOUR_OF_DAY)) {
                next_day = 1;
            } else if (hours > calendar.get(Calendar.HOUR_OF_DAY)) {
                next_day = 0;
            } else {
                if (minute < calendar.get(Calendar.MINUTE)) {
                    next_day = 1;
                } else {
                    next_day = 0;
                }
            }
        }

        calendar.add(Calendar.DATE, next_day);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hours, minute);
        StringBuffer diffTime = new StringBuffer();
        long diff = (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
        long day = diff / (24 * 60 * 60);
        long hour = (diff % (24 * 60 * 60)) / (60 * 60);
        long min = (diff % (60 * 60)) / 60;
        if (day != 0) {
            diffTime.append(day + "天");

        }
        if (hour != 0) {
            diffTime.append(hour + "小时");
        }
        diffTime.append(min + "分钟");
        return diffTime.toString();
    }

    /**
     * Applies the same 0-to-1 adjustment as getDifferTime but returns raw seconds;
     * getNextTimeStart uses this value to rank entries.
     */
    private static Long getSecondsUntil(int next_day, int hours, int minute) {
        Calendar calendar = Calendar.getInstance();
        if (next_day == 0) {
            if (hours < calendar.get(Calendar.HOUR_OF_DAY)) {
                next_day = 1;
            } else if (hours > calendar.get(Calendar.HOUR_OF_DAY)) {
                next_day = 0;
            } else {
                if (minute < calendar.get(Calendar.MINUTE)) {
                    next_day = 1;
                } else {
                    next_day = 0;
                }
            }
        }

        calendar.add(Calendar.DATE, next_day);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hours, minute);
        return (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
    }

    /**
     * Splits milliseconds into [days, two-digit hours, two-digit minutes] and drops seconds; days
     * are not padded. For example, 90,061,000 ms gives ["1","01","01"].
     */
    public static String[] LongToTime(long longDate)
    {
        longDate =longDate/1000;
        int day = Long.valueOf((longDate/(60*60*24))).intValue();
        int hour = Long.valueOf(((longDate%(60*60*24))/(60*60))).intValue();
        int minute = Long.valueOf((longDate%(60*60)/60)).intValue();
        return new String[] {day+"", hour>9?hour+"":"0"+hour, minute>9?minute+"":"0"+minute};
    }

    /**
     * Inverse of LongToTime in milliseconds, computed in long arithmetic: TimeToLong(1,1,1) gives
     * 90,060,000.
     */
    public static long TimeToLong(long Day,long Hour,long Minute)
    {
        return Day*24*60*60*1000+Hour*60*60*1000+Minute*60*1000;

    }
}
