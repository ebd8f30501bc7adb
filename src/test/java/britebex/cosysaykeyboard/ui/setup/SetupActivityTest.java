package britebex.cosysaykeyboard.ui.setup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void opensOnTheFirstStepWhileTheKeyboardIsOff() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tv_status_title);
        assertEquals(activity.getString(R.string.setup_keyboard_step_0_title), title.getText().toString());
    }
}
