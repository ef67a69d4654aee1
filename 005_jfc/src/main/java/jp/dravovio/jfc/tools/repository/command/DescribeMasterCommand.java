/*
 * Prints the description of a master model that the caller has already resolved. The constructor
 * receives the target id, the model and the view type, and no arguments are parsed. process builds
 * a parameter from the target and model with a DescribeMasterModelProcessor, processes it and
 * outputs the Result through a view created for the view type. An IllegalProcessException is shown
 * as an error message instead.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.MasterModelViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.DescribeMasterModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

/**
 * マスタ用の参照コマンド
 */
public class DescribeMasterCommand extends Command {

  private String target;
  private ModelInfo modelInfo;
  private ViewType viewType;


  /**
   * コンストラクタ
   */
  public DescribeMasterCommand(String target, ModelInfo modelInfo, ViewType viewType) {
    // Values are used as given; the caller checks beforehand that the target is not blank and the
    // model is not null.
    this.target = target;
    this.modelInfo = modelInfo;
    this.viewType = viewType;
  }

  /**
   * Viewを取得する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#getView()
   */
  public View getView() {
    return MasterModelViewFactory.create(viewType);
  }

  /**
   * RepositoryProcessorを生成する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#createRepositoryProcessor()
   */
  public RepositoryProcessor createRepositoryProcessor() {
    return new DescribeMasterModelProcessor();
  }

  /**
   *
   * @see jp.dravovio.jfc.tools.repository.command.Command#process()
   */
  public void process() {
    // Safe to cast because createRepositoryProcessor is overridden here to return a
    // DescribeMasterModelProcessor.
    DescribeMasterModelProcessor processor = (DescribeMasterModelProcessor)getRepositoryProcessor();
    View view = getView();
    try {
      Parameter param = processor.createParameter(target, modelInfo);
      Result result = processor.process(param);
      view.output(result);

    } catch(IllegalProcessException e) {
      // The exception's resource key and parameters become the message, so no output is printed
      // for a failed process.
      view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
    }
  }

  /**
   *
   * @see jp.dravovio.jfc.tools.repository.command.Command#release()
   */
  public void release() {
    // Called by run after process; afterwards the instance holds no target or model, which is why
    // each describe call builds a new one.
    super.release();
    this.viewType = null;
    this.target = null;
    this.modelInfo = null;
  }

}
