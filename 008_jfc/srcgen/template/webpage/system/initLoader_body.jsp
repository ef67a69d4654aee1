<%@ page pageEncoding="UTF-8" %>
<%-- Initial data: the tables and the import folders InitLoaderBaseController keeps in the session,
     and the checked tables, the folder (its index), the options and the operation it reads --%>
<c:set var="formInfo" value="${sessionScope.__jfc_InitLoaderBaseAction_formInfo}"/>
<form name="initLoader" method="post" action="initLoader.do">
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <table id="tables">
    <c:forEach var="e" items="${formInfo.tableList}">
      <tr><td><input type="checkbox" name="check_<c:out value="${e.key}"/>"<c:if test="${e.value.checked}"> checked</c:if>/></td><td><c:out value="${e.value.description}"/></td><td><c:out value="${e.value.path}"/></td></tr>
    </c:forEach>
  </table>
  <p><input type="checkbox" name="tableInitialize"<c:if test="${formInfo.tableInitialize}"> checked</c:if>/> Initialize the tables
    <input type="checkbox" name="useAsZip"<c:if test="${formInfo.useAsZip}"> checked</c:if>/> Zip</p>
  <select name="importDirectory">
    <c:forEach var="d" items="${formInfo.importDirectoryList}" varStatus="s">
      <option value="${s.index}"<c:if test="${d == formInfo.importDirectory}"> selected</c:if>><c:out value="${d}"/></option>
    </c:forEach>
  </select>
  <input type="submit" name="action_Import" value="Import"/>
  <input type="submit" name="action_Convert" value="Convert"/>
  <input type="submit" name="action_Export" value="Export"/>
  <input type="submit" name="action_Remove" value="Remove"/>
  <input type="submit" name="action_Download" value="Download"/>
</form>
