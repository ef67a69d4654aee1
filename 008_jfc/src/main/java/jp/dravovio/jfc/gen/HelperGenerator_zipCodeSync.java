/*
 * Generates the Java source text of one helper method, zipCodeSync_<name>, that keeps a zip-code
 * field and an address field of a model consistent. process(basetab) resolves the referenced model
 * and finds the address field named by the zip item's Zipcodeinfo. It then decides how the
 * generated code reads and writes those fields: as objects or plain strings, directly or through
 * an indexed child array. It emits either a one-line call to the framework's zipCodeSync or a full
 * body. The full body looks up addresses from a zip code, or zip codes from an address, through a
 * normalization-server proxy or an AddressResolver. Multiple candidates are stashed in p.appMap so
 * a later call can pick one by "$<id>".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance emits the method for the single model and zip item given to its constructor;
 * process can be called repeatedly and always rebuilds the text from scratch.
 */
public class HelperGenerator_zipCodeSync extends HelperGeneratorBaseTask {

  /**
   * Only consulted to decide whether the anorm normalization server is configured and which proxy
   * class the generated code declares.
   */
  protected Project project;

  /**
   * The zip-code item whose name, class and Zipcodeinfo content drive every name in the generated
   * method.
   */
  protected Modelitem zipitem;

  protected Logger logger = LogManager.getLogger(HelperGenerator_zipCodeSync.class.getName());

