package com.talriren.CustomeDrawer;

/**
 * One row of the navigation drawer. color is a hex string without '#' (414143 plain, 2e7bbf
 * selected); hasSubCats marks a sub row, and subCategoriesCount counts the sub rows under a top
 * row.
 */
public class DrawerRow {
    private int imageIcon;
    private String menuName;
    private int id;
    private String color;
    private int subCategoriesCount;
    private boolean hasSubCats;

    public DrawerRow(int imageIcon, String menuName, int id, String color, int subCategoriesCount, boolean hasSubCats) {
        this.imageIcon = imageIcon;
        this.menuName = menuName;
        this.id = id;
        this.color = color;
        this.subCategoriesCount = subCategoriesCount;
        this.hasSubCats = hasSubCats;
    }

    public int getImageIcon() {
        return imageIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSubCategoriesCount() {
        return subCategoriesCount;
    }

    public boolean getHasSubCats() {
        return hasSubCats;
    }
}
