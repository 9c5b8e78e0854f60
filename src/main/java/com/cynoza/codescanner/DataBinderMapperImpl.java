/*
 * Plays the data binding mapper role for this module: it matches layout ids to bindings and names
 * the mappers of the modules it depends on. With an empty layout lookup, neither getDataBinder
 * overload finds a match, so each returns null without reaching its tag check.
 */
package com.cynoza.codescanner;

import android.util.SparseIntArray;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * Empty from construction, so a lookup of any layout id yields 0, which the checks below treat
     * as no match.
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
        // An empty array returns null before views[0] is touched.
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
        // Six entries: the base adapters mapper and five module mappers.
        final java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cynoza.analytics.DataBinderMapperImpl());
        result.add(new com.cynoza.data.DataBinderMapperImpl());
        result.add(new com.cynoza.extensions.DataBinderMapperImpl());
        result.add(new com.cynoza.navigation.DataBinderMapperImpl());
        result.add(new com.cynoza.resources.DataBinderMapperImpl());
        return result;
    }
}
