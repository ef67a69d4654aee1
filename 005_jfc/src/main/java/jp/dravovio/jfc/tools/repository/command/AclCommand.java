/*
 * Runs the acl command for one model. setArguments0 turns the command line into a target model id,
 * a help flag and a view type. process resolves that model, passes it to an AclProcessor and
 * prints the Result through a view built for the chosen view type. A blank target falls back to
 * the repository manager's current target model id. Errors are shown through the view rather than
 * thrown: no target, unknown model, or an IllegalProcessException from the processor. release
 * clears the parsed state so the same instance can parse and run again.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.AclViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.AclProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class AclCommand extends Command {

  /**
   * Model id taken from the first plain (non-dash) argument; stays null until one is seen.
   */
  private String target;
  private boolean isShowHelpArgs;
  /**
   * Stays null unless -v is followed by s, simple, st or standard.
   */
  private ViewType viewType;
  
  public AclCommand() {
    setHelpResourceKey("command.acl.help");
    setHelpArgsResourceKey("command.acl.help.args");
  }
  
  /** 
   * Viewを取得する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#getView()
   */
  public View getView() {
    // A new view is requested on every call, built for whatever view type is parsed at that
    // moment.
    return AclViewFactory.create(viewType);
  }

  /** 
   * RepositoryProcessorを生成する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#createRepositoryProcessor()
   */
  public RepositoryProcessor createRepositoryProcessor() {
    return new AclProcessor();
  }

  /** 
   * 
   * @see jp.dravovio.jfc.tools.repository.command.Command#process()
   */
  public void process() {
    // Help wins over everything else: with -h no target is resolved and no model is looked up.
    if (isShowHelpArgs) {
      getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
      return;
    }

    RepositoryManager repman = RepositoryManagerFactory.getInstance();
    if (StringUtils.isBlank(target)) {
      // An explicit argument beats the repository's current target; only a blank one is replaced.
      target = repman.getTargetModelId();
    }
    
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

    // The cast holds because getRepositoryProcessor builds its processor through
    // createRepositoryProcessor, which this class overrides to return an AclProcessor.
    AclProcessor processor = (AclProcessor)getRepositoryProcessor();
    View view = getView();
    try {
      Parameter param = processor.createParameter(target, modelInfo);
      Result result = processor.process(param);
      view.output(result);

    } catch(IllegalProcessException e) {
      view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
    }
    
  }

  /**
   * Options are matched after dropping one leading dash. Any option starting with v consumes the
   * next argument as the view name, and an unrecognised name leaves the view type as it was. For
   * example "-v s m1" gives the Simple view and target m1, because "s" is consumed and never
   * reaches the target check.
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
      
      // Only the first plain argument becomes the target; later plain arguments are ignored.
      if (!s.startsWith("-") && target == null) {
        target = s;
      }

    }
    // Unknown options are returned without their first dash, for setArguments to report.
    return unknownOptionList.toArray(new String[unknownOptionList.size()]);
  }

  /** 
   * 
   * @see jp.dravovio.jfc.tools.repository.command.Command#release()
   */
  public void release() {
    // Clears the parsed fields after each run so one invocation's target, view or help flag does
    // not carry into the next.
    super.release();
    viewType = null;
    target = null;
    isShowHelpArgs = false;
  }
  
  
  /**
   * メイン処理
   */
  public static void main(String[] args) {
    // Standalone entry point: parse the arguments, then run, which skips process if an unknown
    // option was reported.
    AclCommand command = new AclCommand();
    command.setArguments(args);
    command.run();
  }

}
