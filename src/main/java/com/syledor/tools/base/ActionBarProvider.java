/*
 * Lets shared code fetch a screen's support action bar without knowing its class.
 */
package com.syledor.tools.base;

import android.support.v7.app.ActionBar;

public interface ActionBarProvider {
    ActionBar getSupportActionBar();
}
