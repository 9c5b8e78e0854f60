/*
 * Supplies accessibility behavior for several Material and dialog widgets from one delegate class,
 * with the integer kind picking the behavior and target holding the widget or host that the
 * behavior reads or acts on. Every callback switches on kind, and any kind that a callback has no
 * case for gets the base class handling. Each kind expects one target type (kind 1 a
 * DialogWrapper, kind 3 a CheckableImageButton, kind 4 a MaterialButtonToggleGroup). A mismatched
 * pair throws ClassCastException only when the first callback that casts it runs. Node info setup
 * and action handling work together: kinds 0 and 1 advertise the dismiss action that
 * performAccessibilityAction then carries out.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class AccessibilityDelegateAdapter extends AccessibilityDelegateBase {
    /**
     * Fixed at construction and selects the case taken in each callback; values with no case
     * behave like the plain base delegate.
     */
    public final int kind;
    /**
     * Cast to a different type depending on kind; kind 7 never reads it.
     */
    public final Object target;

    public AccessibilityDelegateAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch(this.kind) {
            case 3:
                super.onInitializeAccessibilityEvent(host, event);
                // The event's checked flag comes from the button's d field, the same value case 3
                // of node info passes to setChecked, so events and nodes agree.
                event.setChecked(((CheckableImageButton)this.target).d);
                break;
            case 7:
                super.onInitializeAccessibilityEvent(host, event);
                // Reports the host as a non-scrollable ViewPager, matching what case 7 writes into
                // node info.
                event.setClassName(ViewPager.class.getName());
                event.setScrollable(false);
                break;
            default:
                super.onInitializeAccessibilityEvent(host, event);
        }

    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper nodeInfo) {
        // Loop counter for case 4; starting at 0 makes the scan cover every child of the group.
        int index = 0;
        Object target = this.target;
        // The numbered cases call the wrapped platform delegate directly with the raw node info
        // and then adjust the result.
        View.AccessibilityDelegate delegate = this.originalDelegate;
        switch(this.kind) {
            case 0: {
                AccessibilityNodeInfo info = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                // 1048576 is the platform's dismiss action id; advertising it here is what lets
                // case 0 of performAccessibilityAction receive it.
                nodeInfo.addAction(1048576);
                info.setDismissable(true);
                break;
            }
            case 1: {
                AccessibilityNodeInfo info = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                // The dismiss action is offered only while the dialog is cancelable; otherwise the
                // node is explicitly marked not dismissable.
                if (((DialogWrapper)target).cancelable) {
                    nodeInfo.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
                break;
            }
            case 3: {
                AccessibilityNodeInfo info = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                CheckableImageButton button = (CheckableImageButton)target;
                info.setCheckable(button.e);
                info.setChecked(button.d);
                break;
            }
            case 4: {
                delegate.onInitializeAccessibilityNodeInfo(host, nodeInfo.info);
                int k = MaterialButtonToggleGroup.k;
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup)target;
                // Column of the button among the counted buttons before it, or -1 when it is not found.
                int position;
                if (host instanceof MaterialButton) {
                    position = 0;
                    // Walks the children in order, counting earlier MaterialButton children for
                    // which group.c returns true; on reaching the host it reports that count as
                    // the host's column in a single-row collection, with the button's o field as
                    // the selected flag. Example: children [button A with c(0) true, a plain view,
                    // host] give A a count of 1, skip the plain view, and put the host in column
                    // 1.
                    for (; index < group.getChildCount(); index++) {
                        if (group.getChildAt(index) == host) {
                            nodeInfo.setCollectionItemInfo(CollectionInfoFactory.obtain(0, 1, position, 1, false, ((MaterialButton)host).o));
                            return;
                        }

                        if (group.getChildAt(index) instanceof MaterialButton && group.c(index)) {
                            position++;
                        }
                    }
                }

                // Reached when the host is not a MaterialButton or is not found among the group's
                // children, so the column is -1.
                position = -1;
                nodeInfo.setCollectionItemInfo(CollectionInfoFactory.obtain(0, 1, position, 1, false, ((MaterialButton)host).o));
                break;
            }
            case 5: {
                AccessibilityNodeInfo info = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                MaterialCalendar calendar = (MaterialCalendar)target;
                String hint;
                // Visibility 0 is View.VISIBLE; while calendar.m is shown the hint offers
                // switching to year selection, otherwise to day selection.
                if (calendar.m.getVisibility() == 0) {
                    hint = calendar.getString(StringResources4.mtrl_picker_toggle_to_year_selection);
                } else {
                    hint = calendar.getString(StringResources4.mtrl_picker_toggle_to_day_selection);
                }

                info.setHintText(hint);
                break;
            }
            case 6: {
                AccessibilityNodeInfo info = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(((NavigationMenuItemView)target).x);
                break;
            }
            case 7:
                delegate.onInitializeAccessibilityNodeInfo(host, nodeInfo.info);
                nodeInfo.setClassName(ViewPager.class.getName());
                nodeInfo.setScrollable(false);
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        }

    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch(this.kind) {
            case 2:
                super.onPopulateAccessibilityEvent(host, event);
                // Event type 1 is TYPE_VIEW_CLICKED, so only click events make the drag handle run
                // its c method.
                if (event.getEventType() == 1) {
                    int m = BottomSheetDragHandleView.m;
                    ((BottomSheetDragHandleView)this.target).c();
                }
                break;
            default:
                super.onPopulateAccessibilityEvent(host, event);
        }

    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        switch(this.kind) {
            case 0: {
                boolean handled;
                // Consumes the dismiss action advertised by kind 0 of node info and reports it
                // handled; every other action goes to the base class.
                if (action == 1048576) {
                    ((ActionDispatcher)((AccessibilityHost)this.target)).dispatchDismiss(3);
                    handled = true;
                } else {
                    handled = super.performAccessibilityAction(host, action, arguments);
                }
                return handled;
            }
            case 1:
                // Cancelable is checked again at action time, so a dismiss request on a
                // non-cancelable dialog falls to the base handling instead of cancelling.
                if (action == 1048576) {
                    DialogWrapper dialog = (DialogWrapper)this.target;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, arguments);
            case 7:
                // Paging actions are not handled, so only the base handling counts.
                return super.performAccessibilityAction(host, action, arguments);
            default:
                return super.performAccessibilityAction(host, action, arguments);
        }
    }
}
