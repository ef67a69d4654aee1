/*
 * Builds the column layout for mobile list screens whose display model holds several item groups
 * marked for multiple layout, each group being one row of a table. createMultiColumnList gathers
 * the rows, createLayoutArray turns the first row into a slot template of labels, rowspan markers
 * and nulls, and the two layout methods realign each row's items to that template. checkRowspan is
 * used to leave a cell out when an item from an earlier row still covers it. createHeader and
 * createContent are called once per row with loopCount and size, and the output written only on
 * the first and last row depends on those values.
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
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モバイル用参照系生成用共通処理クラス
 */
public class MobileJspBodyGenerator_multi_base extends MobileJspBodyGenerator_show {

	/**
	 * Instance logger, used by createHeader to report a row whose items yield no parent name.
	 */
	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_multi_base.class.getName());

	/**
	 * Marker prefix placed in layout entries: the bare marker followed by a number means an
	 * unlabelled cell with that rowspan, and a label followed by "+" and the marker means a
	 * labelled cell spanning that many rows.
	 */
	private static final String ROWSPAN_INNER_ID = "jshparam_rowspan_";

	public MobileJspBodyGenerator_multi_base(Project project, Action action, Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, boolean isOutputJSTL) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}

	/**
	 * Fills multiColumnList with one list per Displayitemgroup that has multiple layout turned on,
	 * keeping only its Link and Displayitem children in order; other top-level choices and groups
	 * without the flag are skipped. Returns the largest list size, or 0 when no group qualifies,
	 * which createLayoutArray treats as no layout.
	 */
	protected static int createMultiColumnList(Displaymodel displaymodel,
			List<List<IDisplaymodelChoice>> multiColumnList) {
		int max_column = 0;
		for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
			if (idmc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				if (ditemg.getUseMultipleLayout()) {
					List<IDisplaymodelChoice> _list = new ArrayList<>();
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
	 * Builds the slot template from the first row only; later rows are matched against it. Hidden
	 * items get no slot and go into hiddenlist. Example: first row [item labelled "Name" with
	 * rowspan 2, unlabelled item with colspan 3, Link] gives ["Name+jshparam_rowspan_2", null,
	 * null, null, null]. Returns null when maxColumn is 0.
	 */
	protected static String[] createLayoutArray(List<List<IDisplaymodelChoice>> multiColumnList, int maxColumn,
			List<Displayitem> hiddenlist) {
		String[] layoutArray = null;
		if (maxColumn > 0) {
			List<String> tmpList = new ArrayList<>();
			// maxColumn > 0 implies createMultiColumnList added at least one list, so index 0
			// exists.
			List<IDisplaymodelChoice> _list = multiColumnList.get(0);
			int size = _list.size();
			for (int i = 0; i < size; i++) {
				IDisplaymodelChoice idmc = _list.get(i);
				if (idmc instanceof Link) {
					tmpList.add(null);
				} else if (idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem) idmc;
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					} else {
						String _label = _ditem.getLabel();
						if (StringUtils.isNotBlank(_label)) {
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
						// colspanの場合のnull追加処理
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
			layoutArray = tmpList.toArray(new String[0]);
		}
		return layoutArray;
	}

	/**
	 * Same as the full overload with no layout template, so the visible items keep their given
	 * order.
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb,
			IModelChoice[] pimc, int loopCount, int size) {
		return createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, null);
	}

	/**
	 * Emits header markup for one row: hidden Displayitems are dropped and counted, the rest are
	 * aligned to layoutArray, and getParentName picks the element name. Returns true only when
	 * that name exists and loopCount is size - 1, after gTemplate2 has been written.
	 */
	protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb,
			IModelChoice[] pimc, int loopCount, int size, String[] layoutArray) {
		List<Displayitem> processedDisplayitemList = new ArrayList<>();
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
				// On the first row only, fsb's text is inserted at insertPoint before the
				// container output; insertPoint has to lie within sb's current length or
				// StringBuilder.insert throws.
				sb.insert(insertPoint, fsb.toString());
				gDisplayRowNameContainer(sb, pimc, ditems, displaymodel, parentname);

			}
			gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);
			if (loopCount == size - 1) {
				gTemplate2(sb, parentname);
				isOutputBeginForEachElement = true;
			}
		} else {
			// Logged when no parent name is found and at least one entry is not a hidden
			// Displayitem; idmc.length also counts Links, so a row holding a Link always
			// qualifies.
			if (idmc.length != numOfHiddenDisplayitem) {
				Object[] o = new Object[] { pmodel.getId() };
				logger.error(rman.getValue("jsp.layout.container.multicolumn", o));
			}
		}
		return isOutputBeginForEachElement;
	}

	/**
	 * Aligns one row's visible items to the template. The items are returned unchanged when
	 * layoutArray is null, or when it has exactly as many slots as items and a non-blank entry. An
	 * all-blank template only pads with empty Displayitems up to its length.
	 */
	protected Displayitem[] createLayoutedDisplayitemArray(List<Displayitem> processedDisplayitemList,
			String[] layoutArray, int loopCount) {
		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[] {});
		List<Displayitem> tlist = new ArrayList<Displayitem>();
		if (layoutArray != null && this.isNullLayout(layoutArray)) {
			tlist.addAll(Arrays.asList(ditems));
			int tsize = tlist.size();
			if (tsize < layoutArray.length) {
				for (int i = 0; i < layoutArray.length - tsize; i++) {
					tlist.add(new Displayitem());
				}
			}
			ditems = tlist.toArray(new Displayitem[] {});
		} else if (layoutArray != null && layoutArray.length != ditems.length) {
			// k walks the row's items for null slots and totalCol counts columns already used;
			// once k passes the items, a placeholder is added only when k has reached totalCol.
			// Example: one item with colspan 3 sets totalCol 3, so the nulls at k 1 and 2 add
			// nothing.
			int k = 0;
			int totalCol = 0;
			for (String linfo : layoutArray) {
				if (linfo == null) {
					// On the first row every null slot becomes an empty cell; later rows fill a
					// null slot with the next unlabelled item instead.
					if (loopCount == 0) {
						tlist.add(new Displayitem());
					} else {
						if (k < ditems.length) {
							if (StringUtils.isEmpty(ditems[k].getLabel())) {
								tlist.add(ditems[k]);
								totalCol += ditems[k].getColspan();
							} else {
								tlist.add(new Displayitem());
								totalCol++;
							}
						} else {
							if (k >= totalCol) {
								tlist.add(new Displayitem());
							}
						}
						k++;
					}
				} else {
					if (linfo.startsWith(ROWSPAN_INNER_ID)) {
						// Rowspan-only slot: an empty cell is added only once loopCount reaches
						// the span, e.g. rowspan 2 adds nothing for loopCount 0 or 1 and a
						// placeholder from loopCount 2 on.
						int rowspan = NumberUtils.toInt(linfo.substring(ROWSPAN_INNER_ID.length()));
						if (rowspan > 0 && rowspan < loopCount + 1) {
							tlist.add(new Displayitem());
						}
					} else {
						// The suffix is cut so the plain label can be compared; p stays -1 for a
						// slot without it.
						int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
						if (p > 0) {
							linfo = linfo.substring(0, p);
						}
						boolean setDisplayitemFlag = false;
						// k is reset and counts the items scanned here, so after a match it points
						// just past the matched item for the next null slot.
						k = 0;
						for (Displayitem _ditem : ditems) {
							k++;
							if (StringUtils.isNotBlank(_ditem.getLabel())) {
								if (_ditem.getLabel().equals(linfo)) {
									boolean existFlag = false;
									// An item whose name is already placed is skipped, so items
									// sharing a label fill successive slots with that label; items
									// with null names never count as placed.
									for (Displayitem __ditem : tlist) {
										if (__ditem.getName() != null
												&& __ditem.getName().equals(_ditem.getName())) {
											existFlag = true;
											break;
										}
									}
									if (!existFlag) {
										tlist.add(_ditem);
										setDisplayitemFlag = true;
										break;
									}
								}
							}
						}
						if (!setDisplayitemFlag) {
							// An unmatched labelled slot becomes an empty cell unless checkRowspan
							// finds an earlier row's item still spanning into this position; an
							// unmatched slot with a rowspan suffix gets no cell.
							if (p < 0) {
								Displayitem _pre_ditem = this.checkRowspan(tlist.size(), loopCount);
								if (_pre_ditem == null) {
									tlist.add(new Displayitem());
								}
							}
						}
					}
				}
			}
			ditems = tlist.toArray(new Displayitem[] {});
		}
		return ditems;
	}

	/**
	 * True when every entry is null or blank, including for an empty array.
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
	 * Same as the full overload with no layout template.
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc,
			Map<String, Object> attrMap, int loopCount, int size) {
		return createContent(idmc, sb, pimc, attrMap, loopCount, size, null);
	}

	/**
	 * Emits one data row: the choices are realigned to the template, then createContent0 fills
	 * processedDisplayitemList and the cell text tb0. The tr wrapper is written only when a parent
	 * name is found and tplman is null; the parent name, or null, is returned.
	 */
	protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc,
			Map<String, Object> attrMap, int loopCount, int size, String[] layoutArray) {
		idmc = createLayoutedDisplayitemChoiceArray(idmc, layoutArray, loopCount);

		List<Displayitem> processedDisplayitemList = new ArrayList<>();
		StringBuilder tb0 = new StringBuilder();
		createContent0(idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);

		Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[] {});

		String parentname = getParentName(ditems);
		if (parentname != null && tplman == null) {
			boolean usePreElement = false;
			for (Displayitem ditem : ditems) {
				if (ditem.getUsePreTag()) {
					usePreElement = true;
					break;
				}
			}
			if (usePreElement) {
				// When any item uses a pre tag, JSTL sets preclass from the parity of
				// __position.index, alternating two class names between even and odd rows.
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
			if (_valueClass == null || _valueClass.length() == 0) {
				// The default is a comma-separated pair of class names, passed with the
				// __position.index expression to gExpandAttrMap0 to write the tr tag.
				_valueClass = "display_field_center,display_field2_center";
			}
			gExpandAttrMap0("tr", "class", _valueClass, "__position.index", sb);
			sb.append(tb0.toString());
			sb.append("</tr>");
		}
		return parentname;
	}

	/**
	 * Counterpart of createLayoutedDisplayitemArray for mixed Links and Displayitems. With a null
	 * template the input is returned as is; otherwise hidden items are moved after the visible
	 * ones, and when the template is exactly as wide as the visible entries only that reordering
	 * happens.
	 */
	protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(IDisplaymodelChoice[] idmc,
			String[] layoutArray, int loopCount) {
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
			if (layoutArray.length == tlist.size()) {
				tlist.addAll(hiddenlist);
				idmc = tlist.toArray(new IDisplaymodelChoice[] {});
			} else {
				List<IDisplaymodelChoice> tlist2 = new ArrayList<IDisplaymodelChoice>();
				// An all-blank template keeps the original order, hidden items included, and pads
				// to the template length; hiddenlist is not appended here because idmc already
				// holds those items.
				if (this.isNullLayout(layoutArray)) {
					tlist2.addAll(Arrays.asList(idmc));
					int tsize = tlist2.size();
					if (tsize < layoutArray.length) {
						for (int i = 0; i < layoutArray.length - tsize; i++) {
							tlist2.add(new Displayitem());
						}
					}
				} else {
					int k = 0;
					int totalCol = 0;
					for (String linfo : layoutArray) {
						if (linfo == null) {
							if (loopCount == 0) {
								tlist2.add(new Displayitem());
							} else {
								if (k < tlist.size()) {
									IDisplaymodelChoice imc = tlist.get(k);
									if (imc instanceof Displayitem) {
										Displayitem _ditem = (Displayitem) imc;
										if (StringUtils.isEmpty(_ditem.getLabel())) {
											tlist2.add(_ditem);
											totalCol += _ditem.getColspan();
										} else {
											tlist2.add(new Displayitem());
											totalCol++;
										}
									} else {

										// A Link met at a null slot on a later row is replaced by
										// an empty cell and counted as one column.
										tlist2.add(new Displayitem());
										totalCol++;
									}
								} else {
									if (k >= totalCol) {
										tlist2.add(new Displayitem());
									}
								}
								k++;
							}
						} else {
							if (linfo.startsWith(ROWSPAN_INNER_ID)) {
								int rowspan = NumberUtils.toInt(linfo.substring(ROWSPAN_INNER_ID.length()));
								if (rowspan > 0 && rowspan < loopCount + 1) {
									tlist2.add(new Displayitem());
								}
							} else {
								int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
								if (p > 0) {
									linfo = linfo.substring(0, p);
								}
								boolean setDisplayitemFlag = false;
								k = 0;
								for (IDisplaymodelChoice _item : tlist) {
									k++;
									// Links are never matched to labelled slots.
									if (_item instanceof Link) {
									} else if (_item instanceof Displayitem) {
										Displayitem _ditem = (Displayitem) _item;
										if (StringUtils.isNotBlank(_ditem.getLabel())) {
											if (_ditem.getLabel().equals(linfo)) {
												boolean existFlag = false;
												for (IDisplaymodelChoice __idc : tlist2) {
													if (__idc instanceof Displayitem) {
														Displayitem __ditem = (Displayitem) __idc;
														if (__ditem.getName() != null
																&& __ditem.getName().equals(_ditem.getName())) {
															existFlag = true;
															break;
														}
													}
												}
												if (!existFlag) {
													tlist2.add(_ditem);
													setDisplayitemFlag = true;
													break;
												}
											}
										}
									}
								}
								if (!setDisplayitemFlag) {
									if (p < 0) {
										Displayitem _pre_ditem = this.checkRowspan(tlist2.size(), loopCount);
										if (_pre_ditem == null) {
											tlist2.add(new Displayitem());
										}
									}
								}
							}
						}
					}
					// Hidden items go after all laid-out cells so they remain in the output
					// without shifting columns.
					tlist2.addAll(hiddenlist);
				}
				idmc = tlist2.toArray(new IDisplaymodelChoice[] {});
			}
		}
		return idmc;
	}

	/**
	 * rowspan対応
	 * @param pos
	 * @param loopCount
	 * @return
	 */
	private Displayitem checkRowspan(int pos, int loopCount) {
		// Looks in groups whose index i is below loopCount for the Displayitem at position pos
		// whose rowspan reaches the current row, i.e. i + rowspan - 1 >= loopCount. i counts every
		// Displayitemgroup, flagged or not, and pos counts Displayitems only. Example: rowspan 3
		// at position 1 of group 0 with loopCount 2 gives 2 >= 2, so it is returned. The break
		// leaves only the current group, so a later match replaces an earlier one.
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
										if ((i + rowspan - 1) >= loopCount) {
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

	/**
	 * Writes a request-scoped JSTL c:set copying the element, e.g. parentname "rows" gives <c:set
	 * var="__rows" value="${rows}" scope="request"/>.
	 */
	protected void setContainer2Request4getControlTypeMethod(String parentname, StringBuilder sb) {
		sb.append("<c:set var=\"__" + parentname + "\" value=\"${");
		sb.append(parentname);
		sb.append("}\" scope=\"request\"/>");
	}

	/**
	 * 各行のレイアウトオプションを取得
	 * @param sb
	 * @param imc
	 * @param ditems
	 * @param displaymodel
	 * @param elementname
	 */
	protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel,
			String elementname) {
	}

	/**
	 * 全行をラップするタグ出力
	 * @param sb
	 * @param imc
	 * @param ditems
	 * @param displaymodel
	 * @param elementname
	 */
	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel,
			String elementname) {
	}

	/**
	 * Called by createHeader on the row where loopCount equals size - 1; its body here writes
	 * nothing.
	 */
	protected void gTemplate2(StringBuilder sb, String elementname) {
	}

	/**
	 * Receives the realigned choices from createContent and is the only step that fills
	 * processedDisplayitemList and tb0; its body here leaves both empty.
	 */
	protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc,
			Map<String, Object> attrMap, List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
	}

	/**
	 * 指定された数値番目の値を取得します。
	 *
	 * 分岐用のデータが定義されていない場合は、isLastがtrueなら元のデータ、そうでなければ空文字が戻り値になります。
	 *
	 * @param s
	 * @param n
	 * @param isLast
	 * @return
	 */
	protected String getNthValue(String s, int n, boolean isLast) {
		// Null input gives null whatever isLast is.
		if (s == null) {
			return null;
		}
		String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
		// Only a bracketed value whose inner text has a slash after its first character is split.
		// Example: "[a/b/c]" with n 1 gives "b", while n 3 falls through. String.split drops
		// trailing empty tokens, so "[a/b/]" yields only two tokens.
		if (v != null && !v.isEmpty() && v.charAt(0) == '['
				&& v.charAt(v.length() - 1) == ']') {
			String content = v.substring(1, v.length() - 1);
			int ptr = content.indexOf("/");
			if (ptr > 0) {
				String[] tokens = content.split("/");
				if (tokens.length > n) {
					return tokens[n];
				}
			}
		}
		// The fallback returns the original s, not the whitespace-stripped v.
		if (isLast) {
			return s;
		} else {
			return "";
		}
	}

}
