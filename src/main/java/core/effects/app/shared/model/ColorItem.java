package core.effects.app.shared.model;

/**
 * One choice in a makeup list: its value (a colour, or a style number; 0 is none) and its swatch.
 */
public class ColorItem {
    public int value;
    public int imageRes;

    public ColorItem(int value, int imageRes) {
        this.value = value;
        this.imageRes = imageRes;
    }
}
