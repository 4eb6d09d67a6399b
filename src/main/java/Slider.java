/*
 * Keeps a score and three cell values and repaints only what changed. setValue and raiseValue mark
 * the score dirty, setValues and setDirection mark the cells dirty, and paintScore and paintPoints
 * each clear their flag after drawing. paint redraws everything regardless. setValues puts the
 * cells back in a vertical column, so setDirection has to follow it for any other layout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A right-aligned track image, a digit sprite showing the score, and three point cells on a 3 by
 * 3 grid of step-sized cells.
 */
public final class Slider extends Widget
{
    /**
     * Set when cell values or layout change; paintPoints redraws the cells and clears it.
     */
    public boolean pointsDirty;

    public Slider(final Image trackImage, final Image digitsImage, final Image cellsImage, final int width, final int scoreAlignment, final int scoreDigits, final int scoreX, final int scoreY, final int pointsX, final int pointsY) {
        this.highlightX = 0;
        this.highlightY = 0;
        this.highlightW = 0;
        this.highlightH = 0;
        this.value = 0;
        this.maxValue = 0;
        this.values = new int[3];
        this.pointX = new int[3];
        this.pointY = new int[3];
        this.trackImage = trackImage;
        this.cellsImage = cellsImage;
        this.imageWidth = trackImage.getWidth();
        this.width = width;
        this.height = trackImage.getHeight();
        this.scoreSprite = new Sprite(digitsImage, 10, 2, scoreAlignment, scoreDigits);
        this.scoreSprite.x = scoreX;
        this.scoreSprite.y = scoreY;
        // The cell grid moves with the right-aligned track: with width 120 and a 100-pixel track,
        // pointsX 30 becomes 50.
        this.baseX = pointsX + (width - this.imageWidth);
        this.baseY = pointsY;
        // One cell is as wide as the cells image, which holds a column of such cells.
        this.step = cellsImage.getWidth();
    }

