/*
 * Collects fully qualified class names for a generated Java source and emits its package and
 * import lines. outputClassname then shortens names covered by an import, a wildcard package or
 * java.lang. A simple name already imported from another package is not imported again, so that
 * second class stays fully qualified when output. The first call to either output method locks the
 * manager, and every mutator afterward throws IllegalStateException.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;

public class ClassnameManager implements ISourceVariable {

	String packagename = null;

	/**
	 * Full names in insertion order, written out as import lines in that order.
	 */
	ArrayList addfullclassnameList = new ArrayList();
	
	/**
	 * Packages imported with "*"; any class in them is shortened.
	 */
	ArrayList addallpackagenameList = new ArrayList();	
	/**
	 * Simple names already claimed by an import.
	 */
	ArrayList addsubclassnameList = new ArrayList();
 
	/**
	 * Set by the output methods and never cleared, so the imports cannot change once code has been
	 * emitted.
	 */
	boolean isLockedUpdate = false;

	public ClassnameManager() {

	}
	
	public ClassnameManager(String packagename, String[] fullclassnames) {
		this();
		this.setPackagename(packagename);
		this.addClassnames(fullclassnames);
	}

	public void setPackagename(String packagename) {
		if (isLockedUpdate) {
			throw new IllegalStateException("locked update");
		}
		this.packagename = packagename;
	}
	
	public String getPackagename() {
		return this.packagename;
	}

	/**
	 * @param fullclassname the full package name and simple class name. ex. java.util.Iterator
	 */
	public void addClassname(String fullclassname) {

		if (isLockedUpdate) {
			throw new IllegalStateException("locked update");
		}
		
		if(addfullclassnameList.contains(fullclassname)){
			return;
		}

		// A dotless name gets package "". Example: "java.util.*" records "java.util" as a wildcard
		// package and imports "java.util.*".
		String thispackagename = getPackagename(fullclassname);

		if("java.lang".equals(thispackagename)){
			return;
		}
		
		String subclassname = getSubclassname(fullclassname);
		
		if(subclassname.equals("*")){
			if(addallpackagenameList.contains(subclassname)){
				return;
			}
			addallpackagenameList.add(thispackagename);
		}else{
			// Example: after java.util.Date, adding java.sql.Date is dropped without error.
			if(addsubclassnameList.contains(subclassname)){
				return;
			}
			addsubclassnameList.add(subclassname);
		}

		addfullclassnameList.add(fullclassname);
	}

	public void clearClassname(){

		if (isLockedUpdate) {
			throw new IllegalStateException("locked update");
		}

		addfullclassnameList.clear();
		addallpackagenameList.clear();
		addsubclassnameList.clear();
	}

	/**
	 * @param fullclassnames the full package names and simple class names. ex. {java.util.Iterator, java.sql.SQLException}
	 */
	public void addClassnames(String[] fullclassnames) {

		if (isLockedUpdate) {
			throw new IllegalStateException("locked update");
		}
		
		for(int i=0;i<fullclassnames.length;i++){
			addClassname(fullclassnames[i]);
		}
	}

	public void setClassnames(String[] fullclassnames) {
		
		if (isLockedUpdate) {
			throw new IllegalStateException("locked update");
		}
		clearClassname();
		addClassnames(fullclassnames);
	}

	public String outputPackageAndImportCode() {

		// When a package is set, its line, a blank line and then the imports are emitted, each
		// ending with CR.
		isLockedUpdate = true;

		StringBuilder sb = new StringBuilder();
		
		if(isHavePackagename()){
			appendPackageCode(sb);
			sb.append(CR);
		}

		appendImportCode(sb);

		return sb.toString();
	}

	public String outputImportCode() {

		isLockedUpdate = true;

		StringBuilder sb = new StringBuilder();
		appendImportCode(sb);
		return sb.toString();

	}

	private void appendPackageCode(StringBuilder sb) {

		sb.append("package ");
		sb.append(this.packagename);
		sb.append(";");
		sb.append(CR);
	}

	private void appendImportCode(StringBuilder sb) {

		Iterator i = this.addfullclassnameList.iterator();
		while (i.hasNext()) {
			String fullclassname = (String) i.next();
			
			sb.append("import ");
			sb.append(fullclassname);
			sb.append(";");
			sb.append(CR);
		}
	}

	/**
	 * @param classname the full package name and simple class name. ex. java.lang.Object
	 * @return the simple class name if it is imported or in the same package or java.lang, otherwise classname as given. ex. Object
	 */
	public String outputClassname(String classname) {

		String fullclassname;
		String thispackagename;
		String subclassname;
		// With a package set, a dotless name counts as a class of that package; for package "a.b",
		// "Foo" is looked up as "a.b.Foo".
		if (!isFullclassname(classname) && isHavePackagename() ) {
			fullclassname = packagename + "." + classname;
			thispackagename = packagename;
			subclassname = classname;
		} else {
			fullclassname = classname;
			thispackagename = getPackagename(classname);
			subclassname = getSubclassname(classname);
		}
		
		if(this.addfullclassnameList.contains(fullclassname)){
			return subclassname;
		}
			
		if(this.addallpackagenameList.contains(thispackagename)){
			return subclassname;
		}

		if("java.lang".equals(thispackagename)){				
			 return subclassname;
		}

		// Names covered by none of the rules come back exactly as given.
		return classname;
	}

	private boolean isHavePackagename() {

		return this.packagename != null && !this.packagename.equals("");
	}

	private boolean isFullclassname(String classname) {

		// Any dot makes the name qualified.
		int lastdotindex = classname.lastIndexOf('.');
		if (lastdotindex >= 0) {
			if (lastdotindex == classname.length()) {
				throw new IllegalStateException("illegal classname. classname \""
						+ classname + "\"last char is dot.");
			}
			return true;
		}
		return false;
	}

	private String getSubclassname(String fullclassname) {

		String subclassname;
		int lastdotindex = fullclassname.lastIndexOf('.');
		if (lastdotindex >= 0) {
			if (lastdotindex == fullclassname.length()) {
				throw new IllegalStateException("illegal classname. classname \""
						+ fullclassname + "\" last char is dot.");
			}
			subclassname = fullclassname.substring(lastdotindex + 1);
		} else {
			subclassname = fullclassname;
		}
		return subclassname;
	}

	private String getPackagename(String fullclassname) {

		String packagename;
		int lastdotindex = fullclassname.lastIndexOf('.');
		if (lastdotindex >= 0) {
			// Text before the last dot; "java.util.Map.Entry" gives "java.util.Map".
			packagename = fullclassname.substring(0, lastdotindex);
		} else {
			packagename = "";
		}
		return packagename;
	}
}
