/*
 * Stand-in for the Unity engine's activity (not rebuilt here): a plain Activity, with no game
 * view.
 */
package unity;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
