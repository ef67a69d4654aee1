/*
 * Holds one screen transition's action, forward target, label, enabling condition and link in
 * public fields. Each getter returns "" for a null or blank value, and toString prints all fields
 * on one line by reflection.
 */
package jp.dravovio.designreport;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ScreenTransition {
	public String action;
	public String forward;
	public String label;
	public String enableCondition;
	public String href;

	public String getAction(){
		return StringUtils.defaultIfBlank(this.action,"");
	}
	public String getForward(){
		return StringUtils.defaultIfBlank(this.forward,"");
	}
	public String getLabel(){
		return StringUtils.defaultIfBlank(this.label,"");
	}
	public String getEnableCondition(){
		return StringUtils.defaultIfBlank(this.enableCondition,"");
	}
	public String getHref(){
		return StringUtils.defaultIfBlank(this.href,"");
	}
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}

}
