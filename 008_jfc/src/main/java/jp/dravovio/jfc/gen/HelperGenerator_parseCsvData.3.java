package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Generates the CSV upload parsing method of a helper class from the app schema models.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

  protected Project project;
  private Map<String, String> labels;

  /**
   * Builds the Java source of one parseCsvData method, for the service model or for one of its
   * container items when containermitem is not null. Any helper code gathered in sb2 follows the
   * method. The presentation model is read from model and column labels from labels; items without
   * a label get no code.
   */
  public String generateParseCsvData(
      String basetab, Model smodel, Modelitem containermitem) {

    StringBuilder sb = new StringBuilder();

    /* 変数宣言 */
    String pmodel_id;               /* プレゼンテーションモデルID */
    String pmodel_classname;        /* プレゼンテーションモデルクラス名 */
    String smodel_id;               /* サービスモデルID */
    String smodel_classname;        /* サービスモデルクラス名 */

    /* setup */
    String _pmodel_id = model.getId();
    String _pmodel_classname = AppSchemaUtil.getClassname(model);
    String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
    String _smodel_id = smodel.getId();
    String _smodel_classname = AppSchemaUtil.getClassname(smodel);
    // The top level uses the models as given. For a container item the generated method works on
    // the container's own classes, named from its item name, with the presentation variable
    // prefixed p_.
    if (containermitem == null) {
      pmodel_id = _pmodel_id;
      pmodel_classname = _pmodel_classname;
      smodel_id = _smodel_id;
      smodel_classname = _smodel_classname;

      /* header */
      generateParseCsvData_header(sb, pmodel_id, pmodel_classname, smodel_id, smodel_classname);

    } else {
      String containername = containermitem.getName();
      smodel_id = containername;
      // Container classes are the model package followed by the item's class name.
      smodel_classname = AppSchemaUtil.getPackagename(smodel, project) + AppSchemaUtil.getModelitemClassname(containermitem);
      pmodel_id = "p_" + containername;
      pmodel_classname = pmodel_packagename + AppSchemaUtil.getModelitemClassname(containermitem);

      /* containerheader */
      generateParseCsvData_containerheader(sb, _pmodel_id, _pmodel_classname, _smodel_id, _smodel_classname, pmodel_id, pmodel_classname, smodel_id, smodel_classname, containername);
      containername = containername + "/";
    }
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    IModelChoice[] smitems = smodel.getContent();
    // A service model without items yields a method body that just returns false; nothing else is
    // emitted.
    if (smitems == null || smitems.length == 0) {
      /* 項目が無い場合 */
      sb.append("        ");
      sb.append("return false;");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      return sb.toString();
    }

    IModelChoice[] pmitems = model.getContent();

    sb.append("        ");
    sb.append("Set<String> _headerSet = new HashSet<String>(Arrays.asList(_header));");
    sb.append(CR);
    sb.append("        ");
    sb.append("boolean _isReparse = false;");
    sb.append(CR);
    sb.append("        ");
    // _len is clamped to the data length so a short row never indexes past _data.
    sb.append("int _len = _header.length;");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (_len > _data.length) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("_len = _data.length;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    // cwa is grown to _len keeping its existing entries, so cwa[i] in the row loop stays in range.
    sb.append("        ");
    sb.append("if (cwa == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("cwa = new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_len];");
    sb.append(CR);
    sb.append("        ");
    sb.append("} else if (cwa.length < _len) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] cwa2 =");
    sb.append("new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[_len];");
    sb.append(CR);
    sb.append("            ");
    sb.append("System.arraycopy(cwa, 0, cwa2, 0, cwa.length);");
    sb.append(CR);
    sb.append("            ");
    sb.append("cwa = cwa2;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // Both flags are set only at the top level and only decide whether the section comment lines
    // are emitted; the dispatch loops run regardless.
    boolean processHasChild = false;
    boolean processMultiple = false;
    Modelitem pmitem, smitem;
    if (containermitem == null) {
      /* サービスモデルの項目分処理 */
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];

          String headers_map_variablename;
          String datas_map_variablename;
          String cwas_map_variablename;
          // hasChild is tested before multiple, so an item with both gets container maps only; the
          // dispatch loops after the row loop use the same precedence. TreeMap keeps the generated
          // maps ordered by their Integer key.
          if (smitem.getHasChild()) {

            /* 疑似モデルが持つ項目もcontainerの場合 */
            processHasChild = true;
            headers_map_variablename = smitem.getName() + "_headers_map";
            datas_map_variablename = smitem.getName() + "_datas_map";
            cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            sb.append("Map<Integer,List<String>> ");
            sb.append(headers_map_variablename + " = new HashMap<Integer,List<String>>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,List<String>> ");
            sb.append(datas_map_variablename + " = new TreeMap<Integer,List<String>>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>> ");
            sb.append(cwas_map_variablename + " = new TreeMap<Integer,List<DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>>();");
            sb.append(CR);
            sb.append(CR);

          } else if (smitem.getMultiple()) {
            processMultiple = true;
            datas_map_variablename = smitem.getName() + "_datas_map";
            cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            sb.append("SortedMap<Integer,String> ");
            sb.append(datas_map_variablename + " = new TreeMap<Integer,String>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("SortedMap<Integer,DbUploadUpdateRunnableMonitorFileProcessor.CellAttr> ");
            sb.append(cwas_map_variablename + " = new TreeMap<Integer,DbUploadUpdateRunnableMonitorFileProcessor.CellAttr>();");
            sb.append(CR);
          }
        }
      }
    }

    final String containerModelitemnameHeader;
    if (containermitem == null) {
      containerModelitemnameHeader = null;
    } else {
      containerModelitemnameHeader = containermitem.getName() + "/";
    }

    ArrayList<Modelitem> filenameModelitems = new ArrayList<>();
    // A null or empty footer turns off all filename handling.
    String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

    /* サービスモデルの項目分処理 1回目(BLOB) */
    for (int i = 0 ; i < smitems.length ; i++) {
      // First pass: declares the __file_ holders before the generated row loop, so code inside the
      // loop can assign them and the filename block after it can read them.
      if (smitems[i] instanceof Modelitem) {
        smitem = (Modelitem)smitems[i];
        /* 完全マッピングではない */
        if (smitem.getHasChild() || smitem.getMultiple()
            || (containermitem == null && smitem.getName().indexOf("/") >= 0)
            || (containermitem != null && !smitem.getName().startsWith(containerModelitemnameHeader))) {
          // At the top level only names without '/' qualify; inside a container only names
          // starting with the container name plus '/'.
          continue;
        }
        /* transientでrefではない */
        if (smitem.getTransient() && AppSchemaUtil.getRelationTypeIsRef(smitem) != null) {
          continue;
        }

        pmitem = this.getPresentationModelitem(pmitems, smitem.getName());
        if (pmitem == null || !AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
          /* プレゼンテーションモデルに存在しない、uploadUpdateではない */
          continue;
        }

        /* サーバ側ファイル名を保持しているモデルがある場合のみ有効。BLOBの場合のみやる */
        if (mitemFooter != null && mitemFooter.length() > 0) {
          // The companion item holding the server-side file name is the item name plus the footer,
          // e.g. item a with footer f looks up af. Without it no filename code is generated for
          // the item.
          Modelitem refsitem = AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter, smodel);
          if (refsitem != null) {
            sb.append("        ");
            sb.append("String __file_" + AppSchemaUtil.getChildPart(smitem.getName()) + " = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("String __file_" + AppSchemaUtil.getChildPart(smitem.getName()) + "_jfcattachment = null;");
            sb.append(CR);
            sb.append(CR);

            filenameModelitems.add(smitem);
          }
        }

      }
    }


    // The generated loop walks at most _len cells and skips blank headers and null cells; the
    // header is trimmed, the cell is not.
    sb.append("        ");
    sb.append("for (int i = 0 ; i < _len ; i++) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String _key = _header[i].trim();");
    sb.append(CR);
    sb.append("            ");
    sb.append("String _content = _data[i];");
    sb.append(CR);
    sb.append("            ");
    sb.append("DbUploadUpdateRunnableMonitorFileProcessor.CellAttr _cwa = cwa[i];");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (_key.length() == 0 || _content == null) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("continue;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // sb2 is appended after the generated method's closing brace, sb3 after the row loop but
    // inside the method.
    StringBuilder sb2 = new StringBuilder();
    StringBuilder sb3 = new StringBuilder();

    /* サービスモデルの項目分処理 2回目(BLOB以外) */
    for (int i = 0 ; i < smitems.length ; i++) {
      if (smitems[i] instanceof Modelitem) {
        smitem = (Modelitem)smitems[i];

        // Generated items are never read from the CSV.
        if (smitem.getGeneration()) {
          continue;
        }
        // At the top level, container and multiple items go to their own helpers and names with
        // '/' belong to containers; plain items fall through to process1.
        if (containermitem == null) {
          if (smitem.getHasChild()) {
            final String label = this.labels.get(smitem.getName());
            if (label == null) {
              /* 出力対象外 */
              continue;
            }
            this.process1_container(sb, smodel, smitem, label);
            continue;
          } else if (smitem.getName().indexOf("/") >= 0) {
            continue;
          }
          if (smitem.getMultiple()) {
            final String label = this.labels.get(smitem.getName());
            if (label == null) {
              /* 出力対象外 */
              continue;
            }
            this.process1_multiple(sb, smodel, smitem, label);
            continue;
          }
          /* BLOBは後で処理する */
        } else if (smitem.getHasChild() || !smitem.getName().startsWith(containerModelitemnameHeader) || smitem.getMultiple()) {
          // Inside a container only plain items whose names start with the container prefix are
          // processed.
          continue;
        }
        /* transientでrefではない */
        if (smitem.getTransient() && AppSchemaUtil.getRelationTypeIsRef(smitem) != null) {
          continue;
        }
        pmitem = this.getPresentationModelitem(pmitems, smitem.getName());
        if (pmitem == null || !AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
          /* プレゼンテーションモデルに存在しない、uploadUpdateではない */
          continue;
        }

        // An item with no label produces no parsing code, as in the two branches above.
        final String label = this.labels.get(smitem.getName());
        if (label == null) {
          /* 出力対象外 */
          continue;
        }
        this.process1(sb, sb2, sb3, smodel, smitem, pmitem, label,
            pmodel_packagename,
            smodel_id,
            pmodel_id,
            smodel_classname,
            pmodel_classname,
            containermitem);
      }
    }
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);


    // The sb3 block and its comment line appear only when something was written to it.
    if (sb3.length() > 0) {
      sb.append("        ");
      sb.append("// " + rman.getValue(
          "helper.comment.parseCsvData.generateParseCsvData.1"));
      sb.append(CR);
      sb.append(sb3);
    }

    // Container and multiple dispatch exists only at the top level; in container mode these
    // sections are not emitted.
    if (containermitem == null) {
      if (processHasChild) {
        /* container項目がある場合の処理*/
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue(
            "helper.comment.parseCsvData.generateParseCsvData.2"));
        sb.append(CR);
      }
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];
          if (smitem.getHasChild()) {

            // These names must match the declarations emitted for hasChild items before the row
            // loop, or the generated source will not compile.
            String headers_map_variablename = smitem.getName() + "_headers_map";
            String datas_map_variablename = smitem.getName() + "_datas_map";
            String cwas_map_variablename = smitem.getName() + "_cwas_map";
            sb.append("        ");
            sb.append("if (" + datas_map_variablename + ".size() > 0) {");
            sb.append(CR);
            sb.append("            ");
            // When _cnt is 0 the full container parser is called, otherwise the update-only
            // variant, which also receives src_ plus the service model id.
            sb.append("if (_cnt == 0) {");
            sb.append(CR);
            sb.append("                ");
            // The generated code uses | rather than || so the container helper still runs once
            // _isReparse is already true; with || every container after the first true result
            // would be skipped.
            sb.append("_isReparse = _isReparse | parseCsvData_");
            sb.append(smitem.getName());
            sb.append("(");
            sb.append(smodel_id);
            sb.append(", ");
            sb.append(pmodel_id);
            sb.append(", p, _manager, _targetSet, ");
            sb.append(headers_map_variablename + ", ");
            sb.append(datas_map_variablename + ", ");
            sb.append(cwas_map_variablename + ", ");
            sb.append("_attachmentFileMap);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_isReparse = _isReparse | parseCsvData_updateonly_");
            sb.append(smitem.getName());
            sb.append("(");
            sb.append(smodel_id);
            sb.append(", ");
            sb.append(pmodel_id);
            sb.append(", p, _manager, _targetSet, src_" + smodel_id + ", ");
            sb.append(headers_map_variablename + ", ");
            sb.append(datas_map_variablename + ", ");
            sb.append(cwas_map_variablename + ", ");
            sb.append("_attachmentFileMap);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
          }
        }
      }


      if (processMultiple) {
        /* Multiple項目がある場合の処理*/
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue(
            "helper.comment.parseCsvData.generateParseCsvData.3"));
        sb.append(CR);
      }
      for (int i = 0 ; i < smitems.length ; i++) {
        if (smitems[i] instanceof Modelitem) {
          smitem = (Modelitem)smitems[i];

          if (smitem.getHasChild() || !smitem.getMultiple()) {
            continue;
          }

          String datas_map_variablename = smitem.getName() + "_datas_map";
          String cwas_map_variablename = smitem.getName() + "_cwas_map";
          sb.append("        ");
          // Multiple items are parsed only when _cnt is 0, and their result is not folded into
          // _isReparse, unlike containers, which also have an update-only path.
          sb.append("if (" + datas_map_variablename + ".size() > 0 && _cnt == 0) {");
          sb.append(CR);
          sb.append("            ");
          sb.append("parseCsvData_");
          sb.append(smitem.getName());
          sb.append("(");
          sb.append(smodel_id);
          sb.append(", ");
          sb.append(pmodel_id);
          sb.append(", p, _manager, ");
          sb.append(datas_map_variablename + ", ");
          sb.append(cwas_map_variablename + ", _attachmentFileMap);");
          sb.append(CR);
          sb.append("        ");
          sb.append("}");
          sb.append(CR);
        }
      }
    }

    // Filename handling comes after the row loop so it sees every __file_ value set from the row.
    if (filenameModelitems.size() > 0) {
      sb.append(CR);
      sb.append("        ");
      sb.append("// " + rman.getValue(
          "helper.comment.parseCsvData.generateParseCsvData.4"));
      sb.append(CR);

      for (Modelitem imitem: filenameModelitems) {
        String varname_filename = "__file_" + AppSchemaUtil.getChildPart(imitem.getName());
        String varname_filename_jfcattachment = "__file_" + AppSchemaUtil.getChildPart(imitem.getName()) + "_jfcattachment";

        pmitem = this.getPresentationModelitem(pmitems, imitem.getName());

        String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);
        String _src_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
        String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());

        Modelitem smitem_jshfilename = AppSchemaUtil.getModelitem(imitem.getName() + mitemFooter, smodel);
        // The companion item must also exist in the presentation model, since its name is read
        // right away.
        pmitem = this.getPresentationModelitem(pmitems, smitem_jshfilename.getName());
        String pmitem_classname_jshfilename = AppSchemaUtil.getModelitemClassname(pmitem);
        String _src_instancename_jshfilename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
        String _instancename_jshfilename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());

        final String label = this.labels.get(imitem.getName());
        // The attachment column's header key is built from the item's label plus _jfcattachment.
        final String label_jfcattachment = label + "_jfcattachment";
        final String rkey_jfcattachment = JFCAppResourceGenerator.createHelperResourceKey(
            "csvHeader", smodel.getId(), imitem.getName() + "_jfcattachment", label_jfcattachment);
        sb.append("        ");
        // Generated branches: an attachment name takes precedence; otherwise a non-null file name
        // cell updates or clears the stored value; when both are null the item is left as is.
        sb.append("if (" + varname_filename_jfcattachment + " != null && " + varname_filename_jfcattachment + ".length() > 0) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("File _file = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (_attachmentFileMap != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_file = _attachmentFileMap.getAttachmentFile(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // An attachment name with no matching file adds an error for this row instead of throwing.
        sb.append("if (_file == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("Object[] o = {");
        sb.append(CR);
        sb.append("                    ");
        // Items inside a container get the parent label and [*]/ in front of the header label in
        // the error text.
        if (AppSchemaUtil.hasChildPart(imitem.getName())) {
          final String label_parent = this.labels.get(AppSchemaUtil.getParentPart(imitem.getName()));
          final String rkey_parent = JFCAppResourceGenerator.createHelperResourceKey(
              "csvHeader", smodel.getId(), AppSchemaUtil.getParentPart(imitem.getName()), label_parent);
          sb.append("JFCUtils.getRValue(\"" + rkey_parent + "\", p.locale)+\"[*]/\"+");
        }
        sb.append("JFCUtils.getRValue(\"" + rkey_jfcattachment + "\", p.locale),");
        sb.append(CR);
        sb.append("                    ");
        sb.append(varname_filename_jfcattachment);
        sb.append(CR);
        sb.append("                ");
        sb.append("};");
        sb.append(CR);
        sb.append("                ");
        sb.append(
            "jp.dravovio.jfc.error.Jfcerror _error = _manager.getJfcerror(\"error.input.nothing_attachmentfile_in_csv\", o, p.locale);");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_instancename);
        sb.append(";");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        // The item's content is the file name cell when it is non-empty, else the attachment name.
        sb.append("if (" + varname_filename + " != null && " + varname_filename + ".length() > 0) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append("                ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append(" ");
        sb.append(_instancename_jshfilename);
        sb.append(";");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename_jshfilename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename_jshfilename);
        sb.append(".setContent(_file.toString());");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("(");
        sb.append(_instancename_jshfilename);
        sb.append(");");
        sb.append(CR);
        sb.append("                ");
        // _file is non-null only when _attachmentFileMap is, so this call is reached only with a
        // map present.
        sb.append("_attachmentFileMap.addUseAttachment(" + varname_filename_jfcattachment + ");");
        sb.append(CR);
        sb.append(CR);
        // Only items for which isSetReparseTrue holds force a reparse; the same rule applies to
        // the clear and create paths.
        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("            ");
        sb.append("} ");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (" + varname_filename + " != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_src_instancename);
        sb.append(" = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("();");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname_jshfilename);
        sb.append(" ");
        sb.append(_src_instancename_jshfilename);
        sb.append(" = ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("();");
        sb.append(CR);
        sb.append("            ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" ");
        sb.append(_instancename);
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        // An empty cell clears both the item and its companion, but only if a value exists now; a
        // null cell skips this block.
        sb.append("if (" + varname_filename + ".length() == 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (" + _src_instancename + " != null) {");
        sb.append(CR);

        /* 消す */

        sb.append("                    ");
        sb.append(_instancename);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);
        sb.append("                    ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_jshfilename.getName())));
        sb.append("(");
        sb.append("null");
        sb.append(");");
        sb.append(CR);

        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                    ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else ");
        // A non-empty cell replaces the item only when it differs from the current content and the
        // companion already exists; the companion itself is left unchanged.
        sb.append("if ((" + _src_instancename + " == null || !" + varname_filename + ".equals(" + _src_instancename + ".getContent())) && ");
        sb.append(_src_instancename_jshfilename + " != null) {");
        sb.append(CR);
        sb.append(CR);

        /* 作る */

        sb.append("                ");
        sb.append(_instancename);
        sb.append(" = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append(_instancename);
        sb.append(".setContent(" + varname_filename + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append(pmodel_id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(imitem.getName())));
        sb.append("(");
        sb.append(_instancename);
        sb.append(");");
        sb.append(CR);

        if (this.isSetReparseTrue(imitem.getName())) {
          sb.append("                ");
          sb.append("_isReparse = true;");
          sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      }
    }

    // The generated method returns true when any step asked for a reparse.
    sb.append(CR);
    sb.append("        ");
    sb.append("return _isReparse;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // Helper code from sb2 follows the closing brace, so it lands outside the generated method.
    sb.append(sb2.toString());

    /* 戻り値 */
    return sb.toString();
  }

}
