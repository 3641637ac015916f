/* Stand-in for the floating-bubbles library's manager (not served here): binds the bubbles service, fills its fields
 * when connected, adds the trash layout and calls the init callback. */
package c.l.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.txusballesteros.bubbles.BubblesService;

public class d_2 {
    /** The context that binds the service. */
    public Context a;
    /** True while the service is bound. */
    public boolean b;
    /** The bound service. */
    public BubblesService c_4;
    /** Trash layout id (0: no trash). */
    public int d;
    /** Called once the service is bound. */
    public g e;
    public ServiceConnection f = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            c_4 = ((BubblesService.ServiceBinder) binder).getService();
            c_4.addTrash(d);
            b = true;
            if (e != null) {
                e.onInitialized();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            b = false;
        }
    };

    d_2(Context context) {
        a = context;
    }

    /** Builder; its manager is field a. */
    public static class b_2 {
        public d_2 a;

        public b_2(Context context) {
            a = new d_2(context);
        }
    }
}
