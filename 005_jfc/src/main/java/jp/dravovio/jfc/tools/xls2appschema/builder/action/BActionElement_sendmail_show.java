/*
 * Builds the Sendmail element of an action from the model's model/sendmail/<action type>/
 * settings. isValid checks the @send flag, and create either adds the Sendmail directly or, when
 * checkNewButton asks for a separate button, wraps it in a Usermethod stored in the action's
 * Extension. createSendmail picks the mail id from the @to setting, falls back to a name built
 * from model and action type, and attaches success, fail and fire job rules. Copy is treated as
 * insert throughout, so both read the same settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 単票画面用
 * actionのsendmailエレメントの生成処理の実装
 *
 */
@Component("sendmail_show")
public class BActionElement_sendmail_show extends BActionElement {

	@Override
	public boolean isValid(String modelId, ActionType actionType, Action action, Project project) {
		// Delegates to the static form so other code can test the same flag without an instance.
		return isValid(modelId, actionType, con_);
	}

	/**
	 * 指定されたモデルIDとアクションの組み合わせにおいて、Sendmail要素が有効か判定します。
	 * @param modelId 処理対象のモデルID
	 * @param actionType 処理対象のアクション
	 * @param con_ コンテナ
	 * @return 送信指定が選択されているかどうか
	 */
	public static final boolean isValid(String modelId, ActionType actionType, ElementContainer con_){

		if (actionType == ActionType.copy){
			actionType = ActionType.insert;
		}

		// Copy shares the insert settings; for an action type whose string form is insert this
		// reads model/sendmail/insert/@send.
		final String target = createTarget(actionType, "@send");

		return Utils.isSelectedValue(con_.getModelValue(modelId, target));
	}

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		boolean isNewbutton = checkNewButton(modelId, actionType, con_);

		Sendmail sendmail = createSendmail(modelId, actionType);

