/*
 * Builds a sub-package name, or the matching directory path, from three parts: a base package, the
 * id of the model that AppSchemaUtil.getStoreModel returns for the given model, and an optional
 * sub-name. The createPackageName overloads supply "." as the separator, and the
 * createPackageNameDir overloads supply File.separator. Omitted arguments default to a null
 * sub-name and an output flag of true. Every overload ends in the five-argument createPackageName.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Model;

public class SubpackageUtil {
	
	private static final String PACKAGE_SEPARATOR = ".";
	
	public static String createPackageName(String defaultPackageName, Model model) {
		return createPackageName(defaultPackageName, null, model, true);
	}
	
	public static String createPackageName(String defaultPackageName, String subname, Model model) {
		return createPackageName(defaultPackageName, subname, model, true);
	}
	
	public static String createPackageName(String defaultPackageName, Model model, boolean isOutputPackageNameFlag) {
		return createPackageName(defaultPackageName, null, model, isOutputPackageNameFlag);
	}
	
	public static String createPackageName(String defaultPackageName, String subname, Model model, boolean isOutputPackageNameFlag) {
		return createPackageName(defaultPackageName, subname, model, isOutputPackageNameFlag, PACKAGE_SEPARATOR);
	}
	
	public static String createPackageNameDir(String defaultPackageName, Model model) {
		return createPackageNameDir(defaultPackageName, null, model, true);
	}
	
	public static String createPackageNameDir(String defaultPackageName, String subname, Model model) {
		return createPackageNameDir(defaultPackageName, subname, model, true);
	}
	
	public static String createPackageNameDir(String defaultPackageName, Model model, boolean isOutputPackageNameFlag) {
		return createPackageNameDir(defaultPackageName, null, model, isOutputPackageNameFlag);
	}
	
	public static String createPackageNameDir(String defaultPackageName, String subname, Model model, boolean isOutputPackageNameFlag) {
		// Only the joints added here use File.separator; the base package is appended as given.
		// For example, base "a.b", id "m" and sub-name "x" on a "/" platform give "a.b/m/x".
		return createPackageName(defaultPackageName, subname, model, isOutputPackageNameFlag, File.separator);
	}
	
	public static String createPackageName(String defaultPackageName, String subname, Model model, boolean isOutputPackageNameFlag, String separator) {
		StringBuilder sb = new StringBuilder();
		// With the flag false the result starts with the separator, e.g. ".m.x" for id "m" and
		// sub-name "x".
		if(isOutputPackageNameFlag) {
			sb.append(defaultPackageName);
		}
		model = AppSchemaUtil.getStoreModel(model);
		// When no model is resolved or its id is empty, the sub-name is dropped too, so the result
		// is just the base package, or "" when the flag is false.
		if(model != null) {
			String id = model.getId();
			if(id != null && id.length() > 0) {
				sb.append(separator);
				// Example: base "a.b", id "m", sub-name "x", flag true and separator "." give
				// "a.b.m.x"; with a null sub-name the result is "a.b.m".
				sb.append(id);
				if(subname != null) {
					sb.append(separator);
					sb.append(subname);
				}
			}
		}
		return sb.toString();
	}
}
