/*
 * Builds the text of the initdb.xml configuration from a template: database connection
 * placeholders, fixed datasource parameters, the connection interface, optional Quartz and Spring
 * Batch definitions, and for each store or master model a directory element plus sequence and
 * index SQL elements. process0 drives everything. It first copies the database settings into
 * fields (quote strings, type, encoding, index name limit), and addTask, the index helpers and
 * checkRdbdatatype all read those fields, so they only work after process0 has set them. Per-model
 * output is collected into named StringBuilder sections, which addContentMap then wraps and hands
 * to the template. Some steps also write DDL files under conf/ of the project base directory as a
 * side effect.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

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
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * initdb.xmlを生成するクラス。
 * modelとDBとの関連付けを行う。
 */
public class InitdbXmlGenerator extends ConfigGenerator {

    /**
     * Identifier quote string of the database, entity-escaped in process0. It stays empty when no
     * database is defined. It replaces $QUOTEID in the sequence DDL and is passed to the template
     * unchanged.
     */
    private String quoteid;

    /**
     * Entity-escaped in process0 and only passed to the template as the quotewhere content.
     */
    private String quotewhere;

    /**
     * Entity-escaped in process0 and only passed to the template as the quoteidinwhere content.
     */
    private String quoteidinwhere;

    /**
     * Starts as "hsqldb" and is replaced by DbTypeManager.getType only when a database definition
     * exists. It is written as the dbtype content and becomes the type of the fallback Database.
     */
    private String dbtype;

    /**
     * Upper limit given to createUniqueName for every generated index name, and checked by the
     * assert on the fixed jfcworkstate index name.
     */
    private int max_index_length;

    /**
     * Database character encoding from DbTypeManager. It is passed to createUniqueName together
     * with the length limit.
     */
    private String encoding;

    /**
     * データベースの定義
     */
    private Database database;

    /** インデックス名(重複防止のため) */
    private HashSet<String> indexNameSet;

    /**
     * Supplies the optional per-model table name separator that replaces "$" in index table names.
     */
    private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

    /**
     * @param tmplatefilename テンプレートファイル名
     * @param project プロジェクト
     */
    public InitdbXmlGenerator(String tmplatefilename, Project project) {
        // The quote fields start as empty strings, so a project without a database definition
        // still yields empty placeholders instead of null.
        super(tmplatefilename, project);
        quoteid = "";
        quotewhere = "";
        quoteidinwhere = "";
        //defaultの設定。
        dbtype = "hsqldb";
        // A single set per generator instance, shared by every createIndexName call in this class
        // and never cleared here, so names are made unique across all models of a run.
        indexNameSet = new HashSet<String>();
    }

    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    /**
     * The base file name; together with the suffix and the "conf" subpackage it describes the
     * generated file. The DDL files written by this class also go under conf/.
     */
    @Override
    public String getFilename() {
        return "initdb";
    }

    @Override
    public String getSubpackageName() {
        return "conf";
    }

    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    /**
     * テンプレートに、内容を置換し返す。
     * 
     * @return String
     */
    @Override
    public String process0() {
        // An unreadable template ends generation at once with empty output, before any database
        // field is set.
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        // テンプレートがうまく読み込まれたかチェックする。
        if (!tplman.isValid()) {
            return "";
        }

        //プロジェクト設定のチェック
        IProjectChoice[] ipc = project.getContent();
        // A project with no content array also yields empty output.
        if (ipc == null) {
            return "";
        }
        //データベースの情報の作成
        Environment env = project.getEnvironment();
        // Without an environment or a database definition, the quote strings stay empty and dbtype
        // keeps "hsqldb".
        if (env != null) {
            database = AppSchemaUtil.getDatabase(env);
            if (database != null) {
                // The quote strings are entity-escaped once here, because addContentDatabase
                // inserts them into the XML without escaping them again.
                quoteid = WebStringEncodeUtilities.replaceCharEntity(database
                        .getQuoteid());
                quotewhere = WebStringEncodeUtilities.replaceCharEntity(database
                        .getQuotewhere());
                quoteidinwhere = WebStringEncodeUtilities.replaceCharEntity(database
                        .getQuoteidinwhere());
                dbtype = DbTypeManager.getType(env);
            }
        }
        // Encoding and index name limit are fetched even when env is null, so DbTypeManager
        // decides the values for that case.
        encoding = DbTypeManager.getDatabaseCharEncoding(env);
        max_index_length = DbTypeManager.getMaxIndexNameLength(env);

        // 本物のパラメータを代入させる。
        addContentDatabase(tplman, database);
        // Without a database definition, the rest is written as for an empty one of the default
        // type.
        if (database == null) {
            database = new Database();
            database.setType(dbtype);
        }

        // initdb.xmlの <datasource_param>の部分を代入
        tplman.addContent("datasource_param", createDatasourceParam());

        // initdb.xmlの <connection_interface>の部分を代入
        tplman.addContent("connection_interface", createConnectionInterface());

        // Both the Quartz and the Spring Batch steps read the database, which is non-null from
        // here on thanks to the fallback above. Both may also write DDL files copied from jars on
        // the class path.
        tplman.addContent("QuartzJDBCJobstoreDef", createQuartzJDBCJobstoreDef(database));

        // SpringBatch DDL
        tplman.addContent("SpringBatchDDL", createSpringBatchDDL(database));

        //各initdbファイルの部分
        Map<String, StringBuilder> contentMap = createContentsMap(ipc);
        // The model sections are only filled after the database fields and the fallback are set,
        // because addTask and its helpers read them.
        addContentMap(tplman, contentMap);

        // The result is the template with every placeholder added above filled in.
        return tplman.getResult();
    }

