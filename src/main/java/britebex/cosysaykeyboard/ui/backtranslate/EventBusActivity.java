package britebex.cosysaykeyboard.ui.backtranslate;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusActivity extends AppCompatActivity {

    @Override
    protected void onStart(){
        super.onStart();
        // p() in onStart is paired with r() in onStop, so the pairing follows the activity's
        // visible lifetime.
        EventBus.getDefault().p(this);
    }
    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().r(this);
    }

    public static void start(Context context) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent() {}
}
