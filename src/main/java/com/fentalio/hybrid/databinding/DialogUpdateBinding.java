/*
 * Binds the dialog_update layout's views to typed fields: root llBase, a title, three text views,
 * a progress bar and an install button. Callers get an instance from inflate or bind, and the
 * constructor fills the fields from fixed array slots. Pending work is a dirty-flag field read and
 * cleared under the object lock. With no variables to apply, executeBindings only resets the flag.
 */
package com.fentalio.hybrid.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalio.hybrid.R;

public class DialogUpdateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers for each view id, for example btn_install to slot 6. The root fills slot 0
        // without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.tv_new, 2);
        sViewsWithIds.put(R.id.progressBar2, 3);
        sViewsWithIds.put(R.id.tv_progress, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.btn_install, 6);
    }

    @NonNull
    public final Button btnInstall;
    @NonNull
    public final RelativeLayout llBase;
    @NonNull
    public final ProgressBar progressBar2;
    @NonNull
    public final TextView tvDialogTitle;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNew;
    @NonNull
    public final TextView tvProgress;
    /**
     * -1 sets every bit, so hasPendingBindings is true before the first invalidateAll.
     */
    private long mDirtyFlags = -1;

    public DialogUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: root plus six mapped views, matching the highest index 6 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnInstall = (Button) bindings[6];
        this.llBase = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping has read it, before setRootTag stores this
        // binding there.
        this.llBase.setTag(null);
        this.progressBar2 = (ProgressBar) bindings[3];
        this.tvDialogTitle = (TextView) bindings[1];
        this.tvName = (TextView) bindings[5];
        this.tvNew = (TextView) bindings[2];
        this.tvProgress = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier flags with the single full-rebind bit, then asks for a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag value means a rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id as set without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock; no view is updated afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil to inflate dialog_update and return its binding, cast to this
        // class.
        return ((DialogUpdateBinding)(DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.dialog_update, root, attachToRoot, bindingComponent)));
    }
    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then passes the view through the tag check in bind.
        return bind(inflater.inflate(R.layout.dialog_update, null, false), bindingComponent);
    }
    @NonNull
    public static DialogUpdateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogUpdateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag "layout/dialog_update_0" is accepted. For example, a view from
        // dialog_common carries a different tag and fails with a RuntimeException that reports it.
        if (!"layout/dialog_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogUpdateBinding(bindingComponent, view);
    }
}
