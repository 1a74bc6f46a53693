package unnamed;

import android.content.Intent;
import android.view.View;

import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.ePlayer;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;

/**
 * A tap on a saved entry (kind 0) plays it in ePlayer as its one server.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Main main;
    public final HashMap<String, Object> item;
    public final int kind;

    public ItemClickListener(Main main, HashMap<String, Object> item, int kind) {
        this.main = main;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        main.startActivity(new Intent(main, ePlayer.class)
                .putExtra("servers_s", new Gson().toJson(Collections.singletonList(item))));
    }
}
