package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Helper methods that build and order presentation panels, display models and
 * container entries.
 */
public class PUtils {
	private static CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
	private final static ResourceManager ropt = ResourceManager.getInstance("options");

	protected static void addPanelgroup(String modelId, Displaymodelgroup displaymodelgroup, Panelgroup panelgroup, ElementContainer con) {
		addPanelgroup(modelId, displaymodelgroup, panelgroup, con, null);
	}

	protected static void addPanelgroup(String modelId, Displaymodelgroup displaymodelgroup, Panelgroup panelgroup, ElementContainer con, String debugmsg) {
		boolean d = false;

		int countOfItems = 0;
		for (Panel panel : panelgroup.getPanel()) {
			countOfItems += panel.sizeContent();
		}
		// A panelgroup whose panels are all empty is never added.
		if (countOfItems == 0) {
			return;
		}
		// case1. collect the container names of the multiple displaymodels in the panelgroup
		List<String> list = new ArrayList<String>();
		List<Integer> olist = new ArrayList<Integer>();
		for (Panel panel : panelgroup.getPanel()) {
			if (panel.sizeContent() != 0) {
				for (IPanelChoice ipc : panel.getContent()) {
					if (ipc instanceof Displaymodel) {
						Displaymodel dmodel = (Displaymodel) ipc;
						if (dmodel.getMultiple()) {
							String outputfilename = dmodel.getOutputfilename();
							if (!StringUtils.isBlank(outputfilename)) {
								// The container name is everything after the first underscore,
								// which must not be the first character. For example,
								// "editFoo_addr" gives "addr" and "editFoo_after_addr" gives
								// "after_addr".
								int ptr = outputfilename.indexOf("_");
								if (ptr > 0) {
									String contname = outputfilename.substring(ptr + 1);
									list.add(contname);
									collectOrderInfo(modelId, dmodel, olist, con);
								}
							}
						}
					}
				}
			}
		}

		// Reversing means the containers from the last panel are matched first.
		Collections.reverse(list);

		// get sort order
		boolean isMatch = false;
		int index = 0;
		List<Integer> olistAfterContainer = null;

		// When the key for this modelId is present and its value is not "order",
		// olistAfterContainer stays null, collectOrderInfo ignores it, and a match always inserts
		// just after the matched displaymodel.
		String key = "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.addPanelgroup.appendtype";
		key = key + "." + modelId;
		if (compatibilityManager.containsKey1(key)) {
			String value = compatibilityManager.getStringValue(key);
			if ("order".equals(value)) {
				olistAfterContainer = new ArrayList<Integer>();
			}
		} else {
			olistAfterContainer = new ArrayList<Integer>();
		}

		for (String s : list) {
			index = 0;
			for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
				if (idmg instanceof Displaymodel) {
					Displaymodel dmodel = (Displaymodel) idmg;
					String outputfilename = dmodel.getOutputfilename();
					if (StringUtils.isBlank(outputfilename)) {
						continue;
					}
					int ptr = outputfilename.indexOf("_");
					if (ptr > 0) {
						String contname = outputfilename.substring(ptr + 1);
						// Only "after_" displaymodels, as built by getContainerDisplaymodel with
						// isContainer false, can match a container; "editFoo_after_addr" matches
						// "addr".
						if (contname.startsWith("after_")) {
							contname = contname.substring("after_".length());
							if (s.equals(contname)) {
								isMatch = true;
								collectOrderInfo(modelId, dmodel, olistAfterContainer, con);
								break;
							}
						}
					}
				}
				index++;
			}
		}