    /**
     * Creates all six section builders in advance, so contentMap.get in addTask never returns null
     * for the "store" and "master" types or for the sequence and index sections. The flag is
     * checked without addTask's other filters, so a store or master model with sequence storage
     * type 2 selects the full seq directory even if addTask skips that model. With no such model,
     * the define-only seq directory is used.
     */
    private Map<String, StringBuilder> createContentsMap(IProjectChoice[] ipc) {
        Map<String, StringBuilder> contentMap = new HashMap<String, StringBuilder>();
        contentMap.put("dropseq", new StringBuilder());
        contentMap.put("createseq", new StringBuilder());
        contentMap.put("dropindex", new StringBuilder());
        contentMap.put("createindex", new StringBuilder());
        contentMap.put("store", new StringBuilder());
        contentMap.put("master", new StringBuilder());
        boolean isCreateSequenceTable = false;
        // The order of the project content array sets the order of entries inside each section.
        for (int i = 0; i < ipc.length; i++) {
            if ((ipc[i] instanceof Model)) {
                Model model = (Model) ipc[i];
                addTask(model, contentMap);

                String type = model.getType();
                int seqtype = DbTypeManager.getSequenceStorageType(
                        project.getEnvironment(), model);
                if ("store".equals(type) || "master".equals(type)) {
                    if (seqtype == 2) {
                        isCreateSequenceTable = true;
                    }
                }
            }
        }

        if (isCreateSequenceTable) {
            contentMap.put("createtable", createSequenceTableStatement());
        } else {
            contentMap.put("createtable", createSequenceTableStatement_denyAll());
        }

        return contentMap;
    }

