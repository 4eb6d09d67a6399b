/*
 * A bottom panel made of a left cap, a middle fill bar and a right cap, with a number icon over
 * the right cap; the caps and middle also serve as touch targets. setMax and setValue turn a value
 * into fillPixels, and paintFill draws the fill as a left half and a right half, each split into a
 * filled part (frame 1) and an empty part (frame 0). The dirty and animating flags let partial
 * repaints skip the fill and icon unless they changed, while paint forces both.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar extends Widget {
    
    Sprite leftCap;
    
    public int leftStyle;
    
    public int leftCommand;
    
    Sprite rightCap;
    
    public int rightStyle;
    
    public int rightCommand;
    
    Sprite middleFill;
    
    public int fillWidth;
    
    public int fillHeight;
    
    public int maxValue = 100;
    
    public int value = 0;
    
    public float percent = 0;
    
    public int fillPixels = 0;
    
    public boolean dirty = false;
    
    Sprite icon;
    
    public int frame = 1;
    
    public boolean animating = false;
    
    public ProgressBar(Image capSprite, Image coreSprite, Image iconSprite, int frames, int width, int iconAlignment, int iconDigits) {
        
        this.width = width;
        
        leftCap = new Sprite(capSprite, frames, 2, 0, 1);
        rightCap = new Sprite(capSprite, frames, 2, 0, 1);
        
        // The right cap sits flush with the panel's right edge, and the panel takes the caps'
        // height.
        rightCap.x = width - rightCap.width;
        this.height = leftCap.height;
        
        middleFill = new Sprite(coreSprite, 2, 2, 0, 1);
        
        middleFill.x = leftCap.x + leftCap.width;
        // The fill is aligned to the bottom of the caps.
        middleFill.y = leftCap.height - middleFill.height;
        
        // The middle sprite's width cancels out, so the fill spans the width between the caps.
        // Example: width 240 with 30-pixel caps gives 180.
        fillWidth = middleFill.width + (width - (leftCap.width * 2 + middleFill.width));
        this.fillHeight = middleFill.height;
        
        icon = new Sprite(iconSprite, 10, 2, iconAlignment, iconDigits);
        
        icon.x = rightCap.x + ((rightCap.width - icon.width) / 2);
        icon.y = (rightCap.height - icon.height) / 2;
    }

    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        
        leftCap.setBounds(x, y, width, height);
        middleFill.setBounds(x, y, width, height);
        rightCap.setBounds(x, y, width, height);
        icon.setBounds(x, y, width, height);
    }

    public final void setSoftkeys(int leftStyle,
                                int leftCommand,
                                int rightStyle,
                                int rightCommand) {
        
        this.leftStyle = leftStyle;
        this.leftCommand = leftCommand;
        
        // Style 7 uses frame 0 on the left and frame 1 on the right. A right style of 7 also makes
        // paint draw the animated icon.
        leftCap.frame=(this.leftStyle == 7 ? 0 : this.leftStyle);
        
        this.rightStyle = rightStyle;
        this.rightCommand = rightCommand;
        
        rightCap.frame=(this.rightStyle == 7 ? 1 : this.rightStyle);
    }
    
    public final boolean hitLeft(int X, int Y){
        return leftCap.contains(x, y, X, Y);
    }
    
    public final boolean hitRight(int X, int Y){
        return rightCap.contains(x, y, X, Y);
    }
    
    public final boolean hitMiddle(int X, int Y){
        return middleFill.contains(x, y, X, Y);
    }
    
    /**
     * The value resets along with the maximum, so the next setValue counts from zero.
     */
    public final void setMax(int max){
        this.maxValue = max;
        
        this.value = 0;
        this.percent = 0;
        this.fillPixels = 0;
    }
    
    public final void setValue(int value){
        
        // Only increases are accepted, so the bar never shrinks until setMax resets it.
        if(value > this.value){
            this.value = value;
            
            // percent is 100 * value / max. Example: max 200, value 50 gives 25, and a fill width
            // of 180 gives ceil(45) = 45 pixels. A max of 0 divides to infinity, which the clamp
            // turns into 100.
            this.percent = (float) 100 / ((float)this.maxValue / this.value);
            this.percent = (this.percent > 100 ? 100 : this.percent);
            
            this.fillPixels = (int) Math.ceil(this.fillWidth * (this.percent / 100));
            
            this.dirty = true;
        }
    }
    
    /**
     * The left half holds the first fillWidth / 2 pixels and the right half holds the rest.
     * Example: fill width 180 and 120 pixels give 90 on the left and 30 on the right.
     */
    private int leftFillWidth() {
        if (this.fillPixels > this.fillWidth / 2) {
            return this.fillWidth / 2;
        } else {
            return this.fillPixels;
        }
    }
    
    private int rightFillWidth(){
        if (this.fillPixels > this.fillWidth / 2) {
            return this.fillPixels - (this.fillWidth / 2);
        } else {
            return 0;
        }
    }
    
    public final boolean isFull(){
        // Only an exact 100 counts, reached through the clamp or an exact division.
        if(this.percent == 100){
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * frame is the number shown on the icon, and animating makes the next paintAnimated redraw it.
     */
    public final void advanceFrame(){
        this.frame++;
        this.animating = true;
    }
    
    public final void paint(Graphics g){

        paintLeft(g);
        
        // Forcing dirty makes paintFill redraw even when the value has not changed.
        this.dirty = true;
        paintFill(g);
        
        if(this.rightStyle == 7){
            
            this.animating = true;
            paintAnimated(g);
        } else {
            
            paintRight(g);
        }
    }
    
    public final void paintStatic(Graphics g){
        paintLeft(g);
        paintRight(g);
    }
    
    public final void paintLeft(Graphics g){
        this.leftCap.drawRegion(this.x, this.y, 0, 0, 0, 0, g);
    }
    
    private void paintRight(Graphics g){
        this.rightCap.drawRegion(this.x, this.y, 0, 0, 0, 0, g);
    }
    
    public final void paintEnds(Graphics g){
        // The region height passed is the cap height minus the fill height.
        this.leftCap.drawRegion(this.x, this.y, 0, 0, 0, this.leftCap.height - this.middleFill.height, g);
        this.rightCap.drawRegion(this.x, this.y, 0, 0, 0, this.rightCap.height - this.middleFill.height, g);
    }
    
    public final void paintFill(Graphics g){
        
        // The bar is drawn in up to four pieces: filled left, empty rest of the left half, filled
        // right and empty rest of the right half. The right-half pieces are drawn from the
        // sprite's right end, anchored so it ends at the bar's right edge. At exactly 50 percent,
        // only the filled left piece and the empty right piece are drawn.
        if(this.dirty){
            
            if(percent > 0){
                this.middleFill.frame=(1);
                this.middleFill.drawRegion(this.x, this.y, 0, 0, leftFillWidth(), 0, g);
            }
            if(percent < 50){
                this.middleFill.frame=(0);
                this.middleFill.drawRegion(this.x, this.y, fillPixels, 0, (fillWidth / 2) - fillPixels, 0, g);
            }
            if(percent > 50){
                this.middleFill.frame=(1);
                this.middleFill.drawRegion(this.x + fillWidth - middleFill.width, this.y, middleFill.width - (fillWidth / 2), 0, rightFillWidth(), 0, g);
            }
            if(percent < 100){
                this.middleFill.frame=(0);
                this.middleFill.drawRegion(this.x + fillWidth - middleFill.width, this.y, middleFill.width - (fillWidth / 2) + rightFillWidth(), 0, (fillWidth / 2) - rightFillWidth(), 0, g);
            }
            
            dirty = false;
        }
    }
    
    public final void paintAnimated(Graphics g){
        
        // The right cap is redrawn under the number, and the flag clears so the icon is drawn once
        // per change.
        if(this.animating){
            paintRight(g);
            this.icon.setNumber(this.frame);
            this.icon.draw(this.x, this.y, g);
            
            this.animating = false;
        }
    }
}
