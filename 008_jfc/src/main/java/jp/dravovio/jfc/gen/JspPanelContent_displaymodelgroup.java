/*
 * Generates the JSP for a displaymodelgroup. It opens a request form when the form controller
 * allows it, sends each content element to a generator for its type, and closes the form unless
 * the controller reports a single form. Panelgroups without a separate value become tab panels:
 * the first panel that writes output opens a dojo TabContainer after a $$$BEGINTAB$$$ placeholder.
 * That placeholder is later replaced by a combined c:if, or removed. Panelgroups with a separate
 * value become a one-row table whose cells import per-model JSP files. The shared pcontent and
 * form controller are passed on to the child generators.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JSP のパネルグループコンテンツを処理する。
 *
 *
 */
public class JspPanelContent_displaymodelgroup extends JspPanelContentBase {

    /** Debug logger */
    protected Logger logger = LogManager.getLogger(JspPanelContent_displaymodelgroup.class
            .getName());

    /**
     * displaymodelgroup
     */
    private Displaymodelgroup displaymodelgroup;

    /**
     * コンストラクター
     *
     * @param ipc
     *            IPanel パネル
     * @param jspgen
     *            JspGenerator
     * @param jfcon
     *            JspFormController
     * @param pcontent
     *            StringBuilder
     */
    public JspPanelContent_displaymodelgroup(final IPanelChoice ipc, final JspGenerator jspgen,
            final JspFormController jfcon, final StringBuilder pcontent) {
        super(jspgen, jfcon, pcontent);
        // The constructor casts the panel choice to Displaymodelgroup, so any other IPanelChoice
        // fails here.
        this.displaymodelgroup = (Displaymodelgroup) ipc;
    }

