package jp.dravovio.jfc.gen.appschema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds schema nodes in two ways: from an existing node of the same kind, picked by an instanceof
 * chain, or from DOM input by passing the root element on with a context. Each kind is produced by
 * its own create hook, such as createProject for Project.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/**
	 * Returns null rather than throwing when the source matches none of the listed types. A null
	 * source gets null too, because instanceof is false for null and every test falls through.
	 * Callers must check the result before using it.
	 */
	@Override
	public IRNode create(IRNode source, RContext rContext) {
		// The tests run top to bottom and the first match returns. If one listed type is ever a
		// subtype of another, its test must come before the supertype's test. Otherwise the
		// supertype branch catches it, and the copy is built as the wrong kind of node. A new type
		// needs its own branch here, or copying it returns null.
		if (source instanceof Project) {
			// Every branch follows the same three steps: get a new node from the matching create
			// hook, give it rContext, then call setup with the source cast to the same type.
			Project node = createProject();
			// The context is assigned before setup, so setup always runs on a node that already
			// has rContext. New branches should keep that order, since swapping the lines would
			// run setup before the node has its context.
			node.rSetRContext(rContext);
			// The cast cannot fail, because it uses the type the instanceof test just confirmed. A
			// branch copied for a new type must change the test, the hook, the local type and the
			// cast together. If the test and the cast disagree, this line throws
			// ClassCastException.
			node.setup((Project) source);
			return node;
		}
		
		if (source instanceof Environment) {
			Environment node = createEnvironment();
			node.rSetRContext(rContext);
			node.setup((Environment) source);
			return node;
		}
		
		if (source instanceof Database) {
			Database node = createDatabase();
			node.rSetRContext(rContext);
			node.setup((Database) source);
			return node;
		}
		
		if (source instanceof QuartzJDBCJobstore) {
			QuartzJDBCJobstore node = createQuartzJDBCJobstore();
			node.rSetRContext(rContext);
			node.setup((QuartzJDBCJobstore) source);
			return node;
		}
		
		if (source instanceof SchemaMigration) {
			SchemaMigration node = createSchemaMigration();
			node.rSetRContext(rContext);
			node.setup((SchemaMigration) source);
			return node;
		}
		
		// Notnulldefault is tested long before Notnull. If the two types are ever related by
		// inheritance, the more specific one must stay first for the reason given at the top of
		// the chain.
		if (source instanceof Notnulldefault) {
			Notnulldefault node = createNotnulldefault();
			node.rSetRContext(rContext);
			node.setup((Notnulldefault) source);
			return node;
		}
		
		if (source instanceof RdbSetting) {
			RdbSetting node = createRdbSetting();
			node.rSetRContext(rContext);
			node.setup((RdbSetting) source);
			return node;
		}
		
		if (source instanceof Rdbtypemap) {
			Rdbtypemap node = createRdbtypemap();
			node.rSetRContext(rContext);
			node.setup((Rdbtypemap) source);
			return node;
		}
		
		if (source instanceof MessageQueue) {
			MessageQueue node = createMessageQueue();
			node.rSetRContext(rContext);
			node.setup((MessageQueue) source);
			return node;
		}
		
		if (source instanceof Param) {
			Param node = createParam();
			node.rSetRContext(rContext);
			node.setup((Param) source);
			return node;
		}
		
		if (source instanceof Initloader) {
			Initloader node = createInitloader();
			node.rSetRContext(rContext);
			node.setup((Initloader) source);
			return node;
		}
		
		if (source instanceof Redisdatabase) {
			Redisdatabase node = createRedisdatabase();
			node.rSetRContext(rContext);
			node.setup((Redisdatabase) source);
			return node;
		}
		
		if (source instanceof Anormlib) {
			Anormlib node = createAnormlib();
			node.rSetRContext(rContext);
			node.setup((Anormlib) source);
			return node;
		}
		
		if (source instanceof Cluster) {
			Cluster node = createCluster();
			node.rSetRContext(rContext);
			node.setup((Cluster) source);
			return node;
		}
		
		if (source instanceof ClusterMachine) {
			ClusterMachine node = createClusterMachine();
			node.rSetRContext(rContext);
			node.setup((ClusterMachine) source);
			return node;
		}
		
		if (source instanceof Baseaction) {
			Baseaction node = createBaseaction();
			node.rSetRContext(rContext);
			node.setup((Baseaction) source);
			return node;
		}
		
		if (source instanceof Cacheinfo) {
			Cacheinfo node = createCacheinfo();
			node.rSetRContext(rContext);
			node.setup((Cacheinfo) source);
			return node;
		}
		
		if (source instanceof Replication) {
			Replication node = createReplication();
			node.rSetRContext(rContext);
			node.setup((Replication) source);
			return node;
		}
		
		if (source instanceof Activemq) {
			Activemq node = createActivemq();
			node.rSetRContext(rContext);
			node.setup((Activemq) source);
			return node;
		}
		
		if (source instanceof AwsConnectInfo) {
			AwsConnectInfo node = createAwsConnectInfo();
			node.rSetRContext(rContext);
			node.setup((AwsConnectInfo) source);
			return node;
		}
		
		if (source instanceof Filestore) {
			Filestore node = createFilestore();
			node.rSetRContext(rContext);
			node.setup((Filestore) source);
			return node;
		}
		
		if (source instanceof ConnectionInterface) {
			ConnectionInterface node = createConnectionInterface();
			node.rSetRContext(rContext);
			node.setup((ConnectionInterface) source);
			return node;
		}
		
		if (source instanceof ConnectionInterfaceParam) {
			ConnectionInterfaceParam node = createConnectionInterfaceParam();
			node.rSetRContext(rContext);
			node.setup((ConnectionInterfaceParam) source);
			return node;
		}
		
		if (source instanceof Defaultlogon) {
			Defaultlogon node = createDefaultlogon();
			node.rSetRContext(rContext);
			node.setup((Defaultlogon) source);
			return node;
		}
		
		if (source instanceof Dblockmanager) {
			Dblockmanager node = createDblockmanager();
			node.rSetRContext(rContext);
			node.setup((Dblockmanager) source);
			return node;
		}
		
		if (source instanceof Script) {
			Script node = createScript();
			node.rSetRContext(rContext);
			node.setup((Script) source);
			return node;
		}
		
		if (source instanceof Subdatabase) {
			Subdatabase node = createSubdatabase();
			node.rSetRContext(rContext);
			node.setup((Subdatabase) source);
			return node;
		}
		
		if (source instanceof Init) {
			Init node = createInit();
			node.rSetRContext(rContext);
			node.setup((Init) source);
			return node;
		}
		
		if (source instanceof Buildtasklist) {
			Buildtasklist node = createBuildtasklist();
			node.rSetRContext(rContext);
			node.setup((Buildtasklist) source);
			return node;
		}
		
		if (source instanceof Buildtask) {
			Buildtask node = createBuildtask();
			node.rSetRContext(rContext);
			node.setup((Buildtask) source);
			return node;
		}
		
		if (source instanceof ApplicationContextConfig) {
			ApplicationContextConfig node = createApplicationContextConfig();
			node.rSetRContext(rContext);
			node.setup((ApplicationContextConfig) source);
			return node;
		}
		
		if (source instanceof Security) {
			Security node = createSecurity();
			node.rSetRContext(rContext);
			node.setup((Security) source);
			return node;
		}
		
		if (source instanceof Logonuserinfo) {
			Logonuserinfo node = createLogonuserinfo();
			node.rSetRContext(rContext);
			node.setup((Logonuserinfo) source);
			return node;
		}
		
		if (source instanceof Openapi) {
			Openapi node = createOpenapi();
			node.rSetRContext(rContext);
			node.setup((Openapi) source);
			return node;
		}
		
		if (source instanceof Manifestlist) {
			Manifestlist node = createManifestlist();
			node.rSetRContext(rContext);
			node.setup((Manifestlist) source);
			return node;
		}
		
		if (source instanceof Manifest) {
			Manifest node = createManifest();
			node.rSetRContext(rContext);
			node.setup((Manifest) source);
			return node;
		}
		
		if (source instanceof Propertyfile) {
			Propertyfile node = createPropertyfile();
			node.rSetRContext(rContext);
			node.setup((Propertyfile) source);
			return node;
		}
		
		if (source instanceof Jarfilelist) {
			Jarfilelist node = createJarfilelist();
			node.rSetRContext(rContext);
			node.setup((Jarfilelist) source);
			return node;
		}
		
		if (source instanceof Jarfile) {
			Jarfile node = createJarfile();
			node.rSetRContext(rContext);
			node.setup((Jarfile) source);
			return node;
		}
		
		if (source instanceof Javascriptlist) {
			Javascriptlist node = createJavascriptlist();
			node.rSetRContext(rContext);
			node.setup((Javascriptlist) source);
			return node;
		}
		
		if (source instanceof Javascript) {
			Javascript node = createJavascript();
			node.rSetRContext(rContext);
			node.setup((Javascript) source);
			return node;
		}
		
		if (source instanceof Acl) {
			Acl node = createAcl();
			node.rSetRContext(rContext);
			node.setup((Acl) source);
			return node;
		}
		
		if (source instanceof Principal) {
			Principal node = createPrincipal();
			node.rSetRContext(rContext);
			node.setup((Principal) source);
			return node;
		}
		
		if (source instanceof Permission) {
			Permission node = createPermission();
			node.rSetRContext(rContext);
			node.setup((Permission) source);
			return node;
		}
		
		if (source instanceof Category) {
			Category node = createCategory();
			node.rSetRContext(rContext);
			node.setup((Category) source);
			return node;
		}
		
		if (source instanceof Menubar) {
			Menubar node = createMenubar();
			node.rSetRContext(rContext);
			node.setup((Menubar) source);
			return node;
		}
		
		if (source instanceof Menu) {
			Menu node = createMenu();
			node.rSetRContext(rContext);
			node.setup((Menu) source);
			return node;
		}
		
		if (source instanceof Jfcdomains) {
			Jfcdomains node = createJfcdomains();
			node.rSetRContext(rContext);
			node.setup((Jfcdomains) source);
			return node;
		}
		
		if (source instanceof Jfcdomain) {
			Jfcdomain node = createJfcdomain();
			node.rSetRContext(rContext);
			node.setup((Jfcdomain) source);
			return node;
		}
		
		if (source instanceof Jfcmodels) {
			Jfcmodels node = createJfcmodels();
			node.rSetRContext(rContext);
			node.setup((Jfcmodels) source);
			return node;
		}
		
		if (source instanceof Jfcmodel) {
			Jfcmodel node = createJfcmodel();
			node.rSetRContext(rContext);
			node.setup((Jfcmodel) source);
			return node;
		}
		
		if (source instanceof Model) {
			Model node = createModel();
			node.rSetRContext(rContext);
			node.setup((Model) source);
			return node;
		}
		
		if (source instanceof Modelitem) {
			Modelitem node = createModelitem();
			node.rSetRContext(rContext);
			node.setup((Modelitem) source);
			return node;
		}
		
		if (source instanceof Relation) {
			Relation node = createRelation();
			node.rSetRContext(rContext);
			node.setup((Relation) source);
			return node;
		}
		
		if (source instanceof Restrictparamlist) {
			Restrictparamlist node = createRestrictparamlist();
			node.rSetRContext(rContext);
			node.setup((Restrictparamlist) source);
			return node;
		}
		
		if (source instanceof Restrictparam) {
			Restrictparam node = createRestrictparam();
			node.rSetRContext(rContext);
			node.setup((Restrictparam) source);
			return node;
		}
		
		if (source instanceof CsvoutputParameterModelitem) {
			CsvoutputParameterModelitem node = createCsvoutputParameterModelitem();
			node.rSetRContext(rContext);
			node.setup((CsvoutputParameterModelitem) source);
			return node;
		}
		
		if (source instanceof Control) {
			Control node = createControl();
			node.rSetRContext(rContext);
			node.setup((Control) source);
			return node;
		}
		
		if (source instanceof Constraint) {
			Constraint node = createConstraint();
			node.rSetRContext(rContext);
			node.setup((Constraint) source);
			return node;
		}
		
		// Notnull is matched here, after Notnulldefault. A Notnulldefault source never reaches
		// this test, because the earlier branch has already returned.
		if (source instanceof Notnull) {
			Notnull node = createNotnull();
			node.rSetRContext(rContext);
			node.setup((Notnull) source);
			return node;
		}
		
		if (source instanceof Csvcontrol) {
			Csvcontrol node = createCsvcontrol();
			node.rSetRContext(rContext);
			node.setup((Csvcontrol) source);
			return node;
		}
		
		if (source instanceof Chartype) {
			Chartype node = createChartype();
			node.rSetRContext(rContext);
			node.setup((Chartype) source);
			return node;
		}
		
		if (source instanceof Limit) {
			Limit node = createLimit();
			node.rSetRContext(rContext);
			node.setup((Limit) source);
			return node;
		}
		
		if (source instanceof Consistency) {
			Consistency node = createConsistency();
			node.rSetRContext(rContext);
			node.setup((Consistency) source);
			return node;
		}
		
		if (source instanceof HibernateParameterModelitem) {
			HibernateParameterModelitem node = createHibernateParameterModelitem();
			node.rSetRContext(rContext);
			node.setup((HibernateParameterModelitem) source);
			return node;
		}
		
		if (source instanceof Autocalc) {
			Autocalc node = createAutocalc();
			node.rSetRContext(rContext);
			node.setup((Autocalc) source);
			return node;
		}
		
		if (source instanceof Filesize) {
			Filesize node = createFilesize();
			node.rSetRContext(rContext);
			node.setup((Filesize) source);
			return node;
		}
		
		if (source instanceof Notequal) {
			Notequal node = createNotequal();
			node.rSetRContext(rContext);
			node.setup((Notequal) source);
			return node;
		}
		
		if (source instanceof Inhibit) {
			Inhibit node = createInhibit();
			node.rSetRContext(rContext);
			node.setup((Inhibit) source);
			return node;
		}
		
		if (source instanceof Zipcodeinfo) {
			Zipcodeinfo node = createZipcodeinfo();
			node.rSetRContext(rContext);
			node.setup((Zipcodeinfo) source);
			return node;
		}
		
		if (source instanceof Latlonginfo) {
			Latlonginfo node = createLatlonginfo();
			node.rSetRContext(rContext);
			node.setup((Latlonginfo) source);
			return node;
		}
		
		if (source instanceof Range) {
			Range node = createRange();
			node.rSetRContext(rContext);
			node.setup((Range) source);
			return node;
		}
		
		if (source instanceof Checkurl) {
			Checkurl node = createCheckurl();
			node.rSetRContext(rContext);
			node.setup((Checkurl) source);
			return node;
		}
		
		if (source instanceof Directcopy) {
			Directcopy node = createDirectcopy();
			node.rSetRContext(rContext);
			node.setup((Directcopy) source);
			return node;
		}
		
		if (source instanceof GenericCheck) {
			GenericCheck node = createGenericCheck();
			node.rSetRContext(rContext);
			node.setup((GenericCheck) source);
			return node;
		}
		
		if (source instanceof Same) {
			Same node = createSame();
			node.rSetRContext(rContext);
			node.setup((Same) source);
			return node;
		}
		
		if (source instanceof Regexp) {
			Regexp node = createRegexp();
			node.rSetRContext(rContext);
			node.setup((Regexp) source);
			return node;
		}
		
		if (source instanceof CheckReference) {
			CheckReference node = createCheckReference();
			node.rSetRContext(rContext);
			node.setup((CheckReference) source);
			return node;
		}
		
		if (source instanceof Optionfilter) {
			Optionfilter node = createOptionfilter();
			node.rSetRContext(rContext);
			node.setup((Optionfilter) source);
			return node;
		}
		
		if (source instanceof Embed) {
			Embed node = createEmbed();
			node.rSetRContext(rContext);
			node.setup((Embed) source);
			return node;
		}
		
		if (source instanceof Derive) {
			Derive node = createDerive();
			node.rSetRContext(rContext);
			node.setup((Derive) source);
			return node;
		}
		
		if (source instanceof Refcopy) {
			Refcopy node = createRefcopy();
			node.rSetRContext(rContext);
			node.setup((Refcopy) source);
			return node;
		}
		
		if (source instanceof Format) {
			Format node = createFormat();
			node.rSetRContext(rContext);
			node.setup((Format) source);
			return node;
		}
		
		if (source instanceof Maxlength) {
			Maxlength node = createMaxlength();
			node.rSetRContext(rContext);
			node.setup((Maxlength) source);
			return node;
		}
		
		if (source instanceof PrimaryKey) {
			PrimaryKey node = createPrimaryKey();
			node.rSetRContext(rContext);
			node.setup((PrimaryKey) source);
			return node;
		}
		
		if (source instanceof KeyRule) {
			KeyRule node = createKeyRule();
			node.rSetRContext(rContext);
			node.setup((KeyRule) source);
			return node;
		}
		
		if (source instanceof ForeignKey) {
			ForeignKey node = createForeignKey();
			node.rSetRContext(rContext);
			node.setup((ForeignKey) source);
			return node;
		}
		
		if (source instanceof DefaultValue) {
			DefaultValue node = createDefaultValue();
			node.rSetRContext(rContext);
			node.setup((DefaultValue) source);
			return node;
		}
		
		if (source instanceof Inititem) {
			Inititem node = createInititem();
			node.rSetRContext(rContext);
			node.setup((Inititem) source);
			return node;
		}
		
		if (source instanceof Modelitemgroup) {
			Modelitemgroup node = createModelitemgroup();
			node.rSetRContext(rContext);
			node.setup((Modelitemgroup) source);
			return node;
		}
		
		if (source instanceof Datalock) {
			Datalock node = createDatalock();
			node.rSetRContext(rContext);
			node.setup((Datalock) source);
			return node;
		}
		
		if (source instanceof Buttonfield) {
			Buttonfield node = createButtonfield();
			node.rSetRContext(rContext);
			node.setup((Buttonfield) source);
			return node;
		}
		
		if (source instanceof Link) {
			Link node = createLink();
			node.rSetRContext(rContext);
			node.setup((Link) source);
			return node;
		}
		
		if (source instanceof Imagebutton) {
			Imagebutton node = createImagebutton();
			node.rSetRContext(rContext);
			node.setup((Imagebutton) source);
			return node;
		}
		
		if (source instanceof Linkparam) {
			Linkparam node = createLinkparam();
			node.rSetRContext(rContext);
			node.setup((Linkparam) source);
			return node;
		}
		
		if (source instanceof Linkscript) {
			Linkscript node = createLinkscript();
			node.rSetRContext(rContext);
			node.setup((Linkscript) source);
			return node;
		}
		
		if (source instanceof Validation) {
			Validation node = createValidation();
			node.rSetRContext(rContext);
			node.setup((Validation) source);
			return node;
		}
		
		if (source instanceof Checklist) {
			Checklist node = createChecklist();
			node.rSetRContext(rContext);
			node.setup((Checklist) source);
			return node;
		}
		
		if (source instanceof Checkitem) {
			Checkitem node = createCheckitem();
			node.rSetRContext(rContext);
			node.setup((Checkitem) source);
			return node;
		}
		
		// Inititem2 has a separate branch from Inititem, which is tested earlier. If Inititem2
		// were ever a subtype of Inititem, the earlier Inititem branch would catch it first and
		// this branch would never run.
		if (source instanceof Inititem2) {
			Inititem2 node = createInititem2();
			node.rSetRContext(rContext);
			node.setup((Inititem2) source);
			return node;
		}
		
		if (source instanceof GenerateFile) {
			GenerateFile node = createGenerateFile();
			node.rSetRContext(rContext);
			node.setup((GenerateFile) source);
			return node;
		}
		
		if (source instanceof GenerateFileType) {
			GenerateFileType node = createGenerateFileType();
			node.rSetRContext(rContext);
			node.setup((GenerateFileType) source);
			return node;
		}
		
		if (source instanceof Domains) {
			Domains node = createDomains();
			node.rSetRContext(rContext);
			node.setup((Domains) source);
			return node;
		}
		
		if (source instanceof Import) {
			Import node = createImport();
			node.rSetRContext(rContext);
			node.setup((Import) source);
			return node;
		}
		
		if (source instanceof Action) {
			Action node = createAction();
			node.rSetRContext(rContext);
			node.setup((Action) source);
			return node;
		}
		
		if (source instanceof Conditionlist) {
			Conditionlist node = createConditionlist();
			node.rSetRContext(rContext);
			node.setup((Conditionlist) source);
			return node;
		}
		
		if (source instanceof Condition) {
			Condition node = createCondition();
			node.rSetRContext(rContext);
			node.setup((Condition) source);
			return node;
		}
		
		if (source instanceof Useparam) {
			Useparam node = createUseparam();
			node.rSetRContext(rContext);
			node.setup((Useparam) source);
			return node;
		}
		
		if (source instanceof Conditiongroup) {
			Conditiongroup node = createConditiongroup();
			node.rSetRContext(rContext);
			node.setup((Conditiongroup) source);
			return node;
		}
		
		if (source instanceof Uploadupdate) {
			Uploadupdate node = createUploadupdate();
			node.rSetRContext(rContext);
			node.setup((Uploadupdate) source);
			return node;
		}
		
		if (source instanceof View) {
			View node = createView();
			node.rSetRContext(rContext);
			node.setup((View) source);
			return node;
		}
		
		if (source instanceof Item) {
			Item node = createItem();
			node.rSetRContext(rContext);
			node.setup((Item) source);
			return node;
		}
		
		if (source instanceof Download) {
			Download node = createDownload();
			node.rSetRContext(rContext);
			node.setup((Download) source);
			return node;
		}
		
		if (source instanceof DownloadLocal) {
			DownloadLocal node = createDownloadLocal();
			node.rSetRContext(rContext);
			node.setup((DownloadLocal) source);
			return node;
		}
		
		if (source instanceof Job) {
			Job node = createJob();
			node.rSetRContext(rContext);
			node.setup((Job) source);
			return node;
		}
		
		if (source instanceof Jobparam) {
			Jobparam node = createJobparam();
			node.rSetRContext(rContext);
			node.setup((Jobparam) source);
			return node;
		}
		
		if (source instanceof Usebean) {
			Usebean node = createUsebean();
			node.rSetRContext(rContext);
			node.setup((Usebean) source);
			return node;
		}
		
		if (source instanceof Jobrule) {
			Jobrule node = createJobrule();
			node.rSetRContext(rContext);
			node.setup((Jobrule) source);
			return node;
		}
		
		if (source instanceof Jobdesc) {
			Jobdesc node = createJobdesc();
			node.rSetRContext(rContext);
			node.setup((Jobdesc) source);
			return node;
		}
		
		if (source instanceof Updatelist) {
			Updatelist node = createUpdatelist();
			node.rSetRContext(rContext);
			node.setup((Updatelist) source);
			return node;
		}
		
		if (source instanceof Cache) {
			Cache node = createCache();
			node.rSetRContext(rContext);
			node.setup((Cache) source);
			return node;
		}
		
		if (source instanceof Page) {
			Page node = createPage();
			node.rSetRContext(rContext);
			node.setup((Page) source);
			return node;
		}
		
		if (source instanceof Printall) {
			Printall node = createPrintall();
			node.rSetRContext(rContext);
			node.setup((Printall) source);
			return node;
		}
		
		if (source instanceof Sendmail) {
			Sendmail node = createSendmail();
			node.rSetRContext(rContext);
			node.setup((Sendmail) source);
			return node;
		}
		
		if (source instanceof Multipart) {
			Multipart node = createMultipart();
			node.rSetRContext(rContext);
			node.setup((Multipart) source);
			return node;
		}
		
		if (source instanceof Messagejob) {
			Messagejob node = createMessagejob();
			node.rSetRContext(rContext);
			node.setup((Messagejob) source);
			return node;
		}
		
		if (source instanceof Lock) {
			Lock node = createLock();
			node.rSetRContext(rContext);
			node.setup((Lock) source);
			return node;
		}
		
		if (source instanceof Print) {
			Print node = createPrint();
			node.rSetRContext(rContext);
			node.setup((Print) source);
			return node;
		}
		
		if (source instanceof Aggregatelist) {
			Aggregatelist node = createAggregatelist();
			node.rSetRContext(rContext);
			node.setup((Aggregatelist) source);
			return node;
		}
		
		if (source instanceof Aggregateitem) {
			Aggregateitem node = createAggregateitem();
			node.rSetRContext(rContext);
			node.setup((Aggregateitem) source);
			return node;
		}
		
		if (source instanceof Uifunction) {
			Uifunction node = createUifunction();
			node.rSetRContext(rContext);
			node.setup((Uifunction) source);
			return node;
		}
		
		if (source instanceof Command) {
			Command node = createCommand();
			node.rSetRContext(rContext);
			node.setup((Command) source);
			return node;
		}
		
		if (source instanceof Op) {
			Op node = createOp();
			node.rSetRContext(rContext);
			node.setup((Op) source);
			return node;
		}
		
		if (source instanceof ProcessBean) {
			ProcessBean node = createProcessBean();
			node.rSetRContext(rContext);
			node.setup((ProcessBean) source);
			return node;
		}
		
		if (source instanceof Pbeanparams) {
			Pbeanparams node = createPbeanparams();
			node.rSetRContext(rContext);
			node.setup((Pbeanparams) source);
			return node;
		}
		
		if (source instanceof Pbeanparam) {
			Pbeanparam node = createPbeanparam();
			node.rSetRContext(rContext);
			node.setup((Pbeanparam) source);
			return node;
		}
		
		if (source instanceof Retrievekeylist) {
			Retrievekeylist node = createRetrievekeylist();
			node.rSetRContext(rContext);
			node.setup((Retrievekeylist) source);
			return node;
		}
		
		if (source instanceof Retrievekey) {
			Retrievekey node = createRetrievekey();
			node.rSetRContext(rContext);
			node.setup((Retrievekey) source);
			return node;
		}
		
		if (source instanceof Sort) {
			Sort node = createSort();
			node.rSetRContext(rContext);
			node.setup((Sort) source);
			return node;
		}
		
		if (source instanceof Sortkey) {
			Sortkey node = createSortkey();
			node.rSetRContext(rContext);
			node.setup((Sortkey) source);
			return node;
		}
		
		if (source instanceof Submenu) {
			Submenu node = createSubmenu();
			node.rSetRContext(rContext);
			node.setup((Submenu) source);
			return node;
		}
		
		if (source instanceof Extension) {
			Extension node = createExtension();
			node.rSetRContext(rContext);
			node.setup((Extension) source);
			return node;
		}
		
		if (source instanceof Usermethod) {
			Usermethod node = createUsermethod();
			node.rSetRContext(rContext);
			node.setup((Usermethod) source);
			return node;
		}
		
		if (source instanceof Externalcommand) {
			Externalcommand node = createExternalcommand();
			node.rSetRContext(rContext);
			node.setup((Externalcommand) source);
			return node;
		}
		
		if (source instanceof Externalcommandparam) {
			Externalcommandparam node = createExternalcommandparam();
			node.rSetRContext(rContext);
			node.setup((Externalcommandparam) source);
			return node;
		}
		
		if (source instanceof UsermethodDataitem) {
			UsermethodDataitem node = createUsermethodDataitem();
			node.rSetRContext(rContext);
			node.setup((UsermethodDataitem) source);
			return node;
		}
		
		if (source instanceof Hooklist) {
			Hooklist node = createHooklist();
			node.rSetRContext(rContext);
			node.setup((Hooklist) source);
			return node;
		}
		
		if (source instanceof Hookitem) {
			Hookitem node = createHookitem();
			node.rSetRContext(rContext);
			node.setup((Hookitem) source);
			return node;
		}
		
		if (source instanceof Hookparam) {
			Hookparam node = createHookparam();
			node.rSetRContext(rContext);
			node.setup((Hookparam) source);
			return node;
		}
		
		if (source instanceof Hookret) {
			Hookret node = createHookret();
			node.rSetRContext(rContext);
			node.setup((Hookret) source);
			return node;
		}
		
		if (source instanceof Hookcode) {
			Hookcode node = createHookcode();
			node.rSetRContext(rContext);
			node.setup((Hookcode) source);
			return node;
		}
		
		if (source instanceof Datalist) {
			Datalist node = createDatalist();
			node.rSetRContext(rContext);
			node.setup((Datalist) source);
			return node;
		}
		
		if (source instanceof Dataitem) {
			Dataitem node = createDataitem();
			node.rSetRContext(rContext);
			node.setup((Dataitem) source);
			return node;
		}
		
		if (source instanceof Relatedkey) {
			Relatedkey node = createRelatedkey();
			node.rSetRContext(rContext);
			node.setup((Relatedkey) source);
			return node;
		}
		
		if (source instanceof Forward) {
			Forward node = createForward();
			node.rSetRContext(rContext);
			node.setup((Forward) source);
			return node;
		}
		
		if (source instanceof Mapping) {
			Mapping node = createMapping();
			node.rSetRContext(rContext);
			node.setup((Mapping) source);
			return node;
		}
		
		if (source instanceof Generaterule) {
			Generaterule node = createGeneraterule();
			node.rSetRContext(rContext);
			node.setup((Generaterule) source);
			return node;
		}
		
		if (source instanceof Gmethod) {
			Gmethod node = createGmethod();
			node.rSetRContext(rContext);
			node.setup((Gmethod) source);
			return node;
		}
		
		if (source instanceof GenerateProcessBean) {
			GenerateProcessBean node = createGenerateProcessBean();
			node.rSetRContext(rContext);
			node.setup((GenerateProcessBean) source);
			return node;
		}
		
		if (source instanceof Referencelist) {
			Referencelist node = createReferencelist();
			node.rSetRContext(rContext);
			node.setup((Referencelist) source);
			return node;
		}
		
		if (source instanceof Referenceitem) {
			Referenceitem node = createReferenceitem();
			node.rSetRContext(rContext);
			node.setup((Referenceitem) source);
			return node;
		}
		
		if (source instanceof UserManagementExtension) {
			UserManagementExtension node = createUserManagementExtension();
			node.rSetRContext(rContext);
			node.setup((UserManagementExtension) source);
			return node;
		}
		
		if (source instanceof Transaction) {
			Transaction node = createTransaction();
			node.rSetRContext(rContext);
			node.setup((Transaction) source);
			return node;
		}
		
		if (source instanceof Jobschedule) {
			Jobschedule node = createJobschedule();
			node.rSetRContext(rContext);
			node.setup((Jobschedule) source);
			return node;
		}
		
		if (source instanceof Cascade) {
			Cascade node = createCascade();
			node.rSetRContext(rContext);
			node.setup((Cascade) source);
			return node;
		}
		
		if (source instanceof Menulinkaction) {
			Menulinkaction node = createMenulinkaction();
			node.rSetRContext(rContext);
			node.setup((Menulinkaction) source);
			return node;
		}
		
		if (source instanceof Presentation) {
			Presentation node = createPresentation();
			node.rSetRContext(rContext);
			node.setup((Presentation) source);
			return node;
		}
		
		if (source instanceof Layout) {
			Layout node = createLayout();
			node.rSetRContext(rContext);
			node.setup((Layout) source);
			return node;
		}
		
		if (source instanceof Panel) {
			Panel node = createPanel();
			node.rSetRContext(rContext);
			node.setup((Panel) source);
			return node;
		}
		
		if (source instanceof Displaymodel) {
			Displaymodel node = createDisplaymodel();
			node.rSetRContext(rContext);
			node.setup((Displaymodel) source);
			return node;
		}
		
		if (source instanceof Displayitem) {
			Displayitem node = createDisplayitem();
			node.rSetRContext(rContext);
			node.setup((Displayitem) source);
			return node;
		}
		
		if (source instanceof Displaytext) {
			Displaytext node = createDisplaytext();
			node.rSetRContext(rContext);
			node.setup((Displaytext) source);
			return node;
		}
		
		if (source instanceof Displaychart) {
			Displaychart node = createDisplaychart();
			node.rSetRContext(rContext);
			node.setup((Displaychart) source);
			return node;
		}
		
		if (source instanceof Displayimage) {
			Displayimage node = createDisplayimage();
			node.rSetRContext(rContext);
			node.setup((Displayimage) source);
			return node;
		}
		
		if (source instanceof Fbutton) {
			Fbutton node = createFbutton();
			node.rSetRContext(rContext);
			node.setup((Fbutton) source);
			return node;
		}
		
		if (source instanceof Searchparamlist) {
			Searchparamlist node = createSearchparamlist();
			node.rSetRContext(rContext);
			node.setup((Searchparamlist) source);
			return node;
		}
		
		if (source instanceof Searchparam) {
			Searchparam node = createSearchparam();
			node.rSetRContext(rContext);
			node.setup((Searchparam) source);
			return node;
		}
		
		if (source instanceof Displayitemgroup) {
			Displayitemgroup node = createDisplayitemgroup();
			node.rSetRContext(rContext);
			node.setup((Displayitemgroup) source);
			return node;
		}
		
		if (source instanceof Movebutton) {
			Movebutton node = createMovebutton();
			node.rSetRContext(rContext);
			node.setup((Movebutton) source);
			return node;
		}
		
		if (source instanceof Displaycount) {
			Displaycount node = createDisplaycount();
			node.rSetRContext(rContext);
			node.setup((Displaycount) source);
			return node;
		}
		
		if (source instanceof Resultcase) {
			Resultcase node = createResultcase();
			node.rSetRContext(rContext);
			node.setup((Resultcase) source);
			return node;
		}
		
		if (source instanceof Displaypageindex) {
			Displaypageindex node = createDisplaypageindex();
			node.rSetRContext(rContext);
			node.setup((Displaypageindex) source);
			return node;
		}
		
		if (source instanceof Block) {
			Block node = createBlock();
			node.rSetRContext(rContext);
			node.setup((Block) source);
			return node;
		}
		
		if (source instanceof Linkgroup) {
			Linkgroup node = createLinkgroup();
			node.rSetRContext(rContext);
			node.setup((Linkgroup) source);
			return node;
		}
		
		if (source instanceof Displaypagesize) {
			Displaypagesize node = createDisplaypagesize();
			node.rSetRContext(rContext);
			node.setup((Displaypagesize) source);
			return node;
		}
		
		if (source instanceof Displayflowselector) {
			Displayflowselector node = createDisplayflowselector();
			node.rSetRContext(rContext);
			node.setup((Displayflowselector) source);
			return node;
		}
		
		if (source instanceof Displaytotalratio) {
			Displaytotalratio node = createDisplaytotalratio();
			node.rSetRContext(rContext);
			node.setup((Displaytotalratio) source);
			return node;
		}
		
		if (source instanceof Displaycondition) {
			Displaycondition node = createDisplaycondition();
			node.rSetRContext(rContext);
			node.setup((Displaycondition) source);
			return node;
		}
		
		if (source instanceof Displayreportlist) {
			Displayreportlist node = createDisplayreportlist();
			node.rSetRContext(rContext);
			node.setup((Displayreportlist) source);
			return node;
		}
		
		if (source instanceof Displayreport) {
			Displayreport node = createDisplayreport();
			node.rSetRContext(rContext);
			node.setup((Displayreport) source);
			return node;
		}
		
		if (source instanceof Displaydownloadoutputmode) {
			Displaydownloadoutputmode node = createDisplaydownloadoutputmode();
			node.rSetRContext(rContext);
			node.setup((Displaydownloadoutputmode) source);
			return node;
		}
		
		if (source instanceof Displaydownloadfileext) {
			Displaydownloadfileext node = createDisplaydownloadfileext();
			node.rSetRContext(rContext);
			node.setup((Displaydownloadfileext) source);
			return node;
		}
		
		if (source instanceof Displayworkstate) {
			Displayworkstate node = createDisplayworkstate();
			node.rSetRContext(rContext);
			node.setup((Displayworkstate) source);
			return node;
		}
		
		if (source instanceof Displaycalendar) {
			Displaycalendar node = createDisplaycalendar();
			node.rSetRContext(rContext);
			node.setup((Displaycalendar) source);
			return node;
		}
		
		if (source instanceof Displaygraph) {
			Displaygraph node = createDisplaygraph();
			node.rSetRContext(rContext);
			node.setup((Displaygraph) source);
			return node;
		}
		
		if (source instanceof Navigationbar) {
			Navigationbar node = createNavigationbar();
			node.rSetRContext(rContext);
			node.setup((Navigationbar) source);
			return node;
		}
		
		if (source instanceof Logon) {
			Logon node = createLogon();
			node.rSetRContext(rContext);
			node.setup((Logon) source);
			return node;
		}
		
		if (source instanceof Displaymodelgroup) {
			Displaymodelgroup node = createDisplaymodelgroup();
			node.rSetRContext(rContext);
			node.setup((Displaymodelgroup) source);
			return node;
		}
		
		if (source instanceof Displaymap) {
			Displaymap node = createDisplaymap();
			node.rSetRContext(rContext);
			node.setup((Displaymap) source);
			return node;
		}
		
		if (source instanceof Panelgroup) {
			Panelgroup node = createPanelgroup();
			node.rSetRContext(rContext);
			node.setup((Panelgroup) source);
			return node;
		}
		
		if (source instanceof Include) {
			Include node = createInclude();
			node.rSetRContext(rContext);
			node.setup((Include) source);
			return node;
		}
		
		if (source instanceof Helplink) {
			Helplink node = createHelplink();
			node.rSetRContext(rContext);
			node.setup((Helplink) source);
			return node;
		}
		
		if (source instanceof Displayscheduleview) {
			Displayscheduleview node = createDisplayscheduleview();
			node.rSetRContext(rContext);
			node.setup((Displayscheduleview) source);
			return node;
		}
		
		if (source instanceof Column) {
			Column node = createColumn();
			node.rSetRContext(rContext);
			node.setup((Column) source);
			return node;
		}
		
		if (source instanceof Displaymenubar) {
			Displaymenubar node = createDisplaymenubar();
			node.rSetRContext(rContext);
			node.setup((Displaymenubar) source);
			return node;
		}
		
		if (source instanceof Pagetitle) {
			Pagetitle node = createPagetitle();
			node.rSetRContext(rContext);
			node.setup((Pagetitle) source);
			return node;
		}
		
		if (source instanceof Displaymoveresult) {
			Displaymoveresult node = createDisplaymoveresult();
			node.rSetRContext(rContext);
			node.setup((Displaymoveresult) source);
			return node;
		}
		
		if (source instanceof Errormsg) {
			Errormsg node = createErrormsg();
			node.rSetRContext(rContext);
			node.setup((Errormsg) source);
			return node;
		}
		
		if (source instanceof Htmlcontents) {
			Htmlcontents node = createHtmlcontents();
			node.rSetRContext(rContext);
			node.setup((Htmlcontents) source);
			return node;
		}
		
		if (source instanceof Pankuzu) {
			Pankuzu node = createPankuzu();
			node.rSetRContext(rContext);
			node.setup((Pankuzu) source);
			return node;
		}
		
		if (source instanceof Displayuploadupdate) {
			Displayuploadupdate node = createDisplayuploadupdate();
			node.rSetRContext(rContext);
			node.setup((Displayuploadupdate) source);
			return node;
		}
		
		if (source instanceof Footprint) {
			Footprint node = createFootprint();
			node.rSetRContext(rContext);
			node.setup((Footprint) source);
			return node;
		}
		
		if (source instanceof Csslist) {
			Csslist node = createCsslist();
			node.rSetRContext(rContext);
			node.setup((Csslist) source);
			return node;
		}
		
		if (source instanceof Css) {
			Css node = createCss();
			node.rSetRContext(rContext);
			node.setup((Css) source);
			return node;
		}
		
		if (source instanceof Printlayout) {
			Printlayout node = createPrintlayout();
			node.rSetRContext(rContext);
			node.setup((Printlayout) source);
			return node;
		}
		
		if (source instanceof Filterlist) {
			Filterlist node = createFilterlist();
			node.rSetRContext(rContext);
			node.setup((Filterlist) source);
			return node;
		}
		
		if (source instanceof Filteritem) {
			Filteritem node = createFilteritem();
			node.rSetRContext(rContext);
			node.setup((Filteritem) source);
			return node;
		}
		
		if (source instanceof Inhibitlist) {
			Inhibitlist node = createInhibitlist();
			node.rSetRContext(rContext);
			node.setup((Inhibitlist) source);
			return node;
		}
		
		if (source instanceof Inhibititem) {
			Inhibititem node = createInhibititem();
			node.rSetRContext(rContext);
			node.setup((Inhibititem) source);
			return node;
		}
		
		if (source instanceof Propertiesfile) {
			Propertiesfile node = createPropertiesfile();
			node.rSetRContext(rContext);
			node.setup((Propertiesfile) source);
			return node;
		}
		
		if (source instanceof PropertiesfileItem) {
			PropertiesfileItem node = createPropertiesfileItem();
			node.rSetRContext(rContext);
			node.setup((PropertiesfileItem) source);
			return node;
		}
		
		if (source instanceof PropertiesfileComment) {
			PropertiesfileComment node = createPropertiesfileComment();
			node.rSetRContext(rContext);
			node.setup((PropertiesfileComment) source);
			return node;
		}
		
		if (source instanceof Keyevent) {
			Keyevent node = createKeyevent();
			node.rSetRContext(rContext);
			node.setup((Keyevent) source);
			return node;
		}
		
		if (source instanceof Wadgetlist) {
			Wadgetlist node = createWadgetlist();
			node.rSetRContext(rContext);
			node.setup((Wadgetlist) source);
			return node;
		}
		
		if (source instanceof Wadgetitem) {
			Wadgetitem node = createWadgetitem();
			node.rSetRContext(rContext);
			node.setup((Wadgetitem) source);
			return node;
		}
	
		// This line is reached only when nothing matched: a null source, or a type with no branch.
		// No node is built and no hook is called, so rContext is left as the caller passed it.
		return null;
	}
	
	/**
	 * This overload takes no context, so it goes through create(Element), which asks
	 * createRContext for one. Use the overload that takes a context when several documents must
	 * share it.
	 */
	@Override
	public IRNode create(Document doc)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// Only the root element is passed on; the rest of the document is reached only through
		// that element. For a Document with no root element, getDocumentElement returns null under
		// the DOM API, and that null is passed on as the element. A null doc throws
		// NullPointerException on this line.
		IRNode node = create(doc.getDocumentElement());
		return node;
	}
	
	/**
	 * This overload works like the one above but passes the caller's rContext unchanged. The
	 * caller owns the context and can reuse it across calls.
	 */
	@Override
	public IRNode create(Document doc, RContext rContext)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The same rules on the root element apply here: an empty Document passes a null element
		// on, and a null doc throws NullPointerException.
		IRNode node = create(doc.getDocumentElement(), rContext);
		return node;
	}
	
	/**
	 * This overload calls createRContext once, then passes that context to the two-argument
	 * create(Element, RContext). These overloads only delegate, so the declared IOException,
	 * SAXException and ParserConfigurationException can only come from that delegated call.
	 */
	@Override
	public IRNode create(Element element)
	throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The context is made before the delegated call, so every node built from this element in
		// that call is given the same context. A later call to this overload asks createRContext
		// again rather than reusing this one.
		RContext rContext = createRContext();
		return create(element, rContext);
	}
}
