package britebex.cosysaykeyboard.ui.backtranslate;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import britebex.cosysaykeyboard.event.KeyboardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusActivity extends AppCompatActivity {

    @Override
    protected void onStart(){
        super.onStart();
        // register in onStart is paired with unregister in onStop, so the pairing follows the
        // activity's visible lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EventBusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    // Sticky: the success that this screen was opened for comes before it registers.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onKeyboardEvent(KeyboardEvent event) {
        if (event == KeyboardEvent.ON_SUCCESS_BACK_TRANSLATE) {
            EventBus.getDefault().removeStickyEvent(event);
            finish();
        }
    }
}
