/*
 * Decides which REST API version, v1 or v2, applies to an HTTP request. getVersion(request)
 * checks, in order, a version already stored as a request attribute, the version header, then a
 * per-model mapping taken from the servlet path, falling back to a configurable default. The
 * header or model result is stored in the attribute, so later calls in the same request stop at
 * the first step. The mapping is configured as version name to model names and kept inverted as
 * model name to version. The no-argument getVersion takes the request from the current
 * ActionParameter.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class RESTAPIVersionManager {
	private static final String RequestHeader = "X-Wagby-RESTAPIVersion";
	private static final String RequestAttrName = "__jfc_RESTAPIVersion";
	@Autowired
	protected ApplicationContext applicationContext;
	private static final Logger logger = LogManager.getLogger(RESTAPIVersionManager.class);
	
	public enum Version {
		v1(), v2();
		
		public static Version defaultVersion() {
			return Version.v2;
		}
	}
	
	/**
	 * Inverted form of the configured mapping: model name to version.
	 */
	private Map<String, Version> versionModels = new HashMap<>();
	private Version defaultVersion = Version.defaultVersion();
	
	public void setVersionModels(Map<String, Set<String>> map) {
		this.versionModels = new HashMap<>();
		for(String key : map.keySet()) {
			// A key that is not an enum name throws IllegalArgumentException out of the setter. A
			// model listed under both versions gets whichever is visited last, and HashMap order
			// is not fixed.
			Version ver = Version.valueOf(key);
			for(String model : map.get(key)) {
				this.versionModels.put(model, ver);
			}
		}
	}
	public Map<String, Set<String>> getVersionModels() {
		// Rebuilt on each call from the inverted map, so a version with no models does not appear.
		Map<String, Set<String>> map = new HashMap<>();
		//版番: Set<model名>
		
		for(String model : this.versionModels.keySet()) {
			//model名:版番
			Version ver = this.versionModels.get(model);
			String key = ver.name();
			Set<String> set = map.get(key);
			if(set == null) {
				set = new HashSet<>();
				map.put(key,  set);
			}
			set.add(model);
		}
		return map;
	}
	public void setDefaultVersion(String s) {
		// Throws IllegalArgumentException for a name other than v1 or v2.
		this.defaultVersion = Version.valueOf(s);
	}
	public String getDefaultVersion() {
		return this.defaultVersion.name();
	}
	
	/**
	 * RESTAPIのバージョンを返す
	 * @return
	 */
	public Version getVersion() {
		ActionParameterContainer pcont = (ActionParameterContainer)applicationContext.getBean("ActionParameterContainer");
		
		ActionParameter p = pcont.get();
		if(p == null) {
			logger.debug("failed to get ActionParameter");
			// Without a current ActionParameter the default is returned and no request attribute
			// is set.
			return this.defaultVersion;
		}
		return this.getVersion(p.request);
	}
	public Version getVersion(HttpServletRequest request) {

		Version ver = this.getVersionForRequestAttribute(request);
		if(ver != null) {
			if(logger.isDebugEnabled()) {
				logger.debug("http attr " + ver);
			}
			return ver;
		}
		
		ver = this.getVersionForRequestHeader(request);
		if(ver != null) {
			if(logger.isDebugEnabled()) {
				logger.debug("http header " + ver);
			}
			this.setVersionForRequestAttribute(request, ver);
			return ver;
		}
		String modelname = this.getModelname(request);
		ver = this.getVersionForModelname(modelname);
		if(logger.isDebugEnabled()) {
			logger.debug("modelname " + ver);
		}
		// The default is stored too, so after this step the attribute is always set for the
		// request.
		this.setVersionForRequestAttribute(request, ver);
		return ver;
	}
	
	/**
	 * httpリクエストアトリビュートに設定されているバージョンを返す
	 * @param request
	 * @return
	 */
	public Version getVersionForRequestAttribute(HttpServletRequest request) {
		return (Version)request.getAttribute(RequestAttrName);
	}
	protected void setVersionForRequestAttribute(HttpServletRequest request, Version ver) {
		request.setAttribute(RequestAttrName, ver);
	}
	
	public Version getVersionForModelname(String modelname) {
		logger.debug("1 modelname=" + modelname);
		if(modelname == null) {
			logger.debug("2 return defaultVersion " + this.defaultVersion);
			return this.defaultVersion;
		}
		// Exact, case-sensitive match on the model name.
		Version ver = this.versionModels.get(modelname); 
		
		if(ver == null) {
			logger.debug("4 return defaultVersion " + this.defaultVersion);
			return this.defaultVersion;
		}

		logger.debug("5 return version " + ver);
		return ver;
	}
	public Version getVersionForRequestHeader(HttpServletRequest request) {
		String key = request.getHeader(RequestHeader);
		if(key == null) {
			return null;
		}
		try {
			// The header must equal an enum name exactly; "V1" or "1" is logged and ignored, and
			// the model step decides.
			return Version.valueOf(key);
		} catch(java.lang.IllegalArgumentException e) {
			logger.error("REST API " + RequestHeader + " http header value is ignored. use default setting. value:" + key);
			return null;
		}
	}
	public String getModelname(HttpServletRequest request) {
		String spath = request.getServletPath();
		if(logger.isDebugEnabled()) {
			logger.debug("spath=" + spath);
			String cpath = request.getContextPath();
			logger.debug("cpath=" + cpath);
			String ipath = request.getPathInfo();
			logger.debug("ipath=" + ipath);
		}
		
		final String REST_HEADER = "/rest/";
		if(!spath.startsWith(REST_HEADER)) {
			return null;
		}
		int cnt = spath.indexOf('/', REST_HEADER.length());
		if(cnt <= 0) {
			return null;
		}
		// Example: "/rest/customer/list" gives cnt 14 and model "customer"; "/rest/customer" has
		// no further slash, so cnt is -1 and null is returned.
		String modelname = spath.substring(REST_HEADER.length(), cnt);
		return modelname;
	}
}
