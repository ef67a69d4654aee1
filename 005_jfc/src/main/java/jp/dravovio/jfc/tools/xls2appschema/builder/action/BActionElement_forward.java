/*
 * Builds the Forward element of a generated action. Each concrete subclass registers pattern keys
 * in init, and create turns each key into zero or more Mapping children and then attaches the
 * Forward to the action. Each addMapping_ helper reads model settings through the shared con_
 * context and either adds a Mapping or returns without adding one. Target names are built from a
 * prefix, then SourceGenerator.capFirst(modelId), then suffixes such as "P" for wizard models.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * forward系の子要素クラスの親クラス
 */
public abstract class BActionElement_forward extends BActionElement
{

    /**
     * Holds the pattern keys registered by init. The LinkedHashSet keeps registration order, which
     * becomes the order in which create emits mappings, and it ignores a key that is added twice.
     */
    private Set<String> patternSet_ = new LinkedHashSet<String> ( );

    public BActionElement_forward ( )
    {
        // init is called during construction, so the pattern set is filled before any create call.
        // Because this runs inside the superclass constructor, a subclass init runs before that
        // subclass's own field initializers.
        init ( );
    }

    public abstract void init ( );

    protected void addPattern ( String pattern )
    {
        patternSet_.add ( pattern );
    }

    public void create ( String modelId, ActionType actionType, Action action, Project project )
    {
        // Delegates with num 0, which matters only for wizard mappings of copy actions. Their
        // target then contains "C0", for example "copy" + capFirst(modelId) + "C0P".
        create ( modelId, actionType, action, project, 0 );
    }

    /**
     * Each key is tested against every known name with separate ifs, so a key matches at most one
     * branch and an unknown key adds nothing. For example, forward_delete's four keys yield
     * normal, error, cancel and lock_error mappings, in that order.
     */
    public void create ( String modelId, ActionType actionType, Action action, Project project, int num )
    {
        Forward forward = new Forward ( );

        for ( String pattern : patternSet_ )
        {
            if ( pattern.equals ( "noData" ) )
            {
                addMapping_noData ( forward );
            }
            if ( pattern.equals ( "Sendmail" ) )
            {
                addMapping_Sendmail ( modelId, actionType, action, forward, project );
            }
            if ( pattern.equals ( "Show" ) )
            {
                addMapping_Show ( modelId, actionType, action, forward, project );
            }
            if ( pattern.equals ( "Copyinsertshowlist" ) )
            {
                addMapping_Copyinsertshowlist ( modelId, actionType, action, forward, project );
            }
            if ( pattern.equals ( "Updateshowlist" ) )
            {
                addMapping_Updateshowlist ( modelId, actionType, action, forward, project );
            }
            // The normal:, cancel:, lock_error: and error: keys ignore the caller's actionType.
            // They fix the target kind (show or showList) that is passed on to printForward.
            if ( pattern.equals ( "normal:show" ) )
            {
                addMapping_normal ( modelId, ActionType.show, action, forward, project );
            }
            if ( pattern.equals ( "normal:showList" ) )
            {
                addMapping_normal ( modelId, ActionType.showList, action, forward, project );
            }
            if ( pattern.equals ( "calendar" ) )
            {
                addMapping_calendarview ( modelId, actionType, action, forward, project );
            }
            if ( pattern.equals ( "cancel:show" ) )
            {
                addMapping_cancel ( modelId, ActionType.show, action, forward, project );
            }
            if ( pattern.equals ( "cancel:showList" ) )
            {
                addMapping_cancel ( modelId, ActionType.showList, action, forward, project );
            }
            if ( pattern.equals ( "wizard" ) )
            {
                addMapping_wizard ( modelId, actionType, action, forward, project, num );
            }
            if ( pattern.equals ( "lock_error" ) )
            {
                addMapping_lock_error ( modelId, ActionType.show, action, forward, project );
            }
            if ( pattern.equals ( "lock_error:showList" ) )
            {
                addMapping_lock_error ( modelId, ActionType.showList, action, forward, project );
            }
            // This overload skips printForward entirely and uses the literal content "mainMenu".
            if ( pattern.equals ( "lock_error:mainMenu" ) )
            {
                addMapping_lock_error ( "mainMenu", forward );
            }
            if ( pattern.equals ( "error:showList" ) )
            {
                addMapping_error ( modelId, ActionType.showList, action, forward, project );
            }
            if ( pattern.equals ( "PrintScreen" ) )
            {
                addMapping_printScreen ( modelId, ActionType.show, action, forward, project );
            }
            if ( pattern.equals ( "PrintListScreen" ) )
            {
                addMapping_printListScreen ( modelId, ActionType.showList, action, forward, project );
            }
            if ( pattern.equals ( "jfcworkstate" ) )
            {
                // ワークフロー画面の場合のみ追加
                if ( "jfcworkstate".equals(modelId) )
                {
                    // The mappings added here point at every workflow model in the project, not at
                    // the jfcworkstate model itself.
                    addMapping_forWorkflow ( modelId, ActionType.showList, action, forward, project );
                }
            }
            if ( pattern.equals ( "confirm" ) )
            {
                addMapping_confirm ( modelId, actionType, action, forward, project );
            }
            if ( pattern.equals ( "updatenext" ) )
            {
                addMapping_updatenext ( modelId, actionType, action, forward, project );
            }
        }

        // The Forward is attached even when no pattern produced a mapping, so an action can end up
        // with an empty forward element.
        action.addContent ( forward );
    }

