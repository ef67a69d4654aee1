/*
 * Builds the item list of one store Model. It first adds one Modelitem for each item name read
 * through con_ for the model id, then adds fixed items according to flags of the model: an
 * optimistic lock version, owner user and group references, generation list page items, and
 * workflow items. Each listed item is checked first: its parent must exist and its detail type
 * must map to a schema type. It is then either marked layout-only, or sent through the three
 * injected processor passes around the moment it is added to the model. A failed check is reported
 * through the message listener and that item is skipped, so one bad row does not stop the rest.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the model items of a store model.
 */
public class BStoreModelitem extends BaseConverter
{

    /**
     * First-pass processors. A null list skips the pass; the same holds for the other two lists.
     */
    private List<BModelitemProcessor> modelitemList1_;

    /**
     * Second-pass processors. They run after pass one and while the item is still not in the
     * model.
     */
    private List<BModelitemProcessorPass2> modelitemList2_;

    /**
     * Third-pass processors. They run only after the item has been added to smodel, so they see it
     * as part of the model.
     */
    private List<BModelitemProcessorPass3> modelitemList3_;

    /**
     * @param list first pass processors
     */
    public void setBModelitemProcessor(List<BModelitemProcessor> list)
    {
        // Keeps the given reference; the list is read again on every call to create.
        modelitemList1_ = list;
    }

    /**
     * @param list second pass processors
     */
    public void setBModelitemProcessorPass2(List<BModelitemProcessorPass2> list)
    {
        modelitemList2_ = list;
    }

    /**
     * @param list third pass processors
     */
    public void setBModelitemProcessorPass3(List<BModelitemProcessorPass3> list)
    {
        modelitemList3_ = list;
    }

    /**
     * @param modelId model id
     * @param smodel model to add the items to
     * @param project project
     */
    public void create(String modelId, Model smodel, Project project)
    {
        // Items are added to smodel in the order of these names, with the fixed items always after
        // them.
        String[] names = con_.getModelitemNames(modelId);
        for (String name : names)
        {
            // a child item needs an existing parent item
            if (AppSchemaUtil.hasChildPart(name))
            {
                // The check receives con_ rather than smodel, so it does not depend on which items
                // were already added in this loop.
                String pname = AppSchemaUtil.getParentPart(name);
                if (!Utils.existsModelitem(modelId, pname, con_))
                {
                    String msg = rman
                            .getValue(
                                    "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem.create.1",
                                    new Object[]{modelId, name, pname});
                    getMessageListener().error(msg);
                    // Skips the name before any Modelitem is built, so nothing is added for it.
                    continue;
                }
            }

            // The item reaches smodel only on the success paths below; on an error it is dropped.
            Modelitem sitem = new Modelitem();
            sitem.setName(name);
            String detailType = Utils.getDetailType(modelId, name, con_);
            // With no detail type the message reports the raw @type value instead.
            if (detailType == null)
            {
                String defType = con_.getModelitemValue(modelId, name,
                        "model/modelitem/@type");
                String msg = rman
                        .getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem.create.2",
                                new Object[]{modelId, name, defType});
                getMessageListener().error(msg);
            }
            else
            {
                // A null result means the detail type has no schema type.
                String type = Utils.convertDetailType2AppSchemaType(detailType);
                if (detailType.equals("special-filename")
                        || detailType.equals("special-container")
                        || detailType.equals("special-containerid"))
                {

                }

                // "special-container" is the only detail type allowed without a schema type. For
                // example, detailType "special-container" with type null goes to the else branch,
                // and the item is added without a type.
                if (type == null && !detailType.equals("special-container"))
                {
                    String msg = rman
                            .getValue(
                                    "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem.create.2",
                                    new Object[]{modelId, name, detailType});
                    getMessageListener().error(msg);
                }
                else
                {
                    if (type != null)
                    {
                        sitem.setType(type);
                    }
                    // layout-only item
                    boolean isLayoutOnly = Utils
                            .isLayoutOnly(modelId, name, con_);
                    // Layout-only items are marked layout and transient and added at once. They
                    // skip all three processor passes and the i18n check, but still receive a note
                    // below.
                    if (isLayoutOnly)
                    {
                        sitem.setLayout(true);
                        sitem.setTransient(true);
                        smodel.addContent(sitem);
                    }
                    else
                    {
                        // The passes run in the order 1, 2, 3, each over its list in list order,
                        // all on the same sitem.
                        if (modelitemList1_ != null)
                        {
                            for (BModelitemProcessor processor : modelitemList1_)
                            {
                                processor.process(modelId, detailType, sitem,
                                        smodel, project);
                            }
                        }

                        if (modelitemList2_ != null)
                        {
                            for (BModelitemProcessorPass2 processor : modelitemList2_)
                            {
                                processor.process(modelId, detailType, sitem,
                                        smodel, project);
                            }
                        }

                        // The item is added between pass 2 and pass 3, so pass 3 finds it already
                        // in smodel.
                        smodel.addContent(sitem);

                        if (modelitemList3_ != null)
                        {
                            for (BModelitemProcessorPass3 processor : modelitemList3_)
                            {
                                processor.process(modelId, detailType, sitem,
                                        smodel, project);
                            }
                        }
                        // init data files
                        if (StringUtils.isNotBlank(smodel
                                .getInitialDataSaveDir())
                                && sitem.getName().equals("content")
                                || Utils.isSelectedValue(con_.getModelitemValue(
                                        modelId, name,
                                        "model/modelitem/@i18n")))
                        {
                            // Since && binds tighter than ||, i18n is set when either the model
                            // has a non-blank initial data save dir and the item is named
                            // "content", or the @i18n value is selected. For example, a blank save
                            // dir with @i18n selected still sets it.
                            sitem.setI18n(true);
                        }
                    }

                    // note
                    String note = con_.getModelitemValue(modelId, name,
                            "model/modelitem/@note");
                    // Applies to both layout-only and processed items; a blank note leaves the
                    // item unchanged.
                    if (StringUtils.isNotBlank(note))
                    {
                        sitem.setNote(note);
                    }

                }
            }
        }