    /** {@inheritDoc} */
    @Override
    public String process(final String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append(jspgen.gComment("JspPanelContent_displaymodelgroup::process"));
        final String idref = createIdref(this.displaymodelgroup);

        setUseBeanTagIntoPcontent(idref);

        final String actionid = createActionId(jspgen.getAction(), idref);
        if (jfcon.canOutputForm()) {
            sb.append(jspgen.gRequestFormBegin(actionid, basetab));
            jfcon.outputForm();
        }

		IDisplaymodelgroupChoice[] idgc = this.displaymodelgroup.getContent();
        // 空はエラーとする
        if(idgc == null) {
			Object[] o = { jspgen.getPresentation().getIdref(), idref };
			logger.error(rman.getValue("value.null.displaymodelgroup", o));
            return sb.toString(); // エラーを出すのみ
        }
        // smodel is the model for the action's idref, and pmodel is its "presentation" model.
        // process_panel writes nothing unless both are non-null.
        final Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
		final Model pmodel = smodel != null ? AppSchemaUtil.getModel(jspgen.getProject(), smodel.getId(),
				"presentation") : null;

        JspPanelContent jpc = null;
        for (int i = 0; i < idgc.length; i++) {
            if (idgc[i] instanceof Displaymodel) {
                final Displaymodel displaymodel = (Displaymodel) idgc[i];
                // A Displaymodel with useTab set produces no output here.
                if (!displaymodel.getUseTab()) {
				String outputfilename = displaymodel.getOutputfilename(); // Displaymodelがtab属性使う場合には無視。JspModelGroupでにtabがつかってある場合
				boolean continueFlag = false;
				// A model whose output filename contains "_after_" past the first character is
				// skipped if it holds a tabbed Displayitemgroup whose tabgroup contains ":".
				if (StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("_after_") > 0) {
					for (IDisplaymodelChoice idc : displaymodel.getContent()) {
						if (idc instanceof Displayitemgroup) {
							Displayitemgroup ditemg = (Displayitemgroup) idc;
							if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getTabgroup())
									&& ditemg.getTabgroup().indexOf(":") >= 0) {
								continueFlag = true;
								break;
							}
						}
					}
				}
				if (continueFlag == false) {
					jpc = new JspPanelContent_displaymodel(displaymodel, idref, jspgen, jfcon,
							this.pcontent);
					sb.append(jpc.process(basetab));
				}
                }
                continue;
			} else if (idgc[i] instanceof Displaytext) {
                final Displaytext dt = (Displaytext) idgc[i];
                jpc = new JspPanelContent_displaytext(dt, idref, jspgen);
                sb.append(jpc.process(basetab));
                continue;
            } else if (idgc[i] instanceof Displayflowselector) {
                final Displayflowselector df = (Displayflowselector) idgc[i];
                jpc = new JspPanelContent_displayflowselector(df, this.jspgen, this.pcontent);
                sb.append(jpc.process(basetab));
            } else if (idgc[i] instanceof Panelgroup) {
                final Panelgroup panelgroup = (Panelgroup) idgc[i];
                final String separates = panelgroup.getSeparate();
                if (!StringUtils.isNotBlank(separates)) {
							// useTab is true when any panel in the group uses tabs. Only then is
							// the TabContainer finished off after the loop.
							boolean useTab = false;
							Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
							for (Panel _panel : panels) {
								if (_panel.getUseTab()) {
									useTab = true;
									break; // 1つでもタブを使う場合には囲う
								}
							}
                    boolean outputPanelCode = false; // 出力しないかも知れない。useTab=falseの場合を含む
							boolean usePanelCondition = false;
							int numOfPanelCondition = 0;
							boolean firstFlag = true;
							for (Panel panel_ : panels) {
								boolean isForeignKey = false;
								boolean isMultiple = false;
								// Only tabbed panels are checked for a foreign-key or multiple
								// Displaymodel. The first Displaymodel that matches either test
								// ends the scan.
								if (panel_.getUseTab()) {
									IPanelChoice[] ipcs = panel_.getContent();
									for (IPanelChoice ipc : ipcs) {
										if (ipc instanceof Displaymodel) {
											Displaymodel displaymodel_ = (Displaymodel) ipc;
											if (StringUtils.isNotBlank(displaymodel_.getForeignKeyIdref())) {
												isForeignKey = true;
												break;
											} else if (displaymodel_.getMultiple()) {
												isMultiple = true;
												break;
											}
										}
									}
								}
								String d = panel_.getTabgroup();
								// パネルグループのTAB化してないもの。Mutiple or Foreign
								if (panel_.getUseTab() && (StringUtils.isBlank(d)
										|| isMultiple || isForeignKey)
										&& (StringUtils.isBlank(d) || ! "1".equals(d) ||
										("1".equals(d) && StringUtils.isBlank(panel_.getPosition())))
										) {
									// tabName is passed only until a panel actually writes output.
									// Since process_panel opens the container only when it gets a
									// tabName, exactly one container is opened, by the first panel
									// that emits anything.
									final int before = sb.length();
									this.process_panel(panel_, smodel, pmodel, idref, basetab, sb,
											useTab, firstFlag ? panelgroup.getName() : null);
									if (sb.length() > before) {
										firstFlag = false;
									}
									outputPanelCode = true;
									if (StringUtils.isNotBlank(panel_.getCondition())) {
										numOfPanelCondition++;
									}
								}
							}
							// numOfPanelCondition counts only rendered panels. So the combined
							// condition is used only when every panel was rendered and has a
							// condition.
							if (numOfPanelCondition == panels.length) { // 全タブconditionある場合
								usePanelCondition = true;
							}
							if (useTab && outputPanelCode) {
								// conditionが存在するところのタブ1つのみ
								StringBuilder condsb = null;
								// The code scans the text after the placeholder for each c:if test
								// whose following text contains a dijit ContentPane. It strips ${
								// and } from each test and joins the tests with " or ". For
								// example, ${a} and ${b} become <c:if test="${a or b}">.
								String tmp = sb.toString();
								int ptr = tmp.indexOf("$$$BEGINTAB$$$");
								if (ptr >= 0 && usePanelCondition) {
									tmp = tmp.substring(ptr + "$$$BEGINTAB$$$".length());
									while (true) {
										int ptr2 = tmp.indexOf("<c:if test=\"");
										if (ptr2 <= 0)
											break;
										String ttmp = tmp.substring(ptr2 + "<c:if test=\"".length());
										int ptr3 = ttmp.indexOf("\">");
										if (ptr3 <= 0)
											break;
										String cond = ttmp.substring(0, ptr3);
										String rest = StringUtil.removePreAndPostWhitespaceWithoutInside(
												ttmp.substring(ptr3 + 1 + "\">".length()));
										if (rest.indexOf("dijit/layout/ContentPane") > 0) {
											if (condsb == null) {
												condsb = new StringBuilder();
											} else {
												condsb.append(" or ");
											}
											cond = StringUtil.removePreAndPostWhitespaceWithoutInside(cond);
											if (cond.startsWith("${")) {
												cond = cond.substring(2);
											}
											if (cond.endsWith("}")) {
												cond = cond.substring(0, cond.length() - 1);
											}
											condsb.append(cond);
										}
										tmp = ttmp.substring(ptr3 + "\">".length());
									}
								}
								// The two appended div closes end the margin div and the
								// TabContainer opened in process_panel. The placeholder becomes
								// the combined c:if opening, closed after the divs, or it is
								// simply removed.
								if (ptr >= 0) {
									sb.append("</div>").append(CR);
									sb.append("</div>").append(CR);
									if (condsb != null) {
										condsb.insert(0, "<c:if test=\"${");
										condsb.append("}\">").append(CR);
										sb.replace(ptr, ptr + "$$$BEGINTAB$$$".length(),
												condsb.toString());
										sb.append("</c:if>").append(CR);
									} else {
										sb.replace(ptr, ptr + "$$$BEGINTAB$$$".length(), "");
									}
								}
							}
                } else { // separates値により複数カラムサポート
						List<String> sepWidthList = new ArrayList<String>();
					// Widths are split on commas and spaces, so "30%, 70%" gives the list [30%,
					// 70%].
					StringTokenizer st = new StringTokenizer(separates, ", ");
					while (st.hasMoreTokens()) {
						final String token = st.nextToken();
						sepWidthList.add(token);
					}
					if (sepWidthList.size() > 0) {
						// If the width count does not match the panel count, equal integer widths
						// replace the list. For example, 3 panels give "33%" each.
						if (panelgroup.sizePanel() != sepWidthList.size()) {
							Object[] o = { idref, separates, panelgroup.sizePanel() };
							logger.warn(rman.getValue("jsp.layout.container.mismatch.size", o));
							final int width_ = 100 / panelgroup.sizePanel();
							sepWidthList.clear();
							for (int j = 0; j < panelgroup.sizePanel(); j++) {
								sepWidthList.add(width_ + "%");
							}
						}
						int k = 0;
						int processedCount = 0;
						StringBuilder sb0 = new StringBuilder();
						StringBuilder sb1 = new StringBuilder();
						sb0.append("<table width=\"100%\">").append(CR);
						sb0.append("<tr valign=\"top\">").append(CR);
						final Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
						for (Panel panel_ : panels) {
							String separate = sepWidthList.get(k++);
							sb0.append("<td width=\"").append(separate).append("\">").append(CR);
							final IPanelChoice[] ipcs_ = panel_.getContent();
							// Each cell imports the first Displaymodel that has a non-empty output
							// filename, as <store model id>/<converted name>.jsp. For show,
							// insert, copy, update and showList actions, that model's session
							// file-path code is collected in sb1 and appended after the table.
							for (IPanelChoice ipc_ : ipcs_) {
								if (ipc_ instanceof Displaymodel) {
									final Displaymodel displaymodel_ = (Displaymodel) ipc_;
									String filename_ = displaymodel_.getOutputfilename();
									if (StringUtils.isNotEmpty(filename_) && smodel != null) {
										filename_ = SourceGenerator.convClassname4Relax(filename_);
										sb0.append("<c:import url=\"");
										sb0.append(smodel.getId()).append("/");
										sb0.append(filename_);
										sb0.append(".jsp");
										sb0.append("\"/>").append(CR);
										processedCount++;
										if ("show".equals(jspgen.getActionType())
												|| "insert"
														.equals(jspgen.getActionType())
												|| "copy".equals(
														jspgen.getActionType())
												|| "update".equals(jspgen.getActionType()) || "showList"
														.equals(jspgen.getActionType())) {
											JspPanelContent_displaymodel jpc0 = new JspPanelContent_displaymodel(
													displaymodel_, jspgen, jfcon, pcontent);
											sb1.append(jpc0.gSetFilePathToSession(idref));
										}
										break;
									}

								}
							}
							sb0.append("</td>").append(CR);
						}
						// A mismatch means some cell got no import and was left empty; the table is
						// still added.
						if (k != processedCount) {
							System.out.println("Error, k=" + k + ",processedCount=" + processedCount);
						}
						sb0.append("</tr>").append(CR);
						sb0.append("</table>").append(CR);
						sb.append(sb0.toString());
						sb.append(sb1.toString());
					}
				}
            } else if (idgc[i] instanceof Panel) {
                final Panel panel = (Panel) idgc[i];
                // A standalone Panel is processed without tabs. It therefore writes only if it has
                // a condition or jspcondition and non-empty content.
                this.process_panel(panel, smodel, pmodel, idref, basetab, sb, false, null);
            } else if (idgc[i] instanceof Include) {
                final Include include = (Include) idgc[i];
                jpc = new JspPanelContent_include(include, jspgen);
                sb.append(jpc.process(basetab));
            }
        }
        if (!jfcon.isSingleForm()) {
            sb.append(jspgen.gRequestFormEnd(basetab));
            jfcon.closeForm();
        }

        return sb.toString();
	}

	/**
	 * Panelの処理
	 * 
	 * @param panel
	 * @param smodel
	 * @param pmodel
	 * @param idref
	 * @param basetab
	 * @param sb
	 * @param useTab
	 * @param tabName 最初に出力する場合には名称を指定する。
	 */
	private void process_panel(final Panel panel, final Model smodel, final Model pmodel,
			final String idref, final String basetab, final StringBuilder sb, boolean useTab,
			String tabName) {

		if (smodel != null && pmodel != null) {
			JspPanelContent jpc = null;
			String condition = panel.getCondition();
			String jspcondition = panel.getJspcondition();
			final IPanelChoice[] ipcs = panel.getContent();
			// A non-tab panel is dropped when it has neither condition nor jspcondition, or when
			// it has no content.
			if (!useTab && (StringUtils.isBlank(condition) && StringUtils.isBlank(jspcondition)
					|| ipcs == null || ipcs.length == 0)) {
				return;
			}

			StringBuilder tsb = new StringBuilder();
			// タブhtmlの外側をはる
			if (useTab && tabName != null) {
				String margin = "margin-top:8";
				if (AppSchemaUtil.isMobile(this.jspgen.getAction(), this.jspgen.getProject())) {
					margin = "margin:5";
				}
				// condition無い場合にはもとから表示！！！　tabは表示される可能性がある。ないと激しくずれる
				tsb.append("$$$BEGINTAB$$$"); // 後で変更
				tsb.append("<div style=\"").append(margin).append("px;");
				if (StringUtils.isNotBlank(condition) || StringUtils.isNotBlank(jspcondition)) {
					tsb.append("opacity:0;");
				}
				tsb.append("\">").append(CR);
				tsb.append("<div style=\"width:100%;\" data-dojo-type=\"dijit/layout/TabContainer\"");
				tsb.append(" id=\"");
				String panelgroupName = tabName;
				if (StringUtils.isNotBlank(panelgroupName)) {
					panelgroupName = panelgroupName.replaceAll("\\*", "_");
				}
				tsb.append(SourceGenerator.capFirst(smodel.getId())).append(panelgroupName);
				tsb.append("\"");
				tsb.append(" class=\"mainMenuContainer\" doLayout=\"false\">").append(CR);
			}

			// ここのconditon
			if (StringUtils.isNotBlank(condition)) {
				// condition takes precedence over jspcondition. It becomes
				// ${jfc:panelControl(pageContext.request,'<store id>','<presentation id>','<panel
				// id>')==true}.
				final StringBuilder sb0 = new StringBuilder();
				sb0.append("${jfc:panelControl(pageContext.request,");

				sb0.append("'");
				sb0.append(smodel.getId());
				sb0.append("'");
				sb0.append(",");

				sb0.append("'");
				sb0.append(pmodel.getId());
				sb0.append("'");
				sb0.append(",");

				sb0.append("'");
				sb0.append(
						HelperGenerator_panelControl.createPanelId(panel, this.jspgen.getPresentation()));
				sb0.append("'");

				sb0.append(")");
				sb0.append("==true}");
				tsb.append("<c:if test=\"").append(sb0.toString()).append("\">").append(CR);
			} else if (StringUtils.isNotBlank(jspcondition)) {
				tsb.append("<c:if test=\"").append(jspcondition).append("\">").append(CR);
			}

			// TAB読み込み
			if (useTab) {
				// Each tabbed panel gets its own ContentPane. A non-blank title is registered as a
				// resource under a model-scoped _tablayout.1 key and shown through fmt:message.
				tsb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
						.append(" id=\"").append(panel.getId())
						.append("\"")
						.append(" title=\"");
				String title = panel.getTitle();
				if(StringUtils.isNotBlank(title)) {
					final String rkey = JFCAppResourceGenerator.createModelResourceKey(
							smodel.getId(), "_tablayout.1", title);
					JFCAppResourceGenerator.put(rkey, title);
					StringBuilder sb0 = new StringBuilder();
					sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
					tsb.append(sb0.toString());
				}
				tsb.append("\">").append(CR);
			}

			// contentの読み込み
			StringBuilder csb = new StringBuilder();
			// Only Displaytext, Displaymodel and Panelgroup content produce output; other choice
			// types are ignored.
			for (IPanelChoice ipc : ipcs) {
				if (ipc instanceof Displaytext) {
					final Displaytext dt = (Displaytext) ipc;
					jpc = new JspPanelContent_displaytext(dt, idref, this.jspgen);
					csb.append(jpc.process(basetab));
				} else if (ipc instanceof Displaymodel) {
					final Displaymodel dm = (Displaymodel) ipc;
					jpc = new JspPanelContent_displaymodel(dm, idref, this.jspgen, jfcon,
							this.pcontent);
					csb.append(jpc.process(basetab));
				} else if (ipc instanceof Panelgroup) {
					final Panelgroup panelgroup = (Panelgroup) ipc;
					jpc = new JspPanelContent_panelgroup(panelgroup, this.jspgen, jfcon,
							this.pcontent);
					csb.append(jpc.process(basetab));
				}
			}

			// When the children write nothing, all buffered markup is dropped, including the tab
			// and c:if openings. This is why the caller compares sb lengths to decide when to stop
			// passing tabName.
			if (csb.length() > 0) { // repeatなどで1つもない場合もある
				// タブが有効でcontent有効時のみbeginに書き込み
				tsb.append(csb);
				if (useTab) {
					tsb.append("</div>").append(CR);
					// 最後にタブを閉じる
				}
				if (StringUtils.isNotBlank(condition) || StringUtils.isNotBlank(jspcondition)) {
					tsb.append("</c:if>").append(CR);
				}
				sb.append(tsb);
			}
		}
	}

	/**
	 * Displaymodelgroupのcontentに書くIDREF名を返す
	 *
	 * @param displaymodelgroup
	 * @return aliasidが空でなければaliasid、空ならidref
	 */
	public static String createIdref(final Displaymodelgroup displaymodelgroup) {
		// The aliasid is used when it is non-empty; otherwise the idref is used.
		String idref = null;
		idref = displaymodelgroup.getAliasid();
		if (idref == null || idref.length() == 0) {
			idref = displaymodelgroup.getIdref();
		}
		return idref;
	}
	
}