    private void addMapping_confirm ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        // Only insert, copy and update action types can get a confirm mapping; every other type
        // returns at once.
        if ( actionType != ActionType.insert && actionType != ActionType.copy && actionType != ActionType.update )
        {
            return;
        }

        // Insert and copy share the confirmInsert setting, while update reads confirmUpdate.
        // Example: an update action whose model selects confirmUpdate gets content "confirmUpdate"
        // + capFirst(modelId).
        if ( actionType == ActionType.insert || actionType == ActionType.copy )
        {
            if ( !Utils.isSelectedValue ( con_.getModelValue ( modelId, "action/@confirmInsert" ) ) )
            {
                return;
            }
        }
        else
        {
            if ( !Utils.isSelectedValue ( con_.getModelValue ( modelId, "action/@confirmUpdate" ) ) )
            {
                return;
            }
        }

        Mapping mapping = new Mapping ( );
        mapping.setType ( "confirm" );

        StringBuilder sb = new StringBuilder ( );
        sb.append ( "confirm" );
        if ( actionType == ActionType.insert )
        {
            sb.append ( "Insert" );
        }
        else if ( actionType == ActionType.copy )
        {
            sb.append ( "Copy" );
        }
        else if ( actionType == ActionType.update )
        {
            sb.append ( "Update" );
        }

        sb.append ( SourceGenerator.capFirst ( modelId ) );

        mapping.setContent ( sb.toString ( ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_noData ( Forward forward )
    {
        // Unconditional: every call adds a no_data mapping that points at the literal target
        // "noData".
        Mapping mapping = new Mapping ( );
        mapping.setType ( "no_data" );
        mapping.setContent ( "noData" );
        forward.addMapping ( mapping );
    }

    protected void addMapping_Sendmail ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = null;

        // Both checks must pass, a valid sendmail setup and the new-button condition, before a cmd
        // mapping with pattern Sendmail is added. Otherwise the mapping stays null and nothing is
        // added.
        boolean isValid = BActionElement_sendmail_show.isValid( modelId, actionType, con_ );
        boolean isNewbutton = BActionElement_sendmail_show.checkNewButton( modelId, actionType, con_ );
        if ( isValid && isNewbutton )
        {
            mapping = new Mapping ( );
            mapping.setPattern ( "Sendmail" );
            mapping.setType ( "cmd" );
            mapping.setContent ( createSendmailMappingContent ( modelId, actionType ) );
        }

        if ( mapping != null )
        {
            forward.addMapping ( mapping );
        }
    }

    protected void addMapping_printScreen ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = null;

        // Only the show type can get a mapping, and create always passes show, so from create the
        // print-screen page check alone decides.
        if ( actionType == ActionType.show )
        {
            // Content is "printScreen" + capFirst(modelId), then "P" for wizard models, then
            // ".page".
            if ( Utils.isPrintScreenPage( modelId, con_ ) )
            {
                mapping = new Mapping ( );
                mapping.setType ( "printScreen" );
                mapping.setContent ( createPrintScreenMappingContent ( modelId, actionType ) );
            }
        }

        if ( mapping != null )
        {
            forward.addMapping ( mapping );
        }
    }

    protected void addMapping_printListScreen ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = null;

        // create always passes showList, so the print-list-screen page check decides. The target
        // has no wizard "P" suffix, unlike the single-record print target.
        if ( actionType == ActionType.showList )
        {
            if ( Utils.isPrintListScreenPage( modelId, con_ ) )
            {
                mapping = new Mapping ( );
                mapping.setType ( "printListScreen" );
                mapping.setContent ( createPrintListScreenMappingContent ( modelId, actionType ) );
            }
        }

