/*
 * Adjusts the generated application schema for the juser model after the shared action processing
 * has run. It resets the userid lookup conditions and attaches hook code snippets to the insert
 * and update actions. These snippets blank or restore the password field around the helper,
 * input-check and error steps. It then derives a changeJuserPassword action from the finished
 * update action and rewrites its permissions, conditions, forwards, menu settings and hooks.
 * Finally it places that action in the project right after update; the derivation must come after
 * the update hooks are added, because its hook list is cleared and refilled.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Generaterule;
import jp.dravovio.jfc.gen.appschema.Gmethod;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component under the bean name BJUserAction; all of its work happens in
 * process, which edits the given project in place and returns nothing.
 */
@Component("BJUserAction")
public class BJUserAction extends BActionBase {
	
	/**
	 * Logger handed out through getLog and also used directly for the debug message at the start
	 * of process.
	 */
	protected Logger log = LogManager.getLogger(BJUserAction.class);
	
	@Override
	protected Logger getLog() {
		return log;
	}
	
	/**
	 * Each section below looks up one action of the juser model by type, edits its child elements,
	 * and leaves the result inside project; the order of sections matters because the derived
	 * action copies update's state at that point.
	 */
	@Override
	public void process(Project project) {
		// Model id used for the shared processing and for every show, insert and update lookup
		// below.
		String modelId = "juser";
		log.debug("Processing " + modelId + " action definition...");
		//特殊処理を行う前にまず共通処理を行う
		processAction(modelId, project);
		
		//showの処理
		Action show = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "show");
		// When the list exists, clearContent empties it first, so after the add below it holds
		// exactly one condition: name userid, type string, compared with EQ.
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(show);
		if (conditionlist == null) {
			//なければ新規作成
			conditionlist = new Conditionlist();
		} else {
			//あれば一旦クリア
			conditionlist.clearContent();
		}
		Condition condition = new Condition();
		condition.setName("userid");
		condition.setType("string");
		condition.setCond("EQ");
		conditionlist.addContent(condition);
		
		//insertの処理
		Action insert = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert");
		// Insert hooks go into the insert action's hook list; a missing list is created and added
		// to insert, so getHookitem below always has a list to search.
		Hooklist hooklist = AppSchemaUtil.getHooklist(insert);
		if (hooklist == null) {
			hooklist = new Hooklist();
			insert.addContent(hooklist);
		}
		
