import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen element: a position and size, an area to centre in, a view that clips all
 * drawing, and a simple movement toward a target that update() advances once a frame.
 */
public abstract class Widget {

    public int x;
    public int y;
    public int width;
    public int height;

    /** Area set by setArea, used for centring. */
    int areaX;
    int areaY;
    int areaWidth;
    int areaHeight;

    /** View set by setBounds. Drawing is clipped to it. */
    int viewLeft;
    int viewTop;
    int viewWidth;
    int viewHeight;

    /** Movement phase: 1 at rest, 2 waiting, 3 moving. Other values (4) stop update(). */
    public int phase = 1;

    int moveWait;
    int targetX;
    int targetY;
    int moveStep;
    int moveSpeed;

    /** Within easeRange pixels of the target the speed shrinks by easeOut each frame. */
    int easeRange;
    float easeIn;
    float easeOut;

    public void setArea(int x, int y, int width, int height) {
        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
    }

    public final int getCenterX() {
        return areaX + (areaWidth - width) / 2;
    }

    public final int getCenterY() {
        return areaY + (areaHeight - height) / 2;
    }

    public final void moveToCenterX() {
        x = getCenterX();
    }

    public final void moveToCenterY() {
        y = getCenterY();
    }

    public void setBounds(int x, int y, int width, int height) {
        viewLeft = x;
        viewTop = y;
        viewWidth = width;
        viewHeight = height;
    }

    public final int clipX(int x) {
        return x < viewLeft ? viewLeft : x;
    }

    public final int clipY(int y) {
        return y < viewTop ? viewTop : y;
    }

    public final int clipWidth(int x, int width) {
        int right = x + width > viewLeft + viewWidth ? viewLeft + viewWidth : x + width;
        return right - clipX(x) < 0 ? 0 : right - clipX(x);
    }

    public final int clipHeight(int y, int height) {
        int bottom = y + height > viewTop + viewHeight ? viewTop + viewHeight : y + height;
        return bottom - clipY(y) < 0 ? 0 : bottom - clipY(y);
    }

    /**
     * Starts a move to (x, y) at step pixels a frame after waiting the given number of frames.
     */
    public final void moveTo(int wait, int x, int y, int step) {
        moveWait = wait;
        targetX = x;
        targetY = y;
        moveStep = step;
        moveSpeed = easeIn > 0 ? Math.max(1, (int) (step * easeIn)) : step;
        phase = wait > 0 ? 2 : 3;
    }

    /**
     * range 0 turns easing off. easeIn scales the first step, easeOut slows the last range pixels.
     */
    public final void setEasing(int range, float easeIn, float easeOut) {
        easeRange = range;
        this.easeIn = easeIn;
        this.easeOut = easeOut;
    }

    public final void update() {
        if (phase == 2 && --moveWait <= 0) {
            phase = 3;
        }
        if (phase == 3) {
            int distance = Math.max(Math.abs(targetX - x), Math.abs(targetY - y));
            if (easeRange > 0 && distance < easeRange) {
                moveSpeed = Math.max(1, (int) (moveSpeed * easeOut));
            } else if (moveSpeed < moveStep) {
                moveSpeed++;
            }
            x = approach(x, targetX, moveSpeed);
            y = approach(y, targetY, moveSpeed);
            if (x == targetX && y == targetY) {
                phase = 1;
            }
        }
    }

    private static int approach(int from, int to, int speed) {
        if (from < to) {
            return from + speed > to ? to : from + speed;
        }
        return from - speed < to ? to : from - speed;
    }

    /** Draws the given row of a sheet of square cells of the given size at (cellX, cellY), inside the view. */
    final void drawCell(Graphics g, Image image, int cellX, int cellY, int size, int row) {
        g.setClip(clipX(cellX), clipY(cellY), clipWidth(cellX, size), clipHeight(cellY, size));
        g.drawImage(image, cellX, cellY - row * size, Graphics.TOP | Graphics.LEFT);
    }

    public abstract void paint(Graphics g);
}
