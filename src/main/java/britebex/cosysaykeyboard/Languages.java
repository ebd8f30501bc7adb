/*
 * Static catalogue of the supported languages. createLanguage maps an exact English language name
 * to a Language with its code and normal and shift layout resources. languageOf never returns
 * null, because it falls back to a name-only Language. A static initializer fills an ordered list
 * of 24 entries and a name-to-code map once, when the class loads. The instance methods read that
 * list to build name arrays and to look names up without regard to case.
 */
package britebex.cosysaykeyboard;

import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Languages {

    /**
     * Entries are built with the three-argument constructor, so each carries a name and resource
     * ids but a null code.
     */
    private final static ArrayList<Language> languageList = new ArrayList<Language>();
    /**
     * TreeMap keyed by lower-cased name, so it iterates alphabetically; its values are lower-cased
     * codes.
     */
    private final static Map<String, String> nameToCodeMap = new TreeMap<String, String>();

    static {
        // Runs once at class load. The isEmpty guards in both methods make any repeat call return
        // without adding duplicates.
        initLanguageList();
        initNameToCodeMap();
    }

    /**
     * For example "Esperanto" gives "ES", while null or a one-character string gives "??".
     */
    public static String abbreviateCode(String s) {
        if (s != null && s.length() >= 2) {
            return s.substring(0, 2).toUpperCase();
        }
        return "??";
    }

    public static Language createLanguage(String language) {
        // A switch on a null String would throw NullPointerException, so null is turned away
        // first.
        if (language == null) return null;
        // Matching is exact and case-sensitive, so "english" falls to default and returns null.
        switch (language) {
            case "English":
                return new Language("EN", "English", R.xml.kb_en, R.xml.kb_en_shift);
            case "Russian":
                return new Language("RU", "Russian", R.xml.kb_ru, R.xml.kb_ru_shift);
            case "Ukrainian":
                return new Language("UK", "Ukrainian", R.xml.kb_uk, R.xml.kb_uk_shift);
            case "German":
                return new Language("DE", "German", R.xml.kb_ge, R.xml.kb_ge_shift);
            case "Afrikaans":
                return new Language("AF", "Afrikaans", R.xml.kb_af, R.xml.kb_af_shift);
            case "Italian":
                return new Language("IT", "Italian", R.xml.kb_it, R.xml.kb_it_shift);
            case "Polish":
                return new Language("PL", "Polish", R.xml.kb_pl, R.xml.kb_pl_shift);
            case "Portuguese":
                return new Language("PT", "Portuguese", R.xml.kb_pt, R.xml.kb_pt_shift);
            case "Swedish":
                return new Language("SV", "Swedish", R.xml.kb_sv, R.xml.kb_sv_shift);
            case "Arabic":
                // Arabic uses the same XML for both layouts, so shift shows the same keys.
                return new Language("AR", "Arabic", R.xml.kb_ar, R.xml.kb_ar);
            case "Danish":
                return new Language("DA", "Danish", R.xml.kb_da, R.xml.kb_da_shift);
            case "French":
                return new Language("FR", "French", R.xml.kb_fr, R.xml.kb_fr_shift);
            case "Hungarian":
                return new Language("HU", "Hungarian", R.xml.kb_hu, R.xml.kb_hu_shift);
            case "Latvian":
                return new Language("LV", "Latvian", R.xml.kb_lv, R.xml.kb_lv_shift);
            case "Bulgarian":
                return new Language("BG", "Bulgarian", R.xml.kb_bg, R.xml.kb_bg_shift);
            case "Croatian":
                return new Language("HR", "Croatian", R.xml.kb_hr, R.xml.kb_hr_shift);
            case "Icelandic":
                return new Language("IS", "Icelandic", R.xml.kb_is, R.xml.kb_is_shift);
            case "Kazakh":
                return new Language("KK", "Kazakh", R.xml.kb_kk, R.xml.kb_kk_shift);
            case "Macedonian":
                return new Language("MK", "Macedonian", R.xml.kb_mk, R.xml.kb_mk_shift);
            case "Slovenian":
                return new Language("SL", "Slovenian", R.xml.kb_sl, R.xml.kb_sl_shift);
            case "Turkish":
                return new Language("TR", "Turkish", R.xml.kb_tr, R.xml.kb_tr_shift);
            case "Romanian":
                return new Language("RO", "Romanian", R.xml.kb_ro, R.xml.kb_ro_shift);
            case "Greek":
                return new Language("EL", "Greek", R.xml.kb_el, R.xml.kb_el_shift);
            case "Spanish":
                // "es" is given in lower case, but the constructor lower-cases every code, so this
                // result matches the others.
                return new Language("es", "Spanish", R.xml.kb_es, R.xml.kb_es_shift);
            default:
                return null;
        }
    }

    /**
     * Unknown names become a name-only Language with an upper-case abbreviated code and resource
     * ids of 0. A null name gives name null and code "??".
     */
    public static Language languageOf(String language) {
        Language lang = createLanguage(language);
        if (lang == null)
            return new Language(language);

        return lang;
    }

    /**
     * Each explicit index equals the current list size, so every add appends. Index order is
     * therefore the order shown to users, with English at 0.
     */
    private static void initLanguageList() {
        if (!languageList.isEmpty())
            return;
        languageList.add(0, new Language("English", R.xml.kb_en, R.xml.kb_en_shift));
        languageList.add(1, new Language("Russian", R.xml.kb_ru, R.xml.kb_ru_shift));
        languageList.add(2, new Language("Ukrainian", R.xml.kb_uk, R.xml.kb_uk_shift));
        languageList.add(3, new Language("German", R.xml.kb_ge, R.xml.kb_ge_shift));
        languageList.add(4, new Language("Afrikaans", R.xml.kb_af, R.xml.kb_af_shift));
        languageList.add(5, new Language("Italian", R.xml.kb_it, R.xml.kb_it_shift));
        languageList.add(6, new Language("Polish", R.xml.kb_pl, R.xml.kb_pl_shift));
        languageList.add(7, new Language("Portuguese", R.xml.kb_pt, R.xml.kb_pt_shift));
        languageList.add(8, new Language("Swedish", R.xml.kb_sv, R.xml.kb_sv_shift));
        languageList.add(9, new Language("Arabic", R.xml.kb_ar, R.xml.kb_ar));
        languageList.add(10, new Language("Danish", R.xml.kb_da, R.xml.kb_da_shift));
        languageList.add(11, new Language("French", R.xml.kb_fr, R.xml.kb_fr_shift));
        languageList.add(12, new Language("Hungarian", R.xml.kb_hu, R.xml.kb_hu_shift));
        languageList.add(13, new Language("Latvian", R.xml.kb_lv, R.xml.kb_lv_shift));
        languageList.add(14, new Language("Bulgarian", R.xml.kb_bg, R.xml.kb_bg_shift));
        languageList.add(15, new Language("Croatian", R.xml.kb_hr, R.xml.kb_hr_shift));
        languageList.add(16, new Language("Icelandic", R.xml.kb_is, R.xml.kb_is_shift));
        languageList.add(17, new Language("Kazakh", R.xml.kb_kk, R.xml.kb_kk_shift));
        languageList.add(18, new Language("Macedonian", R.xml.kb_mk, R.xml.kb_mk_shift));
        languageList.add(19, new Language("Slovenian", R.xml.kb_sl, R.xml.kb_sl_shift));
        languageList.add(20, new Language("Turkish", R.xml.kb_tr, R.xml.kb_tr_shift));
        languageList.add(21, new Language("Romanian", R.xml.kb_ro, R.xml.kb_ro_shift));
        languageList.add(22, new Language("Greek", R.xml.kb_el, R.xml.kb_el_shift));
        languageList.add(23, new Language("Spanish", R.xml.kb_es, R.xml.kb_es_shift));
    }

    /**
     * Insertion order here does not matter, because the TreeMap keeps keys sorted.
     */
    private static void initNameToCodeMap() {
        if (!nameToCodeMap.isEmpty())
            return;
        nameToCodeMap.put("English".toLowerCase(), "EN".toLowerCase());
        nameToCodeMap.put("Russian".toLowerCase(), "RU".toLowerCase());
        nameToCodeMap.put("Ukrainian".toLowerCase(), "UK".toLowerCase());
        nameToCodeMap.put("German".toLowerCase(), "DE".toLowerCase());
        nameToCodeMap.put("Afrikaans".toLowerCase(), "AF".toLowerCase());
        nameToCodeMap.put("Italian".toLowerCase(), "IT".toLowerCase());
        nameToCodeMap.put("Polish".toLowerCase(), "PL".toLowerCase());
        nameToCodeMap.put("Portuguese".toLowerCase(), "PT".toLowerCase());
        nameToCodeMap.put("Swedish".toLowerCase(), "SV".toLowerCase());
        nameToCodeMap.put("Arabic".toLowerCase(), "AR".toLowerCase());
        nameToCodeMap.put("Danish".toLowerCase(), "DA".toLowerCase());
        nameToCodeMap.put("French".toLowerCase(), "FR".toLowerCase());
        nameToCodeMap.put("Hungarian".toLowerCase(), "HU".toLowerCase());
        nameToCodeMap.put("Latvian".toLowerCase(), "LV".toLowerCase());
        nameToCodeMap.put("Bulgarian".toLowerCase(), "BG".toLowerCase());
        nameToCodeMap.put("Croatian".toLowerCase(), "HR".toLowerCase());
        nameToCodeMap.put("Icelandic".toLowerCase(), "IS".toLowerCase());
        nameToCodeMap.put("Kazakh".toLowerCase(), "KK".toLowerCase());
        nameToCodeMap.put("Macedonian".toLowerCase(), "MK".toLowerCase());
        nameToCodeMap.put("Turkish".toLowerCase(), "TR".toLowerCase());
        nameToCodeMap.put("Greek".toLowerCase(), "EL".toLowerCase());
        nameToCodeMap.put("Slovenian".toLowerCase(), "SL".toLowerCase());
        nameToCodeMap.put("Romanian".toLowerCase(), "RO".toLowerCase());
        nameToCodeMap.put("Spanish".toLowerCase(), "es".toLowerCase());
    }

    /**
     * Returns the shared static list itself, so any change a caller makes is seen everywhere.
     */
    public ArrayList<Language> getLanguageList() {
        return languageList;
    }

    // Get label of all languages.
    public String[] getLanguageNames() {
        return getLanguageNameArray(null);
    }

    /**
     * Builds an array of the language names in list order, so names[0] is "English".
     */
    public String[] getLanguageNameArray(String language) {
        String[] names = new String[languageList.size()];
        for (int i = 0; i < languageList.size(); i++) {
            names[i] = languageList.get(i).name;
        }
        return names;
    }

    /**
     * Linear scan that returns the list's own entry, whose code is null, or null when nothing
     * matches.
     */
    public Language findLanguage(String langName) {
        if (langName == null) {
            return null;
        }
        for (Language lang : languageList) {
            // equalsIgnoreCase means "english" finds English here, unlike createLanguage.
            if (langName.equalsIgnoreCase(lang.name)) {
                return lang;
            }
        }
        return null;
    }
}
