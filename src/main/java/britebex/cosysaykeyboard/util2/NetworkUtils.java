package britebex.cosysaykeyboard.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class with utility methods for network.
 */
public class NetworkUtils {

    /**
     * Checks if a network is available.
     *
     * @param pContext context of the app
     * @return true if network available
     */
    public static boolean isNetworkAvailable(Context pContext) {
        // A null context returns false.
        if (pContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

            // True as soon as any network reports connected. An empty list returns false.
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
