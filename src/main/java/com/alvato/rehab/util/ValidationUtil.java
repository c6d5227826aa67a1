/*
 * Static checks on user input: regex tests for names, emails, plain text and addresses, plus small
 * numeric helpers. The regex helpers compile their pattern case-insensitively on each call and use
 * find, which works as a full match because each pattern is anchored with ^ and $.
 */
package com.alvato.rehab.util;

import android.util.Patterns;

import java.util.Date;
import java.util.regex.Pattern;

public class ValidationUtil {

    public static String NAME_PATTERN = "^[\\p{L} .-]+$";
    public static String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    public static String TEXT_ONLY  = "^[\\p{L} ]+$";
    public static String ADDRESS_PATTERN = "^[[A-Za-z0-9] .&()/,-]+$";

    /**
     * A String argument picks the String overload below, which uses EMAIL_PATTERN, so only other
     * CharSequence types reach the platform pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The comparison is exact, so a tiny nonzero value such as 1e-9 returns false.
     */
    public static boolean isNullOrZeroDouble(double t) {
        return t == 0.0;
    }

    public static boolean isOldDate(long date_time){
        return isOldDate(new Date(date_time));
    }

    public static boolean isOldDate(Date date_time){

        return true;
    }






    public static boolean isValidEmail(String text){
        return isPatternMatched(EMAIL_PATTERN, text);
    }

    public static boolean isValidStandardEmail(String text){
        return text.endsWith("@gmail.com") || text.endsWith("@yahoo.com") || text.endsWith("@outlook.com");
    }

    public static boolean isValidName(String text){
        return isPatternMatched(NAME_PATTERN, text);
    }

    public static boolean isTextOnly(String text){
        return isPatternMatched(TEXT_ONLY, text);
    }

    public static boolean isAddressPatternMatch(String text){
        return isPatternMatched(ADDRESS_PATTERN, text);
    }


    private static boolean isPatternMatched(String pattern, String text){
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(text).find();
    }

    /**
     * After trimming, every character must be a digit, or parseInt throws NumberFormatException.
     * Example: "000" gives true, "010" stops at the 1 and gives false, and an empty or blank
     * string gives true.
     */
    public static boolean isAllZero(String text){
        boolean isZero = true;
        for(int i=0;i<text.trim().length();i++){
            int x = Integer.parseInt(String.valueOf(text.trim().charAt(i)));
            if(x != 0) {
                isZero=false;
                break;
            }
            isZero = true;
        }

        return isZero;
    }

}
