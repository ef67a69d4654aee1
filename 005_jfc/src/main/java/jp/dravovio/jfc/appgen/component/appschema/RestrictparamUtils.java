/*
 * Returns the first Restrictparam whose target exactly equals the given string, in array order. It
 * returns null for a null array, a null or blank target, or no match.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import jp.dravovio.jfc.gen.appschema.Restrictparam;

import org.apache.commons.lang3.StringUtils;

public class RestrictparamUtils {
	protected RestrictparamUtils() {
	}

	/**
	 * targetが一致するRestrictparamを返す。無ければnull
	 */
	public static Restrictparam findRestrictparamByTarget(String target,
			Restrictparam[] restrictparams) {
		if (restrictparams == null || StringUtils.isBlank(target)) {
			return null;
		}

		for (Restrictparam restrictparam : restrictparams) {
			if (target.equals(restrictparam.getTarget())) {
				return restrictparam;
			}
		}
		return null;
	}

}
