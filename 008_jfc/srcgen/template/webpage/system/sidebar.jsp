<%-- The side bar of the pages (their sidebar panel includes this file): the link to the main menu --%>
<div class="sidebar"><a href="${pageContext.request.contextPath}/mainMenu.do">Menu</a></div>
