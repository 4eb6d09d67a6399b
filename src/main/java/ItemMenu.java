/*
 * A vertical menu with a fixed pool of MenuItem slots, all built in the constructor, of which only
 * the first itemCount are shown, selected, hit-tested and painted. Callers fill the slots with
 * setItems or setItemText, shrink the list with removeItem, and move the selection with
 * selectPrevious and selectNext. Every change of selection ends in updateArrows, which centres the
 * two arrow sprites vertically beside the selected slot. Item and arrow positions are relative to
 * the menu's own x and y, which paint and itemAt add when drawing or testing.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends Widget {
    
    int itemCount;
    
    int capacity;
    
    int selected;
    
    int gap;
    
    MenuItem[] items;
    
    Sprite prevArrow;
    Sprite nextArrow;
    
    /**
     * Capacity must be at least 1, because items[0] supplies the width and height that every slot
     * is laid out with. The -1000 offsets make MenuItem.paintLabel centre each label in its slot.
     */
    public ItemMenu(int capacity, int x, int y, int width, int height, int gap){
        
        items = new MenuItem[capacity];
        for(int i = 0; i < capacity; i++){
            
            items[i] = new MenuItem(Resources.menuItemImage, 2, 2, new TextLabel(GameData.menuFont,
                    GameData.menuGlyphWidth, GameData.menuGlyphHeight, GameData.menuGlyphColumns, GameData.menuGlyphRows,
                    GameData.menuFirstGlyph, GameData.menuLetterSpacing, GameData.menuLineGap, GameData.menuExtraSpacing), -1000, -1000);
        }
        this.capacity = capacity;
        
        selected = 0;
        this.width = items[0].width;
        
        prevArrow = new Sprite(GameData.arrowImage, 2, 1, 0, 1);
        prevArrow.frame = 0;
        // The previous arrow sits left of the menu by its own width plus an eighth of it. The next
        // arrow sits that eighth past the menu's right edge.
        prevArrow.x = 0 - (prevArrow.width + (prevArrow.width / 8));
        nextArrow = new Sprite(GameData.arrowImage, 2, 1, 0, 1);
        nextArrow.frame = 1;
        nextArrow.x = this.width + (prevArrow.width / 8);
        
        setArea(x, y, width, height);
        
        // If the requested gap does not fit, it is shrunk so that capacity items and capacity + 1
        // gaps fill the height. Example: height 100, capacity 4, item height 20, gap 10 gives 80 +
        // 50 = 130 > 100, so gap = (100 - 80) / 5 = 4.
        if(height < (capacity * (items[0].height)) + (gap * (capacity + 1))){
            this.gap = (height - (capacity * (items[0].height))) / (capacity + 1);
        } else {
            this.gap = gap;
        }
        for(int i = 0; i < capacity; i++){
            items[i].y = i * (items[0].height + this.gap);
        }
        // The height covers the items and the gaps between them, but not the outer gaps. With the
        // numbers above it is 4 * (20 + 4) - 4 = 92.
        this.height = (capacity * (items[0].height + this.gap)) - this.gap;
        
        updateArrows();
    }
    
    public final void setBounds(int x, int y, int width, int height) {
        for (int i = 0; i < capacity; i++) {
            items[i].setBounds(x, y, width, height);
        }
        prevArrow.setBounds(x, y, width, height);
        nextArrow.setBounds(x, y, width, height);
    }
    
    /**
     * The text array's length becomes the visible count and must not exceed capacity, and id and
     * style need at least as many entries. Each style value becomes the slot's sprite frame. An
     * empty array gives a height of -gap.
     */
    public final void setItems(String[] text, int[] id, int[] style){
        
        itemCount = text.length;
        resetSelection();
        for(int i = 0; i < itemCount; i++){
            items[i].setLabel(text[i], id[i]);
            items[i].frame = style[i];
        }
        this.height = (itemCount * (items[0].height + gap)) - gap;
    }
    
    public final void setItemText(int index, String text, int id){
        items[index].setLabel(text, id);
    }
    
    /**
     * Copies the label, id and frame of each later slot one place up, so the slot at index takes
     * its successor's content. The last used slot keeps its old content but falls outside
     * itemCount, so it is no longer painted or hit. The selection then returns to the top.
     */
    public final void removeItem(int index){
        
        if(itemCount > 0){
            
            if(index < itemCount - 1){
                for(int i = index; i < itemCount - 1; i++){
                    items[i].setLabel(items[i + 1].label.text, items[i + 1].id);
                    items[i].frame = items[i + 1].frame;
                }
            }
            itemCount--;
            resetSelection();
            this.height = (itemCount * (items[0].height + gap)) - gap;
        }
    }
    
    /**
     * Wraps around at both ends. An empty menu keeps the selection at 0.
     */
    public final void selectPrevious(){
        
        if(selected != 0){
            selected--;
        } else if(itemCount > 0){
            selected = itemCount - 1;
        }
        updateArrows();
    }
    
    public final void selectNext(){
        
        if(selected < itemCount - 1){
            selected++;
        } else {
            selected = 0;
        }
        updateArrows();
    }
    
    private void updateArrows(){
        prevArrow.y = items[selected].y + ((items[selected].height - prevArrow.height) / 2);
        nextArrow.y = items[selected].y + ((items[selected].height - nextArrow.height) / 2);
    }
    
    /**
     * On an empty menu this returns whatever id slot 0 last held.
     */
    public final int getSelectedId(){
        return items[selected].id;
    }
    
    /**
     * Linear search over the visible slots only. The first match wins when ids repeat, and -1
     * means no visible slot has the id.
     */
    public final int indexOfId(int id){
        int index = -1;
        
        for(int i = 0; i < itemCount; i++){
            if(items[i].id == id){
                index = i;
                break;
            }
        }
        
        return index;
    }
    
    private void resetSelection(){
        
        selected = 0;
        updateArrows();
    }
    
    /**
     * Takes screen coordinates, which each item tests against its own position plus the menu's x
     * and y. Returns the item's id, not its index, or -1 when nothing is hit.
     */
    public final int itemAt(int x, int y){
        
        int id = -1;
        
        for (int i = 0; i < itemCount; i++) {
            if (items[i].contains(this.x, this.y, x, y)) {
                id = items[i].id;
                break;
            }
        }
        
        return id;
    }
    
    public final void paint(Graphics g){
        
        for(int i = 0; i < itemCount; i++){
            items[i].paintLabel(x, y, g);
        }
        
        if(!GameData.hideMenuArrows){
            prevArrow.drawRegion(x, y, 0, 0, 0, 0, g);
            nextArrow.drawRegion(x, y, 0, 0, 0, 0, g);
        }
    }
}
