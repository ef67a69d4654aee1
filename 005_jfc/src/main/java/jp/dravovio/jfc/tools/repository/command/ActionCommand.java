/*
 * Runs the action command for one model, optionally narrowed to a set of categories. setArguments0
 * collects the target model id, the help flag, the view type and any category names given after
 * -c. process resolves the model, passing the repository's current target model id when none was
 * given. It then hands the model and the category set to an ActionProcessor and prints the Result
 * through a view built for the view type. Lookup failures and IllegalProcessException are reported
 * through the view. release resets the parsed values and empties the category set so the instance
 * can be reused.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.ActionViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.ActionProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class ActionCommand extends Command {

  private String target;
  private boolean isShowHelpArgs;
  private ViewType viewType;
  /**
   * Category names gathered from -c; an empty set is still passed to the processor when -c was not
   * given.
   */
  protected Set<String> classifySet;
  
  public ActionCommand() {
    setHelpResourceKey("command.action.help");
    setHelpArgsResourceKey("command.action.help.args");
    
    // Creates the set once per instance. release only clears it, so the same set object lasts for
    // the instance's whole life.
    if (classifySet == null) {
      classifySet = new HashSet<String>();
    }
  }
  
  /** 
   * Viewを取得する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#getView()
   */
  public View getView() {
    return ActionViewFactory.create(viewType);
  }

  /** 
   * RepositoryProcessorを生成する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#createRepositoryProcessor()
   */
  public RepositoryProcessor createRepositoryProcessor() {
    return new ActionProcessor();
  }

  /** 
   * 
   * @see jp.dravovio.jfc.tools.repository.command.Command#process()
   */
  public void process() {
    // With -h the help text is shown and no model is resolved.
    if (isShowHelpArgs) {
      getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
      return;
    }

    RepositoryManager repman = RepositoryManagerFactory.getInstance();
    // Falls back to the repository's current target model only when no plain argument was given.
    if (StringUtils.isBlank(target)) {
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

    // Safe to cast because createRepositoryProcessor is overridden here to build an
    // ActionProcessor, and getRepositoryProcessor creates its processor through it.
    ActionProcessor processor = (ActionProcessor)getRepositoryProcessor();
    View view = getView();
    try {
      // The category set is passed by reference, as it stands after parsing.
      Parameter param = processor.createParameter(target, modelInfo, classifySet);
      Result result = processor.process(param);
      view.output(result);

    } catch(IllegalProcessException e) {
      view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
    }
    
  }

  public String[] setArguments0(String[] args) {

    List<String> unknownOptionList = new ArrayList<String>();

    for (int i = 0; i < args.length; i++) {

      String s = args[i];
      if (s.startsWith("-")) {
        String option = s.substring(1);
        if ("h".equals(option) || "help".equals(option)) {
          isShowHelpArgs = true;
        } else if (option.startsWith("v") || option.startsWith("view")) {
          // Any option starting with v takes the next argument as the view name; s/simple and
          // st/standard are recognised, anything else is consumed but ignored.
          if (i + 1 < args.length) {
            String param = args[++i];
            if ("s".equals(param) || "simple".equals(param)) {
              viewType = ViewType.Simple;
            } else if ("st".equals(param) || "standard".equals(param)) {
              viewType = ViewType.Standard;
            }
          }
        } else if (option.startsWith("c") || option.startsWith("category")) {
          // Takes every following argument up to the next one starting with a dash. For example
          // "m1 -c a b -v s" gives target m1, categories {a, b} and the Simple view. In "-c a m1",
          // however, m1 is swallowed as a category, the target stays null and the repository's
          // current target is used.
          while (i + 1 < args.length) {
            if (args[i+1].startsWith("-")) {
              break;
            }
            i++;
            String param = args[i];
            classifySet.add(param);
          }
        } else {
          unknownOptionList.add(option);
        }
      }
      
      // Only the first plain argument not consumed by -v or -c becomes the target.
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
    super.release();
    viewType = null;
    target = null;
    isShowHelpArgs = false;
    // Emptied rather than dropped, so the constructor-created set can be filled again on the next
    // parse.
    classifySet.clear();
  }
  
  
  /**
   * メイン処理
   */
  public static void main(String[] args) {
    ActionCommand command = new ActionCommand();
    command.setArguments(args);
    command.run();
  }

}
