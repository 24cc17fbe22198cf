/*
 * Builds one tab-separated crash message from the SDK level, the device model, the exception text
 * and its printed stack trace, and can end the running process by killing its own pid.
 */
package com.brivezo.app;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BrivezoApplication extends Application {
	protected String createUncaughtExceptionMessage(Throwable ex) {
		int versionCode = Build.VERSION.SDK_INT;
		String model = Build.MODEL;
		String throwable = ex.toString();
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		return "Version code is " +
				versionCode +
				"\tModel is " + model +
				"\t" + throwable +
				"\t" + info.toString();
	}

	protected final void killMyProcess() {
		Process.killProcess(Process.myPid());
	}
}
