/*
 * Sets and checks the database names of a project's store and master models, changing the schema
 * objects in place. Table, list-table, sequence, column and unique-key index names are cut to fit
 * the environment's byte-length limits and then made unique. Sub-models take their names and
 * settings from the model they point to. check() runs two passes over the project contents. The
 * first names the models that have neither an idref nor a mainmodelidref and records each one's
 * table and column names as they were before they were made unique; the second lets models with an
 * idref or mainmodelidref copy from their referenced model, or fall back to their own naming.
 * Table and sequence names share one set for the whole run and index names another, while column
 * names and unique-key maps are kept per model; problems are logged with messages looked up by
 * key.
 */
package jp.dravovio.jfc.gen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An instance holds the naming state of one run over one project, and its name sets only grow.
 * Calling check() a second time on the same instance would find every earlier table name already
 * taken, so those names would get counter suffixes.
 */
public class VariableValidator_database {

    protected static Logger logger = LogManager.getLogger(VariableValidator_database.class);

    private Project project;
    private Environment environment;
    private Database database;

    /**
     * Names already used by tables, list tables and sequences across all models. These are
     * compared in upper case unless quoting is on, so the three kinds can collide with one
     * another.
     */
    private HashSet<String> tablenameSet;
    /**
     * Unique-key index names used across all models. A key name reused in a second model gets a
     * counter suffix.
     */
    private HashSet<String> indexnameSet;

    /**
     * Each independently named model mapped to the table name that TablenameGenerator produced
     * before it was made unique. checkWithIdref reads it to decide whether a referring model has
     * the same logical table.
     */
    private HashMap<Model, String> model_oldtablename_map;
    /**
     * Each modelitem of a model without mainmodelidref mapped to its proper column name before it
     * was made unique. checkWithIdref reads it to decide whether a referring item may copy the
     * referenced item's final column name.
     */
    private HashMap<Modelitem, String> modelitem_oldcolumnname_map;

    /**
     * Looks up log messages by key and fills in the given arguments.
     */
    protected ResourceManager rman;

