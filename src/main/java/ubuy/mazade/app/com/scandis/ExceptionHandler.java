/*
 * Uncaught-exception handler that passes the crash to a ForceClose screen. It prints the stack
 * trace to standard error and adds it to the launch intent under the "crash" key. Only after that
 * launch request does it end the process.
 */
package ubuy.mazade.app.com.scandis;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.app.mazade.ubuy.utils.ForceClose;

import java.io.PrintWriter;
import java.io.StringWriter;


public class ExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {
    private final Context myContext;


    public ExceptionHandler(Context context) {
        myContext = context;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        System.err.println(stackTrace);

        Intent intent = new Intent(myContext, ForceClose.class);
        intent.putExtra("crash", stackTrace.toString());
        // The activity launch is requested before killProcess. The process ends right after this
        // call, so any step placed after it would never run.
        myContext.startActivity(intent);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

}
