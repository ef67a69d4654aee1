/*
 * Builds a panel named "description" that holds HTML text taken from the model's
 * presentation/panel settings, chosen by action type and presentation type. getContent picks which
 * description key applies, and setDescription reads that key, appends a non-blank value and
 * reports whether it found one. create returns null whenever the resulting text is blank, so no
 * panel is produced for screens without a description.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * xlsのdescription項目の内容をhtmlcontentsを持つパネルとして作成するクラス
 * 
 * <div color='red'>このクラスはユーザーが修正しないでください</div>
 * 
 */
@Component("CreatePanel_description")
public class CreatePanel_description extends BaseConverter implements CreatePanel {

	private static final String ATTRNAME_BASE = "presentation/panel/";

	/**
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel#create(java.lang.String,
	 *      PresentationType, jp.dravovio.jfc.gen.appschema.Action,
	 *      jp.dravovio.jfc.gen.appschema.Project, int, int)
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		// A blank result, including when no branch in getContent matched, yields null instead of
		// an empty panel.
		String content = getContent(modelId, action, ptype, project, num);
		if (StringUtils.isBlank(content)) {
			return null;
		}

		Panel panel = new Panel();
		panel.setName("description");
		Htmlcontents html = new Htmlcontents();
		html.setContent(content);
		panel.addContent(html);

		return panel;
	}

	private String getContent(String modelId, Action action, PresentationType ptype, Project project, int num) {

		StringBuilder content = new StringBuilder();
		// Branch order sets precedence: a "show" action is checked first, then presentation types,
		// then the remaining action types, so a showList action rendered as totalview uses the
		// totalview description.
		if ("show".equals(action.getType())) {
			// display
			setDescription(modelId, "@name=descriptionShow", content);

		} else if (ptype == PresentationType.updateList) {
			setDescription(modelId, "@name=descriptionUpdateList", content);

		} else if (ptype == PresentationType.calendar) {
			setDescription(modelId, "@name=descriptionCalendar", content);

		} else if (ptype == PresentationType.totalview) {
			// Totalviews above the first read a numbered key, e.g. num 2 reads
			// "descriptionTotalview2"; num 1 or less reads the unsuffixed key.
			if (num > 1) {
				setDescription(modelId, "@name=descriptionTotalview" + num, content);
			} else {
				setDescription(modelId, "@name=descriptionTotalview", content);
			}
		} else if (ptype == PresentationType.scheduleview) {
			// scheduleviewのdescription要素がある場合は設定する。
			setDescription(modelId, "@name=descriptionScheduleview", content);
		} else if (ptype == PresentationType.reportList) {
			// reportListのdescription要素がある場合は設定する。
			setDescription(modelId, "@name=descriptionReportList", content);
		} else if ("showList".equals(action.getType())) {
			// The condition and one-screen numbers use the select description and the result
			// number uses the showList description; any other number appends nothing, giving a
			// null panel.
			if (num == BPresentation.SHOWLIST_CONDITION || num == BPresentation.SHOWLIST_ONESCREEN) {
				// descriptionSelect
				setDescription(modelId, "@name=descriptionSelect", content);

			} else if (num == BPresentation.SHOWLIST_RESULT) {
				// descriptionShowList
				setDescription(modelId, "@name=descriptionShowList", content);
			}

		} else if ("insert".equals(action.getType())) {

			// A confirm screen uses its confirm description when present and falls back to the
			// insert description otherwise.
			boolean isSet = false;
			if (ptype == PresentationType.confirmInsert) {
				isSet = setDescription(modelId, "@name=descriptionConfirmInsert", content);
			}
			if (!isSet) {
				// descriptionInsert
				setDescription(modelId, "@name=descriptionInsert", content);
			}

		} else if ("copy".equals(action.getType())) {
			// descriptionCopy
			setDescription(modelId, "@name=descriptionCopy", content);

		} else if ("update".equals(action.getType())) {

			// Same fallback as insert: the confirm description when set, else the update
			// description.
			boolean isSet = false;
			if (ptype == PresentationType.confirmUpdate) {
				isSet = setDescription(modelId, "@name=descriptionConfirmUpdate", content);
			}
			if (!isSet) {
				// descriptionUpdate
				setDescription(modelId, "@name=descriptionUpdate", content);
			}

		} else if ("download".equals(action.getType())) {
			// descriptionCsv
			setDescription(modelId, "@name=descriptionCsv", content);

		} else if ("uploadUpdate".equals(action.getType())) {
			// descriptionUploadupdate
			setDescription(modelId, "@name=descriptionUploadupdate", content);
		}

		// Holds at most one description, since each branch ends with a single successful append.
		return content.toString();
	}

	/**
	 * Returns true only when a non-blank value was appended; the value is appended as stored,
	 * without trimming.
	 */
	private boolean setDescription(String modelId, String attrname, StringBuilder content) {
		// description要素が存在する場合、append
		String description = con_.getModelValue(modelId, ATTRNAME_BASE + attrname);
		if (StringUtils.isNotBlank(description)) {
			content.append(description);
			return true;
		}
		return false;
	}
}
