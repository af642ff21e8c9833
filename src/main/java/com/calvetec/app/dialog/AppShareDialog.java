/*
 * Shows a list of apps the user can share to and sends the share through whichever app is tapped.
 * onCreateDialog copies the link, image URL, text and id from the fragment arguments into fields
 * that the inner view holders read when clicked. The list starts from the session's installed-app
 * list and can gain an Instagram entry when the caller asks for one. Each tap shares in a way that
 * depends on the target package, logs a SOCIAL_SHARE event tagged with the id, and closes the
 * dialog.
 */
package com.calvetec.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.pojo.InstalledApp;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class AppShareDialog extends DialogFragment {

    /**
     * Package-private and read by the view holder to tag the share event; it is set in
     * onCreateDialog before any row can be clicked.
     */
    String inspirationId;
    private String shareUrl;
    private String imageUrl;
    private String shareText;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        shareUrl = arguments.getString("url");
        imageUrl = arguments.getString("imageURL");
        inspirationId = arguments.getString("id");
        shareText = arguments.getString("text");
        // A missing key reads as 0, so Instagram is offered only when the caller passes exactly 1.
        int insta = arguments.getInt("includeInstagram", 0);

        /*
        0 - FALSE
        1 - TRUE
        */

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_list, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter copies the session list into its own list, so appending Instagram below
        // leaves the session's list unchanged.
        AppAdapter adapter = new AppAdapter(AppSession.getInstance().getInstalledApps());
        // Instagram is appended after the session apps, and only when the lookup returns a
        // non-null app.
        if (insta == 1) {
            InstalledApp app = AppUtils.getInstalledApp(getContext().getPackageManager(),"com.instagram.android");
            if (app != null)
                adapter.addApp(app);
        }
        recyclerView.setAdapter(adapter);
        builder.setView(dialogView);
        builder.setTitle(arguments.getString("title"));
        return builder.create();
    }

    class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        /**
         * Owned by this adapter and never reassigned; each position maps to one row.
         */
        private List<InstalledApp> apps = new ArrayList<>();

        public AppAdapter(List<InstalledApp> installedApps) {
            this.apps.addAll(installedApps);
        }

        public void addApp(InstalledApp installedApp) {
            apps.add(installedApp);
        }

        @Override
        public int getItemCount() {
            return apps == null ? 0 : apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            InstalledApp app = apps.get(position);
            holder.nameView.setText(app.getAppName());
            holder.iconView.setImageDrawable(app.getIcon());
            // The holder keeps the package name for its click handler, and the name is overwritten
            // each time a recycled holder is rebound to another row.
            holder.packageName = app.getPackageName();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
            return new AppViewHolder(view);
        }

        class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView iconView;
            public TextView nameView;
            public String packageName;

            public AppViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imgApp);
                nameView = itemView.findViewById(R.id.txtAppName);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Instagram and WhatsApp get the image plus the joined text through
                // sendInBackground, Pinterest gets link, image and text through its own helper,
                // and every other app gets a plain-text ACTION_SEND. For example, text "Look" and
                // url "u" are joined as "Look : u".
                switch (packageName) {
                    case "com.instagram.android":
                    case "com.whatsapp":
                        //in case of whatsapp/instagram push the image instead of url
                        Crashlytics.log("AppSelectionDialog Sharing image instead of url");
                        AppUtils.sendInBackground(context, packageName, imageUrl, shareText + " : " + shareUrl);
                        break;
                    case "com.pinterest":
                        Crashlytics.log("AppSelectionDialog Sharing to pintrest : " + imageUrl);
                        AppUtils.shareOnPinterest(shareUrl, imageUrl, shareText, context);
                        break;
                    default:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " : " + shareUrl);
                        // Setting the package sends the intent straight to the tapped app instead
                        // of opening a chooser.
                        shareIntent.setPackage(packageName);
                        context.startActivity(shareIntent);
                        break;
                }
                if ("com.whatsapp".equalsIgnoreCase(packageName)) {
                }
                // The event goes out whichever sharing branch ran, tagged with the id from the
                // arguments.
                MiraEvent event = AppUtils.createMiraEvent("SOCIAL_SHARE");
                event.setInspirationId(inspirationId);
                AppUtils.sendMiraEvent(event, getActivity());

                // dismissAllowingStateLoss still closes the dialog if the activity has already
                // saved its state, which can happen once another app has been launched.
                dismissAllowingStateLoss();
            }
        }
    }


}