		if (!isMatch) {
			// case2.
			// collect the max order of items in panelgroup, skipping displaymodels whose idref ends with "_lp"
			List<Integer> olistInPanelgroup = new ArrayList<Integer>();
			for (Panel panel : panelgroup.getPanel()) {
				if (panel.sizeContent() != 0) {
					for (IPanelChoice ipc : panel.getContent()) {
						if (ipc instanceof Displaymodel) {
							Displaymodel dmodel = (Displaymodel) ipc;
							String did = dmodel.getIdref();
							if (did == null || (!did.endsWith("_lp"))) {
								collectOrderInfo(modelId, dmodel, olistInPanelgroup, con);
							}
						}
					}
				}
			}

			// collectOrderInfo leaves the list sorted ascending, so the last element is the
			// largest order.
			int maxDisplayOrderInPanelgroup = olistInPanelgroup.size() > 0 ? olistInPanelgroup.get(olistInPanelgroup.size() - 1) : 0;

			// This is true exactly when at least one positive display order was collected.
			if (!(olistInPanelgroup.size() == 0 && maxDisplayOrderInPanelgroup == 0)) {
				List<Integer> blocklist = new ArrayList<Integer>();
				for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
					if (idmg instanceof Displaymodel) {
						Displaymodel dmodel = (Displaymodel) idmg;
						List<Integer> _olist = new ArrayList<Integer>();
						collectOrderInfo(modelId, dmodel, _olist, con);
						// The smallest order of this displaymodel, or 0 when its items have none.
						int beginDisplayOrder = _olist.size() > 0 ? _olist.get(0) : 0;
						blocklist.add(beginDisplayOrder);
					}
				}
				boolean addDoneFlag = false;
				// The panelgroup goes in front of the first displaymodel whose orders start after
				// the panelgroup's highest order. If there is none, it is appended.
				for (int i = 0; i < blocklist.size(); i++) {
					int ptr = blocklist.get(i);
					if (ptr > maxDisplayOrderInPanelgroup) {
						displaymodelgroup.addContent(i, panelgroup);
						addDoneFlag = true;
						break;
					}
				}
				if (!addDoneFlag) {
					displaymodelgroup.addContent(panelgroup);
				}
				return;
			} else {
				displaymodelgroup.addContent(panelgroup);
			}

		} else {
			int addvalue = 0;
			if (olistAfterContainer == null || olistAfterContainer.size() == 0) {
				addvalue = 1; // after
			} else if (olist.get(0) > olistAfterContainer.get(0)) {
				addvalue = 1; // after
			}
			// The position is clamped so addContent never gets an index past the end.
			int ipos = Math.min(index + addvalue, displaymodelgroup.sizeContent());
			displaymodelgroup.addContent(ipos, panelgroup);
		}
	}

	/**
	 * Adds each positive detailDisplayOrder of the displaymodel's items, including nested groups,
	 * and sorts the list ascending. Blank, non-numeric, zero or negative values are skipped, since
	 * NumberUtils.toInt returns 0 on failure. A null list is ignored.
	 */
	private static void collectOrderInfo(String modelId, Displaymodel dmodel, List<Integer> list, ElementContainer con) {
		if (list == null) {
			return;
		}

		for (IDisplaymodelChoice idmc : dmodel.getContent()) {
			if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				// possibly null
				String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");

				if (StringUtils.isNotBlank(nstr)) {
					int index = NumberUtils.toInt(nstr);
					if (index > 0) {
						list.add(index); // ascend order
					}
				}
			} else if (idmc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				collectOrderInfo(modelId, ditemg, list, con);
			}
		}

		Collections.sort(list);
	}

	/**
	 * Recursive step for nested item groups; it adds to and sorts the same list.
	 */
	private static void collectOrderInfo(String modelId, Displayitemgroup ditemg, List<Integer> list, ElementContainer con) {
		for (IDisplayitemgroupChoice idmc : ditemg.getContent()) {
			if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				// possibly null
				String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");
				if (StringUtils.isNotBlank(nstr)) {
					int index = NumberUtils.toInt(nstr);
					if (index > 0) {
						list.add(index); // ascend order
					}
				}
			} else if (idmc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idmc;
				collectOrderInfo(modelId, _ditemg, list, con);
			}

		}

		Collections.sort(list);
	}

	public static void setDisplaymapForEdit(String modelId, int wizNum, ElementContainer con, Panel panel) {
		boolean isDisplayMap = false;
		//
		// get latitude item
		for (String name : con.getModelitemNames(modelId)) {
			// The map is shown when a latitude item has no wizard, or its wizard equals wizNum. A
			// non-numeric wizard value never matches.
			if ("latitude".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displaymap/item")))) {
				//
				// check wizard
				String wizard = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
				if (StringUtils.isBlank(wizard)) { // not wizard
					isDisplayMap = true;
					break; // break for()
				}

				try {
					if (wizNum == Integer.valueOf(wizard)) {
						isDisplayMap = true;
						break; // break for()
					}
				} catch (NumberFormatException e) {
					// not a number: ignore
				}
			}
		}

		if (isDisplayMap) {
			setDisplaymapForCondition(modelId, con, true, panel); // edit
		}
	}

	public static void setLinksForCopyEditCancel(String modelId, String method, int num, ElementContainer con, Displaymodel displaymodel) {
		setSendCancelLink(modelId, method, num, con, displaymodel);
	}

	public static final String[] getUpdateListForeignKeyModel(String modelId, ElementContainer con) {
		// model/foreignkey/display/@tabposition属性を見て DMODELGROUP 順位を決定する
		List<String> fmodelIds = new ArrayList<String>();

		Set<String> processedModelIdSet = new HashSet<String>();

		Map<Integer, String> sortOrderForeignModelId = new TreeMap<Integer, String>();
		for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
			if (!Utils.isUpdateListPage(fmodelId, con)) {
				continue;
			}
			// foreign key search
			if (!Utils.isUpdateListForForeignmodel(fmodelId, con)) {
				continue;
			}

			if (processedModelIdSet.contains(fmodelId)) {
				continue;
			}

			if (!con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
				continue; // for()
			}

			String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
			if (StringUtils.isNotBlank(_value)) {
				// Entries look like "Order:2" or "Order:x:3". The first part is the model id. The
				// number is the text after the first colon, or after the second colon when there
				// is one. Only entries naming modelId with a number above 0 count.
				String[] tokens = _value.split(",");
				for (String token : tokens) {
					token = token.trim();
					int ptr = token.indexOf(":");
					if (ptr > 0) {
						String mid = token.substring(0, ptr).trim();
						String rest = token.substring(ptr + 1);
						if (mid != null && mid.equals(modelId)) {
							int ptr2 = rest.indexOf(":");
							String idx;
							int tmp;
							if (ptr2 > 0) {
								idx = rest.substring(ptr2 + 1);
								tmp = NumberUtils.toInt(idx);
								if (tmp > 0) {
									// The TreeMap keeps positions ascending. If two models share a
									// position, the later one replaces the earlier one.
									sortOrderForeignModelId.put(tmp, fmodelId);
									processedModelIdSet.add(fmodelId);
								}
							} else {
								idx = rest;
								tmp = NumberUtils.toInt(idx);
								if (tmp > 0) {
									sortOrderForeignModelId.put(tmp, fmodelId);
									processedModelIdSet.add(fmodelId);
								}
							}
						}
					}
				}
			}
		}

		// set keys sorted in ascending order
		fmodelIds.addAll(sortOrderForeignModelId.values());

		// Eligible foreign models without a tab position are appended after the positioned ones,
		// in the order getForeignKeyModels returns them.
		for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
			if (fmodelIds.contains(fmodelId)) {
				continue;
			}
			if (!Utils.isUpdateListPage(fmodelId, con)) {
				continue;
			}
			// foreign key search
			if (!Utils.isUpdateListForForeignmodel(fmodelId, con)) {
				continue;
			}

			if (processedModelIdSet.contains(fmodelId)) {
				continue;
			}
			fmodelIds.add(fmodelId);
			processedModelIdSet.add(fmodelId);
		}

		return fmodelIds.toArray(new String[] {});
	}

	/**
	 * "addr/zip" gives "addr". A name without "/" gives null, and a null name throws.
	 */
	public static String getContainerName(String name) {
		if (!name.contains("/")) {
			return null;
		}
		return StringUtils.substringBefore(name, "/");
	}

	public static String[] getContainerNames(String modelId, ElementContainer con) {
		List<String> containerNames = new ArrayList<String>();

		String previousContainerName = "";
		for (String name : con.getModelitemNames(modelId)) {
			String containerName = getContainerName(name);
			// Only consecutive repeats are dropped. For names addr/a, addr/b, tel/c, addr/d the
			// result is addr, tel, addr.
			if (StringUtils.isNotBlank(containerName) && !containerName.equals(previousContainerName)) {
				containerNames.add(containerName);
				previousContainerName = containerName;
			}
		}
		return containerNames.toArray(new String[] {});
	}

	public static Displaymodel getContainerDisplaymodel(String modelId, ElementContainer con, String containername, String method, int wizNum, boolean isContainer) {
		String capid = Utils.getCapid(modelId);

		StringBuilder outputfilename = new StringBuilder();
		// The name is method + capid, then "P" + wizNum for wizard models, then "_", then "after_"
		// when isContainer is false, then the container name. For example, "edit" + "Foo" gives
		// "editFoo_addr" or "editFooP2_after_addr".
		outputfilename.append(method + capid);

		if (Utils.isWizardModel(modelId, con)) {
			outputfilename.append("P");
			outputfilename.append(wizNum);
		}

		outputfilename.append("_");
		if (!isContainer) {
			outputfilename.append("after_");
		}
		outputfilename.append(containername);

		Displaymodel displaymodel = new Displaymodel();
		displaymodel.setOutputfilename(outputfilename.toString());

		if (isContainer) {
			displaymodel.setMultiple(true);
		}

		// useFieldSet
		setUseFieldSet(modelId, con, displaymodel);

		// displayitemgroup
		String layoutName = getLayoutName(modelId, containername, con);
		String gropLayout = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@useFieldSet");
		// The group layout and folding are set only when useFieldSet equals the configured option
		// value.
		if (StringUtils.isNotBlank(gropLayout) && gropLayout.equals(ropt.getValue("OPTION_model_displayitemgroup_useFieldSet_3_value"))) {
			displaymodel.setGroupLayout(gropLayout);
			setFolded(modelId, layoutName, displaymodel, con);
		}

		return displaymodel;
	}

	public static boolean isIncludeDisplaymodelInPanelGroup(Map<String, Panelgroup> panelgroup4separateMap, Displaymodel displaymodel) {
		for (Panelgroup panelgroup : panelgroup4separateMap.values()) {
			boolean b = isIncludeDisplaymodelInPanelGroup(panelgroup, displaymodel);
			if (b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Panel 内に既に出力ファイル名が同じのdisplaymodelが含まれっている場合<br/>
	 * true を返す
	 */
	public static boolean isIncludeDisplaymodelInPanelGroup(Panelgroup panelgroup4separate, Displaymodel displaymodel) {
		boolean alreadySetFlag = false;
		if (panelgroup4separate != null && displaymodel != null) {
			Panel[] panels_ = panelgroup4separate.getPanel();
			for (Panel panel_ : panels_) {
				IPanelChoice[] panel_ins_ = panel_.getContent();
				for (IPanelChoice panel_in_ : panel_ins_) {
					if (panel_in_ instanceof Displaymodel) {
						Displaymodel displaymodel_ = (Displaymodel) panel_in_;
						String outputfilename = displaymodel_.getOutputfilename();
						if (outputfilename != null && outputfilename.equals(displaymodel.getOutputfilename())) {
							alreadySetFlag = true;
							// This break leaves only the inner loop, but the flag stays true for
							// the return. A null argument gives false.
							break;
						}
					}
				}
			}
		}
		return alreadySetFlag;
	}
}
