/*
 * Holds the setup screen's required-step mask and its observed state in LiveData. Bit 1 means
 * enabled, bit 2 default and bit 4 permission editor visited. refreshState rebuilds the first two
 * bits from the system, and addStatus adds bit 4.
 */
package britebex.cosysaykeyboard.ui.setup;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import britebex.cosysaykeyboard.util2.KeyboardUtils;

public class SetupViewModel extends ViewModel {

    /**
     * Despite the name, this is the mask of required steps; ORing in markStepDone makes repeated
     * calls harmless.
     */
    private int doneSteps = 0;
    private MutableLiveData<Integer> state = new MutableLiveData<>();


    public SetupViewModel() {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void markStepDone(int step) {
        this.doneSteps|= step;
    }

    public void addStatus(int status) {
        int currentState = this.getState();
        this.setState(currentState | status);
    }

    public boolean isAllDone() {
        int currentState = getState();
        // Requires exact equality: a required mask of 7 with state 3 is not done until bit 4
        // arrives.
        return doneSteps == currentState;
    }

    public boolean hasStep(int step) {
        return (doneSteps & step) != 0;
    }

    public int getNextStep() {
        return KeyboardUtils.countSetBits(getState());
    }

    public int getState() {
        Integer val = state.getValue();
        return val != null ? val : 0;
    }

    public LiveData<Integer> getStateLiveData() {
        return state;
    }

    public void refreshState(Context context) {

        boolean isDefault = KeyboardUtils.isDefaultInputMethodSet(context);

        int state = 0;

        if(isDefault) {
            // A default keyboard counts as both enabled and default, giving 3.
            state = 3;
        } else if(KeyboardUtils.isInputMethodEnabled(context)) {
            state = 1;
        }

        boolean firstAssign = this.state.getValue() == null; //no value assigned yet
        System.out.println("call loadKeyboardState, firstAssign:" + firstAssign);

        if(firstAssign){
            this.setState(state);
        } else {
            int currentState = this.getState();
            //preserve bit 4 of the current state
            if(currentState != state) {
                // Example: state 5, then the keyboard becomes default, gives 3 | 4 = 7.
                this.setState(state | (currentState & 4));
            }

        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setState(int state) {
        this.state.setValue(state);
    }

}
