/*
 * Parses a comma-separated "key=value" attribute string into settings on one CheckLogonBase, then
 * hands it the logon check for a request. The string constructor parses immediately. The public
 * setters write to the same instance, so a later call overwrites an earlier value.
 */
package jp.dravovio.jfc.th;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.tag.CheckLogonBase;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JfcCheckLogonUtil
{
	private static Logger logger = LogManager.getLogger(JfcCheckLogonUtil.class.getName());

	private CheckLogonBase checklogon = null;
	
	protected JfcCheckLogonUtil() {
		this.checklogon = new CheckLogonBase();
	}

	protected JfcCheckLogonUtil(String attr) {
		this();
		this.setAttribute(attr);
	}
	
	/**
	 * Blank input, or input that yields no pairs, leaves the current settings untouched.
	 */
	public void setAttribute(String attributeValue) {
		if(StringUtils.isBlank(attributeValue)) { return; }

		Map<String, String> attrMap = getAttributeMap(attributeValue);
		if(attrMap.isEmpty()) { return; }
		
		setCheckLogonAttr(attrMap);
	}
	
	public boolean checkLogon(HttpServletRequest request) {
		
		// A null request counts as not logged on, without consulting CheckLogonBase.
		if(request == null) { return false; }

		return checklogon.checkLogon(request);
	}

	/**
	 * Each comma piece is trimmed only at its ends. So "not=true, principals=admin" gives
	 * {not=true, principals=admin}, while "not = true" gives the key "not ", which matches nothing
	 * later. A repeated key makes Collectors.toMap throw IllegalStateException.
	 */
	private Map<String, String> getAttributeMap(final String attributeValue) {
		Map<String, String> attrMap
			= Arrays
				.stream(attributeValue.split(","))
				.map(
					p -> p.trim().split("=")
				)
				.collect(
					Collectors.toMap(
						arr -> arr[0],
						arr -> arr[1]
					)
				);

		return attrMap;
	}

	private void setCheckLogonAttr(final Map<String, String> attrMap) {

		// Keys other than the five names below are ignored, and matching is case-sensitive.
		attrMap.entrySet().forEach(
			m -> {
				if("not".equals(m.getKey())) {
					setNot(m.getValue());
				}
				else if("principals".equals(m.getKey())) {
					setPrincipals(m.getValue());
				}
				else if("permclassname".equals(m.getKey())) {
					setPermclassname(m.getValue());
				}
				else if("permname".equals(m.getKey())) {
					setPermname(m.getValue());
				}
				else if("permactions".equals(m.getKey())) {
					setPermactions(m.getValue());
				}
			}
		);
	}
	
	public void setNot(String isnot) {

		checklogon.setNot(isnot);
	}

	public void setPrincipals(String principals) {

		checklogon.setPrincipals(principals);
	}

	public void setPermclassname(String permclassname) {

		checklogon.setPermclassname(permclassname);
	}

	public void setPermname(String permname) {
		
		checklogon.setPermname(permname);
	}

	public void setPermactions(String permactions) {
		
		checklogon.setPermactions(permactions);
	}
}
