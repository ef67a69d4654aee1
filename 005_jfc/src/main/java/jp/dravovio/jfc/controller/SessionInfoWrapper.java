package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Utility that wraps a HashMap to store the session scope objects in.
 * When the session expires, the HashMap and it's child objects are no
 * longer referenced (but have a change for garbage collection if other
 * references aren't holding the object).
 */
public class SessionInfoWrapper implements HttpSessionBindingListener, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One map per scope id. Each scope map is synchronized on its own, so callers can use it
	 * outside this wrapper's lock.
	 */
	private Map<String, Map<String, Object>> scopemap = new HashMap<String, Map<String, Object>>();

	/**
	 * Passed to releaseMap on unbind; stays "unknown" until setUsername is called.
	 */
	private String username = "unknown";

	/**
	 * Creates a new session level info wrapper.
	 */
	public SessionInfoWrapper() {
	}

	/**
	 * Returns the specified scope. If the scope doesn't yet exist, this
	 * method will create one and return it.
	 * 
	 * @param scope
	 *            A scope id.
	 * @return A map for the requested scope.
	 */
	public synchronized Map<String, Object> getSessionInfo( String scope ) {
		// Synchronized so that concurrent first calls for the same scope receive the same map.
		Map<String, Object> map = scopemap.get( scope );
		if (map != null) {
			return map;
		}
		map = Collections.synchronizedMap( new HashMap<String, Object>() );

		scopemap.put( scope, map );
		return map;
	}

	/**
	 * No scope has been created yet, e.g. the wrapper was made anew for a session that already
	 * existed.
	 */
	public synchronized boolean isInitialState() {
		return scopemap.isEmpty();
	}

	public void setUsername( String username ) {
		this.username = username;
	}

	@Override
	public void valueBound( HttpSessionBindingEvent event ) {
		// Intentionally blank.
	}

	/**
	 * The "__jfc_app" scope is released after all the others, so they are released while it is
	 * still populated. Cleared maps stay registered in scopemap.
	 */
	@Override
	public synchronized void valueUnbound( HttpSessionBindingEvent event )
			{
		Iterator<String> it = scopemap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key != null && key.equals( "__jfc_app" ) ) {
				continue;// _jfc_app は後で処理する。
			}
			Map<String, Object> map = scopemap.get( key );

			// Only get a lock on this particular map (scope), we aren't modifying the
			// map of all scopes.
			synchronized (map) {
				BaseController.releaseMap( map, username );
				map.clear();
			}
		}

		Map<String, Object> map = scopemap.get( "__jfc_app" );
		if (map == null) {
			return;
		}
		synchronized (map) {
			BaseController.releaseMap( map, username );
			map.clear();
		}
	}
}
