<%@ page pageEncoding="UTF-8" %>
<%-- User preference: the settings UserPreferenceController keeps in the session and the fields it reads
     (posted with action_Update from this page, so the controller comes back to it) --%>
<form name="userPreference" method="post" action="userPreference.do">
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <p>Style sheet <select name="cssfilename"><option value=""></option>
  <c:forEach var="i" items="${__jfc_cssfilenamelist.cssitem}"><option value="<c:out value='${i.content}'/>"<c:if test="${i.content == sessionScope['__jfc_cssfilename']}"> selected</c:if>><c:out value="${i.content}"/></option></c:forEach>
  </select></p>
  <p>Font size <select name="fontsizefilename"><option value=""></option>
  <c:forEach var="i" items="${__jfc_fontsizelist.fontsizeitem}"><option value="<c:out value='${i.content}'/>"<c:if test="${i.choice}"> selected</c:if>><c:out value="${i.name}"/></option></c:forEach>
  </select></p>
  <p>Layout <input type="text" name="layoutType" id="layoutType" value="<c:out value="${sessionScope['__jfc_layoutType']}"/>"/></p>
  <p>Menu icon <input type="text" name="menuicon" value="<c:out value="${sessionScope['__jfc_globallink_menuicon']}"/>"/></p>
  <p>Password reminder <input type="text" name="passwordReminder" value="<c:out value="${sessionScope['__jfc_passwordReminder']}"/>"/>
  <input type="text" name="passwordReminderEMail" class="<c:out value='${inputfieldclass}'/>" value="<c:out value='${passwordReminderEMailAddress}'/>"/></p>
  <input type="submit" name="action_Update" value="Update"/>
</form>
