/*
 * Chooses a ReportGenerator. The int overload maps its codes onto the two enums and delegates to
 * the enum overload, whose GeneratorType constant builds a generator for DETAIL or LIST. Any
 * combination without an implementation throws ReportGeneratorException instead of returning null.
 */
package jp.dravovio.jfc.repgen;

import jp.dravovio.jfc.repgen.excel.poi.ListReportGeneratorImpl;
import jp.dravovio.jfc.repgen.excel.poi.ReportGeneratorImpl;

/**
 * GeneratorType RepoertTypeから帳票ジェネレータを取得する
 */
public class ReportGeneratorBureau {

	public static final int EXCEL_POI = 0;

	public static final int REPORT_LIST = 100;
	public static final int REPORT_DETAIL = 101;

	/**
	 * 帳票ジェネレータを取得する
	 * @param generator_type  ジェネレータのタイプ(ex;Excel poi)
	 * @param report_type     カードタイプ(ex;明細)
	 * @return ReportGenerator
	 */
	public static ReportGenerator getGenerator(int generator_type, int report_type) throws ReportGeneratorException {

		// Only EXCEL_POI with REPORT_LIST or REPORT_DETAIL can be reached here; EXCEL_JEXCELAPI is
		// available only through the enum overload. For example, (0, 101) yields a new POI
		// ReportGeneratorImpl and (0, 102) throws.
		if (generator_type == EXCEL_POI) {
			GeneratorType gt = GeneratorType.EXCEL_POI;
			ReportType rt = null;
			if (report_type == REPORT_LIST) {
				rt = ReportType.LIST;
			} else if (report_type == REPORT_DETAIL) {
				rt = ReportType.DETAIL;
			} else {
				throw new ReportGeneratorException("Not implemented.");
			}
			return getGenerator(gt, rt);
		}

		throw new ReportGeneratorException("Not implemented.");
	}

	/**
	 * 帳票ジェネレータを取得する
	 * @param generator_type  ジェネレータのタイプ(ex;Excel poi)
	 * @param report_type     カードタイプ(ex;明細)
	 * @return ReportGenerator
	 */
	public static ReportGenerator getGenerator(GeneratorType generator_type,
			ReportType report_type) throws ReportGeneratorException {

		// Each call creates a new instance; nothing is cached.
		ReportGenerator reportgen = generator_type
				.createReportGenerator(report_type);

		return reportgen;
	}

	/**
	 * コンストラクタ
	 */
	private ReportGeneratorBureau() {
		super();
	}

	/**
	 * GeneratorType
	 */
	public static enum GeneratorType {
		/** Excel poi */
		EXCEL_POI {
			@Override
			ReportGenerator createReportGenerator(ReportType report_type) throws ReportGeneratorException {

				if (report_type == ReportType.DETAIL) {
					return new ReportGeneratorImpl();
				} else if (report_type == ReportType.LIST) {
					return new ListReportGeneratorImpl();
				}
				throw new ReportGeneratorException("Not implemented ReportType " + report_type + ", " + this);
			}
		},
		/**
		 * Excel jxcel api
		 */
		EXCEL_JEXCELAPI {
			@Override
			ReportGenerator createReportGenerator(ReportType report_type) throws ReportGeneratorException {
		        if (report_type == ReportType.DETAIL) {
		            return new jp.dravovio.jfc.repgen.excel.jexcelapi.ReportGeneratorImpl();
		        } else if (report_type == ReportType.LIST) {
		            return new jp.dravovio.jfc.repgen.excel.jexcelapi.ListReportGeneratorImpl();
		        }
		        throw new ReportGeneratorException("Not implemented ReportType " + report_type + ", " + this);
			}
		};

		/**
		 * Each constant implements this method. Both return a new instance per call and throw for
		 * any report type other than DETAIL or LIST.
		 */
		abstract ReportGenerator createReportGenerator(ReportType report_type) throws ReportGeneratorException;
	}

	/**
	 * ReportType
	 */
	public static enum ReportType {
		/** 一覧 */
		LIST,
		/** 明細 */
		DETAIL
	}

}