		// Without a new button the mail goes straight into the action; otherwise it becomes a user
		// method named sendmail with action Sendmail.
		if (!isNewbutton) {
			action.addContent(sendmail);
		}else{
			Usermethod usermethod = new Usermethod();
			usermethod.setName("sendmail");
			usermethod.setAction("Sendmail");
			usermethod.setContent(sendmail);
			Extension extension = AppSchemaUtil.getExtension(action);
			// An Extension is created and added only when the action has none yet.
			if (extension == null){
				extension = new Extension();
				action.addContent(extension);
			}
			extension.setUsermethod(usermethod);
		}
	}

	private static final String createTarget(ActionType actionType, String name){

		StringBuilder sb = new StringBuilder("model/sendmail/");
		// The type's string form is lower-cased into the path, so update with @to gives
		// model/sendmail/update/@to.
		sb.append(actionType.toString().toLowerCase());
		sb.append("/");
		sb.append(name);

		return sb.toString();
	}

	public static final boolean checkNewButton(String modelId, ActionType actionType, ElementContainer con){

		// These three action types never get a separate button, whatever the settings say.
		if ((actionType == ActionType.delete) || (actionType == ActionType.download) || (actionType == ActionType.showList)){
			return false;
		}

		if (actionType == ActionType.copy){
			actionType = ActionType.insert;
		}

		boolean isNewbutton = true;
		String _newbutton = con.getModelValue(modelId,
				createTarget(actionType, "@newbutton"));

		// Only these two option values turn the button off; any other value, blank or unset
		// included, leaves it on. The same two values are compared for every action type.
		if (ropt.getValue("OPTION_model_sendmail_insert_newbutton_0_value").equals(_newbutton) ||
					ropt.getValue("OPTION_model_sendmail_insert_newbutton_1_value").equals(_newbutton)) {
			isNewbutton = false;
		}

		return isNewbutton;
	}

	private Sendmail createSendmail(String modelId, ActionType actionType) {

		if (actionType == ActionType.copy){
			actionType = ActionType.insert;
		}

		boolean isScreenmessage = Utils.isSelectedValue(con_.getModelValue(modelId,
				createTarget(actionType, "@screenmessage")));

		// Stays null unless @to names a template; a null id is replaced by the default further
		// down.
		String mid = null;
		String topart = con_.getModelValue(modelId, createTarget(actionType, "@to"));
		// With no @to, a model item that is a special-storeref to jfcmailtemplate showing
		// description means a template was expected, so an error is reported; building continues
		// with the default id.
		if (StringUtils.isBlank(topart)){

			boolean useMailtemplate = false;

			String[] mitemnames = con_.getModelitemNames(modelId);
			for (String name : mitemnames) {
				String detailType = Utils.getDetailType(modelId, name, con_);

				if (detailType != null && detailType.startsWith("special-storeref")) {
					String relation_idref = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
					String rolecontent = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
					if (relation_idref != null && "jfcmailtemplate".equals(relation_idref)
							&& rolecontent != null && "description".equals(rolecontent)){
						useMailtemplate = true;
						break;
					}
				}
			}

			if (useMailtemplate){
				this.getMessageListener().error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_sendmail_show.createSendmail.to", new Object[]{modelId, actionType}));
			}

		} else {
			topart = StringUtil.removePreAndPostWhitespace(topart);
			// Only text starting with TEMPLATE sets the id; any other @to value falls through to
			// the default.
			if (topart.startsWith("TEMPLATE")) {
				String cnt = JavaSourceGenerator.getContentInParentheses(topart);
				// A quoted argument is a literal id: if getContentInParentheses returns "m01" with
				// its quotes, the id becomes m01.
				if (cnt.startsWith("\"") && cnt.endsWith("\"")) {
					mid = cnt.substring(1, cnt.length()-1);
				} else{
					// Otherwise the argument names a model item; if that item exists the whole
					// TEMPLATE expression is kept as the id, else an error is reported and the
					// default id is used.
					String itemname = JavaSourceGenerator.getContentInPlaceHolder(cnt);

					boolean isExist = false;
					String[] allModelitemNames = con_.getModelitemNames(modelId);
					for (String modelitemName : allModelitemNames) {
						if (modelitemName.equals(itemname)) {
							isExist = true;
						}
					}

					if (isExist) {
						mid = topart;
					// モデルに存在しない場合、エラーとする
					} else {
						this.getMessageListener().error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_sendmail_show.createSendmail", new Object[]{modelId, topart}));
					}
				}

			}
		}

		if (mid == null) {
			// For model order and an action type whose string form is insert this gives
			// order_insert.xls.xml; copy yields the same, having been mapped to insert.
			mid = modelId + "_" + actionType + ".xls.xml";
		}

		Sendmail sendmail = new Sendmail();

		sendmail.setId(mid);
		sendmail.setIdref(modelId);

		// Screenmessage is set only when it is not selected; otherwise the Sendmail keeps its own
		// default.
		if (!isScreenmessage){
			sendmail.setScreenmessage(false);
		}

		// Job rules are added in the order success, fail, fire, each only when its setting is
		// non-blank; @condition supplies the fire rule.
		String jobrule_success = con_.getModelValue(modelId, createTarget(actionType, "@success"));

		if (StringUtils.isNotBlank(jobrule_success)){
			Jobrule jobrule = new Jobrule();
			jobrule.setType("success");
			jobrule.setContent(jobrule_success);
			sendmail.addJobrule(jobrule);
		}

		String jobrule_fail = con_.getModelValue(modelId, createTarget(actionType, "@fail"));

		if (StringUtils.isNotBlank(jobrule_fail)){
			Jobrule jobrule = new Jobrule();
			jobrule.setType("fail");
			jobrule.setContent(jobrule_fail);
			sendmail.addJobrule(jobrule);
		}

		String cond = con_.getModelValue(modelId, createTarget(actionType, "@condition"));

		if (StringUtils.isNotBlank(cond)){
			Jobrule jobrule = new Jobrule();
			jobrule.setType("fire");
			jobrule.setContent(cond);
			sendmail.addJobrule(jobrule);
		}

		return sendmail;
	}

}
