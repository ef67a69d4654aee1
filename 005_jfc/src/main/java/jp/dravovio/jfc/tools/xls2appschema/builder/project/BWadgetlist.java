/*
 * Builds a Wadgetlist of up to four widget items (message, logon user, workflow state and news)
 * and adds it to the project only when at least one item was created. Each add method skips its
 * widget when the use setting equals the option value under the AvailNone_2 key. Each one sets the
 * title, order and standard flag the same way. A blank title falls back to resource text, an order
 * below 1 is raised to 1, and an unparsable order takes the widget's default position 1 to 4.
 * checkStandardWadget runs last and marks the first item standard when none was marked, so the
 * call order in process decides which widget gets that default.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Wadgetitem;
import jp.dravovio.jfc.gen.appschema.Wadgetlist;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/** Wadgetの設定を追加するビルダです。
 */
@Component("BWadgetlist")
public class BWadgetlist extends AppSchemaBuilder {

    protected Log log = LogFactory.getLog(BWadgetlist.class);

    /**
     * Shared across instances; supplies the default widget titles from the "x2aj" resources.
     */
    private static ResourceManager rman_x2aj = ResourceManager.getInstance("x2aj");
    
    @Override
    public void process(Project project) {

        // Items are appended in call order, which also decides the first item used by
        // checkStandardWadget.
        Wadgetlist wadgetlist = new Wadgetlist();

        addMessage(wadgetlist, project);
        addLogoninfo(wadgetlist, project);
        addWorkflowstate(wadgetlist, project);
        addNews(wadgetlist, project);

        checkStandardWadget(wadgetlist);

        if(wadgetlist.sizeWadgetitem() > 0) {
            project.addContent(wadgetlist);
        }
    }

    private void addMessage(Wadgetlist wadgetlist, Project project) {

        String message_use = con_.getProjectValue("project/wadget/message/@use");
        if(ropt.getValue("OPTION_project_environment_preference_AvailNone_2_value").equals(message_use)) {
            return;
        }

        Wadgetitem item = new Wadgetitem();
        item.setFilename("message");
        String title = con_.getProjectValue("project/wadget/message/@title");
        if (StringUtils.isBlank(title)) {
            title = rman_x2aj.getValue("r.project.wadget.message.title");
        }
        item.setName(title);
        
        // For example, "0" or "-3" become 1. A missing or non-numeric value such as "abc" throws,
        // and the finally block then sets the default 1, because the new item has no order yet.
        try {
            int order = Integer.parseInt(con_.getProjectValue("project/wadget/message/@order"));
            if(order <= 0) {
                order = 1;
            }
            item.setOrder(order);
        }
        catch (NumberFormatException e) {
        }
        finally {
            if (item.getOrderAsInteger() == null) {
                item.setOrder(1);
            }
        }
        
        // The same "_OPTION_project_wadget_message_order2" option key is compared for all four
        // widgets.
        if (ropt.getValue("_OPTION_project_wadget_message_order2").equals(
                con_.getProjectValue("project/wadget/message/@order_2")))
            item.setStandard(true);
        
        String cnt = con_.getProjectValue("project/wadget/message/@content");
        // A blank content setting falls back to a fixed HTML sentence containing a link.
        if(StringUtils.isBlank(cnt)) {
            cnt =
                "このアプリケーションは<a href=\"http://www.product.example/\" target=\"_blank\">Wagby</a>を用いて開発されました。";
        }
        Param param = new Param();
        param.setKey("content");
        param.setValue(cnt);
        item.addParam(param);
        
        wadgetlist.addWadgetitem(item);
    }

    private void addLogoninfo(Wadgetlist wadgetlist, Project project) {

        String logonuser_user = con_.getProjectValue("project/wadget/logonuser/@use");
        if(ropt.getValue("OPTION_project_environment_preference_AvailNone_2_value").equals(logonuser_user)) {
            return;
        }

        Wadgetitem item = new Wadgetitem();
        item.setFilename("logonuser");
        
        String title = con_.getProjectValue("project/wadget/logonuser/@title");
        if(StringUtils.isBlank(title)) {
            title = rman_x2aj.getValue("r.project.wadget.logonuser.title");
        }
        item.setName(title);
        
        try {
            int order = Integer.parseInt(con_.getProjectValue("project/wadget/logonuser/@order"));
            if(order <= 0) {
                order = 1;
            }
            item.setOrder(order);
        }
        catch (NumberFormatException e) {
        }
        finally {
            if (item.getOrderAsInteger() == null) {
                // The logon user widget defaults to position 2 when its order cannot be parsed.
                item.setOrder(2);
            }
        }
        
        if (ropt.getValue("_OPTION_project_wadget_message_order2").equals(
                con_.getProjectValue("project/wadget/logonuser/@order_2")))
            item.setStandard(true);

        String maxlength =
            con_.getProjectValue("project/wadget/logonuser/@maxlength");
        if(StringUtils.isBlank(maxlength)) {
            maxlength = "6";
        }
        // Parsing and re-formatting normalizes the text, e.g. "007" becomes "6"-free "7". A
        // non-numeric value such as "ten" is logged and replaced by "6". Negative numbers pass
        // through unchanged.
        try {
            int dummy = Integer.parseInt(maxlength);
            maxlength = Integer.toString(dummy);
        } catch(NumberFormatException e) {
            log.error("ログオン一覧 Wadget における「ログオンアカウントの最大文字数」に数字以外の値 '" + maxlength + "' が指定されています。この値は初期値 6 に置き換えられます。");
            maxlength = "6";
        }
        Param param = new Param();
        param.setKey("maxlength");
        param.setValue(maxlength);
        item.addParam(param);
        
        String maxsize =
            con_.getProjectValue("project/wadget/logonuser/@maxsize");
        if(StringUtils.isBlank(maxsize)) {
            maxsize = "10";
        }
        // Same normalization as maxlength, with "10" as the fallback, e.g. "010" becomes "10".
        try {
            int dummy = Integer.parseInt(maxsize);
            maxsize = Integer.toString(dummy);
        } catch(NumberFormatException e) {
            log.error("ログオン一覧 Wadget における「画面内の最大表示数」に数字以外の値 '" + maxsize + "' が指定されています。この値は初期値 10 に置き換えられます。");
            maxsize = "10";
        }
        param = new Param();
        param.setKey("maxsize");
        param.setValue(maxsize);
        item.addParam(param);
        
        wadgetlist.addWadgetitem(item);
    }

