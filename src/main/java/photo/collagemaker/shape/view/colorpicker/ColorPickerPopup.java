/*
 * Builds the picker layout in code on each show and places it in a focusable PopupWindow centred
 * on the activity's decor view. PickerView keeps the colour as HSV plus a separate alpha. Each
 * touch edit redraws it and passes the colour to the preview swatch, the value text and the
 * observer's onColor. OK hands picker.getColor to onColorPicked before dismissing. Every
 * dismissal, including Cancel or a touch outside, ends in observer.close. The context must be an
 * Activity, because show casts it to reach the window.
 */
package photo.collagemaker.shape.view.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import photo.collagemaker.shape.interfaces.ColorObserver;

/**
 * A popup in the middle of the activity to pick a colour: a saturation/brightness square, a hue
 * bar, an optional alpha bar, a preview of the colour with its value, and Cancel / OK.
 */
public class ColorPickerPopup {
    private final Context context;
    private final int initialColor;
    private final boolean enableAlpha;
    private final boolean showIndicator;
    private final boolean showValue;
    /**
     * Assigned in show; it stays null before that, which dismiss and ishsow both check.
     */
    private PopupWindow popupWindow;

    private ColorPickerPopup(Builder builder) {
        this.context = builder.context;
        this.initialColor = builder.initialColor;
        this.enableAlpha = builder.enableAlpha;
        this.showIndicator = builder.showIndicator;
        this.showValue = builder.showValue;
    }

