import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The falling piece: three blocks in a line that turn about the middle one. Orientations 1 to 4
 * put block 0 above, right of, below and left of block 1, block 2 opposite. Colours 1 to 5 are
 * the normal ones, 8 to 10 those of the tutorial.
 */
public final class PieceGroup extends Widget {

    /** Pieces between two level-ups. */
    static final int PIECES_PER_LEVEL = 25;

    /** Frames a held direction waits between two columns. */
    static final int REPEAT_DELAY = 3;

    Image sheet;
    Image overlay;
    Image effect;
    int blockSize;
    int marginX;
    int baseY;
    int boardWidth;

    int[] blockXs = new int[3];
    int[] blockYs = new int[3];
    int[] colors = new int[3];
    boolean[] landed = { true, true, true };
    int[] next = { 1, 1, 1 };
    int pieceCount = 3;
    int orientation = 3;

    public int fallStep;
    int speed;
    public int speedLevel;
    public boolean rotateBlocked;

    boolean spawning;
    boolean levelUp;
    int piecesPlayed;

    /** Direction of the column shift under way: -1, 0 or 1. */
    int shift;
    int repeatWait;
    boolean released;
    int effectFrame;

    Random random = new Random();

    public PieceGroup(Image sheet, Image overlay, Image effect, int blockSize, int top, int marginX, int baseY,
            int boardWidth, int boardHeight) {
        this.sheet = sheet;
        this.overlay = overlay;
        this.effect = effect;
        this.blockSize = blockSize;
        this.marginX = marginX;
        this.baseY = baseY;
        this.boardWidth = boardWidth;
        width = blockSize;
        height = blockSize * 3;
    }

    /**
     * Speeds are pixels a frame, at most half a block so that a step never skips a row. Setting a
     * speed, as every level start does, starts the piece count afresh and drops a pending level-up.
     */
    public final void setSpeed(int speed, int speedLevel) {
        this.speed = speed > blockSize / 2 ? blockSize / 2 : speed;
        this.speedLevel = speedLevel;
        fallStep = this.speed;
        piecesPlayed = 0;
        levelUp = false;
    }

    public final void setPieceCount(int count) {
        pieceCount = count;
    }

    public final void randomizeNext() {
        for (int i = 0; i < 3; i++) {
            next[i] = 1 + Math.abs(random.nextInt()) % pieceCount;
        }
    }

    public final void setNextColors(int first, int second, int third) {
        next[0] = first;
        next[1] = second;
        next[2] = third;
    }

    public final int[] getNextColors() {
        return next;
    }

    /** A new piece of the next colours stands upright in the middle, just above the board. */
    public final void spawnPiece() {
        int x = marginX + (boardWidth / blockSize / 2 - 1) * blockSize;
        orientation = 3;
        for (int i = 0; i < 3; i++) {
            colors[i] = next[i];
            landed[i] = false;
            blockXs[i] = x;
            blockYs[i] = baseY - (i + 1) * blockSize;
        }
        fallStep = speed;
        shift = 0;
        spawning = true;
        if (++piecesPlayed >= PIECES_PER_LEVEL) {
            piecesPlayed = 0;
            levelUp = true;
        }
    }

    /** True once after each spawn, when the next colours have been taken. */
    public final boolean isSpawning() {
        boolean result = spawning;
        spawning = false;
        return result;
    }

    /** Applies a pending level-up: the pieces fall one pixel a frame faster. */
    public final boolean consumeLevelUp() {
        if (!levelUp) {
            return false;
        }
        levelUp = false;
        speedLevel++;
        setSpeed(speed + 1, speedLevel);
        return true;
    }

    public final void fall() {
        for (int i = 0; i < 3; i++) {
            if (!landed[i]) {
                blockYs[i] += fallStep;
            }
        }
        fallStep = speed;
    }

    public final void moveLeft() {
        shiftBy(-1);
    }

    public final void moveRight() {
        shiftBy(1);
    }

    /** Moves a quarter block a frame; a shift under way always finishes its column. */
    private void shiftBy(int direction) {
        if (landed[0] || landed[1] || landed[2]) {
            return;
        }
        if (shift == 0) {
            if (repeatWait > 0) {
                repeatWait--;
                return;
            }
            shift = direction;
            released = false;
        }
        for (int i = 0; i < 3; i++) {
            blockXs[i] += shift * (blockSize / 4);
        }
        if (isAligned()) {
            shift = 0;
            repeatWait = released ? 0 : REPEAT_DELAY;
        }
    }

    /** The direction is let go: the next press moves at once. */
    public final void stop() {
        repeatWait = 0;
        released = true;
    }

    public final boolean isShifting() {
        return shift != 0;
    }

    public final boolean isAligned() {
        return (blockXs[1] - marginX) % blockSize == 0;
    }

    public final void rotate() {
        rotateBlocked = landed[0] || landed[1] || landed[2] || shift != 0;
        if (rotateBlocked) {
            return;
        }
        orientation = orientation % 4 + 1;
        int dx = orientation == 2 ? blockSize : orientation == 4 ? -blockSize : 0;
        int dy = orientation == 1 ? -blockSize : orientation == 3 ? blockSize : 0;
        blockXs[0] = blockXs[1] + dx;
        blockYs[0] = blockYs[1] + dy;
        blockXs[2] = blockXs[1] - dx;
        blockYs[2] = blockYs[1] - dy;
    }

    public final int orientation() {
        return orientation;
    }

    /** Turns the colours one place along the piece. */
    public final void swap() {
        if (landed[0] || landed[1] || landed[2]) {
            return;
        }
        int last = colors[2];
        colors[2] = colors[1];
        colors[1] = colors[0];
        colors[0] = last;
    }

    public final int blockX(int i) {
        return blockXs[i];
    }

    public final int blockY(int i) {
        return blockYs[i];
    }

    public final int leftColumn(int i) {
        return (blockXs[i] - marginX) / blockSize;
    }

    public final int rightColumn(int i) {
        return (blockXs[i] - marginX + blockSize - 1) / blockSize;
    }

    public final boolean isLanded(int i) {
        return landed[i];
    }

    public final void setLanded(int i, boolean value) {
        landed[i] = value;
    }

    public final boolean hasLanded() {
        return landed[0] && landed[1] && landed[2];
    }

    /** The block as x, y and colour. */
    public final int[] blockAt(int i) {
        return new int[] { blockXs[i], blockYs[i], colors[i] };
    }

    public final boolean contains(int px, int py) {
        for (int i = 0; i < 3; i++) {
            if (px >= blockXs[i] && px < blockXs[i] + blockSize && py >= blockYs[i] && py < blockYs[i] + blockSize) {
                return true;
            }
        }
        return false;
    }

    public final void prepareFrame() {
        effectFrame = (effectFrame + 1) % 4;
    }

    /** The glow behind the stack, the blocks and the pivot mark in front of it. */
    public final void paint(boolean front, Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (!landed[i]) {
                if (front) {
                    drawCell(g, sheet, blockXs[i], blockYs[i], blockSize, BlockRow.sheetRow(colors[i]));
                    if (i == 1) {
                        // The pivot mark: a thin strip of the overlay's second frame along the top.
                        g.setClip(clipX(blockXs[i]), clipY(blockYs[i]), clipWidth(blockXs[i], blockSize),
                                clipHeight(blockYs[i], blockSize / 8));
                        g.drawImage(overlay, blockXs[i], blockYs[i] - blockSize, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    drawCell(g, effect, blockXs[i], blockYs[i], blockSize, effectFrame);
                }
            }
        }
    }

    public final void paint(Graphics g) {
        paint(false, g);
        paint(true, g);
    }
}
