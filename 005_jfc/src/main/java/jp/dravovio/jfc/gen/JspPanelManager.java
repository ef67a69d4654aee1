/*
 * Turns a schema Panel's content list into JSP source text. createContent walks the content
 * elements in order and picks a JspPanelContent class for each one by its type and by the device
 * flags (smartphone, mobile). It appends each one's process output and recurses into nested Panel
 * and Column elements with deeper indentation and nestcount+1. One JspFormController is passed
 * through the whole recursion, so single-form state carries across nesting levels, but only the
 * top level (nestcount 0) forces a closing form tag. Chart output is gathered apart and boxed once
 * at the end, and a last pass moves form closing tags around a marker string.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displaygraph;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displaymenubar;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaymoveresult;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displayuploadupdate;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.Helplink;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Logon;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Pankuzu;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class JspPanelManager implements ISourceVariable {

	/** ロガー */
	protected Logger logger = Logger.getLogger(JspPanelManager.class.getName());
	/** リソース */
	protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * Panelコンテンツ（JSP）の作成
	 * 
	 * @param panel
	 * @param jspgen
	 * @param pcontent
	 * @param basetab
	 * @return
	 */
	protected String createContent(Panel panel, JspGenerator jspgen, StringBuilder pcontent, String basetab) {
		// Starts with a fresh JspFormController and nestcount 0, so this call counts as top level
		// and may emit the forced form close.
		return createContent(panel, jspgen, new JspFormController(), pcontent, 0, basetab);
	}

	/**
	 * Panelコンテンツ（JSP）の作成
	 * 
	 * @param panel
	 * @param jspgen
	 * @param jfcon
	 * @param pcontent
	 * @param basetab
	 * @param nestcount 
	 * @return
	 */
	protected String createContent(Panel panel, JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent, int nestcount, String basetab) {
		// With no content the result is an empty string, which createPanel then turns into no
		// output at all.
		IPanelChoice ipc[] = panel.getContent();
		if (ipc == null) {
			return "";
		}
		boolean isGraphResourceOutput = false;
		StringBuilder sb = new StringBuilder();
		// displaychartのJSPソースの出力集約のため
		StringBuilder displaychartContent = new StringBuilder();
		JspPanelContent jpc = null;
		// Single-form mode is taken from the panel only at the top level; nested calls see
		// whatever the shared controller already holds, and a displaymodel can still switch it on
		// below.
		if (AppSchemaUtil.getSingleForm(panel) && nestcount == 0) {
			jfcon.setSingleForm(true);
		}
		// 最初のdisplaycountかどうかのチェック用
		boolean firstDisplayCountFlag = true;
		// Graph numbering and the first-displaycount flag are local to this call, so each nested
		// createContent starts again from 1 and from true.
		int displaygraphid = 1;
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Pagetitle) {
				// On a smartphone the mobile title is built from the whole panel, and break ends
				// the loop, so no later element of this panel is rendered; the chart box and
				// form-close steps below still run.
				if (jspgen.isSmartPhone()) {
					// 画面上部のタイトル部分（モバイル）
					jpc = new MobileJspPanelContent_pagetitle(panel, jspgen);
					if (jpc != null) {
						sb.append(jpc.process(basetab));
					}
					break;
				}
				jpc = new JspPanelContent_pagetitle((Pagetitle) ipc[i], jspgen);
			} else if (ipc[i] instanceof Displaymenubar) {
				jpc = new JspPanelContent_displaymenubar((Displaymenubar) ipc[i], jspgen);
			} else if (ipc[i] instanceof Pankuzu) {
				jpc = new JspPanelContent_pankuzu((Pankuzu) ipc[i], jspgen);
			} else if (ipc[i] instanceof Include) {
				jpc = new JspPanelContent_include((Include) ipc[i], jspgen);
			} else if (ipc[i] instanceof Navigationbar) {
				Navigationbar navigationbar = (Navigationbar) ipc[i];
				// A combo navigationbar has three variants: non-mobile, mobile but not smartphone,
				// and smartphone. Every other type uses the plain variant on any device.
				if ("combo".equals(navigationbar.getType())) {
					if (!jspgen.isMobile()) {
						jpc = new JspPanelContent_navigationbar_combo((Navigationbar) ipc[i], jspgen);
					} else {
						if (!jspgen.isSmartPhone()) {
							jpc = new FeaturePhoneJspPanelContent_navigationbar_combo((Navigationbar) ipc[i], jspgen);
						} else {
							jpc = new MobileJspPanelContent_navigationbar_combo((Navigationbar) ipc[i], jspgen);
						}
					}
				} else {
					jpc = new JspPanelContent_navigationbar((Navigationbar) ipc[i], jspgen);
				}
			} else if (ipc[i] instanceof Displaycondition) {
				jpc = new JspPanelContent_displaycondition((Displaycondition) ipc[i], jspgen, pcontent);
			} else if (ipc[i] instanceof Displaycount) {
				// Only the first displaycount met in this call is told it is first.
				jpc = new JspPanelContent_displaycount((Displaycount) ipc[i], firstDisplayCountFlag, jspgen);
				firstDisplayCountFlag = false;
			} else if (ipc[i] instanceof Displaymoveresult) {
				jpc = new JspPanelContent_displaymoveresult((Displaymoveresult) ipc[i], jspgen);
			} else if (ipc[i] instanceof Displaymodel) {
				Displaymodel dm = (Displaymodel) ipc[i];
				// A text-search displaymodel uses one variant on every device and leaves the
				// single-form setting alone.
				if (!dm.getTextsearch()) {
					// テキストサーチ指定していない場合
					if (panel.getSingleForm()) {
						jfcon.setSingleForm(true);
					}
					if (!jspgen.isSmartPhone()) {
						jpc = new JspPanelContent_displaymodel(dm, jspgen, jfcon, pcontent);
					} else {
						jpc = new MobileJspPanelContent_displaymodel(dm, jspgen, jfcon, pcontent);
					}
				} else {
					// displaymodelのテキストサーチ
					jpc = new JspPanelContent_displaymodel_textsearch(dm, jspgen, jfcon, pcontent);
				}
			} else if (ipc[i] instanceof Displaymodelgroup) {
				jpc = new JspPanelContent_displaymodelgroup((Displaymodelgroup) ipc[i], jspgen, jfcon, pcontent);
			} else if (ipc[i] instanceof Displaytext) {
				jpc = new JspPanelContent_displaytext((Displaytext) ipc[i], null, jspgen);
			} else if (ipc[i] instanceof Displayimage) {
				jpc = new JspPanelContent_displayimage((Displayimage) ipc[i], jspgen);
			} else if (ipc[i] instanceof Errormsg) {
				jpc = new JspPanelContent_errormsg((Errormsg) ipc[i], jspgen);
			} else if (ipc[i] instanceof Displaypagesize) {
				jpc = new JspPanelContent_displaypagesize((Displaypagesize) ipc[i], jspgen, jfcon);
			} else if (ipc[i] instanceof Displaycalendar) {
				jpc = new JspPanelContent_displaycalendar((Displaycalendar) ipc[i], jspgen, pcontent);
			} else if (ipc[i] instanceof Displaymap) {
				jpc = new JspPanelContent_displaymap((Displaymap) ipc[i], jspgen, pcontent);
			} else if (ipc[i] instanceof Displaygraph) {
				// graphIdを連番で１，２，３・・・とつける
				jpc = new JspPanelContent_displaygraph((Displaygraph) ipc[i], jspgen, displaygraphid++);
				// The shared graph resource is appended once, ahead of the first graph's own
				// output, which is added after the type chain.
				if (!isGraphResourceOutput) {
					// グラフ用リソースは一度だけ出力する
					sb.append(((JspPanelContent_displaygraph)jpc).gGraphResource());
					isGraphResourceOutput = true;
				}
			} else if (ipc[i] instanceof Displaychart) {
				jpc = new JspPanelContent_displaychart((Displaychart) ipc[i], jspgen);
			} else if (ipc[i] instanceof Displayuploadupdate) {
				jpc = new JspPanelContent_displayuploadupdate((Displayuploadupdate) ipc[i], jspgen, pcontent);
			} else if (ipc[i] instanceof Helplink) {
				jpc = new JspPanelContent_helplink((Helplink) ipc[i], jspgen);
			} else if (ipc[i] instanceof Logon) {
				jpc = new JspPanelContent_logon((Logon) ipc[i], jspgen);
			} else if (ipc[i] instanceof Htmlcontents) {
				jpc = new JspPanelContent_htmlcontents((Htmlcontents) ipc[i], jspgen);
			} else if (ipc[i] instanceof Column) {
				// 疑似カラム
				Column column = (Column) ipc[i];
				// Column: each child panel is rendered recursively, indented six more spaces, and
				// the empty results are dropped so that the left/right layout applies only to
				// parts that have output.
				Panel _panels[] = column.getPanel();
				if (_panels == null || _panels.length == 0) {
					continue;
				}
				int length = _panels.length;
				String parts[] = new String[length];
				for (int j = 0; j < length; j++) {
					Panel _panel = _panels[j];
					parts[j] = createContent(_panel, jspgen, jfcon, pcontent, nestcount+1, basetab + "      ");
				}
				
				// 空コンテンツでないことのチェック
				List<String> tmpList = new ArrayList<String>();
				for (String part : parts) {
					if (StringUtils.isNotEmpty(part)) {
						tmpList.add(part);
					}
				}
				
				length = tmpList.size();
				parts = (String[]) tmpList.toArray(new String[length]);
				
				String separate = column.getSeparate();
				
				List<String> sepWidthList = null;
				if (separate != null && separate.length() > 0) {
					sepWidthList = new ArrayList<String>();
					// The separate value is split on commas and spaces, e.g. "30%, 40%" gives the
					// tokens 30% and 40%.
					StringTokenizer st = new StringTokenizer(separate, ", ");
					while (st.hasMoreTokens()) {
						sepWidthList.add(st.nextToken());
					}
				}
				
				int sepWidthListSize = sepWidthList!=null? sepWidthList.size(): 0;
				// Each part is written straight into sb, not through jpc.
				for (int j = 0; j < length; j++) {
					sb.append(basetab);
					sb.append("<div style=\"text-align:left;vertical-align:top;");
					/* left. rightも処理 */
					if (j == 0) {
						sb.append("float:left;padding-left:20px;");
					} else if (j == length - 1) {
						sb.append("float:right;padding-right:20px;");
					}
					
					/* separate指定による幅設定 */
					if (j > 0 && j < sepWidthListSize) {
						sb.append("width:");
						sb.append(sepWidthList.get(j));
						sb.append(";");
					}
					sb.append("\"");
					sb.append(">");
					sb.append(CR);
					sb.append(parts[j]);
					sb.append(CR);
					sb.append(basetab);
					sb.append("</div>");
					sb.append(CR);
				}
				
				// The clearing div ends the floats so that following content starts below the
				// columns.
				sb.append(basetab);
				sb.append("<div style=\"clear:both;\"></div>");
				sb.append(CR);
				
				// Set to null so that the common append step below adds nothing more for this
				// column.
				jpc = null;
			} else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				// A nested panel's content is built two spaces deeper and wrapped in its own div;
				// empty content yields no div.
				sb.append(createPanel(_panel, createContent(_panel, jspgen, jfcon, pcontent, nestcount+1, basetab + "  "), basetab + "  "));
				jpc = null;
			} else if (ipc[i] instanceof Displayworkstate) {
				// Displayworkstate is left out when the action has confirm on and the presentation
				// filename starts with confirmInsert or confirmUpdate.
				if (jspgen != null && jspgen.getAction() != null && jspgen.getAction().getConfirm()) {
					String _filename = (jspgen.getPresentation() != null) ? jspgen.getPresentation().getFilename() : null;
					if (StringUtils.isNotBlank(_filename) && (_filename.startsWith("confirmInsert") || _filename.startsWith("confirmUpdate"))) {
						// 確認画面の場合はDisplayworkstateをスキップする
						continue;
					}
				}
				jpc = new JspPanelContent_displayworkstate((Displayworkstate) ipc[i], jspgen, pcontent);
			} else if (ipc[i] instanceof Panelgroup) {
				// panelgroup指定
				jpc = new JspPanelContent_panelgroup((Panelgroup) ipc[i], jspgen, jfcon, pcontent);
			} else {
				jpc = null;
			}
			if (jpc != null) {
				// Charts are held back so that all charts of this call land in one box after the
				// other content.
				if (jpc instanceof JspPanelContent_displaychart) {
					// displaychartは別途集約して出力する
					displaychartContent.append(jpc.process(basetab));
				}
				else {
					sb.append(jpc.process(basetab));
				}
			}
		}
		// displaychart出力
		createDisplaychartContainer(displaychartContent, sb);
		// 単一フォームの場合のclose
		if (jfcon.isSingleForm() && jfcon.isOutputForm() && !jfcon.isCloseForm() && (nestcount == 0)) {
			sb.append(CR);
			sb.append("</form> <!-- force close -->");
			sb.append(CR);
			jfcon.closeForm();
		}
		// 単一フォームを持つPanelと兄弟Panelが入れ子構造になっているケースの対応
		// マーカーの位置に合わせてフォームの閉じタグとdivの位置を調整する
		String tmp = sb.toString();
		// Marker post-processing. ptr is taken before the markers are removed, and nothing before
		// the first marker shifts, so prepart is exactly the text before the first marker.
		int ptr = tmp.indexOf("<REMOVE_PRE_FORM_TAG>");
		if (ptr > 0) {
			// 2つ目のマーカーが存在する場合は、特殊パターンとして扱う
			boolean lowPattern = false;
			// A second marker after the first selects the low pattern.
			if (tmp.substring(ptr + "<REMOVE_PRE_FORM_TAG>".length()).indexOf("<REMOVE_PRE_FORM_TAG>") > 0) {
				lowPattern = true;
			}
			tmp = tmp.replace("<REMOVE_PRE_FORM_TAG>", "");
			String prepart = tmp.substring(0, ptr);
			String postpart = tmp.substring(ptr);
			
			// The last </form> before the marker is the anchor for both patterns.
			int ptr2 = prepart.lastIndexOf("</form>");
			if (ptr2 > 0) {
				if (lowPattern) {
					String prepart2_1 = prepart.substring(0, ptr2 + "</form>".length()); // ～</form>の部分まで
					String prepart2_2 = prepart.substring(ptr2 + "</form>".length()); // </form>以降の部分
					int ptr3 = prepart2_2.indexOf("</div>");
					// Low pattern: after the first </div> that follows the form, a flex div is
					// opened. The first </div> after the marker is then replaced by a line break,
					// so the number of divs stays balanced.
					if (ptr3 >= 0) {
						// formから外れる部分を見つけた
						prepart2_2 = prepart2_2.substring(0, ptr3 + "</div>".length()) + CR + "<div style=\"display: flex;\">" + CR + prepart2_2.substring(ptr3 + "</div>".length());
						int ptr4 = postpart.indexOf("</div>");
						if (ptr4 >= 0) {
							postpart = postpart.substring(0, ptr4) + CR + postpart.substring(ptr4 + "</div>".length());
						 }
						// If no </div> follows the form, tmp stays as the marker-free text.
						tmp = prepart2_1 + prepart2_2 + postpart;
					}
				} else {
					// 通常のpatternだった場合

					String prepart1 = prepart.substring(0, ptr2);
					// prepart1 and prepart2 leave out the </form> itself, which is put back
					// further up.
					String prepart2 = prepart.substring(ptr2 + "</form>".length());
					
					// フォームの後に別のフォームがある場合、整形しない
					if (prepart2.indexOf("<form") < 0) {
						String tmp2 = StringUtil.removePreAndPostWhitespaceWithoutInside(prepart2);
						if (tmp2.startsWith("<c:import")) {
							// The last tag before </form> is found. The </form> is moved in front
							// of it, and when that tag is not a div a flex div is opened right
							// after the moved </form>.
							int ptr4 = prepart1.lastIndexOf("<");
							String prepart1_1 = prepart1.substring(0, ptr4);
							String prepart1_2 = prepart1.substring(ptr4);
							if (prepart1_2.startsWith("<div")) {
								prepart1 = prepart1_1 +
										"</form>" + CR + prepart1_2;
							} else {
								prepart1 = prepart1_1 +
										"</form>" + CR + "<div style=\"display: flex;\">" + CR + prepart1_2;
							}
							prepart = prepart1 + prepart2;
							tmp = prepart + postpart;
						}
					}
				}
			}
			// Returns the adjusted text; without a marker the builder text is returned unchanged
			// below.
			return tmp;
		}
		
		return sb.toString();
	}

	/**
	 * displaychartをdiv.field_boxで囲む
	 * 
	 * @param displaychartContent
	 * @param sb
	 */
	protected void createDisplaychartContainer(StringBuilder displaychartContent, StringBuilder sb) {
		// With no charts nothing is appended, not even the box.
		if (displaychartContent.length() == 0) {
			return;
		}
		// Indentation here is fixed and does not follow basetab; the box label comes from a
		// message key.
		sb.append("    ").append("<div class=\"field_box\">").append(CR);
		sb.append("      ").append("<h4 class=\"field_box_label\"><fmt:message key=\"__jfc_common.displaychart.field_box.label\"/>").append("</h4>").append(CR);
		sb.append("      ").append("<div style=\"display: flex; justify-content: center;\">").append(CR);
		sb.append("        ").append(displaychartContent.toString());
		sb.append("      ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
	}

	/**
	 * Panelの作成（web）
	 * 
	 * @param panel
	 * @param cnt
	 * @param basetab
	 * @return
	 */
	public static String createPanel(Panel panel, String cnt, String basetab) {
		StringBuilder sb = new StringBuilder();
		// Null or empty content yields an empty string, so empty panels leave no wrapper div.
		if (cnt == null || cnt.length() == 0) {
			return sb.toString();
		}
		sb.append(basetab).append("<div");
		String classname = panel.getPanelClass();
		// The class and align attributes are written only when they are not blank.
		if (StringUtils.isNotBlank(classname)) {
			sb.append(" class=\"").append(classname).append("\"");
		}
		String align = panel.getAlign();
		if (StringUtils.isNotBlank(align)) {
			sb.append(" align=\"").append(align).append("\"");
		}
		sb.append(">").append(CR);
		sb.append(cnt);
		sb.append(basetab).append("</div>").append(CR);
		return sb.toString();
	}

}
