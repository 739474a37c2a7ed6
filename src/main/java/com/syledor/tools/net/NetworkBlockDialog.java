/*
 * Shows a one-button dialog inflated from a layout, throttled by a timestamp kept in shared
 * preferences. showBlockDialog reads the last show time and builds, shows and records the dialog
 * only when the network is reachable and the interval has passed or the call is forced.
 */
package com.syledor.tools.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.util.AppPrefs;
import com.syledor.tapatalkpro.view.TtfTypeTextView;

import net.endoftime.android.forumrunner.skyscrapercity.R;

public final class NetworkBlockDialog
{
    private SharedPreferences prefs;
    private Context context;
    public AlertDialog dialog;

    public NetworkBlockDialog(Context context)
    {
        // A null context falls back to the application context for both inflation and preferences.
        this.context = (context == null) ? TapatalkApp.getInstance().getApplicationContext() : context;
    }

    public final void showBlockDialog(boolean isForce)
    {
        prefs = AppPrefs.getPrefs(context);
        // A missing timestamp reads as 0, so the first call with network passes the interval
        // check.
        long lastTime = prefs.getLong(AppPrefs.LAST_NETWORK_BLOCK_DIALOG_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // Show at most once every two days, unless forced
            if (isForce || (currentTime - lastTime) > (24 * 60 * 60 * 1000 * 2))
            {
                // The interval is 172,800,000 ms, so a dialog last shown 100,000,000 ms ago is
                // skipped unless forced.
                try
                {
                    dialog = new AlertDialog.Builder(context)
                    .create();
                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_network_block, null);
                    dialogView.findViewById(R.id.title);
                    final TtfTypeTextView positiveButton = dialogView.findViewById(R.id.positive_btn);
                    dialog.setView(dialogView);

                    positiveButton.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View view)
                        {
                            // The button dismisses whatever dialog the shared field holds when it
                            // is clicked, which a later showBlockDialog call on this object
                            // replaces.
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }

                    });
                    dialog.show();
                    // The time is stored only after show() returns, so an exception caught below
                    // leaves the old timestamp and the next call tries again.
                    prefs.edit().putLong(AppPrefs.LAST_NETWORK_BLOCK_DIALOG_TIME, currentTime).commit();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

}
