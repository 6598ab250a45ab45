/*
 * Displays a bitmap scaled to fit the view with a crop rectangle kept in bitmap pixels, mapping it
 * to screen space only for drawing and hit-testing. Setting the bitmap or ratio runs resetCrop,
 * which places the crop, and fit, which computes scale and offsets; applyMatrix turns those into
 * the image matrix, and onDraw derives the screen frame from the same values. Touch goes to move
 * or resize depending on whether handles are shown and a corner was hit. startCrop cuts the
 * clamped cropRect from the bitmap on a worker thread and saves it through the content resolver.
 */
package com.solrovia.highlight.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solrovia.highlight.cropview.callback.CropCallback;
import com.solrovia.highlight.cropview.callback.SaveCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.OutputStream;

/**
 * Shows a bitmap fitted into the view with a crop frame of a fixed ratio (kept in bitmap pixels).
 * With handles shown, touch moves the frame or resizes it from a corner; hidden, it drags the photo
 * under the frame. An optional wrapper image is drawn over the frame.
 */
public class CropImageView extends ImageView {

    public enum ShowMode { NOT_SHOW }

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * crop is in bitmap pixels; frame is its on-screen copy, recomputed by updateFrame from scale
     * and offsets before each use.
     */
    private final RectF crop = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private Bitmap wrapper;
    /**
     * Mirror the bitmap size, and are 0 with no bitmap.
     */
    private int bw, bh;
    private float ratioX = 1, ratioY = 1;
    /**
     * scale maps bitmap pixels to view pixels and offX, offY place the bitmap's top-left corner in
     * the view; lastX, lastY hold the previous touch point for drag deltas.
     */
    private float scale = 1, offX, offY, lastX, lastY;
    private boolean showGuide = true, showHandle = true;
    /**
     * Index of the corner being dragged, numbered as at cornerX, or -1 when the gesture moves
     * instead.
     */
    private int corner = -1;

