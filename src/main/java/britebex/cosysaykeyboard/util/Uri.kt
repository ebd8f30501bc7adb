/*
 * Builds an android.resource URI from a resource id.
 */
package britebex.cosysaykeyboard.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

fun getResourceUri(context: Context, resId: Int): Uri {
  val resources = context.resources
  return Uri.Builder()
    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
    .authority(resources.getResourcePackageName(resId))
    .appendPath(resources.getResourceTypeName(resId))
    .appendPath(resources.getResourceEntryName(resId))
    .build()
}
