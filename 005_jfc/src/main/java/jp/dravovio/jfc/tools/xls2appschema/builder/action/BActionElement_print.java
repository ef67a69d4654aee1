/*
 * Collects a model's numbered print-layout settings into info records ordered by layout number,
 * then passes them to a subclass hook that picks which ones become print elements. Only keys under
 * "printlayout/filename" with no underscore are read. The number after the prefix groups each
 * key's label, type, library, file type and datasource into one record. The shared create0 variant
 * filters the records by type and validity, builds each element's action name and idref, and
 * reports a duplicate instead of adding it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public abstract class BActionElement_print extends BActionElement {

	/**
	 * Key prefix for layout settings; the text after it is the layout number.
	 */
	private static final String judgeKey = "printlayout/filename";
	private static final String footer2 = "_2";
	private static final String footer3 = "_3";

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		// A TreeMap hands the hook its layouts in ascending layout-number order.
		Map<Integer, BActionElement_print_info> map = new TreeMap<Integer, BActionElement_print_info>();
		for (String element : con_.getKeysByModelAndKeyPrefix(modelId, judgeKey)) {
			if (element.contains("_")) {
				continue;
			}
			Integer fileNumber = getFileNumber(element);
			// The record for a number is reused if one already exists, so its fields take the
			// values from the latest matching key.
			BActionElement_print_info pinfo = map.get(fileNumber);
			if (pinfo == null) {
				pinfo = new BActionElement_print_info();
				map.put(fileNumber, pinfo);
			}

			pinfo.filename = Utils.getPrintlayoutTemplateFileName(Utils.getPrintlayoutFileName(modelId, element, con_));
			pinfo.label = Utils.getPrintlayoutLabel(modelId, element, con_);
			pinfo.type = Utils.getPrintlayoutType(modelId, element, con_);
			pinfo.library = Utils.getPrintlayoutLibraryType(modelId, element, con_);
			pinfo.filetype = Utils.getPrintlayoutFileType(modelId, element, con_);

			String displayName = Utils.getPrintlayoutDisplayname(modelId, element, con_);
			// The datasource is set to "jdbc" only when the display name contains "JDBC";
			// otherwise the record keeps its own default.
			if (StringUtils.isNotBlank(displayName) && displayName.contains("JDBC")) {
				pinfo.datasource = "jdbc";
			}
		}
		create0(modelId, actionType, action, project, map);
	}

	/**
	 * Strips the prefix and any trailing "_2" or "_3", then parses the rest. For example,
	 * "printlayout/filename3_2" becomes "3_2", then "3", then 3. A suffix that is empty or not
	 * numeric gives null.
	 */
	private Integer getFileNumber(String element) {
		assert element != null && element.startsWith(judgeKey);
		String num_part = element.substring(judgeKey.length());
		if (num_part.endsWith(footer2) || num_part.endsWith(footer3)) {
			num_part = num_part.substring(0, num_part.length() - 2);
		}
		try {

			Integer num = Integer.valueOf(num_part);
			return num;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Hook for subclasses; it receives the records ordered by layout number.
	 */
	abstract protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map);

	/**
	 * Adds one print element for each valid record whose type equals the given type. A record that
	 * duplicates an existing print is reported as an error and is not added.
	 */
	protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map, String type) {

		for (BActionElement_print_info pinfo : map.values()) {
			if (!type.equals(pinfo.type) || pinfo.isValid() == false) {
				continue;
			}
			Print print = createPrint(modelId, pinfo);
			if (!isExist(print, action)) {
				action.addContent(print);
			} else {
				getMessageListener().error(rman.getValue(BActionElement_print.class.getName() + ".duplicate",
						new Object[] { modelId, print.getIdref() }));
			}
		}
	}

	/**
	 * The action is "Print", then the capFirst form of the model id, then "_", then the file type
	 * and "_" unless the file type is excel, then the filename. For example, file type pdf and
	 * filename inv give the suffix "_pdf_inv", while excel gives "_inv". The idref comes from
	 * Utils.getPrintLayoutId.
	 */
	protected Print createPrint(String modelId, BActionElement_print_info pinfo) {
		Print print = new Print();
		StringBuilder sb = new StringBuilder();
		sb.append("Print");
		sb.append(SourceGenerator.capFirst(modelId));
		sb.append("_");
		if (!"excel".equals(pinfo.filetype)) {
			sb.append(pinfo.filetype);
			sb.append("_");
		}
		sb.append(pinfo.filename);
		print.setAction(sb.toString());

		String id = Utils.getPrintLayoutId(modelId, pinfo.filename, pinfo.type, pinfo.filetype);
		print.setIdref(id);
		return print;
	}

	/**
	 * Returns true when some print already on the action has an equal action (compared
	 * null-safely) and an equal idref.
	 */
	protected boolean isExist(Print print, Action action) {
		boolean ret = false;
		Print[] o_prints = AppSchemaUtil.getPrint(action);
		if (ArrayUtils.isNotEmpty(o_prints)) {
			for (Print o_print : o_prints) {
				if (StringUtils.equals(o_print.getAction(), print.getAction()) && o_print.getIdref().equals(print.getIdref())) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

}
