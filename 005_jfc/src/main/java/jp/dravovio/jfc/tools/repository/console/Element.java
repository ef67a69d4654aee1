/*
 * Plain data holder for one detail row: classification key, title, subtitle, repository key and
 * value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class Element {
	public String classify_rkey;
	public String title;
	public String subtitle;
	public String rkey;
	public String value;
	public boolean isOptional;
}
