/*
 * Runs when the dialog is shown and resizes its bottom-sheet view. Modes 0, 1 and 2 all stretch
 * the sheet to the parent's height and set the peek height to the full screen height. Any other
 * mode wraps the content and peeks at half the screen height. Every branch then expands the sheet.
 * If the view is not found, nothing is changed.
 */
package unnamed

import android.content.DialogInterface
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetShowListener(val dialog: android.app.Dialog, val mode: Int) : DialogInterface.OnShowListener {
   override fun onShow(dialogInterface: DialogInterface) {
      when(mode) {
         0 -> {
            val view = dialog.findViewById<View>(ResourceIds.design_bottom_sheet)
            if (view != null) {
               view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
               val sheet = BottomSheetBehavior.from(view)
               // The height comes from the system display metrics, so it is the whole screen in
               // pixels, not the dialog's window.
               sheet.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
               sheet.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
         }
         1 -> {
            val view2 = dialog.findViewById<View>(ResourceIds.design_bottom_sheet)
            if (view2 != null) {
               view2.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
               val sheet2 = BottomSheetBehavior.from(view2)
               sheet2.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
               sheet2.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
         }
         2 -> {
            val view3 = dialog.findViewById<View>(ResourceIds.design_bottom_sheet)
            if (view3 != null) {
               view3.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
               val sheet3 = BottomSheetBehavior.from(view3)
               sheet3.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
               sheet3.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
         }
         else -> {
            // Half-height sheet
            val view4 = dialog.findViewById<View>(ResourceIds.design_bottom_sheet)
            if (view4 != null) {
               view4.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
               val sheet4 = BottomSheetBehavior.from(view4)
               // Integer division rounds down: a 2401 px screen gives a peek of 1200 px.
               sheet4.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels / 2)
               sheet4.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
         }
      }
   }

}
