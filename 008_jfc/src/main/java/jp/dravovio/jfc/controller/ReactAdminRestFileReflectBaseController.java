/*
 * Reflectively maps the file fields of a container entity to and from a React Admin REST file
 * format. Subclasses list item names in getFileModelitems(). For each item, one getter/setter pair
 * holds the file title and a second pair, suffixed "Jshfilename", holds the stored file reference.
 * convertToEntity stores each uploaded file through putJshfilename and writes the title and the
 * returned id back to the entity, while convertJshfilename turns the stored references into
 * absolute download URLs. Reflection failures are logged, and they yield null or a skipped set
 * instead of an exception.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ReactAdminRestFileReflectBaseController<E extends ContainerBase<E>, REQW extends ReactAdminRestFileBaseController.JsonRequestWrapper<E>, RESW>
		extends ReactAdminRestFileBaseController<E, REQW, RESW> {
	private static final Logger logger = LogManager.getLogger(ReactAdminRestFileReflectBaseController.class);

	/**
	 * These names gate every reflective call: for a name that is not listed, invokeGet returns
	 * null and invokeSet does nothing.
	 */
	public abstract String[] getFileModelitems();

	@Override
	public String getFileTitle(E entity, String itemname) {
		return invokeGet(entity, itemname);
	}

	@Override
	public String getFileSrc(E entity, String itemname) {
		return invokeGetJshfilename(entity, itemname);
	}

	public E convertJshfilename(HttpServletRequest request, E e, String id) {
		String requestUrl = request.getRequestURL().toString();
		String requestUri = request.getRequestURI();
		String contextPath = request.getContextPath();
		String header = requestUrl.substring(0, requestUrl.length() - requestUri.length()) + contextPath + "/v3/" + getEntityMeta().table() + "/" + id + "/file/";
		for (String itemname : getFileModelitems()) {
			String value = invokeGet(e, itemname);
			String jshfilename = invokeGetJshfilename(e, itemname);
			// An item is rewritten only when both its title and its stored reference are
			// non-blank; other items keep their raw values.
			if (StringUtils.isNotBlank(value) && StringUtils.isNotBlank(jshfilename)) {
				invokeSetJshfilename(e, itemname, header + itemname + "/" + encodePathSegment(value));
			}
		}
		return e;
	}

	private static String encodePathSegment(String s) {
		try {
			// URLEncoder produces form encoding, which turns spaces into "+", so those are
			// replaced to make a valid path segment: "a b.pdf" becomes "a%20b.pdf". A literal "+"
			// is already "%2B" by this point, so the replace leaves it alone.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public E convertToEntity(REQW w, HttpServletRequest request) {
		E e = w.getEntity();
		// Uploaded files are keyed by src, so two uploads with the same src keep only the last
		// one.
		Map<String, JsonFile> map = new HashMap<>();
		if (w.getJfcfilenames() != null) {
			for (JsonFile jsonFile : w.getJfcfilenames()) {
				map.put(jsonFile.getSrc(), jsonFile);
			}
		}
		for (String itemname : getFileModelitems()) {
			Object obj;
			// getJsonFile() is used without a null check. An item is left unchanged when its entry
			// is not a map, lacks src or title, or has a src that matches no uploaded file.
			if ((obj = w.getJsonFile().get(itemname)) != null && obj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, String> jsonFile = (Map<String, String>) obj;
				String src = jsonFile.get("src");
				String title = jsonFile.get("title");
				if (src != null && title != null) {
					JsonFile jsonFile1 = map.get(src);
					if (jsonFile1 != null) {
						try {
							// The file is stored before either setter runs, so on IOException the
							// item keeps its old title and Jshfilename. The error is logged and
							// rethrown to the caller.
							String jshfilenameid = putJshfilename(src, itemname, title, jsonFile1.data, request);
							invokeSet(e, itemname, title);
							invokeSetJshfilename(e, itemname, jshfilenameid);
						} catch (IOException ex) {
							logger.error("save file failed", ex);
							throw new UncheckedIOException(ex);
						}
					}
				}
			}
		}
		return e;
	}

	public String invokeGet(E entity, String itemname) {
		return invokeGet(entity, itemname, "");
	}

	public String invokeGetJshfilename(E entity, String itemname) {
		return invokeGet(entity, itemname, "Jshfilename");
	}

	// Calls the getter "get" + capitalized item name + footer, only for items listed in getFileModelitems().
	public String invokeGet(E entity, String itemname, String footer) {
		// The match is exact and case-sensitive, so "Photo" does not match a listed "photo".
		Optional<String> matchedItem = Arrays.stream(getFileModelitems()).filter(s -> s.equals(itemname)).findFirst();
		if (!matchedItem.isPresent()) {
			return null;
		}
		String mitem = matchedItem.get();
		Method getmethod;
		try {
			// With item "photo" and footer "Jshfilename", this looks up the method
			// "getPhotoJshfilename".
			String methodname = "get" + StringUtil.capFirst(mitem) + footer;
			getmethod = entity.getClass().getMethod(methodname);
		} catch (NoSuchMethodException e) {
			logger.error("invoke error", e);
			return null;
		} catch (SecurityException e) {
			logger.error("invoke error", e);
			return null;
		}

		try {
			// The getter must return a String, because the cast is not guarded by any catch here.
			return (String) getmethod.invoke(entity);
		} catch (IllegalAccessException e) {
			logger.error("invoke error", e);
		} catch (IllegalArgumentException e) {
			logger.error("invoke error", e);
		} catch (InvocationTargetException e) {
			logger.error("invoke error", e);
		}
		// This line is reached only after an invocation failure has been logged.
		return null;
	}

	public void invokeSet(E entity, String itemname, String value) {
		invokeSet(entity, itemname, "", value);
	}

	public void invokeSetJshfilename(E entity, String itemname, String value) {
		invokeSet(entity, itemname, "Jshfilename", value);
	}

	public void invokeSet(E entity, String itemname, String footer, String value) {
		Optional<String> matchedItem = Arrays.stream(getFileModelitems()).filter(s -> s.equals(itemname)).findFirst();
		if (!matchedItem.isPresent()) {
			return;
		}
		String mitem = matchedItem.get();
		Method setmethod;
		try {
			String methodname = "set" + StringUtil.capFirst(mitem) + footer;
			// The setter must be public and take exactly one String parameter.
			setmethod = entity.getClass().getMethod(methodname, String.class);
		} catch (NoSuchMethodException e) {
			logger.error("invoke error", e);
			return;
		} catch (SecurityException e) {
			logger.error("invoke error", e);
			return;
		}

		try {
			// An exception thrown inside the setter arrives as an InvocationTargetException and is
			// only logged, so the caller cannot tell that the value was not set.
			setmethod.invoke(entity, value);
		} catch (IllegalAccessException e) {
			logger.error("invoke error", e);
		} catch (IllegalArgumentException e) {
			logger.error("invoke error", e);
		} catch (InvocationTargetException e) {
			logger.error("invoke error", e);
		}
	}
}
