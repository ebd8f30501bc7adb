/*
 * Converts between epoch milliseconds and java.util.Date in both directions; dateToMillis throws
 * on null.
 */
package britebex.cosysaykeyboard.persistence;

import java.util.Date;

public class DateUtils2 {

    public static Date millisToDate(long millis) {
        return new Date(millis);
    }

    public static long dateToMillis(Date date) {
        return date.getTime();
    }
}
