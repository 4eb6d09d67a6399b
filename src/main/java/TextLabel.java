import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a bitmap font: a sheet of glyphColumns by glyphRows cells, the first holding the
 * character firstGlyph and the rest following in order. '*' breaks a line. Alignment 1 puts each
 * line at x, 2 centres it in the label's width and 3 ends it at x.
 */
public final class TextLabel extends Widget {

    Image font;
    int glyphWidth;
    int glyphColumns;
    int glyphRows;
    int firstGlyph;
    int letterSpacing;

    public int lineHeight;
    public int lineGap;
    public int extraSpacing;
    public int alignment = 2;

    public String text = "";

    String[] lines = new String[0];

    public TextLabel(Image font, int glyphWidth, int glyphHeight, int glyphColumns, int glyphRows, int firstGlyph,
            int letterSpacing, int lineGap, int extraSpacing) {
        this.font = font;
        this.glyphWidth = glyphWidth;
        this.lineHeight = glyphHeight;
        this.glyphColumns = glyphColumns;
        this.glyphRows = glyphRows;
        this.firstGlyph = firstGlyph;
        this.letterSpacing = letterSpacing;
        this.lineGap = lineGap;
        this.extraSpacing = extraSpacing;
    }

    public final void setText(String text) {
        this.text = text;
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '*') {
                count++;
            }
        }
        // The lines are built apart and then swapped in, as the game loop may be painting them.
        String[] parts = new String[count];
        int start = 0;
        int widest = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf('*', start);
            parts[i] = end < 0 ? text.substring(start) : text.substring(start, end);
            start = end + 1;
            widest = Math.max(widest, textWidth(parts[i]));
        }
        lines = parts;
        width = widest;
        height = count * lineHeight + (count - 1) * (lineGap + extraSpacing);
    }

    public final int textWidth(String s) {
        return s.length() == 0 ? 0 : s.length() * (glyphWidth + letterSpacing) - letterSpacing;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < lines.length; i++) {
            int lineWidth = textWidth(lines[i]);
            int left = alignment == 1 ? x : alignment == 3 ? x - lineWidth : x + (width - lineWidth) / 2;
            int top = y + i * (lineHeight + lineGap + extraSpacing);
            for (int j = 0; j < lines[i].length(); j++) {
                int glyph = lines[i].charAt(j) - firstGlyph;
                if (glyph > 0 && glyph < glyphColumns * glyphRows) {
                    int gx = left + j * (glyphWidth + letterSpacing);
                    g.setClip(clipX(gx), clipY(top), clipWidth(gx, glyphWidth), clipHeight(top, lineHeight));
                    g.drawImage(font, gx - (glyph % glyphColumns) * glyphWidth, top - (glyph / glyphColumns) * lineHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
