/*
 * Provides HTML string helpers: converting strong tags to b tags through a shared regex-replace
 * helper, and testing a string for being non-empty.
 */
package com.pridetix.geocaching.geometry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtils {
    public static String convertStrongTags(String html) {
        // Flag 2 is Pattern.CASE_INSENSITIVE, and \s* allows spaces inside the tag, so "< STRONG
        // >" also becomes "<b>".
        html = replaceAllRegex(html, "<\\s*strong\\s*>", "<b>", 2);
        return replaceAllRegex(html, "<\\s*/\\s*strong\\s*>", "</b>", 2);
    }

    public static String replaceAllRegex(String input, String regex, String replacement, int flags) {
        // A null replacement deletes the matches. A non-null replacement goes to
        // Matcher.replaceAll, where $ and \ have special meaning.
        String replacementText = replacement == null?"":replacement;
        Pattern pattern = Pattern.compile(regex, flags);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll(replacementText);
    }

    public static boolean isNotEmpty(String str) {
        String value = str;
        boolean result;
        // Null and "" both return false.
        if(str != null && value.length() > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
