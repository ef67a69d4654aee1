/*
 * Base class for the console commands. setArguments parses arguments through the overridable
 * setArguments0 and records an error when unknown options come back. run then calls process and
 * release, unless the last parse failed. getRepositoryProcessor lazily builds the subclass's
 * processor via createRepositoryProcessor and wires in the repository manager obtained at
 * construction. Subclasses override getView, process, setArguments0, createRepositoryProcessor and
 * release, and call super.release so the processor and error flag are reset.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.processor.EmptyRepositoryProcessor;

/**
 * Commandの基底クラス。
 */
public class Command {

  /**
   * Fetched from the factory when the command object is created, and given to every processor this
   * command builds.
   */
  private RepositoryManager repman = RepositoryManagerFactory.getInstance();
  private String help_res_key;
  private String help_args_res_key;
  /**
   * Built on first use by getRepositoryProcessor and dropped by release, so each run gets a fresh
   * processor.
   */
  private RepositoryProcessor processor;

  /**
   * Set when the last parse found unknown options; makes the next run skip process.
   */
  private boolean hasError;

  /**
   * ヘルプメッセージのリソースキーを取得する。
   * @return ヘルプメッセージのリソースキー
   */
  public String getHelpResourceKey() {
    return help_res_key;
  }

  /**
   * ヘルプメッセージのリソースキーを設定する。
   * @param rkey ヘルプメッセージのリソースキー
   */
  public void setHelpResourceKey(String rkey) {
    this.help_res_key = rkey;
  }

  /**
   * 引数ヘルプメッセージのリソースキーを取得する。
   * @return 引数ヘルプメッセージのリソースキー
   */
  public String getHelpArgsResourceKey() {
    return help_args_res_key;
  }

  /**
   * 引数ヘルプメッセージのリソースキーを設定する。
   * @param rkey 引数ヘルプメッセージのリソースキー
   */
  public void setHelpArgsResourceKey(String rkey) {
    this.help_args_res_key = rkey;
  }

  /**
   * RepositoryManagerを取得する。
   * @return RepositoryManagerを返す
   */
  public RepositoryManager getRepositoryManager() {
    return repman;
  }

  /**
   * RepositoryProcessorを生成する。
   * RepositoryProcessorを利用するCommandではこのメソッドをオーバーライドして専用のRepositoryProcessorを作成する
   * @return RepositoryProcessorを返す
   */
  public RepositoryProcessor createRepositoryProcessor() {
    return new EmptyRepositoryProcessor();
  }


  /**
   * RepositoryProcessorを取得する。
   * @return RepositoryProcessorを返す
   */
  public RepositoryProcessor getRepositoryProcessor() {
    // Lazy creation lets a subclass supply its own processor through createRepositoryProcessor;
    // the repository manager is set once, right after creation.
    if (processor == null) {
      processor = createRepositoryProcessor();
      processor.setRepositoryManager(repman);
    }
    return processor;
  }


  /**
   * このコマンドに対するViewを返す。
   * @return Viewを返す
   */
  public View getView() {
    // The base class has no view; setArguments checks for null before reporting unknown options.
    return null;
  }


  /**
   * このコマンドを実行し、後処理を行う。
   */
  public void run() {

    // A failed parse uses up one run: the flag is cleared and the method returns before process
    // and release.
    if (hasError) {
      hasError = false;
      return;
    }

    this.process();
    this.release();
  }


  /**
   * このコマンドを実行する。
   */
  public void process() {
  }


  /**
   * コマンドライン引数を設定する。
   * @param args
   */
  public void setArguments(String args[]) {

    // Null or empty arguments leave every parsed field as it was and set no error.
    if (args == null || args.length == 0) {
      return;
    }

    String[] unknownOptions = setArguments0(args);
    if (unknownOptions.length > 0) {

      StringBuilder errmsg = new StringBuilder();

      for (int i = 0; i < unknownOptions.length; i++) {
        String uoption = unknownOptions[i];
        // Strips remaining leading dashes but keeps at least one character: "-x" is reported as
        // "x", while a bare "-" stays "-".
        while(uoption.length() > 1 && uoption.charAt(0) == '-') {
          uoption = uoption.substring(1);
        }
        errmsg.append(uoption);
        if (i < unknownOptions.length - 1) {
          errmsg.append(" ");
        }
      }

      View view = this.getView();
      if (view != null) {
        // All unknown options are reported in one message, joined by single spaces.
        view.showErrorByResourceKey("unknown.command.option", new String[] { errmsg.toString() });
      }
      hasError = true;
    }
  }


  /**
   * コマンドライン引数を解析する。
   * @param args
   * @return 認識できないコマンドライン引数を返す
   */
  protected String[] setArguments0(String[] args) {

    // The base parser treats every argument as unknown, so a command that does not override it
    // reports any argument it is given.
    List<String> unknownOptionList = new ArrayList<String>();
    if (args.length > 0) {
      for (String arg : args) {
        unknownOptionList.add(arg);
      }
    }

    return unknownOptionList.toArray(new String[unknownOptionList.size()]);
  }


  /**
   * 処理後にリソースの解放を行う
   */
  public void release() {
    processor = null;
    hasError = false;
  }
}
