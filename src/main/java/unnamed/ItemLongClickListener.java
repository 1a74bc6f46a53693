package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.garsator.player.Activities.Main;
import com.garsator.player.R;
import com.google.gson.Gson;

/**
 * A long press on a saved entry offers to delete it; confirming removes it from the "list"
 * setting and reloads the screen.
 */
public final class ItemLongClickListener implements View.OnLongClickListener, DialogInterface.OnClickListener {
    public final Main main;
    public final Main.MainItemHolder holder;
    public final int position;

    public ItemLongClickListener(Main main, Main.MainItemHolder holder, int position) {
        this.main = main;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        new AlertDialog.Builder(main)
                .setMessage(holder.nameView.getText())
                .setPositiveButton(R.string.delete, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // items may be a search result, so the entry is removed from the full list by equality.
        main.history.remove(main.items.get(position));
        main.preferences.preferences.edit().putString("list", new Gson().toJson(main.history)).apply();
        main.loadList();
    }
}
