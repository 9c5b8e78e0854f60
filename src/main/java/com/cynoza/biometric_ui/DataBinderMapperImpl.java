/*
 * A binder mapper with no layouts of its own. Nothing in this class fills its layout table, so
 * both getDataBinder overloads return null here. collectDependencies builds a new list of seven
 * mappers from other modules on each call.
 */
package com.cynoza.biometric_ui;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.BinderMapper;
import unnamed.BindingComponent;
import unnamed.LayoutBinding;

public class DataBinderMapperImpl extends BinderMapper {
    /**
     * Created with capacity 0 and not filled here, so get returns 0 for any id and the tag checks
     * below are skipped.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final LayoutBinding getDataBinder(BindingComponent mapper, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final LayoutBinding getDataBinder(BindingComponent mapper, View views[], int layoutId) {
        // Empty input returns null before views[0] is read.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<BinderMapper> collectDependencies() {
        // Seven entries in a fixed order, each created new on every call.
        ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cynoza.analytics.DataBinderMapperImpl());
        result.add(new com.cynoza.biometric.DataBinderMapperImpl());
        result.add(new com.cynoza.data.DataBinderMapperImpl());
        result.add(new com.cynoza.extensions.DataBinderMapperImpl());
        result.add(new com.cynoza.navigation.DataBinderMapperImpl());
        result.add(new com.cynoza.resources.DataBinderMapperImpl());
        return result;
    }
}
