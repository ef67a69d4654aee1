package jp.dravovio.jfc.gen.appschema;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * app-schema AbstractAppschemaFactory
 * 			
 * app-schema AbstractAppschemaFactory
 * 			
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.appschema.IAppschemaFactory#create(org.w3c.dom.Element, RContext)
	 */
	@Override
	public IRNode create(Element element,RContext context) throws IOException, SAXException, ParserConfigurationException {
		
		// Builds the node for one schema element by testing each node type's static isMatch in the
		// fixed order below and returning on the first one that accepts. Only one type is ever
		// produced per call, so when two predicates could both accept an element, the branch
		// listed earlier wins and the later one is never reached. Neither element nor context is
		// checked for null here; both are passed on unchanged to the predicates, the node and its
		// setup.
		if (Project.isMatch(element)) {
			// The instance comes from this factory's own createProject call, not from a
			// constructor, so a subclass that overrides the create hook decides which object is
			// built. The static isMatch only decides whether this branch applies. Every branch
			// below follows the same three steps: hook, context, setup.
			Project node = createProject();
			// Keep the context step before setup in every branch. Setup runs with the context
			// already attached, and moving rSetRContext after setup would leave the node without
			// its context for the whole of setup.
			node.rSetRContext(context);
			// Setup may throw IOException, SAXException or ParserConfigurationException. These
			// leave this method unchanged, the half-built node is not returned, and this factory
			// keeps no reference to it. The caller then gets an exception instead of a node, never
			// a node in a partly set-up state.
			node.setup(element);
			// Returning at once means no later predicate is tested for this element. The per-call
			// cost grows with how far down the list the matching type sits.
			return node;
		}
		// To add a node type, give it a static isMatch, a create hook on this factory and a branch
		// here. Place the branch before any existing type whose isMatch could also accept the same
		// elements, since position alone sets precedence.
		if (Environment.isMatch(element)) {
			Environment node = createEnvironment();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Database.isMatch(element)) {
			Database node = createDatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (QuartzJDBCJobstore.isMatch(element)) {
			QuartzJDBCJobstore node = createQuartzJDBCJobstore();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (SchemaMigration.isMatch(element)) {
			SchemaMigration node = createSchemaMigration();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Notnulldefault is tested here, far ahead of Notnull further down. They are separate
		// branches with their own predicates, and if both ever accepted one element this one would
		// be chosen.
		if (Notnulldefault.isMatch(element)) {
			Notnulldefault node = createNotnulldefault();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (RdbSetting.isMatch(element)) {
			RdbSetting node = createRdbSetting();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Rdbtypemap.isMatch(element)) {
			Rdbtypemap node = createRdbtypemap();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (MessageQueue.isMatch(element)) {
			MessageQueue node = createMessageQueue();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Param.isMatch(element)) {
			Param node = createParam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Initloader.isMatch(element)) {
			Initloader node = createInitloader();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Redisdatabase.isMatch(element)) {
			Redisdatabase node = createRedisdatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Anormlib.isMatch(element)) {
			Anormlib node = createAnormlib();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cluster.isMatch(element)) {
			Cluster node = createCluster();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ClusterMachine.isMatch(element)) {
			ClusterMachine node = createClusterMachine();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Baseaction.isMatch(element)) {
			Baseaction node = createBaseaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cacheinfo.isMatch(element)) {
			Cacheinfo node = createCacheinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Replication.isMatch(element)) {
			Replication node = createReplication();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Each predicate is called with the same element object. An isMatch that changed the
		// element would affect every predicate tested after it in this list.
		if (Activemq.isMatch(element)) {
			Activemq node = createActivemq();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (AwsConnectInfo.isMatch(element)) {
			AwsConnectInfo node = createAwsConnectInfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filestore.isMatch(element)) {
			Filestore node = createFilestore();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ConnectionInterface.isMatch(element)) {
			ConnectionInterface node = createConnectionInterface();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ConnectionInterfaceParam.isMatch(element)) {
			ConnectionInterfaceParam node = createConnectionInterfaceParam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Defaultlogon.isMatch(element)) {
			Defaultlogon node = createDefaultlogon();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Dblockmanager.isMatch(element)) {
			Dblockmanager node = createDblockmanager();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Script.isMatch(element)) {
			Script node = createScript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Subdatabase.isMatch(element)) {
			Subdatabase node = createSubdatabase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Init.isMatch(element)) {
			Init node = createInit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buildtasklist.isMatch(element)) {
			Buildtasklist node = createBuildtasklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buildtask.isMatch(element)) {
			Buildtask node = createBuildtask();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ApplicationContextConfig.isMatch(element)) {
			ApplicationContextConfig node = createApplicationContextConfig();
			// The context passed to rSetRContext is the caller's object as received, shared by
			// every node this factory creates with it. It is not copied or replaced per node
			// within this method.
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Security.isMatch(element)) {
			Security node = createSecurity();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Logonuserinfo.isMatch(element)) {
			Logonuserinfo node = createLogonuserinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Openapi.isMatch(element)) {
			Openapi node = createOpenapi();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Manifestlist.isMatch(element)) {
			Manifestlist node = createManifestlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Manifest.isMatch(element)) {
			Manifest node = createManifest();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Propertyfile.isMatch(element)) {
			Propertyfile node = createPropertyfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Container types are listed directly ahead of their item types throughout the method, for
		// example Jarfilelist before Jarfile, Javascriptlist before Javascript, Hooklist before
		// its Hook entries, and Inhibitlist before Inhibititem. Reordering a pair only matters if
		// their predicates overlap, but the sequence is the sole precedence rule, so keep such
		// pairs together when editing.
		if (Jarfilelist.isMatch(element)) {
			Jarfilelist node = createJarfilelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jarfile.isMatch(element)) {
			Jarfile node = createJarfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Javascriptlist.isMatch(element)) {
			Javascriptlist node = createJavascriptlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Javascript.isMatch(element)) {
			Javascript node = createJavascript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Acl.isMatch(element)) {
			Acl node = createAcl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Principal.isMatch(element)) {
			Principal node = createPrincipal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Permission.isMatch(element)) {
			Permission node = createPermission();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Category.isMatch(element)) {
			Category node = createCategory();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menubar.isMatch(element)) {
			Menubar node = createMenubar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menu.isMatch(element)) {
			Menu node = createMenu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcdomains.isMatch(element)) {
			Jfcdomains node = createJfcdomains();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcdomain.isMatch(element)) {
			Jfcdomain node = createJfcdomain();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcmodels.isMatch(element)) {
			Jfcmodels node = createJfcmodels();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jfcmodel.isMatch(element)) {
			Jfcmodel node = createJfcmodel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Model.isMatch(element)) {
			Model node = createModel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Modelitem.isMatch(element)) {
			Modelitem node = createModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Relation.isMatch(element)) {
			Relation node = createRelation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Restrictparamlist.isMatch(element)) {
			Restrictparamlist node = createRestrictparamlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Restrictparam.isMatch(element)) {
			Restrictparam node = createRestrictparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (CsvoutputParameterModelitem.isMatch(element)) {
			CsvoutputParameterModelitem node = createCsvoutputParameterModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Control.isMatch(element)) {
			Control node = createControl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Constraint.isMatch(element)) {
			Constraint node = createConstraint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Notnull sits well after Notnulldefault. An element accepted by both predicates would
		// never reach this branch.
		if (Notnull.isMatch(element)) {
			Notnull node = createNotnull();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Csvcontrol.isMatch(element)) {
			Csvcontrol node = createCsvcontrol();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Chartype.isMatch(element)) {
			Chartype node = createChartype();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Limit.isMatch(element)) {
			Limit node = createLimit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Consistency.isMatch(element)) {
			Consistency node = createConsistency();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (HibernateParameterModelitem.isMatch(element)) {
			HibernateParameterModelitem node = createHibernateParameterModelitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Autocalc.isMatch(element)) {
			Autocalc node = createAutocalc();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filesize.isMatch(element)) {
			Filesize node = createFilesize();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Notequal.isMatch(element)) {
			Notequal node = createNotequal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibit.isMatch(element)) {
			Inhibit node = createInhibit();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Zipcodeinfo.isMatch(element)) {
			Zipcodeinfo node = createZipcodeinfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Latlonginfo.isMatch(element)) {
			Latlonginfo node = createLatlonginfo();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Range.isMatch(element)) {
			Range node = createRange();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checkurl.isMatch(element)) {
			Checkurl node = createCheckurl();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Directcopy.isMatch(element)) {
			Directcopy node = createDirectcopy();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenericCheck.isMatch(element)) {
			GenericCheck node = createGenericCheck();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Same.isMatch(element)) {
			Same node = createSame();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Regexp.isMatch(element)) {
			Regexp node = createRegexp();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (CheckReference.isMatch(element)) {
			CheckReference node = createCheckReference();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Optionfilter.isMatch(element)) {
			Optionfilter node = createOptionfilter();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Embed.isMatch(element)) {
			Embed node = createEmbed();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Derive.isMatch(element)) {
			Derive node = createDerive();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Refcopy.isMatch(element)) {
			Refcopy node = createRefcopy();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Format.isMatch(element)) {
			Format node = createFormat();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Maxlength.isMatch(element)) {
			Maxlength node = createMaxlength();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PrimaryKey.isMatch(element)) {
			PrimaryKey node = createPrimaryKey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (KeyRule.isMatch(element)) {
			KeyRule node = createKeyRule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ForeignKey.isMatch(element)) {
			ForeignKey node = createForeignKey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (DefaultValue.isMatch(element)) {
			DefaultValue node = createDefaultValue();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Inititem has its own branch, separate from Inititem2 further down. Each type is reached
		// only through its own isMatch and create hook, so merging or renaming either changes
		// which node an element becomes.
		if (Inititem.isMatch(element)) {
			Inititem node = createInititem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Modelitemgroup.isMatch(element)) {
			Modelitemgroup node = createModelitemgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Datalock.isMatch(element)) {
			Datalock node = createDatalock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Buttonfield.isMatch(element)) {
			Buttonfield node = createButtonfield();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Link.isMatch(element)) {
			Link node = createLink();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Imagebutton.isMatch(element)) {
			Imagebutton node = createImagebutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkparam.isMatch(element)) {
			Linkparam node = createLinkparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkscript.isMatch(element)) {
			Linkscript node = createLinkscript();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Validation.isMatch(element)) {
			Validation node = createValidation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checklist.isMatch(element)) {
			Checklist node = createChecklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Checkitem.isMatch(element)) {
			Checkitem node = createCheckitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Inititem2 is a distinct type from Inititem above and is produced by its own hook. An
		// element accepted by both predicates would become an Inititem, because that branch comes
		// first.
		if (Inititem2.isMatch(element)) {
			Inititem2 node = createInititem2();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateFile.isMatch(element)) {
			GenerateFile node = createGenerateFile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateFileType.isMatch(element)) {
			GenerateFileType node = createGenerateFileType();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Domains.isMatch(element)) {
			Domains node = createDomains();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Import.isMatch(element)) {
			Import node = createImport();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Action.isMatch(element)) {
			Action node = createAction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Conditionlist.isMatch(element)) {
			Conditionlist node = createConditionlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Condition.isMatch(element)) {
			Condition node = createCondition();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Useparam.isMatch(element)) {
			Useparam node = createUseparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Conditiongroup.isMatch(element)) {
			Conditiongroup node = createConditiongroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Uploadupdate.isMatch(element)) {
			Uploadupdate node = createUploadupdate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (View.isMatch(element)) {
			View node = createView();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Item.isMatch(element)) {
			Item node = createItem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Download.isMatch(element)) {
			Download node = createDownload();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (DownloadLocal.isMatch(element)) {
			DownloadLocal node = createDownloadLocal();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Job.isMatch(element)) {
			Job node = createJob();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobparam.isMatch(element)) {
			Jobparam node = createJobparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Usebean.isMatch(element)) {
			Usebean node = createUsebean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobrule.isMatch(element)) {
			Jobrule node = createJobrule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobdesc.isMatch(element)) {
			Jobdesc node = createJobdesc();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Updatelist.isMatch(element)) {
			Updatelist node = createUpdatelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cache.isMatch(element)) {
			Cache node = createCache();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Page.isMatch(element)) {
			Page node = createPage();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Printall.isMatch(element)) {
			Printall node = createPrintall();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sendmail.isMatch(element)) {
			Sendmail node = createSendmail();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Multipart.isMatch(element)) {
			Multipart node = createMultipart();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Messagejob.isMatch(element)) {
			Messagejob node = createMessagejob();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Lock.isMatch(element)) {
			Lock node = createLock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Print.isMatch(element)) {
			Print node = createPrint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Aggregatelist.isMatch(element)) {
			Aggregatelist node = createAggregatelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Aggregateitem.isMatch(element)) {
			Aggregateitem node = createAggregateitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Uifunction.isMatch(element)) {
			Uifunction node = createUifunction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Command.isMatch(element)) {
			Command node = createCommand();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Op.isMatch(element)) {
			Op node = createOp();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (ProcessBean.isMatch(element)) {
			ProcessBean node = createProcessBean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pbeanparams.isMatch(element)) {
			Pbeanparams node = createPbeanparams();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pbeanparam.isMatch(element)) {
			Pbeanparam node = createPbeanparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Retrievekeylist.isMatch(element)) {
			Retrievekeylist node = createRetrievekeylist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Retrievekey.isMatch(element)) {
			Retrievekey node = createRetrievekey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sort.isMatch(element)) {
			Sort node = createSort();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Sortkey.isMatch(element)) {
			Sortkey node = createSortkey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Submenu.isMatch(element)) {
			Submenu node = createSubmenu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Extension.isMatch(element)) {
			Extension node = createExtension();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Usermethod.isMatch(element)) {
			Usermethod node = createUsermethod();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Externalcommand.isMatch(element)) {
			Externalcommand node = createExternalcommand();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Externalcommandparam.isMatch(element)) {
			Externalcommandparam node = createExternalcommandparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (UsermethodDataitem.isMatch(element)) {
			UsermethodDataitem node = createUsermethodDataitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hooklist.isMatch(element)) {
			Hooklist node = createHooklist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookitem.isMatch(element)) {
			Hookitem node = createHookitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookparam.isMatch(element)) {
			Hookparam node = createHookparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookret.isMatch(element)) {
			Hookret node = createHookret();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Hookcode.isMatch(element)) {
			Hookcode node = createHookcode();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Datalist.isMatch(element)) {
			Datalist node = createDatalist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Dataitem.isMatch(element)) {
			Dataitem node = createDataitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Relatedkey.isMatch(element)) {
			Relatedkey node = createRelatedkey();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Forward.isMatch(element)) {
			Forward node = createForward();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Mapping.isMatch(element)) {
			Mapping node = createMapping();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Generaterule.isMatch(element)) {
			Generaterule node = createGeneraterule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Gmethod.isMatch(element)) {
			Gmethod node = createGmethod();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (GenerateProcessBean.isMatch(element)) {
			GenerateProcessBean node = createGenerateProcessBean();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Referencelist.isMatch(element)) {
			Referencelist node = createReferencelist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Referenceitem.isMatch(element)) {
			Referenceitem node = createReferenceitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (UserManagementExtension.isMatch(element)) {
			UserManagementExtension node = createUserManagementExtension();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Transaction.isMatch(element)) {
			Transaction node = createTransaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Jobschedule.isMatch(element)) {
			Jobschedule node = createJobschedule();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Cascade.isMatch(element)) {
			Cascade node = createCascade();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Menulinkaction.isMatch(element)) {
			Menulinkaction node = createMenulinkaction();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Presentation.isMatch(element)) {
			Presentation node = createPresentation();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// From here to the end the branches cover the display and layout types. The relative order
		// among them still decides precedence exactly as above.
		if (Layout.isMatch(element)) {
			Layout node = createLayout();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Panel.isMatch(element)) {
			Panel node = createPanel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymodel.isMatch(element)) {
			Displaymodel node = createDisplaymodel();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayitem.isMatch(element)) {
			Displayitem node = createDisplayitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaytext.isMatch(element)) {
			Displaytext node = createDisplaytext();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaychart.isMatch(element)) {
			Displaychart node = createDisplaychart();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayimage.isMatch(element)) {
			Displayimage node = createDisplayimage();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Fbutton.isMatch(element)) {
			Fbutton node = createFbutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Searchparamlist.isMatch(element)) {
			Searchparamlist node = createSearchparamlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Searchparam.isMatch(element)) {
			Searchparam node = createSearchparam();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayitemgroup.isMatch(element)) {
			Displayitemgroup node = createDisplayitemgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Movebutton.isMatch(element)) {
			Movebutton node = createMovebutton();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycount.isMatch(element)) {
			Displaycount node = createDisplaycount();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Resultcase.isMatch(element)) {
			Resultcase node = createResultcase();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaypageindex.isMatch(element)) {
			Displaypageindex node = createDisplaypageindex();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Block.isMatch(element)) {
			Block node = createBlock();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Linkgroup.isMatch(element)) {
			Linkgroup node = createLinkgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaypagesize.isMatch(element)) {
			Displaypagesize node = createDisplaypagesize();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayflowselector.isMatch(element)) {
			Displayflowselector node = createDisplayflowselector();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaytotalratio.isMatch(element)) {
			Displaytotalratio node = createDisplaytotalratio();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycondition.isMatch(element)) {
			Displaycondition node = createDisplaycondition();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayreportlist.isMatch(element)) {
			Displayreportlist node = createDisplayreportlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayreport.isMatch(element)) {
			Displayreport node = createDisplayreport();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaydownloadoutputmode.isMatch(element)) {
			Displaydownloadoutputmode node = createDisplaydownloadoutputmode();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaydownloadfileext.isMatch(element)) {
			Displaydownloadfileext node = createDisplaydownloadfileext();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayworkstate.isMatch(element)) {
			Displayworkstate node = createDisplayworkstate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaycalendar.isMatch(element)) {
			Displaycalendar node = createDisplaycalendar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaygraph.isMatch(element)) {
			Displaygraph node = createDisplaygraph();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Navigationbar.isMatch(element)) {
			Navigationbar node = createNavigationbar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Logon.isMatch(element)) {
			Logon node = createLogon();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymodelgroup.isMatch(element)) {
			Displaymodelgroup node = createDisplaymodelgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymap.isMatch(element)) {
			Displaymap node = createDisplaymap();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Panelgroup.isMatch(element)) {
			Panelgroup node = createPanelgroup();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Include.isMatch(element)) {
			Include node = createInclude();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Helplink.isMatch(element)) {
			Helplink node = createHelplink();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayscheduleview.isMatch(element)) {
			Displayscheduleview node = createDisplayscheduleview();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Column.isMatch(element)) {
			Column node = createColumn();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymenubar.isMatch(element)) {
			Displaymenubar node = createDisplaymenubar();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pagetitle.isMatch(element)) {
			Pagetitle node = createPagetitle();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displaymoveresult.isMatch(element)) {
			Displaymoveresult node = createDisplaymoveresult();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Errormsg.isMatch(element)) {
			Errormsg node = createErrormsg();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Htmlcontents.isMatch(element)) {
			Htmlcontents node = createHtmlcontents();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Pankuzu.isMatch(element)) {
			Pankuzu node = createPankuzu();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Displayuploadupdate.isMatch(element)) {
			Displayuploadupdate node = createDisplayuploadupdate();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Footprint.isMatch(element)) {
			Footprint node = createFootprint();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Csslist.isMatch(element)) {
			Csslist node = createCsslist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Css.isMatch(element)) {
			Css node = createCss();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Printlayout.isMatch(element)) {
			Printlayout node = createPrintlayout();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filterlist.isMatch(element)) {
			Filterlist node = createFilterlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Filteritem.isMatch(element)) {
			Filteritem node = createFilteritem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibitlist.isMatch(element)) {
			Inhibitlist node = createInhibitlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Inhibititem.isMatch(element)) {
			Inhibititem node = createInhibititem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Propertiesfile.isMatch(element)) {
			Propertiesfile node = createPropertiesfile();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PropertiesfileItem.isMatch(element)) {
			PropertiesfileItem node = createPropertiesfileItem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (PropertiesfileComment.isMatch(element)) {
			PropertiesfileComment node = createPropertiesfileComment();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Keyevent.isMatch(element)) {
			Keyevent node = createKeyevent();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		if (Wadgetlist.isMatch(element)) {
			Wadgetlist node = createWadgetlist();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Last branch before the null return. An element matched here has been tested against
		// every predicate above first, so types placed late pay the full chain of checks on each
		// call.
		if (Wadgetitem.isMatch(element)) {
			Wadgetitem node = createWadgetitem();
			node.rSetRContext(context);
			node.setup(element);
			return node;
		}
		// Reached only when no branch above accepted the element, so null here means the type is
		// unrecognised, not that setup failed. Failures surface as exceptions instead. Callers
		// must test for null before using the result. An element type with an isMatch but no
		// branch in this method also ends here.
		return null;
	}

}
