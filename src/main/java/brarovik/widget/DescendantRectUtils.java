/*
 * Maps a rectangle from a descendant view's coordinates into an ancestor ViewGroup's coordinates.
 * The mapping includes every intermediate view's position, scroll offset and transform matrix.
 * Each thread keeps one Matrix and one RectF and reuses them, so repeated calls allocate nothing
 * after the first one. The float result is rounded back into the caller's Rect.
 */
package brarovik.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.RestrictTo;

import brarovik.annotation3.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DescendantRectUtils {

  /**
   * ThreadLocal gives each thread its own scratch objects, so calls on different threads never
   * share a matrix.
   */
  private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
  private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

  /**
   * Fills out with the descendant's full bounds in its own space, then maps them. For example, a
   * 40x20 child at left 100, top 50 inside an unscrolled direct child of parent gives
   * 100,50,140,70.
   */
  public static void getDescendantRect(
      @NonNull ViewGroup parent, @NonNull View descendant, @NonNull Rect out) {
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());
    offsetDescendantRect(parent, descendant, out);
  }

  /**
   * Builds the descendant-to-ancestor transform by prepending onto matrix. The recursion stops
   * when the next parent is the target parent or is not a View.
   */
  private static void prependDescendantMatrix(
      ViewParent parent, @NonNull View descendant, @NonNull Matrix matrix) {
    ViewParent rawParent = descendant.getParent();
    // The recursion runs before this view's prepends, so ancestor transforms end up outermost. A
    // point is transformed by the descendant's own matrix, then moved by its left/top, then by
    // each parent's negative scroll and offset in turn.
    if (rawParent instanceof View && rawParent != parent) {
      View parentView = (View) rawParent;
      prependDescendantMatrix(parent, parentView, matrix);
      matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
    }

    matrix.preTranslate(descendant.getLeft(), descendant.getTop());
    // A skipped identity matrix has no effect on the result; the check only saves a concat.
    if (!descendant.getMatrix().isIdentity()) {
      matrix.preConcat(descendant.getMatrix());
    }
  }

  public static void offsetDescendantRect(
      @NonNull ViewGroup parent, @NonNull View descendant, @NonNull Rect rect) {

    Matrix matrix = matrixCache.get();
    if (matrix == null) {
      matrix = new Matrix();
      matrixCache.set(matrix);
    } else {
      // The reset is required because the cached matrix still holds the previous call's transform,
      // which would otherwise add to this one.
      matrix.reset();
    }

    prependDescendantMatrix(parent, descendant, matrix);
    RectF rectF = rectFCache.get();
    if (rectF == null) {
      rectF = new RectF();
      rectFCache.set(rectF);
    }

    // Mapping in float keeps rotation and scale exact until the final rounding step.
    rectF.set(rect);
    matrix.mapRect(rectF);
    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values, for
    // example 10.6 becomes 11 and 10.4 becomes 10.
    rect.set(
        (int) (rectF.left + .5f),
        (int) (rectF.top + .5f),
        (int) (rectF.right + .5f),
        (int) (rectF.bottom + .5f));
  }
}
