/*
 * Picks the first restriction parameter whose target equals a given string, optionally skipping
 * ones the caller has already handled.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Restrictparam;

import org.apache.commons.lang3.StringUtils;

public class RestrictparamUtils {

    protected RestrictparamUtils() {
    }

    /**
     * 対象文字列に一致する条件を返します。<br/>
     * @param target 対象文字列
     * @param restrictparams 条件定義の配列
     * @return 対象文字列に一致する条件（1件のみ。該当なしの場合は null）
     */
    public static Restrictparam findRestrictparamByTarget(String target, Restrictparam[] restrictparams) {
        return findRestrictparamByTarget(target, restrictparams, null);
    }

    /**
     * 対象文字列に一致する条件を返します。<br/>
     * @param target 対象文字列
     * @param restrictparams 条件定義の配列
     * @param processed スキップ対象の条件定義
     * @return 対象文字列に一致するスキップ対象を含まない条件（1件のみ。該当なしの場合は null）
     */
    public static Restrictparam findRestrictparamByTarget(String target, Restrictparam[] restrictparams, List<Restrictparam> processed) {
        // A null array or a blank target returns null without scanning.
        if (restrictparams == null || StringUtils.isBlank(target)) {
            return null;
        }

        for (Restrictparam restrictparam : restrictparams) {
            // Passing the growing processed list lets a caller step through every match for one
            // target. If "a" appears twice, the first call returns the first entry; after it is
            // added to processed, the next call returns the second, then null. Skipping relies on
            // the list's contains, which compares with equals.
            if (target.equals(restrictparam.getTarget()) && !(processed != null && processed.contains(restrictparam))) {
                return restrictparam;
            }
        }
        return null;
    }
}