    /**
     * Picasso keeps only a weak reference to a Target, so it lives in a field, which also lets the
     * same request be cancelled later.
     */
    private final Target wrapperTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
            wrapper = b;
            invalidate();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(density);
    }

    public void setGuideShowMode(ShowMode mode) {
        // Any mode other than NOT_SHOW shows, but the enum has only that value, so these setters
        // can only hide.
        showGuide = mode != ShowMode.NOT_SHOW;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        showHandle = mode != ShowMode.NOT_SHOW;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        bw = bm == null ? 0 : bm.getWidth();
        bh = bm == null ? 0 : bm.getHeight();
        super.setImageBitmap(bm);
        // A new bitmap resets the crop to the largest centred rectangle, discarding any earlier
        // frame.
        resetCrop();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCustomRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
        // Changing the ratio also resets the crop, losing any earlier move or resize.
        resetCrop();
    }

    public void setFrameWrapper(String imageUrl) {
        wrapper = null;
        // An empty url removes the overlay and cancels a pending load, so a late result cannot
        // bring the old wrapper back.
        if (imageUrl.isEmpty()) {
            Picasso.get().cancelRequest(wrapperTarget);
        } else {
            Picasso.get().load(imageUrl).into(wrapperTarget);
        }
        invalidate();
    }

    /**
     * These getters all go through cropRect, so they report the same clamped integer rectangle
     * that startCrop cuts.
     */
    public int getOutputImageWidth() {
        return cropRect().width();
    }

    public int getOutputImageHeight() {
        return cropRect().height();
    }

    public int getStartCroppingX() {
        return cropRect().left;
    }

    public int getStartCroppingY() {
        return cropRect().top;
    }

    /** Crops on a worker thread, saves JPEG (PNG if the Uri names a .png / image/png) and calls back on the main thread. */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        // Bitmap and rectangle are captured on the calling thread, so later touches cannot change
        // what is cut.
        final Bitmap source = bitmap;
        final Rect r = cropRect();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap cropped;
            try {
                // A failed cut reports an error to both callbacks and writes nothing.
                cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
            } catch (Exception e) {
                main.post(() -> {
                    cropCallback.onError();
                    saveCallback.onError();
                });
                return;
            }
            main.post(() -> cropCallback.onSuccess(cropped));
            // PNG is chosen if the resolver's MIME type or the Uri's ending says so; anything else
            // is written as JPEG at quality 100.
            boolean png = "image/png".equals(getContext().getContentResolver().getType(saveUri))
                    || saveUri.toString().toLowerCase().endsWith(".png");
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                main.post(saveCallback::onError);
                return;
            }
            main.post(() -> saveCallback.onSuccess(saveUri));
        }).start();
    }

    /**
     * Rounds the float rectangle and shifts it back inside the bitmap without changing its size.
     * Example: bw 1000, crop.left 700.4 and width 300.6 give w 301 and x = min(700, 699) = 699.
     */
    private Rect cropRect() {
        int w = Math.round(crop.width());
        int h = Math.round(crop.height());
        int x = Math.max(0, Math.min(Math.round(crop.left), bw - w));
        int y = Math.max(0, Math.min(Math.round(crop.top), bh - h));
        return new Rect(x, y, x + w, y + h);
    }

    /** Largest centred rectangle of the ratio inside the bitmap. */
    private void resetCrop() {
        // Compares the bitmap's aspect with ratioX:ratioY by cross-multiplying. Example: a
        // 4000x3000 bitmap at 1:1 has 4000 > 3000, so w is 3000 and the crop spans x 500 to 3500.
        if (bw * ratioY > bh * ratioX) {
            float w = bh * ratioX / ratioY;
            crop.set((bw - w) / 2, 0, (bw + w) / 2, bh);
        } else {
            float h = bw * ratioY / ratioX;
            crop.set(0, (bh - h) / 2, bw, (bh + h) / 2);
        }
        fit();
    }

    private void fit() {
        // Before layout the view width is 0; onSizeChanged calls fit again once the size is known.
        if (bitmap == null || getWidth() == 0) return;
        // Example: a 1000x500 view and a 4000x3000 bitmap give scale min(0.25, 0.1667) = 0.1667,
        // so the image is about 667x500 with offX about 167 and offY 0.
        scale = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
        offX = (getWidth() - bw * scale) / 2;
        offY = (getHeight() - bh * scale) / 2;
        applyMatrix();
    }

    private void applyMatrix() {
        // the drawable's intrinsic size may differ from the bitmap's (density scaling)
        Drawable d = getDrawable();
        matrix.setScale(scale * bw / d.getIntrinsicWidth(), scale * bh / d.getIntrinsicHeight());
        matrix.postTranslate(offX, offY);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        updateFrame();
        int w = getWidth(), h = getHeight();
        // Four bands dim everything outside the frame without covering it.
        canvas.drawRect(0, 0, w, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, w, h, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
        // The wrapper is stretched to the frame's rectangle, whatever its own size.
        if (wrapper != null) canvas.drawBitmap(wrapper, null, frame, null);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, linePaint);
        if (showGuide) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
                canvas.drawLine(frame.left, y, frame.right, y, linePaint);
            }
        }
        if (showHandle) {
            // Style is set back to STROKE before the outline on each draw, so FILL here only
            // affects the handle dots.
            linePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(cornerX(i), cornerY(i), 6 * density, linePaint);
            }
        }
    }

    private void updateFrame() {
        frame.set(offX + crop.left * scale, offY + crop.top * scale, offX + crop.right * scale, offY + crop.bottom * scale);
    }

    // corners: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left
    private float cornerX(int i) {
        return i == 1 || i == 2 ? frame.right : frame.left;
    }

    private float cornerY(int i) {
        return i >= 2 ? frame.bottom : frame.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                updateFrame();
                // With handles hidden no corner is hit-tested, so every drag goes to move; the
                // touch radius is 24 dp and the last matching corner wins if two overlap.
                for (int i = 0; showHandle && i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 24 * density) corner = i;
                }
                // Keeps a scrolling parent from taking over the gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    // resize takes the finger position in bitmap pixels; move takes the delta
                    // since the last event, divided by scale into bitmap pixels.
                    resize((x - offX) / scale, (y - offY) / scale);
                } else {
                    move((x - lastX) / scale, (y - lastY) / scale);
                }
                break;
        }
        // Updated on every action including DOWN, so the first MOVE delta is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the frame over the photo (handles shown) or the photo under the frame (handles hidden). */
    private void move(float dx, float dy) {
        if (!showHandle) {
            // The photo should follow the finger, so in bitmap space the crop moves the opposite
            // way.
            dx = -dx;
            dy = -dy;
        }
        // Clamps so the crop stays inside the bitmap; e.g. crop.left 10 with dx -30 becomes -10.
        dx = Math.max(-crop.left, Math.min(bw - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(bh - crop.bottom, dy));
        crop.offset(dx, dy);
        if (!showHandle) {
            // The offsets shift by the same amount in screen pixels, so the frame stays put on
            // screen while the photo slides under it.
            offX -= dx * scale;
            offY -= dy * scale;
            applyMatrix();
        }
        invalidate();
    }

    /** Drags the touched corner to (px, py) in bitmap pixels, keeping the opposite corner and the ratio. */
    private void resize(float px, float py) {
        // sx and sy point outward from the dragged corner; the anchor (ax, ay) is the opposite
        // corner, which never moves.
        int sx = corner == 1 || corner == 2 ? 1 : -1, sy = corner >= 2 ? 1 : -1;
        float ax = sx > 0 ? crop.left : crop.right, ay = sy > 0 ? crop.top : crop.bottom;
        float k = ratioX / ratioY;
        // max is the largest width that keeps the frame inside the bitmap on both axes, the
        // vertical room being turned into width through k.
        float max = Math.min(sx > 0 ? bw - ax : ax, (sy > 0 ? bh - ay : ay) * k);
        // nearest point to the finger on the diagonal through the anchor
        float w = (sx * (px - ax) * k + sy * (py - ay)) * k / (k * k + 1);
        // The width is at least 48 dp on screen unless max is smaller, and at most max. Example: k
        // 1.5, max 900 and a projected width of 1200 give w 900 and h 600.
        w = Math.min(max, Math.max(w, Math.min(max, 48 * density / scale)));
        float h = w / k;
        // min and max order the edges so the anchor stays fixed whichever corner was dragged.
        crop.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
        invalidate();
    }
}
