/*
 * Holds the app's shared string keys, labels, plan and role texts and web addresses, plus two
 * mutable flags for dialog state. Every field is static. All but the two boolean flags are final
 * Strings set from constant expressions, so the compiler copies their values into each class that
 * reads them, and a changed value reaches a reader only when that reader is recompiled.
 */
package com.alvato.rehab.util;

public class Constants {
    public static final String BASE_URL = "https://www.house-flip.example";
    /**
     * Written as a full literal rather than built from BASE_URL, so changing BASE_URL leaves this
     * address as it is.
     */
    public static final String PIC_BASE_URL = "https://www.house-flip.example/uploads/storage/";

    public static final String VA_FULL = "VA_Full";
    public static final String VA_PROPERTY = "VA_Property";
    public static final String VA_READ = "VA_Read";
    public static final String VA_SALES = "VA_Sales";
    public static final String IMAGE_BITMAP = "image_bitmap";
    public static final String SELECTED_URI = "selected_uri";

    // Trial User Constants
    public static final String TRIAL_USER = "trial";
    /**
     * The trial user and trial plan share the same text, while the other tiers use a separate plan
     * text, so a check on the text alone cannot tell which trial constant it came from.
     */
    public static final String TRIAL_PLAN = "trial";

    // Base User Constants
    public static final String BASE_USER = "base";
    public static final String BASE_PLAN = "base plan";

    // Middle User Constants
    public static final String MIDDLE_USER = "middle";
    public static final String MIDDLE_PLAN = "middle plan";

    // Advanced User Constants
    public static final String ADVANCED_USER = "advanced";
    /**
     * The plan text is "advance plan" while the user text is "advanced", so matches against either
     * must use the exact string shown.
     */
    public static final String ADVANCE_PLAN = "advance plan";

    /**
     * Parameter Group Constants
     */
    public static final String ARV = "arv";
    public static final String EXTERIOR = "Exterior";
    public static final String INTERIOR = "Interior";
    /**
     * The constant name and its text differ: a group matched through GARAGE is the one keyed
     * Misc_Mechanicals.
     */
    public static final String GARAGE = "Misc_Mechanicals";

    /**
     * Fixed Parameter Group Constants
     */
    public static final String FIXED_PARAMETER = "Fixed Parameters";
    /**
     * These labels carry their spaces, brackets and percent signs as part of the text, so a lookup
     * by label has to use the exact string.
     */
    public static final String PROFIT = "Offer Profit %";
    public static final String OFFER_CLOSING_COST = "Offer Closing Cost %";
    public static final String FINANCE_DOWN = "Offer Seller Finance Down %";
    public static final String OFFER_HOLDING_COST = "Offer Holding Cost %";
    public static final String MISC_COST = "Offer Misc Above Cost %";
    public static final String AVERAGE_OFFER = "Average Offer (%)";
    public static final String AVERAGE_CLOSING_COST = "Average Closing Cost";
    public static final String HOLDING_COST = "Holding Cost (%)";
    public static final String REALTOR_COMMISSION = "Realtor Commission";


    // Bottom View Constants
    public static final String INVESTOR = "Investor";
    public static final String SELLER = "Seller";
    public static final String CONTRACTOR = "Contractor";

    public static final String CONTRACT = "contract";
    public static final String OFFER = "offers";

    // PDF title constants
    public static final String INFO = "info";
    public static final String MISC_ITEMS = "MiscItems";
    public static final String ITEMS = "items";
    public static final String PDF = "pdf";
    public static final String PDF_INVESTOR = "investor";
    public static final String PDF_SELLER = "seller";
    public static final String PDF_CONTRACTOR = "contractor";
    // Others
    public static final String OTHERS = "Others";
    public static final String SNS = "sns";
    public static final String MAIL = "mail";
    public static final String CAMERA = "is_camera";
    public static final String ASSISTANTS = "assistants";
    public static final String RV = "rv";

    public static final String CANCELED = "Canceled";
    // Dialog Booleans
    public static boolean isDialogShownLevel1 = false;
    public static boolean isDialogShown = false;

    public static final String ZWS_ID = "YOUR_ZWS_ID";




    public static final String PRODUCTION_BASE_SERVER_URL = "https://executive-sample-merchant.herokuapp.com";
    public static final String SANDBOX_BASE_SERVER_URL = "https://braintree-sample-merchant.herokuapp.com";
    public static final String REFERRAL_LINK = "https://www.house-flip.example/?ref=";


    /**
     * Each page address below is BASE_URL plus a path plus the same header=off&footer=off query
     * string. Being constant expressions, they are joined at compile time.
     */
    public static final String ABOUT_US_URL = BASE_URL + "/about-us" + "?header=off&footer=off";
    public static final String ABOUT_US = "about-us";
    public static final String CONTACT = "support";
    public static final String TESTIMONIALS_URL = BASE_URL+"/testimonials" + "?header=off&footer=off";;
    public static final String VIDEO_URL = BASE_URL + "/videos"+ "?header=off&footer=off";;
    public static final String ABOUT_PRODUCT_URL = BASE_URL + "/about-product"+ "?header=off&footer=off";
    public static final String AFFILIATE_URL = BASE_URL + "/aff-terms"+ "?header=off&footer=off";
    public static final String TERMS_URL = BASE_URL + "/terms-of-use"+ "?header=off&footer=off";
    public static final String POLICY_URL = BASE_URL + "/privacy-policy"+ "?header=off&footer=off";

}
