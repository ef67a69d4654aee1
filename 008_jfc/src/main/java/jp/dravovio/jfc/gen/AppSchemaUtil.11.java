package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
  private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());

  /**
   * When set, needsReload memoizes its result per model id in _needsReloadMap.
   */
  public static boolean useCacheProcess;

  private static Map<String, Boolean> _needsReloadMap;

  /**
   * The class name is trimmed by a fixed number of characters before the suffix is added. For a
   * list store model, two are dropped before "Lp". For an id ending "_c", one is dropped before
   * "Cp". For an id ending "_lsc", three are dropped before "Lscp". The class name must be at
   * least that long, or substring throws StringIndexOutOfBoundsException.
   */
  public static String getComparatorClassNameBase(final Model rmodel, final boolean isSelfReferenceFlag) {
    StringBuilder sb = new StringBuilder();

    final String type = rmodel != null ? rmodel.getType() : null;
    final String id = rmodel != null ? rmodel.getId() : null;
    final String idref = rmodel != null ? rmodel.getIdref() : null;
    final String classname = getClassname(rmodel);

    if (isSelfReferenceFlag) {
      if (isListStoreModel(rmodel)) {
        sb.append(classname.substring(0, classname.length() - 2));
        sb.append("Lp");
      } else if ("condition".equals(type)) {
        if (id != null && id.endsWith("_c")) {
          sb.append(classname.substring(0, classname.length() - 1));
          sb.append("Cp");
        } else if (id != null && id.endsWith("_lsc")) {
          sb.append(classname.substring(0, classname.length() - 3));
          sb.append("Lscp");
        }
      } else {
        sb.append(classname);
        sb.append("P");
      }
    } else {
      // When not a self reference, a store model with a non-empty idref is named like a list store
      // model.
      if ("store".equals(type)) {
        if (idref != null && idref.length() > 0) {
          sb.append(classname.substring(0, classname.length() - 2));
          sb.append("Lp");
        } else {
          sb.append(classname);
          sb.append("P");
        }
      } else if ("condition".equals(type)) {
        if (id != null && id.endsWith("_c")) {
          sb.append(classname.substring(0, classname.length() - 1));
          sb.append("Cp");
        } else if (id != null && id.endsWith("_lsc")) {
          sb.append(classname.substring(0, classname.length() - 3));
          sb.append("Lscp");
        }
      }
    }

    return sb.toString();
  }

  /**
   * Returns null when action is null or its idref does not resolve to a Model.
   */
  public static Model getStoreModelByAction(final Action action) {
    Model model = null;

    if (action != null) {
      IRNode node = action.getIdrefAsIRNode();
      if (node != null) {
        if (node instanceof Model) {
          model = (Model) node;
        }
      }
    }

    return model;
  }

  /**
   * Strips at most one known suffix. For example, "order_lp" becomes "order" and "a_c_p" becomes
   * "a_c". An id with no known suffix is returned unchanged, and null or empty gives "".
   */
  public static String getStoreModelId(String id) {
    if (id == null || id.length() == 0) {
      return "";
    }

    // longer suffixes ending in "_p" are checked before "_p" itself
    if (id.endsWith("_ls")) {
      id = id.substring(0, id.length() - "_ls".length());
    } else if (id.endsWith("_l")) {
      id = id.substring(0, id.length() - "_l".length());
    } else if (id.endsWith("_c")) {
      id = id.substring(0, id.length() - "_c".length());
    } else if (id.endsWith("_lp")) {
      id = id.substring(0, id.length() - "_lp".length());
    } else if (id.endsWith("_cp")) {
      id = id.substring(0, id.length() - "_cp".length());
    } else if (id.endsWith("_lsc")) {
      id = id.substring(0, id.length() - "_lsc".length());
    } else if (id.endsWith("_lscp")) {
      id = id.substring(0, id.length() - "_lscp".length());
    } else if (id.endsWith("_t")) {
      id = id.substring(0, id.length() - "_t".length());
    } else if (id.endsWith("_tp")) {
      id = id.substring(0, id.length() - "_tp".length());
    } else if (id.endsWith("_ulp")) {
      id = id.substring(0, id.length() - "_ulp".length());
    } else if (id.endsWith("_p")) {
      id = id.substring(0, id.length() - "_p".length());
    }

    return id;
  }

  /**
   * Returns null when the item has no relation other than a ref relation.
   */
  public static String getCopyRolecontent(final Modelitem mitem) {
    String copyRolecontent = null;
    final Relation relation = getRelationTypeExceptRef(mitem);
    if (relation != null) {
      copyRolecontent = relation.getCopyRolecontent();
    }
    return copyRolecontent;
  }

  /**
   * A null project returns true because the encodings cannot be known. Otherwise conversion is
   * needed only when the web encoding is Windows-31J and the database encoding is none of
   * Windows-31J, UTF-8 or UTF-16. All comparisons ignore case.
   */
  public static boolean needsConvWindows31JSpecialChar(final Project project) {
    if (project == null) {
      return true; // unknown
    }
    String webEncoding = JavaSourceGenerator.getWebEncoding(project);
    if (webEncoding.equalsIgnoreCase("Windows-31J")) {
      Environment env = project.getEnvironment();
      String databaseEncoding = DbTypeManager.getDatabaseCharEncoding(env);
      if (databaseEncoding.equalsIgnoreCase("Windows-31J") || databaseEncoding.equalsIgnoreCase("UTF-8")
        || databaseEncoding.equalsIgnoreCase("UTF-16")) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // for various update content
  // /////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * UpdateContentの発生条件を満たす、smodelのModelitemをすべて返す。<br>
   *
   */
  public static Modelitem[] getIncludedModelitemInUpdateContent(final Project project, final Model smodel) {
    return getIncludedModelitemInUpdateContent(project, smodel, false);
  }

  /**
   * Never returns null. A null model or empty content gives an empty array. An autocalc item is
   * always taken. A storeref with a ref relation is taken unless its name ends with the footer
   * filename, or both it and its referenced item have child parts. Other storerefs are taken when
   * their relation has a restrict or a restrict param list. Any remaining item is taken if it is a
   * search suggest item.
   */
  public static Modelitem[] getIncludedModelitemInUpdateContent(final Project project, final Model smodel,
    final boolean isUpdateList) {
    ArrayList<Modelitem> included_mitem_list = new ArrayList<Modelitem>();
    if (smodel == null) {
      return included_mitem_list.toArray(new Modelitem[] {});
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return included_mitem_list.toArray(new Modelitem[] {});
    }

    String _jshfilename = smodel.getRealFilenameRefModelitemFooter();
    for (int i = 0; i < simc.length; i++) {
      Modelitem mitem = null;
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if (hasAutocalc(mitem)) {
          included_mitem_list.add(mitem);
        } else if ("storeref".equals(mitem.getType()) && getRelationTypeIsRef(mitem) != null) {
          // 外部参照モデルitemは省く。
          if (_jshfilename != null && mitem.getName().endsWith(_jshfilename)) {
            continue;
          }
          final Modelitem ref_mitem = getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
          if (hasChildPart(mitem.getName()) && hasChildPart(ref_mitem.getName())) {
            // 両方に子パートがあるモデルitemは除く。
          } else {
            included_mitem_list.add(mitem);
          }
        } else {
          if ("storeref".equals(mitem.getType())) {
            // in an update list, skip items missing from the ulp model
            boolean p3flag = true;
            // When the "_ulp" model does not exist, every storeref is still checked for restrict
            // settings. An item skipped here can still be added by the suggest check below.
            if (isUpdateList) {
              final Model ulpmodel = getModel(project, smodel.getId() + "_ulp");
              if (ulpmodel != null && getModelitem(mitem.getName(), ulpmodel) == null) {
                p3flag = false;
              }
            }
            if (p3flag) {
              final Relation rel = getRelationTypeExceptRef(mitem);
              final String restrict = rel.getRestrict();
              if (restrict != null) {
                included_mitem_list.add(mitem);
                continue;
              }
              final Restrictparamlist paramlist = rel.getRestrictparamlist();
              if (paramlist != null) {
                included_mitem_list.add(mitem);
                continue;
              }
            } // end if p3flag
          } // end if storeref
          if (isMitemSuggest(mitem, getProject())) {
            included_mitem_list.add(mitem);
          }
        }
      } // end if Model item
    } // end i = 0 to length

    return included_mitem_list.toArray(new Modelitem[] {});
  } // end method

  /**
   * True only for a storeref item with a "search" relation whose target item has text search. The
   * target item is found by role content in the model named by the relation's idref.
   */
  public static boolean isMitemSuggest(final Modelitem mitem, final Project project) {
    if (mitem != null && "storeref".equals(mitem.getType())) {
      final Relation rel = getRelationTypeExceptRef(mitem);
      if (rel != null && "search".equals(rel.getType())) {
        final Modelitem ref_mitem = getModelitem(rel.getRolecontent(), getModel(project, rel.getIdref()));
        if (ref_mitem != null && ref_mitem.getTextsearch()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A non-ref relation is followed to its last relation. A "ref" relation at that point is matched
   * by relation name, and any other type by role content. A ref relation is first resolved through
   * pmodel's idref model. If the item found has a non-ref relation of its own, that relation is
   * followed one step.
   */
  public static boolean isReferencedItemHasTextSearch(final Model pmodel, final Modelitem sitem, final Project project) {
    Modelitem _targetitem = null;
    Relation _sitem_rel = null;
    Model _rmodel = null;

    _sitem_rel = getRelationTypeExceptRef(sitem);
    if (_sitem_rel != null) {
      _sitem_rel = getRelatedLastRelation(_sitem_rel);
      _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
      if ("ref".equals(_sitem_rel.getType())) {
        _targetitem = getModelitem(_sitem_rel.getName(), _rmodel);
      } else {
        _targetitem = getModelitem(_sitem_rel.getRolecontent(), _rmodel);
      }
    } else {
      _sitem_rel = getRelationTypeIsRef(sitem);
      if (_sitem_rel != null) {
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
          refmodel = (Model) _node;
        }
        _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
        _targetitem = getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
        Relation _sitem_rel2 = getRelationTypeExceptRef(_targetitem);
        if (_sitem_rel2 != null) {
          _sitem_rel = _sitem_rel2;
          _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
          _targetitem = getModelitem(_sitem_rel.getRolecontent(), _rmodel);
        }
      }
    }

    if (_targetitem != null && _targetitem.getTextsearch()) {
      return true;
    }

    return false;
  }

  /**
   * return all storeref items with a search relation
   *
   */
  public static List<Modelitem> getStorerefSearchModelitems(final Model smodel) {
    if (smodel == null) {
      return null;
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return null;
    }

    List<Modelitem> modelitems = new ArrayList<>();
    Modelitem mitem = null;
    for (int i = 0; i < simc.length; i++) {
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if ("storeref".equals(mitem.getType())) {
          Relation rel = getRelationTypeExceptRef(mitem);
          if (rel != null && "search".equals(rel.getType())) {
            modelitems.add(mitem);
          }
        }
      }
    }
    return modelitems;
  }

  /**
   * get searchid references as idref set
   *
   */
  public static TreeSet<String> getStorerefSearchIdrefs(final Project project, final Action action) {
    // treeSet, sort, unique
    final Model smodel = getStoreModel(getModel(project, action.getIdref()));
    final List<Modelitem> modelitems = getStorerefSearchModelitems(smodel);
    if (modelitems == null || modelitems.isEmpty()) {
      return null;
    }

    final Presentation[] presentations = getPresentation(project, action);
    if (presentations == null) {
      return null;
    }
    TreeSet<String> idrefs = new TreeSet<>();

    for (Presentation presentation : presentations) {
      // StringUtils.startsWith is null-safe, so a presentation with a null idref counts as normal
      // display. Presentations whose idref starts with "showList" or "download" are matched
      // through their display condition instead.
      if (!StringUtils.startsWith(presentation.getIdref(), "showList")
        && !StringUtils.startsWith(presentation.getIdref(), "download")) {
        // normal display
        for (Modelitem mitem : modelitems) {
          final Displayitem displayitem = getDisplayitem(mitem.getName(), presentation);
          if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
            final Relation rel = getRelationTypeExceptRef(mitem);
            idrefs.add(rel.getIdref());
          }
        }
      } else {
        // list display
        final Displaycondition displaycondition = findDisplaycondition(presentation);
        for (Modelitem mitem : modelitems) {
          final Displayitem displayitem = getDisplayitem(mitem.getName(), displaycondition);
          if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
            final Relation rel = getRelationTypeExceptRef(mitem);
            idrefs.add(rel.getIdref());
          }
        }
      }
    } // end for

    return idrefs;
  }

  /**
   * get searchid references as idref set for single presentation
   *
   */
  public static TreeSet<String> getStorerefSearchIdrefs(final Project project, final Action action,
    final Presentation presentation) {
    // treeSet, sort, unique
    final Model smodel = getStoreModel(getModel(project, action.getIdref()));
    final List<Modelitem> modelitems = getStorerefSearchModelitems(smodel);
    if (modelitems == null || modelitems.isEmpty()) {
      return null;
    }

    TreeSet<String> idrefs = new TreeSet<>();
    if (!StringUtils.startsWith(presentation.getIdref(), "showList")
      && !StringUtils.startsWith(presentation.getIdref(), "download")) {
      // normal display
      for (Modelitem mitem : modelitems) {
        final Displayitem displayitem = getDisplayitem(mitem.getName(), presentation);
        if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
          final Relation rel = getRelationTypeExceptRef(mitem);
          idrefs.add(rel.getIdref());
        }
      }
    } else {
      // list display
      final Displaycondition displaycondition = findDisplaycondition(presentation);
      for (Modelitem mitem : modelitems) {
        final Displayitem displayitem = getDisplayitem(mitem.getName(), displaycondition);
        if (displayitem != null && !isHiddenDisplayitem(displayitem)) {
          final Relation rel = getRelationTypeExceptRef(mitem);
          idrefs.add(rel.getIdref());
        }
      }
    }

    return idrefs;
  } // end single presentation

  /**
   * Returns true when at least one storeref item with a ref relation is missing from the update
   * content of smodel. A null model, empty content or no such items gives false.
   */
  public static boolean needsReload(final Project project, final Model smodel) {
    if (smodel == null) {
      return false;
    }

    IModelChoice[] simc = smodel.getContent();
    if (simc == null || simc.length == 0) {
      return false;
    }

    String mid = smodel.getId();
    // The map is read only when useCacheProcess is set, and the key is the model id alone. A
    // cached answer is reused for any project passed later.
    if (useCacheProcess) {
      Boolean b = _needsReloadMap.get(mid);
      if (b != null) {
        return b.booleanValue();
      }
    }

    List<Modelitem> list = new ArrayList<Modelitem>();
    for (int i = 0; i < simc.length; i++) {
      Modelitem mitem = null;
      if (simc[i] instanceof Modelitem) {
        mitem = (Modelitem) simc[i];
        if ("storeref".equals(mitem.getType()) && getRelationTypeIsRef(mitem) != null) {
          list.add(mitem);
        }
      }
    }

    Modelitem[] ref_mitems = list.toArray(new Modelitem[] {});
    if (ref_mitems == null || ref_mitems.length == 0) {
      _needsReloadMap.put(mid, Boolean.valueOf(false));
      return false;
    }

    boolean ret = (containsAllModelitemInUpdateContent(project, smodel, ref_mitems) == false);

    if (useCacheProcess) {
      _needsReloadMap.put(mid, Boolean.valueOf(ret));
    }

    return ret;
  } // end method

  /**
   * Combines the items in mitem's ref relation and restrict. With none of either it returns false.
   * Otherwise it returns true when any of them is missing from the update content.
   */
  public static boolean needsReload(final Project project, final Model smodel, final Modelitem mitem) {
    final Modelitem[] ref_mitems = getModelitem_InRefRelation(smodel, mitem);
    final Modelitem[] restrict_mitems = getModelitem_InRestrict(smodel, mitem);
    List<Modelitem> mitems = new ArrayList<Modelitem>();
    if (ref_mitems != null) {
      mitems.addAll(Arrays.asList(ref_mitems));
    }
    if (restrict_mitems != null) {
      mitems.addAll(Arrays.asList(restrict_mitems));
    }
    if (mitems.size() == 0) {
      return false;
    }

    Modelitem[] mitema = new Modelitem[mitems.size()];
    mitems.toArray(mitema);

    return (containsAllModelitemInUpdateContent(project, smodel, mitema) == false);
  }

  public static boolean isUseUpdateContentFuncByModelitem(final Project project, final Model smodel,
    final Modelitem mitem) {
    return isUseUpdateContentFuncByModelitem0(project, smodel, mitem, false);
  }

  public static boolean isUseUpdateContentFuncInUpdateListByModelitem(final Project project, final Model smodel,
    final Modelitem mitem) {
    return isUseUpdateContentFuncByModelitem0(project, smodel, mitem, true);
  }

  /**
   * Checks run in a fixed order and the first match wins. A footer-named item in the ref relation
   * returns false even if an autocalc refers to this item. Next comes any autocalc in smodel that
   * refers to this item by name. For update lists only, the autocalcs of foreign-key parent models
   * are checked. Only then is the item tested against the update content.
   */
  private static boolean isUseUpdateContentFuncByModelitem0(final Project project, final Model smodel,
    final Modelitem mitem, final boolean isUpdateList) {
    final Modelitem[] ref_mitems = getModelitem_InRefRelation(smodel, mitem);
    final String _jshfilename = smodel.getRealFilenameRefModelitemFooter();
    if (ref_mitems != null && ref_mitems.length > 0 && _jshfilename != null) {
      for (Modelitem modelitem : ref_mitems) {
        if (modelitem.getName().endsWith(_jshfilename)) {
          return false;
        }
      }
    }

    // ///////////////////
    // Autocalc()の参照先
    // ///////////////////
    for (Modelitem mitem1 : getModelitem(smodel)) {
      final Autocalc autocalc = getAutocalc(mitem1);
      if (autocalc != null) {
        HashSet<String> callsrc_sitem_set = new HashSet<String>();
        setAutocalcReferenceModelitemName(project, smodel, autocalc, callsrc_sitem_set);

        if (callsrc_sitem_set.contains(mitem.getName())) {
          return true;
        }
      }
    }

    if (isUpdateList) {
      final ForeignKey[] fkeys = getForeignKey(smodel);
      if (fkeys != null) {
        for (final ForeignKey fkey : fkeys) {
          final Model parent = (Model) fkey.getIdrefAsIRNode();

          // /////////////////////////////////////////////
          // Autcalcで ../../.'model'_ary
          // という記述が含まれていないかをチェック
          // /////////////////////////////////////////////
          for (final IModelChoice imc : parent.getContent()) {
            if (imc instanceof Modelitem) {
              final Modelitem _mitem = (Modelitem) imc;
              final Autocalc autocalc = getAutocalc(_mitem);
              if (autocalc != null) {
                final String expr = autocalc.getContent();
                // For smodel id "order" this looks for "\"order_ary\"" or "order_lp." in a parent
                // autocalc. Because the test is "> 0", a match at the very start of the expression
                // (index 0) is not counted.
                if (expr.indexOf("\"" + smodel.getId() + "_ary\"") > 0
                  || expr.indexOf(smodel.getId() + "_lp.") > 0) {
                  logger.info("ENH 12496, smodel=" + smodel.getId() + ",parent=" + parent.getId() + ",parent.item="
                    + _mitem.getName() + ",expr=" + expr);
                  return true;
                }

                HashSet<String> callsrc_sitem_set = new HashSet<String>();
                setAutocalcReferenceModelitemName(project, parent, autocalc, callsrc_sitem_set);

                if (callsrc_sitem_set.contains(mitem.getName())) {
                  return true;
                }
              } // end if autocalc
            }
          } // end for
        } // end for
      } // end if
    } // end if

    final Modelitem[] restrict_mitems = getModelitem_InRestrict(smodel, mitem);
    ArrayList<Modelitem> mitems = new ArrayList<Modelitem>();
    if (ref_mitems != null) {
      mitems.addAll(Arrays.asList(ref_mitems));
    }
    if (restrict_mitems != null) {
      mitems.addAll(Arrays.asList(restrict_mitems));
    }
    if (mitems.size() == 0) {
      return false;
    }
    Modelitem[] mitema = new Modelitem[mitems.size()];
    mitems.toArray(mitema);

    return containsAllModelitemInUpdateContent(project, smodel, mitema, isUpdateList);
  } // end method

  public static boolean containsAllModelitemInUpdateContent(final Project project, final Model smodel,
    final Modelitem[] mitems) {
    return containsAllModelitemInUpdateContent(project, smodel, mitems, false);
  }

  /**
   * Uses List.containsAll, so membership follows Modelitem.equals and duplicates make no
   * difference. An empty mitems array always gives true.
   */
  public static boolean containsAllModelitemInUpdateContent(final Project project, final Model smodel,
    final Modelitem[] mitems, final boolean isUpdateList) {
    List<Modelitem> mitem_list = Arrays.asList(mitems);
    List<Modelitem> updateContent_mitem_list = Arrays
      .asList(getIncludedModelitemInUpdateContent(project, smodel, isUpdateList));
    if (updateContent_mitem_list.containsAll(mitem_list) == true) {
      return true;
    }
    return false;
  }

  /**
   * Returns "" when env, the init loader or the base path is null. A single trailing slash is
   * stripped before taking the last "/"-separated token, so "a/b/" and "a/b" give the same result.
   */
  public static String getInitLoaderBasePathLastName(final Environment env) {
    if (env == null) {
      return "";
    }
    Initloader initloader = getInitloader(env);
    if (initloader == null) {
      return "";
    }
    String basePath = initloader.getBasePath();
    if (basePath == null) {
      return "";
    }
    // サブフォルダを想定しバックスラッシュは考慮しない
    if (basePath.endsWith("/")) {
      basePath = basePath.substring(0, basePath.length() - 1);
    }
    String basePathLastName = StringUtil.lastToken(basePath, "/");
    if (basePathLastName == null) {
      basePathLastName = "";
    }
    return basePathLastName;
  }

  public static boolean isStoreref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, "storeref");
  }

  public static boolean isStoreref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, "storeref");
  }

  public static boolean isMasterref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, "masterref");
  }

  public static boolean isMasterref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, "masterref");
  }

  public static boolean isStorerefOrMasterref(final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(null, modelid, sitem, null);
  }

  public static boolean isStorerefOrMasterref(final Project project, final String modelid, final Modelitem sitem) {
    return isStorerefOrMasterref(project, modelid, sitem, null);
  } // end method

  /**
   * The item is resolved through its ref relation first, so the type checked is that of the
   * resolved item. A null checktype accepts either "storeref" or "masterref". An item that cannot
   * be resolved gives false.
   */
  public static boolean isStorerefOrMasterref(final Project project, final String modelid, final Modelitem sitem,
    final String checktype) {
    final Modelitem _sitem = getRelatedModelitemInCaseofTypeRef(project, modelid, sitem);
    if (_sitem == null) {
      return false;
    }
    final String type = _sitem.getType();
    if (checktype == null) {
      if ("storeref".equals(type) || "masterref".equals(type)) {
        return true;
      }
    } else {
      if (checktype.equals(type)) {
        return true;
      }
    }
    return false;
  }

  // pbean_name : process beanのクラス名（package付き、またはクラス名のみ）
  // pbean_default_packagename : pbean_nameにpackage部分が含まれない場合に使用
  public static String createNewProcessBeanInstanceCode(final String pbean_name, final String pbean_default_packagename) {
    final String pbean_classname = StringUtil.getClassName(pbean_name);
    String pbean_packagename = StringUtil.getPackageName(pbean_name);
    boolean isOutputPackageName = true;
    if (pbean_packagename == null || pbean_packagename.length() == 0) {
      isOutputPackageName = false;
      pbean_packagename = pbean_default_packagename;
    }

    return createNewProcessBeanInstanceCode(pbean_classname, pbean_packagename, isOutputPackageName, 1);
  }

  /**
   * Always passes false for package output, so the generated code uses the class name only.
   */
  public static String createNewProcessBeanInstanceCode(final String pbean_classname, final String pbean_packagename,
    final int codeType) {
    return createNewProcessBeanInstanceCode(pbean_classname, pbean_packagename, false, codeType);
  }

}
