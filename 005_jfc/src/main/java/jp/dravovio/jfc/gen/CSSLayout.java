/*
 * Builds one CSS stylesheet for generated form screens from display-item and display-item-group
 * definitions. The creation methods register named rule maps and return the generated class name;
 * these cover items, fieldsets, horizontal groups, group frames, inner frames and horizontal
 * layouts. addLabel and addContentCore instead render per-item rules straight into a shared text
 * buffer. Group frames store column widths as "#separate" keys, and the item index that addLabel
 * advances selects which one applies, so a group or frame must be created before its items, and
 * each item's label before its content. process0 then merges the buffer with all registered maps
 * into the returned stylesheet text.
 */
package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CSSLayout extends StyleSheetManager {
	/**
	 * Position of the current item in the current group, counted from 0 by addLabel; -1 right
	 * after a group or frame is created, null before any.
	 */
	private Integer currentDisplayitemIndex;

	/**
	 * Shared formatter printing at most three fraction digits and no trailing zeros, e.g. 33.3333
	 * becomes "33.333" and 40.0 becomes "40".
	 */
	private static DecimalFormat nf = new DecimalFormat("###.###");

	/**
	 * Item container rules by class name in insertion order; process0 places each ahead of the
	 * first buffered rule that mentions its class.
	 */
	private Map<String, Map<String, String>> itemMap;

	private int fieldIdCounter = 0;
	/**
	 * Fieldset rules sorted by name as strings, so process0 writes "_fieldset10" before
	 * "_fieldset2".
	 */
	private Map<String, Map<String, String>> fieldIdMap;
	/**
	 * For each group supplying a separate value, the fieldset names already placed in it; the
	 * set's size picks the width token for the newest fieldset.
	 */
	private Map<IDisplayitemgroupChoice, Set<String>> fieldParentMap;

	/**
	 * Shared by createNewHorizontalGroup and createNewGroupFrame, so "_group" and "_groupframe"
	 * suffixes never reuse a number within one instance.
	 */
	private int groupCounter = 0;
	/**
	 * Rules for horizontal groups, group frames and inner frames in creation order; an inner frame
	 * without CSS maps to null and yields an empty rule.
	 */
	private Map<String, Map<String, String>> groupMap;
	/**
	 * Group whose "#separate" widths addLabel and addContent read; set by both group creators but
	 * not by createNewInnerFrame.
	 */
	private String currentGroupName;

	/**
	 * Keyed by model id and item name with no counter, so a second layout for the same item
	 * replaces the first.
	 */
	private Map<String, Map<String, String>> horizontalMap;
	private int innerCounter = 0;

	/**
	 * Rendered item rules; addLabel and addContentCore append here and process0 arranges the other
	 * rules around them.
	 */
	private StringBuilder csscontent = new StringBuilder();
	/**
	 * Item-name plus type keys already rendered by addContentCore, so each pair is written once.
	 */
	private Set<String> processedNameSet;

	public CSSLayout(Project project, Presentation presentation, String id, String filename) {
		super(project, presentation, id, filename);
		itemMap = new LinkedHashMap();
		fieldIdMap = new TreeMap();
		fieldParentMap = new HashMap();
		groupMap = new LinkedHashMap();
		horizontalMap = new LinkedHashMap();
		processedNameSet = new HashSet();
	}

	public String getLabelClassName(Displayitem ditem) {
		return getClassName(ditem, "label");
	}

	public String getFieldClassName(Displayitem ditem) {
		return getClassName(ditem, "field");
	}

	/**
	 * Slashes in the item name become underscores, e.g. "a/b" with "label" gives "a_b_label"; a
	 * null item gives the empty string.
	 */
	public String getClassName(Displayitem ditem, String postfix) {
		if (ditem == null) {
			return "";
		}
		return StringUtil.replaceAll(ditem.getName(), "/", "_") + "_" + postfix;
	}

	/**
	 * Every item container starts as a flex box with a 1px bottom margin; reusing an id replaces
	 * its rule but keeps its first position in process0's output.
	 */
	public void createNewItem(String cssid) {
		Map<String, String> map = new TreeMap();
		map.put("display", "flex");
		map.put("margin-bottom", "1px");

		itemMap.put(cssid, map);
	}

	public String createNewFieldsetId(String modelid,
			Displayitemgroup ditemg, IDisplayitemgroupChoice parent) {
		return createNewFieldsetId(modelid, ditemg, parent, null);
	}

	/**
	 * Names the fieldset modelid + "_fieldset" + counter and picks its width from a separate list,
	 * the parent's first. The n-th distinct fieldset registered under that group takes the n-th
	 * token, e.g. "30%,70%" gives 30% and then 70%, and a third fieldset gets no width.
	 */
	public String createNewFieldsetId(String modelid,
			Displayitemgroup ditemg, IDisplayitemgroupChoice parent, String csscontent) {
		fieldIdCounter++;
		String name = modelid + "_fieldset" + fieldIdCounter;

		String currentSeparateValue = null;
		int sizeOfChildren = 0;
		boolean d = false;
		if (d)
			System.out.println("name=" + name);

		String separate = null;
		Displayitemgroup _target = null;
		if (parent != null && parent instanceof Displayitemgroup) {
			_target = (Displayitemgroup) parent;
			separate = _target.getSeparate();
			if (d)
				System.out.println("parent is not null, _target=" + _target);
		}
		if ((StringUtils.isNotBlank(separate) && !"0".equals(separate)) == false
				&& ditemg != null) {
			// parentからseparateが取れない場合、ditemgで取得する
			boolean hasChildDisplayitemgroup = false;
			// ditemg's own value is used only when it holds at least one child group; otherwise
			// _target stays the parent (or null) and its blank value chooses no width.
			for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
				if (idgc instanceof Displayitemgroup) {
					hasChildDisplayitemgroup = true;
					break;
				}
			}
			if (hasChildDisplayitemgroup) {
				_target = ditemg;
				separate = _target.getSeparate();
			}
			if (d)
				System.out.println("ditemg is not null, _target=" + _target);
		}
		if (d)
			System.out.println("final, separate=" + separate);

		// A literal "0" switches column widths off just like a blank value.
		if (_target != null && StringUtils.isNotBlank(separate)
				&& "0".contentEquals(separate) == false) {

			Set<String> children = fieldParentMap.get(_target);
			if (children == null) {
				children = new HashSet();
				fieldParentMap.put(_target, children);
			}
			children.add(name);

			sizeOfChildren = children.size();

			List<String> sepWidthList = new ArrayList();
			// Splits on commas and spaces alike, so "30%, 70%" and "30% 70%" both give two tokens.
			for (StringTokenizer st = new StringTokenizer(separate, ", "); st
					.hasMoreTokens();) { // ", "で分割
				sepWidthList.add(st.nextToken());
			}

			// Fieldsets past the last token get no width rather than reusing the last one.
			if (sizeOfChildren <= sepWidthList.size()) {
				currentSeparateValue = (String) sepWidthList
						.get(sizeOfChildren - 1);
			}
		}
		if (d)
			System.out.println("final, currentSeparateValue="
					+ currentSeparateValue);

		Map<String, String> map = new TreeMap();
		if (currentSeparateValue != null) {
			map.put("width", currentSeparateValue);
		}
		// Caller CSS is parsed after the chosen width, so a width in csscontent replaces it.
		if (StringUtils.isNotBlank(csscontent)) {
			if (d)
				System.out.println("csscontent=" + csscontent);

			setCsscontent2Map(csscontent, map);
		}
		// margin-top is added only when a width or caller CSS is present; padding is put last, so
		// a caller padding is replaced by 4px.
		if (map.size() > 0) {
			map.put("margin-top", "2px");
		}
		map.put("padding", "4px");

		fieldIdMap.put(name, map);

		return name;
	}

	/**
	 * Parses "key: value; key2: value2" into map with trimmed parts; segments with no colon or
	 * starting with one are dropped and a repeated key keeps its last value, e.g. "width:
	 * 50%;;color:red" gives width=50% and color=red.
	 */
	private void setCsscontent2Map(String csscontent, Map<String, String> map) {
		String[] lines = csscontent.split(";");
		for (String line : lines) {
			int ptr = line.indexOf(":");
			if (ptr > 0) {
				String key = line.substring(0, ptr).trim();
				String value = line.substring(ptr + 1).trim();
				map.put(key, value);
			}
		}
	}

	public String createNewHorizontalGroup(String modelid) {
		return createNewHorizontalGroup(modelid, null, null, null);
	}

	public String createNewHorizontalGroup(String modelid,
			Displayitemgroup ditemg) {
		return createNewHorizontalGroup(modelid, null, ditemg, null);
	}

	public String createNewHorizontalGroup(String modelid, String csscontent) {
		return createNewHorizontalGroup(modelid, null, null, csscontent);
	}

	/**
	 * Names the group modelid + "_group" + counter and makes it current; when both parent and
	 * ditemg are given, the parent's adjusted separate list supplies ditemg's width.
	 */
	public String createNewHorizontalGroup(String modelid,
			Displayitemgroup parent, Displayitemgroup ditemg, String csscontent) {
		groupCounter++;
		String name = modelid + "_group" + groupCounter;
		currentGroupName = name;

		Map<String, String> map = new LinkedHashMap();
		if (StringUtils.isNotBlank(csscontent)) {
			setCsscontent2Map(csscontent, map);
		}

		// These defaults are put after the caller CSS, so they replace caller values for the same
		// three keys.
		map.put("background-color", "white");
		map.put("padding", "0");
		map.put("margin-bottom", "1px");

		String separate = parent != null ? adjustDisplayitemgroupSeparateValue(parent)
				: null;
		if (separate != null && "0".equals(separate) == false && ditemg != null) {
			// Split on commas only and not trimmed.
			String[] tokens = separate.split(",");

			// The width is picked by ditemg's position among parent's visible content, matched by
			// toString. Positions past the last token reuse the last token.
			int pos = 0;
			// Hidden items are skipped because adjustDisplayitemgroupSeparateValue already dropped
			// their tokens. Example: "20%,30%,50%" over [hidden item, group A, group B] adjusts to
			// "40%,60%", so A gets 40% and B gets 60%.
			for (int i = 0; i < parent.sizeContent(); i++) {
				IDisplayitemgroupChoice idic = parent.getContent(i);
				if (idic instanceof Displayitem
						&& AppSchemaUtil.isHiddenDisplayitem((Displayitem) idic)) {
					continue;
				}
				if (idic instanceof Displayitemgroup) {
					Displayitemgroup c_ditemg = (Displayitemgroup) idic;
					if (c_ditemg.toString().equals(ditemg.toString())) {
						if (pos < tokens.length) {
							map.put("width", tokens[pos]);
						} else { // 最後
							map.put("width", tokens[tokens.length - 1]);
						}
						break;
					}
				}
				pos++;
			}
		}

		groupMap.put(name, map);

		// Resetting to -1 makes the next addLabel use index 0 in this group.
		this.currentDisplayitemIndex = -1;

		return name;
	}

	/**
	 * Drops every "#separate" key from the current group's map, so later items in it get no column
	 * width and addContainer writes no indexed width; does nothing when no current group is
	 * registered.
	 */
	public void resetSeparateValue() {
		Map<String, String> map = (Map<String, String>) this.groupMap
				.get(this.currentGroupName);
		if (map != null) {
			List<String> removeList = new ArrayList();
			for (String key : map.keySet()) {
				if (key.startsWith("#separate")) {
					removeList.add(key);
				}
			}
			if (removeList.size() > 0) {
				for (String rkey : removeList) {
					map.remove(rkey);
				}
			}
		}
	}

	/**
	 * Caller CSS goes in first, then a "column" label alignment adds a 1px right margin and any
	 * other alignment makes the layout a flex row.
	 */
	public String createNewHorizonLayout(String modelid, Displayitem ditem,
			String csscontent) {
		String name = modelid + "_" + ditem.getName().replace('/', '_');
		Map<String, String> map = new LinkedHashMap();
		if (StringUtils.isNotBlank(csscontent)) {
			setCsscontent2Map(csscontent, map);
		}

		boolean isColumn = "column".equals(ditem.getLabelalign());
		if (isColumn) {
			map.put("margin-right", "1px");
		} else {
			map.put("display", "flex");
		}

		this.horizontalMap.put(name, map);

		return name;
	}

	public String createNewGroupFrame(String modelid, Displayitemgroup ditemg) {
		return createNewGroupFrame(modelid, ditemg, null);
	}

	/**
	 * Registers a flex-row frame named modelid + "_groupframe" + counter, makes it current and
	 * resets the item index. Each adjusted separate token is stored as "#separate0", "#separate1"
	 * and so on for addLabel and addContent to pick by item position; a non-null index also makes
	 * addContainer emit that token as the frame's own width.
	 */
	public String createNewGroupFrame(String modelid, Displayitemgroup ditemg,
			Integer index) {
		groupCounter++;
		String name = modelid + "_groupframe" + groupCounter;
		currentGroupName = name;

		Map<String, String> map = new LinkedHashMap();

		map.put("background-color", "white");
		map.put("padding", "0");
		map.put("display", "flex");
		map.put("margin-bottom", "1px");
		if (index != null) {
			map.put("#index", String.valueOf(index));
		}

		String separate = ditemg != null ? adjustDisplayitemgroupSeparateValue(ditemg)
				: null;
		if (separate != null && "0".equals(separate) == false) {
			// Split on commas only, unlike the comma-and-space split in
			// adjustDisplayitemgroupSeparateValue.
			String[] tokens = separate.split(",");
			int size = tokens.length;
			for (int i = 0; i < size; i++) {
				map.put("#separate" + i, tokens[i]);
			}
		}

		groupMap.put(name, map);

		this.currentDisplayitemIndex = -1;

		return name;
	}

	/**
	 * Registers modelid + "_innerframe" + counter without making it the current group or resetting
	 * the item index; blank csscontent stores null.
	 */
	public String createNewInnerFrame(String modelid, Displayitemgroup ditemg,
			String csscontent) {
		innerCounter++;
		String name = modelid + "_innerframe" + innerCounter;

		Map<String, String> map = null;
		if (StringUtils.isNotBlank(csscontent)) {
			map = new LinkedHashMap();
			setCsscontent2Map(csscontent, map);
		}
		groupMap.put(name, map);

		return name;
	}

	/**
	 * Drops the width tokens of hidden display items and shares their sum equally among the rest,
	 * returning a comma-joined list. Example: "20%,30%,50%" with the first child hidden sums 20,
	 * leaves 30 and 50, adds 10 to each and gives "40%,60%". The input comes back unchanged when
	 * nothing is hidden or every token would be dropped.
	 */
	public String adjustDisplayitemgroupSeparateValue(Displayitemgroup ditemg) {
		String separate = ditemg.getSeparate();
		// A value with no comma past its first character, such as a single "100%", needs no
		// redistribution.
		if (StringUtils.isBlank(separate) || separate.indexOf(",") <= 0) {
			return separate;
		}

		List<String> sepWidthList = new ArrayList();
		for (StringTokenizer st = new StringTokenizer(separate, ", "); st
				.hasMoreTokens();) { // ", "で分割
			sepWidthList.add(st.nextToken());
		}

		int idx = 0;
		double hiddensep = 0;
		List<Integer> removeIndexList = null;
		// idx counts every child, groups included, so tokens line up with content positions; a
		// hidden item past the last token is ignored.
		for (IDisplayitemgroupChoice idigc : ditemg.getContent()) {
			if (idigc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idigc;
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)
						&& idx < sepWidthList.size()) {

					// 非表示項目の幅を集計し、残りの項目に配分する
					String s = (String) sepWidthList.get(idx);
					if (s.endsWith("%")) {
						s = s.substring(0, s.length() - 1);
					}
					// Tokens must be numbers with an optional "%"; Double.valueOf throws
					// NumberFormatException for anything else, such as "200px".
					Double d = Double.valueOf(s);

					hiddensep = hiddensep + d.doubleValue();

					if (removeIndexList == null) {
						removeIndexList = new ArrayList();
					}
					removeIndexList.add(Integer.valueOf(idx));
				}
			}
			idx = idx + 1;
		}
		if (removeIndexList != null) {
			// When every token belongs to a hidden item there is nothing to share the width with,
			// so the original list is kept.
			if (removeIndexList.size() == sepWidthList.size()) {
				return separate;
			}
			// Removing from the highest index down keeps the lower recorded indexes valid.
			for (int i = removeIndexList.size() - 1; i >= 0; i--) {
				idx = ((Integer) removeIndexList.get(i)).intValue();
				sepWidthList.remove(idx);
			}

			if (sepWidthList.size() <= 0) {
				return separate;
			}
			StringBuilder sb = new StringBuilder();
			// Equal share per remaining column, e.g. 10 over three columns adds 3.333 to each.
			double ratio = hiddensep / sepWidthList.size();
			for (String s : sepWidthList) {
				if (s.endsWith("%")) {
					s = s.substring(0, s.length() - 1);
				}
				Double d = Double.valueOf(s);
				d = d + ratio; // 再計算
				String n_width = nf.format(d);
				if (n_width.endsWith(".0")) {
					n_width = n_width.substring(0, n_width.length() - ".0".length());
				}
				// The result always carries "%", even for tokens that had no unit.
				n_width += "%";
				
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(n_width);
			}

			return sb.toString();
		}

		return separate;
	}

	public void addLabel(Model pmodel, Displayitem ditem, String name,
			String content) {
		addLabel(pmodel, ditem, name, content, true);
	}

	/**
	 * Writes the label rule for the next item of the current group. With useLabelRatioValue and a
	 * column width for this position, a percentage labelwidth becomes a percentage of the row,
	 * e.g. column 80% and label 50% give 40%, while a plain number is taken as pixels, e.g. column
	 * 80% and label 200 give 160px.
	 */
	public void addLabel(Model pmodel, Displayitem ditem, String name,
			String content, boolean useLabelRatioValue) {
		// The index advances on every call, so exactly one addLabel per item keeps labels aligned
		// with the group's tokens; a null index starts at 0.
		if (this.currentDisplayitemIndex == null) {
			this.currentDisplayitemIndex = -1;
		}
		// 0から連番（グループごと）
		this.currentDisplayitemIndex = Integer
				.valueOf(this.currentDisplayitemIndex.intValue() + 1);

		Map<String, String> gmap = this.groupMap.get(this.currentGroupName);
		Map<String, String> map = new TreeMap();
		String skey = "#separate" + this.currentDisplayitemIndex;
		if ((gmap != null) && (gmap.containsKey(skey))) {
			map.put(skey, (String) gmap.get(skey));
		}

		String labelwidth = ditem != null ? ditem.getLabelwidth() : null;
		labelwidth = labelwidth != null ? labelwidth : "";

		boolean isLabelRatioValue = false; // labelwidthに%指定の場合、separateと
		// 併せるときにそのまま使う
		if (labelwidth.endsWith("%")) {
			labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
			isLabelRatioValue = true;
		}
		double label_v = NumberUtils.toDouble(labelwidth);
		String separate = map.get("#separate" + this.currentDisplayitemIndex);
		if (StringUtils.isNotBlank(separate) && useLabelRatioValue) {
			// The column width's last character is dropped as its "%" unit.
			separate = separate.substring(0, separate.length() - 1);
			double separate_v = NumberUtils.toDouble(separate);

			if (isLabelRatioValue) {
				// separateを取得して比率値として考える
				// 例：80%:50%
				label_v = separate_v / 100.0D * (label_v / 100.0D) * 100.0D;
			} else { // labelwidthの単位がpxのような場合
				label_v = separate_v / 100.0D * label_v;
			}
		}

		// A zero result, including a missing labelwidth, leaves the label without a width.
		if (label_v > 0) {
			String n_labelwidth = nf.format(label_v);
			if (n_labelwidth.endsWith(".0")) {
				n_labelwidth = n_labelwidth.substring(0, n_labelwidth.length()
						- ".0".length());
			}
			if (isLabelRatioValue) {
				n_labelwidth += "%"; // labelwidthそのまま
			} else {
				n_labelwidth += "px"; // そのまま
			}

			map.put("width", n_labelwidth);
		}

		this.csscontent.append(add(ditem, name, content, map));
	}

	/**
	 * Writes the content rule for the item last counted by addLabel, so it must follow that item's
	 * addLabel. Width is what a percentage label leaves: with column 80% and label 50%, the label
	 * takes 0.4 and content gets (0.8 - 0.4) * 100 = 40%; without a column width, a 30% label
	 * leaves 70%. Every other case gets 100%.
	 */
	public void addContent(Model pmodel, Displayitem ditem, String name,
			String content) {
		Map<String, String> gmap = this.groupMap.get(this.currentGroupName);

		boolean d = false;
		if (d) {
			System.out.println("ditem=" + ditem);
			System.out.println("name=" + name);
			System.out.println("content=" + content);
			System.out.println("currentGroupName=" + this.currentGroupName);
			System.out.println("gmap=" + gmap);
		}

		Map<String, String> map = new TreeMap();
		// The index is read, not advanced, here.
		String skey = "#separate" + this.currentDisplayitemIndex;
		if ((gmap != null) && (gmap.containsKey(skey))) {
			map.put(skey, (String) gmap.get(skey));
		}

		String labelwidth = ditem != null ? ditem.getLabelwidth() : null;
		labelwidth = labelwidth != null ? labelwidth : "";

		boolean isLabelRatioValue = false; // labelwidthに%指定の場合、separateと
		// 併せるときにそのまま使う
		if (labelwidth.endsWith("%")) {
			labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
			isLabelRatioValue = true;
		}
		double label_v = NumberUtils.toDouble(labelwidth);

		double content_v = -1; // 未計算の場合は幅100%
		if (d) {
			System.out.println("label_v=" + label_v);
			System.out.println("content_v=" + content_v);
			System.out.println("isLabelRatioValue=" + isLabelRatioValue);
		}

		String separate = (String) map.get("#separate"
				+ this.currentDisplayitemIndex);
		if (StringUtils.isNotBlank(separate)) {
			separate = separate.substring(0, separate.length() - 1);
			double separate_v = NumberUtils.toDouble(separate);

			if (isLabelRatioValue) {
				// separateを取得して比率値として考える
				// 例：80%:50% ->
				label_v = separate_v / 100.0D * (label_v / 100.0D);
				// label_v is now a fraction of the row, not a percentage, which is why it is
				// subtracted from separate_v / 100.
				content_v = (separate_v / 100.0D - label_v) * 100.0D;
			}
		} else if (isLabelRatioValue) {
			content_v = (1.0D - label_v / 100.0D) * 100.0D;
		}
		if (d) {
			System.out.println("content_v (2) =" + content_v);
		}

		if (content_v > 0) {
			String contentwidth = nf.format(content_v);
			if (d) {
				System.out.println("contentwidth=" + contentwidth);
			}

			if (contentwidth.endsWith(".0")) {
				contentwidth = contentwidth.substring(0, contentwidth.length()
						- ".0".length());
			}
			if (isLabelRatioValue) {
				contentwidth += "%";
			} else {
				contentwidth += "px";
			}
			if (d) {
				System.out.println("contentwidth last=" + contentwidth);
			}

			map.put("width", contentwidth);
		}else{
			map.put("width", "100%");
		}

		addContentCore(ditem, name, content, map);
	}

	public void addContentCore(Displayitem ditem, String name) {
		addContentCore(ditem, name, "", null);
	}

	public void addContentCore(Displayitem ditem, String name, String content) {
		addContentCore(ditem, name, content, null);
	}

	/**
	 * Skips an item name and type already rendered, though a null name bypasses that check. A pre
	 * or post string appends a style="display:flex" attribute, which add turns into a display:
	 * flex declaration.
	 */
	public void addContentCore(Displayitem ditem, String name, String content,
			Map<String, String> map) {
		if (name != null) {
			String key = ditem.getName() + "_" + name;
			if (processedNameSet.contains(key)) {
				return;
			}
			processedNameSet.add(key);
		}

		if (StringUtils.isNotBlank(ditem.getPrestring())
				|| StringUtils.isNotBlank(ditem.getPoststring())) {
			content = (content == null ? "" : content) + " style=\"display:flex\"";
		}

		this.csscontent.append(add(ditem, name, content, map));
	}

	/**
	 * Each "$" in the class name is escaped as "\$" so the selector stays valid CSS.
	 */
	public String addContainer(String name, Map<String, String> map) {
		String head = name;
		head = StringUtil.replaceAll(head, "$", "\\$");
		StringBuilder sb = new StringBuilder();
		sb.append(".").append(head).append(" ");
		sb.append(addContainer(map));
		return sb.toString();
	}

	/**
	 * Skips "#" keys while writing declarations; a "#index" entry instead appends the "#separate"
	 * token at that index as a last width, e.g. index 1 with "#separate1" 70% adds "width: 70%;".
	 * A non-numeric index reads as 0.
	 */
	public String addContainer(Map<String, String> map) {
		Integer index = null;
		StringBuilder sb = new StringBuilder();
		sb.append("{").append(CR);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String k = (String) entry.getKey();
			String v = (String) entry.getValue();

			if (k.startsWith("#")) {
				if (k.equals("#index")) {
					index = NumberUtils.toInt(v);
				}
				continue;
			}

			sb.append("  ").append(k).append(": ").append(v).append(";")
					.append(CR);
		}

		if (index != null) {
			String v = (String) map.get("#separate" + index);
			if (v != null) {
				sb.append("  ").append("width: ").append(v).append(";")
						.append(CR);
			}
		}

		sb.append("}").append(CR);

		return sb.toString();
	}

	public String getCssId(String modelid, Displayitem ditem) {
		return getCssId(modelid, ditem, "");
	}

	/**
	 * Joins model id and item name, or type when the item is null, turning "$" and "/" into "_",
	 * e.g. "m1" and "a/b$c" give "m1_a_b_c".
	 */
	public String getCssId(String modelid, Displayitem ditem, String type) {
		StringBuilder sb = new StringBuilder();

		String name = ditem != null ? ditem.getName() : type;
		name = StringUtil.replaceAll(name, "$", "_");
		name = StringUtil.replaceAll(name, "/", "_");
		sb.append(modelid).append("_").append(name);

		return sb.toString();
	}

	/**
	 * Field rule maps by class name, so a later content rule for the same item can merge them.
	 */
	private Map<String, Map<String, String>> fieldCacheMap = new HashMap();

	/**
	 * Parses content as space-separated name=value attributes into map and renders one CSS rule.
	 * Quotes around a value are stripped and a style attribute becomes its own property split at
	 * the first colon, e.g. style="color:red" gives color: red. A space always ends a value, even
	 * inside quotes. An empty map gives the empty string.
	 */
	private String add(Displayitem ditem, String type, String content,
			Map<String, String> map) {
		if (StringUtils.isNotBlank(content)) {
			if (map == null) {
				map = new HashMap();
			}
			String key = null;
			StringBuilder buf = new StringBuilder();

			int length = content.length();
			for (int i = 0; i < length; i++) {
				char ch = content.charAt(i);
				// Only the first "=" ends the name; later ones stay in the value.
				if ((ch == '=') && (key == null)) {
					key = buf.toString();
					buf = new StringBuilder();
				} else if (ch == ' ') {
					String value = buf.toString();
					if (value.length() != 0) {
						if (value.charAt(0) == '"') {
							value = value.substring(1);
						}
						if (value.charAt(value.length() - 1) == '"') {
							value = value.substring(0, value.length() - 1);
						}

						if ("style".equals(key)) {
							int ptr = value.indexOf(":");
							if (ptr > 0) {
								key = value.substring(0, ptr);
								value = value.substring(ptr + ":".length());
							}
						}
						// A width already set by addLabel or addContent is replaced only by a
						// bracketed attribute, e.g. width="[50%]" gives 50%; a bracketed width
						// with none before is stored with brackets and skipped on output.
						if (("width".equals(key)) && (map.containsKey(key))) {
							if (value.charAt(0) == '[') {
								value = value.substring(1, value.length() - 1);
								map.put(key, value);
							}
						} else if (map.containsKey(key)) {
							String o_value = (String) map.get(key);
							if (!o_value.endsWith(";")) {
								o_value = o_value + ";";
							}
							map.put(key, o_value + value);
						} else {
							map.put(key, value);
						}

						key = null;
						buf = new StringBuilder();
					}
				} else {
					buf.append(ch);
				}
			}
			// The text after the last space is handled here, since the loop stores a value only
			// when it meets a space.
			if ((key != null) && (buf.length() > 0)) {
				String value = buf.toString();
				if (value.charAt(0) == '"') {
					value = value.substring(1);
				}
				if (value.charAt(value.length() - 1) == '"') {
					value = value.substring(0, value.length() - 1);
				}

				if ("style".equals(key)) {
					int ptr = value.indexOf(":");
					if (ptr > 0) {
						key = value.substring(0, ptr);
						value = value.substring(ptr + ":".length());
					}
				}

				if (("width".equals(key)) && (map.containsKey(key))) {
					if (value.charAt(0) == '[') {
						value = value.substring(1, value.length() - 1);
						map.put(key, value);
					}
				} else if (map.containsKey(key)) {
					String o_value = (String) map.get(key);
					if (!o_value.endsWith(";")) {
						o_value = o_value + ";";
					}
					map.put(key, o_value + value);
				} else {
					map.put(key, value);
				}
			}
		}
		if (map == null || map.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(".");
		// A "_field" type is used as the class and its map cached; "content_" types merge that
		// cached map over their own entries, so field declarations replace same-named content
		// ones.
		if (type != null && type.endsWith("_field")) {
			if (map.size() > 0) {
				fieldCacheMap.put(type, map);
			}
			sb.append(type);
		} else if (type != null && type.startsWith("label_")) {
			sb.append(getLabelClassName(ditem));
		} else if (type != null && type.startsWith("content_")) {
			String fname = getFieldClassName(ditem);
			Map<String, String> cmap = fieldCacheMap.get(fname);
			if (cmap != null) {
				map.putAll(cmap);    //addContentを読み込む前に定義される
			}
			sb.append(fname);
		}
		sb.append(" {").append(CR);

		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String k = (String) entry.getKey();
				String v = (String) entry.getValue();

				// class, valign and align are attribute names, not CSS properties.
				if ((k.equals("class")) || (k.equals("valign"))
						|| (k.equals("align"))) {
					continue;
				}
				// Only the "#ThFlag1" marker produces output, a 1px left margin.
				if (k.startsWith("#")) {
					if (k.equals("#ThFlag1")) {
						sb.append("  ").append("margin-left: 1px;").append(CR);
					}
					continue;
				}
				// Bracketed widths and any width on an item whose labels align as "column" are
				// left out.
				if ((k.equals("width"))
						&& ((((v.startsWith("[")) && (v.endsWith("]")))) || ("column"
								.equals(ditem.getLabelalign())))) {
					continue;
				}
				
				// Blank values, such as a style property with nothing after its colon, are
				// dropped.
				if(StringUtils.isNotBlank(v) == false || StringUtil.isWhitespace(v)){
					continue;
				}

				sb.append("  ").append(k).append(": ").append(v).append(";")
						.append(CR);
			}
		}
		sb.append("}").append(CR);

		return sb.toString();
	}

	/**
	 * Each item container rule is inserted before the first occurrence of its "." class text in
	 * the buffer, which can also be a longer class name starting with it; unmatched rules, or ones
	 * matching at the very start, go to the top. Group, horizontal layout and fieldset rules are
	 * then appended in that order.
	 */
	@Override
	public String process0() {
		StringBuilder isb = new StringBuilder();
		for (String key : itemMap.keySet()) {
			Map<String, String> map = itemMap.get(key);

			String content = addContainer(key, map);
			String findkey = "." + key;
			int ptr = csscontent.indexOf(findkey);
			if (ptr > 0) {
				csscontent.insert(ptr, content);
			} else {
				isb.append(content);
			}
		}
		csscontent.insert(0, isb.toString());
		// Inserted last so it ends up as the first line, where CSS requires @charset.
		csscontent.insert(0, "@charset \"UTF-8\";" + CR);

		StringBuilder gsb = new StringBuilder();

		for (String key : groupMap.keySet()) {

			gsb.append(".").append(key);
			
			Map<String, String> map = groupMap.get(key);
			if (map != null) {
				String content = addContainer(map);
				
				gsb.append(" ").append(content);
			} else {
				//add empty container
				gsb.append(" {").append(CR);
						
				gsb.append("}").append(CR);
			}
		}
		csscontent.append(gsb.toString());

		StringBuilder hsb = new StringBuilder();
		for (String key : horizontalMap.keySet()) {

			hsb.append(".").append(key);

			Map<String, String> map = horizontalMap.get(key);
			if (map != null) {
				String content = addContainer(map);
				hsb.append(" ").append(content);
			} else {
				//add empty container
				hsb.append(" {").append(CR);
						
				hsb.append("}").append(CR);
			}
		}

		csscontent.append(hsb.toString());

		StringBuilder fsb = new StringBuilder();

		for (String key : fieldIdMap.keySet()) {

			fsb.append(".").append(key);

			Map<String, String> map = fieldIdMap.get(key);
			if (map != null) {
				String content = addContainer(map);
				fsb.append(" ").append(content);
			} else {
				//add empty container
				fsb.append(" {").append(CR);
						
				fsb.append("}").append(CR);
			}
		}

		csscontent.append(fsb.toString());

		return csscontent.toString();
	}
}
