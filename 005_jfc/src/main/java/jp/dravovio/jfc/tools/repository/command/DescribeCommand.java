/*
 * Describes one model by passing it to a master or store sub-command, depending on its type.
 * Arguments are parsed the same way as for the other model commands: a target id, -h for help and
 * -v for the view type. A blank target falls back to the repository's current target model.
 * process checks the target and the model lookup, reports failures through a base console view,
 * then reads the model's type. It builds a new sub-command carrying the target, the model and the
 * view type, and runs it.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

/**
 * descコマンド
 */
public class DescribeCommand extends Command {

  private String target;
  private boolean isShowHelpArgs;
  private ViewType viewType;


  public DescribeCommand() {
    setHelpResourceKey("command.desc.help");
    setHelpArgsResourceKey("command.desc.help.args");

  }

  /**
   * Viewを取得する。
   * @see Command#getView()
   */
  public View getView() {
    // Always a base console view, whatever -v chose; the view type only reaches the sub-command.
    return new BaseConsoleView();
  }

  /**
   *
   * @see jp.dravovio.jfc.tools.repository.command.Command#process()
   */
  public void process() {
    // Help is shown before any target or model lookup.
    if (isShowHelpArgs) {
      getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
      return;
    }

    RepositoryManager repman = RepositoryManagerFactory.getInstance();
    if (StringUtils.isBlank(target)) {
      target = repman.getTargetModelId();
    }

    // Still blank after the fallback means there is neither an argument nor a current target.
    if (StringUtils.isBlank(target)) {
      getView().showErrorByResourceKey("desc.target.null");
      return;
    }

    // 対象モデルの取得
    ModelInfo modelInfo = repman.getModelMap().get(target);
    if (modelInfo == null) {
      getView().showErrorByResourceKey("desc.model.notfound", new String[]{target});
      return;
    }

    // モデルタイプの判定
    Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
    // Only the exact value "master" selects the master description; any other type, or none, is
    // described as a store.
    String type = modelInfoMap.get("model/@type");
    if ("master".equals(type)) {

      // マスタを参照する場合
      DescribeMasterCommand n_command = new DescribeMasterCommand(target, modelInfo, viewType);
      n_command.run();

    } else {

      // ストアを参照する場合
      DescribeStoreCommand n_command = new DescribeStoreCommand(target, modelInfo, viewType);
      n_command.run();

    }
  }

  /**
   * Any option starting with v consumes the next argument as the view name; s/simple and
   * st/standard are recognised and anything else is ignored. The first plain argument left over
   * becomes the target; other options come back without their first dash as unknown.
   */
  public String[] setArguments0(String[] args) {

    List<String> unknownOptionList = new ArrayList<String>();

    for (int i = 0; i < args.length; i++) {

      String s = args[i];
      if (s.startsWith("-")) {
        String option = s.substring(1);
        if ("h".equals(option) || "help".equals(option)) {
          isShowHelpArgs = true;
        } else if (option.startsWith("v") || option.startsWith("view")) {

          if (i + 1 < args.length) {
            String param = args[++i];
            if ("s".equals(param) || "simple".equals(param)) {
              viewType = ViewType.Simple;
            } else if ("st".equals(param) || "standard".equals(param)) {
              viewType = ViewType.Standard;
            }
          }

        } else {
          unknownOptionList.add(option);
        }
      }

      if (!s.startsWith("-") && target == null) {
        target = s;
      }

    }
    return unknownOptionList.toArray(new String[unknownOptionList.size()]);
  }

  /**
   *
   * @see jp.dravovio.jfc.tools.repository.command.Command#release()
   */
  public void release() {
    // Resets the parsed values so this shared instance starts clean on its next parse.
    super.release();
    viewType = null;
    target = null;
    isShowHelpArgs = false;
  }


  /**
   * メイン処理
   */
  public static void main(String[] args) {

    // Standalone entry point: parse, then run, which does nothing beyond the error message if an
    // unknown option was reported.
    DescribeCommand command = new DescribeCommand();
    command.setArguments(args);
    command.run();

  }

}
