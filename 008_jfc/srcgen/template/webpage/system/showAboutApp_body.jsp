<%@ page pageEncoding="UTF-8" %>
<%-- About: what ShowAboutAppController puts on the request --%>
<table class="display_table">
<tr><th>Version</th><td id="wagbyVersion"><c:out value="${wagbyVersion}"/></td></tr>
<tr><th>Build</th><td id="buildTimestamp"><c:out value="${buildTimestamp}"/></td></tr>
<tr><th>Java version</th><td id="javaVersion"><c:out value="${javaVersion}"/></td></tr>
<tr><th>Java home</th><td id="javaHome"><c:out value="${javaHome}"/></td></tr>
<tr><th>Class path</th><td id="javaClassPath"><c:out value="${javaClassPath}"/></td></tr>
<tr><th>Library path</th><td id="javaLibraryPath"><c:out value="${javaLibraryPath}"/></td></tr>
<tr><th>OS</th><td id="osName"><c:out value="${osName}"/></td></tr>
<tr><th>OS version</th><td id="osVersion"><c:out value="${osVersion}"/></td></tr>
</table>
<p><a href="showAboutCluster.do">Cluster</a></p>