    public void show(final ColorPickerObserver observer) {
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        final PickerView picker = new PickerView(context, initialColor, enableAlpha);
        // The extra height with alpha on makes room for the second bar under the square.
        root.addView(picker, new LinearLayout.LayoutParams(dp(260), dp(enableAlpha ? 300 : 270)));

        final View indicator = new View(context);
        final TextView value = new TextView(context);
        value.setTextColor(Color.BLACK);
        LinearLayout info = new LinearLayout(context);
        info.setGravity(Gravity.CENTER_VERTICAL);
        info.addView(indicator, new LinearLayout.LayoutParams(dp(32), dp(32)));
        // Zero width with weight 1 gives the value text all the row width left after the swatch.
        info.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        value.setVisibility(showValue ? View.VISIBLE : View.GONE);
        root.addView(info);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        picker.listener = new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                indicator.setBackgroundColor(color);
                // %08X prints all four ARGB bytes, for example 0xFF00FF00 as #FF00FF00.
                value.setText(String.format("#%08X", color));
                observer.onColor(color, fromUser, shouldPropagate);
            }
        };
        // Set here for the starting colour, because the picker's listener only fires on touch.
        indicator.setBackgroundColor(initialColor);
        value.setText(String.format("#%08X", initialColor));

        // Focusable, with a transparent background drawable and outside touches enabled, so a
        // touch outside the content dismisses the popup.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Runs for every way the popup closes, so close also follows OK and Cancel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                observer.close();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onColorPicked runs before dismiss, so the observer gets the colour before close.
                observer.onColorPicked(picker.getColor());
                dismiss();
            }
        });
        // Throws ClassCastException if the builder was given a context that is not an Activity.
        View parent = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean ishsow() {
        // True only between showAtLocation and a dismissal.
        return popupWindow != null && popupWindow.isShowing();
    }

    private int dp(float v) {
        // Converts dp to pixels with rounding: dp(12) at density 1.5 is 18.
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.MAGENTA;
        private boolean enableAlpha = false;
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    /**
     * Gets each colour while it is being picked (onColor), the chosen one on OK (onColorPicked),
     * and close() when the popup goes away.
     */
    public abstract static class ColorPickerObserver implements ColorObserver {
        public abstract void onColorPicked(int color);

        @Override
        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
        }

        public void close() {
        }
    }

    /**
     * Square of saturation (x) and brightness (y) over a hue bar and, if on, an alpha bar.
     */
    private static class PickerView extends View {
        /**
         * Hue in degrees 0 to 360, then saturation and brightness 0 to 1. Alpha is kept apart
         * because colorToHSV drops it.
         */
        private final float[] hsv = new float[3];
        private int alpha;
        private final boolean enableAlpha;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ColorObserver listener;
        /**
         * Chosen on ACTION_DOWN: 0 none, 1 square, 2 hue bar, 3 alpha bar. Later move events keep
         * editing that part even if the finger leaves it.
         */
        private int touchArea;

        PickerView(Context context, int color, boolean enableAlpha) {
            super(context);
            Color.colorToHSV(color, hsv);
            this.enableAlpha = enableAlpha;
            // Without the alpha bar the colour is forced opaque, so any alpha in the initial
            // colour is dropped.
            alpha = enableAlpha ? Color.alpha(color) : 255;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3);
            markPaint.setColor(Color.BLACK);
        }

        int getColor() {
            return Color.HSVToColor(alpha, hsv);
        }

        private float barHeight() {
            // The layout scales with the height: each bar is a tenth of it, with a 0.3-bar gap
            // above each bar.
            return getHeight() / 10f;
        }

        private RectF squareRect() {
            // The square gives up 1.3 bar heights per bar. At height 300 with alpha, the bar
            // height is 30, so the square ends at 222, the hue bar runs 231 to 261 and the alpha
            // bar 270 to 300.
            float bars = barHeight() * (enableAlpha ? 2.6f : 1.3f);
            return new RectF(0, 0, getWidth(), getHeight() - bars);
        }

        private RectF hueRect() {
            RectF s = squareRect();
            return new RectF(0, s.bottom + barHeight() * 0.3f, getWidth(), s.bottom + barHeight() * 1.3f);
        }

        private RectF alphaRect() {
            RectF h = hueRect();
            return new RectF(0, h.bottom + barHeight() * 0.3f, getWidth(), h.bottom + barHeight() * 1.3f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF s = squareRect();
            int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            // First layer: white to the pure hue from left to right gives saturation.
            paint.setShader(new LinearGradient(s.left, 0, s.right, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
            canvas.drawRect(s, paint);
            // Second layer: transparent to black from top to bottom darkens it, giving brightness.
            paint.setShader(new LinearGradient(0, s.top, 0, s.bottom, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(s, paint);
            // The marker sits at saturation across and at 1 - brightness down, so full brightness
            // is at the top.
            canvas.drawCircle(s.left + hsv[1] * s.width(), s.top + (1 - hsv[2]) * s.height(), barHeight() / 3, markPaint);

            RectF h = hueRect();
            int[] hues = new int[7];
            for (int i = 0; i < 7; i++) {
                // Seven stops from 0 to 360 degrees in steps of 60, so the bar covers every hue.
                hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
            }
            // The last stop is red, so the bar ends on the hue it starts with.
            hues[6] = Color.RED;
            paint.setShader(new LinearGradient(h.left, 0, h.right, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(h, paint);
            float hx = h.left + hsv[0] / 360f * h.width();
            canvas.drawRect(hx - 3, h.top, hx + 3, h.bottom, markPaint);

            if (enableAlpha) {
                RectF a = alphaRect();
                int opaque = Color.HSVToColor(hsv);
                // Fades from the same RGB fully transparent to fully opaque.
                paint.setShader(new LinearGradient(a.left, 0, a.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
                canvas.drawRect(a, paint);
                float ax = a.left + alpha / 255f * a.width();
                canvas.drawRect(ax - 3, a.top, ax + 3, a.bottom, markPaint);
            }
            // Removes the shader so the paint holds no gradient between draws.
            paint.setShader(null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (squareRect().contains(x, y)) {
                    touchArea = 1;
                } else if (hueRect().contains(x, y)) {
                    touchArea = 2;
                } else if (enableAlpha && alphaRect().contains(x, y)) {
                    touchArea = 3;
                } else {
                    touchArea = 0;
                }
            }
            // Every part spans the full width, so x is taken over the whole view: x 130 at width
            // 260 gives 0.5. Math.max(1, ...) avoids dividing by zero.
            float fx = Math.max(0f, Math.min(1f, x / Math.max(1, getWidth())));
            switch (touchArea) {
                case 1: {
                    RectF s = squareRect();
                    hsv[1] = fx;
                    // Measured from the top of the square and clamped, so dragging above it gives
                    // brightness 1.
                    hsv[2] = 1f - Math.max(0f, Math.min(1f, (y - s.top) / s.height()));
                    break;
                }
                case 2:
                    // fx 1 gives 359.9 instead of 360.
                    hsv[0] = Math.min(359.9f, fx * 360f);
                    break;
                case 3:
                    // fx 0.5 gives Math.round(127.5), which is 128.
                    alpha = Math.round(fx * 255);
                    break;
                default:
                    // A gesture that starts outside every part is not consumed, so its later
                    // events do not arrive here.
                    return false;
            }
            invalidate();
            if (listener != null) {
                // Touch edits always report fromUser and shouldPropagate as true.
                listener.onColor(getColor(), true, true);
            }
            return true;
        }
    }
}