    /**
     * The database settings are resolved once here from the project's environment and are then
     * used for every quoting decision.
     */
    public VariableValidator_database(Project project) {
    	this.project = project;
        this.environment = project.getEnvironment();
        this.database = AppSchemaUtil.getDatabase(environment);

        this.tablenameSet = new HashSet<String>();
        this.indexnameSet = new HashSet<String>();

        this.model_oldtablename_map = new HashMap<Model, String>();
        this.modelitem_oldcolumnname_map = new HashMap<Modelitem, String>();

        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * Both passes must run in this order. The second pass reads the table names, the old-name maps
     * and the uniqueness sets that the first pass fills, so a referring model can only reuse names
     * its referenced model has already settled.
     */
    public void check() {
        IProjectChoice[] ipc = project.getContent();
        if(ipc == null) {
            return;
        }

        // First pass: only models with no idref and no mainmodelidref, which get their own unique
        // names.
        for(int i = 0; i < ipc.length; i++) {
            if(ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                // Types other than "store" and "master" are skipped in both passes, so their names
                // are never checked or registered.
                if(type.equals("store") || type.equals("master")) {
                    String idref = model.getIdref();
                    String mainmodelidref = model.getMainmodelidref();
                    if((idref == null || idref.length() <= 0)
                        && (mainmodelidref == null || mainmodelidref.length() <= 0)) {

                        check(model);
                    }
                }
            }
       }

        // Second pass: the models left out of the first pass.
        for(int i = 0; i < ipc.length; i++) {
            if(ipc[i] instanceof Model) {
                Model model = (Model)ipc[i];
                String type = model.getType();
                if(type.equals("store") || type.equals("master")) {
                    String idref = model.getIdref();
                    String mainmodelidref = model.getMainmodelidref();
                    // When both idref and mainmodelidref are set, idref wins and the
                    // mainmodelidref branch is not taken.
                    if((idref != null && idref.length() > 0)) {

                        checkWithIdref(model);

                    } else if((mainmodelidref != null && mainmodelidref.length() > 0)) {

                        checkWithMainmodelidref(model);
                    }
                }
            }
        }
    }

    /**
     * Copies table and column naming from the model named by idref when this model would have
     * produced the same names. If the generated table name differs, the whole model is named
     * independently instead. Items whose column names differ are named independently, but only
     * after the copied names are registered, so they cannot take them.
     */
    public void checkWithIdref(Model model) {

    	// An unresolvable idref is logged and the model is left unchanged.
    	Model refmodel = AppSchemaUtil.getModel(project, model.getIdref());
    	if(refmodel == null) {
            Object[] o = {model.getIdref(), model.getId()};
            logger.error(rman.getValue("validator.refmodel.null",o));
    		return;
    	}

        // Check tablename
        if(model.getTablename() == null) {
        	// With no table name of its own, the model simply shares the referenced model's final
        	// table name, and no uniqueness check is run for it.
        	model.setTablename(refmodel.getTablename());
        } else {
            // The model's own generated name is compared with the referenced model's name from
            // before it was made unique. If the referenced model was renamed, say from orders to
            // orders1, a model generating orders still matches and ends up with orders1.
            String tablename = TablenameGenerator.createTableName(model);
        	String refmodel_old_tablename = model_oldtablename_map.get(refmodel);
        	if(!tablename.equals(refmodel_old_tablename)) {
                // A different logical table means nothing is inherited, so the model is named
                // exactly like a first-pass model, items included.
                check(model);
                return;
        	}
        	// The referenced model's final name is taken, which may carry a counter suffix.
        	tablename = refmodel.getTablename();
        	model.setTablename(tablename);
            Object[] o = {model.getId(), refmodel.getId(), tablename};
            logger.debug(rman.getValue("validator.tablename.invalid",o));
        }

        IModelChoice[] imc = model.getContent();
        if(imc == null) {
            return;
        }

        // Column names settled in this model, in upper case unless quoting is on. The deferred
        // items are checked against it later.
        HashSet<String> columnnameSet = new HashSet<String>();

        ArrayList<Modelitem> modelitemList = new ArrayList<Modelitem>();

        for(int j = 0; j < imc.length; j++) {
            if(imc[j] instanceof Modelitem) {
            	Modelitem mitem = (Modelitem)imc[j];
                Modelitem refmitem = AppSchemaUtil.getModelitem(mitem.getName(), refmodel);
                // An item with no counterpart in the referenced model is logged and dropped from
                // further checks. It is not deferred, so its column name is left untouched.
                if(refmitem == null) {
                    Object[] o = {refmodel.getId(), mitem.getName()};
                    logger.error(rman.getValue("validator.refmodel.modelitem.null",o));
                    continue;
                }

        	    String columnname = AppSchemaUtil.getProperColumnName(project, model, mitem);
        	    String refmitem_old_columnname = modelitem_oldcolumnname_map.get(refmitem);
        	    // The lookup yields null when the referenced item was never recorded, for example
        	    // when that model's storage type is neither 0 nor 5. Either way the item is
        	    // deferred and gets independent naming below.
        	    if(!columnname.equals(refmitem_old_columnname)) {
        	    	modelitemList.add(mitem);
                	continue;
        	    }

        	    // Check columnname
        	    columnname = refmitem.getRdbcolumnname();
                // The referenced item's final column name is adopted, which may include a suffix
                // added in the first pass.
                mitem.setRdbcolumnname(columnname);
                String columnname_cmp = AppSchemaUtil.getProperColumnName(project, model, mitem);
                // The name is registered so that deferred items cannot reuse it.
                columnnameSet.add(isQuote(model, database) ? columnname_cmp : columnname_cmp.toUpperCase());

                // Check rdb datatype
                String datatype = mitem.getRdbdatatype();
                String refdatatype = refmitem.getRdbdatatype();
                // The reference comparison catches the case where both are null or both are the
                // same object before equals is called. A null datatype is filled in silently,
                // while a differing one is overwritten and logged.
                if(datatype != refdatatype) {
                    if(datatype == null) {
                    	mitem.setRdbdatatype(refdatatype);
                    } else {
                        if(!datatype.equals(refdatatype)) {
                        	mitem.setRdbdatatype(refdatatype);
                            Object[] o = {model.getId(), refmodel.getId(), datatype};
                            logger.debug(rman.getValue("validator.refmodel.invalid.datatype",o));
                        }
                    }
                }

                // Check hibernate parameter
                HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
                HibernateParameterModelitem refhp = AppSchemaUtil.getHibernateParameterModelitem(refmitem);
                // A missing hibernate parameter gets the referenced one attached. A differing one
                // is removed and replaced by the referenced one, or just removed if the referenced
                // item has none.
                if(hp != refhp) {
                    if(hp == null) {
                    	if(refhp != null) {
                    		mitem.addContent(refhp);
                    	}
                    } else {
                    	if(!hp.equals(refhp)) {
                            Object[] o = {model.getId(), refmodel.getId()};
                            logger.debug(rman.getValue("validator.hibernateparam.invalid",o));
                            mitem.removeContent(hp);
                        	if(refhp != null) {
                        		mitem.addContent(refhp);
                        	}
                    	}
                    }
                }
            }
        }

        // These items are made unique against the column names already copied above.
        IModelChoice[] imc2 = modelitemList.toArray(new IModelChoice[modelitemList.size()]);
        // Unique-key maps start empty here. Only the deferred items pass through unique-key
        // handling; the copied items keep their keys unchanged.
        HashMap<String, String> olduniquekey_map = new HashMap<String, String>();
        HashMap<String, Set<String>> uniquekey_mitemname_map = new HashMap<String, Set<String>>();
        for(int j = 0; j < imc2.length; j++) {
            // Each deferred item is named by storage type against the column set built above. An
            // item that clashes with a copied name therefore gets a counter, for example NAME
            // becomes NAME1.
            checkModelitem(model, (Modelitem)imc2[j], columnnameSet, olduniquekey_map, uniquekey_mitemname_map);
        }
    }

    /**
     * Turns a sub-model into a view on its main model: the table name is copied and each item's
     * column name comes from the matching main-model item, through checkIModelChoices. Mismatched
     * primary keys and unmatched items are only logged, and the model is still processed.
     */
    public void checkWithMainmodelidref(Model model) {

    	IRNode node = model.getMainmodelidrefAsIRNode();
    	if(node == null || !(node instanceof Model)) {
            Object[] o = {model.getMainmodelidref(), model.getId()};
            logger.error(rman.getValue("validator.mainmodel.null",o));
    		return;
    	}
    	Model refmodel = (Model)(model.getMainmodelidrefAsIRNode());
    	// The sub-model always stores into the main model's table, taking the main model's final
    	// name from the first pass.
    	model.setTablename(refmodel.getTablename());

        IModelChoice[] imc = model.getContent();
        // checkModelitem_common sees the mainmodelidref and copies column names instead of making
        // them unique. Primary keys get their useseq from the main model.
        checkIModelChoices(model, imc);

    	//
    	// Check primary key
    	//
    	PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    	// Primary keys are compared as sets of names, so order does not matter. Composite keys are
    	// expanded by AppSchemaUtil before the comparison.
    	PrimaryKey[] refmodel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(refmodel, project);
    	HashSet<String> pkeynameSet = new HashSet<String>();
    	for(int j = 0; j < pkeys.length; j++) {
    		pkeynameSet.add(pkeys[j].getName());
    	}
    	HashSet<String> refmodel_pkeynameSet = new HashSet<String>();
    	for(int j = 0; j < refmodel_pkeys.length; j++) {
    		refmodel_pkeynameSet.add(refmodel_pkeys[j].getName());
    	}
        if(!pkeynameSet.equals(refmodel_pkeynameSet)) {
        	// target model and specified inherited model do not have same primary key(s)
            Object[] o = {model.getId(), refmodel.getId()};
            logger.error(rman.getValue("validator.pkeymismatch.submodel",o));
        }

        //
        // Check modelitem
        //
        for(int j = 0; imc != null && j < imc.length; j++) {
            // An item may be missing from the main model only when it is a ref relation with
            // refstoretype "refmodel" or when it is transient. Any other missing item is logged as
            // an error.
            if(imc[j] instanceof Modelitem) {
            	Modelitem mitem = (Modelitem)imc[j];
                Modelitem refmodel_mitem = AppSchemaUtil.getModelitem(mitem.getName(), refmodel);
                if(refmodel_mitem == null) {
	                Relation _rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
	                if(_rel != null && "refmodel".equals(_rel.getRefstoretype())) continue;
	                if(mitem.getTransient()) continue;
                    Object[] o = {mitem.getName(), model.getId(), refmodel.getId()};
                    logger.error(rman.getValue("validator.modelitem.null.submodel",o));
                }
            }
        }
    }

    /**
     * Names a model on its own. The table name is generated, and it is made unique only when the
     * model creates its table. Then every primary key and item is checked. A model that does not
     * create its table leaves its name out of tablenameSet, so another model may reuse it.
     */
    public void check(Model model) {
        boolean isquote = isQuote(model, database);

        // Check tablename
        String tablename = TablenameGenerator.createTableName(model);

        if(model.getCreatetable()) {
            String tablename_new = createUniqueTablename(tablename, isquote);
            if(!tablename.equals(tablename_new)) {
                model.setTablename(tablename_new);
                Object[] o = {tablename, tablename_new, model.getId()};
                logger.info(rman.getValue("validator.tablename.change",o));
            }
        }
        // The name from before it was made unique is stored even when it was not changed or not
        // registered. checkWithIdref compares against this value, not the final one.
        model_oldtablename_map.put(model, tablename);

        //
        // Check model contents
        //
        IModelChoice[] imc = model.getContent();
        checkIModelChoices(model, imc);
    }

    /**
     * Null or empty content is a no-op. Otherwise primary keys and modelitems are checked in
     * content order; any other kind of content is ignored.
     */
    private void checkIModelChoices(Model model, IModelChoice[] imc) {
        if(imc == null || imc.length == 0) {
            return;
        }

        // These three collections belong to this model alone, so two models can each have a column
        // called NAME. Unique-key names go to the shared indexnameSet.
        HashSet<String> columnnameSet = new HashSet<String>();
        HashMap<String, String> olduniquekey_map = new HashMap<String, String>();
        HashMap<String, Set<String>> uniquekey_mitemname_map = new HashMap<String, Set<String>>();

        // Order matters: an earlier item claims a column name first, and a later item wanting the
        // same name gets the counter suffix.
        for(int j = 0; j < imc.length; j++) {
            if(imc[j] instanceof PrimaryKey) {

            	PrimaryKey pkey = (PrimaryKey)imc[j];
                checkPrimaryKey(model, pkey);

            } else if(imc[j] instanceof Modelitem) {

                Modelitem mitem = (Modelitem)imc[j];
                checkModelitem(model, mitem, columnnameSet, olduniquekey_map, uniquekey_mitemname_map);
            }
        }
    }

    /**
     * Only storage types 0 and 5 are checked. Items of a model with any other storage type get no
     * column, datatype or unique-key handling here.
     */
    private void checkModelitem(Model model, Modelitem mitem, HashSet<String> columnnameSet, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map) {

        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        if(storagetype == 0) {
            checkModelitem_jdbc(model, mitem, columnnameSet, olduniquekey_map, uniquekey_mitemname_map);
        } else if(storagetype == 5) {
            checkModelitem_hibernate(model, mitem, columnnameSet, olduniquekey_map, uniquekey_mitemname_map);
        }
   }

    /**
     * Quoting is on only when the model asks for quoted identifiers and the database defines a
     * quote for the model's storage type.
     */
    public static boolean isQuote(Model model, Database database) {
        if(!model.getUseQuoteid()) {
            return false;
        }

        String storage = model.getStorage();

        int storagetype = AppSchemaUtil.getStorageType(storage);

        return isQuote(storagetype, database);
    }

    /**
     * Storage type 0 uses the plain quote setting, 5 uses the hibernate one, and any other type
     * returns false. A null or empty quote string means quoting is off.
     */
    public static boolean isQuote(int storagetype, Database database) {
        String quoteid = null;
        if(storagetype == 0) {
            quoteid = database.getQuoteid();
        } else if(storagetype == 5) {
            quoteid = database.getQuoteidForHibernate();
        }
        boolean isquote = false;
        if(quoteid != null && quoteid.length() > 0) {
            isquote = true;
        }
        return isquote;
    }

    /**
     * Only runs when the sequence storage type is 1. A sub-model copies useseq from the main-model
     * key of the same name. Any other model has its useseq sequence name made unique in the shared
     * tablenameSet.
     */
    private void checkPrimaryKey(Model model, PrimaryKey pkey) {

        int seqstoragetype = DbTypeManager.getSequenceStorageType(environment, model);

        if(seqstoragetype != 1) {
            return;
        }

        // Sequence names always use the storage-type-0 quote setting, whatever the model's storage
        // is and whatever the model says about quoted identifiers.
        boolean isquote = isQuote(0, database);

        String mainmodelidref = model.getMainmodelidref();
        if(mainmodelidref != null && mainmodelidref.length() > 0) {

        	// if mainmodelidref is specified, 'useseq' is taken over from the main model

        	IRNode node = model.getMainmodelidrefAsIRNode();
        	if(node == null || !(node instanceof Model)) {
                Object[] o = {model.getMainmodelidref(), model.getId()};
                logger.error(rman.getValue("validator.mainmodel.null",o));
        		return;
        	}
        	Model refmodel = (Model)(model.getMainmodelidrefAsIRNode());

        	PrimaryKey refpkey = null;
            IModelChoice[] refimc = refmodel.getContent();
            if(refimc == null) {
            	return;
            }
            // refpkey is reset to null after each key whose name does not match. After the loop it
            // is non-null only when a primary key with the same name was found.
            for(int j = 0; j < refimc.length; j++) {
                if(refimc[j] instanceof PrimaryKey) {
                	refpkey = (PrimaryKey)refimc[j];
                	if(pkey.getName().equals(refpkey.getName())) {
                		break;
                	}
                	refpkey = null;
                }
            }

            if(refpkey == null) {
                Object[] o = {model.getMainmodelidref(), pkey.getName(), model.getId()};
                logger.error(rman.getValue("validator.pkey.null.mainmodel",o));
            	return;
            }

            // The main model's useseq is copied as it is, including a null, so the sequence name
            // is shared and not made unique again.
            pkey.setUseseq(refpkey.getUseseq());
            return;
        }

        // A key without useseq has no sequence name to check.
        String tablename = pkey.getUseseq();
        if(tablename == null) {
            return;
        }

        String tablename_header, tablename_footer;

        String sequence_footer = "_seq";
        // The "_seq" suffix is split off so that a counter goes before it. If item_seq is taken,
        // the result is item1_seq rather than item_seq1.
        if(tablename.endsWith(sequence_footer)) {
            tablename_header = tablename.substring(0, tablename.length() - sequence_footer.length());
            tablename_footer = sequence_footer;
        } else {
            tablename_header = tablename;
            tablename_footer = "";
        }

        // Trimming shortens only the header, so a long name keeps its "_seq" ending when it is cut
        // to the length limit.
        String tablename_new = createUniqueTablename(tablename_header, tablename_footer, isquote);
        if(!tablename.equals(tablename_new)) {
            pkey.setUseseq(tablename_new);
            Object[] o = {tablename, tablename_new, model.getId()};
            logger.info(rman.getValue("validator.seq.change",o));
        }
    }


    /**
     * Shared JDBC and hibernate item handling in three steps: the column name, the placeholder
     * datatypes and the unique keys. For a sub-model the column name is copied from the main
     * model. Otherwise it is made unique within the model and its old name is recorded.
     */
    private void checkModelitem_common(Model model, Modelitem mitem, HashSet<String> columnnameSet, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map) {

        String mainmodelidref = model.getMainmodelidref();
        if(mainmodelidref != null && mainmodelidref.length() > 0) {

        	IRNode node = model.getMainmodelidrefAsIRNode();
        	if(node == null || !(node instanceof Model)) {
                Object[] o = {model.getMainmodelidref(), model.getId()};
                logger.error(rman.getValue("validator.mainmodel.null",o));
        		return;
        	}
            Model refmodel = (Model)(model.getMainmodelidrefAsIRNode());

            // Check columnname
            Modelitem refmitem = AppSchemaUtil.getModelitem(mitem.getName(), refmodel);
            // A missing main-model item is tolerated for "refmodel" ref relations and transient
            // items, which go on to datatype and unique-key handling. Any other missing item is
            // logged, and the method returns before those steps.
            if(refmitem == null) {
                Relation _rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if(_rel != null && "refmodel".equals(_rel.getRefstoretype())) {
                    // nothing to do
                } else if(mitem.getTransient()) {
                    // nothing to do
                } else {
                    Object[] o = {mitem.getName(), model.getId(), refmodel.getId()};
                    logger.error(rman.getValue("validator.modelitem.null.submodel",o));
                    return;
                }
            }

            // Transient items and tolerated missing items keep their own column name.
            if(!mitem.getTransient() && refmitem != null) {
                mitem.setRdbcolumnname(refmitem.getRdbcolumnname());
            }

        } else {

            // Check columnname
            String columnname = AppSchemaUtil.getProperColumnName(project, model, mitem);
            // The only case that skips renaming is an autokey item whose name has a child part and
            // whose current column is already in the set. Such an item may share that column
            // without a suffix, and nothing new is registered for it.
            if(!mitem.getAutokey() || !AppSchemaUtil.hasChildPart(mitem.getName()) || !columnnameSet.contains(mitem.getRdbcolumnname())) {
                // Formula columns, whose name starts with "__jfc_formula=", are neither made
                // unique nor registered in the column set.
                if(!(StringUtils.isNotBlank(columnname) && columnname.startsWith("__jfc_formula="))) {
                    boolean isquote = isQuote(model, database);
                    String columnname_new = createUniqueColumnname(columnname, isquote, columnnameSet);
                    if(!columnname.equals(columnname_new)) {
                        mitem.setRdbcolumnname(columnname_new);
                        Object[] o = {columnname, columnname_new, model.getId()};
                        logger.info(rman.getValue("validator.columnname.change",o));
                    }
                }
            }

            // The name from before any suffix is recorded, so checkWithIdref can match items by
            // logical name even when this item was renamed.
            modelitem_oldcolumnname_map.put(mitem, columnname);
        }

        // Resolve placeholder rdb datatypes
        String datatype = mitem.getRdbdatatype();
        // The two placeholder names are replaced by the environment's concrete types. Any other
        // non-blank datatype is written back as it is, and a blank one is left alone.
        if(StringUtils.isNotBlank(datatype)) {
            if("jshparam:MaxLengthString".equals(datatype)) {
                datatype = DbTypeManager.getMaxLengthStringDataType(environment);
            } else if("jshparam:CharacterLargeObject".equals(datatype)) {
                datatype = DbTypeManager.getCharacterLargeObjectDataType(environment);
            }
            mitem.setRdbdatatype(datatype);
        }

        checkUniqueKeys(model, mitem, olduniquekey_map, uniquekey_mitemname_map);
    }

    /**
     * The comma-separated key list is rewritten one entry at a time. Entries are not trimmed one
     * by one, only the joined result is, so for "UK_A, UK_B" the second entry keeps its leading
     * space and counts as its own key.
     */
    private void checkUniqueKeys(Model model, Modelitem mitem, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map) {
        // Check uniquekey
        String uniquekeys = mitem.getUniqueKey();
        if(!StringUtils.isNotBlank(uniquekeys)) {
            return;
        }

        String containername;
        // The container is the parent part of the item name, or "" for a top-level item. Items
        // sharing a unique key are expected to live in the same container.
        if(AppSchemaUtil.hasChildPart(mitem.getName())) {
            containername = AppSchemaUtil.getParentPart(mitem.getName());
        } else {
            containername = "";
        }

        final VariableValidator_database self = this;
        // Each entry is replaced by its final index name, and the list is joined again in the
        // original order.
        String uniquekeys_new = Stream.of(uniquekeys.split(",")).map(uniquekey -> self.checkUniqueKey(model, mitem, olduniquekey_map, uniquekey_mitemname_map, containername, uniquekey)).collect(Collectors.joining(",")).trim();
        mitem.setUniqueKey(uniquekeys_new);
    }

    /**
     * Gives one key entry its final index name and records that this item uses it. Within one
     * model the first use of a key name claims a globally unique index name, and later uses reuse
     * it through olduniquekey_map.
     */
    private String checkUniqueKey(Model model, Modelitem mitem, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map, String containername, String uniquekey) {
        String uniquekey_new;
        // Two items of one model that name UK_CODE both get the index name from the first lookup,
        // for example UK_CODE1 when another model already took UK_CODE, instead of each claiming a
        // new one.
        if(olduniquekey_map.containsKey(uniquekey)) {
            uniquekey_new = olduniquekey_map.get(uniquekey);
        } else {
            boolean isquote = isQuote(model, database);
            uniquekey_new = createUniqueIndexname(uniquekey, isquote);
            if(!uniquekey.equals(uniquekey_new)) {
                Object[] o = {uniquekey, uniquekey_new, model.getId()};
                logger.info(rman.getValue("validator.uniquekey.change",o));
            }
            olduniquekey_map.put(uniquekey, uniquekey_new);
        }

        // The lookup is keyed by the final index name, so entries that map to the same index share
        // one set of item names.
        Set<String> mitemnameset = uniquekey_mitemname_map.get(uniquekey_new);
        if(mitemnameset == null) {
            mitemnameset = new HashSet<String>();
            uniquekey_mitemname_map.put(uniquekey_new, mitemnameset);
        }


        // Check if same container is specified for same uniquekey
        for(String mitemname : mitemnameset) {
            String cname;
            if(AppSchemaUtil.hasChildPart(mitemname)) {
                cname = AppSchemaUtil.getParentPart(mitemname);
            } else {
                cname = "";
            }
            // An error is logged for every earlier item in a different container, or at top level
            // while this one is not. The item is still added and the key name is still returned.
            if(!containername.equals(cname)) {
                Object[] o = {mitemname, uniquekey_new, mitem.getName(), model.getId()};
                logger.error(rman.getValue("validator.uniquekey.duplicate_container",o));
            }
        }

        // The item joins the set after the check, so it is never compared with itself.
        mitemnameset.add(mitem.getName());
        return uniquekey_new;
    }

    /**
     * JDBC items need nothing beyond the common checks.
     */
    private void checkModelitem_jdbc(Model model, Modelitem mitem, HashSet<String> columnnameSet, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map) {

        checkModelitem_common(model, mitem, columnnameSet, olduniquekey_map, uniquekey_mitemname_map);
    }

    /**
     * After the common checks, hibernate items also get hibernate parameters. A sub-model item
     * replaces its own parameters with the main item's. Any other item gets a parameter object
     * created if needed, and for child, multiple or check-relation items the list table and list
     * index column names are filled in and made unique.
     */
    private void checkModelitem_hibernate(Model model, Modelitem mitem, HashSet<String> columnnameSet, HashMap<String, String> olduniquekey_map, HashMap<String, Set<String>> uniquekey_mitemname_map) {

        checkModelitem_common(model, mitem, columnnameSet, olduniquekey_map, uniquekey_mitemname_map);

        String mainmodelidref = model.getMainmodelidref();
        if(mainmodelidref != null && mainmodelidref.length() > 0) {

        	IRNode node = model.getMainmodelidrefAsIRNode();
        	if(node == null || !(node instanceof Model)) {
                Object[] o = {model.getMainmodelidref(), model.getId()};
                logger.error(rman.getValue("validator.mainmodel.null",o));
        		return;
        	}
            Model refmodel = (Model)(model.getMainmodelidrefAsIRNode());

            // Check that the modelitem exists in the main model
            Modelitem refmitem = AppSchemaUtil.getModelitem(mitem.getName(), refmodel);
            if(refmitem == null) {
                Relation _rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if(_rel != null && "refmodel".equals(_rel.getRefstoretype())) {
                    // nothing to do
                } else if(mitem.getTransient()) {
                    // nothing to do
                } else {
                    Object[] o = {mitem.getName(), model.getId(), refmodel.getId()};
                    logger.error(rman.getValue("validator.modelitem.null.submodel",o));
                	return;
                }
            }

            // Every hibernate parameter of the item is removed before the main item's one, if any,
            // is added. The item ends up with at most the main model's setting.
            if(!mitem.getTransient() && refmitem != null) {
	            // Check hibernate parameter
                HibernateParameterModelitem refhp = AppSchemaUtil.getHibernateParameterModelitem(refmitem);
	            IModelitemChoice[] imic = mitem.getContent();
	            for(int i = 0; i < imic.length; i++) {
	            	if(imic[i] instanceof HibernateParameterModelitem) {
	            		mitem.removeContent((HibernateParameterModelitem)imic[i]);
	            	}
	            }
	            if(refhp != null) {
	                mitem.addContent(refhp);
	            }
            }
            return;
        }

        boolean isquote = isQuote(model, database);

        // Check hibernate parameter
        HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
        // An empty parameter object is attached, so the list-table fields below always have a
        // place to be stored.
        if(hp == null) {
            hp = new HibernateParameterModelitem();
            mitem.addContent(hp);
        }

        // Check list table
        if(mitem.getHasChild() || mitem.getMultiple() || AppSchemaUtil.isCheckRelation(mitem)) {
            // A missing list table name is built from the generated table name, a "$" and the item
            // name with "/" replaced by "$". Table orders and item lines/tag give
            // orders$lines$tag.
            String list_tablename_orig = hp.getListTablename();
            String list_tablename = list_tablename_orig;
            if(list_tablename == null) {
                String tablename = TablenameGenerator.createTableName(model);

                String mitemname = mitem.getName();
                // getDbname keeps an enclosing quote pair outside the appended footer when quoting
                // is off.
                String footer = "$" + mitemname.replace('/', '$');
                list_tablename = getDbname(tablename, footer, isquote);
            }
            // When the model does not create its table, a derived name is stored without a
            // uniqueness check, and an explicit name is left untouched.
            if(!model.getCreatetable()) {
                if(list_tablename_orig == null) {
                    hp.setListTablename(list_tablename);
                }
            } else {
                // This registers the name in tablenameSet even when it equals the original. A
                // first setting is logged at debug level and a rename at info level.
                String list_tablename_new = createUniqueTablename(list_tablename, isquote);
                if(list_tablename_orig == null) {
                    hp.setListTablename(list_tablename_new);
                    Object[] o = {list_tablename_new, model.getId()};
                    logger.debug(rman.getValue("validator.tablename.set",o));
                } else if(!list_tablename_orig.equals(list_tablename_new)) {
                    hp.setListTablename(list_tablename_new);
                    Object[] o = {list_tablename_orig, list_tablename_new, model.getId()};
                    logger.info(rman.getValue("validator.tablename.change",o));
                }
            }
        }

        // Check list index columnname
        if(mitem.getHasChild() || mitem.getMultiple() || AppSchemaUtil.isCheckRelation(mitem)) {
            // Both a derived and an explicit list index column are checked against this model's
            // column set, so they cannot clash with the item columns processed earlier.
            String list_index_columnname_orig = hp.getListIndexColumnname();
            String list_index_columnname = list_index_columnname_orig;

            if(list_index_columnname == null) {
                list_index_columnname = AppSchemaUtil.getProperColumnName(project, model, mitem);
                // A child container with an autokey item reuses that item's column name. Otherwise
                // the item's proper column name gets the suffix "jshid".
                if(mitem.getHasChild()) {
                    Modelitem cont_jshid_mitem_def = AppSchemaUtil.getContainerAutokeyModelitem(mitem.getName(), model);
                    if(cont_jshid_mitem_def != null) {
                        list_index_columnname = getDbname(cont_jshid_mitem_def.getRdbcolumnname(), "", isquote);
                    } else {
                        list_index_columnname = getDbname(list_index_columnname, "jshid", isquote);
                    }
                } else {
                    list_index_columnname = getDbname(list_index_columnname, "jshid", isquote);
                }

            }
            // The call registers the name in the column set even when the result is not applied
            // below.
            String list_index_columnname_new = createUniqueColumnname(list_index_columnname, isquote, columnnameSet);
            if(list_index_columnname_orig == null) {
                hp.setListIndexColumnname(list_index_columnname_new);
                Object[] o = {list_index_columnname_new, model.getId()};
                logger.debug(rman.getValue("validator.indexcolumnname.set",o));
            } else if(!list_index_columnname_orig.equals(list_index_columnname_new)) {
                // An explicit index column that clashes is renamed only when the parameter allows
                // the duplicate check. Otherwise the explicit name stays, though the uniquified
                // variant has already been registered.
                if(hp.getListIndexColumnameDuplicatecheck()) {
                    hp.setListIndexColumnname(list_index_columnname_new);
                    Object[] o = {list_index_columnname_orig, list_index_columnname_new, model.getId()};
                    logger.info(rman.getValue("validator.indexcolumnname.change",o));
                }
            }
        }
    }

    /**
     * Table names have no footer, so any counter is appended at the end of the name.
     */
    private String createUniqueTablename(String tablename, boolean isquote) {
        return createUniqueTablename(tablename, "", isquote);
    }

    /**
     * The encoding and maximum table-name length are read from the environment on each call.
     * Table, list-table and sequence names all use tablenameSet.
     */
    private String createUniqueTablename(String tablename, String tablename_footer, boolean isquote) {
        String encoding = DbTypeManager.getDatabaseCharEncoding(environment);
        int length = DbTypeManager.getMaxTableNameLength(environment);
        return createUniqueName(tablename, tablename_footer, length, encoding, isquote, tablenameSet, rman, logger);
    }

    /**
     * Uses the caller's per-model set instead of a field, so column names are unique within one
     * model only.
     */
    private String createUniqueColumnname(String columnname, boolean isquote, HashSet<String> columnnameSet) {
        String encoding = DbTypeManager.getDatabaseCharEncoding(environment);
        int length = DbTypeManager.getMaxColumnNameLength(environment);
        return createUniqueName(columnname, "", length, encoding, isquote, columnnameSet, rman, logger);
    }

    /**
     * Index names use the index length limit and the run-wide indexnameSet.
     */
    private String createUniqueIndexname(String indexname, boolean isquote) {
        String encoding = DbTypeManager.getDatabaseCharEncoding(environment);
        int length = DbTypeManager.getMaxIndexNameLength(environment);
        return createUniqueName(indexname, "", length, encoding, isquote, indexnameSet, rman, logger);
    }

    /**
     * Always resolves collisions by adding counters.
     */
    public static String createUniqueName(String name, String name_footer, int length, String encoding, boolean isquote, HashSet<String> nameset, ResourceManager rman, Logger logger) {
        return createUniqueName(name, name_footer, length, encoding, isquote, nameset, rman, logger, true);
    }

    /**
     * Trims name plus footer to the byte limit and, when isconvert is true, tries counter footers
     * 1, 2 and so on until the compared form is unused. The compared form, not the returned name,
     * is added to nameset. With isconvert false the name is trimmed and registered even if it is
     * already present.
     */
    public static String createUniqueName(String name, String name_footer, int length, String encoding, boolean isquote, HashSet<String> nameset, ResourceManager rman, Logger logger, boolean isconvert) {
        String name_new = checkNameLength(name, name_footer, length, encoding, rman, logger);
        String name_cmp;
        if(isquote) {
            name_cmp = name_new;    // on quote, no need to take care of case sensitivity
        } else {
            name_cmp = name_new.toUpperCase();
        }

        // Each try trims the header again with the longer footer, so a name already at the limit
        // loses characters at the end of its header to make room for the counter.
        if(isconvert) {
	        int cnt = 0;
	        while(nameset.contains(name_cmp)) {
	            cnt++;
	            // With name ORDERS taken and the new name orders (no quoting), the compared form
	            // ORDERS is found. Counter 1 gives orders1, compared as ORDERS1, which is free and
	            // is returned.
	            String name_footer_new = Integer.toString(cnt) + name_footer;
	            name_new = checkNameLength(name, name_footer_new, length, encoding, rman, logger);
	            if(isquote) {
	            	name_cmp = name_new;
	            } else {
	            	name_cmp = name_new.toUpperCase();
	            }
	        }
        }

        // The upper-case form is stored when quoting is off, so Orders and ORDERS count as the
        // same name.
        nameset.add(name_cmp);

        return name_new;
    }

    /**
     * Returns header plus footer when its byte length in the given encoding is within length.
     * Otherwise it shortens only the header, by binary search on its character count, so the
     * footer is always kept whole. An unsupported encoding is retried once with UTF-8, and if
     * UTF-8 itself fails the name is returned untrimmed.
     */
    public static String checkNameLength(String name_header, String name_footer, int length, String encoding,  ResourceManager rman, Logger logger) {
        String default_encoding = "UTF-8";

        String name = name_header + name_footer;

        byte[] ba = null;
        try {
            ba = name.getBytes(encoding);
            int maxbalen = ba.length;
            // The limit is counted in encoded bytes, not characters, so multi-byte characters
            // count for more than one.
            if(maxbalen <= length) {
                return name;
            }
            ba = "".getBytes(encoding);
        } catch(UnsupportedEncodingException e) {
            // Only a failing non-UTF-8 encoding leads to a retry, which prevents endless recursion
            // when UTF-8 itself is unsupported.
            if(encoding.equals(default_encoding)) {

                if(rman != null && logger != null) {
                    Object[] o = {encoding, e};
                    logger.error(rman.getValue("validator.database.encoding.unsupported",o));
                }

                return name;
            } else {
                if(rman != null && logger != null) {
                    Object[] o = {encoding, default_encoding, e};
                    logger.error(rman.getValue("validator.database.encoding.usedefault",o));
                }
                return checkNameLength(name_header, name_footer, length, default_encoding, rman, logger);
            }
        }


        // Binary search for the longest header that fits into the byte length
        int minstrlen = 0;
        // minstrlen holds a header length known to fit, and maxstrlen one known or assumed to be
        // too long. For header ABCDEFGHIJ, footer _seq and limit 8 in UTF-8, the tries are 5 (9
        // bytes, too long), 2 (6 bytes), 3 (7 bytes) and 4 (8 bytes, an exact fit), so ABCD_seq is
        // returned.
        int maxstrlen = name_header.length();
        int strlen;
        int maxbalen = maxstrlen;

        while(true) {
            strlen = minstrlen + (maxstrlen - minstrlen) / 2;

            name = name_header.substring(0, strlen) + name_footer;
            try {
                ba = name.getBytes(encoding);
            } catch(UnsupportedEncodingException e) {
                if(encoding.equals(default_encoding)) {

                    if(rman != null && logger != null) {
                        Object[] o = {encoding, e};
                        logger.error(rman.getValue("validator.database.encoding.unsupported",o));
                    }

                    return name;
                } else {
                    if(rman != null && logger != null) {
                        Object[] o = {encoding, default_encoding, e};
                        logger.error(rman.getValue("validator.database.encoding.usedefault",o));
                        return checkNameLength(name_header, name_footer, length, encoding, rman, logger);
                    }
                }
            }

            int balen = ba.length;

            // An exact byte fit returns at once, since no longer header can fit.
            if(balen == length) {
                // perfect!
                return name;
            } else if(balen > length) {
                maxbalen = balen;
                maxstrlen = strlen;
            } else {
                minstrlen = strlen;
            }

            // Once the bounds are adjacent, minstrlen is the longest header that fits among those
            // tried.
            if((maxstrlen - minstrlen) <= 1) {
                // on the verge
                break;
            }
        }
        // With the bounds at most one apart, the integer division adds nothing, so this takes the
        // header at minstrlen, the longest size known to fit.
        strlen = minstrlen + (maxstrlen - minstrlen) / 2;
        return name_header.substring(0, strlen) + name_footer;
    }

    /**
     * Appends the footer to a database name. When quoting is off and the name is wrapped in a
     * matching quote pair, the footer goes inside the quotes, so "Order" with footer jshid becomes
     * "Orderjshid" with the quotes kept. A null footer leaves the name as it is.
     */
    private String getDbname(String name, String footer, boolean isquote) {
        if(isquote) {
            if(footer != null) {
                name = name + footer;
            }
            return name;
        }

        char quoteforce = removeQuote(name);
        if(quoteforce != 0) {
            int namelen = name.length();
            name = name.substring(1, namelen-1);
            if(footer != null) {
                name = name + footer;
            }
            String namewithquote = quoteforce + name + quoteforce;
            return namewithquote;
        }
        if(footer != null) {
            name = name + footer;
        }
        return name;
    }

    /**
     * Returns the quote character enclosing the name, or 0 if the name is not quoted.
     */
    private char removeQuote(String name) {

        // Names shorter than three characters never count as quoted, so a bare pair of quotes with
        // nothing between them is not stripped.
        char[] quotelist = new char[]{'"', '\'', '`'};
        int namelen = name.length();
        if(namelen < 3) {
            return 0;
        }
        char startchar = name.charAt(0);
        char endchar = name.charAt(namelen - 1);
        for(int i = 0; i < quotelist.length; i++) {
            char quote = quotelist[i];
            if(startchar == quote && endchar == quote) {
                return quote;
            }
        }
        return 0;
    }


    /**
     * Ends the process with status 1 when no argument is given, and otherwise does nothing.
     */
    public static void main(String args[]) {
        if(args.length < 1) {
            System.exit(1);
        }
    }
}
