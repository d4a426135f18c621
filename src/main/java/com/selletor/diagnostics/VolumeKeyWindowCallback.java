/*
 * Window callback wrapper that diverts volume up and volume down key events to a listener and
 * forwards every other callback unchanged to the callback it wraps. dispatchKeyEvent is the only
 * method with its own logic. All the rest delegate and return the wrapped result, so touch, menus,
 * panels, focus and action modes behave as they would without the wrapper. The listener interface
 * has one method per volume key.
 */
package com.selletor.diagnostics;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class VolumeKeyWindowCallback implements Window.Callback {

    /**
     * Receives every call except the two volume key codes; it is dereferenced in each method, so
     * it must not be null.
     */
    private final Window.Callback wrapped;
    /**
     * Must be non-null too, since a volume key event calls it without a check.
     */
    private final VolumeKeyListener listener;

    public VolumeKeyWindowCallback(Window.Callback wrapped, VolumeKeyListener listener) {
        this.wrapped = wrapped;
        this.listener = listener;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return wrapped.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean returnValue;

        int keyCode = keyEvent.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                listener.onVolumeUp();
                // Returning true marks the event handled, and the wrapped callback never receives
                // it.
                returnValue = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                listener.onVolumeDown();
                returnValue = true;
                break;
            default:
                // All other keys, including back, go through the wrapped callback, and its return
                // value decides whether they count as handled.
                returnValue = wrapped.dispatchKeyEvent(keyEvent);
                break;
        }

        return returnValue;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        // Shortcut dispatch is not filtered, so volume keys arriving here go to the wrapped
        // callback.
        return wrapped.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return wrapped.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return wrapped.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return wrapped.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        wrapped.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        wrapped.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {
        wrapped.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        wrapped.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return wrapped.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return wrapped.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        wrapped.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        return wrapped.onMenuItemSelected(featureId, menuItem);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrapped.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        wrapped.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int i, View view, Menu menu) {
        return wrapped.onPreparePanel(i, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return wrapped.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return wrapped.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        wrapped.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        wrapped.onWindowFocusChanged(b);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrapped.onWindowStartingActionMode(callback);
    }

    @Override
    public android.view.ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return wrapped.onWindowStartingActionMode(callback, i);
    }

    /**
     * Both methods receive no event, so a listener cannot tell a key press from its release.
     */
    public interface VolumeKeyListener {

        void onVolumeUp();

        void onVolumeDown();

    }


}
