import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board: columns of stacked blocks, the rows waiting to rise from below, blasts of lines of
 * one colour and the drop of the blocks left floating. Rows are counted from the top; HIDDEN rows
 * above the board hold what a rise pushes over its top edge.
 */
public final class BlockRow extends Widget {

    static final int HIDDEN = 4;

    /** Frames of play before another row rises. */
    static final int RISE_TICKS = 300;

    /** Pixels a frame of a rise and of a drop. */
    static final int RISE_STEP = 4;
    static final int DROP_STEP = 5;

    Image sheet;
    Image overlay;
    Image blastSheet;
    Image blastEffect;
    int marginX;
    int baseY;
    int columns;
    int rows;
    int blockSize;
    BlastBlox game;

    /** cells[column][row], 0 for empty, else the colour. */
    int[][] cells;
    boolean[][] marks;
    public boolean[] fullColumns;
    public int floorY;

    int matchCount = 3;
    int blastDelay = 1;
    int blastSteps = 1;
    int blastFrame = -1;
    int blastTimer;
    boolean dropping;
    int dropOffset;
    int riseOffset;

    /** The level's rows in the order they rise; play keeps raising them in turn. */
    int[][] order = new int[0][];
    int nextRow;
    Vector pending = new Vector();

    public int value;
    public int score;
    public int combo;
    public int ticks;
    boolean pressed;

    public BlockRow(Image sheet, Image overlay, Image blastSheet, Image blastEffect, int marginX, int baseY,
            int columns, int rows, int blockSize, BlastBlox game) {
        this.sheet = sheet;
        this.overlay = overlay;
        this.blastSheet = blastSheet;
        this.blastEffect = blastEffect;
        this.marginX = marginX;
        this.baseY = baseY;
        this.columns = columns;
        this.rows = rows;
        this.blockSize = blockSize;
        this.game = game;
        cells = new int[columns][rows + HIDDEN];
        marks = new boolean[columns][rows + HIDDEN];
        fullColumns = new boolean[columns];
        floorY = baseY + rows * blockSize;
        width = columns * blockSize;
        height = rows * blockSize;
    }

    public final void setMatchCount(int count) {
        matchCount = count;
    }

    public final void setBlastTiming(int delay, int steps) {
        blastDelay = delay;
        blastSteps = steps;
    }

