// Stand-in for the crash reporting service: a recorded throwable is written to the log.
package c.b.b.l;

import android.util.Log;

public class e_2 {

    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public void b(Throwable throwable) {
        Log.e("CrashReport", "recorded", throwable);
    }
}
