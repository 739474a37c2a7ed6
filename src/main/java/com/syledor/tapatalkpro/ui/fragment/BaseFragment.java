/*
 * Registers each fragment with the default event bus in onCreate and unregisters it in onDestroy,
 * so events reach only live fragments. Subclasses override onEventMainThread to handle
 * EventMessage posts.
 */
package com.syledor.tapatalkpro.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.syledor.tapatalkpro.bean.EventMessage;

import de.greenrobot.event.EventBus;

/** A fragment with an options menu that receives the app's events while it lives. */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The bus refuses to register an object with no onEvent methods, so this class declares
        // one for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventMessage eventMessage) {
    }
}
