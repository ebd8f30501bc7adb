/*
 * Gson type token that captures List<ThemeModel> for deserializing theme lists.
 */
package britebex.cosysaykeyboard.theme

import com.google.gson.reflect.TypeToken
import britebex.cosysaykeyboard.theme.model.ThemeModel

class ThemePreviewTypeToken internal constructor() : TypeToken<List<ThemeModel>>() {
}
