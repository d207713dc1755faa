/*
 * ViewGroup that lines up visible children in rows from the start edge and wraps to a new row when
 * the next child would pass the end padding. In single-line mode it never wraps. onMeasure runs
 * the wrapping walk to find the farthest right edge and the bottom of the last child, then
 * resolves these against the parent's specs. onLayout runs the same walk to place children and
 * tags each with a zero-based row index, which getChildRow reads back and rowCount totals.
 * itemSpacing is the gap between neighbours in a row, and lineSpacing is the gap between rows.
 */
package brarovik.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import com.google.android.material.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FlowLayout extends ViewGroup {

    /**
     * Vertical gap in pixels added above each wrapped row; it defaults to 0 unless the lineSpacing
     * attribute sets it.
     */
    private int lineSpacing;
    /**
     * Horizontal gap in pixels added after each child's end margin.
     */
    private int itemSpacing;
    private boolean singleLine;
    /**
     * Set only by onLayout, so it reads 0 until the first layout pass.
     */
    private int rowCount;

    public FlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlowLayout(@NonNull Context ctx, @Nullable2 AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * initAttributes must run after super so the theme and context are ready; the spacing fields
     * are zero until it runs.
     */
    public FlowLayout(@NonNull Context ctx, @Nullable2 AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        this.singleLine = false;

        this.initAttributes(ctx, attrs);
    }

    /**
     * ViewGroup's four-argument constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlowLayout(
            @NonNull Context ctx,
            @Nullable2 AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);

        this.singleLine = false;

        this.initAttributes(ctx, attrs);
    }

    /**
     * Same rule as View.resolveSize but without the too-small state bit. EXACTLY uses the spec,
     * AT_MOST caps the desired size, and anything else uses the desired size. For example, AT_MOST
     * 500 with a desired 320 gives 320.
     */
    private static int resolveSize(int specSize, int specMode, int desiredSize) {
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return Math.min(desiredSize, specSize);
            case MeasureSpec.UNSPECIFIED:
            default:
                return desiredSize;
        }
    }

    /**
     * Both spacings fall back to 0 when not styled. The TypedArray is recycled only after both
     * reads, since reading a recycled array is not allowed.
     */
    private void initAttributes(@NonNull Context context, @Nullable2 AttributeSet attrs) {
        TypedArray typedArray = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);
        this.lineSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        this.itemSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
        typedArray.recycle();
    }

    /**
     * Returns -1 for children that are GONE and for children with no tag yet, because tags are
     * written only during onLayout.
     */
    public int getChildRow(@NonNull View child) {
        Object tag = child.getTag(R.id.row_index_key);
        return tag instanceof Integer ? (int) tag : -1;
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    public int getItemSpacing() {
        return this.itemSpacing;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();

        // With no children, the method clears the row count and skips layout. A child list where
        // every child is GONE still gives rowCount 1.
        if (childCount == 0) {
            this.rowCount = 0;
            return;
        }

        this.rowCount = 1;

        boolean rtl =
                ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;

        // Start and end padding swap under RTL, so childLeft counts from the reading-start edge.
        int paddingStart = rtl ? this.getPaddingRight() : this.getPaddingLeft();
        int paddingEnd = rtl ? this.getPaddingLeft() : this.getPaddingRight();

        int childTop = this.getPaddingTop();
        int childLeft = paddingStart;
        // newTop tracks the bottom of the last child placed, not the tallest child in the row, so
        // a wrapped row starts below that last child.
        int newTop = childTop;

        // Right limit for a child's right edge in start-relative terms. For example, width 300
        // with padding 10 gives 290.
        int layoutRight = r - l - paddingEnd;

        // Layout all child views
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // GONE children get row -1 and take no space or spacing.
            if (child.getVisibility() == View.GONE) {
                child.setTag(R.id.row_index_key, -1);
                continue;
            }

            ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            int startMargin = 0;
            int endMargin = 0;

            if (childLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) childLayoutParams;
                startMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                endMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
            }

            // The end margin is left out of the wrap test, so a child can sit flush against the
            // end padding.
            int childRight = childLeft + startMargin + child.getMeasuredWidth();

            // For example, with layoutRight 290, item width 100, spacing 8 and no margins,
            // children sit at 10, 118 and then 226. The third would reach 326, so it wraps back to
            // 10 on row index 1. A child wider than the row still wraps, so a too-wide first child
            // lands on row index 1 below a lineSpacing gap.
            if (!this.singleLine && (childRight > layoutRight)) {
                // wrap to new line below the previous child
                childLeft = paddingStart;
                childTop = newTop + this.lineSpacing;
                this.rowCount++;
            }

            // rowCount is 1-based while it is counted, so the stored index is one lower.
            child.setTag(R.id.row_index_key, this.rowCount - 1);

            int childStart = childLeft + startMargin;
            int childEnd = childStart + child.getMeasuredWidth();

            newTop = childTop + child.getMeasuredHeight();

            // Under RTL the start-relative offsets are subtracted from layoutRight, so rows fill
            // from the right.
            if (rtl) {
                child.layout(
                        layoutRight - childEnd,
                        childTop,
                        layoutRight - childLeft - startMargin,
                        newTop);
            } else {
                child.layout(childStart, childTop, childEnd, newTop);
            }

            // The next child starts after this one's margins, its width, and the item gap.
            childLeft = childLeft + startMargin + endMargin + child.getMeasuredWidth() + this.itemSpacing;
        }
    }

    /**
     * Runs the same wrapping walk as onLayout, but measures each child first and uses left/right
     * margins where layout uses start/end margins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With UNSPECIFIED width the limit becomes Integer.MAX_VALUE, so no child ever wraps and
        // the width is the sum of the row.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSize = Integer.MAX_VALUE; // get as much as we can
        }

        int targetWidth = widthSize - this.getPaddingRight();
        int targetLeft = this.getPaddingLeft();
        int targetTop = this.getPaddingTop();
        int targetBottom = targetTop;
        int maxWidth = 0;

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Children get the parent's specs; measureChild removes this view's padding, but not
            // the child's margins.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            int startMargin = 0;
            int endMargin = 0;

            if (childLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) childLayoutParams;
                startMargin += marginLayoutParams.leftMargin;
                endMargin += marginLayoutParams.rightMargin;
            }

            if (targetLeft + startMargin + child.getMeasuredWidth() > targetWidth) {
                // In single-line mode the walk just keeps going past targetWidth. maxWidth then
                // grows, and an AT_MOST spec later caps it.
                if (!this.isSingleLine()) {
                    targetLeft = this.getPaddingLeft();
                    targetTop = targetBottom + this.lineSpacing;
                }
            }

            targetLeft += startMargin;
            // maxWidth holds the farthest right edge of any child, not the width of the last row.
            maxWidth = Math.max(targetLeft + child.getMeasuredWidth(), maxWidth);
            // Like newTop in onLayout, the height follows the last child placed, so a shorter
            // final child can shrink the measured bottom.
            targetBottom = targetTop + child.getMeasuredHeight();

            targetLeft = targetLeft + child.getMeasuredWidth() + endMargin + this.itemSpacing;
            // Only the last child's end margin is added, and only when that child is not GONE,
            // since GONE children skip this step.
            if (i == this.getChildCount() - 1) {
                maxWidth += endMargin;
            }
        }

        maxWidth += this.getPaddingRight();
        targetBottom += this.getPaddingBottom();

        // Desired sizes include padding on both sides before being resolved against each spec.
        this.setMeasuredDimension(
                resolveSize(widthSize, widthMode, maxWidth),
                resolveSize(heightSize, heightMode, targetBottom));
    }

    /**
     * Stores the value only; it takes effect on the next measure and layout pass.
     */
    public void setItemSpacing(int space) {
        this.itemSpacing = space;
    }

    /**
     * Stores the value only; it takes effect on the next measure and layout pass.
     */
    public void setLineSpacing(int space) {
        this.lineSpacing = space;
    }

    /**
     * Stores the flag only; wrapping changes on the next measure and layout pass.
     */
    public void setSingleLine(boolean isSingle) {
        this.singleLine = isSingle;
    }
}
