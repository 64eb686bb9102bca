// Stand-in for com.yarolegovich.slidingrootnav.SlidingRootNavBuilder: collects the settings and,
// in inject(), puts the menu layout behind the activity's content view.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private Toolbar toolbar;
    private boolean menuOpened;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The toolbar's navigation button toggles the menu. */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** Whether the menu starts opened (when no saved state is given). */
    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /** When false, a touch on the content while the menu is open closes the menu instead. */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /**
     * The activity's saved state; when there is one, the menu takes the state it had when the
     * activity's views were saved.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        SlidingRootNavLayout root = new SlidingRootNavLayout(activity, gravity,
                contentClickableWhenMenuOpened, dragStateListeners);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, root, false);
        root.addView(menu);
        root.addView(content);
        contentParent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // with a saved state, the view state restored after onCreate sets the menu
        root.showMenu(savedState == null && menuOpened);

        if (toolbar != null) {
            // Only the click is wired here; the library puts an ActionBarDrawerToggle on the
            // toolbar, which also sets and animates the toolbar's navigation icon.
            toolbar.setNavigationOnClickListener(v -> {
                if (root.isMenuClosed()) {
                    root.openMenu();
                } else {
                    root.closeMenu();
                }
            });
        }
        return root;
    }
}
