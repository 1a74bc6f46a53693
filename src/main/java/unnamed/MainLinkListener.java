package unnamed;

import android.content.Intent;
import android.view.View;

import com.garsator.player.Activities.Main;

/**
 * Drawer clicks: kind 0 facebook, 1 share (the "share" text through the system chooser),
 * 2 privacy.
 */
public final class MainLinkListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MainLinkListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Main main = (Main) this.target;
        switch (this.kind) {
            case 0:
                main.openUrl(main.preferences.getString("facebook", null));
                return;
            case 1:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, main.preferences.getString("share", ""));
                main.startActivity(Intent.createChooser(share, null));
                return;
            default:
                main.openUrl(main.preferences.getString("privacy", null));
                return;
        }
    }
}
