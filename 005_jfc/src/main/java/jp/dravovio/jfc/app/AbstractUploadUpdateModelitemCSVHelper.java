/*
 * Checks the header columns of an uploaded CSV that updates model items. The columns come as a
 * list of normal columns and two maps of independent columns, and each problem found is recorded
 * as a Jfcerror in actionParameter.errors. checkModelitemCsvHeader returns true only when there
 * are no normal columns and at least one independent entry, meaning an independent import; the
 * result does not tell whether errors were added. The createCommaString overloads build the
 * comma-joined column lists placed in error messages.
 */
package jp.dravovio.jfc.app;

import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.model.ContainerBase;

public abstract  class AbstractUploadUpdateModelitemCSVHelper<S extends ContainerBase<S>, P> extends CSVHelperBase<S,P> implements UploadUpdateModelitemCSVHelper {
	
	protected boolean checkModelitemCsvHeader(boolean hasMultipleCount, boolean hasPrimaryKey
											, List<String> mitemnameAllCsv
											, Map<String, List<String>> mitemnameModelitemCsvMultiple
											, Map<String, List<String>> mitemnameModelitemCsvContainer
											, ActionParameter actionParameter, JFCErrorManager manager) {

		String rkey;
		Jfcerror error;
		String columnstr;
		Object[] oa;
		String columnstr2;

		// Counts map entries, not column names: two maps with one key each give 2, whatever their
		// lists hold.
		int countModelitemCsv = mitemnameModelitemCsvMultiple.size() + mitemnameModelitemCsvContainer.size();
		// Any normal column makes the result false; an error is added only when the header also
		// has a count or independent columns.
		if (mitemnameAllCsv.size() > 0) {
			// 通常CSV取込
			if(hasMultipleCount) {
				columnstr = createCommaString(mitemnameAllCsv);
				oa = new Object[] {columnstr};
				rkey = "error.checkModelitemCsvHeader.duplicate_count_normalcsv";
				error = manager.getJfcerror(rkey, oa, actionParameter.locale);
				actionParameter.errors.addJfcerror(error);
			}
			if (countModelitemCsv > 0) {
				columnstr = createCommaString(mitemnameAllCsv);
				columnstr2 = createCommaString(mitemnameModelitemCsvMultiple, mitemnameModelitemCsvContainer);
				oa = new Object[] {columnstr, columnstr2};
				rkey = "error.checkModelitemCsvHeader.duplicate_independence_normalcsv";
				error = manager.getJfcerror(rkey, oa, actionParameter.locale);
				actionParameter.errors.addJfcerror(error);
			}
			return false;
		} else if (countModelitemCsv == 0) {
			// 独立CSV取込+カウント
			if (hasMultipleCount) {
				// A count with no other column is an error; without a count, an empty header
				// returns false with no error.
				rkey = "error.checkModelitemCsvHeader.only_count";
				error = manager.getJfcerror(rkey, actionParameter.locale);
				actionParameter.errors.addJfcerror(error);
			}
			return false;
		} else if(countModelitemCsv > 1) {
			// 重複エラー
			columnstr = createCommaString(
					mitemnameModelitemCsvMultiple, mitemnameModelitemCsvContainer);
			// More than one independent entry adds an error but does not return, so the checks
			// below still run and the result is true.
			oa = new Object[] {columnstr};
			rkey = "error.checkModelitemCsvHeader.duplicate_independence";
			error = manager.getJfcerror(rkey, oa, actionParameter.locale);
			actionParameter.errors.addJfcerror(error);
		}
		// 独立CSV取込単一
		if (!hasPrimaryKey) {
			// プライマリキーエラー
			columnstr = createCommaString(
					mitemnameModelitemCsvMultiple, mitemnameModelitemCsvContainer);
			oa = new Object[] {columnstr};
			rkey = "error.checkModelitemCsvHeader.need_primarykey_independence";
			error = manager.getJfcerror(rkey, oa, actionParameter.locale);
			actionParameter.errors.addJfcerror(error);
		}
		if(hasMultipleCount) {
			if(mitemnameModelitemCsvContainer.size() > 0) {
				// 複数同時取込+カウントエラー
				columnstr = createCommaString(mitemnameModelitemCsvContainer);
				oa = new Object[] {columnstr};
				rkey = "error.checkModelitemCsvHeader.duplicate_count_container";
				error = manager.getJfcerror(rkey, oa, actionParameter.locale);
				actionParameter.errors.addJfcerror(error);
			}
		}
		// True here means an independent import; callers must look at actionParameter.errors for
		// any errors added above.
		return true;
	}

	/**
	 * Lists from lists1 come first, then lists2, each in the order its map's values() gives.
	 */
	private String createCommaString(Map<String, List<String>> lists1, Map<String, List<String>> lists2) {
		boolean b = false;
		StringBuilder sb = new StringBuilder();
		for(List<String> l : lists1.values()) {
			b = createCommaString(sb, b, l);
		}
		for(List<String> l : lists2.values()) {
			b = createCommaString(sb, b, l);
		}
		return sb.toString();
	}
	private String createCommaString(Map<String, List<String>> lists) {
		boolean b = false;
		StringBuilder sb = new StringBuilder();
		for(List<String> l : lists.values()) {
			b = createCommaString(sb, b, l);
		}
		return sb.toString();
	}
	private String createCommaString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		createCommaString(sb, false, list);
		return sb.toString();
	}
	/**
	 * Appends each string with a comma before all but the first; b1 says whether sb already holds
	 * an item, and the returned flag carries that to the next list, so ['a','b'] then ['c'] give
	 * 'a,b,c', while an empty list leaves the flag unchanged.
	 */
	private boolean createCommaString(StringBuilder sb, boolean b1, List<String> l) {
		boolean b = b1;
		for(String s : l) {
			if(b) {
				sb.append(",");
			} else {
				b = true;
			}
			sb.append(s);
		}
		return b;
	}

}
