/*
 * Stand-in for appcompat-v7's ActionBar: appcompat is served only as an AAR, which Maven can't put on a class path.
 * It has just the methods the app calls and hands them to the framework's own action bar.
 */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    /**
     * Unlike appcompat's abstract ActionBar, this stub is built around the framework bar.
     */
    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        actionBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