    /**
     * 各モデルに対してタスクを追加する。
     * 
     * @param model
     * @param contentMap
     */
    protected void addTask(Model model, Map<String, StringBuilder> contentMap) {
        // masterとstoreだけとなる
        String type = model.getType();
        // Models without a type, with a type other than store or master, without init loader
        // generation or without an id add nothing to any section.
        if (type == null) {
            return;
        }
        if (!("store".equals(type) || "master".equals(type))) {
            // masterとstore以外の
            return;
        }
        if (!AppSchemaUtil.isGenerateInitLoader(model)) {
            return;
        }
        String id = model.getId();
        if (id == null) {
            return;
        }
        String group = model.getGroup();
        // A missing group becomes "data" and is then escaped, because it is written into the group
        // attributes of the directory, index and sequence elements.
        group = (group == null) ? "data" : group;
        group = WebStringEncodeUtilities.replaceCharEntity(group);

        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        // Storage type 3 ends the method here, so such a model gets no directory, no sequences and
        // no indexes.
        if (storagetype == 3) {
            return;
        }

        // tablename_raw is the escaped init table name used in every tablename attribute.
        // tablename_4db is the model's own table name, or tablename_raw when that is blank, and it
        // is used inside the DDL and for index names.
        String tablename_raw = TablenameGenerator.createInitdbXmlTableName(model);
        tablename_raw = WebStringEncodeUtilities.replaceCharEntity(tablename_raw);

        String tablename_4db = model.getTablename();
        if (StringUtils.isBlank(tablename_4db)) {
            tablename_4db = tablename_raw;
        }

        // The builder is chosen by the model type, so store models go to the "store" section and
        // master models to the "master" section.
        StringBuilder sb = contentMap.get(type);

        // <directory group= />要素の作成
        sb.append("  ");
        // The group attribute holds the group followed by the storage string; for example group
        // "data" becomes group="data " followed by whatever getStorageString returns for this
        // storage.
        sb.append("<directory group=\"");
        sb.append(group);
        sb.append(" ");
        sb.append(AppSchemaUtil.getStorageString(storage));
        sb.append("\" ");

        sb.append("tablename=\"");
        sb.append(tablename_raw);
        sb.append("\"");

        // With storage type 0, only master models get extra attributes; a store model with this
        // storage gets no storage attribute at all.
        if (storagetype == 0) {
            if ("master".equals(type)) {
                String filename = database.getMasterDDL();
                if (StringUtils.isBlank(filename)) {
                    // With no master DDL configured, the name is built from the database type;
                    // type "mysql" gives "master_mysql.ddl".
                    filename = "master_" + database.getType() + ".ddl";
                }
                sb.append(" storage=\"jdbc_master\"");
                sb.append(" createddlfilename=\"createddl/").append(filename).append("\"");
                sb.append(" dropddlfilename=\"dropddl/master.ddl\"");
                sb.append(" replaceddl=\"true\"");
                // The one DDL of all masters, whose ${tablename} the loader replaces, beside initdb.xml
                // from template/createddl and template/dropddl where the database type has one.
                for (String ddl : new String[] { "createddl/" + filename, "dropddl/master.ddl" }) {
                    try {
                        if (new File("template", ddl).isFile()) {
                            SourceWriter.write(project.getBasedir(), "conf/" + ddl, new FileTemplateManager("template/" + ddl, "UTF-8").getResult(), "UTF-8");
                        }
                    } catch (IOException e) {
                        logger.error(e);
                    }
                }
            }
        } else if (storagetype == -1) {
            // An unknown storage is only logged; the element is still completed without a storage
            // attribute.
            logger.error("Unknown storage " + storage + " in " + type + " model " + id);
        } else {
            sb.append(" storage=\"");
            sb.append(AppSchemaUtil.getStorageString(storagetype));
            sb.append("\"");

            // Storage type 5 names its DDL files after the table; tablename_raw "customer" gives
            // createddl/customer.ddl and dropddl/customer.ddl.
            if (storagetype == 5) {
                sb.append(" createddlfilename=\"createddl/");
                sb.append(tablename_raw);
                sb.append(".ddl\"");
                sb.append(" dropddlfilename=\"dropddl/");
                sb.append(tablename_raw);
                sb.append(".ddl\"");
            }
        }
        // Both XSL file names come from the escaped model id, so model "item" refers to
        // importxsl/item.xsl and convertimportxsl/item.xsl.
        sb.append(" importxslfilename=\"importxsl/");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append(".xsl\"");
        sb.append(" convertimportxslfilename=\"convertimportxsl/");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append(".xsl\"");

        //jfcreminderの場合
        if ("jfcreminder".equals(id)) {
            // The jfcreminder model additionally refuses the import and export commands.
            sb.append(" denycommand=\"import export\"");
        }

        sb.append(">");

        sb.append("init/" + WebStringEncodeUtilities.replaceCharEntity(id));
        sb.append("</directory>");
        sb.append(CR);

        // The drop DDL uses this copy and the create DDL uses quoteid directly; both hold the same
        // value. Note that sequences always use the database quote string, unlike indexes, which
        // honour the model's useQuoteid.
        String seq_quoteid = quoteid;
        //sequenceを発行
        int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
        // Sequences are emitted only for sequence storage type 1. A null key array returns from
        // the whole method, which also skips all index output for this model.
        if (seqtype == 1) {

            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
            if (pkeys == null) {
                return;
            }
            for (int i = 0; i < pkeys.length; i++) {
                String seq = pkeys[i].getUseseq();
                int start = pkeys[i].getStart();
                // Keys without a useseq name get no sequence; the escaped name then fills the
                // group attribute, the seqname attribute and $SEQNAME.
                if (seq == null || seq.length() == 0) {
                    continue;
                }
                seq = WebStringEncodeUtilities.replaceCharEntity(seq);

                //出力
                // drop seqを発行
                {
                    // Each sequence adds a drop element to "dropseq"; the database's drop template
                    // gets $SEQNAME and $QUOTEID replaced.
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

                    String dropSequenceDDL = database.getDropSequenceDDL();
                    dropSequenceDDL = StringUtil.replaceAll(dropSequenceDDL, "$SEQNAME", seq);
                    dropSequenceDDL = StringUtil.replaceAll(dropSequenceDDL, "$QUOTEID",
                            seq_quoteid);
                    sb.append("    ");
                    sb.append(dropSequenceDDL);
                    sb.append(CR);

                    sb.append("  ");
                    sb.append("</sql>");
                    sb.append(CR);
                    sb.append(CR);
                }

                // createseqを発行
                {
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
                    sb.append("tablename=\"" + tablename_raw + "\" ");

                    // The key's resolved type decides the value range written for the sequence.
                    String pkeType = AppSchemaUtil.getPkeyType(model, pkeys[i].getName(),
                            pkeys[i].getType(), project);

                    // 主キーの型に応じた値の範囲
                    Number minvalue = null;
                    Number maxvalue = null;
                    {
                        // "string" keys get the long range. Any other type leaves both bounds
                        // null, which drops the minvalue, maxvalue and cycle attributes and
                        // empties the placeholders.
                        if ("byte".equals(pkeType)) {
                            minvalue = Byte.MIN_VALUE;
                            maxvalue = Byte.MAX_VALUE;
                        } else if ("short".equals(pkeType)) {
                            minvalue = Short.MIN_VALUE;
                            maxvalue = Short.MAX_VALUE;
                        } else if ("int".equals(pkeType)) {
                            minvalue = Integer.MIN_VALUE;
                            maxvalue = Integer.MAX_VALUE;
                        } else if ("long".equals(pkeType)
                                || "string".equals(pkeType)) {
                            minvalue = Long.MIN_VALUE;
                            maxvalue = Long.MAX_VALUE;
                        }
                    }
                    sb.append(CR);
                    sb.append("        ");
                    // Cache is fixed at 1 and the start value comes from the key definition.
                    sb.append("seqname=\"" + seq + "\" ");
                    sb.append("cache=\"1\" ");
                    sb.append("start=\"" + start + "\"");
                    if (minvalue != null && maxvalue != null) {
                        sb.append(CR);
                        sb.append("        ");
                        sb.append("minvalue=\"" + minvalue + "\" ");
                        sb.append("maxvalue=\"" + maxvalue + "\" ");
                        sb.append("cycle=\"true\"");
                    }
                    sb.append(">");
                    //tag内
                    String createSequenceDDL = database.getCreateSequenceDDL();
                    // The create template's placeholders are replaced in order: $SEQNAME,
                    // $QUOTEID, $MINVALUE, $MAXVALUE.
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$SEQNAME", seq);
                    createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$QUOTEID",
                            quoteid);
                    // For an "int" key, $MINVALUE becomes "MINVALUE -2147483648 " and $MAXVALUE
                    // becomes "MAXVALUE 2147483647 ", each with a trailing space. A missing bound
                    // removes its placeholder.
                    if (minvalue != null) {
                        createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$MINVALUE",
                                "MINVALUE " + minvalue + " ");
                    } else {
                        createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$MINVALUE",
                                "");
                    }
                    if (maxvalue != null) {
                        createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$MAXVALUE",
                                "MAXVALUE " + maxvalue + " ");
                    } else {
                        createSequenceDDL = StringUtil.replaceAll(createSequenceDDL, "$MAXVALUE",
                                "");
                    }

