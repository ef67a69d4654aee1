/*
 * Builds a store model for the generation history of a source model that already exists in the
 * project. isValid admits it only when the generation list page applies and the source model is
 * present, which setModelitem0 relies on when it reads that model. The id comes from
 * Utils.getProperGenId with the model/@genid value, and no idref is set. setModelAttribute links
 * back to the source, uses hibernate storage and names the table after the new id.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import javax.xml.parsers.ParserConfigurationException;

import org.springframework.stereotype.Component;

/**
 * The generation model of a model that keeps generations (model/@generation): a store model whose
 * id is the model's useGeneration and whose genmodelidref is the model. It holds the model's items,
 * the operation's items (JSHGOPERATION*), and the model's keys with JSHGOPERATIONID as their branch.
 */
@Component("BGenerationModel")
public class BGenerationModel extends BModelTemplate
{
    @Override
    public boolean isValid(String modelId, Project project)
    {
        return Utils.isShowListGenerationPage(modelId, con_) && AppSchemaUtil.getModel(project, modelId) != null;
    }

    @Override
    public String getId(String modelId)
    {
        return Utils.getProperGenId(modelId, con_.getModelValue(modelId, "model/@genid"));
    }

    @Override
    public String getIdref(String modelId)
    {
        return null;
    }

    @Override
    public String getType()
    {
        return "store";
    }

    @Override
    public void setModelAttribute(String modelId, Model gmodel, Project project)
    {
        // super runs first so these three settings override whatever it set; tablename reads
        // gmodel's id as it stands at this point.
        super.setModelAttribute(modelId, gmodel, project);
        gmodel.setGenmodelidref(modelId);
        gmodel.setStorage("hibernate");
        gmodel.setTablename(gmodel.getId());
    }

    @Override
    public void setModelitem(String modelId, Model gmodel, Project project)
    {
        try {
            // ParserConfigurationException from building the item documents is rethrown unchecked,
            // since setModelitem declares no checked exception.
            setModelitem0(modelId, gmodel, project);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setModelitem0(String modelId, Model gmodel, Project project) throws ParserConfigurationException
    {
        Model smodel = AppSchemaUtil.getModel(project, modelId);
        for (IModelChoice imc : smodel.getContent()) {
            if (imc instanceof Modelitem) {
                // Rebuilding each item from its document gives the generation model a Modelitem
                // object of its own, so clearing uniqueKey next does not change the source's item.
                // Only Modelitem entries are copied; other content of the source is skipped here.
                Modelitem gitem = new Modelitem(((Modelitem) imc).makeDocument());
                // Many generations of one record share its values.
                gitem.setUniqueKey(null);
                gmodel.addContent(gitem);
            }
        }
        // Operation columns as name and schema type pairs, appended after the copied items in this
        // order; only JSHGOPERATIONID is made mandatory.
        String[][] operation = { { "JSHGOPERATIONID", "int" }, { "JSHGOPERATIONTYPE", "int" }, { "JSHGOPERATIONDATE", "dateTime" },
                { "JSHGOPERATIONUSERID", "string" }, { "JSHGOPERATIONMODELID", "string" } };
        for (String[] item : operation) {
            Modelitem gitem = new Modelitem();
            gitem.setName(item[0]);
            gitem.setType(item[1]);
            if ("JSHGOPERATIONID".equals(item[0])) {
                gitem.setMust(true);
            }
            gmodel.addContent(gitem);
        }
        // Only the name and type of each source key are copied. For a source keyed by CODE of type
        // string, the keys become CODE then JSHGOPERATIONID, the latter marked as branch.
        for (PrimaryKey pkey : AppSchemaUtil.getPrimaryKey(smodel)) {
            PrimaryKey gkey = new PrimaryKey();
            gkey.setName(pkey.getName());
            gkey.setType(pkey.getType());
            gmodel.addContent(gkey);
        }
        PrimaryKey branch = new PrimaryKey();
        branch.setName("JSHGOPERATIONID");
        branch.setType("int");
        branch.setBranch(true);
        gmodel.addContent(branch);
    }
}
