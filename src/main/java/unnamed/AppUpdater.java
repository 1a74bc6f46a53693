package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsator.player.R;

/**
 * Shows the update notice when the settings name a version other than the installed one.
 */
public final class AppUpdater {
    public final Activity activity;
    public final AppPreferences prefs;
    public AlertDialog dialog;
    public String url = "";

    public AppUpdater(Activity activity) {
        this.activity = activity;
        this.prefs = new AppPreferences(activity);
    }

    /**
     * A blank version or the installed one shows nothing. OK opens url; with force the notice
     * cannot be cancelled and has no cancel button.
     */
    public void checkVersion(String version, String message, String url, boolean force) {
        if (version == null || version.trim().equals("") || version.equals(installedVersion())) return;
        this.url = url;
        dialog = new AlertDialog.Builder(activity).create();
        View dialogView = activity.getLayoutInflater().inflate(R.layout.simple_dialog, null);
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.update_title);
        ((TextView) dialogView.findViewById(R.id.dialog_message)).setText(message);
        Button okButton = dialogView.findViewById(R.id.dialog_button_ok);
        Button cancelButton = dialogView.findViewById(R.id.dialog_button_cancel);
        ViewUtils.applyClickEffect(okButton, 0, 0);
        ViewUtils.applyClickEffect(cancelButton, 0, 0);
        okButton.setOnClickListener(new DialogClickListener(this, 0));
        cancelButton.setOnClickListener(new DialogClickListener(this, 1));
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        dialog.setCancelable(!force);
        dialog.setView(dialogView);
        dialog.show();
    }

    public String installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
