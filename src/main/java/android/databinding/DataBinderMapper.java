/*
 * What the data binding compiler would generate for this app (library 1.3.1): DataBindingUtil
 * creates it and asks it for the binding of each layout; ViewDataBinding reads TARGET_MIN_SDK.
 */
package android.databinding;

import android.view.View;

import com.fentalio.hybrid.R;
import com.fentalio.hybrid.databinding.DialogCommonBinding;
import com.fentalio.hybrid.databinding.DialogUpdateBinding;

public class DataBinderMapper {

    static final int TARGET_MIN_SDK = 19;

    private static final String[] BR_KEYS = {"_all"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.dialog_common) {
            return DialogCommonBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dialog_update) {
            return DialogUpdateBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** Only layouts with a merge root bind several views; this app has none. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if ("layout/dialog_common_0".equals(tag)) {
            return R.layout.dialog_common;
        }
        if ("layout/dialog_update_0".equals(tag)) {
            return R.layout.dialog_update;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_KEYS.length) {
            return null;
        }
        return BR_KEYS[id];
    }
}
