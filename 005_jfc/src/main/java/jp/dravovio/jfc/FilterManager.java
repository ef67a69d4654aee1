/*
 * Hands out named string filters for property metadata. Filters come from filterlistMap, which
 * subclasses may fill in init, plus ten filters backed by functions in a script file. The script
 * is loaded on the first getFilter call. It is evaluated again when ScriptCodeRunner reports
 * reloadable and the file's timestamp has changed. A missing, unreadable or empty script turns
 * script filtering off for the life of the object.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import jp.dravovio.jfc.core.util.LineSeparator;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.util.ScriptStringFilter;
import jp.dravovio.util.StringEmptyFilter;
import jp.dravovio.util.StringFilter;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class FilterManager {
	/** ロガー */
	private static final Logger logger = Logger.getLogger(FilterManager.class.getName());

	private static final String SCRIPTFILENAME = "__filter.js";
	private ScriptEngine engine;
	/**
	 * null means not checked yet, false means disabled for good, and true means the script is
	 * loaded.
	 */
	private Boolean useFilterScript;
	/**
	 * Timestamp of the last script evaluated, compared to skip unchanged files.
	 */
	private Long o_lastmodified;

	/**
	 * Also exposed to the script as "filterlistMap", so script code can read or add entries.
	 */
	protected Map<String, StringFilter> filterlistMap = new HashMap<String, StringFilter>();

	public ActionParameterContainer getActionParameterContainer() {
		// initScript reads the current ActionParameter through this, so a subclass supplies the
		// container by overriding it.
		return null;
	}
	
	public FilterManager() {
		init();
	}
	
	protected synchronized void initScript() {
		//scriptファイルがない場合にはこの処理を実行しない。
		if (useFilterScript != null) {
			if (!useFilterScript) {
				return;
			}
		}
		//1. get file
		ActionParameter p = getActionParameterContainer().get();
		if (p == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("action parameter is null.");
			}
			return;
		}
		// A loader placed on the request resolves the web-application path; without one, a fixed
		// path relative to the working directory is tried.
		ResourceLoader resloader = (ResourceLoader)p.request.getAttribute("__jfc_script_fileresloader");
		Resource res = null;
		if (resloader != null) {
			res = resloader.getResource("WEB-INF/script/" + SCRIPTFILENAME);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("resouce loader is null. use fix path.");
			}
			res = new FileSystemResourceLoader().getResource("../webapps/wagby/WEB-INF/script/" + SCRIPTFILENAME);
		}
		// Setting false here makes every later initScript return at once, so a script added later
		// is never picked up.
		if ((res == null) || (!res.isFile()) || (!res.isReadable())) {
			useFilterScript = false;
			return;
		}
		//2.date copmare
		long lastmodified = 0L;
		// An unreadable timestamp counts as 0, so two such reads in a row are treated as
		// unchanged.
		try {
			lastmodified = res.lastModified();
		} catch (IOException ioe) {
			// 無視
		}
		if (o_lastmodified != null) {
			if (lastmodified == o_lastmodified) {
				return;
			}
		}
		o_lastmodified = lastmodified;
		
		//3.read file
		String code = readSourceCode(res);
		
		if (StringUtils.isEmpty(code)) {
			useFilterScript = false;
			return;
		}
		
		//4. initialize
		if (engine == null) {
		//1. エンジンを生成
			ScriptEngineManager manager = new ScriptEngineManager();
			engine = manager.getEngineByName("JavaScript");
			engine.put("__jfc_script_engine_filename", SCRIPTFILENAME);

			engine.put("filterlistMap", filterlistMap);
		}   
		
		try {
			// A script error is only logged; the filters are still registered and useFilterScript
			// becomes true.
			engine.eval(code);
		} catch (ScriptException e) {
			logger.error(e.getMessage(), e);
		}
		
		//スクリプトフィルタを登録
		filterlistMap.put("scriptfilter1", new ScriptStringFilter(null, "filter1", engine));
		filterlistMap.put("scriptfilter2", new ScriptStringFilter(null, "filter2", engine));
		filterlistMap.put("scriptfilter3", new ScriptStringFilter(null, "filter3", engine));
		filterlistMap.put("scriptfilter4", new ScriptStringFilter(null, "filter4", engine));
		filterlistMap.put("scriptfilter5", new ScriptStringFilter(null, "filter5", engine));
		filterlistMap.put("scriptfilter6", new ScriptStringFilter(null, "filter6", engine));
		filterlistMap.put("scriptfilter7", new ScriptStringFilter(null, "filter7", engine));
		filterlistMap.put("scriptfilter8", new ScriptStringFilter(null, "filter8", engine));
		filterlistMap.put("scriptfilter9", new ScriptStringFilter(null, "filter9", engine));
		filterlistMap.put("scriptfilter10", new ScriptStringFilter(null, "filter10", engine));
		
		useFilterScript = true;
	}
	
	private String readSourceCode(Resource file) {
		// Joins lines with the system line separator; on an I/O error it returns what was read so
		// far, and an empty result disables scripting.
		StringBuilder sb = new StringBuilder();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(file.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
				sb.append(LineSeparator.SYSTEM);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return sb.toString();
	}

	protected void init() {
		//追加初期化
	}
	
    public synchronized StringFilter getFilter(String name) {
		// The first call checks the script; later calls re-check only when scripting is on and
		// reloading is allowed. An unknown name yields a new StringEmptyFilter rather than null.
		if (useFilterScript == null) {
			//scriptファイルをチェックしてからが遅い場合には、
			//filterlistMapにnullをput()してscriptメソッドに収まるような処理を作成した方が良い。
			initScript();
    	} else if (useFilterScript) {
    		if (ScriptCodeRunner.isReloadable()) {
    			initScript();
    		}
		}
		
    	Object o = filterlistMap.get(name);
    	if (o == null) {
        	o = new StringEmptyFilter();
        }
        return (StringFilter)o;
    }
	/**
	 * The value through the filter that the property names, or as it is when it names none.
	 */
	public String filter(PropertyMetaBase<?> meta, String value) {
		String name = meta.filterName();
		if (name == null) {
			return value;
		}
		return getFilter(name).filter(value);
	}

	/**
	 * Each value through {@link #filter(PropertyMetaBase, String)}, in order.
	 */
	public List<String> filter(PropertyMetaBase<?> meta, Collection<String> values) {
		List<String> list = new ArrayList<String>();
		for (String value : values) {
			list.add(filter(meta, value));
		}
		return list;
	}
}
