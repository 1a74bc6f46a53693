package com.garsator.player.Activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garsator.player.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppPreferences;
import unnamed.FocusListener;
import unnamed.ViewUtils;

/**
 * Adds a link to the saved list: title, link, and the user agent and referer it is played with.
 */
public class AddLink extends AppCompatActivity {

    public EditText titleInput, linkInput, userAgentInput, refererInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_link);
        this.titleInput = findViewById(R.id.add_title);
        this.linkInput = findViewById(R.id.add_url);
        this.userAgentInput = findViewById(R.id.add_user_agent);
        this.refererInput = findViewById(R.id.add_referer);
        for (EditText input : new EditText[]{titleInput, linkInput, userAgentInput, refererInput}) {
            input.setOnFocusChangeListener(new FocusListener(this, 1));
        }
        findViewById(R.id.add_save).setOnClickListener(v -> save());
    }

    /**
     * An empty link is refused with a toast and nothing is saved. Headers hold only the non-empty
     * parts, as "name=value" entries joined by '|'.
     */
    public final void save() {
        String link = linkInput.getText().toString().trim();
        if (link.equals("")) {
            new ViewUtils(this).showToast(getString(R.string.empty_link));
            return;
        }
        AppPreferences preferences = new AppPreferences(this);
        ArrayList<HashMap<String, Object>> list = new Gson().fromJson(preferences.getString("list", "[]"), new MainItemListTypeToken().getType());
        if (list == null) list = new ArrayList<>();
        String title = titleInput.getText().toString().trim();
        String userAgent = userAgentInput.getText().toString().trim();
        String referer = refererInput.getText().toString().trim();
        ArrayList<String> headers = new ArrayList<>();
        if (!userAgent.equals("")) headers.add("User-Agent=" + userAgent);
        if (!referer.equals("")) headers.add("Referer=" + referer);
        HashMap<String, Object> item = new HashMap<>();
        item.put("name", title.equals("") ? link : title);
        item.put("url", link);
        item.put("mimeType", ViewUtils.extractExtension(link));
        item.put("logo", "");
        item.put("headers", String.join("|", headers));
        list.add(item);
        preferences.preferences.edit().putString("list", new Gson().toJson(list)).apply();
        finish();
    }
}
