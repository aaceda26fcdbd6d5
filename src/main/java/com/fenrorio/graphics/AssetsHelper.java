package com.fenrorio.graphics;

/**
 * Names of the card images AssetDownloadManager fetches.
 */
public class AssetsHelper {

    /**
     * The image key of a card scheme, from its upper-cased icon name ("VISA", "MASTERCARD",
     * "MAESTRO", "AMEX"); any other scheme gets the default card image "DEFAULT".
     */
    public static String getCard(String schemeIconName) {
        switch (schemeIconName) {
            case "VISA":
            case "MASTERCARD":
            case "MAESTRO":
            case "AMEX":
                return schemeIconName.toLowerCase();
            default:
                return "DEFAULT";
        }
    }
}
