/*
 * Stand-in for material-intro's binding of layout-land/mi_fragment_simple_slide (the library is not served).
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideBindingLandImpl extends StandInBinding {

    public MiFragmentSimpleSlideBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
