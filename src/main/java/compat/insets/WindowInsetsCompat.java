/*
 * Wraps platform `WindowInsets` behind one type and picks an implementation by SDK level when an
 * object is built. The inset getters, `equals` and `hashCode` all delegate to that implementation.
 * `CONSUMED` is fixed once at class initialisation from the implementation for the running SDK.
 * `toWindowInsetsCompat` adds root insets and the root view only for a view attached to a window.
 * `subtractInsets` shrinks each side and never goes below zero.
 */
package compat.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import objects.ObjectUtils;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
  public static WindowInsetsCompat CONSUMED;
  /**
   * Every getter and the equality methods read through this implementation.
   */
  public final WindowInsetsImpl mImpl;
  
  public WindowInsetsCompat(WindowInsets insets) {
    // Example: SDK 29 gets `WindowInsetsImpl29`, and anything below 28 gets `WindowInsetsImpl21`.
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 30) {
      this.mImpl = new WindowInsetsImpl30(this, insets);
    } else if (sdk >= 29) {
      this.mImpl = new WindowInsetsImpl29(this, insets);
    } else if (sdk >= 28) {
      this.mImpl = new WindowInsetsImpl28(this, insets);
    } else {
      this.mImpl = new WindowInsetsImpl21(this, insets);
    } 
  }
  
  public WindowInsetsCompat() {
    this.mImpl = new WindowInsetsImpl(this);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 30) {
      CONSUMED = WindowInsetsImpl30.CONSUMED;
    } else {
      CONSUMED = WindowInsetsImpl.CONSUMED;
    } 
  }
  
  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
    // A null `insets` throws `NullPointerException` here, before any implementation is built.
    WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(insets));
    if (view != null) {
      // read only for its class-initialisation side effect
      WeakHashMap weakHashMap = ViewCompatCache.tags;
      // A detached view, or a null one, leaves the root insets and root view unset.
      if (ViewAttachCompat.isAttachedToWindow(view)) {
        windowInsetsCompat.mImpl.setRootInsets(RootInsetsCompat.getRootWindowInsets(view));
        windowInsetsCompat.mImpl.setRootView(view.getRootView());
      } 
    } 
    return windowInsetsCompat;
  }
  
  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof WindowInsetsCompat))
      return false; 
    // Two wrappers are equal when their implementations compare equal under
    // `ObjectUtils.areEqual`.
    return ObjectUtils.areEqual(this.mImpl, ((WindowInsetsCompat)other).mImpl);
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
    // Only implementations derived from `WindowInsetsImpl20` hold platform insets; for any other,
    // null is returned.
    if (this.mImpl instanceof WindowInsetsImpl20) {
      return ((WindowInsetsImpl20)this.mImpl).platformInsets;
    }
    return null;
  }
  
  @Override
  public final int hashCode() {
    return (this.mImpl == null) ? 0 : this.mImpl.hashCode();
  }
  
  /**
   * Example: insets (10, 20, 0, 5) minus (4, 30, 0, 0) give a new (6, 0, 0, 5). With all amounts
   * zero, the same object is returned unchanged.
   */
  public static Insets subtractInsets(Insets insets, int leftAmount, int topAmount, int rightAmount, int bottomAmount) {
    int left = Math.max(0, insets.left - leftAmount);
    int top = Math.max(0, insets.top - topAmount);
    int right = Math.max(0, insets.right - rightAmount);
    int bottom = Math.max(0, insets.bottom - bottomAmount);
    return (left == insets.left && top == insets.top && right == insets.right && bottom == insets.bottom) ? insets : Insets.of(left, top, right, bottom);
  }
}
