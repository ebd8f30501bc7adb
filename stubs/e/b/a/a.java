// Stand-in for the ad-consent helper that the app calls as e.b.a.a (a form over an ad consent
// service), which is not rebuilt. It places every user outside the EEA: no consent is asked for,
// and ads are requested non-personalized.
package e.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class a {

    /** The consent check's answer: whether the user must be asked. */
    public interface g_2 {
        void a(boolean consentRequired);
    }

    /** The consent request's answer: shown as a dialog, and the choice (1, 0, or -1 on error). */
    public abstract static class i_2 {
        public abstract void a(boolean fromDialog, int choice);
    }

    /** Builds a form from the privacy policy's address and the publisher id. */
    public static class f_2 {
        private final Context context;

        public f_2(Context context) {
            this.context = context;
        }

        public void a(String privacyPolicyUrl) {
        }

        public void b(String publisherId) {
        }

        public a c() {
            return new a(context);
        }
    }

    private final Context context;

    private a(Context context) {
        this.context = context;
    }

    public void i(g_2 callback) {
        callback.a(r(context));
    }

    public void s(i_2 callback) {
        callback.a(false, p(context) ? 1 : 0);
    }

    public static AdRequest l(Context context) {
        return new AdRequest.Builder().build();
    }

    public static boolean p(Context context) {
        return false;
    }

    public static boolean r(Context context) {
        return false;
    }
}
