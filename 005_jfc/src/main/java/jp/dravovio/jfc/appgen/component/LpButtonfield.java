/*
 * Wraps one buttonfield of a model for source generation. It exposes the field's name in the forms
 * templates need: raw, class-style, variable-style, and as getter and setter names. Its type is
 * always the JFCButtonfield class name. Equality and hashing combine the superclass's notion with
 * the buttonfield name.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.model.JFCButtonfield;
import jp.dravovio.util.SourceGeneratorUtil;

/**
 * ボタン型データ定義を扱う。
 */
public class LpButtonfield extends AbstractItem {

    /**
     * buttonfield要素
     */
    final protected Buttonfield buttonfield;

    /**
     * コンストラクタ
     * 
     * @param model 呼び出し元のModel要素
     * @param buttonfield 自身のButtonfield要素
     */
    public LpButtonfield(Model model, Buttonfield buttonfield) {
        super(model);
        // The null check runs after super(model), so a null buttonfield is rejected only after the
        // superclass has been built.
        if (buttonfield == null) {
            throw new NullPointerException("buttonfield must not be NULL.");
        }
        this.buttonfield = buttonfield;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Combines as 31 * super.hashCode() + name hash; for example, a superclass hash of 2 and a
        // name hash of 5 give 67. It uses the same name as equals, which keeps the two consistent.
        int result = super.hashCode();
        result = prime * result + buttonfield.getName().hashCode();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance never equals an instance of a subclass, even
        // when the names match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LpButtonfield other = (LpButtonfield) obj;
        if (!buttonfield.getName().equals(other.buttonfield.getName())) {
            return false;
        }
        return super.equals(other);
    }

    /**
     * name属性の値を取得する.
     * 
     * @return name属性の値
     */
    @Override
    public String getName() {
        return buttonfield.getName();
    }

    /**
     * nameの正規化された クラス名に使用する値を取得する。
     * 
     * @return nameの正規化された値
     */
    public String getBeanName() {
        return StoreModel.normalizeClassName(getName());
    }

    /**
     * 変数名に使用する値を取得する。
     * 
     * @return 変数名に使用する値
     */
    public String getVariableName() {
        return StoreModel.normalizeName(getName());
    }

    /**
     * model項目の型を取得する.
     * 
     * @return model項目の型
     */
    @Override
    public String getClassName() {
        // Constant for every buttonfield, so each button item reports the same class.
        return JFCButtonfield.class.getName();
    }

    /**
     * model項目の型を取得する.
     * 
     * @return model項目の型
     */
    public String getType() {
        return getClassName();
    }

    /**
     * getXxxメソッド名の値を取得する.
     * 
     * @return getXxxメソッド名
     */
    public String getterAsObject() {
        // Goes through getName, while setter and getter read the buttonfield directly; both yield
        // the same name here.
        return SourceGeneratorUtil.getterFullMethod(this.getName());
    }

    /**
     * セッターメソッド名を取得する.
     * 
     * @return セッターメソッド名
     * @see buttonfield要素のname属性
     */
    public String setter() {
        return SourceGeneratorUtil.setterMethod(buttonfield.getName());
    }

    /**
     * ゲッターメソッド名を取得する.
     * 
     * @return ゲッターメソッド名
     * @see buttonfield要素のname属性
     */
    public String getter() {
        return SourceGeneratorUtil.getterMethod(buttonfield.getName());
    }

    /**
     * buttonfield要素を取得する。
     * 
     * @return buttonfield要素の値
     */
    public Buttonfield getButtonfield() {
        return buttonfield;
    }

}
