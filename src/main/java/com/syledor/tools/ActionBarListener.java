/*
 * Callback that receives an ActionBarProvider, through which it reaches the support action bar.
 */
package com.syledor.tools;

import com.syledor.tools.base.ActionBarProvider;

public interface ActionBarListener {
    void onActionBarReady(ActionBarProvider actionBarProvider);
}
