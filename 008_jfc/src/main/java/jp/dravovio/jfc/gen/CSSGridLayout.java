/*
 * Generates a CSS style sheet that lays display items out with CSS grid and also writes the
 * matching -ms-grid properties. Callers open a layout with createNewLayout or createNewLayoutWaku,
 * then call addLabel and addContent for each item. Those item rules go straight into csscontent,
 * while the width of each item not yet in processedNameSet is moved into #separateN or #column
 * entries of the current layout's property map. setGridTemplateColumns can instead fix a layout's
 * column list in advance and mark the items it covers, so their widths are no longer moved.
 * process0 runs last: it turns every layout and main map into a container rule, computes
 * grid-template-columns from the gathered entries, and places the charset, main rules and layout
 * rules ahead of the item rules.
 */
package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CSSGridLayout extends StyleSheetManager {

	// +++++++++ Instance Fields +++++++++

	// ++++ Instance Fields (For StyleSheetManager) ++++

	private int layoutCounter = 0;

	/**
	 * Last index handed out by createNewMain; like the layout counter it is incremented before
	 * use, so indexes start at 1.
	 */
	private int mainCounter = 0;

	/**
	 * Properties per main index, kept in a TreeMap so process0 writes the .main rules in ascending
	 * index order.
	 */
	private Map<Integer, Map<String, String>> mainMap;

	/**
	 * Properties per layout index. Besides real CSS properties, each map holds #-prefixed working
	 * keys (#separateN, #column, ##grid-template-columns) that only feed the column computation
	 * and are never written out.
	 */
	private Map<Integer, Map<String, String>> layoutMap;

	/**
	 * Key of the most recently created layout; add and setGridTemplateColumns write into that
	 * layout's map.
	 */
	private Integer currentLayout;

	private Integer currentMain;

	/**
	 * Column slot of the current label. Each new layout resets it to -1 and addLabel increments
	 * it, so the first label of a layout writes to #separate0. It stays null until a layout is
	 * created.
	 */
	private Integer currentDisplayitemIndex;

	/**
	 * Formats computed widths with at most two fraction digits, e.g. 33.3333 becomes 33.33 and
	 * 40.0 becomes 40.
	 */
	private static DecimalFormat nf = new DecimalFormat("##.##");

	/**
	 * Item rules in call order; process0 later puts the container rules in front of them.
	 */
	private StringBuilder csscontent = new StringBuilder();

	/**
	 * Names of items whose width is already accounted for in a layout's column list; add moves a
	 * width into the layout only for items outside this set.
	 */
	private Set<String> processedNameSet;

	public CSSGridLayout(Project project, Presentation presentation, String id, String filename) {
		super(project, presentation, id, filename);
		this.mainMap = new TreeMap<Integer, Map<String, String>>();
		this.layoutMap = new TreeMap<Integer, Map<String, String>>();
		this.processedNameSet = new HashSet<>();
	} // EndOf Constructor

	// +++++++++ Instance Methods +++++++++

	// ----------- Instance Methods (For StyleSheetManager) -----------

	public Integer getCurrentLayout() {
		return this.currentLayout;
	} // EndOf getCurrentLayout()

	public Integer createNewLayout() {
		return createNewLayout(null);
	}

	/**
	 * Starts a new layout and makes it current. When a group is given, its separate list (after
	 * hidden items are merged) is split on commas into #separate0, #separate1 and so on, so later
	 * item widths append to the matching slot. A null or "0" list adds no such entries.
	 */
	public Integer createNewLayout(Displayitemgroup ditemg) {

		String separate = null;
		if (ditemg != null) {
			separate = createSeparateConsideringHidden(ditemg);
		}

		this.layoutCounter++;

		Map<String, String> map = new TreeMap<String, String>();
		map.put("display", "grid");
		// Empty placeholder: its presence makes addContainer compute the real column list at
		// output time.
		map.put("grid-template-columns", "");
		map.put("padding", "0px 0px 1px 0px");

		if (separate != null && !"0".equals(separate)) {
			String[] tokens = separate.split(",");
			int size = tokens.length;
			for (int i = 0; i < size; i++) {
				map.put("#separate" + i, tokens[i]);
			}
		}

		this.layoutMap.put(Integer.valueOf(this.layoutCounter), map);
		this.currentLayout = Integer.valueOf(this.layoutCounter);

		// The next addLabel raises this to 0, the first column slot.
		this.currentDisplayitemIndex = -1;

		return Integer.valueOf(this.layoutCounter);

	} // EndOf createNewLayout()

	/**
	 * Starts a two-column layout whose columns are fixed here as label width and 1fr. For example,
	 * a label width of 120 gives "120px 1fr" and a blank one gives "25% 1fr"; values already
	 * ending in px or % are kept as they are.
	 */
	public Integer createNewLayoutWaku(Displayitemgroup ditemg) {

		this.layoutCounter++;

		String labelwidth = ditemg.getLabelwidth();
		if (StringUtils.isBlank(labelwidth)) {
			labelwidth = "25%";
		} else if (!labelwidth.endsWith("px") && !labelwidth.endsWith("%")) {
			labelwidth = labelwidth + "px";
		}

		Map<String, String> map = new TreeMap<String, String>();
		map.put("display", "grid");
		map.put("grid-template-columns", "");
		// In addContainer the ## key takes precedence over anything built from #separate entries.
		map.put("##grid-template-columns", labelwidth + " 1fr");
		map.put("padding", "0px 0px 1px 0px");

		this.layoutMap.put(Integer.valueOf(this.layoutCounter), map);
		this.currentLayout = Integer.valueOf(this.layoutCounter);

		this.currentDisplayitemIndex = -1;

		return Integer.valueOf(this.layoutCounter);

	} // EndOf createNewLayoutWaku()

	/**
	 * Rewrites the group's separate list so that columns of hidden display items are dropped and
	 * their percentage widths are added to the next visible display item. Tokens are split on
	 * commas or spaces and paired by position with the group's children; tokens without a child
	 * are discarded. Example: "20%,30%,50%" over visible, hidden, visible gives "20%,80.0%".
	 */
	public String createSeparateConsideringHidden(Displayitemgroup ditemg) {

		String separate = ditemg.getSeparate();

		// Blank or "0" lists are returned unchanged; createNewLayout then skips "0" and null.
		if (StringUtils.isBlank(separate) || "0".equals(separate)) {
			return separate;
		}

		boolean debug = false;

		List<String> sepWidthList = new ArrayList<String>();

		String delims = ", ";
		StringTokenizer st = new StringTokenizer(separate, delims);
		while (st.hasMoreTokens()) {
			sepWidthList.add(st.nextToken());
		}

		if (debug)
			System.out.println(ditemg);
		if (debug)
			System.out.println("sepWidthList=" + sepWidthList);

		String[] separates = sepWidthList.toArray(new String[0]);
		sepWidthList.clear();

		// Percentage total carried from hidden items that are still waiting for a visible item; a
		// hidden width not ending in % is dropped rather than carried.
		double prev_hidden_w = 0.0;
		int i = 0;
		for (IDisplayitemgroupChoice _idigc : ditemg.getContent()) {

			if (i >= separates.length) {
				if (debug)
					System.out.println("i >= " + separates.length + ", break !");
				break;
			}

			String v = separates[i];

			if (debug)
				System.out.println("i=" + i + ",v=" + v);

			if (_idigc instanceof Displayitem) {

				Displayitem _ditem = (Displayitem) _idigc;

				if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
					if (!v.endsWith("%")) {
						if (debug)
							System.out.println("ignore value:" + v + "...");
						v = null;
					} else {
						double _w = NumberUtils.toDouble(v.substring(0, v.length() - 1).trim());
						prev_hidden_w += _w;
						if (debug)
							System.out.println("_w=" + _w + ",prev_hidden_w=" + prev_hidden_w);
						v = null;
					}
				} else if (prev_hidden_w > 0) {
					if (debug)
						System.out.println("not hidden, prev_hidden_w=" + prev_hidden_w);
					// The first visible item after hidden ones takes the carried total plus its
					// own percentage as one column. A non-percentage width of its own is dropped,
					// leaving only the carried total.
					if (!v.endsWith("%")) {
						if (debug)
							System.out.println("ignore value:" + v + "...");
						v = null;
					} else {
						double _w = NumberUtils.toDouble(v.substring(0, v.length() - 1).trim());
						prev_hidden_w += _w;
						if (debug)
							System.out.println("_w=" + _w + ",prev_hidden_w=" + prev_hidden_w);
						v = null;
					}
					sepWidthList.add(prev_hidden_w + "%");
					prev_hidden_w = 0.0;
					v = null;
				}

				if (v != null) {
					sepWidthList.add(v);
					if (debug)
						System.out.println("add->" + v);
				}

			} else {
				// Children that are not display items, such as nested groups, keep their token
				// unchanged.
				sepWidthList.add(v);
			}

			i++;

		} // EndOf for:content

		// Hidden widths with no visible item after them are never emitted. The list is joined with
		// commas so createNewLayout can split it again.
		StringBuilder sb = new StringBuilder();
		int size = sepWidthList.size();
		for (int j = 0; j < size; j++) {
			sb.append(sepWidthList.get(j));
			if (j < size - 1) {
				sb.append(",");
			}
		}

		String ret = sb.toString();

		return ret;

	} // EndOf createSeparateConsideringHidden()

	/**
	 * Sets the current layout's column list directly from a comma-separated separate list. The
	 * i-th token pairs with the group's i-th child, display items expand to label and content
	 * tracks through calcSeparateValue, and every item covered, nested ones included, is marked
	 * processed so add no longer moves its width. Must be called after a layout has been created,
	 * because the current layout's map is written directly.
	 */
	public void setGridTemplateColumns(String separate, Displayitemgroup ditemg) {

		if (separate == null || "0".equals(separate)) {
			// nothing to do
			return;
		}

		StringBuilder sb = new StringBuilder();

		String[] tokens = separate.split(",");
		int size = tokens.length;
		for (int i = 0; i < size; i++) {
			IDisplayitemgroupChoice idgc = ditemg.getContent(i);
			if (idgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idgc;
				String label = ditem.getLabelwidth();
				String content = ditem.getWidth();
				// The trailing space separates tracks; e.g. token "60%" with label width "30%" and
				// no width appends "18% 42% ".
				sb.append(this.calcSeparateValue(tokens[i], label, content)).append(" ");
				this.processedNameSet.add(ditem.getName());
			} else if (idgc instanceof Displayitemgroup) {
				sb.append(tokens[i]).append(" ");
				Displayitemgroup ditemg_ = (Displayitemgroup) idgc;
				setProcessedNameSet(ditemg_);
			} else {
				sb.append(tokens[i]).append(" ");
			}
		}

		Map<String, String> map = this.layoutMap.get(this.currentLayout);
		map.put("##grid-template-columns", sb.toString());

	}

	/**
	 * Recursively marks every display item under the group as processed, at any nesting depth.
	 */
	private void setProcessedNameSet(Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (idgc instanceof Displayitem) {
				Displayitem ditem_ = (Displayitem) idgc;
				this.processedNameSet.add(ditem_.getName());
			} else if (idgc instanceof Displayitemgroup) {
				Displayitemgroup ditemg_ = (Displayitemgroup) idgc;
				setProcessedNameSet(ditemg_);
			}
		}
	}

	/**
	 * Passing -1 leaves the base unscaled.
	 */
	private String calcSeparateValue(final String base, final String label, final String content) {
		return calcSeparateValue(base, label, content, -1);
	}

	/**
	 * Turns one column share (base) into two tracks, label then content. A restElementNum above 1
	 * divides the base evenly. A missing content width becomes the remainder of 100 when the label
	 * is a percentage, otherwise 1fr. With a percentage base, percentage parts become base times
	 * part over 100 and pixel parts pass through: base "60%", label "30%" and no content give "18%
	 * 42%", while label "120" gives "120px 1fr".
	 */
	private String calcSeparateValue(String base, String label, String content, int restElementNum) {

		boolean isBaseRatioValue = false;
		boolean isLabelRatioValue = false;
		boolean isContentRatioValue = false;

		StringBuilder sb = new StringBuilder();

		if (base.endsWith("%")) {
			base = base.substring(0, base.length() - 1);
			isBaseRatioValue = true;
		}
		double base_v = NumberUtils.toDouble(base);

		if (restElementNum > 1) {
			base_v /= restElementNum;
		}

		if (label.endsWith("%")) {
			label = label.substring(0, label.length() - 1);
			isLabelRatioValue = true;
		}
		double label_v = NumberUtils.toDouble(label);

		double content_v = 0.0;
		if (content == null) {
			if (isLabelRatioValue) {
				content_v = 100.0 - label_v;
				isContentRatioValue = true;
			} else {
				// A negative value marks a 1fr track in the output branches below.
				content_v = -1; // 1fr
			}
		} else {
			if (content.endsWith("%")) {
				content = content.substring(0, content.length() - 1);
				isContentRatioValue = true;
			}
			content_v = NumberUtils.toDouble(content);
		}

		if (isBaseRatioValue) {
			if (isLabelRatioValue) {
				double value = base_v * (label_v / 100.0);
				sb.append(nf.format(value)).append("%");
			} else {
				// String.valueOf gives 120.0 for whole numbers; the .0 is cut so the output reads
				// 120px.
				String tmp = String.valueOf(label_v);
				if (tmp.endsWith(".0")) {
					tmp = tmp.substring(0, tmp.length() - ".0".length());
				}
				sb.append(tmp).append("px");
			}
			sb.append(" ");
			if (isContentRatioValue) {
				double value = base_v * (content_v / 100.0);
				sb.append(nf.format(value)).append("%");
			} else {
				if (content_v < 0.0) {
					sb.append("1fr");
				} else {
					String tmp = String.valueOf(content_v);
					if (tmp.endsWith(".0")) {
						tmp = tmp.substring(0, tmp.length() - ".0".length());
					}
					sb.append(tmp).append("px");
				}
			}
		} else {
			// With a base that is not a percentage, percentage parts are multiplied by the base
			// without dividing by 100 and are written without a unit.
			if (isLabelRatioValue) {
				double value = base_v * label_v;
				sb.append(nf.format(value));
			} else {
				String tmp = String.valueOf(label_v);
				if (tmp.endsWith(".0")) {
					tmp = tmp.substring(0, tmp.length() - ".0".length());
				}
				sb.append(tmp).append("px");
			}
			sb.append(" ");
			if (isContentRatioValue) {
				double value = base_v * content_v;
				sb.append(nf.format(value));
			} else {
				if (content_v < 0.0) {
					sb.append("1fr");
				} else {
					String tmp = String.valueOf(content_v);
					if (tmp.endsWith(".0")) {
						tmp = tmp.substring(0, tmp.length() - ".0".length());
					}
					sb.append(tmp).append("px");
				}
			}
		}

		return sb.toString();

	} // EndOf calcSeparateValue()

	public Integer getCurrentMain() {
		return this.currentMain;
	} // EndOf getCurrentMain()

	/**
	 * Hands out the next main index and makes it current; mainMap itself is only filled by
	 * addMain.
	 */
	public Integer createNewMain() {
		this.mainCounter++;
		this.currentMain = Integer.valueOf(this.mainCounter);
		return Integer.valueOf(this.mainCounter);
	} // EndOf createNewMain()

	/**
	 * Stores the same padding and white background for every main index. A repeated index is
	 * reported on stderr and replaces the earlier entry.
	 */
	public void addMain(Integer index, String content) {

		Map<String, String> map = new TreeMap<String, String>();
		map.put("padding", "0px");
		map.put("background-color", "white");

		if (this.mainMap.containsKey(index)) {
			System.err.println("[CSSGridLayout ERROR] Duplicate index " + index + " in mainMap !");
		}
		this.mainMap.put(index, map);

	} // EndOf addMain()

	/**
	 * Writes the rule for a label cell in grid column 1 and advances the column slot, so widths
	 * moved from this label and from the following addContent land in the same #separateN entry.
	 * If no layout has been created yet, a warning is printed and the slot starts at 0.
	 */
	public void addLabel(Displayitem ditem, String name, String content) {

		if (this.currentDisplayitemIndex == null) {
			System.err.println("[CSSGridLayout WARN] do not call createNewLayout, id=" + id + ",name=" + name + ",content=" + content);
			this.currentDisplayitemIndex = -1;
		}
		this.currentDisplayitemIndex++;

		Map<String, String> map = new TreeMap<String, String>();
		map.put("-ms-grid-column", "1");
		map.put("-ms-grid-column-span", "1");
		map.put("-ms-grid-row", "1");

		this.csscontent.append(this.add(ditem, "#" + name, content, map));

	} // EndOf addLabel()

	/**
	 * Writes the rule for a content cell in grid column 2 without advancing the slot. The item is
	 * marked processed only after its rule is written, so its own width is still moved; a later
	 * call for the same name has its width emitted normally.
	 */
	public void addContent(Displayitem ditem, String name, String content) {

		Map<String, String> map = new TreeMap<String, String>();
		map.put("-ms-grid-column", "2");
		map.put("-ms-grid-column-span", "1");
		map.put("-ms-grid-row", "1");

		this.csscontent.append(this.add(ditem, "#" + name, content, map));

		this.processedNameSet.add(ditem.getName());

	} // EndOf addContent()

	/**
	 * Writes a container rule from a property map in sorted key order and skips # keys. A
	 * grid-template-columns key is replaced by the ## value or, failing that, by a value built
	 * from the #column and #separate entries, and is written as both grid-template-columns and
	 * -ms-grid-columns.
	 */
	public String addContainer(String name, Map<String, String> map) {

		String head = StringUtil.replaceAll(name, "$", "\\$");

		StringBuilder sb = new StringBuilder();
		sb.append(head).append(" {").append(CR);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String k = entry.getKey();
			String v = entry.getValue();
			// A grid display also gets display:-ms-grid; the generic line below still writes
			// display:grid after it.
			if (k.equals("display") && v.equals("grid")) {
				sb.append("    ").append("display:-ms-grid;").append(CR);
			}
			if (k.equals("grid-template-columns")) {
				// an explicitly set value wins over one built from the separate entries
				v = map.get("##grid-template-columns");
				if (StringUtils.isBlank(v)) {
					v = createGridTemplateColumnsFromSeparate(map);
				}
				// When no column list can be formed, an empty rule is returned and the properties
				// already collected, such as display, which sorts before this key, are dropped.
				if (StringUtils.isBlank(v)) {
					return head + " {" + CR + "}" + CR;
				}
				sb.append("    ").append("grid-template-columns:").append(v).append(";").append(CR);
				sb.append("    ").append("-ms-grid-columns:").append(v).append(";").append(CR);
				continue;
			}
			if (k.startsWith("#")) {
				continue; //// Special, do not use.
			}
			sb.append("    ").append(k).append(":").append(v).append(";").append(CR);
		}
		sb.append("}").append(CR);

		return sb.toString();

	} // EndOf addContainer()

	/**
	 * Writes one item rule from an attribute-like string such as width=120 style="color:red",
	 * merged into the given map, which is modified in place. The first = of a token ends the key
	 * and a space always ends the value. Surrounding quotes are stripped, a style token becomes
	 * the property named before its first colon, and a repeated key is joined to the old value
	 * with a semicolon.
	 */
	private String add(Displayitem ditem, String name, String content, Map<String, String> map) {

		// ****** 1st : Setup content ******
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtil.replaceAll(name, "$", "\\$")).append(" {").append(CR);

		// ****** 2nd : analyze content ******
		String key = null;
		StringBuilder buf = new StringBuilder();

		for (int i = 0, length = content.length(); i < length; i++) {

			char ch = content.charAt(i);
			if (ch == '=' && key == null) {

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
						key = value.substring(0, ptr);
						value = value.substring(ptr + 1);
					}

					if (map.containsKey(key)) {
						String o_value = map.get(key);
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

		} // EndOf for:content

		// The last pair has no trailing space, so it is flushed here under the same rules.
		if (key != null && buf.length() > 0) {
			String value = buf.toString();
			if (value.charAt(0) == '"') {
				value = value.substring(1);
			}
			if (value.charAt(value.length() - 1) == '"') {
				value = value.substring(0, value.length() - 1);
			}

			if ("style".equals(key)) {
				int ptr = value.indexOf(":");
				key = value.substring(0, ptr);
				value = value.substring(ptr + 1);
			}

			if (map.containsKey(key)) {
				String o_value = map.get(key);
				if (!o_value.endsWith(";")) {
					o_value = o_value + ";";
				}
				map.put(key, o_value + value);
			} else {
				map.put(key, value);
			}
		}

		// A #column key in the item's map sends its width to the layout's #column list instead of
		// its #separateN slot.
		boolean isColumn = map.containsKey("#column");

		// ****** 3rd : add ******
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String k = entry.getKey();
			String v = entry.getValue();
			if (k.equals("class") || k.equals("valign")) {
				continue; // dont use this parameters.
			}
			if (k.equals("align")) {
				continue;
			}
			// The width of an item not yet processed is moved to the current layout and not
			// written to the item rule. Widths in one slot are joined with spaces; e.g. separate
			// 60%, then label 30%, then content 70% give "60% 30% 70%".
			if (k.equals("width") && currentLayout != null && ditem != null) {

				if (!this.processedNameSet.contains(ditem.getName())) {
					Map<String, String> lm = this.layoutMap.get(this.currentLayout);
					if (lm != null) {
						if (isColumn) {
							String sepcolumn = StringUtils.defaultString(lm.get("#column"), "");
							if (StringUtils.isBlank(sepcolumn)) {
								sepcolumn = v;
							} else {
								sepcolumn = sepcolumn + " " + v;
							}
							lm.put("#column", sepcolumn);
						} else {
							String separate = StringUtils.defaultString(lm.get("#separate" + this.currentDisplayitemIndex), "");
							if (StringUtils.isBlank(separate)) {
								separate = v;
							} else {
								separate = separate + " " + v;
							}
							lm.put("#separate" + this.currentDisplayitemIndex, separate);
						}
						continue;
					}
				}

				// For a processed item whose selector begins with #label_, the width sets the
				// layout columns only when none are fixed yet. A value p% becomes "p% (100-p)%",
				// so 30% gives "30% 70%"; a pixel width leaves an empty value. In both cases the
				// width is not written to the rule.
				if (name.startsWith("#label_")) {
					Map<String, String> lm = this.layoutMap.get(this.currentLayout);
					if (lm != null) {
						String v_ = lm.get("##grid-template-columns");
						if (StringUtils.isBlank(v_)) {
							StringBuilder sb0 = new StringBuilder();
							boolean isRatioValue = false;
							if (v.endsWith("%")) {
								v = v.substring(0, v.length() - 1);
								isRatioValue = true;
							}
							double label_v = NumberUtils.toDouble(v);
							if (isRatioValue) {
								sb0.append(nf.format(label_v)).append("%");
								double rest = 100.0 - label_v;
								sb0.append(" ").append(nf.format(rest)).append("%");
							}
							lm.put("##grid-template-columns", sb0.toString());
						}
					}
					continue;
				}

			}
			if (k.startsWith("#")) {
				// #ThFlag1 becomes a 1px left margin; all other # keys are dropped.
				if (k.equals("#ThFlag1")) {
					sb.append("    ").append("margin-left:1px;").append(CR);
				}
				continue; //// Special, do not use.
			}
			// Bracketed widths such as [40%] affect the grid only through #separate entries, where
			// createGridTemplateColumnsFromSeparate reads them.
			if (k.equals("width") && v.startsWith("[") && v.endsWith("]")) {
				continue; // Special, do not use. [???] is dummy value.
			}
			sb.append("    ").append(k).append(":").append(v).append(";").append(CR);
		}
		sb.append("}").append(CR);

		return sb.toString();

	} // EndOf add()

	/**
	 * Orders #separate keys by numeric suffix: a shorter digit suffix sorts first, and equal
	 * lengths fall back to string order, which for digits is numeric order. All other keys keep
	 * plain string order.
	 */
	private static int compareLayoutKeys(String a, String b) {
		String p = "#separate";
		if (a.startsWith(p) && b.startsWith(p)) {
			String na = a.substring(p.length());
			String nb = b.substring(p.length());
			if (NumberUtils.isDigits(na) && NumberUtils.isDigits(nb) && na.length() != nb.length()) {
				return Integer.compare(na.length(), nb.length());
			}
		}
		return a.compareTo(b);
	}

	// Builds the grid-template-columns value from the #column / #separateN entries.
	private String createGridTemplateColumnsFromSeparate(Map<String, String> lm) {

		StringBuilder sb = new StringBuilder();

		// A #column list with at least two tracks is used verbatim.
		boolean isColumn = lm.get("#column") != null;
		if (isColumn) {
			String v = lm.get("#column");
			String[] tokens = v.split(" ");
			if (tokens.length > 1) {
				sb.append(v);
				return sb.toString();
			}
		}

		int restElementNum = 1;
		double restRange = 1.0;

		boolean asIsLayout = false;
		int singleValueCount = 0;
		int separateKeyCount = 0;

		// Keys are visited with #separate entries in numeric order, so "#separate2" comes before "#separate10".
		Map<String, String> sorted = new TreeMap<String, String>(CSSGridLayout::compareLayoutKeys);
		sorted.putAll(lm);
		lm = sorted;
		for (String k : lm.keySet()) {
			if (k.startsWith("#separate")) {
				separateKeyCount++;

				String v = StringUtils.defaultString(lm.get(k), "");
				String[] tokens = v.split(" ");
				int index = tokens.length;
				if (index == 1) {
					singleValueCount++;
				}
			}
		}

		// When a layout has several #separate slots and each holds exactly one token, the tokens
		// are treated as finished track sizes and joined as they are.
		if (separateKeyCount > 1 && separateKeyCount == singleValueCount) {
			asIsLayout = true;
		}

		for (String k : lm.keySet()) {
			if (!k.startsWith("#separate")) {
				continue;
			}

			String v = StringUtils.defaultString(lm.get(k), "");
			String[] tokens = v.split(" ");
			int index = tokens.length;

			// A value made only of spaces splits into no tokens; a warning is printed and no track
			// is added.
			if (index == 0) {
				System.out.println("[WARN] index iz zero. " + lm);
			} else if (index == 1) {
				// single value: either a bracketed width such as [123px] or [50%], or a plain width
				if (isColumn || asIsLayout) {
					sb.append(tokens[0]).append(" ");
				} else {

					String label = tokens[0];
					// A bracketed percentage claims that share of the row and spreads the rest
					// over the #separate slots after it; e.g. [40%] followed by two slots gives
					// restRange 0.6 and restElementNum 2.
					if (label.charAt(0) == '[') {

						label = label.substring(1, label.length() - 1);

						boolean isLabelRatioValue = false;

						if (label.endsWith("%")) {
							label = label.substring(0, label.length() - 1);
							isLabelRatioValue = true;
						}
						double label_v = NumberUtils.toDouble(label);

						if (isLabelRatioValue) {
							sb.append(nf.format(label_v)).append("%");
							restRange = 1.0 - label_v / 100.0;

							int _count = -1;
							for (String _k : lm.keySet()) {
								if (_k.equals(k)) {
									_count = 0;
								} else if (_count >= 0) {
									if (_k.startsWith("#separate")) {
										_count++;
									}
								}
							}
							restElementNum = _count > 0 ? _count : 1;
						} else {
							String tmp = String.valueOf(label_v);
							if (tmp.endsWith(".0")) {
								tmp = tmp.substring(0, tmp.length() - ".0".length());
							}
							sb.append(tmp).append("px");
						}
						sb.append(" ");

					} else {

						boolean isLabelRatioValue = false;
						if (label.endsWith("%")) {
							label = label.substring(0, label.length() - 1);
							isLabelRatioValue = true;
						}
						double label_v = NumberUtils.toDouble(label);

						double content_v = 0.0;
						boolean isContentRatioValue = false;
						if (isLabelRatioValue) {
							content_v = 100.0 - label_v;
							isContentRatioValue = true;
						} else {
							content_v = -1; // 1fr
						}

						// After a bracketed percentage, both tracks are scaled to this slot's
						// share; e.g. 50% with restRange 0.6 over 2 slots becomes "15% 15%".
						if (restRange < 1.0) {
							label_v = label_v * (restRange / restElementNum);
						}

						if (isLabelRatioValue) {
							sb.append(nf.format(label_v)).append("%");
						} else {
							String tmp = String.valueOf(label_v);
							if (tmp.endsWith(".0")) {
								tmp = tmp.substring(0, tmp.length() - ".0".length());
							}
							sb.append(tmp).append("px");
						}
						sb.append(" ");
						if (restRange < 1.0) {
							content_v = content_v * (restRange / restElementNum);
						}
						if (isContentRatioValue) {
							sb.append(nf.format(content_v)).append("%");
						} else {
							if (content_v < 0.0) {
								sb.append("1fr");
							} else {
								String tmp = String.valueOf(content_v);
								if (tmp.endsWith(".0")) {
									tmp = tmp.substring(0, tmp.length() - ".0".length());
								}
								sb.append(tmp).append("px");
							}
						}
						sb.append(" ");

					} // EndOf if_else

				} // EndOf isColumn or asIsLayout

			} else if (index > 3) {

				// More than three tokens cannot map to base, label and content, so the slot is
				// reported and skipped.
				System.out.println("[WARN] index over 3 " + lm);

			} else {
				// Two or three tokens are base, label and optional content, and restElementNum
				// divides the base; e.g. "20% 30%" after [40%] with two slots gives base 10, then
				// "3% 7%".
				String s = calcSeparateValue(tokens[0], tokens[1], index > 2 ? tokens[2] : null, restElementNum);
				sb.append(s);
				sb.append(" ");
			}

		} // EndOf for:template-columns

		return sb.toString().trim();

	}

	// ----------- EndOf Instance Methods (For StyleSheetManager) -----------

	// ----------- Instance Methods (For StyleSheetManager) -----------
	@Override
	public String process0() {

		// Container rules are built only now, after every add call has filled the layout maps.
		// Each insert goes to the front, so the final order is charset, .main rules, .layout
		// rules, then item rules.
		StringBuilder lsb = new StringBuilder();

		for (Integer index : this.layoutMap.keySet()) {
			Map<String, String> lmap = this.layoutMap.get(index);
			lsb.append(this.addContainer(".layout" + index, lmap));
		}
		this.csscontent.insert(0, lsb.toString());

		StringBuilder msb = new StringBuilder();
		for (Integer index : this.mainMap.keySet()) {
			Map<String, String> mmap = this.mainMap.get(index);
			msb.append(this.addContainer(".main" + index, mmap));
		}
		this.csscontent.insert(0, msb.toString());

		this.csscontent.insert(0, "@charset \"UTF-8\";" + CR);

		return this.csscontent.toString();

	} // EndOf process0()

	// ----------- EndOf Instance Methods (For StyleSheetManager) -----------

} // EndOf CSSGridLayout
