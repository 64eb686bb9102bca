// Stand-in for com.yarolegovich.slidingrootnav.SlidingRootNav: the menu behind an activity's
// content, opened and closed by sliding the content aside.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuOpened();

    boolean isMenuClosed();

    void openMenu();

    void closeMenu();
}
