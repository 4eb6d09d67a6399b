/**
 * Holds one animated cell's position, kind and frame, together with per-kind tables indexed
 * [kind][frame] for kinds 0 to 10 and frames 0 to 6, where frame 6 is the rest frame. A drawer
 * subtracts the anchor from the position, clips to the frame's width and height, and shifts the
 * sheet by the frame's sheet offset so only that frame shows. Kind 0 has zero sizes and draws
 * nothing.
 */
public final class Particle {
    public float x;
    public float y;
    public int kind;
    public int frame;
    public int timer;
    // kind a particle turns into after its last frame
    public static final int[] nextKinds;
    // last animation frame per kind
    public static final int[] lastFrames;
    /**
     * Kind 6's burst frames grow from 12 to 40 pixels wide while their anchor grows from (0, 1) to
     * (14, 12), so the larger frames spread around the same point.
     */
    public static final int[][] anchorX;
    public static final int[][] anchorY;
    public static final int[][] frameWidths;
    public static final int[][] frameHeights;
    // frame position inside the sprite sheet
    public static final int[][] sheetX;
    public static final int[][] sheetY;

    public Particle(final float x, final float y, final int kind, final int frame) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.frame = frame;
        this.timer = 0;
    }

    static {
        // Kinds 1 to 5 become 7, then 9, then 10, which stays 10; kinds 6 and 8 become 0, the
        // empty kind.
        nextKinds = new int[]{0, 7, 7, 7, 7, 7, 0, 9, 0, 10, 10};
        lastFrames = new int[]{0, 0, 0, 0, 0, 0, 4, 5, 0, 0, 0};
        anchorX = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {1, 2, 4, 0, 0, 0, 1}, {1, 2, 4, 0, 0, 0, 1}, {1, 2, 4, 0, 0, 0, 1}, {1, 2, 4, 0, 0, 0, 1}, {1, 2, 4, 0, 0, 0, 1}, {0, 3, 7, 10, 14, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
        anchorY = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {1, 2, 3, 0, 0, 0, 1}, {1, 2, 3, 0, 0, 0, 1}, {1, 2, 3, 0, 0, 0, 1}, {1, 2, 3, 0, 0, 0, 1}, {1, 2, 3, 0, 0, 0, 1}, {1, 3, 9, 12, 12, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
        frameWidths = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {14, 16, 20, 0, 0, 0, 13}, {14, 16, 20, 0, 0, 0, 13}, {14, 16, 20, 0, 0, 0, 13}, {14, 16, 20, 0, 0, 0, 13}, {14, 16, 20, 0, 0, 0, 13}, {12, 18, 25, 32, 40, 0, 0}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}};
        frameHeights = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {14, 16, 18, 0, 0, 0, 13}, {14, 16, 18, 0, 0, 0, 13}, {14, 16, 18, 0, 0, 0, 13}, {14, 16, 18, 0, 0, 0, 13}, {14, 16, 18, 0, 0, 0, 13}, {13, 17, 30, 36, 35, 0, 0}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 12, 12, 12}};
        // Kinds 7 to 10 use six 12-pixel frames side by side, and frame 6 reuses frame 0. From
        // kind 8 on, each kind has its own 12-pixel row.
        sheetX = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {0, 14, 30, 0, 0, 0, 0}, {0, 14, 30, 0, 0, 0, 0}, {0, 14, 30, 0, 0, 0, 0}, {0, 14, 30, 0, 0, 0, 0}, {0, 14, 30, 0, 0, 0, 0}, {0, 12, 30, 55, 87, 0, 0}, {0, 12, 24, 36, 48, 60, 0}, {0, 12, 24, 36, 48, 60, 0}, {0, 12, 24, 36, 48, 60, 0}, {0, 12, 24, 36, 48, 60, 0}};
        sheetY = new int[][]{{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {18, 18, 18, 0, 0, 0, 13}, {36, 36, 36, 0, 0, 0, 26}, {54, 54, 54, 0, 0, 0, 39}, {72, 72, 72, 0, 0, 0, 52}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {12, 12, 12, 12, 12, 12, 12}, {24, 24, 24, 24, 24, 24, 24}, {36, 36, 36, 36, 36, 36, 36}};
    }
}
