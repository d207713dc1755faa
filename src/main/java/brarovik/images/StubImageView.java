package brarovik.images;

import android.graphics.Canvas;
import android.widget.ImageView;

// Placeholder view; its drawing and measuring are never meant to run.
public final class StubImageView
        extends ImageView {

    @Override
    public final void onDraw(Canvas canvas) {
        throw null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw null;
    }

    /**
     * Passes a null context to ImageView, so instances cannot resolve resources.
     */
    protected StubImageView() {
        super(null);
    }
}