        // optimistic lock version column
        String versionColumnName = Utils.getOptimisticLockRelatedMainSubModel(
                modelId, con_);
        // The version item is required, typed long, and uses the same text for name and column
        // name.
        if (StringUtils.isNotBlank(versionColumnName))
        {
            Modelitem version = new Modelitem();
            version.setMust(true);
            version.setName(versionColumnName);
            version.setRdbcolumnname(versionColumnName);
            version.setType("long");
            smodel.addContent(version);
        }
        // The owner items are added when this model or any of its related main/sub models needs
        // them.
        String[] modelIds = Utils.getModelIdsRelatedMainSubModel(modelId, con_);
        if (Utils.needsUseridjshparam(modelIds, con_)
                || Utils.needsUseridjshparam(modelId, con_))
        {
            // Owner user reference. Its search relation points to juser, with userid as role id
            // and content.
            Modelitem userid_sitem = new Modelitem();
            userid_sitem.setIcopy("false");
            userid_sitem.setRdbcolumnname("useridjshparam");
            userid_sitem.setType("storeref");
            userid_sitem.setName("useridjshparam");
            userid_sitem.setGroupDataType("owner");
            Relation userid_relation = new Relation();
            userid_relation.setNavigation(false);
            userid_relation.setRolepriority("level");
            userid_relation.setRolevalid("valid");
            userid_relation.setRolecontent("userid");
            userid_relation.setRoleid("userid");
            userid_relation.setType("search");
            userid_relation.setIdref("juser");
            userid_sitem.addContent(userid_relation);

            smodel.addContent(userid_sitem);

            // This check sits inside the user branch, so the group item never appears without
            // useridjshparam. Its relation refers back to that item through relateditem.
            if (Utils.needsJgroupidjshparam(modelIds, con_)
                    || Utils.needsJgroupidjshparam(modelId, con_))
            {
                Modelitem jgroupid_sitem = new Modelitem();
                jgroupid_sitem.setIcopy("false");
                jgroupid_sitem.setRdbcolumnname("jgroupidjshparam");
                jgroupid_sitem.setType("storeref");
                jgroupid_sitem.setName("jgroupidjshparam");
                jgroupid_sitem.setGroupDataType("group");
                Relation jgroupid_relation = new Relation();
                jgroupid_relation.setNavigation(false);
                jgroupid_relation.setRefstoretype("thismodel");
                jgroupid_relation.setRelateditem("useridjshparam");
                jgroupid_relation.setName("jgroupid");
                jgroupid_relation.setType("ref");
                jgroupid_relation.setIdref("juser");
                jgroupid_relation.setUi("search");
                jgroupid_sitem.addContent(jgroupid_relation);

                smodel.addContent(jgroupid_sitem);
            }
        }

