/*
 * Adjusts the "juser" family of models in an app schema Project. process builds the models through
 * processModel, then looks each one up by id: the store model "juser" and its "_p", "_l", "_lp"
 * and "_ulp" variants. The store model gets caching, group, interface, sequence and list-table
 * settings, and loses its form-only password items. The presentation model marks its confirmation
 * fields standalone and injects Java source into passwd. The list variants drop password and
 * principal items, and a reserved "preferenceItem" model is added last.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Embed;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component(value="BJUserModel")
public class BJUserModel extends BModelBase
{
	/**
	 * Handed to the base class through getLog, so shared BModelBase code logs under this class.
	 */
	protected Logger log = LogManager.getLogger(BJUserModel.class);

	@Override
	protected Logger getLog()
	{
		return log;
	}


	@Override
	public void process(Project project)
	{
		// juser
		String modelId = "juser";
		// With no item names for "juser", a fatal message is logged and nothing is added to the
		// project, not even the reserved preferenceItem model.
		String[] names = con_.getModelitemNames(modelId);
		if (names == null || names.length == 0)
		{
			log.fatal(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
					new Object[] { modelId }));
			return;
		}

		// The lookups below run only after this call, so they see the project as processModel left
		// it.
		processModel(modelId, project);

		// juser
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// processStoreModel and processPresentationModel dereference their model directly, so
		// "juser" and "juser_p" must exist; only the list variants tolerate a null model.
		processStoreModel(smodel, project);

		// juser_p
		Model pmodel = AppSchemaUtil.getModel(project, modelId + "_p");
		processPresentationModel(pmodel, project);

		// juser_l
		Model lmodel = AppSchemaUtil.getModel(project, modelId + "_l");
		// The three list variants all get the same treatment; each is skipped when its id is
		// absent.
		processListModel(lmodel, project);

		// juser_lp
		Model lpmodel = AppSchemaUtil.getModel(project, modelId + "_lp");
		processListPresentationModel(lpmodel, project);

		// juser_ulp
		Model ulpmodel = AppSchemaUtil.getModel(project, modelId + "_ulp");
		processUpdateListPresentationModel(ulpmodel, project);

		// preferenceItem
		Model preferenceItemModel = new Model();
		preferenceItemModel.setId("preferenceItem");
		preferenceItemModel.setType("reserved");
		project.addContent(preferenceItemModel);
	}


	private void processUpdateListPresentationModel(Model ulpmodel, Project project)
	{
		processListModel(ulpmodel, project);
	}


	private void processListPresentationModel(Model lpmodel, Project project)
	{
		processListModel(lpmodel, project);
	}


	private void processListModel(Model lmodel, Project project)
	{
		// A list variant that was not generated is simply skipped.
		if (lmodel == null)
			return;

		Modelitem passwdNowItem = null;
		Modelitem passwdItem = null;
		Modelitem passwd2Item = null;
		Modelitem compulsoryChangeItem = null;
		Modelitem jprincipalIdItem = null;
		IModelChoice[] imcs = lmodel.getContent();
		// Only the last item of each name is remembered, so if a name occurs twice the earlier
		// occurrence stays in the model.
		for (int i = 0; i < imcs.length; i++)
		{
			IModelChoice imc = imcs[i];
			if (imc instanceof Modelitem)
			{
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getName().equals("passwdNow"))
				{
					passwdNowItem = mitem;
				}
				else if (mitem.getName().equals("passwd"))
				{
					passwdItem = mitem;
				}
				else if (mitem.getName().equals("passwd2"))
				{
					passwd2Item = mitem;
				}
				else if (mitem.getName().equals("compulsoryChange"))
				{
					compulsoryChangeItem = mitem;
				}
				else if (mitem.getName().equals("jprincipalId"))
				{
					jprincipalIdItem = mitem;
				}
			}
		}

		lmodel.removeContent(passwdNowItem);
		lmodel.removeContent(passwdItem);
		lmodel.removeContent(passwd2Item);
		lmodel.removeContent(compulsoryChangeItem);
		lmodel.removeContent(jprincipalIdItem);
	}


	/**
	 * juser
	 *
	 * @param project
	 */
	protected void processStoreModel(Model smodel, Project project)
	{
		smodel.setCacheMethod("ThreadLocal");
		smodel.setGroup("jfc_data");
		smodel.setImplement("jp.dravovio.jfc.model.juser.IJuser");

		// The first primary key gets the "juser_seq" sequence, so the store model must have at
		// least one key.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		pkeys[0].setUseseq("juser_seq");

		Modelitem passwdNowItem = null;
		Modelitem passwd2Item = null;
		// -1 means "not found"; both indexes are used below only as found flags.
		int insertPointOfNameItem = -1;
		int insertPointOfPasswordMiscItem = -1;
		IModelChoice[] imcs = smodel.getContent();
		for (int i = 0; i < imcs.length; i++)
		{
			IModelChoice imc = imcs[i];
			if (imc instanceof Modelitem)
			{
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getName().equals("userid"))
				{
					mitem.setUnique(true);
				}
				else if (mitem.getName().equals("level"))
				{
					insertPointOfNameItem = i;
				}
				else if (mitem.getName().equals("passwd"))
				{
					// passwd is flagged keep, while passwdNow and passwd2 are removed below.
					mitem.setKeep(true);
				}
				else if (mitem.getName().equals("passwdNow"))
				{
					// passwdNow is removed from the store model below
					passwdNowItem = mitem;
				}
				else if (mitem.getName().equals("passwd2"))
				{
					// passwd2 is removed from the store model below
					passwd2Item = mitem;
				}
				else if (mitem.getName().equals("compulsoryChange"))
				{
					// compulsoryChange ~ useRelax off & init expression
					mitem.setUseRelax(false);

					// The init expression is set only when the item has a relation other than a
					// ref relation.
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (relation != null)
					{
						relation.setInit("JuserPHelper2.getPasswdChangeFlagAsIntArray(juser_p, p, juser)");
					}
				}
				else if (mitem.getName().equals("oldPasswds"))
				{
					// old_passwds ~ stored as a list table
					mitem.setRdbcolumnname("old_passwds");
					HibernateParameterModelitem hmitem = new HibernateParameterModelitem();
					hmitem.setListTablename("juser$old_passwds");
					hmitem.setListIndexColumnname("cid");
					hmitem.setListIndexColumnameDuplicatecheck(false);
					mitem.setContent(hmitem);
				}
				else if (mitem.getName().equals("jprincipalId"))
				{
					// jprincipal_id ~ stored as a list table
					mitem.setRdbcolumnname("jprincipal_id");
					HibernateParameterModelitem hmitem = new HibernateParameterModelitem();
					hmitem.setListTablename("juser$jprincipal_id");
					hmitem.setListIndexColumnname("cid");
					hmitem.setListIndexColumnameDuplicatecheck(false);
					mitem.addContent(hmitem);
					// Records the position of jprincipalId, which serves as the second required
					// marker alongside level.
					insertPointOfPasswordMiscItem = i;
				}
			}
		}

		// Missing level or jprincipalId is tolerated only when the model names a main model;
		// otherwise an error is logged and the method returns early, keeping the settings already
		// applied but skipping the removals and preferenceItem. Example: no "level" and a blank
		// mainmodelidref leads to the early return.
		if (insertPointOfNameItem == -1 || insertPointOfPasswordMiscItem == -1)
		{
			if (StringUtils.isBlank(smodel.getMainmodelidref()))
			{
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BJUserModel.processStoreModel"));
				return;
			}
		}

		smodel.removeContent(passwdNowItem);
		smodel.removeContent(passwd2Item);

		// Only a model with no main model reference gets the preferenceItem storeref, with its
		// "check" relation to the reserved model.
		if (StringUtils.isBlank(smodel.getMainmodelidref()))
		{
			// preferenceItem
			Modelitem preferenceItem = new Modelitem();
			preferenceItem.setName("preferenceItem");
			preferenceItem.setType("storeref");
			preferenceItem.setExistCheck(false);
			preferenceItem.setSrcgen("model");
			Relation rel_preferenceItem = new Relation();
			rel_preferenceItem.setIdref("preferenceItem");
			rel_preferenceItem.setType("check");
			preferenceItem.addContent(rel_preferenceItem);

			smodel.addContent(preferenceItem);
		}
	}


	/**
	 * juser_p
	 *
	 * @param project
	 */
	protected void processPresentationModel(Model pmodel, Project project)
	{
		IModelChoice[] imcs = pmodel.getContent();
		for (int i = 0; i < imcs.length; i++)
		{
			IModelChoice imc = imcs[i];
			if (imc instanceof Modelitem)
			{
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getName().equals("passwdNow"))
				{
					mitem.setStandalone(true);
				}
				else if (mitem.getName().equals("passwd2"))
				{
					mitem.setStandalone(true);
				}
				else if (mitem.getName().equals("passwd"))
				{
					// ~ blank password on update, or any password on CSV upload, becomes null
					Embed embed = new Embed();
					StringBuilder sb = new StringBuilder();
					sb.append("// begin customize" + CR);
					sb.append("Integer _mode = (Integer)p.request.getAttribute(\"__helper_input_check_mode\");" + CR);
					sb.append("Boolean _isCSVUpload = (Boolean)p.request.getAttribute(\"__helper_jusercontrol_csvupload\");" + CR);
					sb.append("if (((_mode != null && _mode.intValue() == UPDATE) && (s != null && s.length() == 0)) || (_isCSVUpload != null && _isCSVUpload.booleanValue())) {" + CR);
					sb.append("    s = null;" + CR);
					sb.append("}" + CR);
					sb.append("// end customize");
					embed.setContent(sb.toString());
					// Inserted at index 0 so the snippet comes before any content the item already
					// has.
					mitem.addContent(0, embed);
				}
			}
		}

		// The store model is found through the presentation model's idref and must exist. It
		// decides whether preferenceItem is added here, matching the store model's own choice.
		Model smodel = AppSchemaUtil.getModel(project, pmodel.getIdref());
		if (StringUtils.isBlank(smodel.getMainmodelidref()))
		{
			// preferenceItem
			Modelitem preferenceItem_p = new Modelitem();
			preferenceItem_p.setName("preferenceItem");
			preferenceItem_p.setSrcgen("model");
			pmodel.addContent(preferenceItem_p);
		}
	}
}
