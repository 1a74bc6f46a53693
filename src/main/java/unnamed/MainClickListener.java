package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.garsator.player.Activities.AddLink;
import com.garsator.player.Activities.Main;

/**
 * Main's clicks: kind 0 the "+" card opens AddLink, 1 telegram, 2 web, 3 the menu icon opens or
 * closes the drawer.
 */
public final class MainClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MainClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Main main = (Main) this.target;
        switch (this.kind) {
            case 0:
                main.startActivity(new Intent(main, AddLink.class));
                return;
            case 1:
                main.openUrl(main.preferences.getString("telegram", null));
                return;
            case 2:
                main.openUrl(main.preferences.getString("web", null));
                return;
            default:
                if (main.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    main.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    main.drawerLayout.openDrawer(GravityCompat.START);
                }
                return;
        }
    }
}
