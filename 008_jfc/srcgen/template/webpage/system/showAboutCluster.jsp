<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- About the cluster: the cluster manager ShowAboutClusterController puts on the request --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Cluster</title></head>
<body>
<jsp:include page="/header.jsp"/>
<jsp:include page="/system/messages.jsp"/>
<table class="display_table">
<tr><th>Cluster</th><td id="useCluster"><c:out value="${clusterman.useCluster}"/></td></tr>
<tr><th>Machine</th><td id="machinename"><c:out value="${clusterman.thisMachinename}"/></td></tr>
</table>
</body>
</html>
