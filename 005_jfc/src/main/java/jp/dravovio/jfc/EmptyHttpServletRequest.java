/*
 * Request attributes and the session live in this object, while every other question goes to the
 * wrapped request: the original one, or a dynamic proxy that answers defaults. The session is
 * created on demand, with its id chosen in this order: setSessionId, the original request's
 * session id, or a random UUID.
 */
package jp.dravovio.jfc;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * The request of work that runs outside an HTTP request (jobs, background uploads). It has no
 * parameters and headers of its own, keeps its own attributes and a session of its own. Made
 * from an original request, it starts with copies of the original's attributes and session id
 * and hands the other questions (parameters, headers, paths) to the original.
 */
public class EmptyHttpServletRequest extends HttpServletRequestWrapper {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private final ServletContext servletContext;

	private String sessionId;

	private HttpSession session;

	public EmptyHttpServletRequest(ApplicationContext appctx) {
		this(appctx, null);
	}

	public EmptyHttpServletRequest(ApplicationContext appctx, HttpServletRequest originalRequest) {
		// The wrapper's constructor rejects a null request, so without an original a proxy that
		// answers every question is wrapped.
		super(originalRequest != null ? originalRequest : emptyRequest());
		// If appctx is not a web application context, this and the session's servlet context are
		// null.
		this.servletContext = appctx instanceof WebApplicationContext ? ((WebApplicationContext) appctx).getServletContext() : null;
		if (originalRequest != null) {
			// The map holds the same value objects as the original, but later changes to
			// attributes here do not reach the original request; a null enumeration is tolerated.
			for (Enumeration<String> e = originalRequest.getAttributeNames(); e != null && e.hasMoreElements();) {
				String name = e.nextElement();
				attributes.put(name, originalRequest.getAttribute(name));
			}
			// Passing false avoids creating a session in the original; only its id is taken, so
			// the new SimpleSession starts with no attributes.
			HttpSession originalSession = originalRequest.getSession(false);
			if (originalSession != null) {
				sessionId = originalSession.getId();
			}
		}
	}

	/** A request with no content: every question gets null, zero, false or an empty enumeration. */
	private static HttpServletRequest emptyRequest() {
		return (HttpServletRequest) Proxy.newProxyInstance(EmptyHttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					// Answers by return type; for example getParameterNames gives an empty
					// enumeration, getParameterMap an empty map, isSecure false, getIntHeader 0,
					// getDateHeader -1, and getParameter or getHeader null.
					Class<?> type = method.getReturnType();
					if (type == Enumeration.class) {
						return Collections.emptyEnumeration();
					} else if (type == Map.class) {
						return Collections.emptyMap();
					} else if (type == boolean.class) {
						return Boolean.FALSE;
					} else if (type == int.class) {
						// The servlet API uses -1 for an unknown content length; every other
						// int-returning method gets 0.
						return "getContentLength".equals(method.getName()) ? -1 : 0;
					} else if (type == long.class) {
						return -1L;
					} else if ("toString".equals(method.getName())) {
						return "EmptyHttpServletRequest";
					} else if ("hashCode".equals(method.getName())) {
						return System.identityHashCode(proxy);
					} else if ("equals".equals(method.getName())) {
						return proxy == args[0];
					}
					return null;
				});
	}

	/** Sets the id of the session this request gets. */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		// Dropping the session makes the next getSession(true) build a new SimpleSession with this
		// id; the attributes of the old session are lost.
		this.session = null;
	}

	@Override
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public Enumeration<String> getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	@Override
	public void setAttribute(String name, Object value) {
		// A null value removes the name, as the servlet contract for setAttribute requires.
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	@Override
	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	@Override
	public ServletContext getServletContext() {
		return servletContext;
	}

	@Override
	public HttpSession getSession() {
		return getSession(true);
	}

	@Override
	public HttpSession getSession(boolean create) {
		// getSession(false) returns null until the first call that creates a session; afterwards
		// both forms return the same session.
		if (session == null && create) {
			if (sessionId == null) {
				sessionId = UUID.randomUUID().toString();
			}
			session = new SimpleSession(sessionId, servletContext);
		}
		return session;
	}

	@Override
	public String getRequestedSessionId() {
		// The id can be non-null before any session exists, for example when it was copied from
		// the original request.
		return sessionId;
	}

	/** The session of the request: an id and attributes, never invalidated by time. */
	private static class SimpleSession implements HttpSession {

		private final String id;

		private final ServletContext servletContext;

		/**
		 * Never updated, so getLastAccessedTime also reports the time the session was created.
		 */
		private final long creationTime = System.currentTimeMillis();

		private final Map<String, Object> attributes = new HashMap<String, Object>();

		private int maxInactiveInterval;

		SimpleSession(String id, ServletContext servletContext) {
			this.id = id;
			this.servletContext = servletContext;
		}

		@Override
		public long getCreationTime() {
			return creationTime;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public long getLastAccessedTime() {
			return creationTime;
		}

		@Override
		public ServletContext getServletContext() {
			return servletContext;
		}

		@Override
		public void setMaxInactiveInterval(int interval) {
			maxInactiveInterval = interval;
		}

		@Override
		public int getMaxInactiveInterval() {
			return maxInactiveInterval;
		}

		@Override
		@SuppressWarnings("deprecation")
		public javax.servlet.http.HttpSessionContext getSessionContext() {
			return null;
		}

		@Override
		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		@Override
		public Object getValue(String name) {
			return getAttribute(name);
		}

		@Override
		public Enumeration<String> getAttributeNames() {
			return Collections.enumeration(attributes.keySet());
		}

		@Override
		public String[] getValueNames() {
			return attributes.keySet().toArray(new String[0]);
		}

		@Override
		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}

		@Override
		public void putValue(String name, Object value) {
			setAttribute(name, value);
		}

		@Override
		public void removeAttribute(String name) {
			attributes.remove(name);
		}

		@Override
		public void removeValue(String name) {
			removeAttribute(name);
		}

		@Override
		public void invalidate() {
			// Only the attributes are cleared; the request keeps returning this session, which
			// stays usable under the same id.
			attributes.clear();
		}

		@Override
		public boolean isNew() {
			return false;
		}
	}
}
