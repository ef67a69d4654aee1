/*
 * Runs JavaScript hook scripts for a web request through the javax.script engine and returns their
 * result as a status string. A script's path is built from the class name, the hook point and the
 * first model id. Its source is looked up first in a request attribute, then in a static map
 * shared by all instances, and is read again from disk when the file's modification time is newer
 * than the cached copy. process0 appends the common /myfunction.js and prefixes a load of
 * wagby.js. invoke evaluates that code once per file per request, keeping the engine as a request
 * attribute, and binds p, the Hibernate session, the model objects, selected request attributes
 * and params before it calls the named function. A "preprocess" call runs only for files whose
 * source, when last read from disk, had a line containing " preprocess".
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.LineSeparator;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class ScriptCodeRunner {
	
	private static final Logger logger = Logger.getLogger(ScriptCodeRunner.class.getName());

	
    /**
     * Request attribute prefix for the object scripts see as a model: for model id "order" it is
     * looked up under "__jsobj_order" in getModelIdObject.
     */
    public static final String JSOBJECTPREFIX = "__jsobj_";
	/**
	 * Prefixed to a script filename, it names the request attribute that holds the raw source read
	 * during this request, so later reads in the same request skip the file and the static map.
	 */
	public static final String ScriptCodeAttributeKey = "__jfc_script_code_";
    /**
     * Prefixed to a script filename, it names the request attribute that holds an engine that has
     * already evaluated that file's code, so later calls in the request only invoke functions.
     */
    public static final String ScriptEngineAttributeKey = "__jfc_script_engine_";
    /**
     * Set only by the static block. When true, process prints the script name, the function and
     * any non-blank status to standard output.
     */
    private static boolean isOutputStatusToConsole = false;

    /**
     * Filename to source plus modification time, shared by every instance and thread. A key mapped
     * to null marks a file that was cached and later found unreadable; the next readable lookup
     * loads it again.
     */
    private static Map<String, CachedCode> cacheMap = Collections.synchronizedMap(new HashMap<String, CachedCode>());
    /**
     * Filenames whose last disk read found " preprocess" in a line. Only these get a "preprocess"
     * call in process0; cache hits neither add nor remove entries.
     */
    private static Set<String> declaredPreprocessFunction = Collections.synchronizedSet(new HashSet<String>());
    
    /**
     * Source paired with the file time it had when read; process0_read reloads only when the
     * resource reports a strictly later time.
     */
    private static class CachedCode {
		long lastmodified;
		String code;
		public CachedCode(long lastmodified, String code) {
			this.lastmodified = lastmodified;
			this.code = code;
		}
    }

    static {
        // Boolean.valueOf gives true only for "true" in any letter case. Any other value gives
        // false, and an absent property leaves the default false.
        String StrIsOutputStatusToConsole = PropertyManager.getProperty("jp.dravovio.jfc.ScriptCodeRunner.isOutputStatusToConsole");
        if(StrIsOutputStatusToConsole != null){
            isOutputStatusToConsole = Boolean.valueOf(StrIsOutputStatusToConsole);
        }
    }

    /**
     * Whether changed script files are read again: always, since each read compares the file's
     * modification time with the cached copy.
     */
    public static boolean isReloadable() {
        return true;
    }

    /**
     * The first id picks the script folder. invoke binds each id, and its _p, _cp, _l and _lp
     * request attributes, into the engine.
     */
    protected String[] modelIds;
    /**
     * Holds the running hook point while process or processWithRootScript calls process0, so
     * getModelIdObject can tell doTransaction hooks apart.
     */
    private static final String HookPointNameAttrName = "ScriptCodeRunner_hookPointName";

    /**
     * At least one model id is needed: getScriptFilename reads modelIds[0] and fails on an empty
     * array.
     */
    public ScriptCodeRunner(String... modelIds) {
        this.modelIds = modelIds;
    }

    /**
     * The overloads below default the function to "process" and the params to null.
     */
    public String process(String clazzName, String hookPointName, ActionParameter p) {
        return process(clazzName, hookPointName, "process", null, p);
    }

    public String process(String clazzName, String hookPointName, String functionName, ActionParameter p) {
        return process(clazzName, hookPointName, functionName, null, p);
    }

    public String process(String clazzName, String hookPointName, Map<String, ?> params, ActionParameter p) {
        return process(clazzName, hookPointName, "process", params, p);
    }

    /**
     * Whether the model folder holds the script that process runs for this class and hook point,
     * as a caller asks before it keeps what the script would be handed.
     */
    public boolean isProcessable(String clazzName, String hookPointName, ActionParameter p) {
        // Reading here also fills the request and static caches, so a following process call for
        // the same script does not read the file again. An empty but readable file gives "", which
        // still counts as processable.
        return process0_read(getScriptFilename(clazzName, hookPointName), p) != null;
    }

    /** The script's file in the first model's folder, e.g. "/order/Foo_hook.js" for class MyFoo. */
    private String getScriptFilename(String clazzName, String hookPointName) {
        // Drops the package: "a.b.MyFoo$1" becomes "MyFoo$1". A name whose only dot is at index 0
        // is kept whole.
        String clazzNameCore = clazzName.indexOf(".") > 0 ? clazzName.substring(clazzName.lastIndexOf(".") + 1) : clazzName;
        // Cuts at the first "$" so inner and anonymous classes use their outer class's script:
        // "MyFoo$1" becomes "MyFoo".
        clazzNameCore = clazzNameCore.indexOf("$") > 0 ? clazzNameCore.substring(0, clazzNameCore.indexOf("$")) : clazzNameCore;
        if (clazzNameCore.startsWith("My")) {
        	clazzNameCore = StringUtil.capFirst(clazzNameCore.substring("My".length()));
        }

        StringBuilder path = new StringBuilder();
        // A model id ending in "_c" or "_cp" uses its base id's folder: "order_cp" gives
        // "/order/".
        String fid = modelIds[0];
        if (fid.endsWith("_c")) {
            fid = fid.substring(0, fid.length() - "_c".length());
        } else if (fid.endsWith("_cp")) {
            fid = fid.substring(0, fid.length() - "_cp".length());
        }
        path.append("/").append(fid).append("/");

        // The underscore appears only when both parts are present: a blank class name gives
        // "/order/hook.js".
        if (StringUtils.isNotBlank(clazzNameCore)) {
            path.append(clazzNameCore);
            if (StringUtils.isNotEmpty(hookPointName)) {
                path.append("_");
            }
        }

        path.append(hookPointName);
        String filename = path.toString();
        // A hook name that already ends in ".js" is not extended: "hook.js" still gives
        // "/order/Foo_hook.js".
        if (!filename.endsWith(".js")) {
            filename = filename + ".js";
        }
        return filename;
    }

    public String process(String clazzName, String hookPointName, String functionName, Map<String, ?> params, ActionParameter p) {
        String filename = getScriptFilename(clazzName, hookPointName);

        if (isOutputStatusToConsole) {
            System.out.println(filename + " " + functionName);
            // Records on the request that console output is on for this call.
            p.request.setAttribute("__jfc_script_outputstatus_to_console", Boolean.TRUE);
        }

        // Removed again right after process0, so the attribute is visible only while this script
        // runs.
        p.request.setAttribute(HookPointNameAttrName, hookPointName);
        Object ret = process0(filename, functionName, params, p);
        p.request.removeAttribute(HookPointNameAttrName);

        String status = "";
        // A null result, including the null invoke gives for a non-String return, and any
        // non-String result become "".
        if (ret != null && ret instanceof String) {
            status = (String) ret;
        }

        if (isOutputStatusToConsole && StringUtils.isNotBlank(status)) {
            System.out.println(status);
        }

        return status;
    }

    /**
     * Like process, but runs the script that sits in the script root instead of a model folder:
     * "/Foo_hook.js" for class Foo and hook point "hook". Null and non-String results give "".
     */
    public String processWithRootScript(String clazzName, String hookPointName, Map<String, ?> params, ActionParameter p) {
        String clazzNameCore = clazzName.indexOf(".") > 0 ? clazzName.substring(clazzName.lastIndexOf(".") + 1) : clazzName;
        clazzNameCore = clazzNameCore.indexOf("$") > 0 ? clazzNameCore.substring(0, clazzNameCore.indexOf("$")) : clazzNameCore;
        // Unlike getScriptFilename, no "My" prefix is stripped and no model folder is added: class
        // MyFoo with hook "hook" gives "/MyFoo_hook.js".
        String filename = "/" + (StringUtils.isNotBlank(clazzNameCore) && StringUtils.isNotEmpty(hookPointName) ? clazzNameCore + "_" : clazzNameCore) + hookPointName;
        if (!filename.endsWith(".js")) {
            filename = filename + ".js";
        }
        // Same hook-point bracketing as in process, so getModelIdObject behaves the same.
        p.request.setAttribute(HookPointNameAttrName, hookPointName);
        Object ret = process0(filename, "process", params, p);
        p.request.removeAttribute(HookPointNameAttrName);
        return ret instanceof String ? (String) ret : "";
    }

    /**
     * Makes the script of the model folder ("/model/Clazz_hook.js", named as in process) implement
     * a Java interface: the script's functions become the interface's methods. Null when there is
     * no such script or it does not implement the interface. The script sees "p" and the given
     * params.
     */
    public <T> T getInterface(String clazzName, String hookPointName, Map<String, ?> params, ActionParameter p, Class<T> clazz) {
        String filename = getScriptFilename(clazzName, hookPointName);
        String code = process0_read(filename, p);
        if (code == null) {
            return null;
        }
        // A new engine is created on every call. The request's engine is not reused, and neither
        // myfunction.js nor wagby.js is added, unlike process0.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("JavaScript");
        // getEngineByName returns null when the runtime provides no JavaScript engine.
        if (engine == null) {
            throw new BusinessLogicException("no JavaScript engine for " + filename);
        }
        engine.put("p", p);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                engine.put(entry.getKey(), entry.getValue());
            }
        }
        try {
            // Evaluation defines the script's functions. Syntax and runtime errors become a
            // BusinessLogicException naming the file.
            engine.eval(code);
        } catch (ScriptException e) {
            throw new BusinessLogicException(filename + ": " + e.getMessage());
        }
        return ((Invocable) engine).getInterface(clazz);
    }

    protected Object process0(String filename, ActionParameter p) {
    	return process0(filename, "process", null, p);
    }

    protected Object process0(String filename, String functionName, ActionParameter p) {
    	return process0(filename, functionName, null, p);
    }

    protected Object process0(String filename, Map<String, ?> params, ActionParameter p) {
        return process0(filename, "process", params, p);
    }
    
    /**
     * Returns null when the script is missing or a "preprocess" call is skipped. Otherwise it
     * returns what invoke gives.
     */
    protected Object process0(String filename, String functionName, Map<String, ?> params, ActionParameter p) {
        String code = process0_read(filename, p);
        if (code != null) {
        	
        	// The skip returns null, which process turns into "", so hooks without a preprocess
        	// function cost neither an eval nor an invoke.
        	if ("preprocess".equals(functionName)) {
        		if (!declaredPreprocessFunction.contains(filename)) {
        			if (logger.isDebugEnabled()) {
        				logger.debug("Skip preprocess. (" + filename + ")");
        			}
        			return null;
        		}
        	}

        	// 共通スクリプトを付加する
            String myfunctioncode = process0_read("/myfunction.js", p);
        	// myfunction.js goes through the same two caches and is appended after the hook
        	// source. A blank or missing file adds nothing.
        	if (StringUtils.isNotBlank(myfunctioncode)) {
        		code += myfunctioncode;
        	}
        	// The load call is placed first in the evaluated text, so wagby.js is loaded before
        	// the hook code runs.
        	code = "load(\"classpath:systemScripts/wagby.js\");" + code;

        	// filename is the key for the request's engine. If an engine already exists for it,
        	// this combined code is not evaluated again.
        	return invoke(filename, functionName, code, params, p);
        }
        return null;
    }
    
    
    private String process0_read(String filename, ActionParameter p) {
        long t1 = System.currentTimeMillis();

        // Request Attribute のキャッシュの読み込み
        String code = (String)p.request.getAttribute(ScriptCodeAttributeKey + filename);
        // Only a non-blank cached source counts. A blank one, such as "" from an empty file, falls
        // through and is looked up again.
        if (StringUtils.isNotBlank(code)) {
        	if (logger.isDebugEnabled()) {
        		logger.debug("use request cache " + ScriptCodeAttributeKey + filename);
        	}
        	return code;
        }
        
        // メモリのキャッシュの読み込み
        ResourceLoader resloader = (ResourceLoader)p.request.getAttribute("__jfc_script_fileresloader");
        // A loader set on the request resolves under "WEB-INF/script", e.g.
        // "WEB-INF/script/order/Foo_hook.js". Without it the filename goes to a
        // FileSystemResourceLoader unchanged.
        Resource res;
        if (resloader != null) {
        	res = resloader.getResource("WEB-INF/script" + filename);
        }
        else {
        	res = new FileSystemResourceLoader().getResource(filename);
        }
        
        CachedCode cached = null;
        
        // Checked once and used both to drop a stale cache entry and to decide whether to load.
        boolean isReadable = res.exists() && res.isReadable();
        
        // A key mapped to null is contained, but the cached != null test skips it, and the file is
        // loaded below if it is readable.
        if (cacheMap.containsKey(filename)) {
    		if (logger.isDebugEnabled()) {
    			logger.debug("file is in cache.");
    		}
        	cached = cacheMap.get(filename);
        	if (cached != null) {
        		if (logger.isDebugEnabled()) {
        			logger.debug("cached is found.");
        		}
        		if (!isReadable) {
        			// キャッシュで参照すべきファイルが存在しなかった場合
        			cacheMap.put(filename, null);
            		if (logger.isDebugEnabled()) {
            			logger.debug("File " + filename + " is deleted. clear cache.");
            		}
        		}
        		else {
        			long lastmodified;
					try {
						// A failed time lookup gives 0, which is never newer than a stored time of
						// 0 or more, so the cached code is kept.
						lastmodified = res.lastModified();
					} catch (IOException e) {
						lastmodified = 0;
					}
        			// Only a strictly newer time reloads. With 1000 cached, 2000 reloads and 1000
        			// uses the cache; an older copy put in place keeps the cache.
        			if (lastmodified > cached.lastmodified) {
	                    // ファイルが更新されていた場合
	                	declaredPreprocessFunction.remove(filename);
	                    // The preprocess mark was removed first, so it returns only if the new
	                    // version still has the marker line.
	                    code = readSourceCode(filename, res);
	                    CachedCode n_cached = new CachedCode(lastmodified, code);
	            		if (logger.isDebugEnabled()) {
	            			logger.debug("Reload File " + filename);
	            		}
	            		cacheMap.put(filename, n_cached);
	                	
	                }
	                else {
	                    // ファイルが更新されていない場合
	                    code = cached.code;
	            		if (logger.isDebugEnabled()) {
	            			logger.debug("Use cache file " + filename);
	            		}
	                }
        		}
        	}
        }

        // Reached with null code when there was no key, the key was mapped to null, or the file
        // was just found deleted. In the last case isReadable is false and nothing loads.
        if (code == null) {
    		if (logger.isDebugEnabled()) {
    			logger.debug("cached is not found.");
    		}
        	if (isReadable) {
        		if (logger.isDebugEnabled()) {
        			logger.debug("file is found.");
        		}
        		long lastmodified;
				try {
					lastmodified = res.lastModified();
				} catch (IOException e) {
					lastmodified = 0;
				}
        		// Whatever readSourceCode returns is cached with this time, including partial or
        		// empty text after a read error. It is read again only after the file time grows.
        		code = readSourceCode(filename, res);
        		cached = new CachedCode(lastmodified, code);
        		cacheMap.put(filename, cached);
        		if (logger.isDebugEnabled()) {
        			logger.debug("Load File " + filename + ", and save it as cache.");
        		}
        	}
        }


        long t2 = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
        	logger.debug("[process0_read] " + (t2 - t1) + " msec.");
        }

        // Stored even when null, so callers in this request see the same source. A blank value is
        // not used on the next lookup.
        p.request.setAttribute(ScriptCodeAttributeKey + filename, code);
        return code;
    }

    /**
     * Decodes UTF-8 line by line and joins the lines with the system separator, which also follows
     * the last line, so "a\r\nb" becomes "a", separator, "b", separator. Read errors are swallowed
     * and give the text read up to that point.
     */
    private String readSourceCode(String filename, Resource file
    ) {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(file.getInputStream(), "UTF-8"));
            String line;
            boolean checkedPreprocessFunction = false;
            while ((line = in.readLine()) != null) {
                        sb.append(line);
                        if (!checkedPreprocessFunction) {
                        	// Index > 0 is needed, so "function preprocess() {" marks the file but
                        	// a line starting with " preprocess" does not. Any such text counts,
                        	// including comments.
                        	if (line.indexOf(" preprocess") > 0) {
                        		declaredPreprocessFunction.add(filename);
                        		checkedPreprocessFunction = true;
                        	}
                        }
                        // 改行を付加する
                        sb.append(LineSeparator.SYSTEM);
            }
        } catch (UnsupportedEncodingException e) {
        	
        } catch (FileNotFoundException e) {
        	
        } catch (IOException e) {
        	
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }

        return sb.toString();
    }

    private String invoke(String filename, String functionName, String code, Map<String, ?> params, ActionParameter p) {
        long t1 = System.currentTimeMillis();

        Object result;
        String status = "";
        boolean needsEval = false;

        // Bindings live in the engine's scope. On a reused engine, values put by an earlier call
        // in this request stay unless overwritten below.
        ScriptEngine engine = (ScriptEngine)p.request.getAttribute(ScriptEngineAttributeKey + filename);
        if (engine == null) {
            ScriptEngineManager manager = new ScriptEngineManager();
            engine = manager.getEngineByName("JavaScript");
    		
            needsEval = true;
        }

        try {
            if (p.appctx != null) {
                // getBean by type is not guarded here. When the bean is missing or ambiguous, the
                // Spring exception propagates to the caller.
                JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
                engine.put("errorManager", errorManager);
            }


        	engine.put("p", p);
            if (p != null && p.request != null) {
	            // null when the "__jfc_screen_type" attribute is absent or not a String.
	            engine.put("SCREENTYPE", getScreenType(p));

	            // Hibernate Session の引渡し
	        	try {
	        		// getCurrentSession throws HibernateException when no session is bound, and
	        		// the script then gets no new "session" binding.
	        		if (p.appctx != null) {
		                Session session = ( (SessionFactory)p.appctx.getBean("sessionFactory")).getCurrentSession();
		                if (session != null) {
		                	engine.put("session", session);
		                }
	                }
                }
        		catch (HibernateException e) {	// Session取得でエラーの場合は無視する
        			logger.debug(e.getMessage());
                }

                // The casts to String and Map throw ClassCastException if these attributes hold
                // other types.
                if (p.request.getAttribute("UPLOADACTION") != null) {
                    engine.put("UPLOADACTION", (String)p.request.getAttribute("UPLOADACTION"));
                }
                if (p.request.getAttribute("__jfc_uploadupdate_filename") != null) {
                    engine.put("UPLOADFILENAME", (String)p.request.getAttribute("__jfc_uploadupdate_filename"));
                }
                if (p.request.getAttribute("REPLACEMAP") != null) {
                    engine.put("REPLACEMAP", (Map)p.request.getAttribute("REPLACEMAP"));
                }
                if (p.request.getAttribute("REPLACETYPEMAP") != null) {
                    engine.put("REPLACETYPEMAP", (Map)p.request.getAttribute("REPLACETYPEMAP"));
                }
                if (p.request.getAttribute("RESTMAP") != null) {
                    engine.put("RESTMAP", p.request.getAttribute("RESTMAP"));
                }

                // For id "order" the script may get order, order_p, order_cp, order_l and
                // order_lp. Each is bound only when non-null.
                for (String modelId : modelIds) {
                    Object obj = getModelIdObject(modelId, p);
                    if (obj != null) {
                        engine.put(modelId, obj);
                    }

                    Object obj_p = p.request.getAttribute(modelId + "_p");
                    if (obj_p != null) {
                        engine.put(modelId + "_p", obj_p);
                    }
                    Object obj_cp = p.request.getAttribute(modelId + "_cp");
                    if (obj_cp != null) {
                        engine.put(modelId + "_cp", obj_cp);
                    }
                    Object obj_l = p.request.getAttribute(modelId + "_l");
                    if (obj_l != null) {
                        engine.put(modelId + "_l", obj_l);
                    }
                    Object obj_lp = p.request.getAttribute(modelId + "_lp");
                    if (obj_lp != null) {
                        engine.put(modelId + "_lp", obj_lp);
                    }
                }
            }

            // Every request attribute named with the "__index_" prefix is exposed under its own
            // name.
            Enumeration em = p.request.getAttributeNames();
            while (em.hasMoreElements()) {
                String key = (String)em.nextElement();
                if (key.startsWith("__index_")) {
                    Object __index = p.request.getAttribute(key);
                    if (__index != null) {
                        engine.put(key, __index);
                    }
                }
            }

            // Params are bound last, so a param named "p" or after a model id replaces the binding
            // set above.
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    engine.put(entry.getKey(), entry.getValue());
                }
            }
            long t2 = System.currentTimeMillis();
            if (needsEval) {
            	engine.eval(code);
        		if (logger.isDebugEnabled()) {
        			logger.debug("[eval] " + (t2 - t1) + " msec.");
            	}
                // The engine is stored only after eval succeeds. A failed eval leaves no entry, so
                // the next call builds a new engine and evaluates again.
                p.request.setAttribute(ScriptEngineAttributeKey + filename, engine);
            }
            Invocable inv = (Invocable)engine;
            // No arguments are passed; the function reads its inputs from the bindings.
            result = inv.invokeFunction(functionName);

            // A result that is not a String counts as no result.
            status = result instanceof String ? (String)result : null;
            long t3 = System.currentTimeMillis();
            long et = needsEval ? t3 - t2 : t3 - t1;

    		if (logger.isDebugEnabled()) {
    			logger.debug("[invoke] " + et + " msec.");
    		}

        } catch (ScriptException e) {
            // A BusinessLogicException anywhere in the cause chain turns its message into the
            // status, and it is logged only at debug level. Any other script error is logged as an
            // error and answered with a fixed text.
            int index = ExceptionUtils.indexOfType(e, BusinessLogicException.class);
            if (index != -1) {  // BusinessLogicExceptionが原因の場合はそのメッセージを返す
                logger.debug(e.getMessage(), e);
                Throwable throwable = ExceptionUtils.getThrowables(e)[index];
                return throwable.getMessage();
            }
            else {
            	logger.error(e.getMessage(), e);
                return "An error has detected in the script code. Check the grammar and variable name.";
            }
        } catch (NoSuchMethodException e) {
            // A missing function gives "" through errorMessage, so a script without that hook
            // function is silently passed over.
            status = errorMessage(functionName, e);
        }

        return status;
    }
    
    private String errorMessage(String functionName, NoSuchMethodException e) {
    	// The two texts match the "missing function" messages of Rhino and Nashorn. For
    	// functionName "process", "No such function process" maps to "", and any other message is
    	// returned as the status.
    	String noSuchMethodErrorRhino = "no such method: " + functionName;
    	String noSuchMethodErrorNashorn = "No such function " + functionName;    	
        if (!noSuchMethodErrorRhino.equals(e.getMessage()) && !noSuchMethodErrorNashorn.equals(e.getMessage())) {
            return e.getMessage();
        }
        return "";
    }

    private String getScreenType(ActionParameter p) {
        Object o = p.request.getAttribute("__jfc_screen_type");
        if (o instanceof String) {
            return (String)o;
        }
        return null;
    }

    /**
     * For hook points whose name starts with "doTransaction", the attribute under the plain model
     * id wins. Otherwise, and as a fallback, the "__jsobj_" attribute is used; null if neither is
     * set.
     */
    private Object getModelIdObject(String modelId, ActionParameter p) {
        String hookPointName = (String)p.request.getAttribute(HookPointNameAttrName);

        // This block only logs the candidates and does not affect the result.
        if (logger.isDebugEnabled()) {
        	String screenType = getScreenType(p);
        	
        	logger.debug("screenType:" + screenType + " hookPointName:" + hookPointName);

        	Object obj4tran = p.request.getAttribute(modelId);
        	logger.debug("obj4tran:" + obj4tran);

            Object obj = p.request.getAttribute(JSOBJECTPREFIX + modelId);
            logger.debug("obj:" + obj);

            if (obj4tran != null && obj != null) {
            	logger.debug("obj == obj4tran:" + (obj == obj4tran));
            }
        }
        
        boolean checkModelIdAttr = false;
        if (hookPointName != null) {

            // doTransactionJsXxxの中に呼び出される場合
            if (hookPointName.startsWith("doTransaction")) {
            	checkModelIdAttr = true;
            }
        }

        if (checkModelIdAttr) {
            Object obj4tran = p.request.getAttribute(modelId);

            if (obj4tran != null) {
                return obj4tran;
            }
        }

        // 通常の場合は、JSOBJECTPREFIX + modelIdにセットしたオブジェクトを戻り値とする
        Object obj = p.request.getAttribute(JSOBJECTPREFIX + modelId);

        if (obj != null) {
            return obj;
        }

        return null;
    }
}