        // generation list page: createdatejshparam, eventidjshparam and latestjshparam
        if (Utils.isShowListGenerationPage(modelId, con_))
        {
            // items that already exist are reused instead of added again
            Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
            // Only the keys of resultMap are read below; their Boolean values are not used.
            Utils.existsGenerationModelitem(modelId, resultMap, con_);

            Modelitem createdatejshparam = null;
            if (resultMap.containsKey("createdatejshparam"))
            {
                // The existing item is reused, and its icopy, column name and type are overwritten
                // just after.
                createdatejshparam = AppSchemaUtil.getModelitem(
                        "createdatejshparam", smodel);
            }
            else
            {
                createdatejshparam = new Modelitem();
                createdatejshparam.setName("createdatejshparam");
                smodel.addContent(createdatejshparam);
            }
            // These settings apply to reused and new items alike.
            createdatejshparam.setIcopy("false");
            createdatejshparam.setRdbcolumnname("createdatejshparam");
            createdatejshparam.setType("dateTime");

            Modelitem eventidjshparam = null;
            if (resultMap.containsKey("eventidjshparam"))
            {
                eventidjshparam = AppSchemaUtil.getModelitem("eventidjshparam",
                        smodel);
            }
            else
            {
                eventidjshparam = new Modelitem();
                eventidjshparam.setName("eventidjshparam");
                smodel.addContent(eventidjshparam);
            }
            eventidjshparam.setIcopy("false");
            eventidjshparam.setRdbcolumnname("eventidjshparam");
            eventidjshparam.setType("long");

            Modelitem latestjshparam = null;
            if (resultMap.containsKey("latestjshparam"))
            {
                latestjshparam = AppSchemaUtil
                        .getModelitem("latestjshparam", smodel);
            }
            else
            {
                latestjshparam = new Modelitem();
                latestjshparam.setName("latestjshparam");
                smodel.addContent(latestjshparam);
            }
            latestjshparam.setIcopy("false");
            latestjshparam.setRdbcolumnname("latestjshparam");
            latestjshparam.setType("int");

            // A default is added only when smodel has none for the item, so an existing default is
            // kept. New defaults set createdatejshparam to "now" and latestjshparam to "1" on
            // insert. eventidjshparam gets no default.
            DefaultValue dv_createdatejshparam = AppSchemaUtil
                    .getDefaultValue(smodel, createdatejshparam);
            if (dv_createdatejshparam == null)
            {
                dv_createdatejshparam = new DefaultValue();
                dv_createdatejshparam.setAction("insert");
                dv_createdatejshparam.setName(createdatejshparam.getName());
                dv_createdatejshparam.setType("dateTime");
                dv_createdatejshparam.setContent("now");
                smodel.addContent(dv_createdatejshparam);
            }
            DefaultValue dv_latestjshparam = AppSchemaUtil
                    .getDefaultValue(smodel, latestjshparam);
            if (dv_latestjshparam == null)
            {
                dv_latestjshparam = new DefaultValue();
                dv_latestjshparam.setAction("insert");
                dv_latestjshparam.setName("latestjshparam");
                dv_latestjshparam.setType("int");
                dv_latestjshparam.setContent("1");
                smodel.addContent(dv_latestjshparam);
            }
        }

