/*
 * Main screen that lists saved entries, read as JSON from preferences, with a side drawer of icon
 * buttons, a search field and a banner container. onCreate creates the helpers, binds the views,
 * wires the listeners and checks for an update. If stored update data asks for it, onCreate also
 * shows a warning dialog that cannot be cancelled, then runs a background task. onResume calls
 * loadList, which parses the stored "list" JSON again into items and history and refreshes the
 * RecyclerView. MainListAdapter reads items directly, and bindItemView fills each MainItemHolder.
 * Back presses use exitPending to make leaving the app take two presses.
 */
package com.garsator.player.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garsator.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityTask;
import unnamed.AppPreferences;
import unnamed.AppUpdater;
import unnamed.BackgroundTask;
import unnamed.DialogClickListener;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.MainActionListener;
import unnamed.MainClickListener;
import unnamed.MainLinkListener;
import unnamed.NetworkUtils;
import unnamed.SearchQueryListener;
import unnamed.TaskCallback;
import unnamed.ViewUtils;
import unnamed.WindowUtils;

public class Main extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Created on the first loadList and reused on later resumes, so the RecyclerView keeps a
     * single adapter instance.
     */
    public MainListAdapter adapter;
    /**
     * Main-looper handler shared by the background task setup and the delayed task posted on each
     * back press.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameLayout adContainer;
    public CardView addLinkCard;
    public ProgressBar progressBar;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public RecyclerView itemList;
    /**
     * Replaced by a new list on every loadList instead of being edited in place. This works
     * because the adapter reads Main.this.items at count and bind time, not a stored copy.
     */
    public ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Parsed from the same "list" JSON as items, so both start with equal contents but are
     * separate list objects.
     */
    public ArrayList<HashMap<String, Object>> history = new ArrayList<>();
    public androidx.appcompat.widget.SearchView searchView;
    /**
     * Built once with a span count of 1, which gives a single-column list, then reused on each
     * loadList.
     */
    public GridLayoutManager gridLayoutManager = null;
    public ImageView openMenuIcon, tiktokIcon, shareIcon, webIcon, gmailIcon, facebookIcon, telegramIcon, privacyIcon;
    public DrawerLayout drawerLayout;
    public ViewUtils viewUtils;
    public AppPreferences preferences;
    public LinearLayout drawerParent;
    public NetworkUtils adManager;
    public AppUpdater appUpdater;
    public AlertDialog loading_dialog;
    /**
     * Set true by the first back press. A back press that finds it already true closes the whole
     * task.
     */
    public boolean exitPending = false;

    @Override
    public final void finish() {
        // The named transition is applied right after super.finish, so it affects how this
        // activity closes.
        super.finish();
        NetworkUtils.applyTransition(this, "fadein-to-fadeout");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Helpers are built before any view lookup because later steps such as the banner, the
        // update check and the preferences reads depend on them.
        this.viewUtils = new ViewUtils(this);
        this.appUpdater = new AppUpdater(this);
        this.adManager = NetworkUtils.getInstance(this);
        this.preferences = new AppPreferences(this);
        this.loading_dialog = new AlertDialog.Builder(this).create();
        new Thread(new ActivityTask(this, 14)).start();

        LinearLayout parentView = findViewById(R.id.main_parent);
        this.itemList = findViewById(R.id.main_list);
        this.progressBar = findViewById(R.id.main_progress);
        this.searchView = findViewById(R.id.main_search_view);
        this.drawerLayout = findViewById(R.id.main_drawer);
        this.openMenuIcon = findViewById(R.id.main_open_menu);
        this.adContainer = findViewById(R.id.main_adview);
        this.addLinkCard = findViewById(R.id.main_addlink);

        // The drawer's panel and icons are looked up inside drawerLayout's own view tree.
        this.drawerParent = drawerLayout.findViewById(R.id.drawer_parent);
        this.facebookIcon = drawerLayout.findViewById(R.id.drawer_facebook);
        this.privacyIcon = drawerLayout.findViewById(R.id.drawer_privacy);
        this.telegramIcon = drawerLayout.findViewById(R.id.drawer_telegram);
        this.gmailIcon = drawerLayout.findViewById(R.id.drawer_gmail);
        this.shareIcon = drawerLayout.findViewById(R.id.drawer_share);
        this.webIcon = drawerLayout.findViewById(R.id.drawer_web);
        this.tiktokIcon= drawerLayout.findViewById(R.id.drawer_tiktok);



        // A radius of 360 on the small menu icon makes its press effect fully rounded.
        ViewUtils.applyClickEffect(this.openMenuIcon, 360, Color.TRANSPARENT);

        // MainDrawerListener swaps the menu icon between its open and closed images. A second,
        // empty drawer listener is added further down.
        drawerLayout.addDrawerListener(new MainDrawerListener());

        this.openMenuIcon.setOnClickListener(new MainClickListener(this, 3));

        WindowUtils.setup(this);

        // The add-link card and its first child both get a 360 radius, so the card looks like a
        // pill or circle, black outside and transparent inside.
        ViewUtils.setRoundedBackground(addLinkCard, 360, Color.BLACK);
        ViewUtils.applyClickEffect(addLinkCard, Color.BLACK, Color.BLACK);
        ViewUtils.setRoundedBackground(addLinkCard.getChildAt(0), 360, Color.TRANSPARENT);

        // The SearchView's inner text field is reached through the appcompat id so its hint
        // colour, text colour and vertical centring can be set. The hint colour is given as a raw
        // ARGB int.
        EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setHintTextColor(-2302756);
        editText.setTextColor(Color.WHITE);
        editText.setGravity(Gravity.CENTER_VERTICAL);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // The banner is requested only after the search listener is attached. It is placed into
        // adContainer.
        adManager.showBanner(adContainer);

        this.addLinkCard.setOnClickListener(new MainClickListener(this, 0));

        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable reads the radii as four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. So only the two right-hand corners are rounded, by 20 px.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 20, 20, 20, 20, 0, 0});
        gradientDrawable.setColor(Color.WHITE);
        drawerParent.setBackground(gradientDrawable);

        // All seven drawer icons get the same transparent press effect before their own listeners
        // are set.
        for (ImageView view : new ImageView[]{
                this.facebookIcon, this.telegramIcon,
                this.gmailIcon, this.shareIcon, this.privacyIcon,
                this.webIcon,this.tiktokIcon
        }) {
            ViewUtils.applyClickEffect(view, Color.TRANSPARENT, Color.TRANSPARENT);

        }

        this.facebookIcon.setOnClickListener(new MainLinkListener(this, 0));

        this.telegramIcon.setOnClickListener(new MainClickListener(this, 1));

        this.gmailIcon.setOnClickListener(new MainActionListener(this, 0));

        this.shareIcon.setOnClickListener(new MainLinkListener(this, 1));

        this.webIcon.setOnClickListener(new MainClickListener(this, 2));

        this.tiktokIcon.setOnClickListener(new MainActionListener(this, 1));

        this.privacyIcon.setOnClickListener(new MainLinkListener(this, 2));

        this.drawerLayout.setFocusable(true);
        this.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {});

        // Each stored update field has a default: an empty string for version, message and url,
        // and true for force when the key has never been saved.
        appUpdater.checkVersion(preferences.getString("version", ""), preferences.getString("message", ""), preferences.getString("url", ""), preferences.getBoolean("force", true));

        // The warning dialog appears only when the updater's own preferences hold "prepare" as
        // true. It shows the message stored there and cannot be dismissed with back.
        if (appUpdater.prefs.getBoolean("prepare", false)) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_dialog, null);
            TextView titleView = dialogView.findViewById(R.id.dialog_title);
            TextView messageView = dialogView.findViewById(R.id.dialog_message);
            Button okButton = dialogView.findViewById(R.id.dialog_button_ok);
            Button cancelButton = dialogView.findViewById(R.id.dialog_button_cancel);
            // Only the OK button gets a click listener in this block. Both buttons get the same
            // press effect.
            ViewUtils.applyClickEffect(okButton, 0, 0);
            ViewUtils.applyClickEffect(cancelButton, 0, 0);
            titleView.setText(R.string.kayan_warinig);
            dialog.setCancelable(false);
            messageView.setText(appUpdater.prefs.getString("message", ""));
            // Each window change sits in its own try block, so if one fails (for example the
            // window is null) the other still runs and the dialog is still shown.
            try {
                dialog.getWindow().setWindowAnimations(R.style.Theme_KAYANPROPLAYER_DIALOG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dialog.getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setView(dialogView);
            dialog.show();
            okButton.setOnClickListener(new DialogClickListener(this, 3));
        }

        // The task gets the main-thread handler and callback 7 through setup before run is called.
        final BackgroundTask requestManager = new BackgroundTask();
        requestManager.setup(this, this.mainHandler, new TaskCallback(this, 7));

        requestManager.run();
    }

    @Override
    public final void onResume() {
        // The list is reloaded before super.onResume on every return to the foreground, including
        // right after onCreate. Changes saved by other screens are therefore picked up each time.
        loadList();
        super.onResume();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no activity can handle it, or the parse fails,
     * the exception is printed and nothing happens.
     */
    public final void openUrl(String url) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadList() {
        try {
            String json = preferences.getString("list", "[]");
            this.items = new Gson().fromJson(json, new MainItemListTypeToken().getType());
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.history = new Gson().fromJson(json, new MainHistoryListTypeToken().getType());
            if (this.history == null) {
                this.history = new ArrayList<>();
            }
            // The progress bar is hidden once parsing succeeds, even when the list is empty.
            this.progressBar.setVisibility(View.GONE);
            if (this.adapter == null) {
                this.adapter = new MainListAdapter();
            }
            if (this.gridLayoutManager == null) {
                this.gridLayoutManager = new GridLayoutManager(this, 1);
            }
            // The layout manager is set again on every call, but it is the same cached instance.
            this.itemList.setLayoutManager(this.gridLayoutManager);
            if (this.itemList.getAdapter() == null) {
                this.itemList.setAdapter(this.adapter);
            }
            // A full refresh is needed because items is a new list object each time and positions
            // can all change.
            if (this.itemList.getAdapter() != null) {
                this.itemList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            this.items = new ArrayList<>();
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // A task is posted two seconds ahead on every press. The first press (exitPending false)
        // only sets the flag and shows the toast. A second press that finds the flag true calls
        // finishAffinity, which closes every activity in the task.
        mainHandler.postDelayed(new ActivityTask(this, 10), 2000);
        if (exitPending) finishAffinity();
        exitPending = true;
        viewUtils.showToast("اضغط مرة اخرى للخروج");
    }

    /**
     * Static binder that fills a holder from one item map. The three text views are cleared first
     * because holders are recycled and a key missing from this item must not show an older item's
     * text. A key present with a null value throws, and the message is shown as a toast.
     */
    public static void bindItemView(Main context, HashMap<String, Object> item, MainItemHolder holder, final int position) {
        try {
            holder.nameView.setText("");
            holder.extensionView.setText("");
            holder.urlView.setText("");
            if (item.containsKey("name")) holder.nameView.setText(item.get("name").toString());
            if (item.containsKey("url")) holder.urlView.setText(item.get("url").toString());
            // The extension badge shows only when mimeType is present and non-empty. For example
            // "mp4" is shown and "" is hidden.
            if (item.containsKey("mimeType") && !item.get("mimeType").toString().equals("")) {
                holder.extensionView.setText(item.get("mimeType").toString());
                holder.extensionView.setVisibility(View.VISIBLE);
            } else {
                holder.extensionView.setVisibility(View.GONE);
            }
            if (item.containsKey("logo") && !item.get("logo").toString().trim().equals("")) {
                holder.logoView.setVisibility(View.VISIBLE);
                context.viewUtils.loadImage(item.get("logo").toString(), holder.logoView);
            } else {
                // An absent or empty logo hides the image; a recycled holder shows it again for an
                // item with a logo.
                holder.logoView.setVisibility(View.GONE);
            }

            // Outlines, backgrounds and the click effect are applied again on every bind, not once
            // per holder.
            holder.logoView.setClipToOutline(true);
            holder.nameView.setClipToOutline(true);
            ViewUtils.setRoundedBackground(holder.card, 20, Color.WHITE);
            ViewUtils.setRoundedBackground(holder.extensionView, 10, Color.BLACK);
            ViewUtils.applyClickEffect(holder.card, Color.WHITE, Color.WHITE);

            // Listeners are replaced on each bind. The click listener keeps the item map, and the
            // long-click listener keeps this holder and the position at bind time.
            holder.card.setOnClickListener(new ItemClickListener(context, item, 0));
            holder.card.setOnLongClickListener(new ItemLongClickListener(context, holder, position));
        } catch (Exception e) {
            context.viewUtils.showToast(e.getMessage());
        }
    }

    /**
     * Changes the menu icon only when its tag reads "drawer", ignoring case. Slide and state
     * changes are ignored.
     */
    public final class MainDrawerListener implements DrawerLayout.DrawerListener {
        @Override
        public final void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public final void onDrawerStateChanged(int newState) {

        }

        @Override
        public final void onDrawerOpened(View drawerView) {
            if (openMenuIcon.getTag() != null && openMenuIcon.getTag().toString().equalsIgnoreCase("drawer")) {
                openMenuIcon.setImageResource(R.drawable.ic_close);
            }
        }

        @Override
        public final void onDrawerClosed(View drawerView) {
            if (openMenuIcon.getTag() != null && openMenuIcon.getTag().toString().equalsIgnoreCase("drawer")) {
                openMenuIcon.setImageResource(R.drawable.ic_menu);
            }
        }
    }

    /**
     * Untyped adapter whose items come straight from the enclosing activity's items field.
     */
    public final class MainListAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            // Returns 0 while items is null, so the list draws empty instead of throwing.
            return Main.this.items != null ? Main.this.items.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MainItemHolder view = (MainItemHolder) holder;
            try {
                // An out-of-range position, which can happen if items is replaced between layout
                // passes, is caught and only logged.
                HashMap<String, Object> item = Main.this.items.get(position);
                bindItemView(Main.this, item, view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the row's root layout_* attributes are not
            // applied against the RecyclerView.
            return new MainItemHolder(inflater.inflate(R.layout.main_item_list, null));
        }
    }

    /**
     * Holds the row views found by id. Any missing id leaves its field null, and the resulting
     * error is caught in bindItemView.
     */
    public final class MainItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView urlView;
        public TextView extensionView;
        public ImageView logoView;
        public CardView card;

        public MainItemHolder(View itemView) {
            super(itemView);
            try {
                this.card = itemView.findViewById(R.id.card_parent);
                this.nameView = itemView.findViewById(R.id.item_name);
                this.urlView = itemView.findViewById(R.id.item_url);
                this.extensionView = itemView.findViewById(R.id.item_extension);
                this.logoView = itemView.findViewById(R.id.item_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
