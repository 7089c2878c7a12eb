/*
 * Holds one menu entry: icon resource id, label, page type and list position, with the implemented
 * and submenu flags stored as ints where only the value 1 counts as true.
 */
package app.ui.menu;

/**
 * Menu Model Class
 *
 * The MenuItem class is the model object for the menu item
 */

public class MenuItem2
{
    /**
     * -1 means no icon; MenuAdapter then reserves a blank icon width instead of drawing an image.
     */
    private int iconResId;
    private String text;
    private int implemented;
    private int index;
    private int submenu;
    private String type;

    public MenuItem2(int leftImageID, String text, int isImplemented, int index, int submenu, String type)
    {
        this.iconResId = leftImageID;
        this.text = text;
        this.implemented = isImplemented;
        this.index = index;
        this.submenu = submenu;
        this.type = type;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public boolean isSubmenu() {
        return (submenu == 1);
    }

    public int getIndex()
    {
        return index;
    }

    public String getText()
    {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isImplemented()
    {
        return (implemented == 1);
    }
}
