/*
 * Builds the panel that lists a model's generation records as a single form. It holds an HTML
 * block, a display count, a 95%-wide display model and a centred page-size sub-panel. The display
 * model is assembled by prepending at index 0, so the call order inverts the final order. Model
 * settings are read through con_, and labels come from rman. The shared PUtils helpers fill in the
 * count and the remaining list columns.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CreatePanel_body_showListGeneration")
public class CreatePanel_body_showListGeneration extends CreatePanel_body {

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {

		// panel
		Panel panel = new Panel();

		// name
		panel.setName(getMyPanelName());
		// singleForm
		panel.setSingleForm(true);


		// htmlcontents
		Htmlcontents htmlcontent = new Htmlcontents();
		htmlcontent.setContent(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_showListGeneration.create"));
		panel.addContent(htmlcontent);


		// The flag tells setDisplaycount whether this list is built for a reference-group search
		// instead of a plain list.
		boolean isSearchListForRefgroup = false;
		if (ptype == PresentationType.searchListForRefgroup) {
			isSearchListForRefgroup = true;
		}

		// displaycount
		PUtils.setDisplaycount(true, true, "showList", modelId, panel, con_, isSearchListForRefgroup);


		// displaymodel
		Displaymodel displaymodel = new Displaymodel();

		// autoalignment
		displaymodel.setAutoalignment(false);

		// width
		displaymodel.setWidth("95%");

		// valueClass
		displaymodel.setValueClass("display_field,display_field2");

		// label
		displaymodel.setLabel(rman.getValue("showlist.label.generation"));

		// idref
		displaymodel.setIdref(modelId+"_glp");

		// overflow
		String overflow = Utils.getOverflow(modelId, con_);
		if(StringUtils.isNotBlank(overflow))
			displaymodel.setOverflow(overflow);

		// existsGenerationModelitem fills resultMap from the model; only the presence of a key is
		// checked below, not its Boolean value.
		Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
		Utils.existsGenerationModelitem(modelId, resultMap, con_);

		// The timestamp column is added only when the lookup left no entry for it, so a model that
		// already maps it gets no duplicate.
		if (!resultMap.containsKey("createdatejshparam")) {
			// createdatejshparam
			Displayitem ditem = new Displayitem();
			ditem.setName("createdatejshparam");
			ditem.setLabelnowrap(true);
			ditem.setNowrap(true);
			// Inserting at 0 puts this column first for now; the branch item and show link
			// inserted later at 0 push it to third place.
			displaymodel.addContent(0, ditem);
		}

		// editingbranch
		String branchName = null;
		// Scans model items in order and keeps the first primary-key item whose branch flag is
		// selected; items without a primary key are skipped, and the scan stops at the first
		// match.
		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {
			String pkey = con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey");
			if (StringUtils.isBlank(pkey))
				continue;
			boolean isBranch = false;
			if (con_.existsKeyInModelitem(modelId, name, "model/primaryKey/@branch")) {
				isBranch = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/primaryKey/@branch"));
			}

			if (isBranch) {
				branchName = name;
				break;
			}
		}
		if (branchName != null) {
			Displayitem ditem = new Displayitem();
			ditem.setName(branchName);
			ditem.setLabelnowrap(true);
			ditem.setNowrap(true);
			displaymodel.addContent(0, ditem);
		}


		// add link to show page
		String capid = Utils.getCapid(modelId);
		// The forward is "show" plus the capid, for example "showAbc", or "showAbcP1" for a wizard
		// model, whose show page starts at its first page.
		StringBuilder forward = new StringBuilder();
		forward.append("show").append(capid);

		if (Utils.isWizardModel(modelId, con_)) {
			forward.append("P1");
		}

		Link link = new Link();
		link.setType("button");
		link.setHeader("");
		link.setLabel(rman.getValue("showlist.link.show"));
		link.setAction("Show");
		link.setForward(forward.toString());
		link.setPermname(modelId);
		link.setPermactions("select");

		// Inserted last at index 0, the show button ends up leftmost, before the branch item and
		// the timestamp item.
		displaymodel.addContent(0, link);

		PUtils.setDisplayitemsList(modelId, -1, con_, "showListGeneration", displaymodel, null, null, project);


		Displaypageindex displaypageindex = new Displaypageindex();
		// The page index is added after setDisplayitemsList has run, so it follows the display
		// items.
		displaymodel.addContent(displaypageindex);

		panel.addContent(displaymodel);

		Panel pageSizePanel = new Panel();
		pageSizePanel.setPanelClass("display_pagesize");
		pageSizePanel.setAlign("center");

		Displaypagesize pagesize = new Displaypagesize();

		pageSizePanel.addContent(pagesize);

		panel.addContent(pageSizePanel);

		return panel;
	}

}
