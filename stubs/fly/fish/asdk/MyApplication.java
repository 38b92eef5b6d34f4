// Stand-in for the fly.fish channel SDK's application, which no registry serves.
package fly.fish.asdk;

import android.app.Application;

public class MyApplication extends Application {
}
