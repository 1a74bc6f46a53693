package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsator.player.Activities.Main;

/**
 * Drawer clicks: kind 0 writes a mail to the "gmail" address, 1 tiktok.
 */
public final class MainActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MainActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Main main = (Main) this.target;
        switch (this.kind) {
            case 0:
                try {
                    main.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + main.preferences.getString("gmail", ""))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                main.openUrl(main.preferences.getString("tiktok", null));
                return;
        }
    }
}
