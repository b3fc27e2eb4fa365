/*
 * Draws the expanding circular touch highlight used by RippleButton and RippleImageButton. The
 * owning view passes its size to setSize, each touch event to onTouch and its canvas to
 * drawRipple. A press starts an ObjectAnimator that drives setRadius from 0 toward the view's
 * diagonal. setRadius rebuilds a radial gradient around the touch point and invalidates the view,
 * so drawRipple paints the new circle on the next frame. The helper listens to its own animators,
 * and their end and cancel callbacks reset the radius to zero once the finger is up.
 */
package com.solrefen.android.ui.controls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.common.annotation.KeepName;

import java.lang.ref.WeakReference;

import com.solrefen.botmarket.R;
import unnamed.VersionUtils;

@SuppressLint({"ClickableViewAccessibility"})
public class RippleViewHelper implements Animator.AnimatorListener {
    // Ripple center in view coordinates, moved by down, move and up events.
    private float centerX;
    private float centerY;
    private ObjectAnimator animator;
    private boolean animating;
    // True from a down until the next up or cancel. While true, animator end and cancel callbacks
    // leave the radius alone.
    private boolean pressed;
    private float radius;
    // The view's diagonal, set by setSize; the press animation grows to this radius.
    private float maxRadius;
    // When false, down and move events neither start nor steer a ripple. It is package-private so
    // the button classes can set it directly.
    boolean hover = true;
    private Paint paint;
    private Path path = new Path();
    private int rippleColor;
    private float rippleAlpha;
    // Held weakly so the helper does not keep its view alive. setRadius does nothing once the view
    // is gone.
    private final WeakReference<View> viewRef;

    public RippleViewHelper(View view, AttributeSet attrs) {
        if (!VersionUtils.isHardwareClipSupported()) {
            // Software layer so that the ripple's clip path is honoured
            ViewCompat.setLayerType(view, View.LAYER_TYPE_SOFTWARE, this.paint);
        }
        // Opaque black: the color and alpha when the attributes give none.
        setRippleColor(Color.BLACK, 0.2f);
        // Each attribute read falls back to the current field value, so missing attributes keep
        // the defaults set just above.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.RippleView);
        this.rippleColor = typedArray.getColor(R.styleable.RippleView_rippleColor, this.rippleColor);
        this.rippleAlpha = typedArray.getFloat(R.styleable.RippleView_rippleAlpha, this.rippleAlpha);
        this.hover = typedArray.getBoolean(R.styleable.RippleView_hover, this.hover);
        typedArray.recycle();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAlpha(100);
        this.viewRef = new WeakReference<>(view);
    }

    public final void setRippleColor(int color, float alpha) {
        this.rippleColor = color;
        this.rippleAlpha = alpha;
    }

    public final void setSize(int w, int h) {
        // Diagonal of the view: for 300 by 400 pixels, sqrt(90000 + 160000) = 500.
        this.maxRadius = (float) Math.sqrt((w * w) + (h * h));
    }

    // Returns the superclass's result unchanged, except on a down, move or release it acts on.
    // There it answers true when the superclass said false, so the view keeps receiving the
    // gesture.
    public final boolean onTouch(View view, MotionEvent event, boolean handled) {
        if (view == null) {
            return handled;
        }
        if (!view.isEnabled()) {
            return handled;
        }
        int action = event.getActionMasked();
        // On cancel the ripple is cleared at once, with no fade-out.
        if (action == MotionEvent.ACTION_CANCEL) {
            this.pressed = false;
            if (this.animator != null) {
                this.animator.cancel();
            }
            setRadius(0.0f);
        } else if (action == MotionEvent.ACTION_DOWN && this.hover) {
            this.pressed = true;
            this.centerX = event.getX();
            this.centerY = event.getY();
            // end() fires the old animator's end callback, but pressed is already true, so the
            // radius is not cleared before the new animation restarts it from 0.
            if (this.animator != null) {
                this.animator.end();
            }
            // The property name "radius" makes ObjectAnimator call setRadius on each frame,
            // growing from 0 to the diagonal over 500 ms.
            this.animator = ObjectAnimator.ofFloat( this, "radius", new float[]{0.0f, this.maxRadius}).setDuration(500);
            this.animator.setInterpolator( new AccelerateDecelerateInterpolator());
            this.animator.addListener( this);
            this.animator.start();
            if (!handled) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && this.hover) {
            this.centerX = event.getX();
            this.centerY = event.getY();
            if (!handled) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP && this.radius > 0.0f) {
            this.pressed = false;
            this.centerX = event.getX();
            this.centerY = event.getY();
            // The end radius is the release point's distance from the view's top-left corner,
            // raised to at least the diagonal. For example, releasing at (30, 40) gives 50, which
            // a diagonal of 500 replaces.
            float endRadius = (float) Math.sqrt((this.centerX * this.centerX) + (this.centerY * this.centerY));
            if (endRadius < this.maxRadius) {
                endRadius = this.maxRadius;
            }
            // The cancel and end listeners clear the radius, so the release grows from the radius
            // taken here.
            float startRadius = this.radius;
            if (this.animating) {
               this.animator.cancel();
            }
            if (this.animator != null) {
                this.animator.end();
            }
            // The release animation lasts 300 ms. Because pressed is now false, its end callback
            // sets the radius to zero and the ripple disappears.
            this.animator = ObjectAnimator.ofFloat(this, "radius", new float[]{startRadius, endRadius}).setDuration(300);
            this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.animator.addListener(this);
            this.animator.start();
            if (!handled) {
                return true;
            }
        }
        return handled;
    }

    // ObjectAnimator finds this setter by name, so these annotations keep code shrinking from
    // renaming or removing it.
    @Keep
    @KeepName
    public void setRadius(float radius) {
        View target = this.viewRef.get();
        if (target == null) {
            return;
        }
        this.radius = radius;
        // RadialGradient needs a radius above zero, so a zero radius keeps the old shader and only
        // triggers a redraw.
        if (this.radius > 0.0f) {
            Paint paint = this.paint;
            float cx = this.centerX;
            float cy = this.centerY;
            float currentRadius = this.radius;
            int color = this.rippleColor;
            float alpha = this.rippleAlpha;
            // The center color is the ripple color with its alpha scaled by rippleAlpha, fading to
            // the full ripple color at the edge. For example, alpha 255 times 0.2 rounds to 51.
            paint.setShader(new RadialGradient(cx, cy, currentRadius, Color.argb(Math.round(((float) Color.alpha(color)) * alpha), Color.red(color), Color.green(color), Color.blue(color)), this.rippleColor, Shader.TileMode.MIRROR));
        }
        // Invalidating schedules onDraw, which calls drawRipple with the new radius.
        target.invalidate();
    }

    public final void drawRipple(Canvas canvas) {
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        this.path.reset();
        this.path.addCircle(this.centerX, this.centerY, this.radius, Path.Direction.CW);
        canvas.clipPath(this.path);
        canvas.restore();
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart( Animator animation) {
        this.animating = true;
    }

    @Override
    public final void onAnimationEnd( Animator animation) {
        // While the finger is still down, a finished press animation leaves the ripple at full
        // size until release.
        if (!this.pressed) {
            setRadius(0.0f);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (!this.pressed) {
            setRadius(0.0f);
        }
    }
}