    @Override
    public final void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.scoreSprite.setBounds(x, y, width, height);
    }

    /**
     * Only stores the rectangle that paintHighlight repaints; nothing is drawn here.
     */
    public final void setHighlight(final int highlightX, final int highlightY, final int highlightW, final int highlightH) {
        this.highlightX = highlightX;
        this.highlightY = highlightY;
        this.highlightW = highlightW;
        this.highlightH = highlightH;
    }

    /**
     * Points on the edges are outside, because all four comparisons are strict.
     */
    public final boolean contains(final int px, final int py) {
        return px > this.x && px < this.x + this.width && py > this.y && py < this.y + this.height;
    }

    /**
     * Marks the score for repaint even when the value is unchanged.
     */
    public final void setValue(final int value) {
        this.dirty = true;
        this.value = value;
    }

    /**
     * Only ever raises the score; a lower minimum leaves both the value and the flag untouched.
     */
    public final void raiseValue(final int minimum) {
        if (this.value < minimum) {
            this.dirty = true;
            this.value = minimum;
        }
    }

    /**
     * Copies the first three entries, so the array needs at least three, then resets the layout.
     */
    public final void setValues(final int[] array) {
        for (int i = 0; i < 3; ++i) {
            this.values[i] = array[i];
        }
        this.updatePoints();
    }

    /**
     * Sets the default layout, a vertical column in the middle column of the grid: cell 2 at the
     * top at baseY, cell 1 one step down and cell 0 at the bottom.
     */
    private void updatePoints() {
        this.pointX[0] = this.baseX;
        this.pointY[0] = this.baseY + this.step * 2;
        this.pointX[2] = this.baseX;
        this.pointY[2] = this.baseY;
        this.pointX[1] = this.baseX;
        this.pointY[1] = this.baseY + this.step;
        this.pointsDirty = true;
    }

    /**
     * Moves cells 0 and 2 around cell 1, which setValues places at the grid centre. Direction 1
     * puts cell 0 on top, 3 at the bottom as updatePoints does, 2 on the right and 4 on the left.
     * Other values keep the layout but still set pointsDirty.
     */
    public final void setDirection(final int direction) {
            switch (direction) {
                case 1: {
                    this.pointX[0] = this.baseX;
                    this.pointY[0] = this.baseY;
                    this.pointX[2] = this.baseX;
                    this.pointY[2] = this.baseY + this.step * 2;
                    break;
                }

                case 2: {
                    this.pointX[0] = this.baseX + this.step;
                    this.pointY[0] = this.baseY + this.step;
                    this.pointX[2] = this.baseX - this.step;
                    this.pointY[2] = this.baseY + this.step;
                    break;
                }

                case 3: {
                    this.pointX[0] = this.baseX;
                    this.pointY[0] = this.baseY + this.step * 2;
                    this.pointX[2] = this.baseX;
                    this.pointY[2] = this.baseY;
                    break;
                }

                case 4: {
                    this.pointX[0] = this.baseX - this.step;
                    this.pointY[0] = this.baseY + this.step;
                    this.pointX[2] = this.baseX + this.step;
                    this.pointY[2] = this.baseY + this.step;
                    break;
                }
                default:
                    break;
            }
            this.pointsDirty = true;
    }

    @Override
    public final void paint(final Graphics graphics) {
        // Draws the track with its right edge on the widget's right edge.
        this.drawClipped(this.trackImage, this.width - this.imageWidth, 0, this.width - this.imageWidth, 0, this.imageWidth, this.height, graphics);
        // A widget wider than the track fills the gap on the left with the track's own left part.
        if (this.imageWidth < this.width) {
            this.drawClipped(this.trackImage, 0, 0, 0, 0, this.width - this.imageWidth, this.height, graphics);
        }
        // Both flags are forced so a full paint always redraws the score and the points.
        this.dirty = true;
        this.paintScore(graphics);
        this.pointsDirty = true;
        this.paintPoints(graphics);
    }

    /**
     * The track under the score is repainted first so no earlier frame shows through.
     */
    public final void paintScore(final Graphics graphics) {
        if (this.dirty) {
            // Repaints the track, unshifted, under the score area before drawing the digits.
            this.drawClipped(this.trackImage, 0, 0, this.scoreSprite.x, this.scoreSprite.y, this.scoreSprite.width, this.scoreSprite.height, graphics);
            this.scoreSprite.setNumber(this.value);
            this.scoreSprite.draw(this.x, this.y, graphics);
            this.dirty = false;
        }
    }

    public final void paintPoints(final Graphics graphics) {
        if (this.pointsDirty) {
            // Covers the whole 3 by 3 grid, from one step left of baseX, with the right-aligned
            // track before drawing the cells.
            this.drawClipped(this.trackImage, this.width - this.imageWidth, 0, this.baseX - this.step, this.baseY, this.step * 3, this.step * 3, graphics);
            for (int i = 0; i < 3; ++i) {
                // The cells image is shifted up so that row values[i] - 1 shows, or values[i] - 3
                // from 6 up. Value 2 shows row 1 and value 7 shows row 4.
                this.drawClipped(this.cellsImage, this.pointX[i], this.pointY[i] - (this.values[i] - ((this.values[i] < 6) ? 1 : 3)) * this.step, this.pointX[i], this.pointY[i], this.step, this.step, graphics);
            }
            // Clearing the flag here means paintPoints draws again only after setValues,
            // setDirection or paint.
            this.pointsDirty = false;
        }
    }

    /**
     * Repaints the right-aligned track over the highlight rectangle: at the widget's left edge for
     * side 1, otherwise highlightX from the track's left edge.
     */
    public final void paintHighlight(final int side, final Graphics graphics) {
        if (side == 1) {
            this.drawClipped(this.trackImage, this.width - this.imageWidth, 0, 0, this.highlightY, this.highlightW, this.highlightH, graphics);
            return;
        }
        this.drawClipped(this.trackImage, this.width - this.imageWidth, 0, this.width - this.imageWidth + this.highlightX, this.highlightY, this.highlightW, this.highlightH, graphics);
    }

    /**
     * imageX and imageY place the image, and the area arguments give the clip, both relative to
     * the widget origin. Passing the same offset for both draws the image's own pixels into that
     * area.
     */
    private void drawClipped(final Image image, final int imageX, final int imageY, final int areaX, final int areaY, final int areaWidth, final int areaHeight, final Graphics graphics) {
        graphics.setClip(this.clipX(this.x + areaX), this.clipY(this.y + areaY), this.clipWidth(this.x + areaX, areaWidth), this.clipHeight(this.y + areaY, areaHeight));
        graphics.drawImage(image, this.x + imageX, this.y + imageY, Graphics.TOP | Graphics.LEFT);
    }

    Image trackImage;
    Image cellsImage;
    int imageWidth;
    public int highlightX;
    public int highlightY;
    public int highlightW;
    public int highlightH;
    Sprite scoreSprite;
    public int value;
    public int maxValue;
    /**
     * Score needs repainting; paintScore clears it.
     */
    boolean dirty;
    /**
     * Left edge of the grid's middle column; baseY is the top of its first row.
     */
    int baseX;
    int baseY;
    int step;
    /**
     * Value of each cell, which picks the row of the cells image to show.
     */
    int[] values;
    int[] pointX;
    int[] pointY;
}
