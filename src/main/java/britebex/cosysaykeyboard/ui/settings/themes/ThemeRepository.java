/*
 * Supplies the built-in keyboard themes as LiveData. getDefaultThemes builds a fixed list that
 * pairs each preview drawable with its style resource, and getThemes publishes that list from a
 * background executor. The first getThemes call on an instance schedules the load and returns the
 * LiveData at once, so observers get nothing until the posted list arrives on the main thread. The
 * LiveData belongs to the instance, so every new repository, like the one ChristmasThemeDialog
 * creates each time, runs its own load.
 */
package britebex.cosysaykeyboard.ui.settings.themes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import britebex.cosysaykeyboard.util2.ThreadUtils;
import britebex.keyboard.R;

import java.util.Arrays;
import java.util.List;

public class ThemeRepository {

    /**
     * Stays without a value until the first background load posts the list, which is what
     * getThemes checks to decide whether to load.
     */
    private MutableLiveData<List<ThemeEntry>> themesLiveData = new MutableLiveData<>();

    public ThemeRepository() {

    }

    /**
     * Builds a new list of 40 entries on each call, ordered from theme_40 down to theme_1;
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<ThemeEntry> getDefaultThemes() {
        return Arrays.asList(
                new ThemeEntry(R.drawable.theme_40, R.style.KeyboardThemeThemeBlackClasicCuRamca),
                new ThemeEntry(R.drawable.theme_39, R.style.KeyboardThemeThemeBlackClasicDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_38, R.style.KeyboardThemeThemeBlackClasicDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_37, R.style.KeyboardThemeThemeBlackClasicFaraRamca),
                new ThemeEntry(R.drawable.theme_36, R.style.KeyboardThemeThemeBlackVioletCuRamca),
                new ThemeEntry(R.drawable.theme_35, R.style.KeyboardThemeThemeBlackVioletDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_34, R.style.KeyboardThemeThemeBlackVioletDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_33, R.style.KeyboardThemeThemeBlackVioletFaraRamca),
                new ThemeEntry(R.drawable.theme_32, R.style.KeyboardThemeThemeBlueCuRamca),
                new ThemeEntry(R.drawable.theme_31, R.style.KeyboardThemeThemeBlueFaraRamca),
                new ThemeEntry(R.drawable.theme_30, R.style.KeyboardThemeThemeBlueMaiDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_29, R.style.KeyboardThemeThemeBlueMaiDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_28, R.style.KeyboardThemeThemeGrayClasic2CuRamca),
                new ThemeEntry(R.drawable.theme_27, R.style.KeyboardThemeThemeGrayClasic2FaraRamca),
                new ThemeEntry(R.drawable.theme_26, R.style.KeyboardThemeThemeGrayClasic2MaiDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_25, R.style.KeyboardThemeThemeGrayClasic2MaiDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_24, R.style.KeyboardThemeThemeGrayClasicCuRamca),
                new ThemeEntry(R.drawable.theme_23, R.style.KeyboardThemeThemeGrayClasicDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_22, R.style.KeyboardThemeThemeGrayClasicDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_21, R.style.KeyboardThemeThemeGrayClasicFaraRamca),
                new ThemeEntry(R.drawable.theme_20, R.style.KeyboardThemeThemeGrayIarkieDeschis),
                new ThemeEntry(R.drawable.theme_19, R.style.KeyboardThemeThemeGrayIarkieDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_18, R.style.KeyboardThemeThemeGrayIarkieMaiDeschis),
                new ThemeEntry(R.drawable.theme_17, R.style.KeyboardThemeThemeGrayIarkieMaiDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_16, R.style.KeyboardThemeThemeGreenCuRamca),
                new ThemeEntry(R.drawable.theme_15, R.style.KeyboardThemeThemeGreenFaraRamca),
                new ThemeEntry(R.drawable.theme_14, R.style.KeyboardThemeThemeGreenMaiDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_13, R.style.KeyboardThemeThemeGreenMaiDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_12, R.style.KeyboardThemeThemeRedClasicCuRamca),
                new ThemeEntry(R.drawable.theme_11, R.style.KeyboardThemeThemeRedClasicDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_10, R.style.KeyboardThemeThemeRedClasicDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_9, R.style.KeyboardThemeThemeRedClasicRedFaraRamca),
                new ThemeEntry(R.drawable.theme_8, R.style.KeyboardThemeThemeRedCuRamca),
                new ThemeEntry(R.drawable.theme_7, R.style.KeyboardThemeThemeRedDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_6, R.style.KeyboardThemeThemeRedDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_5, R.style.KeyboardThemeThemeRedFaraRamca),
                new ThemeEntry(R.drawable.theme_4, R.style.KeyboardThemeThemeWhiteYelowCuRamca),
                new ThemeEntry(R.drawable.theme_3, R.style.KeyboardThemeThemeWhiteYelowDeschisCuRamca),
                new ThemeEntry(R.drawable.theme_2, R.style.KeyboardThemeThemeWhiteYelowDeschisFaraRamca),
                new ThemeEntry(R.drawable.theme_1, R.style.KeyboardThemeThemeWhiteYelowFaraRamca));

    }

    public LiveData<List<ThemeEntry>> getThemes() {
        // The check sees only values already delivered, so calls made before the first post lands
        // each queue another load of the same list.
        if (themesLiveData.getValue() == null) {
            // Builds the list on the shared executor in ThreadUtils instead of the caller's
            // thread.
            ThreadUtils.executor.execute(() -> {

                // postValue is required here because this runs off the main thread, where setValue
                // would throw; the value is delivered to observers on the main thread.
                themesLiveData.postValue(getDefaultThemes());
            });
        }
        // Returned as read-only LiveData so callers can observe the list but cannot set it.
        return themesLiveData;
    }
}
