/*
 * Holds tips text in process-wide memory, grouped by a target key and then by item id, both kept
 * in insertion order. Callers add tips, mark the ones already used, then read either the ids not
 * yet marked or the full id-to-text map of a target. The map is a static field that every
 * constructor call replaces. reset builds a new instance, so it also empties the store for every
 * holder of an older instance.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TipsManager {
	private static TipsManager _instance = new TipsManager();
	private static Map<String,Map<String,Content>> tipsMap;

	/**
	 * One tip text with a flag; a marked tip is left out of getTipsID but still returned by
	 * getTipsMap.
	 */
	class Content {
		boolean mark = false;
		String content;
		
		Content(String cnt) {
			content = cnt;
		}
		
		boolean getMark() { 
			return mark;
		}
		
		void setMark(boolean b) {
			mark = b;
		}
		
		String getContent() {
			return content;
		}
	}
	
	protected Logger logger = LogManager.getLogger(TipsManager.class.getName());
	
	static {
		// Runs after _instance is set, so the class starts with a second, empty instance.
		reset();
	}
	
	/**
	 * コンストラクタ
	 */
	private TipsManager() {
		tipsMap = Collections.synchronizedMap(new LinkedHashMap<String,Map<String,Content>>());
	}
	
	public static TipsManager getInstance() {
		return _instance;
	}
	
	/**
	 * 指定されたキーとコンテキストでデータを追加する
	 * @param target キー
	 * @param id 項目のID
	 * @param content 登録する内容
	 */
	public void add(String target, String id, String content) {
		Map<String,Content> omap;
		// Lookup and insert share one lock, so two threads adding to a new target end up with the
		// same inner map.
		synchronized(tipsMap) {
			omap = tipsMap.get(target);
			if(omap == null) {
				omap = Collections.synchronizedMap(new LinkedHashMap<String,Content>());
				tipsMap.put(target, omap);
			}
		}
		
		// Adding an existing id replaces its text and clears its mark, since a new Content starts
		// unmarked.
		omap.put(id, new Content(content));
	}
	
	public void mark(String target, String id) {
		Map<String,Content> omap = tipsMap.get(target);
		// Unknown targets and ids are ignored.
		if(omap == null) {
			return;
		}
		
		Content content = omap.get(id);
		if(content == null) {
			return;
		}
		
		content.setMark(true);
	}
	
	public String[] getTipsID(String target) {
		Map<String,Content> omap = tipsMap.get(target);
		if(omap == null) {
			// Null means the target was never added; an empty array means every tip of it is
			// marked.
			return null;
		}
		
		List<String> l = new ArrayList<String>();
		// Iterating a synchronized map requires holding its lock, or a concurrent add could break
		// the iteration.
		synchronized(omap) {
			for(Iterator<String> it = omap.keySet().iterator();it.hasNext();) {
				String id = it.next();
				Content content = omap.get(id);

				//マークされていないものだけ対象にする
				if(!content.getMark()) {
					l.add(id);
				}
			}
		}
	
		return l.toArray(new String[]{});
	}
	
	public Map<String, String> getTipsMap(String target) {
		Map<String,Content> omap = tipsMap.get(target);
		if(omap == null) {
			return null;
		}
		
		Map<String, String> map = new LinkedHashMap<String, String>();
		synchronized(omap) {
			for(Iterator<String> it = omap.keySet().iterator();it.hasNext();) {
				String id = it.next();
				Content content = omap.get(id);

				map.put(id, content.getContent());
			}
		}
	
		return map;
	}
	
	public String[] getTipsMapAllKey() {
		Set<String> keySet = tipsMap.keySet();
		String[] ret = keySet.toArray(new String[]{});
		return ret;
	}
	
	public static void reset() {
		_instance = new TipsManager();
	}
}
