// Stand-in for androidx.activity's enableEdgeToEdge (activity 1.8+; the linked activity 1.3.1 lacks it):
// the window draws behind the system bars, and the screens apply the insets themselves.
@file:JvmName("EdgeToEdge")

package androidx.activity

import androidx.core.view.WindowCompat

fun ComponentActivity.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
