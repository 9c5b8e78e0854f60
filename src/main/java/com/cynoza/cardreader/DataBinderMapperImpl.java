/*
 * Resolves layout ids to bindings for this module and lists the mappers of other modules that data
 * binding also consults. Its layout lookup is empty, so both getDataBinder overloads return null
 * for every id and the tag checks never throw.
 */
package com.cynoza.cardreader;

import android.util.SparseIntArray;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * Created with capacity 0 and never filled, so get returns the default 0 for any layout id.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent mBindingComponent, android.view.View view, int layoutId) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent mBindingComponent, android.view.View[] views, int layoutId) {
        // Returning here keeps views[0] from being read on an empty array.
        if(views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Capacity 7 matches the seven mappers added below: the base adapters mapper plus six
        // module mappers.
        final java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cynoza.analytics.DataBinderMapperImpl());
        result.add(new com.cynoza.biometric_ui.DataBinderMapperImpl());
        result.add(new com.cynoza.data.DataBinderMapperImpl());
        result.add(new com.cynoza.extensions.DataBinderMapperImpl());
        result.add(new com.cynoza.navigation.DataBinderMapperImpl());
        result.add(new com.cynoza.resources.DataBinderMapperImpl());
        return result;
    }
}
