/*
 * Re-saves every stored record of one model by replaying that model's update controller on each
 * key, and returns how many keys succeeded. modelId and entityService must be set before recalc is
 * called. For each permitted key it puts the key into request attributes and runs the controller's
 * Update then Send actions. A failing key is logged and skipped, and the controller's lock is
 * released either way.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.controller.DbUpdateBaseController;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルの再計算を行う。
 *
 */
public class RecalcService<E extends ContainerBase<E>, PK extends Serializable> {

	private static final Logger logger = LogManager.getLogger(RecalcService.class);

	protected String modelId;

	protected JFCEntityService<E, PK> entityService;

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setEntityService(JFCEntityService<E, PK> entityService) {
		this.entityService = entityService;
	}

	/**
	 * 再計算を実行する。
	 */
	public int recalc(ActionParameter p) {
		int counter = 0;
		// Input checks are skipped for the whole run and the attribute is removed at the end;
		// update user and update time are skipped unless the request carries the matching flag.
		p.request.setAttribute("__jfc_control.skip_input_check", Boolean.TRUE);
		if (StringUtils.isBlank(p.request.getParameter("updateuserflag"))) {
			p.pageMap.put("__jfc_control.skipUpdateuser", Boolean.TRUE);
		}
		if (StringUtils.isBlank(p.request.getParameter("updatetimeflag"))) {
			p.pageMap.put("__jfc_control.skipUpdatetime", Boolean.TRUE);
		}
		DetachedCriteria criteria = DetachedCriteria.forClass(StoreModelUtils.getStoreModelClass(modelId, p));
		// The criteria has no restrictions, so keys are taken across the whole store model class.
		for (PK key : entityService.findKeys(criteria, -1, -1)) {

			// The bean name is built from the model id, so modelId "order" gives
			// "updateOrderController", and it is fetched again for each key.
			DbUpdateBaseController<E, PK> controller = p.appctx.getBean("update" + StringUtil.capFirst(modelId) + "Controller", DbUpdateBaseController.class);

			if (!controller.checkPermission(p)) {
				continue;
			}
			// Composite key names are joined with the key separator, and the key string is stored
			// under that joined name with a leading underscore.
			String keyname = Stream.of(StoreModelUtils.primarykeyNames(modelId, p)).collect(Collectors.joining(PrimaryKeyUtils.PKEY_SEPARATOR()));
			String stringKey = PrimaryKeyUtils.toString(key);
			p.request.setAttribute("_" + keyname, stringKey);
			p.request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE); // クライアントセッションIDのチェックを行わない。
			p.request.setAttribute("__jfc_control.recalc_mode." + modelId, Boolean.TRUE);

			try {
				p.action = "Update";
				controller.perform_db(p);
				p.action = "Send";
				controller.perform_db(p);
				p.errors.clearJfcinfo();//メッセージが蓄積するのを防ぐためにクリアする
				counter++;
			} catch (Exception e) {
				// Only the exception message is logged, the counter is not raised, and the loop
				// goes on with the next key.
				logger.error("Exception has occured in recalc, model=" + modelId + ", " + keyname + "=" + stringKey + " " + e.getMessage());
			} finally {
				if (controller != null) {
					controller.releaseLock(p);
				}
			}
		}
		p.request.removeAttribute("__jfc_control.skip_input_check");
		return counter;
	}
}
