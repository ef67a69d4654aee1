package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator {
	protected CSSLayout			cssLayout;
	private boolean 		containerVerticalDirection = false;

	protected void gValueOf_layoutid(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		smodel.getId();

		String layoutid = ditem.getLayoutid();
		
		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(getPresentation()));
		// Generate the body of the first display model whose output file name matches the layout id
		for (Displaymodel dmodel : dmodels) {
			
			String outputfilename = dmodel.getOutputfilename();
			// Only names without "LpIn" are split at the first underscore. Blank names and "LpIn"
			// names get -1 and fall to the list-prefix branch below. ptr must be above 0, so a
			// leading underscore also falls through.
			int ptr = StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("LpIn") < 0 ? outputfilename.indexOf("_") : -1;

			if (ptr > 0) {
				String oid = outputfilename.substring(ptr+1);
				
				if (layoutid.equals(oid)) {
					useContainerImportTag = true;
				}
			} else if (outputfilename != null) {
				String oid = null;
				
				if (outputfilename.startsWith("showList")) {
					oid = outputfilename.substring("showList".length());
					if (oid.indexOf("_") > 0) {
						outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
					}
					// A trailing "LpIn" part is dropped before matching, so "showListFooLpIn2"
					// yields oid "Foo".
					int ptr2 = oid.indexOf("LpIn");
					if (ptr2 > 0) {
						oid = oid.substring(0,ptr2);
					}
				} else if (outputfilename.startsWith("updateList")) {
					oid = outputfilename.substring("updateList".length());
					if (oid.indexOf("_") > 0) {
						outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
					}
					int ptr2 = oid.indexOf("LpIn");
					if (ptr2 > 0) {
						oid = oid.substring(0,ptr2);
					}
				}
				
				// Both sides are normalized and compared ignoring case, so underscore and case
				// differences in the layout id still match.
				if (StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid))) {
					useFKeyImportTag = true;
				}
			}
			if (useContainerImportTag || useFKeyImportTag) {
				ThBodyGenerator[] thbodies = ThBodyGeneratorFactory.create(AppSchemaUtil.findBodyPanel(presentation), project, presentation, true, cssLayout, dmodel);
				for (ThBodyGenerator thbody : thbodies) {
					sb.append(thbody.process0());
				}
				// Only the first matching display model is rendered. The flags are never cleared,
				// so the loop must stop once one is set.
				break;
			}
		}
	}

	protected boolean hasChildDisplayitemgroup(Displayitemgroup ditemg) {
		boolean hasChildElement = false;
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitemgroup) {
				hasChildElement = true;
				break;
			}
		}
		return hasChildElement;
	}
	
	/**
	 * Returns true when the number of separate widths differs from the number of visible children,
	 * or when both are one. Hidden display items are not counted, but nested groups always are.
	 * For example, "30,70" with two visible items gives false, and "100" with one gives true.
	 */
	protected boolean needsTd4CloseTag(Displayitemgroup ditemg) {
		String separate = ditemg.getSeparate();
		if (StringUtils.isBlank(separate)) return false;
		
		List<String> sepWidthList = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(separate, ", ");
		while(st.hasMoreTokens()) {
			sepWidthList.add(st.nextToken());
		}
		int size = sepWidthList.size();
		
		int count = 0;
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					count++;
				}

			} else {
				count++;
			}
		}

		if (size == count) {
			if (size == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	
	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}
	protected String gCheckRadioGridColumns(Displayitem ditem, Modelitem sitem) {
		if (!isAvailableColumnSizeCheck()) return "";
		
		int size = ditem != null ? ditem.getColumnsize() : 0;
		// A null item gives 0. Zero and the default size add no style and no script code.
		if (size == 0 || size == DEFAULT_CHECK_RADIO_COLUMN_SIZE) {
			return "";
		}
		
			
		jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
		
		StringBuilder checkRadioContainerStyle = new StringBuilder();
		// For size 3 this yields "grid-template-columns: repeat(3, auto);", followed by the body
		// of any leading div rule.
		checkRadioContainerStyle.append("grid-template-columns: repeat(").append(size).append(", auto);");
		
		String style = createStyle(pmodel, ditem, getActionType());
		checkRadioContainerStyle.append(getCheckRadioContainerStyle(style));

		return checkRadioContainerStyle.toString();
	}

	protected String getCheckRadioContainerStyle(String style) {
		String dstyle = "";
		// "div{color:red}p{...}" yields "color:red". An unclosed brace takes the rest of the
		// string.
		if (!StringUtils.isEmpty(style) && style.startsWith("div{")) {
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
			} else {
				dstyle = style.substring("div{".length());
			}
			return dstyle;
		} else {
			return dstyle;
		}
	}
	
	protected String gStyleAttr(String style) {
		if (StringUtils.isBlank(style))	return "";
		return gAttrTag("th:style", getThLiteralReplacement(style));
	}
	
	private void setContainerVerticalDirection(Displayitemgroup ditemg) {
		// Only a separate value of exactly "0" marks the container as vertical.
		containerVerticalDirection = "0".equals(ditemg.getSeparate());
	}
	public boolean isContainerVerticalDirection() {
		return containerVerticalDirection;
	}
	
	/**
	 * Every child must align, and nested groups are checked recursively. Children of other types
	 * count against the result. An empty group gives true.
	 */
	public boolean isAllColumnAlign(Displayitemgroup ditemg) {
		int count = 0;
		int size = ditemg.sizeContent();
		
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				if (isColumnAlign(ditem)) {
					count++;
				}
			} else if (idc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idc;
				boolean ret = isAllColumnAlign(_ditemg);
				if (ret) {
					count++;
				}
			}
		}
		
		return size == count;
	}
	
	public boolean hasYokonarabiDisplayitemgroup(Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idc;
				String separate = _ditemg.getSeparate();
				// Only direct child groups are checked. A comma must appear after the first
				// character.
				if (StringUtils.isNotBlank(separate) && separate.indexOf(",") > 0) {
					return true;
				}
				
			}
		}
		
		return false;
	}

	private boolean isAllDisplayitemgroup(Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (!(idc instanceof Displayitemgroup)) {
				return false;
			}
		}
		return true;
	}
	
	public static void reset() {
	}	
	
}
