/*
 * The job list of a list page whose report list is a message job: in the page's div listgridReportList, the
 * user's jobs of the page's action (<action>Joblist.do), newest first, each with its request
 * time, status, progress and total, and the report that the job wrote, which downloads through
 * <action>Jobfile.do after the confirm. The list is read again while a job has not ended.
 */
(function () {
	function row(table, tag, values) {
		var tr = table.insertRow(-1);
		values.forEach(function (value) {
			var cell = tr.appendChild(document.createElement(tag));
			cell.append(value == null ? "" : value);
		});
	}
	function file(job, key, question) {
		var a = document.createElement("a");
		a.href = job[key + "Jshfilename"];
		a.textContent = job[key];
		a.onclick = function () { return confirm(question); };
		return job[key + "Jshfilename"] ? a : "";
	}
	function show() {
		fetch(location.pathname.replace(/(\$\d+)?\.do$/, "Joblist.do"), { credentials: "same-origin" }).then(function (response) {
			return response.json();
		}).then(function (jobs) {
			var table = document.createElement("table"), running = false;
			table.className = "listgrid";
			row(table, "th", [TitleInsertdatetime, TitleStatustype, TitleProgress, TitleMaximum, ""]);
			jobs.forEach(function (job) {
				running = running || /^(NotExecute|Processing)/.test(job.statustype_with_error);
				row(table, "td", [job.insertdatetime, job.statustype_with_error, job.progress, job.maximum, file(job, "outputfilename", ConfirmReportList)]);
			});
			document.getElementById("listgridReportList").replaceChildren(table);
			if (running) {
				setTimeout(show, 3000);
			}
		});
	}
	window.addEventListener("load", show);
})();
