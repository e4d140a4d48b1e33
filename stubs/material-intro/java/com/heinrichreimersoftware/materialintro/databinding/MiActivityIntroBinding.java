/*
 * Stand-in for material-intro's binding of mi_activity_intro (the library is not served).
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Unlike a generated binding, this holds no fields for child views, only the root.
 */
public class MiActivityIntroBinding extends StandInBinding {

    MiActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static MiActivityIntroBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/mi_activity_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MiActivityIntroBinding(bindingComponent, view);
    }
}
