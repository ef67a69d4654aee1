/*
 * Prepares multi-row, multi-column JSP bodies from a display model. createMultiColumnList turns
 * each multiple-layout display item group into one row of links and display items.
 * createLayoutArray merges those rows into a single array of column keys (label, rowspan marker or
 * null) and collects the hidden items. createHeader and createContent reorder one row's items to
 * fit that array, then pass them to the hooks gDisplayRowNameContainer, gDisplayRowNameMain,
 * gTemplate2 and createContent0, which do nothing in this class. The loopCount and size arguments
 * tell each call which row it is handling, so header output differs for the first and last rows.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

/**
 * 複数項目表示ボディジェネレータの基底クラス
 *
 *
 */
public class JspBodyGenerator_multi_base extends JspBodyGenerator_show {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_multi_base.class.getName());

	public JspBodyGenerator_multi_base(Project aProject, Action daction, Presentation apresentation, Model pmodel, String displaymodelId, Displaymodel displaymodel, boolean isOutputJSTL) {
		super(aProject, daction, apresentation, pmodel, displaymodelId, displaymodel, isOutputJSTL);
	}

	/**
	 * Appends to multiColumnList one list for each display item group whose multiple-layout flag
	 * is set, holding that group's links and display items in order; other content is skipped.
	 * Returns the size of the longest list, so groups of 3 and 5 entries give 5, and 0 when no
	 * group qualifies.
	 */
	protected static int createMultiColumnList(Displaymodel displaymodel, List<List<IDisplaymodelChoice>> multiColumnList) {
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

	// Rowspan array definition inner id
	private static final String ROWSPAN_INNER_ID = "jshparam_rowspan_"; //$NON-NLS-1$

	/**
	 * complemental map for multirow alignment.
	 *
	 * @param multiColumnList
	 * @param maxColumn
	 * @param hiddenlist
	 * @return ex)[null,"SNLB_4-3-1","SNLB_4-3-1","SNLB_4-3-2",null,"SNLB_4-3-3","SNLB_4-3-3","SNLB_4-3-4",null,"SNLB_4-3-5","SNLB_4-3-5","SNLB_4-3-6","SNLB_4-2-1+jshparam_rowspan_2"]
	 */
	protected String[] createLayoutArray(List<List<IDisplaymodelChoice>> multiColumnList, int maxColumn, List<Displayitem> hiddenlist) {
		// With no columns the result is null, which the layout overloads below treat as no layout,
		// leaving item order unchanged.
		if (maxColumn == 0) {
			return null;
		} else {
			int maxlength = 0;
			boolean isContainer = false;
			boolean hasLabel = false;
			boolean isLabelFoundFirst = true;
			boolean needsBlankAsContainerId = false;
			List<List<String>> tmpLists = new ArrayList<List<String>>();
			// First pass: one string list per row. Each entry is a label (plus
			// "+jshparam_rowspan_N" when rowspan exceeds 1), a bare rowspan marker for an
			// unlabelled spanning item, or null for a link or an unlabelled cell. Hidden items
			// take no column and go to hiddenlist instead.
			for (int i = 0; i < multiColumnList.size(); i++) {
				List<IDisplaymodelChoice> _list = multiColumnList.get(i);
				List<String> tmpList = new ArrayList<String>();
				// Once the flag is set, every later row begins with an extra null, which shifts
				// its cells one column to the right.
				if (i > 0 && needsBlankAsContainerId) {
					tmpList.add(null);
				}
				for (int j = 0; j < _list.size(); j++) {
					IDisplaymodelChoice idmc = _list.get(j);
					if (idmc instanceof Link) {
						tmpList.add(null);
					} else if (idmc instanceof Displayitem) {
						Displayitem _ditem = (Displayitem) idmc;
						if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
							isContainer = true;
						}
						String _label = _ditem.getLabel();
						if (StringUtils.isNotBlank(_label)) {
							// Only the first labelled item of the whole model can set the flag. It
							// does so only when that item is not first in its row and an item with
							// a child part came before it or is that item.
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
									tmpList.add(_label + "+" + ROWSPAN_INNER_ID + rowspan);
								} else {
									tmpList.add(_label);
								}
							} else {
								int rowspan = _ditem.getRowspan();
								if (rowspan > 1) {
									tmpList.add(ROWSPAN_INNER_ID + rowspan);
								} else {
									tmpList.add(null);
								}
							}
							int colspan = _ditem.getColspan();
							// An item spanning several columns reserves its extra columns with
							// nulls: colspan 3 adds two nulls after the item's own entry.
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
			// Second pass: each column takes the first non-null entry found while scanning rows
			// top-down. A label already placed in an earlier column is not placed again, while
			// rowspan markers may repeat. Rows [null,A] and [A,B] give [null,A]: row two's A is
			// already used, and column 1 is already taken.
			String[] layoutArray = new String[maxlength];
			java.util.Set<String> alreadyUseLabel = new java.util.HashSet<String>();
			for (int i = 0; i < tmpLists.size(); i++) {
				List<String> tmpList = tmpLists.get(i);
				for (int j = 0; j < tmpList.size(); j++) {
					String s = tmpList.get(j);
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
	}

	/**
	 * Layout version header creator(no injection version)
	 *
	 * @param idmc
	 * @param sb
	 * @param insertPoint
	 * @param fsb
	 * @param pimc
	 * @param loopCount
	 * @param size
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size) {
		// Passing a null layout keeps the items in their declared order.
		return createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, null);
	}

	/**
	 * Collects the visible display items (links are ignored and hidden items only counted),
	 * arranges them by layoutArray and derives a parent name from them. With a parent name, the
	 * first row inserts fsb and calls the container hook, every row calls the main hook, and the
	 * last row calls gTemplate2 and returns true; when size is 1, all three happen in one call.
	 * Without a parent name, an error is logged unless every entry was hidden, so a row of links
	 * alone also logs.
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size, String[] layoutArray)
	{
		List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
		int numOfHiddenDisplayitem = 0;
		boolean isOutputBeginForEachElement = false;
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc[i];
				if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					processedDisplayitemList.add(ditem);
				} else {
					numOfHiddenDisplayitem++;
				}
			}
		}
		Displayitem[] ditems = createLayoutedDisplayitemArray(processedDisplayitemList, layoutArray, loopCount);
		String parentname = getParentName(ditems);
		if (parentname != null) {
			if (loopCount == 0) {
				// insertPoint must lie within sb's current length, or StringBuilder.insert throws.
				sb.insert(insertPoint, fsb.toString());
				gDisplayRowNameContainer(sb, pimc, ditems, displaymodel, parentname);
			}
			gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);
			if (loopCount == size - 1) {
				gTemplate2(sb, parentname);
				isOutputBeginForEachElement = true;
			}
		} else {
			if (idmc.length != numOfHiddenDisplayitem) {
				Object[] o = { pmodel.getId() };
				logger.error(rman.getValue("jsp.layout.container.multicolumn", o));
			}
		}
		return isOutputBeginForEachElement;
	}

	/**
	 * Returns the visible items unchanged when layoutArray is null or already has one entry per
	 * item. A blank layout keeps the items and pads them with empty Displayitems; otherwise each
	 * layout column is filled from the items as traced below.
	 */
	protected Displayitem[] createLayoutedDisplayitemArray(List<Displayitem> processedDisplayitemList, String[] layoutArray, int loopCount) {
		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);
		java.util.List<Displayitem> tlist = new java.util.ArrayList<Displayitem>();
		if (layoutArray != null && isNullLayout(layoutArray)) {
			tlist.addAll(Arrays.asList(ditems));
			// Each item counts as its colspan when that is above 1, otherwise as 1. For a layout
			// of length 5 and items with colspan 2 and 1, tsize is 3 and two empty items are
			// appended.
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
				for (int i = 0; i < layoutArray.length - tsize; i++) {
					tlist.add(new Displayitem());
				}
			}
			ditems = tlist.toArray(new Displayitem[0]);
		} else if (layoutArray != null && layoutArray.length != ditems.length) {
			int k = 0;
			for (int i = 0; i < layoutArray.length; i++) {
				String linfo = layoutArray[i];
				// A null column takes the item at cursor k if that item is unlabelled, otherwise
				// an empty placeholder; k advances either way, and the item's colspan skips the
				// columns it covers.
				if (linfo == null) {
					if (k < ditems.length) {
						if (StringUtils.isEmpty(ditems[k].getLabel())) {
							tlist.add(ditems[k]);
							if (ditems[k].getColspan() > 0) {
								i += ditems[k].getColspan() - 1;
							}
						} else { // not match, insert dummy
							tlist.add(new Displayitem());
						}
					}
					k++;
				} else {
					// A rowspan column consumes the next item only when that item's rowspan is
					// positive; otherwise the column adds nothing and k stays where it is.
					if (linfo.startsWith(ROWSPAN_INNER_ID)) {
						if (k < ditems.length && ditems[k].getRowspan() > 0) {
							tlist.add(ditems[k++]);
						}
					} else {
						int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
						if (p > 0) {
							linfo = linfo.substring(0, p);
						}
						// The search restarts from the first item. k ends just past the match, or
						// at the item count when nothing matches, so later null columns continue
						// after the matched item.
						k = 0; // refind
						for (Displayitem _ditem : ditems) {
							k++;
							if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
								boolean existFlag = false;
								for (Displayitem __ditem : tlist) {
									// Items are compared by name, so an item whose name is null
									// never counts as already placed.
									if (__ditem.getName() != null && __ditem.getName().equals(_ditem.getName())) {
										existFlag = true;
										break;
									}
								}
								if (!existFlag) {
									if (tlist.size() == 0 && loopCount > 0 && p < 0 && i == 0 && StringUtils.isBlank(linfo)) {
										tlist.add(new Displayitem());
									}
									tlist.add(_ditem);
									if (_ditem.getColspan() > 0) {
										i += _ditem.getColspan() - 1;
									}
									break;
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
	 * True when every entry is null or blank, which includes an empty array.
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
	 * レイアウト指定なしでコンテンツを生成する
	 *
	 * @param idmc
	 * @param sb
	 * @param pimc
	 * @param attrMap
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size) {
		return createContent(idmc, sb, pimc, attrMap, loopCount, size, null);
	}

	/**
	 *
	 * @param idmc
	 * @param sb
	 * @param pimc
	 * @param attrMap
	 * @return 最終コンテナ名、下位のTemplate2生成にそのまま使用可能
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size, String[] layoutArray) {
		// The row is first rearranged to fit layoutArray, and createContent0 then receives
		// processedDisplayitemList and tb0 to fill; it does nothing in this class. tb0 is wrapped
		// in a <tr> only when those items yield a parent name and tplman is null.
		idmc = createLayoutedDisplayitemChoiceArray(idmc, layoutArray, loopCount);
		List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
		StringBuilder tb0 = new StringBuilder();
		createContent0(idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);

		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);
		String parentname = getParentName(ditems);
		if (parentname != null) {
			if (tplman == null) {
				boolean usePreElement = false;
				for (Displayitem ditem : ditems) {
					if (ditem.getUsePreTag()) {
						usePreElement = true;
						break;
					}
				}
				// When any item uses a pre tag, a JSTL choose sets preclass from the parity of
				// __position.index: index 0 gives display_field_prewrap and index 1 gives
				// display_field2_prewrap.
				if (usePreElement) {
					sb.append("<c:choose>");
					sb.append("  <c:when test=\"${__position.index % 2 == 0}\">");
					sb.append("    <c:set var=\"preclass\" value=\"display_field_prewrap\"/>");
					sb.append("  </c:when>");
					sb.append("  <c:otherwise>");
					sb.append("   <c:set var=\"preclass\" value=\"display_field2_prewrap\"/>");
					sb.append("  </c:otherwise>");
					sb.append("</c:choose>");
				}
				String _valueClass = (String) attrMap.get("valueClass");
				// A missing or empty valueClass attribute falls back to a comma-separated pair of
				// classes, which is passed to gExpandAttrMap0 together with the __position.index
				// expression.
				if (_valueClass == null || _valueClass.length() == 0) {
					_valueClass = "display_field_center,display_field2_center";
				}
				gExpandAttrMap0("tr", "class", _valueClass, "__position.index", sb); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sb.append(tb0.toString());
				sb.append("</tr>");
			}
		}
		return parentname;
	}

	/**
	 * Works like createLayoutedDisplayitemArray but over links and display items together, with
	 * hidden items set aside and appended after the arranged ones. A null layout returns idmc
	 * unchanged, and a layout as long as the visible entries keeps their order.
	 */
	protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(IDisplaymodelChoice[] idmc, String[] layoutArray, int loopCount) {
		java.util.List<IDisplaymodelChoice> hiddenlist = new java.util.ArrayList<IDisplaymodelChoice>();
		if (layoutArray != null) {
			java.util.List<IDisplaymodelChoice> tlist = new java.util.ArrayList<IDisplaymodelChoice>();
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
			if (layoutArray.length == tlist.size()) {
				// 残余がいる
				tlist.addAll(hiddenlist);
				idmc = tlist.toArray(new IDisplaymodelChoice[0]);
			} else {
				// tlist.size() != layoutArray.length
				java.util.List<IDisplaymodelChoice> tlist2 = new java.util.ArrayList<IDisplaymodelChoice>();
				// For a blank layout, the original array is kept as is, with hidden items left in
				// place. It is padded with empty Displayitems up to the layout length, counting
				// each visible item's colspan when positive, otherwise 1.
				if (isNullLayout(layoutArray)) { // null loop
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
						for (int i = 0; i < layoutArray.length - tsize; i++) {
							tlist2.add(new Displayitem());
						}
					}
				} else {

					// start: layoutArray.length != tlist.size()
					IDisplaymodelChoice[] ditems = tlist.toArray(new IDisplaymodelChoice[0]);
					int k = 0;
					for (int i = 0; i < layoutArray.length; i++) {
						String linfo = layoutArray[i];
						if (linfo == null) {
							if (k < tlist.size()) {
								// A link at the cursor fills nothing, but k still advances past
								// it.
								IDisplaymodelChoice imc = tlist.get(k);
								if (imc instanceof Displayitem) {
									Displayitem _ditem = (Displayitem) imc;
									if (StringUtils.isEmpty(_ditem.getLabel())) {
										tlist2.add((IDisplaymodelChoice) _ditem);
										if (_ditem.getColspan() > 0) {
											i += _ditem.getColspan() - 1;
										}
									} else {
										tlist2.add(new Displayitem());
									}
								}
							}
							k++;
						} else if (linfo.startsWith(ROWSPAN_INNER_ID)) { // rowspan
							if (k < ditems.length && ditems[k] instanceof Displayitem && ((Displayitem) ditems[k]).getRowspan() > 0) {
								tlist2.add(ditems[k++]);
							}
						} else {
							int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
							if (p > 0) {
								linfo = linfo.substring(0, p);
							}
							// Links are counted by k but never match a label, so the cursor still
							// ends just past the matched item.
							k = 0; // refind
							for (IDisplaymodelChoice _item : tlist) {
								k++;
								if (_item instanceof Link) {
									// not touch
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
												i += _ditem.getColspan() - 1;
											}
											break;
										}
									}
								}
							}
						}
					}
					// 残余がいる
					tlist2.addAll(hiddenlist);
					// end: layoutArray.length != tlist.size()
				}
				idmc = tlist2.toArray(new IDisplaymodelChoice[0]);

			}
		}
		return idmc;
	}

	private Displayitem checkRowspan(int pos, int loopCount) {
		Displayitem ret = null;
		int i = 0;
		for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
			if (idmc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				if (ditemg.getUseMultipleLayout()) {
					if (i < loopCount) {
						int ptr = 0;
						for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
							if (idmgc instanceof Displayitem) {
								Displayitem ditem = (Displayitem) idmgc;
								if (ptr == pos) {
									int rowspan = ditem.getRowspan();
									if (rowspan > 0) {
										if (i + rowspan - 1 >= loopCount) {
											ret = ditem;
											break;
										}
									}
								}
								ptr++;
							}
						}
					}
				}
				i++;
			}
		}
		return ret;
	}

	protected void setContainer2Request4getControlTypeMethod(String parentname, StringBuilder sb) {
		// Writes a request-scoped copy of the container: parentname "rows" yields <c:set
		// var="__rows" value="${rows}" scope="request"/>.
		sb.append("<c:set var=\"__" + parentname + "\" value=\"${");
		sb.append(parentname);
		sb.append("}\" scope=\"request\"/>");
	}

	/**
	 * This and the next three hooks write nothing here. createHeader and createContent call them,
	 * so any row or cell markup must come from an override.
	 */
	protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
	}

	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
	}

	protected void gTemplate2(StringBuilder sb, String elementname) {
	}

	protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
	}

	/**
	 * Returns the n-th slash-separated value of a bracketed list: "[a/b/c]" with n 1 gives "b".
	 * Null input gives null. A non-bracketed value, a list with no slash after its first
	 * character, or an n past the last token gives s itself when isLast, otherwise the empty
	 * string.
	 */
	protected String getNthValue(String s, int n, boolean isLast) {
		if (s == null) {
			return null;
		}
		String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
		if (v != null && v.length() > 0 && v.charAt(0) == '[' && v.charAt(v.length() - 1) == ']') {
			String content = v.substring(1, v.length() - 1);
			int ptr = content.indexOf("/");
			if (ptr > 0) {
				// multi values
				String[] tokens = content.split("/");
				// String.split drops trailing empty tokens, so "[a/b/]" yields only two; tokens
				// are returned untrimmed.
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

}
