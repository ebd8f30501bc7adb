/*
 * Holds one saved translation: the entered text, its translation, the time it was saved and the
 * fromLng and toLng strings. It is a mutable bean that the DAO fills column by column when reading
 * rows and reads field by field when binding an insert.
 */
package britebex.cosysaykeyboard.ui.backtranslate.history;

import java.util.Date;

public class TranslateHistory {

    /**
     * Row key. The insert statement binds NULL in place of 0, so an item that has never been saved
     * gets a key from the database. Delete matches rows by this value alone.
     */
    private int id;

    private String sourceText;

    private String translatedText;

    /**
     * Stored as a long through DateUtils2.dateToMillis and turned back into a Date through
     * DateUtils2.millisToDate.
     */
    private Date timestamp;

    private String fromLng;

    private String toLng;

    public int getId() {
        return id;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getFromLng() {
        return fromLng;
    }

    public String getToLng() {
        return toLng;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setSourceText(final String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTranslatedText(final String translatedText) {
        this.translatedText = translatedText;
    }

    public void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setFromLng(final String fromLng) {
        this.fromLng = fromLng;
    }

    public void setToLng(final String toLng) {
        this.toLng = toLng;
    }

    @Override
    public String toString() {
        return "TranslateHistory{" +
                "id=" + id +
                ", sourceText='" + sourceText + '\'' +
                ", translatedText='" + translatedText + '\'' +
                ", timestamp=" + timestamp +
                ", fromLng='" + fromLng + '\'' +
                ", toLng='" + toLng + '\'' +
                '}';
    }
}
