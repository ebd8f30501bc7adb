package britebex.cosysaykeyboard.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "On message receive : " + remoteMessage.f());
        Log.d("FirebaseMessageService", "message data: " + remoteMessage.d());
        // Any exception thrown while building this line is swallowed, so logging never ends the
        // handler abnormally.
        try {
            Log.d("FirebaseMessageService", "message full: " + remoteMessage.h().c() + "/" + remoteMessage.h().a());
        } catch (Exception e) {
            // ignore
        }
    }

}
