import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image split into equal frames, side by side for style 1 and stacked for style 2. A sprite of
 * ten digit frames can also draw a number of up to digits places, right-aligned for alignment 1
 * and centred otherwise; its width is then that of all the places.
 */
public class Sprite extends Widget {

    Image image;
    int style;
    int alignment;
    int frameWidth;
    int frameHeight;

    public int frame = 0;

    int number = 0;

    public Sprite(Image image, int frames, int style, int alignment, int digits) {
        this.image = image;
        this.style = style;
        this.alignment = alignment;
        frameWidth = style == 1 ? image.getWidth() / frames : image.getWidth();
        frameHeight = style == 1 ? image.getHeight() : image.getHeight() / frames;
        width = frameWidth * (digits > 1 ? digits : 1);
        height = frameHeight;
    }

    /**
     * Draws the part (rx, ry, rw, rh) of the current frame where it lies when the whole frame is
     * drawn at (ox + x, oy + y). A width or height of 0 means the whole frame.
     */
    public final void drawRegion(int ox, int oy, int rx, int ry, int rw, int rh, Graphics g) {
        drawFrame(frame, ox + x, oy + y, rx, ry, rw == 0 ? frameWidth : rw, rh == 0 ? frameHeight : rh, g);
    }

    private void drawFrame(int index, int left, int top, int rx, int ry, int rw, int rh, Graphics g) {
        g.setClip(clipX(left + rx), clipY(top + ry), clipWidth(left + rx, rw), clipHeight(top + ry, rh));
        if (style == 1) {
            g.drawImage(image, left - index * frameWidth, top, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(image, left, top - index * frameHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean contains(int ox, int oy, int px, int py) {
        return px >= ox + x && px < ox + x + width && py >= oy + y && py < oy + y + height;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    /** Draws the number with one frame per digit. */
    public final void draw(int ox, int oy, Graphics g) {
        String text = Integer.toString(number < 0 ? 0 : number);
        int used = text.length() * frameWidth;
        int left = ox + x + (alignment == 1 ? width - used : (width - used) / 2);
        for (int i = 0; i < text.length(); i++) {
            drawFrame(text.charAt(i) - '0', left + i * frameWidth, oy + y, 0, 0, frameWidth, frameHeight, g);
        }
    }

    public void paint(Graphics g) {
        drawRegion(0, 0, 0, 0, 0, 0, g);
    }
}
