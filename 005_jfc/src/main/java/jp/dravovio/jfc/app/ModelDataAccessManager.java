/*
 * Gives one model's data access: counting its entities and building a replace map for one entity
 * found by primary key. The model ID, entity helper and entity service must be set through the
 * setters before either query runs. Database failures are not thrown; they are logged, added to
 * the action parameter's error list as "error.dbaccess", and signalled by a -1 or null return.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.controller.DbBaseController;
import jp.dravovio.jfc.core.util.PresentationModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルデータアクセスを行うマネージャークラスの規定クラス
 * 1つのモデルのデータアクセスを抽象化する場合に、このクラスを継承して実装することができる。
 * 
 * @param <E> Entityのクラス
 * @param <PK> Entityの主キーのクラス
 */
public class ModelDataAccessManager<E extends ContainerBase<E>, PK extends Serializable> {
	private static final Logger logger = LogManager.getLogger(ModelDataAccessManager.class);
	protected String modelId;
	protected EntityHelper<E, PK> entityHelper;
	protected JFCEntityService<E, PK> entityService;
	
	/**
	 * このManagerのモデルIDを設定する。
	 * @param modelId モデルID
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	/**
	 * このManagerのEntityのヘルパクラスを設定する。
	 * @param entityHelper　ヘルパクラス
	 */
	public void setEntityHelper(EntityHelper<E, PK> entityHelper) {
		this.entityHelper = entityHelper;
	}

	public void setEntityService(JFCEntityService<E, PK> entityService) {
		this.entityService = entityService;
	}

	/**
	 * Passes no message table, so the text is built only from the exception and the request
	 * locale.
	 */
	protected String convertErrorMessage(Exception e, ActionParameter p) {
		return DbBaseController.convertErrorMessage(e, (String[][])null, p.locale);
	}

	/**
	 * Entityの件数を取得するメソッド
	 * @param p ActionParameterオブジェクト
	 * @return 件数、エラー時は-1
	 */
	public int getCount(ActionParameter p) {
		try {
			return entityService.count();
		} catch (Exception e) {
			JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
			String errorMessage = convertErrorMessage(e, p);
			logger.error(JFCUtils.logmsg(p, errorMessage), e);
			p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess", new String[]{errorMessage}, p.locale));
		}
		// Reached only after a caught exception, so -1 tells a failure apart from an empty table's
		// 0.
		return -1;
	}
	
	/**
	 * 主キーで指定したEntityの置換マップを取得するメソッド
	 * @param modelname モデル名
	 * @param pkey 主キーの配列
	 * @param p ActionParameterオブジェクト
	 * @return 置換マップ
	 */
	public Map<String, String> getReplaceMap(String modelname, String[] pkey, ActionParameter p) {
		// A null model name skips this check and is treated as this manager's own model.
		if (modelname != null && !modelname.equals(this.modelId)) {
			logger.error("Illegal modelname " + modelname);
			return null;
		}
			
		E entity = getStoreObject(pkey, p);
		if (entity == null) {
			return null;
		}

		// The entity is first turned into its presentation form by the presentation helper, and
		// that form is then passed to this model's replace-map helper.
		return StoreModelUtils.replaceMapHelper(this.modelId, p).get(
				PresentationModelUtils.presentationHelper(this.modelId, p).s2p(entity, p, 1), p );
	}

	private E getStoreObject(String[] pkey, ActionParameter p) {
		// For model "m" and keys "a","b", the key is "__jfc_control.skipBeforeShow_m_a", the
		// separator, then "b".
		String __key = "__jfc_control.skipBeforeShow_" + modelId + "_";
		__key = __key + String.join(PrimaryKeyUtils.PKEY_SEPARATOR(), pkey);
		// An attribute under this key is removed only while the lookup runs and is put back in the
		// finally block, even if the lookup throws.
		Object __value = p.request.getAttribute(__key);
		if (__value != null) {
			p.request.removeAttribute(__key);
		}
		
		JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);

		try {
			// The key array is joined into one string, which the helper turns into the entity's
			// key type.
			E entity = entityService.findById(entityHelper.getPrimarykey(PrimaryKeyUtils.toString(pkey)));
			if (entity == null) {
				// A missing row uses the same error code as a failure, but with an empty message
				// argument.
				p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess", new String[]{""}, p.locale));
				return null;
			}
			return entity;
		} catch (Exception e) {
			String errorMessage = convertErrorMessage(e, p);
			logger.error(JFCUtils.logmsg(p, errorMessage), e);
			p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess", new String[]{errorMessage}, p.locale));
			return null;
		} finally {
			if (__value != null) {
				p.request.setAttribute(__key, __value);
			}
		}
	}
}
