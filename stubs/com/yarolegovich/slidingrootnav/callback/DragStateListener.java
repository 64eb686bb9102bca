// Stand-in for com.yarolegovich.slidingrootnav.callback.DragStateListener: told when the content
// starts to move (by a drag or by openMenu/closeMenu) and when it has settled.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
