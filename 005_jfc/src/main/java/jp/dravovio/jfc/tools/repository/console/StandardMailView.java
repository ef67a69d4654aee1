/*
 * Prints the maps in MailProcessor's result as titled sections of key and value lines. output
 * passes each map, with the resource key of its heading, to output0 in a fixed order: six send
 * maps, the receive map, ten job maps, then the common map. output0 skips a null or empty map, so
 * only sections with entries appear.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.MailProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

public class StandardMailView extends BaseConsoleView {
    @Override
    public void output(Result baseResult) {
        MailProcessor.ResultImpl result = (MailProcessor.ResultImpl) baseResult;

        output0(result.rmap_insert, "r.model.sendmail.insert.send");
        output0(result.rmap_update, "r.model.sendmail.update.send");
        output0(result.rmap_delete, "r.model.sendmail.delete.send");
        output0(result.rmap_show, "r.model.sendmail.show.send");
        output0(result.rmap_showlist, "r.model.sendmail.showlist.send");
        output0(result.rmap_download, "r.model.sendmail.download.send");

        output0(result.rmap_receive, "r.model.recievemail.job.name");

        // All ten job maps share one heading key, so every printed job section carries the same
        // title.
        output0(result.rmap_job1, "r.model.sendmail.job.name");
        output0(result.rmap_job2, "r.model.sendmail.job.name");
        output0(result.rmap_job3, "r.model.sendmail.job.name");
        output0(result.rmap_job4, "r.model.sendmail.job.name");
        output0(result.rmap_job5, "r.model.sendmail.job.name");
        output0(result.rmap_job6, "r.model.sendmail.job.name");
        output0(result.rmap_job7, "r.model.sendmail.job.name");
        output0(result.rmap_job8, "r.model.sendmail.job.name");
        output0(result.rmap_job9, "r.model.sendmail.job.name");
        output0(result.rmap_job10, "r.model.sendmail.job.name");

        output0(result.rmap_job_common, "r.model.sendmail.common");
    }

    private void output0(Map<String, String> rmap, String title_res_key) {
        // nullであるか、要素が空の場合は出力をスキップ
        if (rmap == null || rmap.size() == 0) {
            return;
        }

        // キーの精度を取得
        int max_key_length = 0;
        // Width is measured per map, so keys line up within a section but not across sections.
        for (Map.Entry<String, String> e : rmap.entrySet()) {
            max_key_length = Math.max(Console.getLength(e.getKey()), max_key_length);
        }

        String separateLine = console.getLineSeparator();
        console.println(separateLine);
        console.println("[" + console.getResourceManager().getValue(title_res_key) + "]");
        // Each line is the key padded to the widest key, one space, then the value, in the map's
        // own iteration order. For keys a and abc, a gets two pad spaces.
        for (Map.Entry<String, String> e : rmap.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getKey());
            sb.append(StringUtil.concat(" ", max_key_length - Console.getLength(e.getKey())));
            sb.append(" ");
            sb.append(e.getValue());
            console.println(sb.toString());
        }
        console.println("");
    }

}
