/*
 * Glide's generated app-module hook for this app. Glide reads options through applyOptions while
 * it is being built, and once the Glide instance exists it calls registerComponents. Both calls,
 * and the manifest-parsing decision, pass unchanged to one BazaarGlideModule. No library modules
 * are excluded, and the request manager retriever gets a factory that returns AppRequestManager
 * objects.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.calvetec.app.AppRequestManager;
import com.calvetec.app.BazaarGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by name: it wraps BazaarGlideModule and makes Glide build
 * AppRequestManager, the request manager GlideHelper hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * This single wrapped instance receives every forwarded call, so any state it keeps lasts from
     * the options step through the registry step.
     */
    private final BazaarGlideModule appGlideModule = new BazaarGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered library module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The factory holds no state, so a new one per call behaves the same as a shared one.
        return new AppRequestManagerFactory();
    }

    static final class AppRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
        @NonNull
        @Override
        public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
            // Each call builds a fresh AppRequestManager bound to the given lifecycle and tree
            // node, so every manager the retriever creates is of that subclass.
            return new AppRequestManager(glide, lifecycle, treeNode, context);
        }
    }
}
