/*
 * Supplies the maximum-specific pieces to the update-list min/max base: the aggregate type "max",
 * the comparison operator ">", and, for Hibernate expression generators, header type 4 set before
 * expression generation is delegated. The minimum counterpart differs only in "min", "<" and
 * header type 5, so changes here usually need mirroring there.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Map構造に対して最大値を求めるProcessBeanを生成するクラス
 */
public class ProcessBeanGenerator_getMaxUpdateList extends ProcessBeanGenerator_aggregate_updateListMinMax_base {

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getMaxUpdateList.class.getName());


    protected static String aggregate_type = "max";


    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param id プロジェクトID
     * @param type プロジェクトタイプ(AppGen)
     * @param action Actionオブジェクト(配下のModelも取得する)
     */
    public ProcessBeanGenerator_getMaxUpdateList(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getmax");
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }

    @Override
    public String getCompareToOperator() {
        // Operator text handed to the base generator for comparing values; the minimum variant
        // returns "<".
        return ">";
    }

    @Override
    protected void gCreateExpressionMethod(StringBuilder sb, ExpressionGenerator eg) {
        // Hibernate用の式生成では最大値用の式ヘッダ種別を指定する
        if (eg instanceof ExpressionGenerator_Hibernate) {
            ExpressionGenerator_Hibernate eg_hibernate = (ExpressionGenerator_Hibernate)eg;
            // The header type must be set before the super call so that the expression generated
            // there picks it up; other generator types pass through unchanged.
            eg_hibernate.setExpressionHeaderType(4);
        }
        super.gCreateExpressionMethod(sb, eg);
    }

// protectedメソッド ここまで
}


// end of file
