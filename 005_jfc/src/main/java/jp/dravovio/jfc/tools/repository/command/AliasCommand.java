/*
 * Shows, defines, removes or lists command aliases held by the shared AliasManager. setArguments0
 * takes the first argument that is not one of its recognised options as the alias name. It joins
 * every later argument with spaces into the definition text. process picks one action from which
 * of the two are blank and whether -r was given.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.AliasManager;
import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.View;

import org.apache.commons.lang.StringUtils;

/**
 * aliasコマンド
 */
public class AliasCommand extends Command {

  private boolean isShowHelpArgs;
  private String alias;
  private String command;
  /**
   * Set by -r only when it comes before the alias name; read only when the alias has no definition
   * text.
   */
  private boolean isRemoveMode;
  
  public AliasCommand() {
    setHelpResourceKey("command.alias.help");
    setHelpArgsResourceKey("command.alias.help.args");
  }
  
  /** 
   * Viewを取得する。
   * @see jp.dravovio.jfc.tools.repository.command.Command#getView()
   */
  public View getView() {
    return new BaseConsoleView();
  }

  /** 
   * @see jp.dravovio.jfc.tools.repository.command.Command#process()
   */
  public void process() {

    if (isShowHelpArgs) {
      getView().showHelpArgsByResourceKey(getHelpArgsResourceKey());
      return;
    }
    
    AliasManager aliasManager = AliasManager.getInstance();
    // Alias plus text defines or replaces it. An alias alone is shown, or removed when -r was
    // given. No alias lists every definition, or a no-data message when there are none.
    if (StringUtils.isNotBlank(alias) && StringUtils.isNotBlank(command)) {
      aliasManager.set(alias, command);
    } else if (StringUtils.isNotBlank(alias) && StringUtils.isBlank(command)) {
      if (isRemoveMode) {
        aliasManager.remove(alias);
      } else {
        String def = aliasManager.get(alias);
        if (StringUtils.isNotBlank(def)) {
          getView().showMessage(alias + "=" + def);
        } else {
          getView().showMessageByResourceKey("alias.notdefined", new String[] { alias });
        }
      }
    } else {
      Map<String, String> defmap = aliasManager.getAll();
      if (defmap.size() == 0) {
        getView().showMessageByResourceKey("alias.nodata");
      } else {
        for (Map.Entry<String, String> e : defmap.entrySet()) {
          getView().showMessage(e.getKey() + "=" + e.getValue());
        }
      }
    }
  }

  /** 
   * @see jp.dravovio.jfc.tools.repository.command.Command#setArguments0(java.lang.String[])
   */
  public String[] setArguments0(String[] args) {

    // Collects every argument after the alias, each followed by a space, as the definition text.
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < args.length; i++) {

      String s = args[i];

      if (s.startsWith("-")) {
        String option = s.substring(1);
        if ("h".equals(option) || "help".equals(option)) {
          // Before the alias, -h shows help and stops parsing. After the alias it becomes part of
          // the definition, so "x find -h" stores "find -h" under x.
          if (alias == null) {
            isShowHelpArgs = true;
            break;
          } else {
            sb.append(s).append(" ");
            continue;
          }

        } else if (("r".equals(option) || "remove".equals(option)) && alias == null) {
          isRemoveMode = true;
          continue;
        }
      }

      // Any other argument, including an unrecognised dash option, becomes the alias if none is
      // set yet.
      if (alias == null) {
        // 最初のパラメータはalias
        alias = s;
      } else {
        sb.append(s).append(" ");
      }

    }

    // trim drops the trailing space; with nothing after the alias the text is empty, which process
    // treats as blank.
    command = sb.toString().trim();

    // Nothing is ever reported as unknown, so setArguments never flags an error for this command.
    return new String[0];
  }

  /** 
   * 
   * @see jp.dravovio.jfc.tools.repository.command.Command#release()
   */
  public void release() {
    super.release();
    alias = null;
    command = null;
    isShowHelpArgs = false;
    isRemoveMode = false;
  }
  
}
