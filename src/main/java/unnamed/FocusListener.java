/*
 * Focus-change listener whose kind selects one of two actions, ignoring which view changed and
 * whether focus was gained or lost.
 */
package unnamed;

import android.view.View;

import com.garsator.player.Activities.AddLink;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                // Kind 0 re-applies the filter controller's current state.
                FilterController filterController = (FilterController) this.target;
                filterController.applyState(filterController.currentState());
                return;
            // Any other kind sets selection position 0 on each of four AddLink input fields.
            default:
                AddLink addLink = (AddLink) this.target;
                addLink.titleInput.setSelection(0);
                addLink.linkInput.setSelection(0);
                addLink.userAgentInput.setSelection(0);
                addLink.refererInput.setSelection(0);
                return;
        }
    }
}
