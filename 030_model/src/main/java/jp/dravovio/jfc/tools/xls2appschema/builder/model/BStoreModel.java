/*
 * Builds the "store" kind of application-schema model from per-model settings read through con_,
 * filling a Model that the caller supplies. setModelAttribute sets table, table creation, cache,
 * storage, workflow, locking, database and descriptive attributes, reporting bad combinations
 * through the message listener instead of throwing. setModelitem hands the same Model and Project
 * to the injected item, key, default-value, datalock and domain builders in a fixed order and
 * marks a text search title. postProcess runs last and copies FIRST/LAST/SLICE operation autocalcs
 * of file items onto their _jshfilename companion items, rewriting file-item variables to the
 * companion names.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.HelperGenerator_calc_parser;
import jp.dravovio.jfc.gen.HelperGenerator_calc_simplehandler;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name "BStoreModel"; the BDefaultValue4S field below is resolved by its
 * qualifier name rather than by type alone.
 */
@Component("BStoreModel")
public class BStoreModel extends BModelTemplate
{
	@Autowired
    private BPrimaryKey bPrimaryKey_;

	@Autowired
    private BForeignKey bForeignKey_;

	@Autowired
    private BStoreModelitem bStoreModelitem_;

	@Autowired
	@Qualifier("BDefaultValue4S")
    private BDefaultValue4S bDefaultValue4S_;

	@Autowired
    private BDatalock bDatalock_;

	@Autowired
    private BDomains bDomains_;

	/**
	 * Process-wide singleton, consulted here only for the per-model createtable compatibility key.
	 */
	private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

	/**
	 * Store models carry no id reference, so this returns null for every modelId.
	 */
	@Override
	public String getIdref(String modelId)
    {
        return null;
    }

	/**
	 * Type string that marks the models built here as store models.
	 */
	@Override
	public String getType()
    {
        return "store";
    }

