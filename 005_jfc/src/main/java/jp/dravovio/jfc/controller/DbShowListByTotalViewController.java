/*
 * Serves aggregated data as REST responses. The list and conditioned-list entry points pass a
 * listener to callRest, which adds the condition presentation and every entry of a JSON map the
 * request holds under the total model id plus "p_jsonmap". Subclasses supply the total model id
 * and the condition models.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.model.ConditionPresentationBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.dao.FinderContext;

import org.springframework.http.ResponseEntity;

/**
 * 集計したデータを表示およびREST形式で返すコントローラー基本クラス
 */
public abstract class DbShowListByTotalViewController<E extends ContainerBase<E>, EC, ECp extends ConditionPresentationBase<ECp>, PK extends Serializable> extends
		DbShowListBaseController<E, EC, PK> {

	private ConditionHelper<EC> condHelper;

	public abstract String getTotalModelId();

	public void setConditionHelper(ConditionHelper<EC> helper) {
		this.condHelper = helper;
	}

	public ConditionHelper<EC> getConditionHelper() {
		return this.condHelper;
	}

	protected String getConditionPRequestName() {
		return getModelId() + "_cp";
	}

	/**
	 * Total model id plus "p", so "sales" gives "salesp".
	 */
	protected String getTotalPRequestName() {
		return getTotalModelId() + "p";
	}

	/**
	 * Such as "salesp_jsonmap"; the listener merges whatever map the request holds under this key.
	 */
	protected String getJsonMapRequestName() {
		return getTotalModelId() + "p_jsonmap";
	}

	public abstract EC newConditionModel();

	public abstract EC newConditionModel(EC conditionModel);

	/**
	 * Merges the data binding context built from the action parameter into the finder context
	 * before the entity service searches.
	 */
	public List<E> find(FinderContext<EC> finderContext, ActionParameter p) {
		finderContext.absorb(getDataBindingContext(p));
		return getEntityService().find(finderContext);
	}

	public ResponseEntity<Map<String, Object>> listRest(HttpServletRequest request, HttpServletResponse response)
			throws IOException,
			ServletException {
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String, Object>> listCondRest(HttpServletRequest request, HttpServletResponse response, ECp condp)
			throws IOException, ServletException {
		// Stored under model id plus "_cp" before callRest, so the listener can return it as
		// "conditionp".
		request.setAttribute(getConditionPRequestName(), condp);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	private class AppendResponseEntityMapCallRestListener implements
			CallRestListener {

		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> map) {
			map.put("conditionp", request
					.getAttribute(DbShowListByTotalViewController.this.getConditionPRequestName()));
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonmap = (Map<String, Object>) request
					.getAttribute(DbShowListByTotalViewController.this.getJsonMapRequestName());
			// With no map, only "conditionp" is added. Entries of the map overwrite keys already
			// in the response map, "conditionp" included.
			if (jsonmap != null) {
				map.putAll(jsonmap);
			}
			return null;
		}
	}
}
