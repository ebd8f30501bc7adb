/*
 * Holds one language as a display name, a two-letter code and the keyboard XML resource ids for
 * the normal and shifted layouts. Equality and hashing use only the name and the code, so two
 * instances that differ only in resource ids are equal.
 */
package britebex.cosysaykeyboard;

public class Language {
    public String name;
    public String code;     // 2-letters

    public int
            keyboardResource,
            shiftKeyboardResource;

    public Language(String code, String name, int keyboardResource, int shiftKeyboardResource) {
        // Stores the code in lower case, so "EN" becomes "en"; getUpperCaseCode turns it back into
        // "EN" for display.
        this.code = code.toLowerCase();
        this.keyboardResource = keyboardResource;
        this.shiftKeyboardResource = shiftKeyboardResource;
        this.name = name;
    }

    public Language(String name) {
        this.name = name;
        // Takes the code from the first two letters of the name, so "Esperanto" gives "ES". Unlike
        // the four-argument constructor, this code stays upper case.
        this.code = Languages.abbreviateCode(name);
        this.keyboardResource = 0;
        this.shiftKeyboardResource = 0;
    }

    /**
     * Leaves code null. equals and hashCode both accept a null code, but getUpperCaseCode needs a
     * non-null one.
     */
    public Language(String name, int keyboardResource, int shiftKeyboardResource) {
        this.keyboardResource = keyboardResource;
        this.shiftKeyboardResource = shiftKeyboardResource;
        this.name = name;
    }

    public String getUpperCaseCode() {
        return code.toUpperCase();
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Language.class != o.getClass()) return false;

        Language that = (Language) o;

        // Compares the names null-safely first, then the codes.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LangAndKeyboard{" +
                "language='" + name + '\'' +
                ", code='" + code + '\'' +
                ", kb_resource=" + keyboardResource +
                ", kb_shift_resource=" + shiftKeyboardResource +
                '}';
    }

}
