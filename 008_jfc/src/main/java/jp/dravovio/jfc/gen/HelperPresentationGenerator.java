/*
 * Generates the presentation helper class for a model, shaped by the kind of model it references:
 * a store model, a list model (optionally an update list) or a total model. The constructor fixes
 * these kind flags once, and the class declaration, the default imports and the method body all
 * branch on them. The method body runs a fixed sequence of generator tasks and appends each
 * result, so the order of calls sets the order of methods in the generated class.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.appgen.generator.DataOwnerMethodGenerator;
import jp.dravovio.jfc.controller.BaseController;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.model.JFCButtonfield;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class HelperPresentationGenerator extends HelperGenerator {

    protected Logger logger = LogManager.getLogger(HelperPresentationGenerator.class.getName());

    /**
     * Referenced model taken from the idref; it stays null when the idref does not resolve to a
     * Model, and then every kind flag below stays false.
     */
    private Model rmodel = null;
    private boolean isStoreModel = false;
    private boolean isListModel = false;
    private boolean isTotalModel = false;
    private boolean isUpdateList = false;
    
    /**
     * 唯一のコンストラクタである。
     *
     * @param project プロジェクト
     * @param model モデル
     */
    public HelperPresentationGenerator(Project project, Model model) {
        super(project, model);
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            rmodel = (Model)node;
            // The referenced model's type picks one kind: "list" sets isListModel, "total" sets
            // isTotalModel, and any other type counts as a store model.
            if (rmodel.getType().equals("list")) {
            	isListModel = true;
            } else if (rmodel.getType().equals("total")) {
            	isTotalModel = true;
            } else {
            	isStoreModel = true;
            }
        }
        isUpdateList = false;
        // Update-list handling applies only to list models whose own model sets updatelist, so a
        // store or total model never becomes an update list.
        if (isListModel) {
        	if (model.getUpdatelist()) {
        		isUpdateList = true;
        	}
        }
    }

    /**
     * クラス宣言部分を作成する。
     * 
     * @return 宣言部分
     */
    @Override
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        // usePresentationHelperInterface returns false for every model, so the extends branch
        // below is the one that runs.
        if (usePresentationHelperInterface(model)) {
        	sb.append("public class ");
            sb.append(getClassname());
            sb.append(" implements IPresentationHelper");
        } else {
            String extends_classname = null;
            Model smodel = AppSchemaUtil.getStoreModel(model);
            Model rmodel = (Model)model.getIdrefAsIRNode();
            boolean phelper = false;
            // Plain lists and totals extend the non-generic PresentationHelper; update lists and
            // store models extend a generic helper parameterised below.
            if ((isListModel && !isUpdateList) || isTotalModel) {
        		extends_classname = "jp.dravovio.jfc.app.PresentationHelper";
        	} else if (isUpdateList) {
        		extends_classname = "jp.dravovio.jfc.app.PresentationUlpHelper";
                phelper = true;
        	} else {
        		extends_classname = "jp.dravovio.jfc.app.PresentationPHelper";
                phelper = true;
        	}
            sb.append("public class ");
            sb.append(getClassname());
            sb.append(" extends ").append(extends_classname);
            String s_classname = null;
            String p_classname = null;
            // For an update list the type arguments are the store model's class and the package
            // name plus "Item"; otherwise they are the referenced model's class and this model's
            // class.
            if (isUpdateList) {
            	s_classname = AppSchemaUtil.getClassname(smodel);
            	p_classname = AppSchemaUtil.getPackagename(model, project)+ "Item";
            } else {
            	s_classname = AppSchemaUtil.getClassname(rmodel);
            	p_classname = AppSchemaUtil.getClassname(model);
            }
            if (phelper) {
            	sb.append("<").append(s_classname);
                sb.append(", ").append(p_classname);
                sb.append(">");
            }
            // Worked case: a plain list gets "extends jp.dravovio.jfc.app.PresentationHelper
            // implements IListPHelper<R, P, S>" with R the referenced class, P this model's class
            // and S the store class; a store model gets "extends
            // jp.dravovio.jfc.app.PresentationPHelper<R, P>".
            if (isListModel && !isUpdateList) {
            	String entity_classname = AppSchemaUtil.getClassname(smodel);
            	sb.append(" implements IListPHelper<");
            	sb.append(s_classname);
            	sb.append(", ");
            	sb.append(p_classname);
            	sb.append(", ");
            	sb.append(entity_classname);
            	sb.append(">");
            }
        }
        sb.append(CR);
        return sb.toString();
    }

    /**
     * デフォルトのインポート対象クラス名を返す。
     */
    @Override
    public String[] getDefaultImport() {
        String[] contents = super.getDefaultImport();
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(contents));
        // List models, update lists included, add the controller, button field, servlet request
        // and collection utility classes to the imports.
        if (isListModel) {
	        String[] classnames = {
	                BaseController.class.getName(),
	                JFCButtonfield.class.getName(),
	                HttpServletRequest.class.getName(),
	                CollectionUtils.class.getName(),
	        };
	        list.addAll(Arrays.asList(classnames));
        }
        if (isListModel && !isUpdateList) {
	        list.add(
	        		IListPHelper.class.getName()
	        		);
        }
        if ((isListModel && !isUpdateList) || isTotalModel) {
	        list.add(
	        		"jp.dravovio.jfc.controller.DbShowListController"
	        		);
        }
        if (isStoreModel || isUpdateList) {
	        list.add(
	                Autowired.class.getName()
	                );
        }
        // When no kind flag added anything, the parent's array is returned as it is rather than a
        // rebuilt copy.
        if (list.size() != contents.length) {
            return list.toArray(new String[list.size()]);
        } else {
            return contents;
        }
    }

    /**
     * 本クラスでPresentationHelperインターフェースを実装するかを判定する。
     * @param model モデル
     * @return true：PresentationHelperインターフェースを実装する、false：PresentationHelperクラスを継承する
     */
    public static boolean usePresentationHelperInterface(Model model) {
    	return false;
    }

    /**
     * ヘルパのメソッド定義部分を出力する。
     */
    @Override
    protected String gHelperMethod0() {
        StringBuilder sb = new StringBuilder();

        // モデルが使用しているコントロールの一覧をもつコントロールクラスにアクセスするためのインスタンス
        HelperGenerator_s2p_control control = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);

        // 郵便番号項目を収集する
        Set<Modelitem> zipConvSet = new LinkedHashSet<Modelitem>();
        // Zip-code items are collected from the referenced model in schema order; the
        // LinkedHashSet keeps that order and drops duplicates, and items with blank names are
        // skipped.
        if (isStoreModel || isUpdateList) {
	        IModelChoice[] imc = rmodel.getContent();
	        if (imc != null) for (int i=0; i<imc.length; i++) {
	            if (imc[i] instanceof Modelitem) {
	                Modelitem mitem = (Modelitem)imc[i];
	                boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, rmodel);
	                if (isZipcodeFlag) {
	                    if (StringUtils.isNotBlank(mitem.getName())) {
	                    	zipConvSet.add(mitem);
	                    }
	                }
	            }
	        }
        }
        HelperGeneratorTask hgt = null;

        // Conversion methods are emitted in the order P to S, S to P, then P to P, followed by one
        // zip-code sync method per collected item.
        if (isStoreModel || isUpdateList) {
	        hgt = new HelperGenerator_p2s(project, model);     // P->S変換
	        sb.append(hgt.process());
	        hgt = new HelperGenerator_s2p(project, model);     // S->P変換
	        sb.append(hgt.process());
	        hgt = new HelperGenerator_p2p(project, model);     // P->P変換
	        sb.append(hgt.process());
        }
	    if (isStoreModel || isUpdateList) {
	        // zip find
	        Iterator<Modelitem> it = zipConvSet.iterator();
	        while(it.hasNext()) {
	            Modelitem zipitem = it.next();
	            hgt = new HelperGenerator_zipCodeSync(project, model, zipitem);    // 郵便番号同期
	            sb.append(hgt.process());
	        }
        }

	    // Only a list or total that is not an update list gets the l2lp or t2tp conversion.
	    if (!isStoreModel && !isUpdateList) {
            if (isListModel) {
	            hgt = new HelperListPGenerator_l2lp(project, model);
	            sb.append(hgt.process());
            } else if (isTotalModel) {
	            hgt = new HelperTotalPGenerator_t2tp(project, model);
	            sb.append(hgt.process());
            }
	    }

		// Mail-message conversion needs both the model's mailMessage setting and a store model, so
		// update lists never get it.
		if (model.getMailMessage() && isStoreModel) {
			hgt = new HelperGenerator_toMailMessage(project, model);
			sb.append(hgt.process());
		}
		if (isUpdateList) {
			hgt = new HelperGenerator_setValue(project, model);
			sb.append(hgt.process());
	        hgt = new HelperUpdateListPGenerator_isChanged(project, model);	// ULP側にのみ必要
	        sb.append(hgt.process());
		}
	    if (isStoreModel || isUpdateList) {
	        hgt = new HelperGenerator_removeUnchooseValue(project, model);
	        sb.append(hgt.process());

			if (isUpdateList) {
				// UpdateListの場合のみ利用する
				Model smodel = AppSchemaUtil.getStoreModel(model);
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
				if (fkeys != null && fkeys.length > 0) {
					// Only the first foreign key of the store model yields a setRelationToParent
					// method; the flag makes later keys skip output, and no keys means no method.
					boolean isOutputSetRelationToParent = false;
					for(ForeignKey fkey: fkeys) {
						Model fmodel = (Model)fkey.getIdrefAsIRNode();
						if (!isOutputSetRelationToParent) {
		    		        hgt = new HelperGenerator_setRelationToParent(project, model, fmodel);
		    		        sb.append(hgt.process());
		    		        isOutputSetRelationToParent = true;
						}
					}
				}
			}
		}
	    // The control type map (indented by four spaces), the control method declarations and the
	    // data-owner methods built from the referenced model are appended for every kind.
	    hgt = new HelperGenerator_getControlTypeMap(project, model);
		sb.append(hgt.process("    "));
    	// Control系のメソッド定義を出力する
        sb.append(control.getMethodDeclaration());
	    
	    sb.append(new DataOwnerMethodGenerator(rmodel).generateContent());
	    // Grid column methods go to every list model, update lists included, while the parameter
	    // map goes only to store models and update lists.
	    if (isListModel) {
			hgt = new HelperGenerator_getGridColumns(project, model);
			sb.append(hgt.process());
	    }
	    if (isStoreModel || isUpdateList) {
			hgt = new HelperGenerator_getParameterMap(project, model);
			sb.append(hgt.process());
	    }
        return sb.toString();
    }

}
