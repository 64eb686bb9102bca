package compat.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import graphics.Direction;
import objects.ObjectUtils;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
  public static WindowInsetsCompat CONSUMED;
  public final WindowInsetsImpl mImpl;
  
  /**
   * The implementation is picked by SDK level: 30 and up, 29, 28, and everything below 28 uses
   * WindowInsetsImpl21.
   */
  public WindowInsetsCompat(WindowInsets paramWindowInsets) {
    int i = Build.VERSION.SDK_INT;
    if (i >= 30) {
      this.mImpl = new WindowInsetsImpl30(this, paramWindowInsets);
    } else if (i >= 29) {
      this.mImpl = new WindowInsetsImpl29(this, paramWindowInsets);
    } else if (i >= 28) {
      this.mImpl = new WindowInsetsImpl28(this, paramWindowInsets);
    } else {
      this.mImpl = new WindowInsetsImpl21(this, paramWindowInsets);
    } 
  }
  
  public WindowInsetsCompat() {
    this.mImpl = new WindowInsetsImpl(this);
  }
  
  static {
    // On SDK 30 and up, CONSUMED comes from WindowInsetsImpl30. Otherwise it comes from
    // WindowInsetsImpl.
    if (Build.VERSION.SDK_INT >= 30) {
      CONSUMED = WindowInsetsImpl30.CONSUMED;
    } else {
      CONSUMED = WindowInsetsImpl.CONSUMED;
    } 
  }
  
  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets paramWindowInsets, View paramView) {
    // Null insets throw NullPointerException here, before the view is looked at.
    WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(paramWindowInsets));
    if (paramView != null) {
      // read only for its class-initialisation side effect
      WeakHashMap weakHashMap = ViewCompatCache.tags;
      // Root insets and root view are set only for an attached view. A null or detached view
      // leaves them unset.
      if (ViewAttachCompat.isAttachedToWindow(paramView)) {
        windowInsetsCompat.mImpl.setRootInsets(RootInsetsCompat.getRootWindowInsets(paramView));
        windowInsetsCompat.mImpl.setRootView(paramView.getRootView());
      } 
    } 
    return windowInsetsCompat;
  }
  
  @Override
  public final boolean equals(Object paramObject) {
    if (this == paramObject)
      return true; 
    if (!(paramObject instanceof WindowInsetsCompat))
      return false; 
    return ObjectUtils.areEqual(this.mImpl, ((WindowInsetsCompat)paramObject).mImpl);
  }
  
  public final int getBottom() {
    return this.mImpl.getInsets().bottom;
  }
  
  public final int getLeft() {
    return this.mImpl.getInsets().left;
  }
  
  public final int getRight() {
    return this.mImpl.getInsets().right;
  }
  
  public final int getTop() {
    return this.mImpl.getInsets().top;
  }
  
  public final WindowInsets getWindowInsets() {
    WindowInsetsImpl windowInsetsImpl = this.mImpl;
    // Returns null for any implementation that is not a WindowInsetsImpl20.
    if (windowInsetsImpl instanceof WindowInsetsImpl20) {
      return ((WindowInsetsImpl20)windowInsetsImpl).platformInsets;
    }
    return null;
  }
  
  @Override
  public final int hashCode() {
    WindowInsetsImpl windowInsetsImpl = this.mImpl;
    // A null implementation hashes to 0. equals() also compares only the implementations.
    return (windowInsetsImpl == null) ? 0 : windowInsetsImpl.hashCode();
  }
  
  /**
   * Each side is the old value minus the given amount, clamped at 0. Example: left 10 minus 15
   * gives 0, top 20 minus 5 gives 15.
   */
  public static Direction subtractInsets(Direction param1Direction, int param1Int1, int param1Int2, int param1Int3, int param1Int4) {
    int left = Math.max(0, param1Direction.left - param1Int1);
    int top = Math.max(0, param1Direction.top - param1Int2);
    int right = Math.max(0, param1Direction.right - param1Int3);
    int bottom = Math.max(0, param1Direction.bottom - param1Int4);
    return (left == param1Direction.left && top == param1Direction.top && right == param1Direction.right && bottom == param1Direction.bottom) ? param1Direction : Direction.of(left, top, right, bottom);
  }
}
