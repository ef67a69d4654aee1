package jp.dravovio.jfc.gen.appschema;

/**
 * Base for appschema factories. Each reader-taking create method first builds a fresh object
 * through its overload that takes only the RContext, then has that object fill itself from the XML
 * parsed out of the reader. Every method makes the same parsing call with the same handler,
 * resolver and 0 argument, so a change to how documents are read belongs in all of them at once.
 */
public abstract class AbstractAppschemaFactory implements IAppschemaFactory {

// ------------------------------------------------------------
// instance fields
// ------------------------------------------------------------
 protected org.xml.sax.ErrorHandler errorHandler;
 /**
  * Passed next to errorHandler on every parse. It is likewise never set in this class and starts
  * as null.
  */
 protected org.xml.sax.EntityResolver  entityResolver;



/**
 * Builds an RdbSetting from XML text. The object exists before any parsing, so if reading or
 * parsing fails, the IOException, SAXException or ParserConfigurationException escapes unchanged.
 * The new object is then dropped, and callers never receive one that skipped setup.
 */
@Override
public RdbSetting createRdbSetting(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
// Only rContext is passed, so this resolves to the single-argument overload rather than to this
// method. Adding the reader to the call would make it recurse without end.
RdbSetting rdbSetting_ = createRdbSetting(rContext);
// Creation comes first, so a failure in the one-argument factory surfaces before the reader is
// handed to the parser. setup runs before the return, so the caller only ever gets a filled
// object.
rdbSetting_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return rdbSetting_;
}


/**
 * Same order and failure rules as createRdbSetting, for Rdbtypemap.
 */
@Override
public Rdbtypemap createRdbtypemap(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Rdbtypemap rdbtypemap_ = createRdbtypemap(rContext);
rdbtypemap_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return rdbtypemap_;
}

/**
 * Same steps as createRdbSetting; a parse error means no MessageQueue is returned.
 */
@Override
public MessageQueue createMessageQueue(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
MessageQueue messageQueue_ = createMessageQueue(rContext);
messageQueue_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return messageQueue_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Param is returned.
 */
@Override
public Param createParam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Param param_ = createParam(rContext);
param_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return param_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Initloader.
 */
@Override
public Initloader createInitloader(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Initloader initloader_ = createInitloader(rContext);
initloader_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return initloader_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Redisdatabase.
 */
@Override
public Redisdatabase createRedisdatabase(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Redisdatabase redisdatabase_ = createRedisdatabase(rContext);
redisdatabase_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return redisdatabase_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Anormlib.
 */
@Override
public Anormlib createAnormlib(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Anormlib anormlib_ = createAnormlib(rContext);
anormlib_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return anormlib_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Cluster is returned.
 */
@Override
public Cluster createCluster(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Cluster cluster_ = createCluster(rContext);
cluster_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return cluster_;
}

/**
 * Same steps as createRdbSetting; a parse error means no ClusterMachine is returned.
 */
@Override
public ClusterMachine createClusterMachine(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ClusterMachine clusterMachine_ = createClusterMachine(rContext);
clusterMachine_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return clusterMachine_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Baseaction.
 */
@Override
public Baseaction createBaseaction(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Baseaction baseaction_ = createBaseaction(rContext);
baseaction_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return baseaction_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Cacheinfo.
 */
@Override
public Cacheinfo createCacheinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Cacheinfo cacheinfo_ = createCacheinfo(rContext);
cacheinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return cacheinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Replication.
 */
@Override
public Replication createReplication(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Replication replication_ = createReplication(rContext);
replication_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return replication_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Activemq.
 */
@Override
public Activemq createActivemq(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Activemq activemq_ = createActivemq(rContext);
activemq_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return activemq_;
}

/**
 * Same create-then-setup order as createRdbSetting, for AwsConnectInfo.
 */
@Override
public AwsConnectInfo createAwsConnectInfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
AwsConnectInfo awsConnectInfo_ = createAwsConnectInfo(rContext);
awsConnectInfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return awsConnectInfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Filestore.
 */
@Override
public Filestore createFilestore(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Filestore filestore_ = createFilestore(rContext);
filestore_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return filestore_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ConnectionInterface.
 */
@Override
public ConnectionInterface createConnectionInterface(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ConnectionInterface connectionInterface_ = createConnectionInterface(rContext);
connectionInterface_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return connectionInterface_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ConnectionInterfaceParam.
 */
@Override
public ConnectionInterfaceParam createConnectionInterfaceParam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ConnectionInterfaceParam connectionInterfaceParam_ = createConnectionInterfaceParam(rContext);
connectionInterfaceParam_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return connectionInterfaceParam_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Defaultlogon.
 */
@Override
public Defaultlogon createDefaultlogon(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Defaultlogon defaultlogon_ = createDefaultlogon(rContext);
defaultlogon_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return defaultlogon_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Dblockmanager.
 */
@Override
public Dblockmanager createDblockmanager(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Dblockmanager dblockmanager_ = createDblockmanager(rContext);
dblockmanager_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return dblockmanager_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Script.
 */
@Override
public Script createScript(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Script script_ = createScript(rContext);
script_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return script_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Subdatabase.
 */
@Override
public Subdatabase createSubdatabase(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Subdatabase subdatabase_ = createSubdatabase(rContext);
subdatabase_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return subdatabase_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Init.
 */
@Override
public Init createInit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Init init_ = createInit(rContext);
init_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return init_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Buildtasklist.
 */
@Override
public Buildtasklist createBuildtasklist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Buildtasklist buildtasklist_ = createBuildtasklist(rContext);
buildtasklist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return buildtasklist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Buildtask.
 */
@Override
public Buildtask createBuildtask(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Buildtask buildtask_ = createBuildtask(rContext);
buildtask_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return buildtask_;
}

/**
 * Same create-then-setup order as createRdbSetting, for ApplicationContextConfig.
 */
@Override
public ApplicationContextConfig createApplicationContextConfig(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
ApplicationContextConfig applicationContextConfig_ = createApplicationContextConfig(rContext);
applicationContextConfig_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return applicationContextConfig_;
}

/**
 * Same create-then-setup order as createRdbSetting; a parse error means no Security is returned.
 */
@Override
public Security createSecurity(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Security security_ = createSecurity(rContext);
security_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return security_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Logonuserinfo.
 */
@Override
public Logonuserinfo createLogonuserinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Logonuserinfo logonuserinfo_ = createLogonuserinfo(rContext);
logonuserinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return logonuserinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Openapi.
 */
@Override
public Openapi createOpenapi(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Openapi openapi_ = createOpenapi(rContext);
openapi_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return openapi_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Manifestlist.
 */
@Override
public Manifestlist createManifestlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Manifestlist manifestlist_ = createManifestlist(rContext);
manifestlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return manifestlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Manifest.
 */
@Override
public Manifest createManifest(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Manifest manifest_ = createManifest(rContext);
manifest_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return manifest_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Propertyfile.
 */
@Override
public Propertyfile createPropertyfile(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Propertyfile propertyfile_ = createPropertyfile(rContext);
propertyfile_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return propertyfile_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jarfilelist.
 */
@Override
public Jarfilelist createJarfilelist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jarfilelist jarfilelist_ = createJarfilelist(rContext);
jarfilelist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jarfilelist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jarfile.
 */
@Override
public Jarfile createJarfile(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jarfile jarfile_ = createJarfile(rContext);
jarfile_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jarfile_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Javascriptlist.
 */
@Override
public Javascriptlist createJavascriptlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Javascriptlist javascriptlist_ = createJavascriptlist(rContext);
javascriptlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return javascriptlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Javascript.
 */
@Override
public Javascript createJavascript(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Javascript javascript_ = createJavascript(rContext);
javascript_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return javascript_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Acl is returned.
 */
@Override
public Acl createAcl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Acl acl_ = createAcl(rContext);
acl_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return acl_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Principal is returned.
 */
@Override
public Principal createPrincipal(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Principal principal_ = createPrincipal(rContext);
principal_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return principal_;
}

/**
 * Same steps as createRdbSetting; a parse error means no Permission is returned.
 */
@Override
public Permission createPermission(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Permission permission_ = createPermission(rContext);
permission_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return permission_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Category.
 */
@Override
public Category createCategory(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Category category_ = createCategory(rContext);
category_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return category_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Menubar.
 */
@Override
public Menubar createMenubar(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Menubar menubar_ = createMenubar(rContext);
menubar_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return menubar_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Menu.
 */
@Override
public Menu createMenu(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Menu menu_ = createMenu(rContext);
menu_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return menu_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcdomains.
 */
@Override
public Jfcdomains createJfcdomains(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcdomains jfcdomains_ = createJfcdomains(rContext);
jfcdomains_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcdomains_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcdomain.
 */
@Override
public Jfcdomain createJfcdomain(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcdomain jfcdomain_ = createJfcdomain(rContext);
jfcdomain_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcdomain_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcmodels.
 */
@Override
public Jfcmodels createJfcmodels(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcmodels jfcmodels_ = createJfcmodels(rContext);
jfcmodels_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcmodels_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Jfcmodel.
 */
@Override
public Jfcmodel createJfcmodel(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Jfcmodel jfcmodel_ = createJfcmodel(rContext);
jfcmodel_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return jfcmodel_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Model.
 */
@Override
public Model createModel(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Model model_ = createModel(rContext);
model_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return model_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Modelitem.
 */
@Override
public Modelitem createModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Modelitem modelitem_ = createModelitem(rContext);
modelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return modelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Relation.
 */
@Override
public Relation createRelation(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Relation relation_ = createRelation(rContext);
relation_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return relation_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Restrictparamlist.
 */
@Override
public Restrictparamlist createRestrictparamlist(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Restrictparamlist restrictparamlist_ = createRestrictparamlist(rContext);
restrictparamlist_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return restrictparamlist_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Restrictparam.
 */
@Override
public Restrictparam createRestrictparam(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Restrictparam restrictparam_ = createRestrictparam(rContext);
restrictparam_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return restrictparam_;
}

/**
 * Same create-then-setup order as createRdbSetting, for CsvoutputParameterModelitem.
 */
@Override
public CsvoutputParameterModelitem createCsvoutputParameterModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
CsvoutputParameterModelitem csvoutputParameterModelitem_ = createCsvoutputParameterModelitem(rContext);
csvoutputParameterModelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return csvoutputParameterModelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Control.
 */
@Override
public Control createControl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Control control_ = createControl(rContext);
control_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return control_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Constraint.
 */
@Override
public Constraint createConstraint(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Constraint constraint_ = createConstraint(rContext);
constraint_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return constraint_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Notnull.
 */
@Override
public Notnull createNotnull(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Notnull notnull_ = createNotnull(rContext);
notnull_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return notnull_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Csvcontrol.
 */
@Override
public Csvcontrol createCsvcontrol(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Csvcontrol csvcontrol_ = createCsvcontrol(rContext);
csvcontrol_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return csvcontrol_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Chartype.
 */
@Override
public Chartype createChartype(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Chartype chartype_ = createChartype(rContext);
chartype_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return chartype_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Limit.
 */
@Override
public Limit createLimit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Limit limit_ = createLimit(rContext);
limit_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return limit_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Consistency.
 */
@Override
public Consistency createConsistency(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Consistency consistency_ = createConsistency(rContext);
consistency_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return consistency_;
}

/**
 * Same create-then-setup order as createRdbSetting, for HibernateParameterModelitem.
 */
@Override
public HibernateParameterModelitem createHibernateParameterModelitem(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
HibernateParameterModelitem hibernateParameterModelitem_ = createHibernateParameterModelitem(rContext);
hibernateParameterModelitem_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return hibernateParameterModelitem_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Autocalc.
 */
@Override
public Autocalc createAutocalc(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Autocalc autocalc_ = createAutocalc(rContext);
autocalc_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return autocalc_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Filesize.
 */
@Override
public Filesize createFilesize(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Filesize filesize_ = createFilesize(rContext);
filesize_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return filesize_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Notequal.
 */
@Override
public Notequal createNotequal(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Notequal notequal_ = createNotequal(rContext);
notequal_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return notequal_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Inhibit.
 */
@Override
public Inhibit createInhibit(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Inhibit inhibit_ = createInhibit(rContext);
inhibit_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return inhibit_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Zipcodeinfo.
 */
@Override
public Zipcodeinfo createZipcodeinfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Zipcodeinfo zipcodeinfo_ = createZipcodeinfo(rContext);
zipcodeinfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return zipcodeinfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Latlonginfo.
 */
@Override
public Latlonginfo createLatlonginfo(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Latlonginfo latlonginfo_ = createLatlonginfo(rContext);
latlonginfo_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return latlonginfo_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Range.
 */
@Override
public Range createRange(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Range range_ = createRange(rContext);
range_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return range_;
}

/**
 * Same create-then-setup order as createRdbSetting, for Checkurl.
 */
@Override
public Checkurl createCheckurl(java.io.Reader reader, RContext rContext)
 throws
  java.io.IOException
 , org.xml.sax.SAXException
 , javax.xml.parsers.ParserConfigurationException
{
Checkurl checkurl_ = createCheckurl(rContext);
checkurl_.setup(UJAXP.getDocument( reader, 0, errorHandler, entityResolver ));
return checkurl_;
}

}
