/*
 * Picks out the project's actions whose type is showList and whose view is calendar, and keeps
 * them in insertion order. It builds an interface generator and an implementation generator,
 * passing each this object so both read the same action set through getAction. process runs the
 * interface generator first, then the implementation generator.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * カレンダー画面に関わる生成クラス。<br>
 * カレンダーの画面は、Actionタグ配下のtypeがshowListで
 * viewがcalendarのタグから自動生成される。
 * 
 */
public class CalendarFacadeGenerator {

    /** ロガー。 */
    protected static Logger logger = LogManager.getLogger(CalendarFacadeGenerator.class.getName());

    /** Actionのセット。 */
    protected Set actionSet;

    /** CalendarFacadeInterfaceGenerator。 */
    private CalendarFacadeInterfaceGenerator cfig;

    /** CalendarFacadeImplGenerator。 */
    private CalendarFacadeImplGenerator cfg;



    /**
     * コンストラクタ。
     * 
     * @param project 業務情報
     */
    public CalendarFacadeGenerator(Project project) {

        // 表示系で、viewがcalendarのActionがあるか検索
        actionSet = checkCalendarAction(project);

        // ファイルの生成クラスの初期化
        cfig = new CalendarFacadeInterfaceGenerator(this, project);
        // actionSet is filled before either generator is built, so it is ready whenever they ask
        // for the actions.
        cfg = new CalendarFacadeImplGenerator(this, project);

    }

    /**
     * Actionのコンテントを取る。
     * 
     * @return Action[]
     */
    public Action[] getAction() {
        // Returns a fresh array in the order the actions appear in the project.
        return (Action[]) actionSet.toArray(new Action[0]);
    }

    /**
     * Actionの数を取る。
     * 
     * @return Actionの数
     */
    public int getSizeOfAction() {
        return actionSet.size();
    }

    /**
     * ファイルの生成を行う。
     */
    public void process() {
        // The interface is generated before its implementation.
        cfig.process();
        cfg.process();
    }

    /**
     * 表示系で、viewがcalendarのActionがあるか検索する。
     * 
     * @param project 業務情報
     * @return Set
     */
    private Set checkCalendarAction(Project project) {
        // LinkedHashSet keeps project order and skips an action already added.
        Set set = new LinkedHashSet();

        // A null project or null content yields an empty set, so getAction returns an empty array.
        if (project == null)
            return set;
        
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null)
            return set;
        
        for (int i = 0; i < ipc.length;i ++) {
            if (ipc[i] instanceof Action) {
                Action action = (Action)ipc[i];
                // 表示系か、viewがcalendarかを調べる。
                if (action.getType().equals("showList")
                        && "calendar".equals(action.getView())) {
                    // Only an action that is both showList and calendar is kept; any other action
                    // is ignored.
                    set.add(action);
                }
            }
        }
        
        return set;
    }

}
