package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the body markup of a display page from a list of display elements, either as JSP text
 * or as named fragments handed to a template manager (tplman).
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {
	private boolean debug = false;

	protected boolean useFieldSetFlagInModel;

	protected CSSLayout cssLayout;

	/**
	 * Walks idmc in order and writes each element into sb. outputMain tracks whether a wrapper div
	 * opened by gBeginDiv is still open, so every path that starts new output first closes or
	 * opens that wrapper. Tab content is rendered by calling this method again.
	 */
	protected void gBody0(Model smodel, IModelChoice[] pimc, Object[] idmc, boolean isConfirm, StringBuilder sb, Integer callCount) {
    	Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
    	attrMap.put("class", "display_table");
    	attrMap.put("width", "100%");
    	if (!useFieldSetFlagInModel) {
        	attrMap.put("style", "background-color:white;");
    	}

		boolean outputMain = false;

		// First pass: gathers every tab-enabled group with a non-blank id under its tabgroup, with
		// an empty tabgroup filed as "0". This lets a whole TabContainer be written at the
		// position of its first member.
		Map<String, List<Displayitemgroup>> tabContainerMap = new TreeMap<String, List<Displayitemgroup>>();
		Set<String> processedTabgroupSet = new HashSet<String>();
		for (Object o2 : idmc) {
			if (o2 instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) o2;
				if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
					String tabgroup = ditemg.getTabgroup();
					if (StringUtils.isEmpty(tabgroup)) {
						tabgroup = "0";
					}
					List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
					if (tabContainer == null) {
						tabContainer = new ArrayList<Displayitemgroup>();
						tabContainerMap.put(tabgroup, tabContainer);
					}
					tabContainer.add(ditemg);
				}
			}
		}

		addSrcCtrlNameForTabManager(idmc);

		int countOfElement = 0;

		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				countOfElement++;

				Link link = (Link) idmc[i];
				StringBuilder _sb = new StringBuilder();
                gForward(_sb, link, pmodel, createAttrMap(link));
				String _str = _sb.toString();
				// A link whose markup is empty or only whitespace writes nothing, but it is still
				// counted in countOfElement.
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    if (!outputMain && tplman == null) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 link");
                        outputMain = true;
                    }
					String _name = link.getName();
					// A link without a name is keyed by its forward instead.
					if (_name == null || _name.length() == 0) {
						_name = link.getForward();
					}
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						sb.append(comment("begin link", false));
						sb.append("<tr");
						if (debug) {
							sb.append(" 0a");
						}
						sb.append(">");
						sb.append(_sb.toString());
						sb.append("</tr");
						if (debug) {
							sb.append(" 0a");
						}
						sb.append(">");
						sb.append(comment("end link", false));
					} else {
                        insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}
			} else if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
				if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
					/*
					 * detect disposition for output for Displayitemgroup which uses a tab
					 */
					if (tabContainerMap.size() > 0) {
						boolean isFinishTabLayout = true;

						String tabgroup = ditemg.getTabgroup();
						if (StringUtils.isEmpty(tabgroup)) {
							tabgroup = "0";
						}

						for (int j = i; j < idmc.length; j++) {
							if (idmc[j] instanceof Displayitemgroup) {
								Displayitemgroup __ditemg = (Displayitemgroup) idmc[j];
								if (__ditemg.getUseTab() && StringUtils.isNotBlank(__ditemg.getId())) {
									String _tabgroup = ditemg.getTabgroup();
									if (StringUtils.isEmpty(_tabgroup)) {
										_tabgroup = "0";
									}
									if (tabgroup.equals(_tabgroup)) {
										isFinishTabLayout = false;
										break;
									}
								}
							}
						}

						if (isFinishTabLayout && outputMain && tplman == null) {
							gEndDiv(sb, "gBody0 isFinishTabLayout");
                    		outputMain = false;
						}

						// Each tab group is written once, at its first member, with all of its
						// tabs. Later members of the same group are skipped here because they were
						// already rendered.
						if (processedTabgroupSet.contains(tabgroup)) {
							continue;
						}

						StringBuilder tabContainerIdBuilder = new StringBuilder();
						String modelId = smodel.getId();
						// The container id is the model id, "__" and the tabgroup, for example
						// "order__0". In a wizard, "_P" and the part of the output file name after
						// the action id are added, so output "order2" with action "order" gives
						// "order__0_P2".
						tabContainerIdBuilder.append(modelId).append("__").append(tabgroup);
	
						if (action.getWizard()) {
							String wizardPageNum = StringUtils.substringAfter(displaymodel.getOutputfilename(), action.getId());
							tabContainerIdBuilder.append("_P").append(wizardPageNum);
						}
						String tabContainerId = tabContainerIdBuilder.toString();

						if (tplman == null) {
							if (outputMain) {
									gEndDiv(sb, "gBody0 tabgroup");
                    			outputMain = false;
							}
							sb.append("<div");
							// Vertical margins are added only when something in this list was
							// already counted before the tab container.
							if (countOfElement > 0) {
								sb.append(" style=\"margin-top:8px;margin-bottom:8px;\"");
							}
							sb.append(">").append(CR);

							sb.append("<div style=\"width:100%;\"")
								.append(" data-dojo-type=\"dijit/layout/TabContainer\"")
								.append(" id=\"").append(tabContainerId).append("\"")
								.append(" class=\"tabContainer\"")
								.append(" doLayout=\"false\">").append(CR);
						}

						List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);

						for (Displayitemgroup c_ditemg : tabContainer) {
							String title = c_ditemg.getTitle();
							String tid = c_ditemg.getId();

							String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, this);
							JFCAppResourceGenerator.put(rkey, title);

							if (tplman == null) {
								sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
									.append(" id=\"").append(tid).append("\"")
									.append(" title=\"<fmt:message key=\"").append(rkey).append("\"/>\">").append(CR);
							}
							IDisplayitemgroupChoice[] _idmc = c_ditemg.getContent();

							// Renders each tab's own content recursively. callCount is increased
							// before the call, and the new value is kept for the next tab.
							gBody0(smodel, pimc, _idmc, isConfirm, sb, callCount = ++callCount);

							setTabVisibility(tabContainerId, tid, c_ditemg);

							if (tplman == null) {
								gEndDiv(sb, "closeContentPane");
							}
							// The line break is appended even in template mode.
							sb.append(CR);
						}

						if (tplman == null) {
								gEndDiv(sb, "tabContainer");

							// The end-of-tab marker goes between the closing of the TabContainer
							// and the closing of its outer wrapper div.
							sb.append("$$$ENDTAB$$$").append(CR);
								gEndDiv(sb, "last");
						}
						tabContainer = null;

						processedTabgroupSet.add(tabgroup);
					}
				} else {
					countOfElement++;
					
					// Without fieldsets, a group that follows a non-group element closes the
					// current wrapper and opens a fresh one. With fieldsets, an open wrapper is
					// closed, and the group renders without one.
					if (!useFieldSetFlagInModel && outputMain && i > 0 && !(idmc[i-1] instanceof Displayitemgroup) && tplman == null) {

							gEndDiv(sb, "gBody0 displayitem !useFieldSetFlagInModel");
						gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayitemcont");
						outputMain = true;
					} else if (useFieldSetFlagInModel && outputMain && tplman == null) {
							gEndDiv(sb, "gBody0 displayitemgroup useFieldSetFlagInModel");
						outputMain = false;
					} else if (!useFieldSetFlagInModel && !outputMain && tplman == null) {
						gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayitemgroup !useFieldSetFlagInModel");
						outputMain = true;
					}

    				StringBuilder sb0 = new StringBuilder();

					boolean needsHiddenCheck = false;

					List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb0, pmodel, createAttrMap(ditemg));

					if (tplman == null) {
						// The group is wrapped only when every item in it is a hidden type. The
						// hidden conditions are joined with "||", so ["a","b"] gives ${a || b}.
						if (hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
							sb.append("<c:if test=\"${");
							for (int v = 0; v < hiddenList.size(); v++) {
								sb.append(hiddenList.get(v));
								if (v < hiddenList.size() - 1) {
									sb.append(" || ");
								}
							}
							sb.append("}\">");
							needsHiddenCheck = true;
						}

						if (!useFieldSetFlagInModel) {
							sb.append(comment("begin outer ditemgroup", false));
						}
						sb.append(sb0.toString());
						if (!useFieldSetFlagInModel) {
							sb.append(comment("end outer ditemgroup", false));
						}
						if (needsHiddenCheck) {
							sb.append("</c:if>");
						}
					}
				}
			} else if (idmc[i] instanceof Displayitem) {
				countOfElement++;
				Displayitem ditem = (Displayitem) idmc[i];

				// Hidden items produce no markup here and are only collected into hiddenlist. They
				// are still counted in countOfElement.
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
					continue;
				}

				// The "#valueClass" attribute is set only when the wrapper is opened by a display
				// item.
				if (!outputMain && tplman == null) {
					Map<String, Object> _attrMap = createAttrMap(displaymodel, attrMap);
					_attrMap.put("#valueClass", Boolean.TRUE);
					gBeginDiv(sb, _attrMap, cssLayout, "displayitem");
                    outputMain = true;
				}

				StringBuilder sb0 = new StringBuilder();

				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);

		        JspComponent_ifLogon jcl = new JspComponent_ifLogon(
		        		ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
		        		ditem.getLabel(), idref, this);
		        String jcl_src0 = jcl.getBeforePart("");
		        String jcl_src1 = jcl.getAfterPart("");
		        if (jcl_src0 != null && jcl_src0.length() > 0) {
		        	StringBuilder _sb0 = new StringBuilder();
		        	_sb0.append(jcl_src0);
		        	if (tplman == null){
		        		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
			        	sb0.append(_sb0.toString());
		        	} else {
	                    insertWagbyCommentInTemplate(_sb0);
		        		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
		        	}
		        }

		        /* if displayitem is primary key */
				boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, ditem.getName());
				boolean isHiddenFlag = false;

				if (pitem != null) {
					Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
					if (control != null) {
						Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
								project, smodel.getId(), AppSchemaUtil.getModelitem(ditem.getName(), smodel));

						boolean isMultiple = sitem.getMultiple();
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						boolean isRelation = relation != null;

						boolean isDualinput = false;
						if ("combo".equals(sitem.getDualinputmethod())) {
							isDualinput = true;
						}

						StringBuilder _sb0 = new StringBuilder();

                        String expr = null;
                        
						// Multiple, relation and "combo" dual-input items are tested for a
						// non-empty value with fn:length. Other items get a null check. A dotted
						// name uses its parent part as the EL id.
						if (isMultiple || isRelation || isDualinput) {
							expr = "fn:length(" + convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + ") > 0";
						} else {
						    if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
						    	expr = convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + " != null";
						    }
						    else {
                                expr = convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." + convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())) + " != null";
						    }
						}

						_sb0.append("<c:if test=\"${");
						_sb0.append(expr);
						_sb0.append("}\">");

			        	if (tplman == null) {
	                		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
	                		sb0.append(_sb0.toString());
	                	} else {
	                        insertWagbyCommentInTemplate(_sb0);
	                		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
	                	}

						isHiddenFlag = true;
					}
				}

		        /* hide the displayitem when its control type is readonly */
		        if (ditem.getHideIfReadonly()) {
                	StringBuilder _sb0 = new StringBuilder();
                	_sb0.append("<c:if test=\"${");
		    	    if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
					    _sb0.append(convertELId(getMatchTarget()) + "." );
						_sb0.append(convertELProperty(ditem.getName()));
					} else {
                        _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." );
						_sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
					}
                	_sb0.append("[0].controlType != 'readonly'");
                	_sb0.append("}\">");
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
						sb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
					}
		        }

				if (tplman == null) {
					// On a confirm page, a primary key is shown only when
					// __jfc_display_primary_key is true. The matching </c:if> is written after the
					// item's div.
					if (isPrimaryKey && isConfirm) {
						sb0.append("<c:if test=\"${__jfc_display_primary_key == true}\">");
					}
					String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
					cssLayout.createNewItem(cssid);

					sb0.append("<div ");
					if (csslayoutdebug) {
						sb0.append("tr0c ");
					}
					sb0.append("class=\"").append(cssid).append("\">");
				}

 				// An autokey child item in a multiple model without fieldsets gets "${valueClass}"
 				// added to its value class. The change is made on ditem itself and stays for later
 				// uses of it.
 				if (displaymodel.getMultiple() && !displaymodel.getUseFieldSet()
 					&& AppSchemaUtil.hasChildPart(ditem.getName())) {
 					Modelitem sitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
 					if (sitem != null && sitem.getAutokey()) {

 						String _valueClass = ditem.getValueClass();
 						if (StringUtils.isBlank(_valueClass)) {
 							ditem.setValueClass("${valueClass}");
 						} else {
 							ditem.setValueClass(_valueClass + " ${valueClass}");
 						}
 					}
 				}

		        gModelitem(sb0, ditem, pmodel, createAttrMap(ditem), isChildNode());

				if (tplman == null) {
					sb0.append("<!-- BACK_INDENT -->");
					sb0.append("</div");
					if (csslayoutdebug) {
						sb0.append(" tr0c");
					}
					sb0.append(">");
					if (isPrimaryKey && isConfirm) {
						sb0.append("</c:if>");
					}
				}

		        /* close the hidden / readonly condition */
		        if (isHiddenFlag || ditem.getHideIfReadonly()) {
		        	StringBuilder _sb0 = new StringBuilder();
					_sb0.append("</c:if>");
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
						sb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
					}
		        }

		        /* end JspComponent_ifLogon */
		        if (jcl_src1 != null && jcl_src1.length() > 0) {
		        	StringBuilder _sb0 = new StringBuilder();
		        	_sb0.append(jcl_src1);
		        	if (tplman == null) {
		        		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
			        	sb0.append(_sb0.toString());
		        	} else {
	                    insertWagbyCommentInTemplate(_sb0);
		        		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
		        	}
		        }
				if (tplman == null) {
					// In template mode, the item's fragments have already gone to tplman under
					// their keys, and nothing is written to sb.
					sb.append(sb0.toString());
				}
			} else if (idmc[i] instanceof Displaytext) {
				countOfElement++;
				Displaytext dtext = (Displaytext) idmc[i];
				// Texts positioned beforeLink or afterLink are not written here, but they are
				// still counted.
				if (!"beforeLink".equals(dtext.getPosition())
					&& !"afterLink".equals(dtext.getPosition())) {
                    if (!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displaytext");
                        outputMain = true;
                    }
					if (tplman == null) {
						sb.append(comment("begin dtext", false));
					}
					gBody_Displaytext(dtext, null, sb, createAttrMap(dtext));
					if (tplman == null) {
						sb.append(comment("end dtext", false));
					}
				}
			} else if (idmc[i] instanceof Displayimage) {
				countOfElement++;
				Displayimage dimage = (Displayimage) idmc[i];

				if (tplman == null) {
					if (!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayimage");
                        outputMain = true;
                    }
					sb.append(comment("begin dimage", false));
				}
				gBody_Displayimage(dimage, sb, createAttrMap(dimage));
				if (tplman == null) {
					sb.append(comment("end dimage", false));
				}
			} else if (idmc[i] instanceof Block) {
				// blocks produce no output here
			}
		}

        // Closes the wrapper that is still open after the last element.
        if (outputMain && tplman == null) {
            gEndDiv(sb, "outputMain gBody0 finish");
            outputMain = false;
        }
	}

	/**
	 * @param ditemg		Displayitemgroup が格納されているオブジェクト.
	 * @param parent		ditemg を含む Displayitemgroup オブジェクト.
	 * @param sb			解析結果を書き込むための StringBuilder.
	 * @param pmodel		参照するモデル.
	 * @param attrMap		ditemg が格納されている Displayitemgroup オブジェクトが持つ属性値.
	 */
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent,
 			StringBuilder sb, Model pmodel,
 			Map<String, Object> attrMap) {

		// Delegates to the full overload with zero counters, false flags and a null last argument.
		return gBody_Displayitemgroup(ditemg, parent, sb, pmodel, attrMap, 0, 0, false, false, null);
	}
}
