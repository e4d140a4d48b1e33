/*
 * Robolectric tests of how DataBinderMapper links layout tags, layout ids and binding classes for
 * the mi_ layouts. assertInflates inflates a layout through DataBindingUtil, then checks the
 * binding's exact class and that the root view maps back to the same instance. The landscape
 * qualifier must select the Land implementations. The mapper must give 0 for any tag it doesn't
 * know, and getDataBinder must reject a view that has no tag or whose tag names another layout.
 */
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cysato.alhikmah.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    final DataBinderMapper mapper = new DataBinderMapper();

    static void assertInflates(int layoutId, Class<?> bindingClass) {
        // A null parent with attachToParent false gives a binding over a detached root.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), layoutId, null, false);
        assertEquals(bindingClass, binding.getClass());
        // getBinding on the root must return this very instance, not merely an equal one.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    static void assertThrows(Class<? extends RuntimeException> thrown, Runnable call) {
        // fail throws AssertionError, an Error, so it escapes the RuntimeException catch and fails
        // the test when nothing is thrown.
        try {
            call.run();
            fail("nothing thrown");
        } catch (RuntimeException e) {
            // The class must match exactly, so a subclass of the expected exception still fails.
            assertEquals(thrown, e.getClass());
        }
    }

    @Test
    public void eachLayoutInflatesToItsBinding() {
        assertInflates(R.layout.mi_activity_intro, MiActivityIntroBinding.class);
        assertInflates(R.layout.mi_fragment_simple_slide, MiFragmentSimpleSlideBindingImpl.class);
        assertInflates(R.layout.mi_fragment_simple_slide_scrollable, MiFragmentSimpleSlideScrollableBindingImpl.class);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSlidesInflateToTheLandBindings() {
        assertInflates(R.layout.mi_fragment_simple_slide, MiFragmentSimpleSlideBindingLandImpl.class);
        assertInflates(R.layout.mi_fragment_simple_slide_scrollable, MiFragmentSimpleSlideScrollableBindingLandImpl.class);
    }

    @Test
    public void tagsLookUpTheirLayouts() {
        assertEquals(R.layout.mi_activity_intro, mapper.getLayoutId("layout/mi_activity_intro_0"));
        // A land tag resolves to the same layout id as the portrait tag.
        assertEquals(R.layout.mi_fragment_simple_slide, mapper.getLayoutId("layout-land/mi_fragment_simple_slide_0"));
        assertEquals(R.layout.mi_fragment_simple_slide_scrollable, mapper.getLayoutId("layout/mi_fragment_simple_slide_scrollable_0"));
        // detail_setoran belongs to the app, not to the mapper, so 0 comes back; a null tag also
        // gives 0 instead of throwing.
        assertEquals(0, mapper.getLayoutId("layout/detail_setoran_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void untaggedOrWronglyTaggedViewsThrow() {
        final View view = new View(RuntimeEnvironment.getApplication());
        // A view with no tag must throw exactly RuntimeException.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.mi_fragment_simple_slide));
        view.setTag("layout/mi_activity_intro_0");
        // A tag for another layout than the one asked for gives IllegalArgumentException here.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.mi_fragment_simple_slide_scrollable));
        view.setTag("layout/mi_fragment_simple_slide_0");
        // The same kind of mismatch, asked for mi_activity_intro, must throw a plain
        // RuntimeException, so the type depends on the layout requested.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.mi_activity_intro));
    }
}
