/*
 * Checks TimeUtil's countdown to the next timed start against the clock at run time. Expected days
 * are built relative to today's weekday, so they do not depend on the day of the run. getNextDay
 * takes the chosen weekdays plus an hour and minute and returns the days until the start; an empty
 * list means a one-off start. getNextTimeStart picks the soonest of several start records and
 * returns it as display text.
 */
package com.mh.library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.mh.library.bean.BespokeFiring;

import runner.AppRunner;

/** When the next timed start fires: the rule behind the timed start screens' "...后启动". */
@RunWith(AppRunner.class)
public class TimeUtilTest {

    /** The weekday the given number of days from today, numbered as the timed start screens do (1 Monday .. 7 Sunday). */
    private static int weekday(int daysFromToday) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // Sunday 0
        // Calendar numbers Sunday as 1, so subtracting 1 gives 0 to 6. Adding 6 before the modulo
        // maps Sunday to 7 and Monday to 1. Example: today is Wednesday (3), and 5 days on gives
        // (3+5+6)%7+1 = 1, which is Monday.
        return (today + daysFromToday + 6) % 7 + 1;
    }

    @Test
    public void repeatingStartWaitsForTheNextChosenWeekdayWrappingIntoNextWeek() {
        List<Integer> weeks = new ArrayList<Integer>(Arrays.asList(weekday(5), weekday(2)));
        // Order in the list does not matter: the day two ahead is found even though it is listed
        // second.
        assertEquals(2, TimeUtil.getNextDay(weeks, 12, 0));
        weeks = new ArrayList<Integer>(Arrays.asList(weekday(6)));
        assertEquals(6, TimeUtil.getNextDay(weeks, 12, 0));
    }

    @Test
    public void repeatingStartOnTodaysWeekdayIsTodayWhileItsTimeIsAhead() {
        // today is 7 on Sundays, as the chosen days are
        List<Integer> weeks = new ArrayList<Integer>(Arrays.asList(weekday(3), weekday(0)));
        assertEquals(0, TimeUtil.getNextDay(weeks, 23, 59));
    }

    @Test
    public void onceStartIsTodayWhileTheTimeIsAheadElseTomorrow() {
        assertEquals(0, TimeUtil.getNextDay(new ArrayList<Integer>(), 23, 59));
        Calendar now = Calendar.getInstance();
        boolean midnight = now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0;
        // A one-off start at 0:00 has already passed, unless the run falls in the minute 0:00
        // itself, when it still counts as today.
        assertEquals(midnight ? 0 : 1, TimeUtil.getNextDay(new ArrayList<Integer>(), 0, 0));
    }

    @Test
    public void nextStartSkipsEveryOnceStartThatIsOver() {
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DATE, -2);
        twoDaysAgo.set(Calendar.HOUR_OF_DAY, 0);
        twoDaysAgo.set(Calendar.MINUTE, 0);
        // The creation time is passed as epoch milliseconds in a string, set to midnight two days
        // ago, so every one-off start at 0:01 or 0:02 is already over.
        String created = String.valueOf(twoDaysAgo.getTimeInMillis());
        List<BespokeFiring> starts = new ArrayList<BespokeFiring>(Arrays.asList(
                new BespokeFiring("1", "0:01", "", "", "1", "", created),
                new BespokeFiring("2", "0:01", "", "", "1", "", created),
                new BespokeFiring("3", "0:02", "", "", "1", "", created),
                new BespokeFiring("4", "12:00", String.valueOf(weekday(3)), "", "1", "", created)));
        // Only the repeating 12:00 start, three weekdays on, is left, so the text counts 3 days.
        assertEquals("3天后12:00 启动", TimeUtil.getNextTimeStart(starts));
    }
}
