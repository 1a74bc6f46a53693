package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsator.player.Activities.Main;

/**
 * Buttons of the notices: kind 0 opens the update link, 1 dismisses the update notice, 3 (OK of
 * the maintenance notice) closes the app.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppUpdater updater = (AppUpdater) this.target;
                try {
                    updater.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updater.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                ((AppUpdater) this.target).dialog.dismiss();
                return;
            default:
                ((Main) this.target).finishAffinity();
                return;
        }
    }
}
