/*
 * Builds the nested Displayitemgroup tree of a presentation schema from layout labels written as
 * ">"-separated paths such as "A>B>C", and later places finished display models under base-tab
 * panels. setLayout is the per-item entry: it reads the item's layout label through
 * ElementContainer, lets initLayoutDisplaygroup create one group for each path prefix missing from
 * the caller's layoutMap, and attaches new root groups to the Displaymodel. Two static fields keep
 * state between calls: the pending anonymous root layout, and the item names recorded per model id
 * and root layout, which are used to log a mix of child and non-child items.
 * setDisplaymodelToPanel4BaseTab walks a built model, moves links, flow selectors and items whose
 * base tab has no panel into a separate "_OutOfPanel" model, and adds the model itself to the
 * matched Panel.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every member is static, so the two mutable maps and the anonymous layout name below are shared
 * by every caller for as long as the class is loaded.
 */
public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);
	/**
	 * Supplies the error text logged by setLayout and initLayoutDisplaygroup, looked up by a key
	 * named after the method and filled with the model id, item name and layout.
	 */
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();
	/**
	 * Option values from the "options" resource; cell values read from the layout sheet are
	 * compared with these to choose the separate, tab and fieldset modes.
	 */
	private static final ResourceManager ropt = ResourceManager.getInstance("options");

    // [modelId][rootLayout][Set of item names]
    private static Map<String, Map<String, Set<String>>> layoutItemsByIdMap = new HashMap<String, Map<String, Set<String>>>();
    /**
     * Root layout name of an anonymous layout (a root label with an empty key array) that
     * setLayout has registered but may still withdraw when a later item uses no layout or a named
     * root.
     */
    private static String anonymousLayoutName = null;

	/**
	 * Creates one Displayitemgroup for each prefix of layoutLabel that is not yet a key of
	 * layoutMap, links each new group into its parent group, and stores it under its prefix. Tab
	 * groups of the model are recorded in tabSet, which also numbers their ids; name is the model
	 * item name and decides the "*" and child-part cases.
	 */
	public static void initLayoutDisplaygroup(String modelId, String name,
            String layoutLabel, Map<String, Displayitemgroup> layoutMap,
            Set<String> tabSet, ElementContainer con) {

        // An empty label means the item has no layout, so no group is made.
        if (StringUtils.isEmpty(layoutLabel)) {
            return;
        }

        List<String> layoutNames = new ArrayList<String>();
        String tmpLabel = layoutLabel;
        Set<String> tabNames = new HashSet<String>();

        // Collects every prefix, longest first: "A>B>C" yields "A>B>C", then "A>B", and the last
        // add below appends the root "A".
        while (tmpLabel.contains(">")) {
            layoutNames.add(tmpLabel);
            tmpLabel = StringUtils.substringBeforeLast(tmpLabel,
                    ">");
        }

        layoutNames.add(tmpLabel);

        String[] layoutNamesArray = layoutNames.toArray(new String[0]);

        // Reversing puts parents before their children, so a child's parent group is already in
        // layoutMap when the child is linked to it.
        ArrayUtils.reverse(layoutNamesArray);

        String direction = null;
        String separateRate = null;
        String labelwidth = null;
        String groupLayout = null;
        String tabvisible = null;
        // Only local to this call, so a label already given to a group by an earlier call can be
        // given again to a new group here.
        Set<String> alreadySetLayoutName = new HashSet<String>();

        for (String layoutName : layoutNamesArray) {
        	groupLayout = null;
            // Prefixes that already have a group are skipped entirely, which makes repeated calls
            // for items under the same layout add only the missing levels.
            if (!layoutMap.containsKey(layoutName)) {

                // For a "*" prefix of a child item whose separate1 matches option value 2, the
                // prefix is skipped unless the text after its first ">" exists and itself starts
                // with "*".
                if (layoutName.startsWith("*")
                        && AppSchemaUtil.hasChildPart(name)) {
                    direction = con.getLayoutValue(modelId, layoutName,
                            "model/displayitemgroup/@separate1");
                    if (direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value")
                            .equals(direction)) {
                        String _layoutName = StringUtils.substringAfter(
                                layoutName, ">");
                        if (StringUtils.isBlank(_layoutName)
                                || _layoutName.charAt(0) != '*') {
                            continue;
                        }
                    }
                }

                String org_layoutName = null;
                boolean isSelected = false;
                // A trailing "[@default]" marks the tab that starts selected; it is stripped for
                // the lookups, and the full name is kept so the group is still stored under the
                // key as written.
                if (layoutName.endsWith("[@default]")) {
                	org_layoutName = new String(layoutName);
                	isSelected = true;
                	layoutName = layoutName.substring(0, layoutName.length() - "[@default]".length());
                }
                boolean debug = false;
                String keys[] = null;
                // "[@default]" markers inside parent segments are removed before looking up keys
                // and settings, so "T[@default]>X" is read as "T>X".
                if (layoutName.indexOf("[@default]") > 0) {
                	String _layoutName = layoutName.replaceAll("\\[@default\\]", "");
                    keys = con.getKeysByLayoutLabel(modelId,
                            _layoutName);
                    direction = con.getLayoutValue(modelId, _layoutName,
                            "model/displayitemgroup/@separate1");
                    separateRate = con.getLayoutValue(modelId, _layoutName,
                            "model/displayitemgroup/@separate2");
                    labelwidth = con.getLayoutValue(modelId, _layoutName,
                            "model/displayitemgroup/@labelwidth");
                    groupLayout = con.getLayoutValue(modelId, _layoutName,
                            "model/displayitemgroup/@useFieldSet");
                }
                // When the cleaned lookup finds no keys, or there was nothing to clean, keys and
                // all four settings are read again under the name itself, replacing the earlier
                // values.
                if (keys == null || keys.length == 0) {
	                keys = con.getKeysByLayoutLabel(modelId, layoutName);
	                direction = con.getLayoutValue(modelId, layoutName,
	                            "model/displayitemgroup/@separate1");
	                separateRate = con.getLayoutValue(modelId, layoutName,
	                        "model/displayitemgroup/@separate2");
	                labelwidth = con.getLayoutValue(modelId, layoutName,
	                        "model/displayitemgroup/@labelwidth");
	                groupLayout = con.getLayoutValue(modelId, layoutName,
	                        "model/displayitemgroup/@useFieldSet");
                }

                Displayitemgroup displayitemgroup = new Displayitemgroup();

                // With no ">" the whole name comes back, so for a root the parent equals the name;
                // the contains(">") test below keeps a root from being added to itself.
                String parentLayout = StringUtils.substringBeforeLast(
                        layoutName, ">");
                // A child of a tab container recorded in tabNames is not nested in it; it becomes
                // a group named by its last segment, and the full name is kept as the map key.
                if (tabNames.contains(parentLayout)) {
                    parentLayout = null;
                    if (org_layoutName == null) {
                    	org_layoutName = new String(layoutName);
                    }
                    layoutName = StringUtils.substringAfterLast(layoutName,
                            ">");
                }
                if (layoutName.contains(">")
                        && layoutMap.containsKey(parentLayout)) {

                    layoutMap.get(parentLayout).addContent(displayitemgroup);
                }

                // A root name without a "*" prefix becomes the label, at most once per call; a
                // blank root such as "" gets no label but is still recorded.
                if (!layoutName.contains(">")
                        && !layoutName.startsWith("*")
                        && !alreadySetLayoutName.contains(layoutName)) {

                    if (StringUtils.isNotBlank(layoutName)) {

                        displayitemgroup.setLabel(layoutName);
                    }
                    alreadySetLayoutName.add(layoutName);

                } else if (layoutName.contains(">")) {

                    // For a nested name the label is its last segment, e.g. "C" for "A>B>C", given
                    // only if it does not start with "*" and has not been used in this call.
                    String tmpLayoutName = StringUtils.substringAfterLast(
                            layoutName, ">");

                    if (!tmpLayoutName.startsWith("*")) {
                        if (tmpLayoutName.contains(">")) {
                            if (!StringUtils.substringAfter(tmpLayoutName,
                                    ">").startsWith("*")) {
                                tmpLayoutName = StringUtils.substringAfter(
                                        tmpLayoutName, ">");
                                if (!alreadySetLayoutName.contains(tmpLayoutName)) {
                                    displayitemgroup.setLabel(tmpLayoutName);

                                    alreadySetLayoutName.add(tmpLayoutName);
                                }
                            }
                        } else {
                            if (!alreadySetLayoutName.contains(tmpLayoutName)) {

                                displayitemgroup.setLabel(tmpLayoutName);

                                alreadySetLayoutName.add(tmpLayoutName);
                            }
                        }

                    } else {
                        tmpLayoutName = StringUtils.substringAfter(
                                tmpLayoutName, ">");
                        if (StringUtils.isNotBlank(tmpLayoutName)
                            && !tmpLayoutName.startsWith("*")
                                && !tmpLayoutName.contains(">")
                                && !alreadySetLayoutName.contains(tmpLayoutName)) {

                            displayitemgroup.setLabel(tmpLayoutName);

                            alreadySetLayoutName.add(tmpLayoutName);
                        }
                    }
                }

                // Order decides the mode: a direction containing the option 1 prefix forces
                // separate "0", then an explicit separate2 rate, then option 3, which turns the
                // group into a tab.
                if (direction != null && direction.contains(ropt.getValue("OPTION_model_displayitemgroup_separate1_1_value_prefix"))) {
                    displayitemgroup.setSeparate("0");
                } else if (StringUtils.isNotBlank(separateRate)) {
                    displayitemgroup.setSeparate(Utils
                            .createProperSeparateString(separateRate));
                } else if (direction != null
                        && direction
                                .equals(ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value"))) {
                    // For a "*" name or a child item the tab setting only marks the name in
                    // tabNames; the loop continues so this group is not stored in layoutMap, and
                    // its children become roots.
                    if (layoutName.startsWith("*")
                            || AppSchemaUtil.hasChildPart(name)) {
                        tabNames.add(layoutName);
                        continue;
                    } else {
                        // Otherwise the group becomes a tab, titled with its last segment, e.g.
                        // "B" for "A>B".
                        tabSet.add(layoutName);

                        String tmpLayoutName = null;

                        if (layoutName.contains(">")) {
                            tmpLayoutName = StringUtils.substringAfterLast(
                                    layoutName, ">");
                        } else {
                            tmpLayoutName = layoutName;
                        }
	                    // tabnumber is either a tab group alone or "group:position"; "2:3" gives
	                    // group "2" and position "3", while ":" gives group "1" and position "1".
	                    String tabnumber = con.getLayoutValue(modelId,
	                            layoutName, "model/displayitemgroup/@tabnumber");

	                    String tabgroup = null;
	                    if (StringUtils.isNotBlank(tabgroup)) {
	                        displayitemgroup.setTabgroup(tabgroup);
	                    }

	                    if (StringUtils.isNotBlank(tabnumber)) {
	                        int ptr = tabnumber.indexOf(":");
	                        if (ptr < 0) {
	                            displayitemgroup.setTabgroup(tabnumber);
	                            tabgroup = tabnumber;
	                        } else {
	                            tabgroup = tabnumber.substring(0, ptr);
	                            if (StringUtils.isBlank(tabgroup)) {
	                                tabgroup = "1";
	                            }
	                            displayitemgroup.setTabgroup(tabgroup);
	                            String _position = tabnumber.substring(ptr + 1);
	                            if (StringUtils.isBlank(_position)) {
	                                _position = "1";
	                            }
	                            displayitemgroup.setPosition(_position);
	                        }
	                    }

	                    // The id joins the model id, the count of tabs seen so far and the tab
	                    // group, e.g. model "m", second tab, tabnumber "2:3" gives "m2_2".
	                    String _id = modelId + tabSet.size();
	                    if (StringUtils.isNotEmpty(tabgroup)) {
	                        _id = _id + "_" + tabgroup;
	                    }
	                    // A tab shows its name as the title, so the label set above is cleared.
	                    displayitemgroup.setLabel(null);
	                    displayitemgroup.setId(_id);

	                    displayitemgroup.setTitle(tmpLayoutName);
	                    displayitemgroup.setUseTab(true);
	                    // A "[@default]" suffix selects the tab; otherwise any non-blank
	                    // defaulttab cell does.
	                    if (isSelected) {
	                    	displayitemgroup.setSelected(true);
	                    } else {
		                    String isDefault = con.getLayoutValue(modelId,
		                            layoutName,
		                            "model/displayitemgroup/@defaulttab");
		                    if (StringUtils.isNotBlank(isDefault)) {
		                        displayitemgroup.setSelected(true);
		                    }
	                    }

	                    String selectTabCondition = con.getLayoutValue(modelId,
	                            layoutName,
	                            "model/displayitemgroup/@selectTabCondition");
	                    if (StringUtils.isNotBlank(selectTabCondition)) {
	                        // Conditions are written with "=" in the sheet and stored with ":", so
	                        // "status=1" becomes "status:1"; tabvisible below is converted the
	                        // same way.
	                        displayitemgroup.setSelectTabCondition(selectTabCondition.replace("=", ":"));
	                    }
	                    tabvisible = con.getLayoutValue(modelId,
	                            layoutName, "model/displayitemgroup/@tabvisible");
	                    if (StringUtils.isNotBlank(tabvisible)) {
	                        displayitemgroup.setTabvisible(tabvisible.replace("=", ":"));
	                    }
                    }
                } else if (layoutName.startsWith("*")
                        && AppSchemaUtil.hasChildPart(name)) {
                    // A "*" prefix under a child item, when no separate mode applies, marks a
                    // group that holds multiple layouts.
                    displayitemgroup.setUseMultipleLayout(true);
                } else if (keys.length == 0) {
                    // A layout with no keys gets separate "0", except that a special-containerid
                    // detail type is logged as an error instead.
                    String detailType = Utils.getDetailType(modelId, name, con);
                    if ("special-containerid".equals(detailType)) {
                        log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.initLayoutDisplaygroup", new Object[] {
                                modelId, name, layoutLabel }));
                    } else {
                        displayitemgroup.setSeparate("0");
                    }
                }

                // useFieldSet option 2 gives "table", option 3 gives "titlePane" with separate "0"
                // and the folding settings applied, and any other non-blank value gives
                // "fieldset".
                if (StringUtils.isNotBlank(groupLayout)) {
                    String groupLayoutValue = "fieldset";
                    if (groupLayout.equals(ropt.getValue("OPTION_model_displayitemgroup_useFieldSet_2_value"))) {
                    	groupLayoutValue = "table";
                    } else if (groupLayout.equals(ropt.getValue("OPTION_model_displayitemgroup_useFieldSet_3_value"))) {
                    	groupLayoutValue = "titlePane";
                    	displayitemgroup.setSeparate("0");
                    	setFolded(modelId, layoutName, displayitemgroup, con);
                    }
                    displayitemgroup.setGroupLayout(groupLayoutValue);
                } else {
                	// Without a group-level setting, only the model-level option 2 sets "table";
                	// otherwise no group layout is set.
                	String _useFieldSet = con.getModelValue(modelId, "presentation/displaymodel/@useFieldSet");
                	if (StringUtils.isNotBlank(_useFieldSet)) {
                		if (ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_2_value").equals(_useFieldSet)) {
                			displayitemgroup.setGroupLayout("table");
                		}
                	}
                }

                // An explicit label width wins; a group with no keys that is not a multiple-layout
                // group gets "20%".
                if (StringUtils.isNotBlank(labelwidth)) {
                    displayitemgroup.setLabelwidth(labelwidth);
                } else if (keys.length == 0 && !displayitemgroup.getUseMultipleLayout()) {
                    displayitemgroup.setLabelwidth("20%");
                }

                // Stores the group under the name as originally written (with "[@default]" or the
                // full tab path), so the containsKey check at the top matches on later calls.
                if (org_layoutName != null) {
                	layoutName = new String(org_layoutName);
                }
                layoutMap.put(layoutName, displayitemgroup);
            }
        }
    }

    /**
     * Places the layout group of model item name into displaymodel: builds any missing groups for
     * its layout path, adds a new root group once, listing it in rootLayoutName, and records the
     * item under its model and root layout for the child-item check.
     */
    public static void setLayout(String modelId, String name,
            Map<String, Displayitemgroup> layoutMap, List<String> rootLayoutName,
            Set<String> tabSet, ElementContainer con, Displaymodel displaymodel) {

        String layoutName = null;

        // An item without its own layout ends a pending anonymous layout, removing its root entry
        // and its group so it is not emitted.
        if (!isModelitemDefinedLayout(modelId, name, con)
                && StringUtils.isNotBlank(anonymousLayoutName)) {
            rootLayoutName.remove(anonymousLayoutName);
            layoutMap.remove(anonymousLayoutName);
            anonymousLayoutName = null;
        }

        if (isModelitemDefinedLayout(modelId, name, con)) {
            layoutName = getLayoutName(modelId, name, con);

            // rootLayoutName
            String rootLayout = StringUtils.substringBefore(layoutName,
                    ">");

            // The first anonymous root seen becomes the pending one; a later named root withdraws
            // the pending anonymous root from rootLayoutName and layoutMap.
            if (isAnonymousLayout(modelId, rootLayout, con)) {
                if (StringUtils.isBlank(anonymousLayoutName)) {
                    anonymousLayoutName = rootLayout;
                }
            } else {
                if (StringUtils.isNotBlank(anonymousLayoutName)) {
                    rootLayoutName.remove(anonymousLayoutName);
                    layoutMap.remove(anonymousLayoutName);
                    anonymousLayoutName = null;
                }
            }

            if (!layoutMap.containsKey(layoutName)) {
            	initLayoutDisplaygroup(modelId, name, layoutName, layoutMap,
                        tabSet, con);
                // A root named "" is dropped as soon as an item under a non-empty root arrives.
                if (rootLayoutName.contains("") && !"".equals(rootLayout)) {
                    rootLayoutName.remove("");
                    layoutMap.remove("");
                }
                // A root is added to the model only once; rootLayoutName is the record of which
                // roots are already there.
                if (!rootLayoutName.contains(rootLayout)) {
                    if (layoutMap.containsKey(rootLayout)) {
                        displaymodel.addContent(layoutMap.get(rootLayout));
                        rootLayoutName.add(rootLayout);
                    } else {
                    	// When the root prefix has no group (for instance a tab container that was
                    	// never stored), the group of the item's full layout is added instead,
                    	// unless the same object already sits somewhere in the model tree.
                    	String _layoutName = getLayoutName(modelId, name, con);
                    	if (layoutMap.get(_layoutName) != null) {
                    		Displayitemgroup ditemg = layoutMap.get(_layoutName);
                    		boolean isSame = hasSameDisplayitemgroup(displaymodel, ditemg);
                    		if (!isSame) {
                    			displaymodel.addContent(ditemg);
                    		}
                    	}
                    }
                }
            }

            /* model validation for child item under same layout */
            String p_name = AppSchemaUtil.hasChildPart(name) ? AppSchemaUtil.getParentPart(name) : null;
            // Remembers item names per model id and root layout; the map is created lazily and
            // lives in static state across calls.
            Map<String, Set<String>> itemSetByLayoutNameMap = PUtils.layoutItemsByIdMap.get(modelId);
            if (itemSetByLayoutNameMap == null) {
                itemSetByLayoutNameMap = new HashMap<String, Set<String>>();
                PUtils.layoutItemsByIdMap.put(modelId, itemSetByLayoutNameMap);
            }

            // The first item under a root opens the set with its own name; later items are
            // compared with the set without being added to it.
            Set<String> itemSet = itemSetByLayoutNameMap.get(rootLayout);
            if (itemSet == null) {
                itemSet = new HashSet<String>();
                itemSet.add(name);
                itemSetByLayoutNameMap.put(rootLayout, itemSet);
            } else {
            	for (String s : itemSet) {
            		String _p_name = null;
                	if (AppSchemaUtil.hasChildPart(s)) {
                		_p_name = AppSchemaUtil.getParentPart(s);
                    }
                	// Child items and non-child items under one root layout are reported: the
                	// first mismatch in either direction is logged with the parent part involved,
                	// and the scan stops.
                	if (p_name == null && _p_name != null) {
                        log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setLayout.1", new Object[] {
                                modelId, name, rootLayout, _p_name }));
                        break;
                	} else if (p_name != null && _p_name == null) {
                        log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setLayout.2", new Object[] {
                                modelId, name, rootLayout, p_name }));
                        break;
                	}
            	}
            }
        }
    }

	/**
	 * Tells whether ditemg is the same object as any Displayitemgroup directly in the model or
	 * nested at any depth below one; other content types are ignored.
	 */
	private static boolean hasSameDisplayitemgroup(Displaymodel displaymodel, Displayitemgroup ditemg) {
	    for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
	        if (idmc instanceof Displayitemgroup) {
	        	Displayitemgroup idmgc = (Displayitemgroup) idmc;
	        	boolean b = hasSameDisplayitemgroup(idmgc, ditemg);
	        	if (b) {
	        		return true;
	        	}
	        }
	    }
	    // no sameDisplayitemgroup
	    return false;
	}

	/**
	 * Compares by identity, not by content, and recurses through nested Displayitemgroups only.
	 */
	private static boolean hasSameDisplayitemgroup(Displayitemgroup idmgc, Displayitemgroup ditemg) {
		if (idmgc == ditemg) {
			return true;
		}
	    for (IDisplayitemgroupChoice _idmgc : idmgc.getContent()) {
	        if (_idmgc instanceof Displayitemgroup) {
	        	Displayitemgroup __idmgc = (Displayitemgroup) _idmgc;
	        	boolean b = hasSameDisplayitemgroup(__idmgc, ditemg);
	        	if (b) {
	        		return true;
	        	}
	        }
	    }
	    // no sameDisplayitemgroup
	    return false;
	}

	/**
	 * True only for a non-null, empty key array; a null array counts as not anonymous.
	 */
	public static boolean isAnonymousLayout(String modelId, String layoutName, ElementContainer con) {
        String[] keys = con.getKeysByLayoutLabel(modelId, layoutName);
        if (keys != null && keys.length == 0) {
            return true;
        }
        return false;
    }

	/**
	 * Moves displaymodel into the Panel matched by the first label segment of its items and
	 * returns true, or returns false when no item matches a panel or the map is empty. Content
	 * that belongs to no panel is moved into a new model added to displaymodelgroup; index numbers
	 * the output file names.
	 */
	public static boolean setDisplaymodelToPanel4BaseTab(String modelId,
    		String method,
    		Map<String, Panel> panel4BaseTabNameAndPanelMap,
    		Displaymodel displaymodel,
    		Displaymodelgroup displaymodelgroup,
    		int index,
    		ElementContainer con) {

		if (panel4BaseTabNameAndPanelMap == null || panel4BaseTabNameAndPanelMap.size() == 0) {
			return false;
		}

		// The out-of-panel model is named from method, the model id after StringUtil.capFirst,
		// "_OutOfPanel" and index.
		Displaymodel outOfPanelModel = new Displaymodel();
		outOfPanelModel.setOutputfilename(method + StringUtil.capFirst(modelId) + "_OutOfPanel" + index);

		Panel panel = null;
		String pname = null;

		boolean debug = false;
		// Links, link groups and flow selectors always go to the out-of-panel model, since they
		// have no layout label to match.
		for (IDisplaymodelChoice idc : displaymodel.getContent()) {
			if (idc instanceof Link || idc instanceof Linkgroup || idc instanceof Displayflowselector) {
				outOfPanelModel.addContent(idc);
			}

			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				String name = ditem.getName();
	    		String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

				// An item's panel is found by the first segment of its label, e.g. "Base" for
				// "Base>Detail"; an item with no match is moved out, and the first matched panel
				// is the one used for the whole model.
				Panel _panel = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label, ">"));
	    		if (_panel == null) {
	    			outOfPanelModel.addContent(idc);
	    		} else {
		    		if (panel == null) {
		    			panel = _panel;
		    		}
	    		}

	    		// The first parent part of a child item is kept for the tab-title comparison
	    		// below.
	    		if (pname == null) {
	    			if (AppSchemaUtil.hasChildPart(name)) {
	    				pname = AppSchemaUtil.getParentPart(name);
	    			}
	    		}

			} else if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idc;
				// A group is moved out whole when any item found in it lacks a panel; its panel
				// and parent part fill in only when none was found yet.
				RetValue ret = setDisplaymodelToPanel4BaseTab_Displayitemgroup(modelId,
						ditemg, panel4BaseTabNameAndPanelMap, con, debug);

	    		if (ret.needsAddContentFlag) {
	    			outOfPanelModel.addContent(idc);
	    		}

	    		if (pname == null && ret.pname != null) {
	    			pname = ret.pname;
	    		}
	    		if (panel == null) {
	    			panel = ret.panel;
	    		}
			}
		}

		// Out-of-panel content is detached only when a panel was found; with no panel the model
		// keeps everything and nothing is added to displaymodelgroup.
		if (outOfPanelModel.sizeContent() > 0) {
			if (panel != null) {
				for (IDisplaymodelChoice idc : outOfPanelModel.getContent()) {
					displaymodel.removeContent(idc);
				}
				displaymodelgroup.addContent(outOfPanelModel);
			}
		}

		if (panel != null) {
			// An existing output file name is kept; otherwise "_InPanel" with index is used.
			if (StringUtils.isBlank(displaymodel.getOutputfilename())) {
				displaymodel.setOutputfilename(method + StringUtil.capFirst(modelId) + "_InPanel" + index);
			}

			// A multiple model whose parent item's label, after its first ">", equals the panel
			// title is shown as a tab.
			if (displaymodel.getMultiple()) {
    			String paneltitle = panel.getTitle();
				String dname = StringUtils.substringAfter(Utils.getModelitemLabelIncludingLayout(modelId, pname, con), ">");
				if (dname != null && dname.equals(paneltitle)) {
					displaymodel.setUseTab(true);
	    		}
			}

			// Prevents adding the same model to the panel twice.
			if (!PUtils.isExistDisplaymodelInPanel(panel, displaymodel)) {
				panel.addContent(displaymodel);
			}
			return true;
		}

		return false;
    }

	/**
	 * Result of scanning one group: the panel found for its items, the first parent part of a
	 * child item, and whether the group must go to the out-of-panel model.
	 */
	private static class RetValue {
		Panel panel;
		String pname;
		boolean needsAddContentFlag;
	}

	/**
	 * Scans a group's items the same way the caller scans model content; ret.panel holds the
	 * lookup of the last item seen, so a later unmatched item leaves it null.
	 */
	private static RetValue setDisplaymodelToPanel4BaseTab_Displayitemgroup(String modelId,
    		Displayitemgroup ditemg, Map<String, Panel> panel4BaseTabNameAndPanelMap, ElementContainer con, boolean debug) {
		RetValue ret = new RetValue();

		for (IDisplayitemgroupChoice ditemgc : ditemg.getContent()) {
			if (ditemgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) ditemgc;
				String name = ditem.getName();
	    		String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

				// needsAddContentFlag only ever turns true, so a single unmatched item sends the
				// whole group out of the panel.
				ret.panel = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label, ">"));
	    		if (ret.panel == null) {
	    			ret.needsAddContentFlag = true;
	    		}

	    		if (ret.pname == null) {
	    			if (AppSchemaUtil.hasChildPart(name)) {
	    				ret.pname = AppSchemaUtil.getParentPart(name);
	    			}
	    		}

			} else if (ditemgc instanceof Displayitemgroup) {
				// Nested groups are scanned recursively and their result becomes the one returned.
				Displayitemgroup ditemgcc = (Displayitemgroup) ditemgc;
				ret = setDisplaymodelToPanel4BaseTab_Displayitemgroup(modelId,
						ditemgcc, panel4BaseTabNameAndPanelMap, con, debug);
			}
		}

		return ret;
	}

}
