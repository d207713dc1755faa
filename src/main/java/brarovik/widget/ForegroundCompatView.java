/*
 * LinearLayoutCompat that draws an optional foreground drawable over its children after the normal
 * draw pass. The drawable's bounds are recomputed inside draw only when needsForegroundLayout is
 * set; onSizeChanged always sets it, and onLayout sets it when changed is true. The bounding box
 * is either the whole view or the padded area, and the drawable is placed in it by gravity at its
 * intrinsic size. The state, hotspot, jump and verifyDrawable overrides keep the drawable's state
 * and animation callbacks tied to this view.
 */
package brarovik.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.internal.ThemeEnforcement;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import com.google.android.material.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ForegroundCompatView extends LinearLayoutCompat {

  @Nullable2
  private Drawable foregroundDrawable;

  /**
   * Scratch rectangles reused by draw, so no allocation happens while drawing.
   */
  private final Rect foregroundBounds = new Rect();
  private final Rect gravityBounds = new Rect();

  /**
   * FILL stretches the drawable over the whole box whatever its intrinsic size.
   */
  private int gravity = Gravity.FILL;

  /**
   * When true the box is the full view, ignoring padding; when false the box is inset by the
   * padding.
   */
  public boolean matchParent = true;
  /**
   * Cleared in draw once the bounds are recomputed; a true value means the cached bounds are
   * stale.
   */
  public boolean needsForegroundLayout = false;

  public ForegroundCompatView(@NonNull Context context) {
    this(context, null);
  }

  public ForegroundCompatView(@NonNull Context context,
      @Nullable2 AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ForegroundCompatView(@NonNull Context context,
      @Nullable2 AttributeSet attributeSet,
      int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);

    // ThemeEnforcement obtains the styled attributes and checks the theme before the values are
    // read.
    TypedArray attrs = ThemeEnforcement.obtainStyledAttributes(context,
        attributeSet, R.styleable.ForegroundLinearLayout,
        defStyleAttr, 0);

    // A gravity read from attributes is stored as-is, without the START/TOP fill-in that
    // setForegroundGravity applies.
    this.gravity = attrs.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.gravity);

    Drawable foregroundDrawable = attrs.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (foregroundDrawable != null) {
      // setForeground also turns off willNotDraw and attaches the callback, so a styled foreground
      // draws with no extra setup.
      this.setForeground(foregroundDrawable);
    }

    this.matchParent = attrs.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
    attrs.recycle();
  }

  /**
   * super.draw runs first, so the foreground paints over the background and all children.
   */
  @Override
  public void draw(@NonNull Canvas canvas) {
    super.draw(canvas);

    Drawable foreground = this.foregroundDrawable;
    if (foreground != null) {
      if (this.needsForegroundLayout) {
        this.needsForegroundLayout = false;
        Rect foregroundRect = this.foregroundBounds;
        Rect gravityRect = this.gravityBounds;
        // Size comes from the frame edges, so the box is in this view's local coordinates starting
        // at 0,0.
        int w = this.getRight() - this.getLeft(), h = this.getBottom() - this.getTop();

        if (this.matchParent) {
          foregroundRect.set(0, 0, w, h);
        } else {
          foregroundRect.set(
              this.getPaddingLeft(), this.getPaddingTop(),
              w - this.getPaddingRight(), h - this.getPaddingBottom());
        }

        // For example, a 24x24 drawable with CENTER gravity in a 200x100 box gets bounds
        // 88,38,112,62. With FILL it gets the full 0,0,200,100.
        Gravity.apply(
            this.gravity,
            foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(),
            foregroundRect,
            gravityRect);

        foreground.setBounds(gravityRect);
      }

      foreground.draw(canvas);
    }
  }

  /**
   * setHotspot exists only from API 21; it passes the touch point on so effects like ripples start
   * where the user touched.
   */
  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @androidx.annotation.RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);

    if (this.foregroundDrawable != null) {
      this.foregroundDrawable.setHotspot(x, y);
    }
  }

  /**
   * Only stateful drawables get the view's current state, for example pressed or focused, so their
   * look follows the view.
   */
  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();

    if (this.foregroundDrawable != null && this.foregroundDrawable.isStateful()) {
      this.foregroundDrawable.setState(this.getDrawableState());
    }
  }

  @Override
  @Nullable2
  public Drawable getForeground() {
    return this.foregroundDrawable;
  }

  @Override
  public int getForegroundGravity() {
    return this.gravity;
  }

  /**
   * Ends any running state-change animation on the foreground along with the view's other
   * drawables.
   */
  @Override
  @androidx.annotation.RequiresApi(Build.VERSION_CODES.HONEYCOMB)
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();

    if (this.foregroundDrawable != null) {
      this.foregroundDrawable.jumpToCurrentState();
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The OR keeps a pending true: a later layout with changed false does not clear a recompute
    // that is still needed.
    this.needsForegroundLayout |= changed;
  }

  /**
   * Any size change invalidates the cached bounds, whatever onLayout reported.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.needsForegroundLayout = true;
  }

  /**
   * Replacing the drawable detaches the old one first, so it can no longer invalidate or schedule
   * work on this view. Passing the current drawable again does nothing.
   */
  @Override
  public void setForeground(@Nullable2 Drawable foreground) {
    if (this.foregroundDrawable != foreground) {
      if (this.foregroundDrawable != null) {
        this.foregroundDrawable.setCallback(null);
        this.unscheduleDrawable(this.foregroundDrawable);
      }

      this.foregroundDrawable = foreground;
      if (foreground != null) {
        // A layout may otherwise skip draw entirely, so this is required for the foreground to
        // appear; with no foreground, drawing is turned back off.
        this.setWillNotDraw(false);
        foreground.setCallback(this);
        // The new drawable takes the view's current state straight away instead of waiting for the
        // next state change.
        if (foreground.isStateful()) {
          foreground.setState(this.getDrawableState());
        }
        if (this.gravity == Gravity.FILL) {
          Rect padding = new Rect();
          foreground.getPadding(padding);
        }
      } else {
        this.setWillNotDraw(true);
      }
      // Both a layout and a redraw are requested so the new drawable is placed and painted.
      this.requestLayout();
      this.invalidate();
    }
  }

  /**
   * The change check compares the raw argument, so passing the current value does nothing.
   */
  @Override
  public void setForegroundGravity(int gravity) {
    if (this.gravity != gravity) {
      int realGravity = gravity;
      // A missing horizontal or vertical part is filled with START or TOP. For example,
      // CENTER_HORIZONTAL alone becomes CENTER_HORIZONTAL|TOP.
      if ((realGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        realGravity |= Gravity.START;
      }
      if ((realGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        realGravity |= Gravity.TOP;
      }

      this.gravity = realGravity;

      if (this.gravity == Gravity.FILL
          && this.foregroundDrawable != null) {
        Rect padding = new Rect();
        this.foregroundDrawable.getPadding(padding);
      }

      this.requestLayout();
    }
  }

  /**
   * Accepting the foreground lets it schedule animation frames and invalidate through this view.
   */
  @Override
  public boolean verifyDrawable(Drawable who) {
    return super.verifyDrawable(who) || who == this.foregroundDrawable;
  }
}