                    sb.append(createSequenceDDL);
                    sb.append("</sequence>").append(CR);
                }
            }
        }

        //indexを発行
        String modelId = model.getId();
        // Maps item name to index table name. Insertion order fixes the output order, and an item
        // found again keeps its first position but takes the later table name.
        Map<String, String> targetIndexItemMap = new LinkedHashMap<String, String>();

        // Index candidates come only from search conditions of this model's showList actions.
        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, modelId,
                "showList");
        for (Action action : actions) {
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            if (conditionlist == null) {
                continue;
            }

            Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
            if (conditions == null || conditions.length == 0) {
                continue;
            }
            // The model's own keys, used to skip items that are the model's single primary key.
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
            for (Condition condition : conditions) {
                // useindexの場合
                if (condition.getUseindex() == true) {
                    String itemname = condition.getName();

                    // 単一の主キーのみの項目はindex対象外
                    boolean isPrimaryKey = false;
                    for (PrimaryKey pkey : pkeys) {
                        if (pkey.getName().equals(itemname)) {
                            isPrimaryKey = true;
                            break;
                        }
                    }
                    // An item that is the only primary key is skipped, while a member of a
                    // composite key can still be indexed.
                    if (isPrimaryKey && pkeys.length == 1) {
                        continue;
                    }

                    // Items unknown to the model, transient items, items with a unique key and
                    // auto keys are skipped.
                    Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
                    if (mitem == null) {
                        continue;
                    }
                    if (mitem.getTransient()) {
                        continue;
                    }
                    if (mitem.getUniqueKey() != null) {
                        continue;
                    }

                    String cond = condition.getCond();
                    // LIKE conditions are skipped unless the item has a dual input method.
                    if ("LIKE".equals(cond)
                            && StringUtils.isBlank(mitem.getDualinputmethod())) {
                        continue;
                    }
                    if (mitem.getAutokey()) {
                        continue;
                    }
                    // textareaで表示される文字列項目はindex対象外
                    if (JavaSourceGenerator.isStringType(mitem.getType())) {
                        //mitemのnameをもとに、presentationを探す
                        boolean isTextarea = false;
                        // A string item shown as textarea or rtextarea in any presentation of any
                        // show action is skipped; the labeled break ends the search at the first
                        // match.
                        Action[] _actions = AppSchemaUtil.getActionsByModelIdAndType(project,
                                modelId, "show");
                        if (_actions != null) {
                            outerLoop: for (Action _action : _actions) {

                                Presentation[] _presentations = AppSchemaUtil.getPresentation(
                                        project, _action);
                                if (_presentations != null) {
                                    for (Presentation _presentation : _presentations) {
                                        Displayitem ditem = AppSchemaUtil.getDisplayitem(itemname,
                                                _presentation);
                                        if (ditem != null
                                                && (ditem.getType().equals("textarea") || ditem
                                                        .getType().equals(
                                                                "rtextarea"))) {
                                            isTextarea = true;
                                            break outerLoop;
                                        }
                                    }
                                }
                            }
                        }
                        if (isTextarea) {
                            continue;
                        }
                    }
                    Relation relation = null;
                    // A masterref item whose non-ref relation is a check relation is skipped.
                    if ("masterref".equals(mitem.getType())) {
                        relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if (relation != null) {
                            if (relation.getType().equals("check")) {
                                relation = null;
                                continue;
                            }
                        }
                    }
                    // For a storeref item, a check-type non-ref relation skips it. Otherwise a ref
                    // relation is followed to its last relation: a check relation there skips the
                    // item, and so does a last related item with MySQL text type.
                    if ("storeref".equals(mitem.getType())) {
                        relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if (relation != null) {
                            if (relation.getType().equals("check")) {
                                relation = null;
                                continue;
                            }
                        } else {
                            relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (relation != null) {
                                relation = AppSchemaUtil.getRelatedLastRelation(relation);
                                if (relation.getType().equals("check")) {
                                    relation = null;
                                    continue;
                                }

                                Modelitem nmitem = AppSchemaUtil.getRelatedLastModelitem(relation);
                                if (nmitem == null) {
                                    logger.debug("nmitem is null. modelId=" + modelId + " mitem="
                                            + mitem + " relation=" + relation);
                                }
                                if (nmitem != null && checkRdbdatatype(nmitem)) {
                                    continue;
                                }
                            }
                        }
                    }

                    // Items whose own column is MySQL text are skipped as well.
                    if (checkRdbdatatype(mitem)) {
                        continue;
                    }

                    // The key is made per model; model "order" looks up the base key followed by
                    // ".order".
                    String key = "jp.dravovio.jfc.gen.HibernateMappingGenerator.tablename.separator";
                    key += "." + modelId;
                    String tablenameSeparator = compatibilityManager.getStringValue(key);

                    //index対象
                    String _tablename = tablename_4db;
                    // Multiple-valued items are indexed on their list table: the Hibernate list
                    // table name if set, else for example "orders" + "$" + "tags" = "orders$tags".
                    if (mitem.getMultiple()) {
                        HibernateParameterModelitem hp = AppSchemaUtil
                                .getHibernateParameterModelitem(mitem);
                        if (hp != null) {
                            _tablename = hp.getListTablename();
                        } else {
                            _tablename = tablename_4db + "$" + mitem.getRdbcolumnname();
                        }
                    } else if (AppSchemaUtil.hasChildPart(itemname)) {
                        String pname = AppSchemaUtil.getParentPart(itemname);
                        String cname = AppSchemaUtil.getChildPart(itemname);
                        Modelitem pmitem = AppSchemaUtil.getModelitem(pname, model);
                        HibernateParameterModelitem hp = AppSchemaUtil
                                .getHibernateParameterModelitem(pmitem);
                        if (hp != null) {
                            _tablename = hp.getListTablename();
                        } else {
                            _tablename = tablename_4db + "$" + pmitem.getRdbcolumnname();
                        }
                        itemname = cname;
                    }
                    // A configured separator replaces every "$"; with "_", "orders$tags" becomes
                    // "orders_tags".
                    if (StringUtils.isNotBlank(tablenameSeparator)) {
                        _tablename = _tablename.replace("$", tablenameSeparator);
                    }

                    targetIndexItemMap.put(itemname, _tablename);
                }
            }
        }

        // jfcworkstate always gets indexes on these three columns of its own table, in addition to
        // any found above.
        if ("jfcworkstate".equals(modelId)) {
            targetIndexItemMap.put("modelpkey", tablename_4db);
            targetIndexItemMap.put("wait_layerid", tablename_4db);
            targetIndexItemMap.put("event", tablename_4db);
        }
        // Index DDL uses the quote string only for models with useQuoteid; otherwise $QUOTEID
        // becomes empty.
        String _quoteid = model.getUseQuoteid() ? quoteid : "";
        if (targetIndexItemMap.size() > 0) {
            for (Map.Entry<String, String> value : targetIndexItemMap.entrySet()) {
                String _name = value.getKey();
                String _tablename = value.getValue();
                // The name is built from tablename_4db and the item name, not from the list table
                // in _tablename, and before the generation check below.
                String _indexname = createIndexName(model, tablename_4db, _name);
                // For a child-part entry the key is the child name, so the lookup searches the
                // model for that name. When nothing is found, the name itself is used as the
                // column.
                Modelitem mitem = AppSchemaUtil.getModelitem(_name, model);
                if (mitem != null && mitem.getGeneration()) {
                    continue;
                }
                // A blank RDB column name falls back to the item name.
                String rdbcolumnname = mitem != null ? mitem.getRdbcolumnname() : null;
                if (StringUtils.isBlank(rdbcolumnname)) {
                    rdbcolumnname = _name;
                }

                //外部キーの場合
                if (mitem != null && "storeref".equals(mitem.getType())) {
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (relation != null && !"check".equals(relation.getType())) {
                        Model rmodel = (Model) relation.getIdrefAsIRNode();
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        // 複合主キーの場合は各キー項目ごとにindexを作成
                        if (r_pkeys != null && r_pkeys.length > 1) {
                            for (PrimaryKey r_pkey : r_pkeys) {
                                createIndexSQL(contentMap, group, tablename_raw, _tablename,
                                        createIndexName(model, tablename_4db, _name + "_"
                                                + r_pkey.getName()),  _name + "_"
                                                + r_pkey.getName(), _quoteid);
                            }
                            continue;
                        }
                    } else {
                        relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        if (relation != null) {
                            // Ref relations of store type "refmodel" produce no index here.
                            if (relation.getRefstoretype().equals("refmodel")) {
                                //refmodelはこの時点では処理しない
                                continue;
                            }
                            // Other ref relations are resolved to the related item, whose non-ref
                            // relation gets the same composite key handling.
                            Modelitem r_mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                    project, modelId, mitem);
                            relation = AppSchemaUtil.getRelationTypeExceptRef(r_mitem);
                            if (relation != null && !"check".equals(relation.getType())) {
                                Model rmodel = (Model) relation.getIdrefAsIRNode();
                                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                                if (r_pkeys != null && r_pkeys.length > 1) {
                                    for (PrimaryKey r_pkey : r_pkeys) {
                                        createIndexSQL(contentMap, group, tablename_raw, _tablename,
                                                createIndexName(model, tablename_4db, _name + "_"
                                                        + r_pkey.getName()),  _name + "_"
                                                        + r_pkey.getName(), _quoteid);
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                }

                // All remaining entries get one drop and one create index element for their single
                // column.
                createIndexSQL(contentMap, group, tablename_raw, _tablename, _indexname,
                        rdbcolumnname, _quoteid);
            }
        }

        //jfcwokrstateの場合
        if ("jfcworkstate".equals(modelId)) {
            // The composite jfcworkstate index has a fixed name and table, and its DDL comes from
            // separate database templates instead of the generic index DDL.
            String indexname = "jfcidx_jfcwokrstate_complex";
            String tablename = "jfcworkstate";
            //indexが設定
            String dropIndexDDL = database.getJfcworkstateDropIndexDDL();
            // The drop element is written only when the database defines a drop DDL for this
            // index; the create element below follows the same rule.
            if (StringUtils.isNotBlank(dropIndexDDL)) {
                // The length check runs only when Java assertions are enabled.
                assert indexname.length() <= max_index_length : "indexname " + indexname
                        + " is over max_index_lenght\u3000" + max_index_length;
                sb = contentMap.get("dropindex");
                sb.append("  ").append("<sql group=\"drop_index data\"").append(CR);
                sb
                        .append("        ")
                        .append("acceptcommand=\"sql sql-drop-before\" denycommand=\"all\"")
                        .append(CR);
                sb.append("        ").append("tablename=\"jfcworkstate\">").append(CR);
                dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$INDEXNAME", indexname);
                dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$QUOTEID", _quoteid);
                dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$TABLENAME", tablename);
                sb.append("    ");
                sb.append(dropIndexDDL);
                sb.append(CR);
                sb.append("  ");
                sb.append("</sql>");
                sb.append(CR);
                sb.append(CR);
            }
            String createIndexDDL = database.getJfcworkstateCreateIndexDDL();
            if (StringUtils.isNotBlank(createIndexDDL)) {
                sb = contentMap.get("createindex");
                sb.append("  ").append("<sql group=\"create_index data\"").append(CR);
                sb
                        .append("        ")
                        .append("acceptcommand=\"sql sql-create-after\" denycommand=\"all\"")
                        .append(CR);
                sb.append("        ").append("tablename=\"jfcworkstate\">").append(CR);
                createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$INDEXNAME", indexname);
                createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$QUOTEID", _quoteid);
                createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$TABLENAME", tablename);
                sb.append("    ");
                sb.append(createIndexDDL);
                sb.append(CR);
                sb.append("  ");
                sb.append("</sql>");
                sb.append(CR);
                sb.append(CR);
            }
        }
    }

    /**
     * Returns true only when the database type starts with "mysql", ignoring case, and the item's
     * RDB data type is "text", ignoring case. For example, type "MySQL5" with "TEXT" gives true.
     * It needs the non-null database that process0 sets.
     */
    private boolean checkRdbdatatype(Modelitem mitem) {
        // テキストの場合、indexをつけないように
        String rdbdatatype = mitem.getRdbdatatype();
        return database.getType().toLowerCase().startsWith("mysql") && (rdbdatatype != null)
                && (rdbdatatype.equalsIgnoreCase("text"));
    }

    /**
     * The drop element is added only when the database has a drop index DDL; the create element is
     * always added.
     */
    private void createIndexSQL(Map<String, StringBuilder> contentMap, String group,
            String tablename_raw, String _tablename, String _indexname, String rdbcolumnname,
            String _quoteid) {
        StringBuilder sb = contentMap.get("dropindex");
        //indexが設定
        String dropIndexDDL = database.getDropIndexDDL();
        if (StringUtils.isNotBlank(dropIndexDDL)) {
            appendDropIndexDDL(group, tablename_raw, _tablename, _indexname, _quoteid, sb,
                    dropIndexDDL);
        }

        sb = contentMap.get("createindex");
        appendCreateIndexDDL(group, tablename_raw, _tablename, _indexname, rdbcolumnname, _quoteid,
                sb);
    }

    /**
     * The tablename attribute carries the raw init table name, while $TABLENAME in the DDL gets
     * the index table, which can be a list table.
     */
    private void appendDropIndexDDL(String group, String tablename_raw, String _tablename,
            String _indexname, String _quoteid, StringBuilder sb, String dropIndexDDL) {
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
        // Placeholders are replaced in sequence, so text inserted earlier that contains a later
        // placeholder would be replaced too.
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$QUOTEID", _quoteid);
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$TABLENAME", _tablename);
        dropIndexDDL = StringUtil.replaceAll(dropIndexDDL, "$INDEXNAME", _indexname);
        sb.append(dropIndexDDL);
        sb.append(CR);

        sb.append("  ");
        sb.append("</sql>");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Builds the same element shape as the drop variant but from the database's create index DDL,
     * with $COLUMNNAME added.
     */
    private void appendCreateIndexDDL(String group, String tablename_raw, String _tablename,
            String _indexname, String rdbcolumnname, String _quoteid, StringBuilder sb) {
        //index発行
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

        String createIndexDDL = database.getCreateIndexDDL();
        // The replacement order here is $INDEXNAME, $QUOTEID, $TABLENAME, then $COLUMNNAME.
        createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$INDEXNAME", _indexname);
        createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$QUOTEID", _quoteid);
        createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$TABLENAME", _tablename);
        createIndexDDL = StringUtil.replaceAll(createIndexDDL, "$COLUMNNAME", rdbcolumnname);
        sb.append("    ");
        sb.append(createIndexDDL);
        sb.append(CR);

        sb.append("  ");
        sb.append("</sql>");
        sb.append(CR);
        sb.append(CR);
    }

    // 重複しないindex名を作成する
    private String createIndexName(Model model, String tablename, String name) {
        // The base name is "jfcidx_" + table + "_" + item, for example "jfcidx_orders_status".
        // createUniqueName gets the length limit, the encoding, the quote flag and the shared name
        // set.
        boolean isQuote = VariableValidator_database.isQuote(model, database);
        return VariableValidator_database.createUniqueName("jfcidx_" + tablename + "_" + name, "",
                max_index_length, encoding, isQuote, indexNameSet, null, null);
    }

    // seqテーブルを定義のみ行う(全コマンド拒否)
    protected StringBuilder createSequenceTableStatement_denyAll() {
        // The seq directory is only declared, denying every command, so its directory information
        // still exists for export.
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

    // 通常のseqテーブル
    protected StringBuilder createSequenceTableStatement() {
        // The seq table is created and dropped through its own seq.ddl files with hibernate
        // storage.
        StringBuilder sb = new StringBuilder();
        sb.append("  ");
        sb.append("<directory tablename=\"seq\" group=\"jdbc\" ");
        sb.append("storage=\"hibernate\" createddlfilename=\"createddl/seq.ddl\" ");
        sb.append("dropddlfilename=\"dropddl/seq.ddl\">");
        sb.append("init/seq</directory>");
        sb.append(CR);
        return sb;
    }

    /**
     * DBの情報テンプレートの中身を置換する
     * 
     * @param tplman
     * @param db
     *            database情報
     */
    protected void addContentDatabase(FileTemplateManager tplman, Database db) {
        // These in-process HSQLDB settings apply only when no database definition is given; the
        // other settings are then those of an empty database definition.
        String driver = "org.hsqldb.jdbcDriver";
        String url = "jdbc:hsqldb:jfcappdb";
        String user = "sa";
        String pwd = "";
        boolean jdbc2flag = true;
        // With a definition, all five connection values come from it, even when some of them are
        // null.
        if (db != null) {
            driver = db.getDriver();
            url = db.getUrl();
            user = db.getUser();
            pwd = db.getPassword();
            jdbc2flag = db.getJdbc2();
        } else {
            // An empty Database supplies the length limits and the optional attributes below when
            // none is defined.
            db = new Database();
        }

        {
            // Connection values are escaped here, but the quote strings are inserted as already
            // escaped by process0.
            tplman.addContent("dbtype", WebStringEncodeUtilities.replaceCharEntity(dbtype));
            tplman.addContent("driver", WebStringEncodeUtilities.replaceCharEntity(driver));
            tplman.addContent("url", WebStringEncodeUtilities.replaceCharEntity(url));
            tplman.addContent("user", WebStringEncodeUtilities.replaceCharEntity(user));
            tplman.addContent("password", WebStringEncodeUtilities.replaceCharEntity(pwd));

            tplman.addContent("quoteid", quoteid);
            tplman.addContent("quotewhere", quotewhere);
            tplman.addContent("quoteidinwhere", quoteidinwhere);

            tplman.addContent("jdbc2", Boolean.toString(jdbc2flag));
            // The three name length limits are written as decimal strings.
            tplman.addContent("maxTablenameLength", Integer.toString(db.getMaxTablenameLength()));
            tplman.addContent("maxIndexnameLength", Integer.toString(db.getMaxIndexnameLength()));
            tplman
                    .addContent("maxColumnnameLength",
                            Integer.toString(db.getMaxColumnnameLength()));
            tplman.addContent("maxLengthStringDataType", db.getMaxLengthStringDataType());
            tplman.addContent("characterLargeObjectDataType", db.getCharacterLargeObjectDataType());
            tplman.addContent("supportTimeDataType", Boolean.toString(db.getSupportTimeDataType()));
            tplman.addContent("searchStringEscapeInLike", db.getSearchStringEscapeInLike());
            // Each optional setting is inserted as a complete attribute, or as an empty string so
            // that the placeholder disappears; validation query "SELECT 1" gives
            // validationQuery="SELECT 1".
            if (StringUtils.isNotBlank(db.getSpringBatchDDL())) {
                tplman.addContent("springBatchDDL", "springBatchDDL=\""
                        + WebStringEncodeUtilities.replaceCharEntity(db.getSpringBatchDDL()) + "\"");
            } else {
                tplman.addContent("springBatchDDL", "");
            }
            //VALIDATION 
            if (StringUtils.isNotBlank(db.getValidationQuery())) {
                tplman.addContent("validationQuery", "validationQuery=\""
                        + WebStringEncodeUtilities.replaceCharEntity(db.getValidationQuery()) + "\"");
            } else {
                tplman.addContent("validationQuery", "");
            }
            if (StringUtils.isNotBlank(db.getSequenceDML())) {
                tplman.addContent("sequenceDML", "sequenceDML=\""
                        + WebStringEncodeUtilities.replaceCharEntity(db.getSequenceDML()) + "\"");
            } else {
                tplman.addContent("sequenceDML", "");
            }
        }
    }

    /**
     * &lt;datasource_param&gt;に置換するテキストを作成する
     * 
     * @return 置換後のテキスト
     */
    protected String createDatasourceParam() {
        // Always emits the same two parameters, for example <datasource_param
        // key="maxWait">500</datasource_param>.
        StringBuilder sb = new StringBuilder();
        // keyとvalue
        String[][] datasource_parameter = { { "maxWait", "500" },
                { "defaultAutoCommit", "false" }, };
        for (int i = 0; i < datasource_parameter.length; i++) {
            String key = datasource_parameter[i][0];
            key = WebStringEncodeUtilities.replaceCharEntity(key);
            String content = datasource_parameter[i][1];
            content = WebStringEncodeUtilities.replaceCharEntity(content);
            // 出力
            sb.append("    ");
            sb.append("<datasource_param key=\"" + key + "\">");
            sb.append(content);
            sb.append("</datasource_param>");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * <connection_interface>に置換するテキストを作成する
     * 
     * @return 置換後のテキスト
     */
    protected String createConnectionInterface() {
        // Returns an empty string when the environment has no connection interface;
        // autocommitcount is fixed at 1.
        StringBuilder sb = new StringBuilder();
        Environment env = project.getEnvironment();

        // connection_interface作成
        ConnectionInterface conintcfg = AppSchemaUtil.getConnectionInterface(env);
        if (conintcfg != null) {
            String factory = conintcfg.getFactory();
            factory = WebStringEncodeUtilities.replaceCharEntity(factory);
            sb.append("  ");
            sb.append("<connection_interface factory=\"" + factory + "\" autocommitcount=\"1\">");
            sb.append(CR);

            ConnectionInterfaceParam params[] = conintcfg.getConnectionInterfaceParam();
            int paramlen = params.length;
            // Each parameter's key and content are escaped before being written as a
            // connection_interface_param element.
            for (int i = 0; i < paramlen; i++) {
                ConnectionInterfaceParam param = params[i];
                String key = param.getKey();
                key = WebStringEncodeUtilities.replaceCharEntity(key);
                String content = param.getContent();
                content = WebStringEncodeUtilities.replaceCharEntity(content);
                // 出力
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
        return sb.toString();
    }

    /**
     * Returns an empty string when the database has no Quartz JDBC job store. Otherwise it returns
     * a comment and two sql elements, and writes the named DDL script from the Quartz jar folder.
     */
    protected String createQuartzJDBCJobstoreDef(Database database) {
        StringBuilder sb = new StringBuilder();
        QuartzJDBCJobstore qjj = database.getQuartzJDBCJobstore();
        if (qjj != null) {
            sb.append("  ");
            sb.append("<!-- Quartz JDBC Jobstore -->");
            sb.append(CR);
            sb.append(craeteQuartzJDBCJobstoreDef(qjj));
            writeDDLOfJar("org/quartz/impl/jdbcjobstore/", qjj.getDdl());
        }
        return sb.toString();
    }

    /**
     * Each section gets its header comment and a trailing blank line only when it has content;
     * empty or absent sections give an empty string, so the placeholder is removed.
     */
    protected void addContentMap(FileTemplateManager tplman, Map<String, StringBuilder> contentMap) {
        // dropsequence
        StringBuilder sb = new StringBuilder();
        StringBuilder sb0 = contentMap.get("dropseq");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- drop sequence -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("dropseq", sb.toString());

        //createsequence
        sb = new StringBuilder();
        sb0 = contentMap.get("createseq");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- create sequence -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("createseq", sb.toString());

        // createtable
        sb = new StringBuilder();
        // The createtable section always holds one of the two seq directory variants from
        // createContentsMap, so its header is always written.
        sb0 = contentMap.get("createtable");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- create sequnce table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("createtable", sb.toString());

        // dropindex
        sb = new StringBuilder();
        sb0 = contentMap.get("dropindex");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- drop index -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("dropindex", sb.toString());

        // createindex
        sb = new StringBuilder();
        sb0 = contentMap.get("createindex");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- create index -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("createindex", sb.toString());

        // master
        sb = new StringBuilder();
        sb0 = contentMap.get("master");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- create master table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("master", sb.toString());

        // store
        sb = new StringBuilder();
        sb0 = contentMap.get("store");
        if (sb0 != null && sb0.length() > 0) {
            sb.append("  ");
            sb.append("<!-- create data table -->");
            sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
        }
        tplman.addContent("store", sb.toString());
    }

    /**
     * @param database
     * @return SpringBatch用のdirectory要素
     */
    protected String createSpringBatchDDL(Database database) {
        // Returns an empty string when no Spring Batch DDL name is set. Otherwise it returns a
        // directory whose create and drop scripts share that name, and it copies the script from
        // the Spring Batch jar folder.
        StringBuilder sb = new StringBuilder();
        // SpringBatch DDLのファイル名が指定されている時に生成
        String batchddlfilename = database.getSpringBatchDDL();
        if (StringUtils.isNotBlank(batchddlfilename)) {
            sb.append("  ");
            sb.append("<directory group=\"data hibernate\" storage=\"hibernate\" ");
            sb.append("createddlfilename=\"createddl/").append(batchddlfilename).append("\" ");
            sb.append("dropddlfilename=\"dropddl/").append(batchddlfilename).append("\" />");
            sb.append(CR);
            sb.append(CR);
            writeDDLOfJar("org/springframework/batch/core/", batchddlfilename);
        }

        return sb.toString();
    }

    /**
     * Writes createddl/NAME and dropddl/NAME beside initdb.xml from the script NAME that a jar on the
     * class path holds in the folder PATH (Spring Batch's and Quartz's schemas): the drop script gets
     * the DROP statements of the jar's schema-drop script, or of NAME where the jar has none.
     */
    private void writeDDLOfJar(String path, String name) {
        // The drop script's name is the given name with "schema-" replaced by "schema-drop-";
        // "schema-mysql.sql" looks for "schema-drop-mysql.sql". A missing create script is logged
        // and nothing is written.
        ClassLoader loader = getClass().getClassLoader();
        try (InputStream create = loader.getResourceAsStream(path + name);
                InputStream drop = loader.getResourceAsStream(path + name.replace("schema-", "schema-drop-"))) {
            if (create == null) {
                logger.error("No " + path + name + " on the class path");
                return;
            }
            byte[] created = create.readAllBytes();
            SourceWriter.write(project.getBasedir(), "conf/createddl/" + name, new String(created, StandardCharsets.UTF_8), "UTF-8");
            // Only lines that start with "DROP " (case ignored) are kept, joined with CR. If the
            // jar has no drop script, these lines come from the create script.
            SourceWriter.write(project.getBasedir(), "conf/dropddl/" + name, new String(drop != null ? drop.readAllBytes() : created, StandardCharsets.UTF_8).lines()
                    .filter(line -> line.regionMatches(true, 0, "DROP ", 0, 5)).collect(Collectors.joining(CR)), "UTF-8");
        } catch (IOException e) {
            // Read or write errors are logged. A file written before the error stays on disk.
            logger.error(e);
        }
    }

    /**
     * Builds a create and a drop sql element for the jfcjobschedule table, both accepted only in
     * the commandline environment and pointing at the Quartz DDL name. Each line is indented by
     * two spaces, and a blank line follows.
     */
    private Object craeteQuartzJDBCJobstoreDef(QuartzJDBCJobstore qjj) {
        String sql[] = {
                "<sql group=\"jfc_data\"",
                "    acceptcommand=\"sql sql-create-after\" denycommand=\"all\" acceptenvtype=\"commandline\"",
                "    tablename=\"jfcjobschedule\" file=\"createddl/" + qjj.getDdl() + "\">",

                "</sql>",

                "<sql group=\"jfc_data\"",
                "    acceptcommand=\"sql sql-drop-before\" denycommand=\"all\" acceptenvtype=\"commandline\"",
                "    tablename=\"jfcjobschedule\" file=\"dropddl/" + qjj.getDdl() + "\">",

                "</sql>", };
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
