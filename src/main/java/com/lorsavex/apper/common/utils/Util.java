package com.lorsavex.apper.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorsavex.apper.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text, date and input helpers.
 */
public class Util {

    private static final Locale VIETNAMESE = new Locale("vi");

    /**
     * The text, or "" for null.
     */
    public static String normalizeString(String text) {
        return text == null ? "" : text;
    }

    /**
     * There is no analytics library: the event is logged.
     */
    public static void fabricTrackEvent(String event, String screen, String id, String description) {
        LogUtils.log(Util.class, "fabricTrackEvent", event + " | " + screen + " | " + id + " | " + description);
    }

    private static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in another pattern, or "" if it can't be read.
     */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parseDate(date, fromPattern);
        return parsed == null ? "" : new SimpleDateFormat(toPattern, Locale.US).format(parsed);
    }

    /**
     * The Vietnamese day of the week of the date ("Thứ Hai"), or "" if it can't be read.
     */
    public static String getDayNameFromDate(Context context, String date, String pattern) {
        Date parsed = parseDate(date, pattern);
        return parsed == null ? "" : new SimpleDateFormat("EEEE", VIETNAMESE).format(parsed);
    }

    public static String getDateStringFromMilliseconds(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(milliseconds));
    }

    /**
     * The time of the date, or 0 if it can't be read.
     */
    public static long getTimeInMillisecondsFromDateString(String date, String pattern) {
        Date parsed = parseDate(date, pattern);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * How long ago the time was, in minutes, hours or days; "" for an unknown (0) time.
     */
    public static String getTimeAgo(Context context, long milliseconds) {
        if (milliseconds <= 0) {
            return "";
        }
        long minutes = (System.currentTimeMillis() - milliseconds) / 60000;
        if (minutes < 1) {
            return context.getString(R.string.time_ago_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.time_ago_minutes, minutes);
        } else if (minutes < 60 * 24) {
            return context.getString(R.string.time_ago_hours, minutes / 60);
        }
        return context.getString(R.string.time_ago_days, minutes / (60 * 24));
    }

    /**
     * The date as a Calendar; today when it is empty or can't be read.
     */
    public static Calendar getCalendarFromDate(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = parseDate(date, pattern);
        if (parsed != null) {
            calendar.setTime(parsed);
        }
        return calendar;
    }

    public static String getDateFromCalendar(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * A birthday can't be in the future.
     */
    public static boolean verifyBirthdayDate(Calendar birthday) {
        return !birthday.after(Calendar.getInstance());
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A Vietnamese mobile number: 0 or +84, then 3, 5, 7, 8 or 9 and eight more digits.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("(0|\\+84)[35789]\\d{8}");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The number with its thousands grouped by '.', as in Vietnamese: 10000 gives "10.000".
     */
    public static String getFormattedNumber(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(VIETNAMESE);
        symbols.setGroupingSeparator('.');
        return new DecimalFormat("#,##0", symbols).format(number);
    }

    /**
     * The reaction text for a rating of 0 to 5 stars, from the react_from_star array.
     */
    public static String getReactFromStar(Context context, float rating) {
        String[] reacts = context.getResources().getStringArray(R.array.react_from_star);
        int index = Math.max(0, Math.min(reacts.length - 1, Math.round(rating)));
        return reacts[index];
    }
}
