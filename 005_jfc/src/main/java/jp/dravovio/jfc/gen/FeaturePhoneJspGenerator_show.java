/*
 * Generates the feature-phone show page with action type show. The request form's opening and
 * closing markup is delegated to a JspGenerator_show built from the same project, action and
 * presentation, so both produce the same form markup.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 携帯電話用ＪＳＰを出力します。
 */
public class FeaturePhoneJspGenerator_show extends FeaturePhoneJspGenerator {
    
    /**
     * Set through setRequestFormBegin.
     */
    private boolean outputFormFlag = false;
	
    protected JspGenerator_show jspGeneratorShow;

    // -----------------------
    // constructor

    /**
     * 構築します。
     *
     * @param project
     * @param action
     * @param presentation
     */
    public FeaturePhoneJspGenerator_show(Project project,
                                         Action action,
                                         Presentation presentation) {
        super(project, action, presentation);
        // One delegate is created per generator, using the same inputs as this generator.
        this.jspGeneratorShow = new JspGenerator_show(project, action, presentation);
    }

    // -----------------------
    // functions

    /**
     * action種別を返します。
     *
     * @return show
     */
    @Override
    protected String getActionType() {
        return "show";
    }

    protected void setRequestFormBegin(boolean b) {
        outputFormFlag = b;
    }

    @Override
    protected String gRequestFormBegin(String name,
                                       String actionref,
                                       String code,
                                       String style,
                                       String basetab) {

        // The delegate builds the form start from the name, action reference, code, style and base
        // tab passed in.
        return jspGeneratorShow.gRequestFormBegin(name, actionref, code,
                                                  style, basetab);

    }

    @Override
    protected String gRequestFormEnd(String basetab) {
        // The closing markup also comes from the delegate, so it pairs with gRequestFormBegin.
        return jspGeneratorShow.gRequestFormEnd(basetab);
    }

}
