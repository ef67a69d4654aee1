/*
 * Stand-in for the HttpSessionManager interface of Spring Session 1.x (multiple sessions per
 * browser, told apart by a session alias). Spring Session 1 cannot sit beside the 2.x jars this
 * build uses, and 2.x has no such type. Nothing in this build implements it, so the request
 * attribute the runtime reads stays unset and the multiple-session code takes its "unavailable"
 * branch. Only the members the runtime calls are declared.
 */
package org.springframework.session.web.http;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface HttpSessionManager {

	/** The alias of the session the request belongs to. */
	String getCurrentSessionAlias(HttpServletRequest request);

	/** Session ids of the request, keyed by alias. */
	Map<String, String> getSessionIds(HttpServletRequest request);

	/** The URL with the session alias added to it. */
	String encodeURL(String url, String sessionAlias);
}
