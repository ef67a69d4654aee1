/*
 * Carries one action's context as public mutable fields: the servlet request and response, the
 * application, page and redirect maps, the error list, user, application name, action, command,
 * referrer, logger, security policy URL, locale and Spring context. File processors read its
 * request and errors.
 */
package jp.dravovio.jfc;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.error.Jfcerrors;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class ActionParameter {
	/**
	 * Not set by the main constructor, so it starts null; only the copy constructor fills it.
	 */
	public Object o;
	public HttpServletRequest request;
	public HttpServletResponse response;
	public Map<String, Object> appMap;
	public Map<String, Object> pageMap;
	public Map<String, Object> redirectMap;
	public Jfcerrors errors;
	public User user;
	public String app_name;
	public String action;
	public CommandType cmd;
	public String referrer;
	public Logger logger;
	public URL security_url;

	public String locale;

	public ApplicationContext appctx;

	public ActionParameter(HttpServletRequest request,
		HttpServletResponse response, Map<String, Object> appMap,
		Map<String, Object> pageMap, Map<String, Object> redirectMap,
		Jfcerrors errors, User user, String app_name, String action,
		CommandType cmd, String referrer, Logger logger, URL security_url,
		String locale, ApplicationContext appctx) {
		this.request = request;
		this.response = response;
		this.appMap = appMap;
		this.pageMap = pageMap;
		this.redirectMap = redirectMap;
		this.errors = errors;
		this.user = user;
		this.app_name = app_name;
		this.action = action;
		this.cmd = cmd;
		this.referrer = referrer;
		this.logger = logger;
		this.security_url = security_url;

		this.locale = locale;

		this.appctx = appctx;
	}

	/**
	 * Copies references only: the copy shares the original's request, maps and error list, so
	 * changes made through one are seen by the other.
	 */
	public ActionParameter(ActionParameter p) {
		this.o = p.o;
		this.request = p.request;
		this.response = p.response;
		this.appMap = p.appMap;
		this.pageMap = p.pageMap;
		this.redirectMap = p.redirectMap;
		this.errors = p.errors;
		this.user = p.user;
		this.app_name = p.app_name;
		this.action = p.action;
		this.cmd = p.cmd;
		this.referrer = p.referrer;
		this.logger = p.logger;
		this.security_url = p.security_url;

		this.locale = p.locale;

		this.appctx = p.appctx;
	}

	public static ActionParameter createActionParameter(final Logger logger,
		final String app_name, final ApplicationContext appctx) {
		// Meant for use outside a servlet call. It builds an empty request on the Spring context,
		// fresh empty maps and error list, and an empty action and referrer. The response, user,
		// command and security URL are null.
		ActionParameter p = new ActionParameter(new EmptyHttpServletRequest(
			appctx), null, new HashMap<String, Object>(),
			new HashMap<String, Object>(), new HashMap<String, Object>(),
			new Jfcerrors(), null, app_name, "", null, "", logger, null,
			JFCUtils.getLocaleString(), appctx);
		return p;
	}
}
