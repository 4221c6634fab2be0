/*
 * Picker thumbnail that, when selected, covers itself with a tint and draws its number in white,
 * centered, using half the view's width as the text size. The number and the image Uri are plain
 * fields set by the caller, and drawSelected reads the number on each draw.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import photo.collagemaker.shape.mediapicker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView {
    private Paint paint=new Paint();
    private  int number;
    private static final long AUTO_SWITCH_TIME = 1500;
    private int paintSize;
    private Rect rect;
    private Uri uri;
    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
		paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        rect=new Rect();

    }

    @Override
    protected void drawSelected(Canvas canvas) {
        if (isSelected()) {
		    // For example, a width of 200 gives a text size of 100.
		    paint.setTextSize(getWidth()/2);
            String text = ""+number;
            // getTextBounds measures relative to the baseline origin, so rect.top is negative and
            // rect.left may be nonzero.
            paint.getTextBounds(text,0,text.length(),rect);
            int startX = (getWidth()-rect.width())/2;
            int startY = (getHeight()-rect.height())/2;
            canvas.drawColor(Color.parseColor("#994285F4"));
            // Subtracting rect.left and rect.top moves from the box's corner to the drawing
            // origin: with a height of 200, rect.top of -70 and a rect height of 72, startY is 64
            // and the baseline lands at 134, which centers the glyphs.
            canvas.drawText(""+number,startX-rect.left,startY-rect.top,paint);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