  /**
   * model and rman are inherited fields; rman supplies the localized log message and the comment
   * texts written into the generated source.
   */
  public HelperGenerator_zipCodeSync(Project _project, Model _model, Modelitem _zipitem) {
    project = _project;
    model = _model;
    zipitem = _zipitem;
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  @Override
  public String process() {
    // An empty basetab only affects the indentation of the single delegating call line; the full
    // body uses fixed indentation.
    return this.process("");
  }

  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    IRNode node = model.getIdrefAsIRNode();
    // When idref does not resolve to a Model, an error naming the model id and idref is logged and
    // an empty string is returned, so no method is generated.
    if (node == null || !(node instanceof Model)) {
      Object[] o = {model.getId(), model.getIdref()};
      logger.error(rman.getValue("value.null.rmodel", o));
      return sb.toString();
    }
    Model rmodel = (Model) node;
    String zipname = zipitem.getName();
    String addrname = "";
    // The first Zipcodeinfo among the item's content wins; with none, addrname stays "" and the
    // method later gets an empty body.
    IModelitemChoice[] imic = zipitem.getContent();
    Zipcodeinfo zinfo = null;
    if (imic != null) {
      for (int i = 0; i < imic.length; i++) {
        if (imic[i] instanceof Zipcodeinfo) {
          zinfo = (Zipcodeinfo) imic[i];
          break;
        }
      }
    }
    if (zinfo != null) {
      addrname = zinfo.getAddressfield();
    }
    boolean isAnormFlag = false;
    // The presentation model holds the address as an object of its item's class (getContent,
    // setContent), with the anorm option or without. Without an address item the flag stays false.
    Modelitem addr_mitem = AppSchemaUtil.getModelitem(addrname, model);
    if (addr_mitem != null)
      isAnormFlag = true;
    Modelitem zip_mitem = AppSchemaUtil.getModelitem(zipname, model);
    if (zip_mitem == null) return "";
    // A ref-type relation on the referenced model's zip item also makes the generated code treat
    // the address as an object, even when the first check found no address item.
    Modelitem zip_sitem = AppSchemaUtil.getModelitem(zipname, rmodel);
    Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(zip_sitem);
    if (_rrelation != null)
      isAnormFlag = true;
    boolean hasChildFlag = false;
    String zipname_p = null;
    String zipname_c = null;
    // A slash after the first character marks a child path, e.g. "items/zip" gives zipname_p
    // "items", zipname_c "zip" and _name "items_zip"; only the first slash splits.
    if (zipname.indexOf("/") > 0) {
      hasChildFlag = true;
      // For a "condition" model the name is still split, but no index parameter or [index] access
      // is generated and _name falls back to the child part alone.
      if ("condition".equals(rmodel.getType()))
        hasChildFlag = false;
      zipname_p = zipname.substring(0, zipname.indexOf("/"));
      zipname_c = zipname.substring(zipname.indexOf("/")+1);
      zipname = zipname_c;
    }
    String _name = (hasChildFlag) ? zipname_p + "_" + zipname_c : zipname;
    String addrname_p = null;
    String addrname_c = null;
    // The address name is split independently of the zip name; its parent part is used for [index]
    // access only when hasChildFlag is set.
    if (addrname.indexOf("/") > 0) {
      addrname_p = addrname.substring(0, addrname.indexOf("/"));
      addrname_c = addrname.substring(addrname.indexOf("/")+1);
      addrname = addrname_c;
    }
    String cls_zipname = AppSchemaUtil.getModelitemClassname(zip_mitem);
    // cls_zipname0 is the candidate-list element class, the zip item class plus the converted
    // "_jshzipcode" suffix; setter_zipname0 writes an array of it back onto the model.
    String cls_zipname0 = cls_zipname + SourceGenerator.convClassname4Relax("_jshzipcode");
    String getterf_zipname = ".get" + SourceGenerator.capFirst(zipname) + "()";
    String setter_zipname = ".set" + SourceGenerator.capFirst(zipname) + "(";
    String setter_zipname0 = ".set" + SourceGenerator.capFirst(zipname) +
        SourceGenerator.convClassname4Relax("_jshzipcode") + "(";
    String getterf_addrname = ".get" + SourceGenerator.capFirst(addrname) + "()";
    String setter_addrname = ".set" + SourceGenerator.capFirst(addrname) + "(";
    String addr_classname = AppSchemaUtil.getModelitemClassname(addr_mitem);
    // Name of the local variable that holds the address object in the generated code when
    // isAnormFlag is set.
    String addr_instancename = "_" + addrname;
    // A configured anorm type switches the generated lookups from AddressResolver to the
    // normalization-server proxy, and also disables framework delegation below.
    boolean useAnormManager = (AnormManagerGenerator.getAnormType(project) != null);
    String proxyClassname = AnormManagerGenerator.getAnormServerProxyClassnameWithPackage(project);
    // Parameter descriptions for the generated method's comment header, in signature order: the
    // model argument, the optional index, then the ActionParameter.
    String[] msg_param = new String[(hasChildFlag) ? 3 : 2];
    msg_param[0] = id + " " + classname;
    if (hasChildFlag) {
      msg_param[1] = "index";
      msg_param[2] = "p ActionParameter";
    } else {
      msg_param[1] = "p ActionParameter";
    }
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.zipcode"), msg_param, null));
    sb.append("    ").append("public void");
    sb.append(" zipCodeSync_").append(_name);
    sb.append("(").append(CR);
    sb.append("        ").append(classname).append(" ").append(id).append(", ");
    if (hasChildFlag) {
      sb.append("int index, ");
    }
    sb.append(CR);
    sb.append("        ").append("ActionParameter p)").append(CR);
    sb.append("    ").append("{").append(CR);
    // Delegate to the framework's zipCodeSync when enabled for this model
    if (CompatibilityManager.getInstance().getBooleanValue(
            HelperGenerator_zipCodeSync.class.getName() + ".useframework." + model.getId()) &&
         !(useAnormManager) &&
          StringUtils.isNotBlank(addrname)) {
      // The framework call receives the zip field name and class, its _jshzipcode list name and
      // class, the address name and class, the address parent name and index for child paths, and
      // _name as the list key.
      sb.append(basetab + "        ");
      sb.append("zipCodeSync(");
      sb.append(id).append(", ");
      sb.append("\"").append(zipname).append("\", ");
      sb.append(cls_zipname).append(".class, ");
      sb.append("\"").append(zipname).append("_jshzipcode\", ");
      sb.append(cls_zipname).append(SourceGenerator.convClassname4Relax("_jshzipcode") + ".class, ");
      sb.append("\"").append(addrname).append("\", ");
      sb.append(addr_classname).append(".class, ");
      if (hasChildFlag) {
        sb.append("\"").append(addrname_p).append("\", ");
        sb.append("index, ");
      }
      sb.append("\"").append(_name).append("\", ");
      sb.append("p);").append(CR);
      sb.append("    ").append("}").append(CR).append(CR);
      return sb.toString();
    }
    // Without an address field there is nothing to sync, so the method is emitted with an empty
    // body.
    if (addrname == null || addrname.length() == 0) {
      sb.append("    ").append("}").append(CR).append(CR);
      return sb.toString();
    }
    // The zip item is read as an object whose getContent yields the text, reached through the
    // parent array at index for child paths.
    sb.append("        ").append(cls_zipname);
    sb.append(" _zipcode = ");
    sb.append(id);
    if (hasChildFlag) {
      sb.append(JavaSourceGenerator.getterFullMethod(zipname_p));
      sb.append("[index]");
    }
    sb.append(getterf_zipname);
    sb.append(";").append(CR);
    sb.append("        ").append("String zipcode = _zipcode.getContent();").append(CR);
    // In the object case a missing address object is replaced by a new one with empty content, so
    // the later setContent calls on it have a target.
    if (isAnormFlag) {
      sb.append("        ").append(addr_classname);
      sb.append(" ").append(addr_instancename).append(" = ");
      sb.append(id);
      if (hasChildFlag) {
        sb.append(JavaSourceGenerator.getterFullMethod(addrname_p));
        sb.append("[index]");
      }
      sb.append(getterf_addrname);
      sb.append(";").append(CR);
      sb.append("        ").append("if (" + addr_instancename + " == null) {").append(CR);
      sb.append("            ").append(addr_instancename).append(" = new " + addr_classname + "();").append(CR);
      sb.append("            ").append(addr_instancename).append(".setContent(\"\");").append(CR);
      sb.append("        ").append("}").append(CR);
      sb.append("        ").append("String adrs = ").append(addr_instancename).append(".getContent();").append(CR);
    } else {
      sb.append("        ").append("String adrs = ").append(id).append(getterf_addrname).append(";").append(CR);
    }
    // The generated method returns early with a warning when no proxy is available, leaving both
    // fields untouched.
    if (useAnormManager) {
      sb.append("        ").append(proxyClassname).append(" __jfc_proxy = ").append(CR);
      sb.append("            ").append("NormalizeServerManager.getInstance(p);").append(CR);
      sb.append("        ").append("if (__jfc_proxy == null) {").append(CR);
      sb.append("            ").append("p.logger.warn(\"NormalizeServer is not found.\");").append(CR);
      sb.append("            ").append("return;").append(CR);
      sb.append("        ").append("}").append(CR);
      sb.append(CR);
    } else {
      sb.append("        ").append("jp.dravovio.util.address.AddressResolver _resolver =").append(CR);
      sb.append("            ").append("jp.dravovio.util.address.AddressResolver.getInstance();").append(CR);
    }
    // The generated body runs two exclusive directions: a non-empty zip code drives the address,
    // otherwise a non-empty address drives the zip code.
    sb.append("        ").append("if (zipcode != null && zipcode.length() > 0) {").append(CR);
    sb.append("            ").append("zipcode = StringUtil.removePreAndPostWhitespace(zipcode);").append(CR);
    sb.append("            ").append("// " + rman.getValue("helper.comment.zipcode.z2a")).append(CR);
    // A zip code of the form "$<n>" is a choice from the candidate list stored by an earlier call,
    // not a real code.
    sb.append("            ").append("if (zipcode.startsWith(\"$\")) {").append(CR);
    sb.append("                ").append("// " + rman.getValue("helper.comment.zipcode.determine")).append(CR);
    // The list is stored under _name + "list" by the multiple-candidate branches below, whose
    // setId(i) values are what "$<n>" is matched against.
    sb.append("                ").append(cls_zipname0).append("[] zlist = (").append(cls_zipname0).append("[])p.appMap.get(\"" + _name + "list\");").append(CR);
    sb.append("                ").append("if (zlist != null) {").append(CR);
    sb.append("                    ").append("int id = StringUtil.intValue(zipcode.substring(1));").append(CR);
    sb.append("                    ").append("for (int i=0; i<zlist.length; i++) {").append(CR);
    sb.append("                        ").append("if (id == zlist[i].getId()) {").append(CR);
    sb.append("                            ").append("String s = zlist[i].getContent();").append(CR);
    // List entries hold "<code> <address>" split at the first space; e.g. "1234567 X Y" gives
    // pcode "1234567" and adrs0 "X Y". The zip field is replaced by the bare code.
    sb.append("                            ").append("int ptr = s.indexOf(\" \");").append(CR);
    sb.append("                            ").append("if (ptr > 0 && ptr < s.length()) {").append(CR);
    sb.append("                                ").append("String pcode = s.substring(0, ptr);").append(CR);
    sb.append("                                ").append("String adrs0 = s.substring(ptr+1);").append(CR);
    sb.append("                                ").append("_zipcode.setContent(pcode);").append(CR);
    sb.append("                                ").append(id);
    if (hasChildFlag) {
      sb.append(JavaSourceGenerator.getterFullMethod(zipname_p));
      sb.append("[index]");
    }
    sb.append(setter_zipname);
    sb.append("_zipcode);").append(CR);
    sb.append("                                ").append("// " + rman.getValue("helper.comment.zipcode.setifchange")).append(CR);
    // The address is overwritten only when it does not already start with the looked-up text, so
    // an address the user extended past that prefix is kept.
    sb.append("                                ").append("if (adrs == null || !adrs.startsWith(adrs0)) {").append(CR);
    if (isAnormFlag) {
      sb.append("                                    ").append(addr_instancename).append(".setContent(adrs0);").append(CR);
      sb.append("                                    ").append(id);
      if (hasChildFlag) {
        sb.append(JavaSourceGenerator.getterFullMethod(addrname_p));
        sb.append("[index]");
      }
      sb.append(setter_addrname).append(addr_instancename);
      sb.append(");").append(CR);
    } else {
      sb.append("                                    ").append(id);
      if (hasChildFlag) {
        sb.append(JavaSourceGenerator.getterFullMethod(addrname_p));
        sb.append("[index]");
      }
      sb.append(setter_addrname).append("adrs0);").append(CR);
    }
    sb.append("                                ").append("}").append(CR);
    sb.append("                            ").append("}").append(CR);
    sb.append("                            ").append("break;").append(CR);
    sb.append("                        ").append("}").append(CR);
    sb.append("                    ").append("}").append(CR);
    sb.append("                ").append("}").append(CR);
    sb.append("            ").append("} else {").append(CR);
    sb.append("                ").append("// " + rman.getValue("helper.comment.zipcode.z2a")).append(CR);
    // _adrs ends up null, one joined address, or several candidates; the branch after the lookup
    // handles each case.
    sb.append("                ").append("String[] _adrs = null;").append(CR);
    if (useAnormManager) {
      sb.append("                ").append("try {").append(CR);
      // A 7-character code returns four parts that are concatenated into one address; any other
      // length uses getAddress4ZipSync, which may return several candidates.
      sb.append("                    ").append("if (zipcode.length() == 7) {").append(CR);
      sb.append("                        ").append("_adrs = __jfc_proxy.getAddress(zipcode);").append(CR);
      sb.append("                        ").append("if (_adrs != null && _adrs.length == 4) {").append(CR);
      sb.append("                            ").append("String tmp = _adrs[0] + _adrs[1] + _adrs[2] + _adrs[3];").append(CR);
      sb.append("                            ").append("_adrs = new String[1];").append(CR);
      sb.append("                            ").append("_adrs[0] = tmp;").append(CR);
      sb.append("                        ").append("}").append(CR);
      sb.append("                    ").append("} else {").append(CR);
      sb.append("                        ").append("_adrs = __jfc_proxy.getAddress4ZipSync(zipcode);").append(CR);
      sb.append("                    ").append("}").append(CR);
      // Lookup failures become a Jfcerror with code "error.anorm" in p.errors; _adrs keeps
      // whatever was assigned before the exception and the method continues.
      sb.append("                ").append("} catch (Exception e) {").append(CR);
      sb.append("                    ").append("jp.dravovio.jfc.error.Jfcerror _jfcerror = new Jfcerror();").append(CR);
      sb.append("                    ").append("_jfcerror.setContent(e.getMessage());").append(CR);
      sb.append("                    ").append("_jfcerror.setCode(\"error.anorm\");").append(CR);
      sb.append("                    ").append("p.errors.addJfcerror(_jfcerror);").append(CR);
      sb.append("                ").append("}").append(CR);
    } else {
      // For a 7-character code only the resolver's first result is kept; other lengths pass the
      // full result array on, which may produce a candidate list.
      sb.append("                ").append("if (zipcode.length() == 7) {").append(CR);
      sb.append("                    ").append("String[] _ss = _resolver.findAddressByZipcode(zipcode);").append(CR);
      sb.append("                    ").append("if (_ss != null && _ss.length > 0) {").append(CR);
      sb.append("                        ").append("_adrs = new String[1];").append(CR);
      sb.append("                        ").append("_adrs[0] = _ss[0];").append(CR);
      sb.append("                    ").append("}").append(CR);
      sb.append("                ").append("} else {").append(CR);
      sb.append("                    ").append("_adrs = _resolver.findAddressByZipcode(zipcode);").append(CR);
      sb.append("                ").append("}").append(CR);
    }
    // One result updates the address directly; several results are offered as a list instead of
    // being applied.
    sb.append("                ").append("if (_adrs != null && _adrs.length > 0) {").append(CR);
    sb.append("                    ").append("if (_adrs.length == 1) {").append(CR);
    sb.append("                        ").append("if (adrs == null || !adrs.startsWith(_adrs[0])) {").append(CR);
    if (isAnormFlag) {
      sb.append("                            ").append(addr_instancename).append(".setContent(_adrs[0]);").append(CR);
      sb.append("                            ").append(id);
      if (hasChildFlag) {
        sb.append(JavaSourceGenerator.getterFullMethod(addrname_p));
        sb.append("[index]");
      }
      sb.append(setter_addrname).append(addr_instancename);
      sb.append(");").append(CR);
    } else {
      sb.append("                            ").append(id);
      if (hasChildFlag) {
        sb.append(JavaSourceGenerator.getterFullMethod(addrname_p));
        sb.append("[index]");
      }
      sb.append(setter_addrname).append("_adrs[0]);").append(CR);
    }
    sb.append("                        ").append("}").append(CR);
    sb.append("                    ").append("} else {").append(CR);
    // Each candidate gets its array index as id, so the "$<n>" branch of a later call can find it;
    // the array is set on the model for display and kept in appMap.
    sb.append("                        ").append(cls_zipname0).append("[] z0 = new ").append(cls_zipname0).append("[_adrs.length];").append(CR);
    sb.append("                        ").append("for (int i=0; i<z0.length; i++) {").append(CR);
    sb.append("                            ").append("z0[i] = new ").append(cls_zipname0).append("();").append(CR);
    sb.append("                            ").append("z0[i].setId(i);").append(CR);
    sb.append("                            ").append("z0[i].setContent(_adrs[i]);").append(CR);
    sb.append("                        ").append("}").append(CR);
    sb.append("                        ").append(id);
    if (hasChildFlag) {
      sb.append(JavaSourceGenerator.getterFullMethod(zipname_p));
      sb.append("[index]");
    }
    sb.append(setter_zipname0).append("z0);").append(CR);
    sb.append("                        ").append("// " + rman.getValue("helper.comment.zipcode.tmpstore")).append(CR);
    sb.append("                        ").append("p.appMap.put(\"").append(_name + "list").append("\", z0);").append(CR);
    sb.append("                    ").append("}").append(CR);
    sb.append("                ").append("}").append(CR);
    sb.append("            ").append("}").append(CR);
    // The reverse lookup only runs when the zip code is empty and an address is present.
    sb.append("        ").append("} else if (adrs != null && adrs.length() > 0) {").append(CR);
    sb.append("            ").append("// " + rman.getValue("helper.comment.zipcode.a2z")).append(CR);
    sb.append("            ").append("String[] _zip = null;").append(CR);
    if (useAnormManager) {
      sb.append("            ").append("try {").append(CR);
      // The single result string is built as ss[2]+ss[3]+ss[4], a space, then ss[1]; the split
      // below takes the text after the space as the zip content.
      sb.append("                ").append("String[] ss = __jfc_proxy.getResultByString(adrs);").append(CR);
      sb.append("                ").append("if (ss != null) {").append(CR);
      sb.append("                    ").append("_zip = new String[1];").append(CR);
      sb.append("                    ").append("_zip[0] = ss[2] + ss[3] + ss[4] + \" \" + ss[1];").append(CR);
      sb.append("                ").append("}").append(CR);
      sb.append("            ").append("} catch (Exception e) {").append(CR);
      sb.append("                ").append("jp.dravovio.jfc.error.Jfcerror _jfcerror = new Jfcerror();").append(CR);
      sb.append("                ").append("_jfcerror.setContent(e.getMessage());").append(CR);
      sb.append("                ").append("_jfcerror.setCode(\"error.anorm\");").append(CR);
      sb.append("                ").append("p.errors.addJfcerror(_jfcerror);").append(CR);
      sb.append("            ").append("}").append(CR);
    } else {
      sb.append("            ").append("String[] _ss = null;//_resolver.findZipcodeByAddress(adrs);").append(CR);
      sb.append("            ").append("if (_ss != null) {").append(CR);
      sb.append("                ").append("_zip = new String[1];").append(CR);
      sb.append("                ").append("_zip[0] = _ss[0];").append(CR);
      sb.append("            ").append("}").append(CR);
    }
    // Results here are "<address> <code>", the reverse of the list layout used by the "$" branch.
    sb.append("            ").append("if (_zip != null && _zip.length > 0) {").append(CR);
    sb.append("                ").append("int ptr = 0;").append(CR);
    sb.append("                ").append("String s = null;").append(CR);
    sb.append("                ").append("if (_zip.length == 1) {").append(CR);
    sb.append("                    ").append("s = _zip[0];").append(CR);
    sb.append("                    ").append("ptr = s.indexOf(\" \");").append(CR);
    // ptr > 0 rejects a missing space or an empty leading part; in that case the zip field is left
    // as it was.
    sb.append("                    ").append("if (ptr > 0 && ptr < s.length()) {").append(CR);
    sb.append("                        ").append("String adrs0 = s.substring(0, ptr);").append(CR);
    sb.append("                        ").append("String pcode = s.substring(ptr+1);").append(CR);
    sb.append("                        ").append("_zipcode.setContent(pcode);").append(CR);
    sb.append("                        ").append(id);
    if (hasChildFlag) {
      sb.append(JavaSourceGenerator.getterFullMethod(zipname_p));
      sb.append("[index]");
    }
    sb.append(setter_zipname);
    sb.append("_zipcode);").append(CR);
    sb.append("                    ").append("}").append(CR);
    sb.append("                ").append("} else {").append(CR);
    sb.append("                    ").append(cls_zipname0).append("[] z0 = new ").append(cls_zipname0).append("[_zip.length];").append(CR);
    sb.append("                    ").append("for (int i=0; i<z0.length; i++) {").append(CR);
    sb.append("                        ").append("z0[i] = new ").append(cls_zipname0).append("();").append(CR);
    sb.append("                        ").append("z0[i].setId(i);").append(CR);
    sb.append("                        ").append("s = _zip[i];").append(CR);
    sb.append("                        ").append("ptr = s.indexOf(\" \");").append(CR);
    sb.append("                        ").append("if (ptr > 0 && ptr < s.length()) {").append(CR);
    sb.append("                            ").append("String adrs0 = s.substring(0, ptr);").append(CR);
    sb.append("                            ").append("String pcode = s.substring(ptr+1);").append(CR);
    // Swapping the two parts stores entries as "<code> <address>", the layout the "$" branch
    // splits, so a later "$<n>" choice sets the right code and address.
    sb.append("                            ").append("z0[i].setContent(pcode + \" \" + adrs0);").append(CR);
    sb.append("                        ").append("}").append(CR);
    sb.append("                    ").append("}").append(CR);
    sb.append("                    ").append(id);
    if (hasChildFlag) {
      sb.append(JavaSourceGenerator.getterFullMethod(zipname_p));
      sb.append("[index]");
    }
    sb.append(setter_zipname0).append("z0);").append(CR);
    sb.append("                    ").append("// " + rman.getValue("helper.comment.zipcode.tmpstore")).append(CR);
    // The same appMap key as the forward lookup is used, so whichever direction ran last supplies
    // the list that a "$<n>" choice reads.
    sb.append("                    ").append("p.appMap.put(\"").append(_name + "list").append("\", z0);").append(CR);
    sb.append("                ").append("}").append(CR);
    sb.append("            ").append("}").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    // The returned text ends with a blank line so consecutively generated helper methods stay
    // separated.
    return sb.toString();
  }
}