	@Override
    public void setModelAttribute(String modelId, Model smodel, Project project)
    {
	    // Base attributes come first; the table name then defaults to the model id and may later
	    // be replaced by model/@tablename or cleared for static models.
	    super.setModelAttribute(modelId, smodel, project);

	    smodel.setTablename(modelId);

	    // When table creation is not requested, createtable is normally switched off. For model
	    // "order" the key is "...BStoreModel.createtable.order"; only if that key exists and is
	    // false is the flag left as it was, with an info message for non-static models.
	    if (!Utils.isCreatetableAttribute(modelId, con_))
	    {
		    String key = "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.createtable";
		    key += "." + modelId;

		    if(compatibilityManager.containsKey1(key) && !compatibilityManager.getBooleanValue(key))
		    {
			    // compatibility setting keeps the table creation; only report it
			    if (!Utils.isStaticSelectedModel(modelId, con_))
			    {
			        getMessageListener().info(
					        rman.getValue(
							        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.1",
							        new Object[]{modelId}));
			    }// end if
		    }
		    else
		    {
		        smodel.setCreatetable(false);
		    }// end if
	    }// end if

	    // The global cache-process flag is turned off just for the domain createtable step and
	    // then set back to the value it had before.
	    boolean useCacheProcess = AppSchemaUtil.useCacheProcess;
	    AppSchemaUtil.setCacheProcess(false);
		Utils.setDomainCreateTableAttribute(modelId, smodel, project, con_);
	    AppSchemaUtil.setCacheProcess(useCacheProcess);

	    boolean isStaticSelectedModel = false;
		// Static selected models never get a table or a cache; the local flag lets the cache and
		// table-name sections below act on this without asking con_ again.
		if (Utils.isStaticSelectedModel(modelId, con_))
	    {
			smodel.setStatic(true);
			smodel.setCreatetable(false);
			isStaticSelectedModel = true;
	    }

	    //----------------------
	    // Group
	    //----------------------

	    if ("jgroup".equals(modelId))
	    {
	        // The jgroup model alone is put in the jfc_data group.
	        smodel.setGroup("jfc_data");
	    }

	    //----------------------
	    // Cache
	    //----------------------

	    boolean forceCacheOff = Utils.isSelectedValue(con_.getModelValue(modelId, "model/@nocache"));

	    // The first matching branch wins. The lock object model, static models and models with
	    // @nocache selected get no cache at all. Implicit models, models whose ACL pattern is
	    // anything but RW-RW-RW-RW, and constraint participants get the ThreadLocal cache method
	    // even when @cache is selected. Any other model uses ThreadLocal only when @cache is not
	    // selected.
	    if ("jfclockobject".equals(modelId))
	    {
	        smodel.setCache(false);
	    }
	    else if (isStaticSelectedModel)
	    {
	    	smodel.setCache(false);
	    }
	    else if (forceCacheOff)
	    {
		    smodel.setCache(false);
	    }
	    else if (Utils.existsImplicit(modelId, con_))
	    {
		    smodel.setCacheMethod("ThreadLocal");
	    }
	    else if (!"RW-RW-RW-RW".equals(Utils.getAcl_dataaclpattern(modelId, con_)))
	    {
		    smodel.setCacheMethod("ThreadLocal");
	    }
	    else if (Utils.isConstraintParticipant(modelId, con_))
	    {
		    smodel.setCacheMethod("ThreadLocal");
	    }
	    else
	    {
            boolean cache = Utils.isSelectedValue(con_.getModelValue(modelId, "model/@cache"));

            if (!cache)
            {
                smodel.setCacheMethod("ThreadLocal");
            }
	    }

	    //--------------
	    // Storage
	    //--------------
	    smodel.setStorage("hibernate");

	    //-----------------------
	    // Main/Sub model
	    //-----------------------

	    String mainmodelidref = con_.getModelValue(modelId, "model/@mainmodelidref");
	    if (StringUtils.isNotBlank(mainmodelidref))
	    {
	        // A blank value leaves the main model reference unset, and the same holds for the
	        // other optional texts below.
	        smodel.setMainmodelidref(mainmodelidref);
	    }

	    //----------------------------
	    // multipart model
	    //----------------------------
	    if (Utils.isMultipartModel(modelId, con_))
	    {
	    	// Multipart models name their real-filename items with the _jshfilename suffix, the
	    	// same suffix postProcess uses for companion items.
	    	smodel.setRealFilenameRefModelitemFooter("_jshfilename");
	    }

	    //----------------------------
	    // Workflow (not allowed for system models or with nocache)
	    //----------------------------
		if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@workflow")))
		{
	        // A workflow request is refused with an error when nocache is selected, when the id
	        // starts with "jfc", or when it is one of the reserved ids listed; only a model
	        // passing every check gets workflow enabled.
	        if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@nocache")))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.nocache", new Object[]{modelId}));
	        }
	        else if (modelId.startsWith("jfc"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else if (modelId.equals("jprincipal"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else if (modelId.equals("jcategory"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else if (modelId.equals("jholiday"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else if (modelId.equals("seq"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else if (modelId.equals("juser"))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system", new Object[]{modelId}));
	        }
	        else
	        {
	            smodel.setWorkflow(true);
	        }
		}

	    //------------------
	    // Source file name
	    //------------------
	    String filename = con_.getModelValue(modelId, "model/@srcfilename");
	    if (StringUtils.isNotBlank(filename))
	    {
	        smodel.setSrcfilename(filename);
	    }

	    //------------------
	    // Table name
	    //------------------
	    String tablename = con_.getModelValue(modelId, "model/@tablename");
	    // An explicit table name overrides the model-id default, but static models still end with
	    // a null table name.
	    if (StringUtils.isNotBlank(tablename))
	    {
	        smodel.setTablename(tablename);
	    }

	    // static models have no table
	    if (isStaticSelectedModel)
	    {
	    	smodel.setTablename(null);
	    }

	    //------------------
	    // Generation
	    //------------------
	    if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@generation")))
	    {
	    	// The generation id taken from model/@genid is passed through getProperGenId before it
	    	// is stored.
	    	String gid = Utils.getProperGenId(modelId, con_.getModelValue(modelId, "model/@genid"));
	    	smodel.setUseGeneration(gid);
	    }

	    //------------------
	    // Log type
	    //------------------
	    if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@logtype")))
	    {
	        // Any selected log type value maps to the single value "changelog".
	        smodel.setLogtype("changelog");
	    }

	    //---------------
	    // Initial data
	    //---------------
	    File savedir = con_.getInitialDataSaveDir(modelId);
	    if (savedir != null)
	    {
		    // The save directory is stored as an absolute path string; with no directory, nothing
		    // is set.
		    smodel.setInitialDataSaveDir(savedir.getAbsolutePath());
	    }

		//-----------------------
		// Logical delete
		//-----------------------
		String logicalDelete = con_.getModelValue(modelId, "model/logicalDelete");
		// The path has no "@", so this reads element content; any non-blank content turns logical
		// delete on.
		if (StringUtils.isNotBlank(logicalDelete))
		{
		    smodel.setLogicalDelete(true);
		}

		//-----------------------
		// Quoted identifiers
		//-----------------------
	    String useQuoteid = con_.getModelValue(modelId, "model/@useQuoteid");
	    // Quoting is turned off only when the value equals the text of option
	    // OPTION_model_useQuoteid_2_value; any other non-blank value leaves the default.
	    if (StringUtils.isNotBlank(useQuoteid) && ropt.getValue("OPTION_model_useQuoteid_2_value").equals(useQuoteid))
	    {
	        smodel.setUseQuoteid(false);
	    }

		//-----------------------
		// Pessimistic lock
		//-----------------------
	    if (!Utils.isPessimisticLockRelatedMainSubModel(modelId, con_))
	    {
		    // Pessimistic locking is switched off unless the main/sub relation calls for it; a
		    // model that asks for it on its own anyway gets an error.
		    smodel.setPessimisticLock(false);

	        if (Utils.isPessimisticLock(modelId, con_))
	        {
			    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.2", new Object[]{modelId}));
	        }
	    }

		//-----------------------
		// Optimistic lock
		//-----------------------
		String versionColumnName = Utils.getOptimisticLockRelatedMainSubModel(modelId, con_);
	    // The version column comes from the main/sub relation, and the model's own optimistic lock
	    // must name the same column. If the relation gives "version" while the model gives "ver",
	    // message 4 reports modelId, "ver" and "version"; if the model gives none, message 3 is
	    // used.
	    if (StringUtils.isNotBlank(versionColumnName))
	    {
	        smodel.setOptimisticLock(versionColumnName);

	    	if (StringUtils.isBlank(Utils.getOptimisticLock(modelId, con_)))
	    	{
	    	    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.3", new Object[]{modelId}));
	    	}
	    	else if (!versionColumnName.equals(Utils.getOptimisticLock(modelId, con_)))
	    	{
	    	    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.4",
	    	    		new Object[] {modelId, Utils.getOptimisticLock(modelId, con_), versionColumnName }));
	    	}
	    }

		//-----------------------
		// Sub database
		//-----------------------
		String subdatabase = con_.getModelValue(modelId, "model/@subdatabase");
		if (StringUtils.isNotBlank(subdatabase))
		{
			// Only values starting with "database" are mapped. "database2" leaves "2", which toInt
			// turns into 2, giving "jdbc/jfc2"; a non-numeric rest such as "databaseX" falls back
			// to 0, giving "jdbc/jfc0".
			if (subdatabase.startsWith("database"))
			{
				smodel.setSubdatabase("jdbc/jfc" + NumberUtils.toInt(StringUtils.removeStart(subdatabase, "database")));
			}
		}

		//------------
		// restapi
		//------------
	    String restapiversion = con_.getModelValue(modelId, "model/@restapiversion");
	    if (StringUtils.isNotBlank(restapiversion))
	    {
	        smodel.setRestapiversion(restapiversion);
	    }

		//-----------------
		// Outline
		//-----------------
		String outline = con_.getModelValue(modelId, "model/@outline");
		if(StringUtils.isNotBlank(outline))
		{
			smodel.setOutline(outline);
		}
		//-----------------
		// Note
		//-----------------
		String note = con_.getModelValue(modelId, "model/@note");
		if(StringUtils.isNotBlank(note))
		{
			smodel.setNote(note);
		}
    }// end method

	/**
	 * Every builder works on the same Model in this fixed order, and each null check skips a
	 * builder that was not injected.
	 */
	@Override
    public void setModelitem(String modelId, Model smodel, Project project)
    {
	    // Modelitem
        if (bStoreModelitem_ != null)
        {
        	bStoreModelitem_.create(modelId, smodel, project);
        }

	    // PrimaryKey
        if (bPrimaryKey_ != null)
        {
        	bPrimaryKey_.create(modelId, smodel, project);
        }

        // ForeignKey
        if (bForeignKey_ != null)
        {
        	bForeignKey_.create(modelId, smodel, project);
        }

        // DefaultValue4S
        if (bDefaultValue4S_ != null)
        {
        	bDefaultValue4S_.create(modelId, smodel, project);
        }

        // TextSearchTitle
        boolean hasTextSearch = AppSchemaUtil.hasTextSearchModelitem(smodel);
        // The textsearch flag on the model is set only when at least one item is marked for text
        // search.
        if (hasTextSearch)
        {
            smodel.setTextsearch(true);

    		// without an explicit TextSearchTitle, the first text search item becomes the title
    		Modelitem firstitem = null;
    		boolean isTextsearchTitle = false;
    		// firstitem keeps the first text-search item met, and the labelled break stops at the
    		// first item already marked as title. With items a and b both text-searched and b as
    		// title, the loop stops at b and a is untouched; with no title, a is made the title.
    		loop: for(IModelChoice imc : smodel.getContent())
    		{
    			if(imc instanceof Modelitem)
    			{
    				Modelitem mitem = (Modelitem) imc;
    				if(mitem.getTextsearch())
    				{
    					if(firstitem == null)
    					{
    						firstitem = mitem;
    					}
    					if(mitem.getTextsearchTitle())
    					{
    						isTextsearchTitle = true;
    						break loop;
    					}
    				}
    			}
    		}
    		if(!isTextsearchTitle && firstitem != null)
    		{
    			firstitem.setTextsearchTitle(true);
    		}
        }

        // Datalock
        if (bDatalock_ != null)
        {
        	bDatalock_.create(modelId, smodel, project);
        }

        // Domains
        if (bDomains_ != null)
        {
        	bDomains_.create(modelId, smodel, project);
        }

        // Runs after every builder, so the items and companion items they add are already in the
        // model.
        postProcess(modelId, smodel, project);
    }// end method

    /**
     * Copies FIRST/LAST/SLICE operations of file items to their _jshfilename items,
     * with file item variables replaced by their _jshfilename counterparts.
     */
    private void postProcess(String modelId, Model smodel, Project project)
    {
        // Only Modelitem entries whose display type is "file" and whose autocalc type is
        // "operation" are processed.
        for(IModelChoice imc : smodel.getContent())
        {
            if(imc instanceof Modelitem)
            {
                Modelitem sitem = (Modelitem) imc;
                if (Utils.isDisplayitemType(modelId, sitem.getName(), con_, "file"))
                {
                    Autocalc autocalc = AppSchemaUtil.getAutocalc(sitem);
                    if (autocalc != null && "operation".equals(autocalc.getType()))
                    {
                        // The companion item is found by appending _jshfilename to the file item's
                        // name and must already exist, because content is added to it further
                        // down.
                        Modelitem sitem_jshfilename = AppSchemaUtil.getModelitem(sitem.getName()+"_jshfilename", smodel);
                        String expr = new String(autocalc.getContent());
                        String exprWithoutSpace = StringUtil.removeSpace(expr);
                        // Spaces are removed only for this test, so "FIRST (x)" still matches; the
                        // rewrite below works on the unmodified expression.
                        if((exprWithoutSpace.indexOf("FIRST(") >= 0) || (exprWithoutSpace.indexOf("LAST(") >= 0) || (exprWithoutSpace.indexOf("SLICE(") >= 0))
                        {
                            HelperGenerator_calc_simplehandler handler = new HelperGenerator_calc_simplehandler(expr);
                            handler.process();
                            String[] vars = handler.getAllVariable();
                            Map<String,String> replaceVariableNameMap = new HashMap<String, String>();
                            for(String var : vars)
                            {
                                String name = null;
                                // A positive function type means the variable is wrapped in a
                                // function, and the item name is taken from inside the call;
                                // otherwise the variable is normalized to a plain item name.
                                int functype = HelperGenerator_calc_parser.getFunctionType(var);
                                if(functype > 0)
                                {
                                    name = HelperGenerator_calc_parser.getModelitemNameIncludingFunction(var, functype);
                                }
                                else
                                {
                                    name = HelperGenerator_calc_parser.normalize(var);
                                }
                                Modelitem n_mitem = AppSchemaUtil.getModelitem(name, smodel);
                                // Only names that resolve to file-type items are mapped; in
                                // FIRST(photo) with photo a file item, photo becomes
                                // photo_jshfilename.
                                if(n_mitem != null && Utils.isDisplayitemType(modelId, n_mitem.getName(), con_, "file"))
                                {
                                    replaceVariableNameMap.put(name, name+"_jshfilename");
                                }
                            }// end for
                            if(replaceVariableNameMap.size() > 0)
                            {
                                // With no file-item variables the expression is copied unchanged.
                                expr = StringUtil.replaceAll(expr, replaceVariableNameMap);
                            }
                            // A new operation autocalc holding the rewritten expression is
                            // appended to the companion item, and the file item keeps its own
                            // autocalc.
                            Autocalc autocalc_jshfilename = new Autocalc();
                            autocalc_jshfilename.setType("operation");
                            autocalc_jshfilename.setContent(expr);
                            sitem_jshfilename.addContent(autocalc_jshfilename);
                        }
                    }
                }
            }// end if
        }// end for
    }

}// end class
