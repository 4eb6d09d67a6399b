/*
 * A sprite that carries a text label and a numeric id, and paints the label over its current
 * frame, either at fixed offsets or centred when an offset is -1000. It can also draw a clipped
 * strip of its image from a set position or from its right edge.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuItem extends Sprite {

    public TextLabel label;
    
    public int id;
    
    int offsetX;
    int offsetY;
    
    int clipX = 0;
    int clipY = 0;
    int clipWidth = 0;
    int clipHeight = 0;
    
    public int remainder = 0;
    
    public MenuItem(Image sprite, int frames, int style, TextLabel label, int offsetX, int offsetY) {
        
        super(sprite, frames, style, 0, 0);
        this.label = label;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * The label gets the same bounds as the sprite, so both are clipped alike.
     */
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        
        label.setBounds(x, y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        
        // Remainder is the item height left over after the clip height.
        this.remainder = this.height - clipHeight;
    }

    public final void setLabel(String s, int textId) {
        label.setText(s);
        this.id = textId;
    }
    
    public final void paintLabel(int X, int Y, Graphics g){
        
        super.drawRegion(X, Y, 0, 0, 0, 0, g);
        // Example of centring: item width 100 and label width 60 give an x offset of 20 from the
        // item.
        label.x = X + this.x + ((offsetX == -1000) ? (this.width - label.width) / 2 : offsetX);
        label.y = Y + this.y + ((offsetY == -1000) ? (this.height - label.height) / 2 : offsetY);
        label.paint(g);
    }

    /**
     * Part 1 is taken from clipX. The other part is mirrored from the right edge by clipWidth.
     */
    public final void paintClipped(int X, int Y, int part, Graphics g) {
        
        // Example: with width 80 and clipWidth 10, any part other than 1 takes source columns 70
        // to 79.
        if (part == 1) {
            super.drawRegion(X, Y, clipX, clipY, clipWidth, clipHeight, g);
        } else {
            super.drawRegion(X, Y, this.width - clipWidth, clipY, clipWidth, clipHeight, g);
        }
    }
}
