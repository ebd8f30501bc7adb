/*
 * Builds a new ConsentSDK, configured with the privacy policy address and the publisher id, on
 * every call; ConsentActivity runs its consent check on the result.
 */
package britebex.cosysaykeyboard.consent;

import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;

/**
 * Factory to help creating the consent form
 */
public class ConsentFormFactory {

    static public ConsentSDK createForm(Context context) {
        ConsentSDK.Builder info = new ConsentSDK.Builder(context);
        info.addPrivacyPolicy("https://keyboard-vendor.example/eula-android.html");
        info.addPublisherId("pub-0000000000000000");

        return info.build();
    }

}
