/*
 * Builds a locale string from a Locale: just the language for Japanese, and otherwise the
 * language, country and variant joined by underscores.
 */
package jp.dravovio.util;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LocaleUtil {
    /**
     * create locale string .
     * 
     * @param locale
     * @return locale.getLanguage() if locale is Japanese or
     *         locale.getLanguage()_locale.getCountry()_locale.getVariant() if
     *         not
     */
    public static String getLocaleString(Locale locale) {
        if (locale == null) {
            return null;
        }
        String locale_str = locale.getLanguage();
        if ("ja".equals(locale_str)) {
            return locale_str;
        }
        String country = locale.getCountry();
        // The variant is appended only when a country is present. en-US gives "en_US", ja-JP gives
        // "ja", and language "en" with no country and variant "X" gives "en".
        if (StringUtils.isNotEmpty(country)) {
            locale_str += "_" + country;
            String variant = locale.getVariant();
            if (StringUtils.isNotEmpty(variant)) {
                locale_str += "_" + variant;
            }
        }

        return locale_str;
    }
}
