/*
 * Loads bundled font files from the app's assets and applies them to view trees. setDefaultFont
 * and setThinFont walk a View depth-first, recursing into each ViewGroup child and restyling leaf
 * text views. The default path picks a font key from the view's current style and passes it to
 * getDefaultTypeface, which looks the key up in fontMap and keeps one Typeface per key in the
 * static typefaceCache. The public get*Font methods load their file from assets on every call and
 * use neither map.
 */
package com.talriren;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    /**
     * Maps each FontTypes key to an asset path; filled once in the static block and only read
     * afterwards.
     */
    private static Map<String, String> fontMap = new HashMap<>();
    /**
     * Shared for the process and keyed by FontTypes key, so later lookups of a key reuse the
     * Typeface built on its first request.
     */
    private static Map<String, Typeface> typefaceCache;

    static {

        fontMap.put(FontTypes.LIGHT, "fonts/AvenirLTStd_Book.ttf");
        fontMap.put(FontTypes.BOLD, "fonts/AvenirLTStd_Book.ttf");
        fontMap.put(FontTypes.THIN, "fonts/Roboto-Thin.ttf");
        typefaceCache = new HashMap<>();
    }

    public static Typeface getThinFont(Context ctx) {
        return (Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Thin.ttf"));
    }

    public static Typeface getRegularFont(Context ctx) {
        return (Typeface.createFromAsset(ctx.getAssets(), "fonts/AvenirLTStd_Book.ttf"));
    }

    public static Typeface getRobotoBoldFont(Context ctx) {
        return (Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf"));
    }
    public static Typeface getRobotoLightFont(Context ctx) {
        return (Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Light.ttf"));
    }

    /**
     * Only non-group TextViews get the thin font, including Button and EditText subclasses, each
     * through a fresh getThinFont load.
     */
    public static void setThinFont(Context context, View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setThinFont(context, ((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(getThinFont(context));
        }
    }

    /**
     * For a leaf view, check records whether the EditText or Button branch ran, so the plain
     * TextView branch, which both subclasses also match, is skipped; views that are not TextViews
     * are left unchanged.
     */
    public static void setDefaultFont(Context context, View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setDefaultFont(context, ((ViewGroup) v).getChildAt(i));
            }
        }else{
            int check = 0;
            Typeface typeface = null;
            if (v instanceof EditText) {
                typeface = ((EditText) v).getTypeface();
                // A null current typeface goes to getDefaultTypeface as null, which yields the
                // Light font.
                if(typeface != null) {
                    // A bold EditText gets the Bold font with Typeface.BOLD passed as the style;
                    // any other style gets the Light font with no style argument.
                    if(typeface.getStyle() == Typeface.BOLD){
                        ((EditText) v).setTypeface(getDefaultTypeface(context, typeface),
                                Typeface.BOLD);
                    }else{
                        ((EditText) v).setTypeface(getDefaultTypeface(context, typeface));
                    }
                }else{
                    ((EditText) v).setTypeface(getDefaultTypeface(context, typeface));
                }
                check++;
            }
            if (v instanceof Button) {
                typeface = ((Button) v).getTypeface();
                if(typeface != null) {
                    if(typeface.getStyle() == Typeface.BOLD){
                        ((Button) v).setTypeface(getThinFont(context));
                    }else{
                        ((Button) v).setTypeface(getDefaultTypeface(context, typeface));
                    }

                }else{
                    ((Button) v).setTypeface(getDefaultTypeface(context, typeface));
                }
                check++;
            }
            if (v instanceof TextView && check == 0) {
                typeface = ((TextView) v).getTypeface();
                if(typeface != null){
                    if(typeface.getStyle() == Typeface.BOLD){
                        ((TextView) v).setTypeface(getDefaultTypeface(context, typeface), Typeface.BOLD);
                    }else{
                        ((TextView) v).setTypeface(getDefaultTypeface(context, typeface));
                    }
                }else{
                    ((TextView) v).setTypeface(getDefaultTypeface(context, typeface));
                }
            }
        }
    }

    /**
     * Builds the Typeface for a key from its fontMap path on first request and returns the cached
     * one after that; the Context is used only for that first load.
     */
    private static Typeface getDefaultTypeface(Context context, String fontType) {
        String fontPath = fontMap.get(fontType);
        if(!typefaceCache.containsKey(fontType)){
            typefaceCache.put(fontType, Typeface.createFromAsset(context.getAssets(), fontPath));
        }
        return typefaceCache.get(fontType);
    }

    /**
     * Only a style exactly equal to Typeface.BOLD maps to Bold, so null, NORMAL, ITALIC and
     * BOLD_ITALIC (style 3, not BOLD's 1) all map to Light.
     */
    private static Typeface getDefaultTypeface(Context context, Typeface originalTypeface) {

        String defaultFontType = FontTypes.LIGHT;

        if (originalTypeface != null) {
            int style = originalTypeface.getStyle();

            switch (style) {
                case Typeface.BOLD:
                    defaultFontType = FontTypes.BOLD;
                    break;
            }
        }

        return getDefaultTypeface(context, defaultFontType);
    }

    /**
     * Keys shared by fontMap and typefaceCache.
     */
    interface FontTypes {
        public String LIGHT = "Light";
        public String BOLD = "Bold";
        public String THIN = "Thin";
    }
}