        // Workflow items come last, after all the other fixed items.
        addWorkflowModelitem(modelId, smodel);
    }

    /**
     * Adds the workflow bookkeeping columns, each with icopy false, and for some an insert
     * default. It adds the participant search item only when the flow selector uses search.
     */
    private void addWorkflowModelitem(String modelId, Model smodel)
    {
        if (!Utils.isWorkflowModel(modelId, con_))
        {
            // Non-workflow models get none of these items.
            return;
        }

        // jfcWorkflowCreateUser
        Modelitem sitem = new Modelitem();
        sitem.setRdbcolumnname("jfcWorkflowCreateUser");
        sitem.setType("string");
        sitem.setName("jfcWorkflowCreateUser");
        sitem.setIcopy("false");
        smodel.addContent(sitem);
        DefaultValue defaultValue = new DefaultValue();
        defaultValue.setAction("insert");
        defaultValue.setName("jfcWorkflowCreateUser");
        defaultValue.setType("userid");
        // This insert default has type userid and no content, unlike the string defaults below.
        smodel.addContent(defaultValue);

        // jfcWorkflowAdmitUser
        sitem = new Modelitem();
        sitem.setRdbcolumnname("jfcWorkflowAdmitUser");
        // Gets an rdb data type in place of a schema type, and no default value.
        sitem.setRdbdatatype("jshparam:MaxLengthString");
        sitem.setName("jfcWorkflowAdmitUser");
        sitem.setIcopy("false");
        smodel.addContent(sitem);

        // jfcWorkflowProcessedLayerId
        sitem = new Modelitem();
        sitem.setRdbcolumnname("jfcWorkflowProcessedLayerId");
        sitem.setType("string");
        sitem.setName("jfcWorkflowProcessedLayerId");
        sitem.setIcopy("false");
        smodel.addContent(sitem);
        defaultValue = new DefaultValue();
        defaultValue.setAction("insert");
        defaultValue.setName("jfcWorkflowProcessedLayerId");
        defaultValue.setType("string");
        // New rows start with processed layer "0"; the current node below starts at "1".
        defaultValue.setContent("0");
        smodel.addContent(defaultValue);

        // jfcWorkflowCurrentNode
        sitem = new Modelitem();
        sitem.setRdbcolumnname("jfcWorkflowCurrentNode");
        sitem.setType("string");
        sitem.setName("jfcWorkflowCurrentNode");
        sitem.setIcopy("false");
        smodel.addContent(sitem);
        defaultValue = new DefaultValue();
        defaultValue.setAction("insert");
        defaultValue.setName("jfcWorkflowCurrentNode");
        defaultValue.setType("string");
        defaultValue.setContent("1");
        smodel.addContent(defaultValue);
        
        // participant search only when the flow selector uses search
        if (!Utils.isFlowselectorSearch(modelId, con_))
        {
            // Returning here leaves the four column items already added.
            return;
        }
        // The participant item is transient and holds no column. Its search relation on
        // jfcworkflow_setting reads participants, sorted by rolepriority in descending order.
        Modelitem modelitem = new Modelitem();
        modelitem.setName("jfcWorkflowParticipant");
        modelitem.setTransient(Boolean.TRUE);
        modelitem.setType("storeref");
        
        Relation relation = new Relation();
        relation.setIdref("jfcworkflow_setting");
        relation.setNavigation(true);
        relation.setOrder("descending");
        relation.setRolecontent("participants");
        relation.setSortrule("rolepriority");
        relation.setType("search");
        
        modelitem.addContent(relation);
        
        smodel.addContent(modelitem);
    }
}
