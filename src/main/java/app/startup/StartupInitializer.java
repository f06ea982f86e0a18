/*
 * Finds initializer classes listed in a metadata Bundle and creates each one once, after its
 * dependencies, caching each result by class. discoverInitializers keeps the keys whose value
 * equals the androidx_startup string resource and that implement Initializer, then calls
 * initializeComponent for each of them. initializeComponent recurses depth first into
 * dependencies, using a shared in-progress set to detect cycles and the components map so nothing
 * is created twice.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import app.thread.CommonUtils;

import com.elift.hdplayer.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StartupInitializer {

	public static final Object lock = new Object();

	public static volatile StartupInitializer instance;

	public final Context	   appContext;
	/**
	 * Initializer classes taken from the Bundle, which are the roots of initialization.
	 */
	public final HashSet<Class<?>>	   discoveredClasses;
	/**
	 * Maps each initializer class to the object its create returned.
	 */
	public final HashMap<Class<?> , Object > components;

	public StartupInitializer(Context context) {
		appContext = context.getApplicationContext();
		discoveredClasses = new HashSet<>();
		components = new HashMap<>();
	}

	public final void initializeComponent(Class<?> component , HashSet<Class<?>> initializing) {
		boolean tracing = CommonUtils.isTraceEnabled();
		try {
			if (tracing) Trace.beginSection(component.getSimpleName());
			// Meeting a class that is still in progress means it was reached again through its own
			// dependencies, for example A depends on B and B depends on A.
			if (initializing.contains(component)) throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.",
            component.getName()));
			if (components.containsKey(component)) components.get(component);
			else {
				initializing.add(component);
				try {
					// The class needs a declared no-argument constructor. Any failure here,
					// including a cycle found deeper down, reaches the caller wrapped in
					// StartupException.
					Initializer<?> initializer = (Initializer<?>) component.getDeclaredConstructor().newInstance();
					List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
					if (dependencies.isEmpty()) ;
					else {
						for (Class<? extends Initializer<?>> dependency : dependencies) {
							if (components.containsKey(dependency)) continue;
							initializeComponent(dependency, initializing);
						}
					}
					Object result = initializer.create(appContext);
					// The class leaves the in-progress set and enters the cache only after create
					// succeeds, so a failed component is never cached.
					initializing.remove(component);
					components.put(component , result);
				}
				catch (Throwable e) {
					throw new StartupException(e);
				}
			}
		}
		finally {
			Trace.endSection();
		}
	}

	public final void discoverInitializers(Bundle bundle) {
		String startup = appContext.getString(R.string.androidx_startup);
		// A null Bundle means no initializers are discovered or run.
		if (bundle == null) return;
		try {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				String value = bundle.getString(key, null);
				if (!startup.equals(value)) continue;
				// An unknown class name ends discovery with a StartupException.
				Class<?> clazz = Class.forName(key);
				if (Initializer.class.isAssignableFrom(clazz)) discoveredClasses.add(clazz);
			}
			// One in-progress set is shared by every root, so a cycle is caught whichever root
			// reaches it.
			HashSet<Class<?>> initializing = new HashSet<>();
			Iterator<Class<?>> iterator = discoveredClasses.iterator();
			while (iterator.hasNext()) initializeComponent(iterator.next() , initializing);
		}
		catch (ClassNotFoundException e) {
			throw new StartupException(e);
		}
	}
}