    /**
     * Empties the board and queues the layout's rows to rise, columns values a row, up to the
     * first empty row.
     */
    public final void setPieceOrder(int[] layout) {
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN; r++) {
                cells[c][r] = 0;
            }
        }
        clearMarks();
        pending.removeAllElements();
        int count = 0;
        while ((count + 1) * columns <= layout.length && !isEmpty(layout, count * columns)) {
            count++;
        }
        order = new int[count][columns];
        for (int i = 0; i < count; i++) {
            System.arraycopy(layout, i * columns, order[i], 0, columns);
            pending.addElement(order[i]);
        }
        nextRow = 0;
    }

    private boolean isEmpty(int[] layout, int start) {
        for (int c = 0; c < columns; c++) {
            if (layout[start + c] != 0) {
                return false;
            }
        }
        return true;
    }

    /** Clears what is under way: blasts, drops, rises, marks and the button. */
    public final void reset() {
        clearMarks();
        blastFrame = -1;
        dropping = false;
        dropOffset = 0;
        riseOffset = 0;
        ticks = 0;
        pressed = false;
    }

    /**
     * Writes the board as setPieceOrder reads it: its rows from the top, each column's blocks
     * settled, then the rows still to rise, and zeros after them.
     */
    public final void saveTo(int[] out) {
        for (int i = 0; i < out.length; i++) {
            out[i] = 0;
        }
        int[][] settled = new int[columns][rows + HIDDEN];
        int highest = rows + HIDDEN;
        for (int c = 0; c < columns; c++) {
            int r = rows + HIDDEN - 1;
            for (int s = rows + HIDDEN - 1; s >= 0; s--) {
                if (cells[c][s] != 0) {
                    settled[c][r--] = cells[c][s];
                }
            }
            highest = Math.min(highest, r + 1);
        }
        int row = 0;
        for (int r = highest; r < rows + HIDDEN && (row + 1) * columns <= out.length; r++, row++) {
            for (int c = 0; c < columns; c++) {
                out[row * columns + c] = settled[c][r];
            }
        }
        for (int i = 0; i < pending.size() && (row + 1) * columns <= out.length; i++, row++) {
            System.arraycopy((int[]) pending.elementAt(i), 0, out, row * columns, columns);
        }
    }

    private int cellY(int row) {
        return baseY + (row - HIDDEN) * blockSize;
    }

    /** Top of the stack in a column, or the floor when it is empty. */
    public final int stackTop(int column) {
        for (int r = 0; r < rows + HIDDEN; r++) {
            if (cells[column][r] != 0) {
                return cellY(r);
            }
        }
        return floorY;
    }

    /** The stack top as drawn, raised by a rise under way. */
    public final int columnTop(int column) {
        return stackTop(column) - riseOffset;
    }

    public final int columnX(int column) {
        return marginX + column * blockSize;
    }

    public final int columnAt(int px) {
        int column = (px - marginX) / blockSize;
        return column < 0 ? 0 : column >= columns ? columns - 1 : column;
    }

    /** Puts a landed block, given as x, y and colour, on the board. */
    public final void addBlock(int[] block) {
        cells[(block[0] - marginX) / blockSize][(block[1] - baseY) / blockSize + HIDDEN] = block[2];
    }

    public final void placePiece() {
        game.playSound(0);
    }

    /** Marks every block in a line of matchCount or more of one colour, in any direction. */
    public final boolean findBlasts() {
        clearMarks();
        boolean found = false;
        int[][] directions = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN; r++) {
                int color = cells[c][r];
                for (int d = 0; d < 4 && color != 0; d++) {
                    int dc = directions[d][0];
                    int dr = directions[d][1];
                    if (colorAt(c - dc, r - dr) == color) {
                        continue;
                    }
                    int length = 1;
                    while (colorAt(c + dc * length, r + dr * length) == color) {
                        length++;
                    }
                    if (length >= matchCount) {
                        found = true;
                        for (int i = 0; i < length; i++) {
                            marks[c + dc * i][r + dr * i] = true;
                        }
                    }
                }
            }
        }
        return found;
    }

    private int colorAt(int column, int row) {
        if (column < 0 || column >= columns || row < 0 || row >= rows + HIDDEN) {
            return 0;
        }
        return cells[column][row];
    }

    /** Starts the blast of the marked blocks: ten points each, times the waves of this turn. */
    public final void blast() {
        int count = 0;
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN; r++) {
                if (marks[c][r]) {
                    count++;
                }
            }
        }
        value += count * 10 * (combo + 1);
        score += count * 10 * (combo + 1);
        blastFrame = 0;
        blastTimer = blastDelay;
        game.playSound(2);
        game.vibrate(100);
    }

    /** Plays the blast; false once it has ended and the blocks are gone. */
    public final boolean blastStep() {
        if (--blastTimer <= 0) {
            blastTimer = blastDelay;
            blastFrame++;
        }
        if (blastFrame < blastSteps) {
            return true;
        }
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN; r++) {
                if (marks[c][r]) {
                    cells[c][r] = 0;
                }
            }
        }
        clearMarks();
        blastFrame = -1;
        return false;
    }

    public final boolean hasPendingRows() {
        return !pending.isEmpty();
    }

    /** True while rows wait to rise; once RISE_TICKS frames have passed the next row is queued. */
    public final boolean isRising() {
        if (pending.isEmpty() && ticks >= RISE_TICKS && order.length > 0) {
            ticks = 0;
            pending.addElement(order[nextRow]);
            nextRow = (nextRow + 1) % order.length;
        }
        return !pending.isEmpty();
    }

    /** Raises the board; false once the next row has come in at the bottom. */
    public final boolean riseStep() {
        riseOffset += RISE_STEP;
        if (riseOffset < blockSize) {
            return true;
        }
        int[] row = (int[]) pending.elementAt(0);
        pending.removeElementAt(0);
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN - 1; r++) {
                cells[c][r] = cells[c][r + 1];
            }
            cells[c][rows + HIDDEN - 1] = row[c];
        }
        riseOffset = 0;
        return false;
    }

    public final boolean hasFloatingBlocks() {
        return markFloating();
    }

    /** Marks the blocks that have a gap under them; true when there are any. */
    private boolean markFloating() {
        clearMarks();
        boolean found = false;
        for (int c = 0; c < columns; c++) {
            boolean gap = false;
            for (int r = rows + HIDDEN - 1; r >= 0; r--) {
                if (cells[c][r] == 0) {
                    gap = true;
                } else if (gap) {
                    marks[c][r] = true;
                    found = true;
                }
            }
        }
        return found;
    }

    public final boolean startDrop() {
        dropOffset = 0;
        dropping = markFloating();
        return dropping;
    }

    /** Lowers the floating blocks; false once all of them rest. */
    public final boolean dropStep() {
        dropOffset += DROP_STEP;
        if (dropOffset < blockSize) {
            return true;
        }
        dropOffset = 0;
        for (int c = 0; c < columns; c++) {
            for (int r = rows + HIDDEN - 2; r >= 0; r--) {
                if (marks[c][r]) {
                    cells[c][r + 1] = cells[c][r];
                    cells[c][r] = 0;
                }
            }
        }
        dropping = markFloating();
        return dropping;
    }

    public final void clearMarks() {
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows + HIDDEN; r++) {
                marks[c][r] = false;
            }
        }
    }

    public final void pressButton() {
        pressed = true;
    }

    public final void releaseButton() {
        pressed = false;
    }

    /** Row of a colour in the block sheet: colours 1 to 5, then 8 to 10. */
    static int sheetRow(int color) {
        return color - (color < 6 ? 1 : 3);
    }

    /**
     * Draws the blocks, the row coming in below the floor and the swap button under the board,
     * and marks the columns whose background must be repainted to the floor next frame.
     */
    public final void paint(Graphics g) {
        for (int c = 0; c < columns; c++) {
            boolean moving = riseOffset > 0;
            for (int r = 0; r < rows + HIDDEN; r++) {
                if (cells[c][r] == 0) {
                    continue;
                }
                int cellY = cellY(r) - riseOffset;
                if (marks[c][r] && dropping) {
                    cellY += dropOffset;
                }
                if (marks[c][r] && blastFrame >= 0) {
                    drawCell(g, blastSheet, columnX(c), cellY, blockSize, blastFrame);
                    if (blastFrame * 2 >= blastSteps) {
                        drawCell(g, blastEffect, columnX(c), cellY, blockSize, 0);
                    }
                } else {
                    drawCell(g, sheet, columnX(c), cellY, blockSize, sheetRow(cells[c][r]));
                }
                moving = moving || (marks[c][r] && (dropping || blastFrame >= 0));
            }
            int color = riseOffset > 0 ? ((int[]) pending.elementAt(0))[c] : 0;
            if (color != 0) {
                drawCell(g, sheet, columnX(c), floorY - riseOffset, blockSize, sheetRow(color));
            }
            fullColumns[c] = moving;
        }
        int buttonHeight = overlay.getHeight() / 2;
        g.setClip(marginX, floorY, columns * blockSize, buttonHeight);
        for (int c = 0; c < columns; c++) {
            g.drawImage(overlay, columnX(c), floorY - (pressed ? buttonHeight : 0), Graphics.TOP | Graphics.LEFT);
        }
    }

}
