/*
 * Binds the designreport-prefixed Spring Boot properties into a list of skip IDs, which
 * isSkippedId matches against without regard to case.
 */
package jp.dravovio.designreport.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "designreport")
public class DesignReportProperties {

    private List<String> skipid = new ArrayList<>();

    public List<String> getSkipid() {
        return skipid;
    }

    public void setSkipid(List<String> skipid) {
        this.skipid = skipid;
    }

    /**
     * A null id is never skipped; otherwise any configured entry equal to it ignoring case
     * matches, so an empty list skips nothing.
     */
    public boolean isSkippedId(String id) {
        if (id == null) {
            return false;
        }
        return skipid.stream()
                .anyMatch(s -> s.equalsIgnoreCase(id));
    }

    @Override
    public String toString() {
        return "DesignReportProperties{" +
                "skipid=" + skipid +
                '}';
    }
}
