// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.CitrusConfig.
package com.citrus.sdk.classes;

/** Theme colours for the SDK's own screens (the stand-in has none, it only keeps them). */
public class CitrusConfig {

    private static final CitrusConfig INSTANCE = new CitrusConfig();

    private String colorPrimary;
    private String colorPrimaryDark;
    private String textColorPrimary;

    private CitrusConfig() {
    }

    public static CitrusConfig getInstance() {
        return INSTANCE;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public void setColorPrimaryDark(String colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    public void setTextColorPrimary(String textColorPrimary) {
        this.textColorPrimary = textColorPrimary;
    }
}
