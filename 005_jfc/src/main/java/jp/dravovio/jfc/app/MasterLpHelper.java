/*
 * Converts master items between the numeric list form (MasterL) and the text-based form
 * (MasterLp), and turns MasterLp items into Master objects. l2lp copies each MasterL item into a
 * new MasterLp item, writing id and priority as text. getChangedItem first passes the MasterLp
 * items through the "masterfilter" string filter. It then matches each item to a MasterL item by
 * id and collects, via createMasterObject, those that are new or differ. Every filter call that
 * receives a non-null master overwrites the static filterman field.
 */
package jp.dravovio.jfc.app;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.jfc.model.master_l.MasterL;
import jp.dravovio.jfc.model.master_lp.Item;
import jp.dravovio.jfc.model.master_lp.MasterLp;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

public class MasterLpHelper {
	/**
	 * Holds the FilterManager from the latest filter call with a non-null master; being static, it
	 * is shared by all callers.
	 */
	static FilterManager filterman;
	static final Logger logger = Logger.getLogger(MasterLpHelper.class.getName());

	@Deprecated
	public static void filter(MasterLp master_p, ActionParameter p) {
		filter(master_p, null, p);
	}

	@Deprecated
	public static void filter(MasterLp master_p, FilterManager filterman, ActionParameter p) {
		if(master_p == null) return;
		if(filterman != null) {
			MasterLpHelper.filterman = filterman;
		} else {
			// When no manager is passed, it is fetched as the "filterManager" bean from the
			// application context carried by the parameter.
			filterman = (FilterManager)p.appctx.getBean("filterManager");
			MasterLpHelper.filterman = filterman;
		}
		StringFilter commonfilter = filterman.getFilter("masterfilter");
		Item[] items = master_p.getItem();
		if(items != null) {
			// Only non-null fields are passed through the filter, so absent values stay null.
			for(int i=0; i<items.length; i++) {
				if(items[i].getContent() != null) { items[i].setContent(commonfilter.filter(items[i].getContent())); }
				if(items[i].getPriority() != null) { items[i].setPriority(commonfilter.filter(items[i].getPriority()));}
				if(items[i].getValid() != null) { items[i].setValid(commonfilter.filter(items[i].getValid()));}
			}
		}
	}
	
	public static void input_check(MasterLp master_p, Jfcerrors errors, JFCErrorManager jfcerrorman) {
	}
	
	public static MasterLp l2lp(MasterL master_l, ActionParameter p) {
		MasterLp _list = new MasterLp();
		// A null source yields an empty MasterLp rather than null.
		if(master_l == null) return _list;
		
		jp.dravovio.jfc.model.master_l.Item[] litems = master_l.getItem();
		for(int i=0; i<litems.length; i++) {
			Item item = new Item();
			// Numeric id and priority become decimal strings, e.g. id 7 becomes "7".
			item.setId(Integer.toString(litems[i].getId()));
			item.setContent(litems[i].getContent());
			item.setPriority(Integer.toString(litems[i].getPriority()));
			item.setValid(litems[i].getValid());
			_list.addItem(item);
		}
		
		return _list;
	}
	
	@Deprecated
	public static Master[] getChangedItem(MasterL master_l, MasterLp master_p, ActionParameter p) {
		if(master_l == null || master_p == null) return null;
		// Filtering happens in place before comparison, so the compared and returned values are
		// the filtered ones.
		filter(master_p, p);
		List list = new ArrayList();
		jp.dravovio.jfc.model.master_l.Item[] litems = master_l.getItem();
		jp.dravovio.jfc.model.master_lp.Item[] litems_p = master_p.getItem();
		for(int i=0; i<litems_p.length; i++) {
			jp.dravovio.jfc.model.master_lp.Item item_p = litems_p[i];
			// A positive id is looked up among the MasterL items; an id whose intValue is zero or
			// less marks a new item, which is added directly.
			if(StringUtil.intValue(item_p.getId()) > 0) {
				int j=0;
				for(; j<litems.length; j++) {
					jp.dravovio.jfc.model.master_l.Item item = litems[j];
					logger.debug("Compared item:"+item);
					if(item.getId() != StringUtil.intValue(item_p.getId())) continue;
					// Missing fields get defaults before the comparison: empty content and valid,
					// and priority "0".
					if(item_p.getContent() == null) item_p.setContent("");
					if(item_p.getPriority() == null) item_p.setPriority("0");
					if(item_p.getValid() == null) item_p.setValid("");
					// The item counts as changed when content, valid or the numeric priority
					// differs, e.g. priority "3" against a stored 5 adds it.
					if(item_p.getContent() == null || !item.getContent().equals(item_p.getContent()) || (item_p.getValid() != null && !item.getValid().equals(item_p.getValid())) || StringUtil.intValue(item_p.getPriority()) != item.getPriority()) {
						logger.debug("add list:"+item_p);
						list.add(createMasterObject(item_p));
					}
					break;
				}
				// j reaches the end only when no MasterL item had the same id, so a positive id
				// absent from the list is also added.
				if(j >= litems.length) {
					logger.debug("pattern b");
					logger.debug("add list:"+item_p);
					list.add(createMasterObject(item_p));
				}
				
			} else {
				logger.debug("new item:"+item_p);
				list.add(createMasterObject(item_p));
			}
		}
		return (Master[])list.toArray(new Master[0]);
	}
	
	public static Master createMasterObject(Item item_p) {
		Master master = new Master();
		// Id and priority are parsed back to int with StringUtil.intValue; null content or valid
		// leaves those Master fields unset.
		master.setId(StringUtil.intValue(item_p.getId()));
		if(item_p.getContent() != null) master.setContent(item_p.getContent());
		if(item_p.getValid() != null) master.setValid(item_p.getValid());
		master.setPriority(StringUtil.intValue(item_p.getPriority()));
		return master;
	}
}
