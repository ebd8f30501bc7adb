package britebex.cosysaykeyboard.util2;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility to format dates
 */
public class DateFormatter {

    /**
     * Format as yyyy/MM/dd hh:mm
     */
    private static final SimpleDateFormat DATETIME = new SimpleDateFormat("yyyy/MM/dd hh:mm");

    /**
     * Format as yyyy/MM/dd
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Formats a date as relative string, for example as returned from a call to {@link DateUtils#getRelativeTimeSpanString(long, long, long)
     * }
     *
     * @param date date to format as string.
     * @return string representation of the date as relative date
     */
    public static String formatRelative(Date date) {
        // A null date gives an empty string.
        if (date != null) {
            // Measured against the current time with second resolution, so spans under a minute
            // are given in seconds.
            CharSequence dateAsString = DateUtils.getRelativeTimeSpanString(date.getTime(), Calendar.getInstance().getTimeInMillis(),
                    DateUtils.SECOND_IN_MILLIS);
            return dateAsString.toString();
        }

        return "";
    }
}
