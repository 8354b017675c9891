/*
 * Loads plugin classes by name from the internal list and then the external list. It keeps one
 * instance per class name and forwards activity lifecycle events and activity results to them in
 * load order. A plugin receives none of these calls until initPlugins has loaded it.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PluginDispatcher {	
	/**
	 * Parallel to pluginNames: index i of each list refers to the same plugin.
	 */
	private ArrayList<Plugin> plugins = null;
	private ArrayList<String> pluginNames = null;

	public PluginDispatcher(){
		if (plugins == null)
		{
			plugins = new ArrayList<Plugin>();
			pluginNames = new ArrayList<String>();
		}
		else
		{			
			Log.e("ACP_LOGGER", "Error: Trying to load multiple dispatchers");
		}
	}
	
	private void validatePluginNames()
	{
		for (int i=0; i<pluginNames.size(); ++i)
		{
		}
	}
	
	private void loadPlugins(Activity activity, ViewGroup view, String[] pluginList)
	{
		// Each name is handled on its own; a failure skips only that entry.
		for(int i = 0; i < pluginList.length; i++)
		{
			String pluginName = pluginList[i];
			Class<?> clsToInit = null;
			try
			{
				clsToInit = Class.forName(pluginName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
				
			if (clsToInit == null) try {
					// Fallback when Class.forName cannot find the name; if this also fails the
					// entry is skipped.
					clsToInit = ClassLoader.getSystemClassLoader().loadClass(pluginName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				continue;
			}
				
			Object objClass = null;
			try {
				// newInstance needs an accessible no-argument constructor; any failure skips the
				// entry.
				objClass = clsToInit.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
				
			// Loaded classes that do not implement Plugin are dropped without being attached.
			if (objClass instanceof Plugin)
			{
				Plugin plg = (Plugin)objClass;
				registerPlugin(plg);
				// attach runs whether or not registerPlugin kept this instance.
				plg.attach(activity, view);
			}
		}
	}
	
	public void initPlugins(Activity activity, ViewGroup view)
	{
		// Internal plugins load first, so they come first in every dispatch loop.
		loadPlugins(activity, view, PluginListInternal.plugins);
		loadPlugins(activity, view, PluginListExternal.plugins);
		validatePluginNames();
	}
	
	public boolean dispatchActivityResult(int request, int response, Intent data){
		for (int i = 0; i < plugins.size(); i++){
			// The first plugin returning true consumes the result; later plugins are not asked.
			if (plugins.get(i).handleActivityResult(request, response, data))
				return true;
		}
		return false;
	}
	
	public void onResume(){

		for (int i = 0; i < plugins.size(); i++)
			plugins.get(i).onResume();
	}
	
	public void onPause(){
		for (int i = 0; i < plugins.size(); i++)
			plugins.get(i).onPause();
	}
	
	public void onStop(){
		for (int i = 0; i < plugins.size(); i++)
			plugins.get(i).onStop();
	}
	
	public void onDestroy(){
		for (int i = 0; i < plugins.size(); i++)
			plugins.get(i).onDestroy();
	}
		
	public void registerPlugin(Plugin plugin){
		String pluginName = plugin.getClass().getName();
		// Duplicates are detected by fully qualified class name, so a second instance of the same
		// class is not added.
		if (!pluginNames.contains(pluginName))
		{
			plugins.add(plugin);
			pluginNames.add(pluginName);
		}
	}
	
}