		//do_default:after_p2s_helper
		Hookitem hookitem = AppSchemaUtil.getHookitem(hooklist, "do_default:after_p2s_helper");
		// Each hook follows the same pattern: look the item up by position, create and register
		// one with outputhookmethod false if absent, then append a new after-positioned Hookcode.
		// An existing item is reused, so code already in it stays and the new code comes after it.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_default:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		Hookcode hookcode = new Hookcode();
		hookcode.setPosition("after");
		StringBuilder sb = new StringBuilder();
		// Every snippet begins with CR, which is not declared in this class, so the generated
		// statement starts on its own line after whatever precedes it.
		sb.append(CR);
		// The generated statement empties juser's password after the request-to-bean helper in
		// do_default.
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_getxml:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_getxml:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_getxml:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		// The getxml hook mirrors the default one, so both the default and XML paths of insert
		// emit code that empties juser's password.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_insert:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_insert:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		// In do_insert the snippet instead calls JuserPHelper2.setPasswdChangeFlag and stores two
		// request attributes, isAdmin true and mode INSERT, for the input check; begin and end
		// marker lines frame it in the generated source.
		sb.append("JuserPHelper2.setPasswdChangeFlag(juser_p, p, juser);");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_isAdmin\", new Boolean(true));");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_mode\", MyJuserPHelper.INSERT);");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_insert:when-inputcheck
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:when-inputcheck");
		// The when-inputcheck, when-containspkey, when-securityexception and when-pbean-error
		// hooks all receive the same password-blanking line, so each of these insert branches
		// clears juser's password.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_insert:when-inputcheck");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_insert:when-containspkey
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:when-containspkey");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_insert:when-containspkey");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_insert:when-securityexception
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:when-securityexception");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_insert:when-securityexception");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_insert:when-pbean-error
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:when-pbean-error");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_insert:when-pbean-error");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd(\"\"); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//ウィザードが有効の場合
		if (insert.getWizard()) {
			//do_insertの「入力チェック前処理 ウィザード用」のフック
			hookitem = AppSchemaUtil.getHookitem(hooklist, "do_insert:before_inputcheck_all4wizard");
			// Only added when insert has its wizard flag set; the snippet removes passwd from
			// targetSet before the wizard's input check.
			if (hookitem == null) {
				hookitem = new Hookitem();
				hookitem.setOutputhookmethod(false);
				hookitem.setPosition("do_insert:before_inputcheck_all4wizard");
				hooklist.addHookitem(hookitem);
			}
			hookcode = new Hookcode();
			hookcode.setPosition("after");
			sb = new StringBuilder();
			sb.append(CR);
			sb.append("targetSet.remove(\"passwd\"); // customize [using hook]");
			hookcode.setContent(sb.toString());
			hookitem.addContent(hookcode);
		}
		
		//updateの処理
		Action update = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update");
		// Same reset as for show: an existing update condition list is emptied and ends with the
		// single userid string EQ condition.
		conditionlist = AppSchemaUtil.getConditionlist(update);
		if (conditionlist == null) {
			//なければ新規作成
			conditionlist = new Conditionlist();
		} else {
			//あれば一旦クリア
			conditionlist.clearContent();
		}
		condition = new Condition();
		condition.setName("userid");
		condition.setType("string");
		condition.setCond("EQ");
		conditionlist.addContent(condition);
		
		//hooklist
		hooklist = AppSchemaUtil.getHooklist(update);
		// The update hooks share one hook list, created and attached to update when missing.
		if (hooklist == null) {
			hooklist = new Hooklist();
			update.addContent(hooklist);
		}
		
		//do_read:finish
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_read:finish");
		// The generated code stores the loaded password under pageMap key passwd_preserve when
		// juser is not null; later update hooks read that key back to put the stored password on
		// juser.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_read:finish");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("if (juser != null)");
		sb.append(CR);
		sb.append("    p.pageMap.put(\"passwd_preserve\", juser.getPasswd());");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		// Same flag and attribute setup as the insert hook but with mode UPDATE; isAdmin is true
		// here, unlike the changePassword version further down.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("JuserPHelper2.setPasswdChangeFlag(juser_p, p, juser);");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_isAdmin\", Boolean.valueOf(true));");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_mode\", MyJuserPHelper.UPDATE);");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//ウィザードが有効の場合
		if (update.getWizard()) {
			//do_updateの「入力チェック前処理 ウィザード用」のフック
			hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:before_inputcheck_all4wizard");
			// Wizard-only hooks: both remove passwd from targetSet, once before do_update's input
			// check and once after do_wizmove's helper.
			if (hookitem == null) {
				hookitem = new Hookitem();
				hookitem.setOutputhookmethod(false);
				hookitem.setPosition("do_update:before_inputcheck_all4wizard");
				hooklist.addHookitem(hookitem);
			}
			hookcode = new Hookcode();
			hookcode.setPosition("after");
			sb = new StringBuilder();
			sb.append(CR);
			sb.append("targetSet.remove(\"passwd\"); // customize [using hook]");
			hookcode.setContent(sb.toString());
			hookitem.addContent(hookcode);
			
			//do_wizmoveの「元データ変換ヘルパーの実行後」のフック
			hookitem = AppSchemaUtil.getHookitem(hooklist, "do_wizmove:after_p2s_helper");
			if (hookitem == null) {
				hookitem = new Hookitem();
				hookitem.setOutputhookmethod(false);
				hookitem.setPosition("do_wizmove:after_p2s_helper");
				hooklist.addHookitem(hookitem);
			}
			hookcode = new Hookcode();
			hookcode.setPosition("after");
			sb = new StringBuilder();
			sb.append(CR);
			sb.append("targetSet.remove(\"passwd\"); // customize [using hook]");
			hookcode.setContent(sb.toString());
			hookitem.addContent(hookcode);
		}
		
		//do_update:when-inputcheck
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-inputcheck");
		// From here the update error branches, and later do_default and do_getxml, restore juser's
		// password from passwd_preserve, the value saved at do_read:finish.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-inputcheck");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-containspkey
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-containspkey");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-containspkey");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-securityexception
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-securityexception");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-securityexception");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-pbean-error
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-pbean-error");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-pbean-error");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:finish
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:finish");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:finish");
			hooklist.addHookitem(hookitem);
		}
		// The generated finish code acts only when the logged-in username equals the edited
		// juser's userid. It drops the cached userinfo map from the session, puts juser on p.user
		// to call checkPasswdChangeFlag, then clears it, and forwards to mainMenu when the flag is
		// true. When the flag is false the snippet returns nothing and the method goes on.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("if (p.user.getUsername().equals(juser.getUserid())) {");
		sb.append(CR);
		sb.append("    p.request.getSession().removeAttribute(\"__jfc_userinfoMap\");");
		sb.append(CR);
		sb.append("    jp.dravovio.jfc.model.juser.IJuser _ijuser = p.user.getJuser();");
		sb.append(CR);
		sb.append("    p.user.setJuser(juser);");
		sb.append(CR);
		sb.append("    boolean passwdChangeFlag = p.user.checkPasswdChangeFlag();");
		sb.append(CR);
		sb.append("    //p.user.setJuser(_ijuser);");
		sb.append(CR);
		sb.append("    p.user.clearJuser();");
		sb.append(CR);
		sb.append("    if (passwdChangeFlag) {");
		sb.append(CR);
		sb.append("        return (p.mapping.findForward(\"mainMenu\"));");
		sb.append(CR);
		sb.append("    }");
		sb.append(CR);
		sb.append("}");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_default:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_default:after_p2s_helper");
		// Unlike insert, update's do_default and do_getxml hooks restore the preserved password
		// instead of blanking it.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_default:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_getxml:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_getxml:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_getxml:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		
		//changePasswordアクションを作成する。これはName=JuserのUpdateActionをベースに変更する。
		Action changePassword = null;
		try {
			// The password action is derived from update after all update hooks above were added,
			// so it starts with update's conditions, forwards and hooks. The edits below are made
			// on changePassword; clone is the fallback when building the document fails with
			// ParserConfigurationException.
			changePassword = new Action(update.makeDocument());
		} catch (ParserConfigurationException e) {
			//失敗したら通常のclone()を使う
			changePassword = (Action)update.clone();
		}
		
		//自アプリ用に修正する
		Map<String, Object> map = BCommon.createMenuParameterMap(con_, "changeJuserPassword", "4100", "common", null, null, null);
		changePassword.setDescription((String)map.get("description"));
		// The id becomes changeJuserPassword, replacing the id inherited from update.
		changePassword.setId("changeJuserPassword");
		String changePasswordMenuStr = con_.getProjectValue("project/customize/menu/@changePassword");
		// The menu fields are set when the project has no @changePassword key under
		// project/customize/menu, or when Utils.isSelectedValue accepts its value; otherwise the
		// action keeps the menu fields it got from update.
		if (!con_.existsKeyInProject("project/customize/menu/@changePassword") || Utils.isSelectedValue(changePasswordMenuStr)) {
			changePassword.setMenuorder((Integer)map.get("menuorder"));
			changePassword.setMenuref((String)map.get("menuref"));
			changePassword.setMenucolor((String)map.get("menucolor"));
			changePassword.setMenulabelcolor((String)map.get("menulabelcolor"));
			// The menu URL is fixed rather than taken from the map: mainMenu.do with
			// name=changeJuserPassword and action_Update=password.
			changePassword.setMenuurl("mainMenu.do?name=changeJuserPassword&action_Update=password");
			changePassword.setMenuIconClass((String)map.get("menuIconClass"));
			changePassword.setMenuTooltip((String)map.get("menuTooltip"));
		}
		// Wizard is off for the derived action even when update has it on; matching this, the
		// wizard forward mappings are dropped below.
		changePassword.setWizard(false);
		//javaクラスタイプがあれば削除
		changePassword.setStrutsclasstype(null);
		
		//ロール、条件リスト、フォワードを修正
		for (IActionChoice iac : changePassword.getContent()) {
			// Children of the copy are handled by type: every Permission gets action default, each
			// Conditionlist is reset to the userid string EQ condition, and each Forward has its
			// mappings redirected or removed; other children are left as copied.
			if (iac instanceof Permission) {
				Permission permission = (Permission)iac;
				permission.setAction("default");
			} else if (iac instanceof Conditionlist) {
				conditionlist = (Conditionlist)iac;
				conditionlist.clearContent();
				
				//updateと同じcondition
				condition = new Condition();
				condition.setName("userid");
				condition.setType("string");
				condition.setCond("EQ");
				conditionlist.addContent(condition);
			} else if (iac instanceof Forward) {
				Forward forward = (Forward)iac;
				List<Mapping> removeMappingList = new ArrayList<Mapping>();
				for (Mapping mapping : forward.getMapping()) {
					// Each mapping needs a non-null type, since equals is called on it. no_data,
					// normal, cancel and lock_error now lead to mainMenu; wizardFirstpageInput and
					// wizard are collected for removal; any other type keeps its target.
					String type = mapping.getType();
					if (type.equals("no_data")
					 || type.equals("normal")
					 || type.equals("cancel")
					 || type.equals("lock_error")) {
						mapping.setContent("mainMenu");
					} else if (type.equals("wizardFirstpageInput")
					 		|| type.equals("wizard")) {
						removeMappingList.add(mapping);
					}
				}
				// Removal runs after the loop, so the mapping list is not modified while it is
				// being iterated.
				for (Mapping removeMapping : removeMappingList) {
					forward.removeMapping(removeMapping);
				}
			}
		}
		
		//キャッシュ
		Cache cache = new Cache();
		// The cache, retrievekeylist and generaterule elements are new children appended to the
		// copy after those inherited from update; this one has action clear, param p.user and type
		// menu.
		cache.setAction("clear");
		cache.setParam("p.user");
		cache.setType("menu");
		changePassword.addContent(cache);
		
		//retrievekeylist
		Retrievekeylist retrievekeylist = new Retrievekeylist();
		// A single retrievekey of type username goes into a new retrievekeylist appended to the
		// copy.
		Retrievekey retrievekey = new Retrievekey();
		retrievekey.setType("username"); //この場合はretrievekeyのnameは指定しない
		retrievekeylist.addRetrievekey(retrievekey);
		changePassword.addContent(retrievekeylist);
		
		//hooklist
		hooklist = AppSchemaUtil.getHooklist(changePassword);
		// The copy carries the update hook items added above; clearHookitem drops them, so each
		// hook below starts from an empty item and the password action gets only its own hooks.
		if (hooklist != null) {
			//あればクリア
			hooklist.clearHookitem();
		} else {
			//なければ新規作成
			hooklist = new Hooklist();
			changePassword.addContent(hooklist);
		}
		
		//do_read:finish
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_read:finish");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_read:finish");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("if (juser != null)");
		sb.append(CR);
		sb.append("    p.pageMap.put(\"passwd_preserve\", juser.getPasswd());");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		// Unlike update, this snippet resets the password change flag and marks the input check as
		// non-admin, with mode UPDATE.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("JuserPHelper2.resetPasswdChangeFlag(juser_p, p, juser); // customize [using hook]");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_isAdmin\", Boolean.valueOf(false));");
		sb.append(CR);
		sb.append("p.request.setAttribute(\"__helper_input_check_mode\", MyJuserPHelper.UPDATE);");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-inputcheck
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-inputcheck");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-inputcheck");
			hooklist.addHookitem(hookitem);
		}
		// Besides restoring the preserved password, this hook ends the session and forwards to
		// lockLogoff when the request attribute __input_check.passwd.forcelogout is Boolean true;
		// null or false skips that branch.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("Boolean isForceLogout = (Boolean)p.request.getAttribute(\"__input_check.passwd.forcelogout\");");
		sb.append(CR);
		sb.append("if (isForceLogout != null && isForceLogout.booleanValue()) {");
		sb.append(CR);
		sb.append("    p.request.getSession().invalidate();");
		sb.append(CR);
		sb.append("    return (p.mapping.findForward(\"lockLogoff\"));");
		sb.append(CR);
		sb.append("}");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-containspkey
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-containspkey");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-containspkey");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-securityexception
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-securityexception");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-securityexception");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:when-pbean-error
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:when-pbean-error");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:when-pbean-error");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_update:finish
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_update:finish");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_update:finish");
			hooklist.addHookitem(hookitem);
		}
		// On finish the snippet clears p.user's juser and removes the cached userinfo map from the
		// session, without the username comparison used in update's finish hook.
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("// begin customize [using hook]");
		sb.append(CR);
		sb.append("p.user.clearJuser();");
		sb.append(CR);
		sb.append("p.request.getSession().removeAttribute(\"__jfc_userinfoMap\");");
		sb.append(CR);
		sb.append("// end customize");
		sb.append(CR);
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_default:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_default:after_p2s_helper");
		// As on update, do_default and do_getxml on the copy restore the preserved password rather
		// than blanking it.
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_default:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//do_getxml:after_p2s_helper
		hookitem = AppSchemaUtil.getHookitem(hooklist, "do_getxml:after_p2s_helper");
		if (hookitem == null) {
			hookitem = new Hookitem();
			hookitem.setOutputhookmethod(false);
			hookitem.setPosition("do_getxml:after_p2s_helper");
			hooklist.addHookitem(hookitem);
		}
		hookcode = new Hookcode();
		hookcode.setPosition("after");
		sb = new StringBuilder();
		sb.append(CR);
		sb.append("juser.setPasswd((String)p.pageMap.get(\"passwd_preserve\")); // customize [using hook]");
		hookcode.setContent(sb.toString());
		hookitem.addContent(hookcode);
		
		//generaterule
		Generaterule generaterule = new Generaterule();
		// Two Gmethod entries, do_addItem and do_removeItem, are both set with output false inside
		// a new generaterule appended to the copy.
		Gmethod gmethod = new Gmethod();
		gmethod.setName("do_addItem");
		gmethod.setOutput(false);
		generaterule.addGmethod(gmethod);
		gmethod = new Gmethod();
		gmethod.setName("do_removeItem");
		gmethod.setOutput(false);
		generaterule.addGmethod(gmethod);
		changePassword.addContent(generaterule);
		
		
		//Updateアクションタグの次に追加
		int index = AppSchemaUtil.getObjectIndex(project, update);
		if (index > 0) {
			project.addContent(index + 1, changePassword);
		}
	}

}
