package britebex.cosysaykeyboard.consent;

import android.content.Context;

import e.b.a.a;

/**
 * Factory to help creating the consent form
 */
public class ConsentFormFactory {

    /**
     * Returns a new form on each call, built from the fixed URL and publisher id.
     */
    static public a createForm(Context context) {
        a.f_2 info = new a.f_2(context);
        info.a("https://keyboard-vendor.example/eula-android.html");
        info.b("pub-0000000000000000");

        a consentForm = info.c();
        return consentForm;
    }

}
