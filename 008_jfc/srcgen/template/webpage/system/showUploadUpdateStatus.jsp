<%@ page pageEncoding="UTF-8" %>
<%-- The state of the last upload update of the screen (its monitor): the file, the counts of its rows, and the button that clears it (remove_status_url) --%>
<fmt:setBundle basename="jfcapp"/>
<c:set var="monitor" value="${requestScope['__jfc_DbUploadUpdateAction_process_monitor']}"/>
<c:if test="${monitor != null}">
<table class="uploadupdate_status">
<tr><th><fmt:message key="__jfc_common.uploadupdate.status.file"/></th><td><c:out value="${monitor.uploadFilename}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.statustype"/></th><td><c:out value="${monitor.statusString}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.maximum"/></th><td><c:out value="${monitor.processCount}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.insert"/></th><td><c:out value="${monitor.insertProcessCount}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.update"/></th><td><c:out value="${monitor.updateProcessCount}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.delete"/></th><td><c:out value="${monitor.deleteProcessCount}"/></td></tr>
<tr><th><fmt:message key="__jfc_common.uploadupdate.listgrid.failed"/></th><td><c:out value="${monitor.failedProcessCount}"/></td></tr>
</table>
<form name="removeUploadUpdateStatus" action="${remove_status_url}" method="post" novalidate>
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <button type="submit" name="action_RemoveStatus" value="RemoveStatus"><fmt:message key="__jfc_common.uploadupdate.removestatus"/></button>
</form>
</c:if>
