/*
 * Master table loaded from a database. init fetches the rows of getTablename() through the
 * ShowListMasterProcessBean bean, stores them sorted via setData and then calls the init0 hook. A
 * result that is not a List leaves the stored data unchanged and is only logged as a warning.
 */
package jp.dravovio.jfc.master.app;

import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbMasterTable;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.model.master.Master;

import org.apache.log4j.Logger;

@Deprecated
public abstract class AbstractMasterTable extends AbstractMasterTable0 implements DbMasterTable {

	private static Logger logger = Logger.getLogger(AbstractMasterTable.class.getName());

	protected AbstractMasterTable() {
		super();
	}

	/**
	 * 実際にDBから取得するマスタのテーブル名を返します。実装クラスで実装する。
	 * @return テーブル名
	 */
	public abstract String getTablename();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(ActionParameter p) {

		ProcessBean processBean = (ProcessBean) p.appctx.getBean("ShowListMasterProcessBean");
		processBean.setActionParameter(p);
		processBean.setParameter("tablename", getTablename());

		Object op;

		try {
			op = processBean.process();

		} finally {
			// release runs even when process throws, and that exception still propagates out of
			// init.
			processBean.release();
		}

		if (op != null && op instanceof List) {
			@SuppressWarnings("unchecked")
			List<Master> list = (List<Master>) op;
			Master[] masters = list.toArray(new Master[list.size()]);
			setData(masters);

			init0(masters);
			return;
		}

		// 失敗のため情報を出力
		String errmsg = (op == null) ? "" : ", " + op.toString();
		logger.warn("failed to select master table " + getTablename() + errmsg);

	}

	/**
	 * マスターモデルの一覧をこのオブジェクトに設定した後に、この処理が呼び出されます。
	 * 実装クラス側で必要な処理を実装する。
	 *
	 * @param masters マスターモデルの配列
	 */
	public void init0(Master[] masters) {
		return;
	}
}
