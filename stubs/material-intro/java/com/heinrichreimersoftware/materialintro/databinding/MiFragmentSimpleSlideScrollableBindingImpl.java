/*
 * Stand-in for material-intro's binding of layout/mi_fragment_simple_slide_scrollable (the library is not served).
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideScrollableBindingImpl extends StandInBinding {

    public MiFragmentSimpleSlideScrollableBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
