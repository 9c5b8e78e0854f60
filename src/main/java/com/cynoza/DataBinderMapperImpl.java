/*
 * Maps a layout resource id to the binding object for that layout's inflated view, and lists the
 * mappers of other modules this one depends on. getDataBinder looks the id up in layoutIds to get
 * a small local code, checks the root view's tag, and builds the binding that matches both. Ids
 * that are not in the table give null. The View[] overload only checks the first view's tag and
 * never builds a binding, and collectDependencies builds a fresh list of twelve mappers on each
 * call.
 */
package com.cynoza;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BinderMapper;
import unnamed.BindingComponent;
import unnamed.EditTextOwner;
import unnamed.LayoutBinding;
import unnamed.LayoutIds;
import unnamed.MfaFragmentBindingImpl;
import unnamed.PrintersActivityBindingImpl;
import unnamed.ResetPasswordFragmentBindingImpl;
import unnamed.StringUtils;
import unnamed.ViewIds;

public class DataBinderMapperImpl extends BinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get yields 0 for a missing key, so 0 can only
     * mean the layout is unknown here.
     */
    private static final int LAYOUT_ACTIVITYENVIRONMENT = 1;
    private static final int LAYOUT_ACTIVITYPRINTERS = 2;
    private static final int LAYOUT_FRAGMENTMFA = 3;
    private static final int LAYOUT_FRAGMENTRESETPASSWORD = 4;

    /**
     * Filled once in the static block below, mapping each of the four layout resource ids to its
     * local code.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(LayoutIds.activity_environment, LAYOUT_ACTIVITYENVIRONMENT);
        layoutIds.put(LayoutIds.activity_printers, LAYOUT_ACTIVITYPRINTERS);
        layoutIds.put(LayoutIds.fragment_mfa, LAYOUT_FRAGMENTMFA);
        layoutIds.put(LayoutIds.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    }

    @Override
    public final LayoutBinding getDataBinder(BindingComponent mapper, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // A missing id reads as 0, which skips every tag check and falls through to return null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every known layout needs a tag on its root view, because the tag string selects
            // which binding to build.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYENVIRONMENT: {
                    // The tag must equal the layout path with the suffix _0. Any other value, for
                    // example layout/activity_environment_1, throws IllegalArgumentException with
                    // the received tag in the message.
                    if ("layout/activity_environment_0".equals(tag)) {
                        return new EditTextOwner(view);
                    }
                    throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for activity_environment is invalid. Received: "));
                }
                case LAYOUT_ACTIVITYPRINTERS: {
                    if ("layout/activity_printers_0".equals(tag)) {
                        return new PrintersActivityBindingImpl(view);
                    }
                    throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for activity_printers is invalid. Received: "));
                }
                case LAYOUT_FRAGMENTMFA: {
                    if ("layout/fragment_mfa_0".equals(tag)) {
                        // mapViews fills seven slots from the view tree using
                        // MfaFragmentBindingImpl.viewsWithIds. Slot 0 is the NestedScrollView
                        // root, and slots 2 to 6 are passed to the constructor.
                        Object[] views = new Object[7];
                        LayoutBinding.mapViews(view, views, MfaFragmentBindingImpl.viewsWithIds, true);
                        MfaFragmentBindingImpl binding = new MfaFragmentBindingImpl(view, (TextView) views[5],
                                (TextInputLayout) views[3], (TextView) views[6], (TextView) views[4], (TextView) views[2]);
                        // dirtyFlags is set to -1 before the root tag is cleared and the binding
                        // is attached to the view under ViewIds.dataBinding. It is then set to 1
                        // while holding the binding's monitor, which orders the write with other
                        // code that locks the binding, and only then is a rebind requested.
                        binding.dirtyFlags = -1L;
                        ((NestedScrollView) views[0]).setTag(null);
                        view.setTag(ViewIds.dataBinding, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_mfa is invalid. Received: "));
                }
                case LAYOUT_FRAGMENTRESETPASSWORD: {
                    if ("layout/fragment_reset_password_0".equals(tag)) {
                        return new ResetPasswordFragmentBindingImpl(view);
                    }
                    throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_reset_password is invalid. Received: "));
                }
            }
        }
        // Reached for any layout id not in layoutIds.
        return null;
    }

    @Override
    public final LayoutBinding getDataBinder(BindingComponent mapper, View[] views, int layoutId) {
        // An empty array returns null before any lookup, so views[0] below is never read out of
        // bounds.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Even for a known id this overload builds nothing: it only requires the first view to
        // carry a tag, then returns null.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<BinderMapper> collectDependencies() {
        // The capacity of 12 matches the twelve mappers added below, in this fixed order, into a
        // new list on each call.
        List<BinderMapper> result = new ArrayList<BinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cynoza.analytics.DataBinderMapperImpl());
        result.add(new com.cynoza.biometric.DataBinderMapperImpl());
        result.add(new com.cynoza.biometric_ui.DataBinderMapperImpl());
        result.add(new com.cynoza.cardreader.DataBinderMapperImpl());
        result.add(new com.cynoza.codescanner.DataBinderMapperImpl());
        result.add(new com.cynoza.data.DataBinderMapperImpl());
        result.add(new com.cynoza.extensions.DataBinderMapperImpl());
        result.add(new com.cynoza.navigation.DataBinderMapperImpl());
        result.add(new com.cynoza.network.DataBinderMapperImpl());
        result.add(new com.cynoza.printing.DataBinderMapperImpl());
        result.add(new com.cynoza.resources.DataBinderMapperImpl());
        return result;
    }


}
