/*
 * Text is rendered here in two ways. A sprite sheet can be used, where each character is a column
 * of the sheet and its width is found in widths at the character code minus charset.from. A
 * Typeface can be loaded from assets instead. The sprite constructor sets bmp, widths and charset,
 * which preRender, MeasureText, getOffset and getCharRect read. The typeface constructor sets only
 * tf, which DrawText reads, so each instance supports only the methods matching how it was built.
 * DrawText draws an outlined string into a temporary bitmap and fits it, centred, into a box on
 * the caller's canvas.
 */
package com.fendeza.numbersfisher.FontManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.NumbersFisherApp;

import java.io.IOException;
import java.io.InputStream;

public class FontDefinition {
    public String sprite;
    public Bitmap bmp;
    public int[] widths;
    public FontManager.Charset charset;
    public String id;
    public Typeface tf;

    public FontDefinition(String id, String sprite, int[] widths, FontManager.Charset charset) {
        this.id = id;
        this.sprite = sprite;
        this.widths = widths;
        this.charset = charset;
        // If the asset cannot be opened, the stack trace is printed and bmp stays null.
        try {
            InputStream is = NumbersFisherApp.getAppContext().getAssets().open(sprite);
            this.bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FontDefinition(String id, String path) {
        this.id = id;
        this.tf = Typeface.createFromAsset(NumbersFisherApp.getAppContext().getAssets(), path);
    }

    /**
     * The output is as wide as the sum of the character widths and as tall as the sheet, and each
     * character's column is copied into it left to right; a character whose code minus
     * charset.from falls outside widths throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap preRender(String str) {

        int width = 0;
        int height = bmp.getHeight();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            width += widths[str.charAt(i) - charset.from];
        }

        // This local shadows the field; the sheet is still reached as this.bmp when drawing.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int offset = 0;
        Canvas c = new Canvas(bmp);
        length = str.length();
        for (int i = 0; i < length; i++) {
            int w = widths[str.charAt(i) - charset.from];
            Rect rect = new Rect();
            rect.set(offset, 0, offset + w, height);
            c.drawBitmap(this.bmp, getCharRect(str.charAt(i)), rect, null);
            offset += w;
        }

        return bmp;
    }

    /**
     * Each character width is scaled by the factor that maps the sheet height to height, and each
     * is rounded up separately; with widths 11 and 14, sheet height 50 and height 20, the factor
     * is 10/25 = 0.4 and the result is ceil(4.4) + ceil(5.6) = 11.
     */
    public int MeasureText(String str, int height) {

        int width = 0;
        int origHeight = bmp.getHeight();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            width += widths[str.charAt(i) - charset.from];
        }
        double m = width * 1.0 / origHeight;
        double widthScale = Math.round(height * m) * 1.0 / width;

        int scaledWidth = 0;
        length = str.length();
        for (int i = 0; i < length; i++) {
            scaledWidth += (int) Math.ceil(widths[str.charAt(i) - charset.from] * widthScale);
        }
        return scaledWidth;
    }

    /**
     * pos is a character code, and the result is the x of its column: the sum of the widths of
     * every character before it in the sheet.
     */
    private int getOffset(int pos) {
        int offset = 0;
        int len = pos - charset.from;
        for (int i = 0; i < len; i++) {
            offset += widths[i];
        }
        return offset;
    }

    private Rect getCharRect(int pos) {
        Rect rect = new Rect();
        int offset = getOffset(pos);
        rect.set(offset, 0, offset + widths[pos - charset.from], bmp.getHeight());
        return rect;
    }

    public void DrawText(Canvas c, String str, int x, int y, int fontSize, int maxWidth, int maxHeight, int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Weighted brightness of the fill; pure yellow gives sqrt(255²·0.932) ≈ 246, which is
        // above 130, so it gets a black outline.
        int L = (int) Math.sqrt(r * r * .241 + g * g * .691 + b * b * .068);

        // outline contrasts with the fill lightness
        int scolor;
        if (L > 130) {
            scolor = Color.BLACK;
        } else {
            scolor = Color.WHITE;
        }
        int cFontSize = fontSize;

        Rect bounds = new Rect();
        Paint tp = new Paint();
        tp.setTypeface(tf);
        tp.setTextSize(fontSize);
        tp.getTextBounds(str, 0, str.length(), bounds);
        // The size is raised so the measured ink height reaches roughly fontSize; with fontSize 40
        // and bounds 28 high it becomes 40/28·40 = 57.
        if (bounds.height() < fontSize) {
            cFontSize = (int) ((float)fontSize / bounds.height() * fontSize);
        }
        
        // The stroke width follows Game.gsx but is clamped to 3..4 pixels.
        int bw = (int)(4.0 * Game.gsx);
        if (bw < 3) bw = 3;
        else if (bw > 4) bw = 4;
    	
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTypeface(tf);
        paint.setTextSize(cFontSize);
        paint.setStrokeWidth(bw);
        paint.setColor(scolor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);        

        paint.getTextBounds(str, 0, str.length(), bounds);
		// Padding of 15 by 12 leaves room for the stroke, and with CENTER alignment the text is
		// centred at half the bitmap width with its baseline 5 below the bounds height.
		Bitmap tmpbmp = Bitmap.createBitmap(bounds.width() + 15, bounds.height() + 12, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmpbmp);
        canvas.drawText(str, (bounds.width() + 15) / 2, bounds.height() + 5, paint);
       
        // The fill is drawn after the stroke, so it covers the inner half of the outline.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str, (bounds.width() + 15) / 2, bounds.height() + 5, paint);
        
        // fit the rendered text into the target box, centering whatever is not scaled
        double rsx = 1;
        double rsy = 1;
        int translateLeft = 0;
        int translateTop = 0;
        // If the text is too tall, both axes are scaled to fit the height, and if it is then still
        // too wide only x shrinks further; for a 200x60 bitmap in a 150x40 box, rsx = rsy = 0.667,
        // the scaled width is 133, and translateLeft is 8.
        if (tmpbmp.getWidth() > maxWidth || tmpbmp.getHeight() > maxHeight) {
        	if (tmpbmp.getHeight() > maxHeight) {
        		rsx = rsy = (double) maxHeight / (double)tmpbmp.getHeight();
        	} else {
        		translateTop = (int)((maxHeight - tmpbmp.getHeight()) / 2.0); 
        	}
        	if (tmpbmp.getWidth() * rsx > maxWidth) {
        		rsx = (double) maxWidth / (double)tmpbmp.getWidth();
        	} else {
        		translateLeft = (int)((maxWidth - tmpbmp.getWidth() * rsx) / 2.0);
        	}
        } else {
        	// When the text fits, it is centred on both axes with no scaling.
        	translateLeft = (int)((maxWidth - tmpbmp.getWidth() * rsx) / 2.0);
        	translateTop = (int)((maxHeight - tmpbmp.getHeight()) / 2.0); 
        }
        
        // save and restore keep the translate and scale from leaking into the caller's later
        // drawing.
        c.save();
        c.translate(x + translateLeft, y + translateTop);
        c.scale((float)rsx, (float)rsy);
        c.drawBitmap(tmpbmp, 0, 0, paint);
        c.restore();        
    }
}