    private void addWorkflowstate(Wadgetlist wadgetlist, Project project) {

        String workflow_use = con_.getProjectValue("project/wadget/workflow/@use");
        if(ropt.getValue("OPTION_project_environment_preference_AvailNone_2_value").equals(workflow_use)) {
            return;
        }

        Wadgetitem item = new Wadgetitem();
        item.setFilename("workflowstate");
        
        String title = con_.getProjectValue("project/wadget/workflow/@title");
        if (StringUtils.isBlank(title)) {
            title = rman_x2aj.getValue("r.project.wadget.workflow.title");
        }
        item.setName(title);
        
        try {
            int order = Integer.parseInt(con_.getProjectValue("project/wadget/workflow/@order"));
            if (order <= 0) {
                order = 1;
            }
            item.setOrder(order);
        }
        catch (NumberFormatException e) {
        }
        finally {
            if (item.getOrderAsInteger() == null) {
                // The workflow widget defaults to position 3 when its order cannot be parsed.
                item.setOrder(3);
            }
        }

        if (ropt.getValue("_OPTION_project_wadget_message_order2").equals(
                con_.getProjectValue("project/wadget/workflow/@order_2")))
            item.setStandard(true);
        
        wadgetlist.addWadgetitem(item);
    }

    private void addNews(Wadgetlist wadgetlist, Project project) {

        String addNews_use = con_.getProjectValue("project/wadget/jnews/@use");
        if(ropt.getValue("OPTION_project_environment_preference_AvailNone_2_value").equals(addNews_use)) {
            return;
        }

        Wadgetitem item = new Wadgetitem();
        item.setFilename("jnews");
        
        String title = con_.getProjectValue("project/wadget/jnews/@title");
        if (StringUtils.isBlank(title)) {
            title = rman_x2aj.getValue("r.project.wadget.jnews.title");
        }
        item.setName(title);
        
        try {
            int order = Integer.parseInt(con_.getProjectValue("project/wadget/jnews/@order"));
            if (order <= 0) {
                order = 1;
            }
            item.setOrder(order);
        }
        catch (NumberFormatException e) {
        }
        finally {
            if (item.getOrderAsInteger() == null) {
                // The news widget defaults to position 4 when its order cannot be parsed.
                item.setOrder(4);
            }
        }
        
        if (ropt.getValue("_OPTION_project_wadget_message_order2").equals(
                con_.getProjectValue("project/wadget/jnews/@order_2")))
            item.setStandard(true);
        
        // The ROOT web app maps to an empty path prefix; any other name gets a leading slash, e.g.
        // "sales" becomes "/sales".
        String appname = AppSchemaUtil.getWebappName(project);
        if("ROOT".equals(appname)) {
            appname = "";
        }
        else {
            appname = "/" + appname;
        }
        Param param = new Param();
        param.setKey("appname");
        param.setValue(appname);
        item.addParam(param);
        
        String noMessage = con_.getProjectValue("project/wadget/jnews/@nomsg");
        // The no-message text is optional and is stored only after HTML character-entity
        // replacement.
        if (StringUtils.isNotBlank(noMessage)) {
            param = new Param();
            param.setKey("showNoMessage");
            param.setValue(WebStringEncodeUtilities.replaceHTMLCharEntity(noMessage));
            item.addParam(param);
        }

        wadgetlist.addWadgetitem(item);
    }

    /**
     * Guarantees that at least one item is standard when the list is non-empty. If none was
     * flagged by its order_2 setting, item 0 is marked; that is the message widget whenever it is
     * in use.
     */
    private void checkStandardWadget(Wadgetlist wadgetlist) {

        if(wadgetlist.sizeWadgetitem() == 0) {
            return;
        }

        boolean isStandard = false;
        
        for(Wadgetitem item : wadgetlist.getWadgetitem()) {
            if(item.getStandard()) {
                isStandard = true;
                break;
            }
        }

        if(! isStandard) {
            wadgetlist.getWadgetitem(0).setStandard(true);
        }
    }
}
