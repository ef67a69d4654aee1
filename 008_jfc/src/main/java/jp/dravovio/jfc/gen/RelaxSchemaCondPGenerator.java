/*
 * Produces the RELAX schema for a search-condition model, whose element content comes from the
 * model it references rather than from its own items. gRelaxSchemaMethod starts the model's
 * top-level element, resolves the referenced model into smodel and, one level further, into
 * _smodel, then calls gRelaxSchemaMethod0 to emit the items. gProcess_modelitem is given two
 * buffers and a map: sb becomes the top-level element, sb0 is appended after that element is
 * closed, and the map holds per-item buffers that are emitted as extra top-level elements.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RelaxSchemaCondPGenerator
 * 検索条件用のRelaxSchemaをつくる。
 */
public class RelaxSchemaCondPGenerator extends RelaxSchemaPresentationGenerator {

    protected Logger logger = LogManager.getLogger(RelaxSchemaCondPGenerator.class.getName());
    
    // 参照先モデルがさらに参照するモデル
    protected Model _smodel;
    
    public RelaxSchemaCondPGenerator(Project project, Model model) {
        super(project, model);
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();
        sb.append(gStartTopLevelElement(model));
        
        // 参照先のモデル
        IRNode node = model.getIdrefAsIRNode();
        // instanceof already rejects null, so a missing or non-Model reference leaves smodel as it
        // was.
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
        }
        
        if (smodel != null) {
            // もう一つ上位のモデル
            node = smodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                _smodel = (Model)node;
            }
            // Without a referenced model, nothing is generated after the top-level element start.
            sb.append(gRelaxSchemaMethod0(smodel));
        }

        return sb.toString();
    }

    /**
     * @param smodel 参照先のモデル
     * @return String 参照先のモデルに対するRelaxschema定義部分
     */
    @Override
    protected String gRelaxSchemaMethod0(Model smodel) {
        StringBuilder sb = new StringBuilder();
        IModelChoice[] imc = model.getContent();
        IModelChoice[] simc = smodel.getContent();
        // Null when no second-level model was found; string items then use the referenced model's
        // content like every other item.
        IModelChoice[] _simc = (_smodel != null ? _smodel.getContent() : null);

        // A referenced model with no content produces an empty element and closes the top-level
        // element.
        if (simc == null || simc.length == 0) {
            sb.append(rsman.gEmptyElement());
            sb.append(rsman.gFinishTopLevelElement());
        }else{
            StringBuilder sb0 = new StringBuilder();

            Map multiElementMap = new HashMap();
            // 参照先モデルの項目を処理する
            for (int i=0; i<simc.length; i++) {
                if (simc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem)simc[i];
                    // An item of this model with the same name takes precedence over the
                    // referenced model's item, so the condition model can redefine it.
                    Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
                    if (pitem == null) {
                        pitem = item;
                    }
                    
                    // For a string item, when a second-level model exists, definitions are
                    // resolved against that model's content instead of the referenced model's.
                    if ("string".equals(item.getType()) && (_simc != null)) {
                        // 文字列項目は上位モデルの項目定義を使う
                        gProcess_modelitem(pitem, null, null, multiElementMap, imc, _simc, sb, sb0);
                    }else{
                        gProcess_modelitem(pitem, null, null, multiElementMap, imc, simc, sb, sb0);
                    }
                }

            }

            // 条件なしの項目を追加する
            sb.append(addSpecialElement_noselection(sb0));

            sb.append(rsman.gFinishTopLevelElement());
            
            // 複数要素用を追加する
            if (multiElementMap.size() > 0) {
                // HashMap iteration order is unspecified, so the order of these extra elements in
                // the output can vary between runs.
                Iterator it = multiElementMap.keySet().iterator();
                while (it.hasNext()) {
                    String modelitemname = (String)it.next();
                    StringBuilder sbm = (StringBuilder)multiElementMap.get(modelitemname);
                    String refname = getRefnameByModelitemName(modelitemname);
                    String elemname = getElemnameByModelitemName(modelitemname);
                    // Each multi-valued entry becomes its own top-level element, named from the
                    // item's last path segment, and is skipped when its buffer is empty.
                    Modelitem mitem = AppSchemaUtil.getModelitem(modelitemname, model);  
                    String classname = AppSchemaUtil.getModelitemClassname(mitem);
                    if (sbm.length() > 0) {
                        sb.append(rsman.gStartTopLevelElement(refname, elemname, classname));
                        sb.append(sbm.toString());
                        sb.append(rsman.gFinishTopLevelElement());
                    }
                }
            }
            
            // Child definitions collected in sb0, including the noselection element, follow all
            // top-level elements.
            sb.append(sb0.toString());
            
            // When the project's debug flag is set, the duplicate-name comments recorded by
            // isUsedName are appended at the end.
            if (project.getDebug()) {
                sb.append(listSkippedElementName());
            }
        }
        
        return sb.toString();
    }
    
    
    /**
     * @return boolean useMultipleitem
     */
    @Override
    protected boolean getUseMultipleitem() {
    	// Both options are switched off for condition schemas, overriding the presentation
    	// generator's setting.
    	return false;
    }

    
    /**
     * @return boolean useChilditemContainer
     */
    @Override
    protected boolean getUseChilditemContainer() {
        return false;
    }

    
    /**
     * 条件なしの項目を追加
     * 
     * @return 条件なしの項目への参照部分
     */
    protected String addSpecialElement_noselection(StringBuilder sb0) {
        StringBuilder sb = new StringBuilder();
        
        // "noselection_jshparam" contains no slash, so the ref name and the element name are both
        // the full string, and the class name is its capFirst form.
        String _refname = getRefnameByModelitemName("noselection_jshparam");
        String _elemname = getElemnameByModelitemName("noselection_jshparam");
        String _classname = capFirst("noselection_jshparam");
        
        sb.append(rsman.gZeroOrMoreReference(_refname, _elemname, "special element"));
        // The element definition is written to sb0 as a string-typed child schema, while only the
        // zero-or-more reference is returned.
        sb0.append(createChildSchema(_refname, _elemname, _classname, "string", null, new HashMap()));
        
        
        return sb.toString();
    }

}
