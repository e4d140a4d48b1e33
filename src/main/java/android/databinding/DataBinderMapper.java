/*
 * Turns a layout resource ID and an inflated root view into the matching ViewDataBinding, and maps
 * tag strings back to layout IDs. getDataBinder picks the binding class for each layout. For the
 * two slide layouts it reads the root view's tag to choose between the portrait and landscape
 * variants, so those views must carry a tag. getLayoutId does the reverse lookup from tag to
 * layout, and convertBrIdToString turns a bindable field ID into its name through a one-entry
 * table.
 */
package android.databinding;

import android.view.View;

import cysato.alhikmah.R;

class DataBinderMapper {
  /**
   * Expected minSDK version
   */
  final static int TARGET_MIN_SDK = 15;
  
  public DataBinderMapper() {
  }

  /**
   * Returns null when layoutId matches none of the three cases. For a slide layout with a missing
   * or unknown tag it throws instead of returning null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    ViewDataBinding binding = null;
      switch(layoutId) {
        case R.layout.mi_activity_intro: {
          binding = com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding.bind(view, bindingComponent);
          break;
        }
        case R.layout.mi_fragment_simple_slide: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The tag names the resource folder, so "layout/" selects the portrait binding and
          // "layout-land/" the landscape one.
          if ("layout/mi_fragment_simple_slide_0".equals(tag)) {
            return new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl(bindingComponent, view);
          }
          if ("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
            return new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
        }
        case R.layout.mi_fragment_simple_slide_scrollable: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
            return new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
          }
          if ("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
            return new com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
        }
      }
    return binding;
  }

  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Switches on the tag's hash to narrow the candidates, then equals() confirms the exact string,
   * so a different tag with the same hash still falls through to 0. The portrait and landscape
   * tags of a slide layout both map to the same layout ID.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -104662078: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_0")) {
          return R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case -960528437: {
        if(tag.equals("layout/mi_activity_intro_0")) {
          return R.layout.mi_activity_intro;
        }
        break;
      }
      case 25343430: {
        if(tag.equals("layout/mi_fragment_simple_slide_0")) {
          return R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case 877592774: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_scrollable_0")) {
          return R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
      case 1612553282: {
        if(tag.equals("layout/mi_fragment_simple_slide_scrollable_0")) {
          return R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * sKeys holds a single entry, so id 0 gives "_all" and any other id, negative ones included,
   * gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
