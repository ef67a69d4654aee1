/*
 * Builds the text of the initdb XML configuration from the project's models and its database
 * environment. process0 first stores the database's quote strings, type, character encoding and
 * maximum index-name length in fields. It then passes every Model to addTask, which appends
 * fragments into named StringBuilder buckets in one shared map: directory entries under the
 * model's type ("store" or "master"), sequence drop and create entries, and index drop and create
 * entries. After the loop a sequence-table directory entry is added. createBody then writes the
 * header, database and connection sections, followed by the buckets in a fixed order. The fields
 * must be filled by process0 before addTask, createIndexName or createBody read them.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ConnectionInterface;
import jp.dravovio.jfc.gen.appschema.ConnectionInterfaceParam;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;

public class InitdbXmlGenerator extends ConfigGenerator {

    /**
     * The three quote strings stay empty, leaving identifiers unquoted, unless a database
     * definition is found. process0 stores them already entity-escaped, so createBody writes them
     * into attributes without escaping them again.
     */
    private String quoteid ="";
    private String quotewhere ="";
    private String quoteidinwhere ="";
    /**
     * Stays "hsqldb" unless process0 finds a database definition. It names the fallback master DDL
     * file and drives the MySQL-only jfcworkstate index.
     */
    private String dbtype ="hsqldb";

    /**
     * Both values are read from DbTypeManager even when the environment is null. createIndexName
     * uses them to fit generated index names to the database's limits.
     */
    private int max_index_length;
    private String encoding;
    /**
     * Null when there is no environment or no database definition. Most readers check for null
     * before using it.
     */
    private Database database;

    /**
     * Passed to every createUniqueName call, so all index names generated for all models in one
     * run share this set.
     */
    private HashSet<String> indexNameSet = new HashSet<String>();

    public InitdbXmlGenerator(Project project) {
        super(project);
    }

    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    @Override
    public String getFilename() {
        return "initdb";
    }

    @Override
    public String getSubpackageName() {
        return "conf";
    }

    /**
     * Returns an empty string, with no XML header at all, when the project has no content.
     * Otherwise it returns the whole document built by createBody.
     */
    @Override
    public String  process0() {
        IProjectChoice[] ipc = project.getContent();
        if(ipc==null){
            return "";
        }

        // The quote strings are entity-escaped here because they end up inside XML attribute
        // values, both in the database element and in generated SQL text.
        Environment env = project.getEnvironment();
        if (env!=null) {
            database = AppSchemaUtil.getDatabase(env);
            if (database!=null) {
                quoteid = WebStringEncodeUtilities.replaceCharEntity(database.getQuoteid());
                quotewhere = WebStringEncodeUtilities.replaceCharEntity(database.getQuotewhere());
                quoteidinwhere = WebStringEncodeUtilities.replaceCharEntity(database.getQuoteidinwhere());
                dbtype = DbTypeManager.getType(env);
            }
        }
        encoding = DbTypeManager.getDatabaseCharEncoding(env);
        max_index_length = DbTypeManager.getMaxIndexNameLength(env);

        // addTask looks up buckets by model type, so the "store" and "master" keys must match the
        // type strings exactly. "createtable" is added only after every model has been seen.
        Map<String, StringBuilder> contentMap = new HashMap<String, StringBuilder>();
        contentMap.put("dropseq", new StringBuilder());
        contentMap.put("createseq", new StringBuilder());
        contentMap.put("dropindex", new StringBuilder());
        contentMap.put("createindex", new StringBuilder());
        contentMap.put("store", new StringBuilder());
        contentMap.put("master", new StringBuilder());

        // Becomes true if at least one store or master model keeps its sequences in a table
        // (sequence storage type 2). A single such model is enough.
        boolean isCreateSequenceTable=false;
        for(int i=0;i<ipc.length;i++){
            if(ipc[i] instanceof Model){
                Model model = (Model)ipc[i];
                addTask(model, contentMap);
                String type =model.getType();
                // Sequence storage type is decided per model. addTask computes it again to decide
                // whether that model gets per-key database sequences (type 1).
                int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
                // sequence storage type 2: sequences are kept in a table
                if (("store".equals(type) || "master".equals(type)) && (seqtype == 2)) {
                    isCreateSequenceTable = true;
                }
            }
        }
        // With no table-kept sequences the seq directory is still written, but as a deny-all
        // entry. The createtable bucket is therefore never empty.
        if (isCreateSequenceTable) {
            contentMap.put("createtable", createSequenceTableStatement());
        } else {
            contentMap.put("createtable", createSequenceTableStatement_denyAll());
        }

        return createBody(contentMap);
    }

    /**
     * Appends one model's directory entry, its sequence entries and its index entries. It returns
     * early, adding nothing, for a type other than store or master, a disabled init loader, a null
     * id, or storage type 3.
     */
    protected void addTask(Model model, Map<String, StringBuilder> contentMap) {
        String type = model.getType();

        if(type==null || !("store".equals(type) || "master".equals(type))){
           return;
        }

        if (!AppSchemaUtil.isGenerateInitLoader(model)) {
            return;
        }

        String id = model.getId();
        if (id==null) {
            return;
        }

        // The group defaults to "data". It is reused as the group suffix of this model's
        // drop_index and create_index entries.
        String group = model.getGroup();
        group = group==null?"data":group;
        group = WebStringEncodeUtilities.replaceCharEntity(group);
        String storage =  model.getStorage();
        // Storage type codes chosen below: 0 gives master models a jdbc_master entry, -1 is logged
        // as unknown, 5 adds per-table DDL files, and any other code only writes a storage
        // attribute.
        int storagetype = AppSchemaUtil.getStorageType(storage);
        if (storagetype==3) {
            return;
        }

        // tablename_raw is escaped and goes into XML attributes. tablename_4db is the model's own
        // tablename, or the raw name when that is blank, and is used for SQL table names and index
        // names.
        String tablename_raw = WebStringEncodeUtilities.replaceCharEntity(TablenameGenerator.createInitdbXmlTableName(model));
        String tablename_4db = model.getTablename();
        if (StringUtils.isBlank(tablename_4db)) {
            tablename_4db = tablename_raw;
        }

        // sb starts as the type bucket. It is later pointed at the sequence and index buckets, so
        // each append goes to whichever bucket was assigned last.
        StringBuilder sb = contentMap.get(type);

        sb.append("  ");
        sb.append("<directory group=\"");
        sb.append(group);
        sb.append(" ");
        sb.append(AppSchemaUtil.getStorageString(storage));
        sb.append("\" ");
        sb.append("tablename=\"");
        sb.append(tablename_raw);
        sb.append("\"");
        // With storage type 0, only a master model gets storage and DDL attributes. A store model
        // with type 0 gets a directory element with no storage attribute.
        if (storagetype==0) {
            if ("master".equals(type)) {
                String filename = database != null ? database.getMasterDDL() : null;
                if (StringUtils.isBlank(filename)) {
                    // Falls back to a name built from the database type. For example, with no
                    // database definition and dbtype "hsqldb" the file becomes
                    // "master_hsqldb.ddl".
                    filename = "master_" + (database != null ? database.getType() : dbtype) + ".ddl";
                }

                sb.append(" storage=\"jdbc_master\"");
                sb.append(" createddlfilename=\"createddl/").append(filename).append("\"");
                sb.append(" dropddlfilename=\"dropddl/master.ddl\"");
                sb.append(" replaceddl=\"true\"");

            }
        } else if (storagetype != -1) {
            sb.append(" storage=\"");
            sb.append(AppSchemaUtil.getStorageString(storagetype));
            sb.append("\"");
            // Storage type 5 names both DDL files after the table. For example, table "orders"
            // gives createddl/orders.ddl and dropddl/orders.ddl.
            if (storagetype == 5) {
                sb.append(" createddlfilename=\"createddl/");
                sb.append(tablename_raw);
                sb.append(".ddl\"");
                sb.append(" dropddlfilename=\"dropddl/");
                sb.append(tablename_raw);
                sb.append(".ddl\"");
            }
        } else {
            // An unknown storage is only logged. The element is still completed with import
            // attributes and the init/ body, just without a storage attribute.
            logger.error("Unknown storage " + storage + " in " + type + " model " + id);
        }
        sb.append(" importxslfilename=\"importxsl/");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append(".xsl\"");
        sb.append(" convertimportxslfilename=\"convertimportxsl/");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append(".xsl\"");
        // Only the model with id "jfcreminder" is excluded from import and export.
        if ("jfcreminder".equals(id)) {
            sb.append(" denycommand=\"import export\"");
        }
        sb.append(">");
        sb.append("init/" + WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append("</directory>");
        sb.append(CR);

        // Sequence SQL always uses the database quote. Index SQL further down uses _quoteid, which
        // also depends on the model's useQuoteid flag.
        String seq_quoteid = quoteid;
        int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
        // Type 1 gives one drop entry and one create entry for each primary key that names a
        // sequence. Keys with a null or empty useseq are skipped.
        if (seqtype == 1) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
            // A null key array returns from the whole method, so such a model also gets no index
            // entries.
            if (pkeys == null) {
                return;
            }
            for (int i=0;i<pkeys.length;i++){
                String seq = pkeys[i].getUseseq();
                int start = pkeys[i].getStart();
                if (seq==null || seq.length()==0) {
                    continue;
                }
                seq = WebStringEncodeUtilities.replaceCharEntity(seq);
                sb = contentMap.get("dropseq");
                sb.append("  ");
                sb.append("<sql  group=\"drop_seq ");
                sb.append(seq);
                sb.append("\"");
                sb.append(CR);
                sb.append("        ");
                sb.append("acceptcommand=\"sql sql-drop-before\" ");
                sb.append("denycommand=\"all\"");
                sb.append(CR);
                sb.append("        ");
                sb.append("tablename=\"" + tablename_raw + "\">");
                sb.append(CR);
                sb.append("    ");
                sb.append("drop sequence ");
                sb.append(seq_quoteid);
                sb.append(seq);
                sb.append(seq_quoteid);
                sb.append(CR);
                sb.append("  ");
                sb.append("</sql>");
                sb.append(CR);
                sb.append(CR);

                sb = contentMap.get("createseq");
                sb.append("  ");
                sb.append("<sequence  group=\"create_seq ");
                sb.append(seq);
                sb.append("\"");
                sb.append(CR);
                sb.append("        ");
                sb.append("acceptcommand=\"sequence sequence-create-after\" ");
                sb.append("denycommand=\"all\"");
                sb.append(CR);
                sb.append("        ");
                sb.append("tablename=\"" + tablename_raw  + "\" ");
                // Sequence bounds follow the key's Java type, and string keys get the long range.
                // Any other type leaves both bounds null, which omits the minvalue, maxvalue and
                // cycle attributes.
                String pkeType = AppSchemaUtil.getPkeyType(model,pkeys[i].getName(),pkeys[i].getType(), project);
                Number minvalue = null;
                Number maxvalue = null;
                if ("byte".equals(pkeType)) {
                    minvalue = (byte)-128;
                    maxvalue = (byte)127;
                } else if ("short".equals(pkeType)) {
                    minvalue = (short)-32768;
                    maxvalue = (short)32767;
                } else if ("int".equals(pkeType)) {
                    minvalue = Integer.MIN_VALUE;
                    maxvalue = Integer.MAX_VALUE;
                } else if ("long".equals(pkeType) || "string".equals(pkeType)) {
                    minvalue = Long.MIN_VALUE;
                    maxvalue = Long.MAX_VALUE;
                }

                sb.append(CR);
                sb.append("        ");
                sb.append("seqname=\"" + seq + "\" ");
                sb.append("cache=\"1\" ");
                sb.append("start=\"" + start + "\"");
                if (minvalue !=null && maxvalue!=null) {
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("minvalue=\"" + minvalue + "\" ");
                    sb.append("maxvalue=\"" + maxvalue + "\" ");
                    sb.append("cycle=\"true\"");
                }
                sb.append(">");
                // Fills the database's sequence template. For an int key, $MINVALUE becomes
                // "MINVALUE -2147483648 " with a trailing space, so the next clause stays
                // separated. With no bound, the placeholder is removed.
                String createSequenceDDL = database.getCreateSequenceDDL();
                createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$SEQNAME",seq);
                createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$QUOTEID",quoteid);
                if (minvalue != null) {
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$MINVALUE","MINVALUE " + String.valueOf(minvalue) + " ");
                } else {
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$MINVALUE","");
                }
                if (maxvalue != null) {
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$MAXVALUE","MAXVALUE " + String.valueOf(maxvalue) + " ");
                } else {
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL,"$MAXVALUE","");
                }
                sb.append(createSequenceDDL);

                sb.append("</sequence>").append(CR);
            }
        }

        // Maps each item name to the table its index goes on. LinkedHashMap keeps first-insertion
        // order for the SQL. A repeated item name keeps its first position but takes the last
        // table given.
        String modelId = model.getId();
        Map<String,String> targetIndexItemMap = new LinkedHashMap<String,String>();

        // Index candidates come only from conditions marked useindex in the condition lists of the
        // model's showList actions.
        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, modelId, "showList");
        for (Action action : actions) {
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            if (conditionlist==null) {
                continue;
            }
            Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
            if (conditions==null || conditions.length==0) {
                continue;
            }
            // Uses the model's own primary keys without composite-key resolution, unlike the
            // sequence part above.
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);

            for (Condition condition : conditions) {
                if (!condition.getUseindex()) {
                    continue;
                }
                String itemname = condition.getName();
                boolean isPrimaryKey = false;
                for (PrimaryKey pkey : pkeys) {
                    if (pkey.getName().equals(itemname)) {
                        isPrimaryKey = true;
                        break;
                    }
                }
                // A condition on the only primary key gets no index. A condition on one part of a
                // composite key still does.
                if (isPrimaryKey && pkeys.length == 1) {
                    continue;
                }
                // Unknown, transient, unique-key and autokey items get no index. A LIKE condition
                // gets one only when the item has a dualinputmethod.
                Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
                if (mitem==null) {
                    continue;
                }
                if (mitem.getTransient()) {
                    continue;
                }
                if (mitem.getUniqueKey()!=null) {
                    continue;
                                                }
                String cond = condition.getCond();
                if ("LIKE".equals(cond)&& StringUtils.isBlank(mitem.getDualinputmethod())) {
                    continue;
                }
                if (mitem.getAutokey()) {
                    continue;
                }
                // A string item shown as textarea or rtextarea in any presentation of any show
                // action is skipped. The labelled break stops at the first match.
                if (JavaSourceGenerator.isStringType(mitem.getType())) {
                    boolean isTextarea = false;
                    Action[] _actions = AppSchemaUtil.getActionsByModelIdAndType(project, modelId, "show");
                    if (_actions != null) {
                        _action:
                            for (Action _action : _actions) {
                                Presentation[] _presentations = AppSchemaUtil.getPresentation(project, _action);
                                for (Presentation _presentation : _presentations) {
                                    Displayitem ditem = AppSchemaUtil.getDisplayitem(itemname, _presentation);
                                    if (ditem != null && (ditem.getType().equals("textarea") || ditem.getType().equals("rtextarea"))) {
                                        isTextarea = true;
                                        break _action;
                                    }
                                }
                            }
                    }
                    if (isTextarea) {
                        continue;
                    }
                }

                // For masterref and storeref items, a relation of type "check" means no index. The
                // relation value itself is only used for this decision.
                Relation relation = null;
                if ("masterref".equals(mitem.getType())) {
                    relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (relation != null) {
                        if (relation.getType().equals("check")) {
                            relation = null;
                            continue;
                        }
                    }
                }
                if ("storeref".equals(mitem.getType())) {
                    relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if(relation!=null){
                        if (relation.getType().equals("check")) {
                            relation = null;
                            continue;
                        }
                    }
                    // When a storeref has no non-ref relation, its ref relation is followed to the
                    // last related relation, and that relation's type is the one checked.
                    if (relation == null) {
                        relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        if (relation != null) {
                            relation = AppSchemaUtil.getRelatedLastRelation(relation);
                            if (relation.getType().equals("check")) {
                                relation = null;
                                continue;
                            }
                        }
                    }
                }

                // A multiple item is indexed on its list table: the Hibernate list tablename, or
                // tablename_4db + "$" + column. For example, "orders" with column "tags" gives
                // "orders$tags".
                String _tablename = tablename_4db;
                if(mitem.getMultiple()) {
                    HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
                    if (hp!=null) {
                        _tablename = hp.getListTablename();
                    } else {
                        _tablename = tablename_4db + "$" + mitem.getRdbcolumnname();
                    }
                } else if (AppSchemaUtil.hasChildPart(itemname)) {
                    String pname = AppSchemaUtil.getParentPart(itemname);
                    String cname = AppSchemaUtil.getChildPart(itemname);
                    Modelitem pmitem = AppSchemaUtil.getModelitem(pname, model);
                    HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(pmitem);
                    if (hp!=null) {
                        _tablename = hp.getListTablename();
                    } else {
                        _tablename = tablename_4db + "$" + pmitem.getRdbcolumnname();
                    }
                    itemname = cname;
                }
                targetIndexItemMap.put(itemname,_tablename);
            }
        }
        // jfcworkstate always gets single-column indexes on these three columns, in addition to
        // any found from conditions.
        if ("jfcworkstate".equals(modelId)) {
            targetIndexItemMap.put("modelpkey",tablename_4db);
            targetIndexItemMap.put("wait_layerid",tablename_4db);
            targetIndexItemMap.put("event",tablename_4db);
        }

        // Index SQL is quoted only when the model asks for quoted identifiers.
        String _quoteid = model.getUseQuoteid() ? quoteid : "";
        if (targetIndexItemMap.size()>0) {
            for(Map.Entry<String, String> value: targetIndexItemMap.entrySet()){
                String _name = value.getKey();
                String _tablename = value.getValue();

                // The default index name is built from the model table and the map key.
                // Composite-reference indexes below build their own names instead.
                String _indexname = createIndexName(model, tablename_4db, _name);

                // When the key is not a model item, such as a child part or a jfcworkstate column,
                // or the item has no column name, the key itself is used as the column.
                Modelitem mitem = AppSchemaUtil.getModelitem(_name, model);
                String rdbcolumnname = mitem != null ? mitem.getRdbcolumnname() : null;
                if (StringUtils.isBlank(rdbcolumnname)) {
                    rdbcolumnname = _name;
                }
                // A storeref whose target model has a composite key gets one index per key part,
                // on column item_part. For example, "customer" with keys "id" and "branch" gives
                // customer_id and customer_branch, and no single index.
                if (mitem != null && "storeref".equals(mitem.getType())) {
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if(relation != null && !("check".equals(relation.getType()))){
                        Model rmodel = (Model)relation.getIdrefAsIRNode();
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        if(r_pkeys!=null&&r_pkeys.length>1){
                            for(PrimaryKey r_pkey:r_pkeys){
                                createIndexSQL(contentMap, group, tablename_raw, _tablename, createIndexName(model, tablename_4db, _name+"_"+r_pkey.getName()), _name+"_"+r_pkey.getName(), _quoteid);
                            }
                            continue;
                        }
                    }else{
                        // For a ref-type storeref, refstoretype "refmodel" means no index at all.
                        // Otherwise the related model item decides whether per-key-part indexes
                        // are created.
                        relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        if(relation != null){
                            if(relation.getRefstoretype().equals("refmodel")){
                                continue;
                            }
                            Modelitem r_mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, modelId, mitem);
                            relation = AppSchemaUtil.getRelationTypeExceptRef(r_mitem);
                            if(relation != null && !("check".equals(relation.getType()))){
                                Model rmodel = (Model)relation.getIdrefAsIRNode();
                                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                                if(r_pkeys != null&&r_pkeys.length>1){
                                    for(PrimaryKey r_pkey:r_pkeys){
                                        createIndexSQL(contentMap, group, tablename_raw, _tablename, createIndexName(model, tablename_4db, _name+"_"+r_pkey.getName()), _name+"_"+r_pkey.getName(), _quoteid);
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                }
                // Reached for every remaining entry, including a storeref whose target has only a
                // single primary key.
                createIndexSQL(contentMap, group, tablename_raw, _tablename, _indexname, rdbcolumnname, _quoteid);
            }
        }

        // On MySQL, jfcworkstate also gets a three-column index. Its drop uses the fixed ALTER
        // TABLE ... DROP INDEX form, not the database drop template, and it always uses group
        // "data".
        if ("jfcworkstate".equals(modelId) && DbTypeManager.isDatabaseType(dbtype, "mysql")) {
            String indexname = "jfcidx_jfcwokrstate_complex";
            // This length check runs only when Java assertions are enabled.
            assert("jfcidx_jfcwokrstate_complex".length() <= max_index_length) : "indexname jfcidx_jfcwokrstate_complex is over max_index_lenght\u3000" + max_index_length;

            sb = contentMap.get("dropindex");
            sb.append("  ").append("<sql group=\"drop_index data\"").append(CR);
            sb.append("        ").append("acceptcommand=\"sql sql-drop-before\" denycommand=\"all\"").append(CR);
            sb.append("        ").append("tablename=\"jfcworkstate\">").append(CR);
            sb.append("    ");
            sb.append("ALTER TABLE ");
            sb.append(_quoteid).append("jfcworkstate").append(_quoteid);
            sb.append(" DROP INDEX ");
            sb.append(_quoteid).append("jfcidx_jfcwokrstate_complex").append(_quoteid);
            sb.append(CR);
            sb.append("  ");
            sb.append("</sql>");
            sb.append(CR);
            sb.append(CR);

            sb = contentMap.get("createindex");
            sb.append("  ").append("<sql group=\"create_index data\"").append(CR);
            sb.append("        ").append("acceptcommand=\"sql sql-create-after\" denycommand=\"all\"").append(CR);
            sb.append("        ").append("tablename=\"jfcworkstate\">").append(CR);
            sb.append("    ");
            sb.append("CREATE INDEX ");
            sb.append(_quoteid).append("jfcidx_jfcwokrstate_complex").append(_quoteid);
            sb.append(" ON ").append(_quoteid).append("jfcworkstate").append(_quoteid).append(" ");
            sb.append("(").append(_quoteid).append("modelname").append(_quoteid).append(", ");
            sb.append(_quoteid).append("modelpkey").append(_quoteid).append(", ");
            sb.append(_quoteid).append("event").append(_quoteid).append(")");
            sb.append(CR);
            sb.append("  ");
            sb.append("</sql>");
            sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * A drop entry is written only when the database defines a non-blank drop-index template. A
     * create entry is always written.
     */
    private void createIndexSQL(Map<String, StringBuilder> contentMap, String group, String tablename_raw, String _tablename, String _indexname, String rdbcolumnname, String _quoteid) {
        StringBuilder sb = contentMap.get("dropindex");

        String dropIndexDDL = database != null ? database.getDropIndexDDL() : null;
        if (StringUtils.isNotBlank(dropIndexDDL)) {
            appendDropIndexDDL(group, tablename_raw, _tablename, _indexname, _quoteid, sb, dropIndexDDL);
        }

        sb = contentMap.get("createindex");
        appendCreateIndexDDL(group, tablename_raw, _tablename, _indexname, rdbcolumnname, _quoteid, sb);
    }

    /**
     * Wraps the filled drop template in an sql element that runs before drop commands. The
     * tablename attribute carries the model's raw name, even when the index is on a list table.
     */
    private void appendDropIndexDDL(String group, String tablename_raw, String _tablename, String _indexname, String _quoteid, StringBuilder sb, String dropIndexDDL) {
        sb.append("  ");
        sb.append("<sql group=\"drop_index ");
        sb.append(group);
        sb.append("\"");
        sb.append(CR);
        sb.append("        ");
        sb.append("acceptcommand=\"sql sql-drop-before\" ");
        sb.append("denycommand=\"all\"");
        sb.append(CR);
        sb.append("        ");
        sb.append("tablename=\"");
        sb.append(tablename_raw);
        sb.append("\">");
        sb.append(CR);
        sb.append("    ");
        // $TABLENAME gets the actual index table, which may be a list table such as "orders$tags",
        // while the element attribute keeps tablename_raw.
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$QUOTEID", _quoteid);
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$TABLENAME",_tablename);
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$INDEXNAME",_indexname);

        sb.append(dropIndexDDL);
        sb.append(CR);
        sb.append("  ");
        sb.append("</sql>");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Writes a single-column CREATE INDEX that runs after create commands. Quoting wraps the
     * index, table and column names alike.
     */
    private void appendCreateIndexDDL(String group, String tablename_raw,
            String _tablename, String _indexname, String rdbcolumnname,
            String _quoteid, StringBuilder sb) {
        sb.append("  ");
        sb.append("<sql group=\"create_index ");
        sb.append(group);
        sb.append("\"");
        sb.append(CR);
        sb.append("        ");
        sb.append("acceptcommand=\"sql sql-create-after\" ");
        sb.append("denycommand=\"all\"");
        sb.append(CR);
        sb.append("        ");
        sb.append("tablename=\"");
        sb.append(tablename_raw);
        sb.append("\">");
        sb.append(CR);
        sb.append("    ");
        // With quote "\"" this gives, for example, CREATE INDEX "jfcidx_orders_status" ON "orders"
        // ("status"). With an empty quote the names are written bare.
        sb.append("CREATE INDEX ");
        sb.append(_quoteid).append(_indexname).append(_quoteid);
        sb.append(" ON ").append(_quoteid).append(_tablename).append(_quoteid).append(" ");
        sb.append("(").append(_quoteid).append(rdbcolumnname).append(_quoteid).append(")");
        sb.append(CR);
        sb.append("  ");
        sb.append("</sql>");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Builds the base name "jfcidx_" + table + "_" + name. With no database definition, isQuote is
     * false.
     */
    private String createIndexName(Model model, String tablename, String name) {
        boolean isQuote = database != null && VariableValidator_database.isQuote(model, database);
        // The length limit, encoding, quoting flag and shared indexNameSet all go to
        // createUniqueName, which returns the final name.
        return VariableValidator_database.createUniqueName("jfcidx_"+tablename+"_"+name, "", max_index_length, encoding, isQuote, indexNameSet, null, null);
    }

    /**
     * Used when no store or master model keeps sequences in a table, so the seq directory is
     * listed but every command on it is denied.
     */
    protected StringBuilder createSequenceTableStatement_denyAll() {
        StringBuilder sb = new StringBuilder();
        sb.append("  ");
        sb.append("<!-- define only. for export directory information -->");
        sb.append(CR);
        sb.append("  ");
        sb.append("<directory tablename=\"seq\" denycommand=\"all\">");
        sb.append("init/seq</directory>");
        sb.append(CR);
        return sb;
    }

    /**
     * Used when at least one model keeps sequences in a table. It makes seq an active Hibernate
     * directory with its own create and drop DDL files.
     */
    protected StringBuilder createSequenceTableStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("  ");
        sb.append("<directory tablename=\"seq\" group=\"jdbc\" storage=\"hibernate\" createddlfilename=\"createddl/seq.ddl\" dropddlfilename=\"dropddl/seq.ddl\">");
        sb.append("init/seq</directory>");
        sb.append(CR);
        return sb;
    }


    /**
     * Sections are written in this order: database, connection interface, Quartz, drop sequence,
     * create sequence, sequence table, drop index, create index, master tables, data tables,
     * Spring Batch directory, and finally the initdb_ex entity. Empty buckets are left out.
     */
    protected String createBody(Map<String, StringBuilder> contentMap) {
        StringBuilder sb = new StringBuilder();
        // The XML declaration uses the project's source encoding, not the database character
        // encoding stored in the encoding field.
        String enc = JavaSourceGenerator.getEncoding(project);

        sb.append("<?xml version=\"1.0\" encoding=\"");
        sb.append(enc);
        sb.append("\" ?>");
        sb.append(CR);
        sb.append("<!DOCTYPE config [").append(CR);;
        sb.append("<!ENTITY initdb_ex SYSTEM \"initdb_ex.xml\">").append(CR);
        sb.append("]>").append(CR);
        sb.append("<config>");
        sb.append(CR);
        sb.append(CR);


        // These connection defaults are used only when the environment has no database definition.
        String driver =  "org.hsqldb.jdbcDriver";
        String url =     "jdbc:hsqldb:jfcappdb";
        String user =    "sa";
        String pwd =     "";
        boolean jdbc2flag = true;

        Environment env = project.getEnvironment();
        Database db = (env!=null)? AppSchemaUtil.getDatabase(env):null;

        // Without a definition, an empty Database supplies the max-length, data-type and escape
        // attributes written below.
        if (db!=null) {
            driver = db.getDriver();
            url    = db.getUrl();
            user   = db.getUser();
            pwd    = db.getPassword();
            jdbc2flag = db.getJdbc2();
        } else {
            // The other settings are then those of an empty database definition.
            db = new Database();
        }
        // dbtype, driver, url, user and password are escaped here. The quote fields were already
        // escaped in process0.
        sb.append("  ");
        sb.append("<database     type=\"" + WebStringEncodeUtilities.replaceCharEntity(dbtype) + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("            driver=\"" + WebStringEncodeUtilities.replaceCharEntity(driver) + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("               url=\"" + WebStringEncodeUtilities.replaceCharEntity(url) + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("              user=\"" + WebStringEncodeUtilities.replaceCharEntity(user) + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("          password=\"" + WebStringEncodeUtilities.replaceCharEntity(pwd) + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("           quoteid=\"" + quoteid + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("        quotewhere=\"" + quotewhere + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("    quoteidinwhere=\"" + quoteidinwhere + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("             jdbc2=\"" + jdbc2flag + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("maxTablenameLength=\"" + db.getMaxTablenameLength() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("maxIndexnameLength=\"" + db.getMaxIndexnameLength() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("maxColumnnameLength=\"" + db.getMaxColumnnameLength() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("maxLengthStringDataType=\"" + db.getMaxLengthStringDataType() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("characterLargeObjectDataType=\"" + db.getCharacterLargeObjectDataType() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("supportTimeDataType=\"" + db.getSupportTimeDataType() + "\"");
        sb.append(CR);
        sb.append("  ");
        sb.append("searchStringEscapeInLike=\"" + db.getSearchStringEscapeInLike() + "\"");
        sb.append(CR);
        // The Spring Batch, validation-query and sequence-DML attributes appear only when they are
        // non-blank.
        if (StringUtils.isNotBlank(db.getSpringBatchDDL())) {
        sb.append("  ");
        sb.append("   springBatchDDL=\"" + WebStringEncodeUtilities.replaceCharEntity(db.getSpringBatchDDL()) + "\"");
        sb.append(CR);
        }
        if (StringUtils.isNotBlank(db.getValidationQuery())) {
        sb.append("  ");
        sb.append("  validationQuery=\"" + WebStringEncodeUtilities.replaceCharEntity(db.getValidationQuery()) + "\"");
        sb.append(CR);
        }
        if (StringUtils.isNotBlank(db.getSequenceDML())) {
        sb.append("  ");
        sb.append("  sequenceDML=\"" + WebStringEncodeUtilities.replaceCharEntity(db.getSequenceDML()) + "\"");
        sb.append(CR);
        }
        sb.append(">").append(CR);

        // Every generated config gets the same two datasource parameters.
        String[][] datasource_parameter = {
                {"maxWait","500"},
                {"defaultAutoCommit","false"}
        };

        for(int i=0;i<datasource_parameter.length;i++){
            String key = datasource_parameter[i][0];
            key = WebStringEncodeUtilities.replaceCharEntity(key);
            String content = datasource_parameter[i][1];
            content = WebStringEncodeUtilities.replaceCharEntity(content);
            sb.append("    ");
            sb.append("<datasource_param key=\"" + key + "\">");
            sb.append( content );
            sb.append("</datasource_param>");
            sb.append(CR);
        }

        sb.append("  ");
        sb.append("</database>");
        sb.append(CR);
        sb.append(CR);

        // Written only when the environment defines a connection interface. autocommitcount is
        // always 1.
        ConnectionInterface conintcfg = AppSchemaUtil.getConnectionInterface(env);
        if (conintcfg!=null) {
            String factory = conintcfg.getFactory();
            factory = WebStringEncodeUtilities.replaceCharEntity(factory);
            sb.append("  ");
            sb.append("<connection_interface factory=\"" + factory + "\" autocommitcount=\"1\">");
            sb.append(CR);
            ConnectionInterfaceParam[] params = conintcfg.getConnectionInterfaceParam();
            int paramlen = params.length;
            for (int i=0;i<paramlen;i++) {
                ConnectionInterfaceParam param = params[i];
                String key = param.getKey();
                key = WebStringEncodeUtilities.replaceCharEntity(key);
                String content = param.getContent();
                content = WebStringEncodeUtilities.replaceCharEntity(content);
                sb.append("    ");
                sb.append("<connection_interface_param key=\"" + key + "\">");
                sb.append(content);
                sb.append("</connection_interface_param>");
                sb.append(CR);
            }
            sb.append("  ");
            sb.append("</connection_interface>");
            sb.append(CR);
            sb.append(CR);
        }

        // The Quartz section is written only when the stored database definition has a JDBC
        // jobstore.
        QuartzJDBCJobstore qjj = database != null ? database.getQuartzJDBCJobstore() : null;
        if (qjj != null) {
            sb.append("  ");
            sb.append("<!-- Quartz JDBC Jobstore -->");
            sb.append(CR);
            sb.append(craeteQuartzJDBCJobstoreDef(qjj));
        }

        // The drop-sequence bucket is written before the create-sequence bucket, and index drops
        // come before index creates.
        StringBuilder sb0 = contentMap.get("dropseq");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- drop sequence -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        sb0 = contentMap.get("createseq");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- create sequence -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        // This bucket is always non-empty, because process0 puts either the active or the deny-all
        // seq entry in it.
        sb0 = contentMap.get("createtable");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- create sequnce table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }

        sb0 = contentMap.get("dropindex");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- drop index -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }

        sb0 = contentMap.get("createindex");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- create index -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }

        sb0 = contentMap.get("master");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- create master table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }

        sb0 = contentMap.get("store");
        if (sb0!=null && sb0.length()>0) {
            sb.append("  ");
            sb.append("<!-- create data table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        // The same Spring Batch DDL file name is used under both createddl and dropddl.
        String batchddlfilename = database != null ? database.getSpringBatchDDL() : null;
        if (StringUtils.isNotBlank(batchddlfilename)) {
            sb.append("  ");
            sb.append("<directory group=\"data hibernate\" storage=\"hibernate\" ");
            sb.append("createddlfilename=\"createddl/").append(batchddlfilename).append("\" ");
            sb.append("dropddlfilename=\"dropddl/").append(batchddlfilename).append("\" />");
            sb.append(CR);
            sb.append(CR);
        }
        // Refers to the entity declared in the DOCTYPE, so the contents of initdb_ex.xml are
        // inserted just before </config>.
        sb.append("  ").append("&initdb_ex;").append(CR).append(CR);
        sb.append("</config>");
        sb.append(CR);
        return sb.toString();

    }

    /**
     * Returns two sql elements for the Quartz tables, limited to the commandline environment type.
     * Create and drop point at the same DDL file name under createddl and dropddl.
     */
    private Object craeteQuartzJDBCJobstoreDef(QuartzJDBCJobstore qjj) {
        String[] sql = {
                "<sql group=\"jfc_data\"",
                "    acceptcommand=\"sql sql-create-after\" denycommand=\"all\" acceptenvtype=\"commandline\"",
                "    tablename=\"jfcjobschedule\" file=\"createddl/"+ qjj.getDdl()+ "\">",
                "</sql>",
                "<sql group=\"jfc_data\"",
                "    acceptcommand=\"sql sql-drop-before\" denycommand=\"all\" acceptenvtype=\"commandline\"",
                "    tablename=\"jfcjobschedule\" file=\"dropddl/"+ qjj.getDdl()+ "\">",
                "</sql>",
            };
        // Each line is indented two spaces and ended with CR, and one blank line follows the
        // block.
        StringBuilder sb = new StringBuilder();
        for (String s : sql) {
            sb.append("  ");
            sb.append(s);
            sb.append(CR);
        }
        sb.append(CR);
        return sb.toString();
    }

}
