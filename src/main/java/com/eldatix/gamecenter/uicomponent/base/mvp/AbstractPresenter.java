/*
 * Base presenter that binds itself to a LifecycleOwner and holds its view only weakly. The
 * constructor registers it as a lifecycle observer. When the owner is destroyed, it unregisters
 * and calls destroy, which drops both the owner and the view reference.
 */
package com.eldatix.gamecenter.uicomponent.base.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public abstract class AbstractPresenter<V extends MvpControl.IBaseView>
        implements DefaultLifecycleObserver, MvpControl.IBasePresenter<V> {

    public static final String TAG = "AbstractPresenter";

    public LifecycleOwner lifecycleOwner;
    public WeakReference<V> viewWeakReference;

    /**
     * The owner must be non-null, because its lifecycle is read immediately.
     */
    public AbstractPresenter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;

        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);

        destroy();
    }

    public final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * Returns null before attachView, after destroy, or once the view has been garbage collected.
     */
    public final V getView() {
        return viewWeakReference != null ? viewWeakReference.get() : null;
    }

    @Override
    public void attachView(V view) {
        // Only the first attach is kept; later calls are ignored until destroy clears the
        // reference.
        if (viewWeakReference == null) {
            viewWeakReference = new WeakReference<>(view);
        }
    }

    @Override
    public void destroy() {
        if (lifecycleOwner != null) {
            lifecycleOwner = null;
        }

        if (viewWeakReference != null) {
            viewWeakReference.clear();
            viewWeakReference = null;
        }
    }
}