        if ( mapping != null )
        {
            forward.addMapping ( mapping );
        }
    }

    protected void addMapping_Show ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        // Unlike most helpers, this one has no condition, so every call adds one cmd mapping with
        // pattern Show.
        Mapping mapping = new Mapping ( );
        mapping.setPattern ( "Show" );
        mapping.setType ( "cmd" );

        // A non-blank model/showshowlist/@mapping that names an existing model replaces modelId.
        // The target, and the wizard check below, then use that other model.
        String id = con_.getModelValue ( modelId, "model/showshowlist/@mapping" );
        if(StringUtils.isNotBlank(id)){
        	if(con_.existsModel(id)){
        		modelId = id;
        	}else{
        		// 指定されたマッピング先の項目IDが存在しない場合は、メッセージを出力して再指定されていないものとして処理を続ける。
        		this.getMessageListener().warn(
        				rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_forward.addMapping_Show", 
        						new Object[]{modelId, id}
        				)
        		);
        	}
        }
        
        StringBuffer content = new StringBuffer ( );
        // Example: if modelId "a" is redirected to an existing model "b", the content is "show" +
        // capFirst("b"), with "P" added only if b is a wizard model.
        content.append ( "show" ).append ( SourceGenerator.capFirst ( modelId ) );
        if ( Utils.isWizardModel ( modelId, con_ ) )
        {
            content.append ( "P" );
        }

        mapping.setContent ( content.toString ( ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_Copyinsertshowlist ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        boolean isCopyInsertShowList = Utils.isCopyInsertShowList ( modelId, con_ );
        if ( ! isCopyInsertShowList )
        {
        	return;
        }

        // With zero or one label, a single Copy1 mapping is made. With n labels, patterns Copy1 to
        // Copyn are made, with targets ending C1 to Cn. For example, three labels give copy +
        // capFirst(modelId) + C1, C2 and C3.
        String[] labels = Utils.getCopyInsertShowListLabels ( modelId, con_ );

        if(labels.length <= 1){
        	// 出力項目ラベルが指定されていない場合は、かならず"copyXXXC1"に遷移するようにする。
        	Mapping mapping = new Mapping ( );
            mapping.setPattern ( "Copy1" );
            mapping.setType ( "cmd" );
            mapping.setContent ( "copy" + SourceGenerator.capFirst ( modelId ) + "C1" );
            forward.addMapping ( mapping );
        }else{
            for ( int count = 1; count <= labels.length; count++ )
            {
                Mapping mapping = new Mapping ( );
                mapping.setPattern ( "Copy" + count );
                mapping.setType ( "cmd" );
                mapping.setContent ( "copy" + SourceGenerator.capFirst ( modelId ) + "C" + count );
                forward.addMapping ( mapping );
            }
        }
    }

    protected void addMapping_Updateshowlist ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        String updateshowlist = con_.getModelValue ( modelId, "model/@updateshowlist" );

        // Skips only when the value is neither a selected value nor a string containing "(". A
        // value such as "x(y)" therefore proceeds even if it is not a selected value.
        if ( ! Utils.isSelectedValue ( updateshowlist ) && ( updateshowlist == null || updateshowlist.indexOf ( "(" ) < 0 ) )
        {
            return;
        }

        Mapping mapping = new Mapping ( );
        mapping.setPattern ( "Update" );
        mapping.setType ( "cmd" );
        StringBuffer content = new StringBuffer ( );
        content.append ( "update" ).append ( SourceGenerator.capFirst ( modelId ) );
        // Wizard models get the "P" suffix, so the target is "update" + capFirst(modelId) + "P"
        // rather than the plain update name.
        if ( Utils.isWizardModel ( modelId, con_ ) )
        {
            content.append ( "P" );
        }

        mapping.setContent ( content.toString ( ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_normal ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = new Mapping ( );
        mapping.setType ( "normal" );
        // Always adds a mapping; the normal, cancel, error and updatenext helpers differ only in
        // the mapping type they set around the printForward target.
        mapping.setContent ( printForward ( modelId, actionType, action, project ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_calendarview ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        // Only models with calendar output get a mapping. Its content is "showList" +
        // capFirst(modelId) + "Calendarview".
        boolean isCalendarView = Utils.isCalendarOutput ( modelId, con_ );
        if ( ! isCalendarView )
        {
            return;
        }

        Mapping mapping = new Mapping ( );
        mapping.setType ( "calendar" );
        mapping.setContent ( "showList" + SourceGenerator.capFirst ( modelId ) + "Calendarview" );

        forward.addMapping ( mapping );
    }

    protected void addMapping_cancel ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = new Mapping ( );
        mapping.setType ( "cancel" );
        mapping.setContent ( printForward ( modelId, actionType, action, project ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_wizard ( String modelId, ActionType actionType, Action action, Forward forward, Project project, int num )
    {
        // Non-wizard models get nothing. Wizard models always get the wizardFirstpageInput mapping
        // first, and then the per-page mappings below.
        if ( ! Utils.isWizardModel ( modelId, con_ ) )
        {
            return;
        }

        Mapping mapping = new Mapping ( );
        mapping.setType ( "wizardFirstpageInput" );
        mapping.setContent ( "wizardFirstpageInput" );
        forward.addMapping ( mapping );

        Map<Integer, List<String>> wizardMap = Utils.getWizardModelitemMap ( modelId, con_ );

        Iterator<Integer> it = wizardMap.keySet ( ).iterator ( );
        while ( it.hasNext ( ) )
        {
            int pagenum = it.next ( ).intValue ( );

            // Keys of zero or less are skipped. Each positive page gets a wizard mapping with that
            // page number, in the map's iteration order. All of these mappings share the same
            // content; for example, keys 0, 1 and 2 add pages 1 and 2.
            if ( pagenum > 0 )
            {
                mapping = new Mapping ( );
                mapping.setType ( "wizard" );
                mapping.setPagenum ( pagenum );
                mapping.setContent ( createWizardMappingContent ( modelId, actionType, num ) );
                forward.addMapping ( mapping );
            }
        }
    }

    protected void addMapping_lock_error ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = new Mapping ( );
        // The Search action can be set only on update actions, and only when the model does not
        // select showPage. Other action types get a lock_error mapping with no action attribute.
        if ( "update".equals ( action.getType ( ) ) )
        {
            // id検索画面が有効になっている場合は、初期画面に遷移させる
            if ( ! Utils.isSelectedValue ( con_.getModelValue ( modelId, "action/@showPage" ) ) )
            {
                mapping.setAction ( "Search" );
            }
        }

        mapping.setType ( "lock_error" );
        mapping.setContent ( printForward ( modelId, actionType, action, project ) );

        forward.addMapping ( mapping );
    }

    protected void addMapping_lock_error ( String content, Forward forward )
    {
        Mapping mapping = new Mapping ( );
        mapping.setType ( "lock_error" );
        mapping.setContent ( content );

        forward.addMapping ( mapping );
    }

    protected void addMapping_error ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = new Mapping ( );
        mapping.setType ( "error" );
        mapping.setContent ( printForward ( modelId, actionType, action, project ) );

        forward.addMapping ( mapping );
    }

    private void addMapping_forWorkflow ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        // Each workflow model in the project gets one redirect mapping named after that model. It
        // targets "show" + capFirst(name), with "P" added for wizard models.
        for ( String workflowModelName : AppSchemaUtil.getWorkflowModelNames( project ) )
        {
            String forwardName = "show" + SourceGenerator.capFirst( workflowModelName );
            if ( Utils.isWizardModel( workflowModelName, con_ ) )
            {
                forwardName += "P";
            }

            Mapping mapping = new Mapping ( );
            mapping.setRedirect( true );
            mapping.setName( workflowModelName );
            mapping.setContent( forwardName );
            forward.addMapping ( mapping );
        }
    }

    protected void addMapping_updatenext ( String modelId, ActionType actionType, Action action, Forward forward, Project project )
    {
        Mapping mapping = new Mapping ( );
        mapping.setType ( "updatenext" );
        mapping.setContent ( printForward ( modelId, actionType, action, project ) );

        forward.addMapping ( mapping );
    }

    private String printForward ( String modelId, ActionType actionType, Action action, Project project )
    {
        // The three page settings decide the target. For show, the order is: the show screen if
        // showPage, else the list screen if showListPage, else mobileMenu for mobile models, else
        // mainMenu. For showList, the show-screen step is skipped.
        boolean isShowPage = Utils.isSelectedValue ( con_.getModelValue ( modelId, "action/@showPage" ) );
        boolean isShowListPage = Utils.isSelectedValue ( con_.getModelValue ( modelId, "action/@showListPage" ) );
        boolean isShowListOnescreen = Utils.isPresentationShowListOneScreen( modelId, con_ );

        Model smodel = AppSchemaUtil.getModel ( project, modelId );
        // A static model forces list-only behaviour on a single screen. For show and showList the
        // result is then always "showList" + capFirst(modelId), with no "$2".
        if ( smodel.getStatic ( ) )
        {
            isShowPage = false;
            isShowListPage = true;
            isShowListOnescreen = true;
        }

        StringBuilder sb = new StringBuilder ( );
        if ( actionType == ActionType.show )
        {
            if ( isShowPage )
            {
                // idｻﾏﾘｰ画面が有効な場合
                sb.append ( "show" );
                sb.append ( SourceGenerator.capFirst ( modelId ) );
                if ( Utils.isWizardModel ( modelId, con_ ) )
                {
                    sb.append ( "P" );
                }
            }
            else if ( isShowListPage )
            {
                // ﾘｽﾄｻﾏﾘｰ画面が有効な場合
                sb.append ( "showList" );
                sb.append ( SourceGenerator.capFirst ( modelId ) );
                if ( ! isShowListOnescreen )
                {
                    // "$2" is appended when the list is not a one-screen presentation. For
                    // example, a non-static model with showListPage selected and no one-screen
                    // setting gives "showList" + capFirst(modelId) + "$2".
                    sb.append ( "$2" );
                }
            }
            else if ( Utils.isMobile( modelId, con_ ) )
            {
                sb.append ( "mobileMenu" );
            }
            else
            {
                sb.append ( "mainMenu" );
            }
        }
        else if ( actionType == ActionType.showList )
        {
            if ( isShowListPage )
            {
                // ﾘｽﾄｻﾏﾘｰ画面が有効な場合
                sb.append ( "showList" );
                sb.append ( SourceGenerator.capFirst ( modelId ) );
                if ( ! isShowListOnescreen )
                {
                    sb.append ( "$2" );
                }
            }
            else if ( Utils.isMobile( modelId, con_ ) )
            {
                sb.append ( "mobileMenu" );
            }
            else
            {
                sb.append ( "mainMenu" );
            }
        }
        else
        {
            // Every other action type appends actionType's string form before capFirst(modelId),
            // so the target names that same action on this model.
            sb.append ( actionType );
            sb.append ( SourceGenerator.capFirst ( modelId ) );
        }
        return sb.toString ( );
    }

    private String createSendmailMappingContent ( String modelId, ActionType actionType )
    {
        StringBuilder sb = new StringBuilder ( );
        // The prefix is "show", "insert" (for both insert and copy) or "update". Any other type
        // gets no prefix and no "P".
        if ( actionType == ActionType.show )
        {
            sb.append ( "show" );
        }
        else if ( actionType == ActionType.insert || actionType == ActionType.copy )
        {
            sb.append ( "insert" );
        }
        else if ( actionType == ActionType.update )
        {
            sb.append ( "update" );
        }
        sb.append ( SourceGenerator.capFirst ( modelId ) );
        if ( actionType == ActionType.insert
                || actionType == ActionType.copy
                || actionType == ActionType.update
                || actionType == ActionType.show )
        {
            // For a copy action on a wizard model, the result is "insert" + capFirst(modelId) +
            // "P", so copy reuses the insert target.
            if (Utils.isWizardModel ( modelId, con_ ) )
            {
                sb.append ( "P" );
            }
        }
        return sb.toString ( );
    }

    private String createPrintScreenMappingContent ( String modelId, ActionType actionType )
    {
        StringBuilder sb = new StringBuilder ( );

        sb.append ( "printScreen" );
        sb.append ( SourceGenerator.capFirst ( modelId ) );
        if ( Utils.isWizardModel ( modelId, con_ ) )
        {
            sb.append ( "P" );
        }

        sb.append ( ".page" );

        return sb.toString ( );
    }

    private String createPrintListScreenMappingContent ( String modelId, ActionType actionType )
    {
        StringBuilder sb = new StringBuilder ( );

        sb.append ( "printListScreen" );
        sb.append ( SourceGenerator.capFirst ( modelId ) );

        sb.append ( ".page" );

        return sb.toString ( );
    }

    private String createWizardMappingContent ( String modelId, ActionType actionType, int num )
    {
        StringBuilder sb = new StringBuilder ( );
        // The prefix follows the action type (insert, copy, update or show; any other type gets
        // none). Then comes capFirst(modelId), then "C" + num for copy only, and always a trailing
        // "P". For example, copy with num 2 gives "copy" + capFirst(modelId) + "C2P".
        if ( actionType == ActionType.insert )
        {
            sb.append ( "insert" );
        }
        else if ( actionType == ActionType.copy )
        {
            sb.append ( "copy" );
        }
        else if ( actionType == ActionType.update )
        {
            sb.append ( "update" );
        }
        else if ( actionType == ActionType.show )
        {
            sb.append ( "show" );
        }
        sb.append ( SourceGenerator.capFirst ( modelId ) );

        if ( actionType == ActionType.copy )
        {
            sb.append("C").append(num);
        }

        sb.append ( "P" );
        return sb.toString ( );
    }

}
