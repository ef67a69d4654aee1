/*
 * Builds Thymeleaf table markup for display item groups that are laid out over several rows,
 * mapping each row's items onto one shared set of column slots. createMultiColumnList gathers the
 * links and display items of each group flagged for multiple layout. createLayoutArray merges
 * those rows into one array where each slot holds a label, a rowspan marker or null. createHeader
 * and createContent then reorder each row's items against that array, filling gaps with empty
 * Displayitem placeholders, and pass them to row-name, template and cell hooks that do nothing in
 * this class. loopCount and size tell createHeader which pass is the first and which is the last.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_multi_base
	extends ThBodyGenerator_show {
	protected Logger logger = LogManager.getLogger(
	    ThBodyGenerator_multi_base.class.getName());

	/**
	 * Prefix of a slot string that reserves a column for an item spanning rows; the rowspan number
	 * follows it, and a labelled item carries it after a "+" (for example
	 * "Name+jshparam_rowspan_2").
	 */
	private static final String ROWSPAN_INNER_ID = "jshparam_rowspan_";

	public ThBodyGenerator_multi_base(Project project, Action action,
	    Presentation presentation, Model pmodel, String idref,
	    Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel,
		    isOutputJSTL, cssLayout);
	}

	/**
	 * Appends one list per group flagged for multiple layout and returns the longest list's
	 * length. Groups without the flag are skipped, and only Link and Displayitem entries are kept
	 * in each list.
	 */
	protected static int createMultiColumnList(Displaymodel displaymodel,
	    List<List<IDisplaymodelChoice>> multiColumnList) {
		int max_column = 0;
		for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
			if (idmc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				if (ditemg.getUseMultipleLayout()) {
					List<IDisplaymodelChoice> _list = new ArrayList<IDisplaymodelChoice>();
					for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
						if (idmgc instanceof Link) {
							Link link = (Link) idmgc;
							_list.add(link);
						} else if (idmgc instanceof Displayitem) {
							Displayitem ditem = (Displayitem) idmgc;
							_list.add(ditem);
						}
					}
					max_column = Math.max(max_column, _list.size());
					multiColumnList.add(_list);
				}
			}
		}
		return max_column;
	}

	/**
	 * Returns null when there are no columns. Otherwise it builds one slot list per row, adds
	 * hidden items to hiddenlist instead of giving them slots, and merges the rows position by
	 * position. For example, rows ["Name", null] and [null, "Age"] merge into ["Name", "Age"].
	 */
	protected String[] createLayoutArray(List<List<IDisplaymodelChoice>> multiColumnList,
	    int maxColumn, List<Displayitem> hiddenlist) {
		if (0 == maxColumn) {
			return null;
		}
		int maxlength = 0;
		boolean isContainer = false;
		boolean hasLabel = false;

		boolean isLabelFoundFirst = true;
		boolean needsBlankAsContainerId = false;

		List<List<String>> tmpLists = new ArrayList<List<String>>();

		for (int i = 0; i < multiColumnList.size(); i++) {
			List<IDisplaymodelChoice> _list = multiColumnList.get(i);
			List<String> tmpList = new ArrayList<String>();
			// Once a container row has a label after its first item, each later row is shifted one
			// slot right to line up under that leading column.
			if (i > 0 && needsBlankAsContainerId) {
				tmpList.add(null);
			}

			for (int j = 0; j < _list.size(); j++) {
				IDisplaymodelChoice idmc = _list.get(j);
				if (idmc instanceof Link) {
					tmpList.add(null);
				} else if (idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem) idmc;
					// isContainer stays true for all later items and rows once any item name has a
					// child part.
					if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
						isContainer = true;
					}
					String _label = _ditem.getLabel();
					if (StringUtils.isNotBlank(_label)) {
						if (j > 0 && isLabelFoundFirst && isContainer) {
							needsBlankAsContainerId = true;
						}
						isLabelFoundFirst = false;
					}
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					} else {
						if (StringUtils.isNotBlank(_label)) {
							if (i == 0) {
								hasLabel = true;
							}
							int rowspan = _ditem.getRowspan();
							if (rowspan > 1) {
								tmpList.add(_label + "+" + ROWSPAN_INNER_ID + "" + rowspan);
							} else {
								tmpList.add(_label);
							}
						} else {
							int rowspan = _ditem.getRowspan();
							if (rowspan > 1) {
								tmpList.add(ROWSPAN_INNER_ID + "" + rowspan);
							} else {
								tmpList.add(null);
							}
						}
						// A colspan of n reserves n-1 extra null slots after the item's own slot,
						// so later items keep their column positions.
						int colspan = _ditem.getColspan();
						if (colspan > 1) {
							while (colspan > 1) {
								tmpList.add(null);
								colspan--;
							}
						}
					}
				}
			}
			maxlength = Math.max(maxlength, tmpList.size());
			tmpLists.add(tmpList);
		}

		// The array is as long as the longest row, counting colspan padding and any leading shift
		// slot.
		String[] layoutArray = new String[maxlength];
		Set<String> alreadyUseLabel = new HashSet<String>();

		for (int i = 0; i < tmpLists.size(); i++) {
			List<String> tmpList = tmpLists.get(i);
			for (int j = 0; j < tmpList.size(); j++) {
				String s = tmpList.get(j);
				// The earliest row to fill a position wins. A label is used at most once, but
				// rowspan markers are not recorded, so the same marker can fill several positions.
				if (s != null && layoutArray[j] == null) {
					if (!alreadyUseLabel.contains(s)) {
						layoutArray[j] = s;
						if (!s.startsWith(ROWSPAN_INNER_ID)) {
							alreadyUseLabel.add(s);
						}
					}
				}
			}
		}
		return layoutArray;
	}

	/**
	 * Same as the full overload with no layout array, so items keep their given order.
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb,
	    int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size) {
		return createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, null);
	}

	/**
	 * Lays out the visible items and, when getParentName finds a name, writes the header. On the
	 * first pass it inserts fsb at insertPoint and writes the container row name, and on every
	 * pass it writes the main row name. On the last pass (loopCount == size - 1) it writes the
	 * closing template and returns true.
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb,
	    int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size,
	    String[] layoutArray) {
		List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
		int numOfHiddenDisplayitem = 0;
		boolean isOutputBeginForEachElement = false;
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc[i];
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					numOfHiddenDisplayitem++;
				} else {
					processedDisplayitemList.add(ditem);
				}
			}
		}

		Displayitem[] ditems = createLayoutedDisplayitemArray(processedDisplayitemList, layoutArray, loopCount);
		String parentname = getParentName(ditems);
		if (parentname != null) {
			if (loopCount == 0) {
				sb.insert(insertPoint, fsb.toString());
				gDisplayRowNameContainer(sb, pimc, ditems, displaymodel, parentname);
			}
			gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);

			if (loopCount == (size - 1)) {
				gTemplate2(sb, parentname);
				isOutputBeginForEachElement = true;
			}
		} else {
			// idmc.length also counts Links, so the error is logged unless every entry is a hidden
			// Displayitem.
			if (idmc.length != numOfHiddenDisplayitem) {
				Object[] o = new Object[1];
				o[0] = pmodel.getId();
				logger.error(rman.getValue(
				    "jsp.layout.container.multicolumn", o));
			}
		}

		return isOutputBeginForEachElement;
	}

	/**
	 * Returns the items unchanged when layoutArray is null, or when its length equals the item
	 * count and at least one slot is set.
	 */
	protected Displayitem[] createLayoutedDisplayitemArray(List<Displayitem> processedDisplayitemList,
	    String[] layoutArray, int loopCount) {
		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);
		List<Displayitem> tlist = new ArrayList<Displayitem>();
		// With no slot set, items keep their order and empty placeholders pad the columns. For
		// example, a length of 4 and colspans 2 and 1 give tsize 3, so one placeholder is added.
		if (layoutArray != null && isNullLayout(layoutArray)) {
			tlist.addAll(Arrays.asList(ditems));
			int tsize = 0;
			for (Displayitem _ditem : ditems) {
				if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
					int colspan = _ditem.getColspan();
					if (colspan > 1) {
						tsize += colspan;
					} else {
						tsize++;
					}
				}
			}
			if (tsize < layoutArray.length) {
				for (int i = 0; i < (layoutArray.length - tsize); i++) {
					tlist.add(new Displayitem());
				}
			}
			ditems = tlist.toArray(new Displayitem[0]);
		} else if (layoutArray != null && layoutArray.length != ditems.length) {
			// k points at the next unplaced item. i walks the layout slots and jumps past the
			// extra slots a colspan covers.
			int k = 0;
			for (int i = 0; i < layoutArray.length; i++) {
				String linfo = layoutArray[i];
				if (linfo == null) {
					if (k < ditems.length) {
						// A null slot takes the next item only if it has no label. A labelled item
						// there gets a placeholder instead, so that it can be placed under its own
						// label slot.
						if (StringUtils.isEmpty(ditems[k].getLabel())) {
							tlist.add(ditems[k]);
							if (ditems[k].getColspan() > 0) {
								i += (ditems[k].getColspan() - 1);
							}
						} else {
							tlist.add(new Displayitem());
						}
					}
					++k;
				} else {
					if (linfo.startsWith(ROWSPAN_INNER_ID)) {
						if (k < ditems.length) {
							if (ditems[k].getRowspan() > 0) {
								tlist.add(ditems[k++]);
							}
						}
					} else {
						// The "+" suffix is stripped so that the label can be compared with item
						// labels.
						int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
						if (p > 0) {
							linfo = linfo.substring(0, p);
						}
						// The search restarts from the first item. Afterwards k is one past the
						// matched item, or the item count if nothing matched, so a following null
						// slot continues from there.
						k = 0;
						label: for (Displayitem _ditem : ditems) {
							k++;
							if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
								boolean existFlag = false;
								for (Displayitem __ditem : tlist) {
									// Items are compared by name, so an item already placed is not
									// added twice for a repeated label.
									if (__ditem.getName() != null && __ditem.getName().equals(_ditem.getName())) {
										existFlag = true;
										break;
									}
								}
								if (!existFlag) {
									// A placeholder goes first only for a blank label in the first
									// slot on a later pass.
									if (tlist.size() == 0 && loopCount > 0 && p < 0 && i == 0 && StringUtils.isBlank(linfo)) {
										tlist.add(new Displayitem());
									}
									tlist.add(_ditem);
									if (_ditem.getColspan() > 0) {
										i += (_ditem.getColspan() - 1);
									}
									break label;
								}
							}
						}
					}
				}
			}
			ditems = tlist.toArray(new Displayitem[0]);
		}
		return ditems;
	}

	/**
	 * True when no slot holds non-blank text, including an empty array or one that is all null.
	 */
	private boolean isNullLayout(String[] layoutArray) {


		boolean isDefinedLayout = false;
		for (String s : layoutArray) {
			if (StringUtils.isNotBlank(s)) {
				isDefinedLayout = true;
				break;
			}
		}

		return !isDefinedLayout;
	}

	/**
	 * Same as the full overload with no layout array.
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb,
	    IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size) {
		return createContent(idmc, sb, pimc, attrMap, loopCount, size, null);
	}

	/**
	 * Reorders the choices by the layout, lets createContent0 fill the item list and cell markup,
	 * and wraps the cells in a row whose class alternates with iterStat.odd. That row is appended
	 * only when a parent name exists and tplman is null. The parent name, possibly null, is
	 * returned either way.
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb,
	    IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size,
	    String[] layoutArray) {
		idmc = createLayoutedDisplayitemChoiceArray(idmc, layoutArray, loopCount);
		List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
		StringBuilder tb0 = new StringBuilder();
		createContent0(idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);
		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);

		String parentname = getParentName(ditems);
		if (parentname != null && tplman == null) {
			boolean usePreElement = false;
			for (Displayitem ditem : ditems) {
				if (ditem.getUsePreTag() == true) {
					usePreElement = true;
					break;
				}
			}

			sb.append("<tr th:class=\"${iterStat.odd ? 'display_field_center' : 'display_field2_center'}\">").append(tb0.toString()).append("</tr>");
		}
		return parentname;
	}

	protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(IDisplaymodelChoice[] idmc,
	    String[] layoutArray, int loopCount) {
		// Links always count as visible here. Hidden items are held back and appended after the
		// visible ones, so they never take a layout slot.
		List<IDisplaymodelChoice> hiddenlist = new ArrayList<IDisplaymodelChoice>();
		if (layoutArray != null) {
			List<IDisplaymodelChoice> tlist = new ArrayList<IDisplaymodelChoice>();
			for (IDisplaymodelChoice _item : idmc) {
				if (_item instanceof Link) {
					tlist.add(_item);
				} else if (_item instanceof Displayitem) {
					Displayitem _ditem = (Displayitem) _item;
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					} else {
						tlist.add(_item);
					}
				}
			}
			// When the slot count equals the visible count, the visible order is kept as is.
			if (layoutArray.length == tlist.size()) {
				tlist.addAll(hiddenlist);
				idmc = tlist.toArray(new IDisplaymodelChoice[0]);
			} else {
				List<IDisplaymodelChoice> tlist2 = new ArrayList<IDisplaymodelChoice>();
				if (isNullLayout(layoutArray)) {
					// The original array already includes hidden items in place, so hiddenlist is
					// not appended again in this branch.
					tlist2.addAll(Arrays.asList(idmc));
					int tsize = 0;
					for (IDisplaymodelChoice imc : idmc) {
						if (imc instanceof Displayitem) {
							Displayitem _ditem = (Displayitem) imc;
							if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
								int colspan = _ditem.getColspan();
								if (colspan > 0) {
									tsize += colspan;
								} else {
									tsize++;
								}
							}
						}
					}
					if (tsize < layoutArray.length) {
						for (int i = 0; i < (layoutArray.length - tsize); i++) {
							tlist2.add(new Displayitem());
						}
					}

				} else {
					IDisplaymodelChoice[] ditems = tlist.toArray(new IDisplaymodelChoice[0]);
					for (int i = 0, k = 0; i < layoutArray.length; i++) {
						String linfo = layoutArray[i];
						if (linfo == null) {
							if (k < tlist.size()) {
								// A Link at position k in a null slot adds nothing but still
								// advances k.
								IDisplaymodelChoice imc = tlist.get(k);
								if (imc instanceof Displayitem) {
									Displayitem _ditem = (Displayitem) imc;
									if (StringUtils.isEmpty(_ditem.getLabel())) {
										tlist2.add(_ditem);
										if (_ditem.getColspan() > 0) {
											i += (_ditem.getColspan() - 1);
										}
									} else {
										tlist2.add(new Displayitem());
									}
								}
							}
							++k;
						} else {
							if (linfo.startsWith(ROWSPAN_INNER_ID)) {
								// A rowspan slot takes the next entry only when it is a
								// Displayitem with a positive rowspan; otherwise the slot is left
								// empty and k is unchanged.
								if (k < tlist.size() && ditems[k] instanceof Displayitem && ((Displayitem) ditems[k]).getRowspan() > 0) {
									tlist2.add(ditems[k++]);
								}
							} else {
								int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
								if (p > 0) {
									linfo = linfo.substring(0, p);
								}
								k = 0;
								label: for (IDisplaymodelChoice _item : tlist) {
									k++;
									// Links never match a label slot. They are only counted so
									// that k stays aligned with tlist.
									if (_item instanceof Link) {
									} else if (_item instanceof Displayitem) {
										Displayitem _ditem = (Displayitem) _item;
										if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
											boolean existFlag = false;
											for (IDisplaymodelChoice __idc : tlist2) {
												if (__idc instanceof Displayitem) {
													Displayitem __ditem = (Displayitem) __idc;
													if (__ditem.getName() != null && __ditem.getName().equals(_ditem.getName())) {
														existFlag = true;
														break;
													}
												}
											}
											if (!existFlag) {
												tlist2.add(_ditem);
												if (_ditem.getColspan() > 0) {
													i += (_ditem.getColspan() - 1);
												}
												break label;
											}
										}
									}
								}
							}
						}
					}
					tlist2.addAll(hiddenlist);
				}
				idmc = tlist2.toArray(new IDisplaymodelChoice[0]);
			}
		}
		return idmc;

	}

	/**
	 * Does nothing in this class.
	 */
	protected void setContainer2Request4getControlTypeMethod(String parentname,
	    StringBuilder sb) {
	}

	/**
	 * Does nothing in this class. It is called on every header pass that has a parent name.
	 */
	protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems,
	    Displaymodel displaymodel, String elementname) {
	}

	/**
	 * Does nothing in this class. It is called only on the first header pass.
	 */
	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc,
	    Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
	}

	/**
	 * Does nothing in this class. It is called only on the last header pass.
	 */
	protected void gTemplate2(StringBuilder sb, String elementname) {
	}

	/**
	 * Does nothing in this class, so createContent finds no items and appends no row unless this
	 * is overridden.
	 */
	protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb,
	    IModelChoice[] pimc, Map<String, Object> attrMap,
	    List<Displayitem> processedDisplayitemList,
	    StringBuilder tb0) {
	}

	/**
	 * Returns the n-th "/"-separated token of a bracketed value, for example "b" for "[a/b/c]"
	 * with n = 1. A value without brackets, without a slash after its first character, or with too
	 * few tokens gives the untrimmed original when isLast is true, and "" otherwise. Null input
	 * gives null.
	 */
	protected String getNthValue(String s, int n, boolean isLast) {
		if (s == null) {
			return null;
		}
		String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
		if (v != null && v.length() > 0 && v.charAt(0) == '['
		    && v.charAt(v.length() - 1) == ']') {
			String content = v.substring(1, v.length() - 1);
			int ptr = content.indexOf("/");
			if (ptr > 0) {
				// split drops trailing empty tokens, so "[a/]" gives a single token.
				String[] tokens = content.split("/");
				if (tokens.length > n) {
					return tokens[n];
				}
			}
		}
		if (isLast) {
			return s;
		} else {
			return "";
		}
	}


	/**
	 * Writes output only when forced or when tplman is null.
	 */
	@Override
	protected void gFinishElement(StringBuilder sb,
	    Displayitem ditem,
	    Map<String, Object> attrMap,
	    boolean isForceOutputFlag) {
		if (isForceOutputFlag || tplman == null) {
			sb.append(comment("gFinishElement"));
			// The flag is removed after the div is closed, so one setting closes exactly one
			// column div.
			if (attrMap.get("#needsColumnClose") != null) {
				sb.append("<!-- BACK_INDENT -->");
				sb.append("</div");
				if (csslayoutdebug) {
					sb.append(" needsColumnClose");
				}
				sb.append(">");
				attrMap.remove("#needsColumnClose");
			}
		}
	}

}
