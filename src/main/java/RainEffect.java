/*
 * Draws a background image with rows of small sprites over it that rise through the view and come
 * back in from below. Row i has counts[i] drops spread across the width in equal slots, each cut
 * from frames[i], a sheet of columns by sizes[i] cells. After construction, setRange supplies the
 * speed bounds and randomizeAll places every drop; paintAndFall then draws and moves them once per
 * call. All positions, speeds and sheet rows come from one shared generator.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RainEffect extends Widget
{
    /**
     * Works out the frame size and slot layout for each row from the sheets; the per-drop arrays
     * stay zero until randomizeAll runs.
     */
    public RainEffect(final Image image, final Image[] frames, final int[] counts, final int[] sizes, final int columns, final int dropColumn) {
        this.random = new Random();
        this.image = image;
        this.frames = frames;
        this.x = 0;
        this.y = 0;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.dropColumn = dropColumn;
        this.counts = counts;
        this.sizes = sizes;
        this.frameWidths = new int[counts.length];
        this.frameHeights = new int[counts.length];
        this.gaps = new int[counts.length];
        this.spacings = new int[counts.length];
        this.minSpeeds = new int[counts.length];
        this.maxSpeeds = new int[counts.length];
        this.positions = new int[counts.length][];
        this.yPositions = new int[counts.length][];
        this.speeds = new int[counts.length][];
        this.frameIndices = new int[counts.length][];
        for (int i = 0; i < counts.length; ++i) {
            this.positions[i] = new int[counts[i]];
            this.yPositions[i] = new int[counts[i]];
            this.speeds[i] = new int[counts[i]];
            this.frameIndices[i] = new int[counts[i]];
            this.frameWidths[i] = frames[i].getWidth() / columns;
            this.frameHeights[i] = frames[i].getHeight() / sizes[i];
            // This is the slack left in each slot after the frame: width 240 with four 20-pixel
            // drops gives spacing 60 and gap 40, so drop 1 starts anywhere from 60 to 100.
            this.gaps[i] = (this.width - this.frameWidths[i] * counts[i]) / counts[i];
            this.spacings[i] = this.width / counts[i];
        }
    }

    /**
     * Swaps the background and the sheet column used by every drop; the drops keep their places.
     */
    public final void setImage(final int dropColumn, final Image image) {
        this.dropColumn = dropColumn;
        this.image = image;
    }

    @Override
    public final void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        // Slots follow the new width, but drops keep their x until they are re-randomised.
        for (int i = 0; i < this.counts.length; ++i) {
            this.gaps[i] = (width - this.frameWidths[i] * this.counts[i]) / this.counts[i];
            this.spacings[i] = width / this.counts[i];
        }
    }

    /**
     * Both speed arrays are kept by reference and need one entry per row, with
     * minSpeeds[i] <= maxSpeeds[i].
     */
    public final void setRange(final int[] minSpeeds, final int[] maxSpeeds) {
        // If this is never called, both bounds stay at the constructor's zeros and no drop moves.
        this.minSpeeds = minSpeeds;
        this.maxSpeeds = maxSpeeds;
    }

    /**
     * Scatters every drop over the whole view; later respawns use the band below it.
     */
    public final void randomizeAll() {
        for (int i = 0; i < this.positions.length; ++i) {
            for (int j = 0; j < this.positions[i].length; ++j) {
                this.randomizeCell(i, j, false);
            }
        }
    }

    // belowView places the drop just under the visible area instead of inside it
    private void randomizeCell(final int row, final int column, final boolean belowView) {
        // Because gap plus frame width equals spacing, each drop stays inside its own slot and
        // drops in one row never overlap.
        this.positions[row][column] = this.randomBetween(this.spacings[row] * column, this.spacings[row] * column + this.gaps[row]);
        if (belowView) {
            // Respawns up to two frame heights below the view, so drops come back in at staggered
            // times.
            this.yPositions[row][column] = this.randomBetween(this.viewTop + this.viewHeight, this.viewTop + this.viewHeight + this.frameHeights[row] * 2);
        } else {
            this.yPositions[row][column] = this.randomBetween(this.viewTop, this.viewTop + this.viewHeight);
        }
        this.speeds[row][column] = this.randomBetween(this.minSpeeds[row], this.maxSpeeds[row]);
        // Picks a sheet row from 0 to sizes[row] - 1.
        this.frameIndices[row][column] = this.randomBetween(1, this.sizes[row]) - 1;
    }

    /**
     * Both ends are included: randomBetween(3, 5) returns 3, 4 or 5.
     */
    private int randomBetween(final int min, final int max) {
        return min + Math.abs(this.random.nextInt()) % (1 + max - min);
    }

    @Override
    public final void paint(final Graphics graphics) {
        graphics.setClip(this.x, this.y, this.width, this.height);
        graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Repaints the background only within the given rectangle.
     */
    public final void paintClipped(final int clipX, final int clipY, final int clipWidth, final int clipHeight, final Graphics graphics) {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Each drop is drawn before it moves, so a call shows positions from the end of the previous
     * call.
     */
    public final void paintAndFall(final Graphics graphics) {
        for (int i = 0; i < this.positions.length; ++i) {
            for (int j = 0; j < this.positions[i].length; ++j) {
                // Drops still below the view are skipped until they rise into it.
                if (this.yPositions[i][j] < this.viewTop + this.viewHeight) {
                    graphics.setClip(this.clipX(this.positions[i][j]), this.clipY(this.yPositions[i][j]), this.clipWidth(this.positions[i][j], this.frameWidths[i]), this.clipHeight(this.yPositions[i][j], this.frameHeights[i]));
                    // The image is shifted so that column dropColumn and row frameIndices fall
                    // inside the clip.
                    graphics.drawImage(this.frames[i], this.positions[i][j] - this.frameWidths[i] * this.dropColumn, this.yPositions[i][j] - this.frameHeights[i] * this.frameIndices[i][j], Graphics.TOP | Graphics.LEFT);
                }
                this.yPositions[i][j] -= this.speeds[i][j];
                // Once a drop is fully above the view, it respawns below it with a new x, speed
                // and frame.
                if (this.yPositions[i][j] < this.viewTop - this.frameHeights[i]) {
                    this.randomizeCell(i, j, true);
                }
            }
        }
    }

    Image image;
    Image[] frames;
    int[] counts;
    int[] sizes;
    /**
     * One sheet column shared by every drop.
     */
    public int dropColumn;
    Random random;
    int[] frameWidths;
    int[] frameHeights;
    int[] gaps;
    int[] spacings;
    /**
     * Per-row speed bounds, read whenever a drop is randomised.
     */
    int[] minSpeeds;
    int[] maxSpeeds;
    int[][] positions;
    int[][] yPositions;
    int[][] speeds;
    int[][] frameIndices;
}
